package evrilio.foxta.gui;

import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * The outline of a text, in the font of a graphics, placed by an anchor point; to be filled.
 */
public abstract class AbstractFontShape extends Path2D.Double {

    /**
     * Which point of the text is put at the anchor.
     */
    public enum AnchorLocation {
        /** left end of the base line */
        BOTTOM_LEFT_CENTERED(0, 0),
        /** middle of the top of the text */
        TOP_CENTERED(0.5, 1),
        /** right end, half the height of the capitals */
        MIDDLE_RIGHT(1, 0.5);

        private final double xFactor;

        private final double yFactor;

        AnchorLocation(final double xFactor, final double yFactor) {
            this.xFactor = xFactor;
            this.yFactor = yFactor;
        }
    }

    /**
     * @param text the text
     * @param x anchor X (pixels)
     * @param y anchor Y (pixels)
     * @param anchor which point of the text is at (x, y)
     * @param g graphics giving the font
     */
    protected AbstractFontShape(final String text, final double x, final double y, final AnchorLocation anchor,
            final Graphics2D g) {
        final GlyphVector glyphs = g.getFont().createGlyphVector(g.getFontRenderContext(), text);
        final Rectangle2D logical = glyphs.getLogicalBounds();
        final double ascent = g.getFont().getLineMetrics(text, g.getFontRenderContext()).getAscent();
        append(glyphs.getOutline().getPathIterator(AffineTransform.getTranslateInstance(
                x - anchor.xFactor * logical.getWidth(), y + anchor.yFactor * ascent)), false);
    }
}
