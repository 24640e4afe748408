package evrilio.foxta.business.foxtaobject.thumbnail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * Legend swatch of a surface: a filled square with its outline.
 */
public class SurfaceThumbnail {

    private static final int SIZE = 16;

    private final Color stroke;

    private final Paint fill;

    private final Stroke strokeOrNull;

    /**
     * @param stroke outline colour
     * @param fill filling, or null (no filling)
     * @param strokeOrNull outline stroke, or null (1 pixel line)
     */
    public SurfaceThumbnail(final Color stroke, final Paint fill, final Stroke strokeOrNull) {
        this.stroke = stroke;
        this.fill = fill;
        this.strokeOrNull = strokeOrNull;
    }

    /**
     * @param info view the legend belongs to
     * @return a 16 x 16 transparent image with the swatch
     */
    public Image render(final PaintInfo info) {
        final BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = image.createGraphics();
        if (fill != null) {
            g.setPaint(fill);
            g.fillRect(2, 2, SIZE - 4, SIZE - 4);
        }
        if (strokeOrNull != null) {
            g.setStroke(strokeOrNull);
        }
        g.setColor(stroke);
        g.drawRect(2, 2, SIZE - 5, SIZE - 5);
        g.dispose();
        return image;
    }
}
