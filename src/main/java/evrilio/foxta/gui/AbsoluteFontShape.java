package evrilio.foxta.gui;

import java.awt.Graphics2D;

/**
 * A text outline placed at an absolute (screen or page) point.
 */
public class AbsoluteFontShape extends AbstractFontShape {

    /**
     * @param text the text
     * @param x anchor X
     * @param y anchor Y
     * @param anchor which point of the text is at (x, y)
     * @param g graphics giving the font
     */
    public AbsoluteFontShape(final String text, final double x, final double y, final AnchorLocation anchor,
            final Graphics2D g) {
        super(text, x, y, anchor, g);
    }
}
