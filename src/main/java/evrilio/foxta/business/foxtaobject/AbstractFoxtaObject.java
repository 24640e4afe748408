package evrilio.foxta.business.foxtaobject;

import java.awt.Graphics2D;
import java.awt.Image;

import evrilio.common.GraphicalBounds;
import evrilio.common.model.LabelModel;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * A business object the graphical panel can draw.
 */
public abstract class AbstractFoxtaObject {

    private final String name;

    /**
     * @param name name of the object (legend)
     */
    protected AbstractFoxtaObject(final String name) {
        this.name = name;
    }

    /**
     * @return the name of the object
     */
    public String getName() {
        return name;
    }

    /**
     * Draws the object in screen coordinates (see {@link PaintInfo#toScreen(double, double)}).
     * 
     * @param g graphics
     * @param ref 3D reference (unused in 2D, may be null)
     * @param info view being drawn
     */
    public abstract void paint(Graphics2D g, O3DReference ref, PaintInfo info);

    /**
     * @param info view being drawn
     * @return the legend text
     */
    public LabelModel getNameProvider(final PaintInfo info) {
        return new SimpleNameProvider(getName());
    }

    /**
     * @param info view being drawn
     * @return the legend swatch, or null
     */
    public Image getThumbnail(final PaintInfo info) {
        return null;
    }

    /**
     * @param viewType the view
     * @return the world extent of the object in this view, or null when it adds nothing to the view bounds
     */
    public GraphicalBounds getBounds(final ViewType viewType) {
        return null;
    }
}
