package evrilio.foxta.gui;

import java.awt.Graphics2D;

/**
 * A text outline placed at an absolute (screen or page) point.
 */
public class AbsoluteFontShape extends AbstractFontShape {

    /** Same arguments as {@link AbstractFontShape#AbstractFontShape}. */
    public AbsoluteFontShape(final String text, final double x, final double y, final AnchorLocation anchor,
            final Graphics2D g) {
        super(text, x, y, anchor, g);
    }
}
