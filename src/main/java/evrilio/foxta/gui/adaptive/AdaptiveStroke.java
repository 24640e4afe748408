package evrilio.foxta.gui.adaptive;

import java.awt.BasicStroke;

import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * A stroke whose width is given in pixels whatever the zoom of the view: objects draw in screen coordinates
 * (see {@link PaintInfo#toScreen(double, double)}), so the width is kept as given.
 */
public class AdaptiveStroke extends BasicStroke {

    /**
     * A 1 pixel line.
     * 
     * @param info view being drawn
     */
    public AdaptiveStroke(final PaintInfo info) {
        this(1f, CAP_SQUARE, JOIN_MITER, 10f, null, 0f, info);
    }

    /**
     * Same arguments as {@link BasicStroke#BasicStroke(float, int, int, float, float[], float)}, widths and dashes
     * in pixels.
     */
    public AdaptiveStroke(final float width, final int cap, final int join, final float miterLimit,
            final float[] dash, final float dashPhase, final PaintInfo info) {
        super(width, cap, join, miterLimit, dash, dashPhase);
    }
}
