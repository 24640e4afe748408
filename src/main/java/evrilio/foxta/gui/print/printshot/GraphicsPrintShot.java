package evrilio.foxta.gui.print.printshot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.datapanel.DataPanel;

/**
 * A view of a data tab kept for the report: the tab, the view and the visible objects, drawn again on demand
 * by the code of the {@link GraphicalPanel}.
 * 
 * @param <V> variant type (the data tab's)
 */
public abstract class GraphicsPrintShot<V> {

    private final Variant<?> variant;

    private final DataPanel<?> dataPanel;

    private final VisibilityProvider visibilities;

    private final ViewType viewType;

    protected GraphicsPrintShot(final Variant<?> variant, final DataPanel<?> dataPanel, final VisibilityProvider visibilities,
            final ViewType viewType) {
        this.variant = variant;
        this.dataPanel = dataPanel;
        this.visibilities = visibilities;
        this.viewType = viewType;
    }

    /**
     * @return an image of the view, white background
     */
    public BufferedImage render(final int width, final int height) {
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        if (viewType != null) {
            GraphicalPanel.paintView(g, width, height, dataPanel, viewType, visibilities, variant);
        }
        g.dispose();
        return image;
    }

    /**
     * @return "variant identifier - view"
     */
    public String getTitle() {
        return variant.getIdentifier() + " - " + viewType;
    }
}
