package evrilio.foxta.gui.print;

import java.awt.Font;

/**
 * Fonts and units of the printed pages.
 * Pages are drawn at {@link #DRAWING_DPI}: an A4 sheet drawn at this resolution
 * is 1100 x 778 points, which the pages shrink by 0.765 to fit 72 dpi paper.
 */
public final class PrintConstants {

	/**
	 * Resolution of the page drawings, in dots per inch.
	 */
	public static final double DRAWING_DPI = 72 / 0.765;

	public static final Font ARIAL_PLAIN_7 = new Font("Arial", Font.PLAIN, 7);
	public static final Font ARIAL_PLAIN_10 = new Font("Arial", Font.PLAIN, 10);
	public static final Font ARIAL_GRAS_10 = new Font("Arial", Font.BOLD, 10);
	public static final Font ARIAL_GRAS_15 = new Font("Arial", Font.BOLD, 15);

	private PrintConstants() {
	}

	/**
	 * @return a length in centimetres, in points of the page drawings
	 */
	public static double fromCmTodpi(double cm) {
		return cm / 2.54 * DRAWING_DPI;
	}

	/**
	 * @return a length in centimetres, in printer points (72 dpi)
	 */
	public static double fromCm72dpi(double cm) {
		return cm / 2.54 * 72;
	}
}
