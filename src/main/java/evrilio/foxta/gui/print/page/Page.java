package evrilio.foxta.gui.print.page;

import java.awt.Graphics2D;
import java.awt.print.Printable;

import evrilio.foxta.gui.print.PrintConstants;
import evrilio.foxta.gui.print.Report;
import evrilio.foxta.gui.print.block.Block;

/**
 * A page of a {@link Report}: an A4 sheet with a title bloc, landscape or portrait.
 * Sizes are in points of the page drawings (see {@link PrintConstants}).
 */
public interface Page extends Printable {

	/**
	 * Orientations returned by {@link #getOrientation()}.
	 */
	int LANDSCAPE = 0;
	int PORTRAIT = 1;

	int TOTAL_WIDTH_LANDSCAPE = (int) PrintConstants.fromCmTodpi(29.7);
	int TOTAL_HEIGHT_LANDSCAPE = (int) PrintConstants.fromCmTodpi(21);
	int MARGIN_X_LANDSCAPE = 30;
	int MARGIN_Y_LANDSCAPE = 30;
	int PRINTABLE_WIDTH_LANDSCAPE = TOTAL_WIDTH_LANDSCAPE - 2 * MARGIN_X_LANDSCAPE;
	int PRINTABLE_HEIGHT_LANDSCAPE = TOTAL_HEIGHT_LANDSCAPE - 2 * MARGIN_Y_LANDSCAPE;

	int TOTAL_WIDTH_PORTRAIT = TOTAL_HEIGHT_LANDSCAPE;
	int TOTAL_HEIGHT_PORTRAIT = TOTAL_WIDTH_LANDSCAPE;
	int MARGIN_X_PORTRAIT = 30;
	int MARGIN_Y_PORTRAIT = 30;
	int PRINTABLE_WIDTH_PORTRAIT = TOTAL_WIDTH_PORTRAIT - 2 * MARGIN_X_PORTRAIT;
	int PRINTABLE_HEIGHT_PORTRAIT = TOTAL_HEIGHT_PORTRAIT - 2 * MARGIN_Y_PORTRAIT;

	/**
	 * @return {@link #LANDSCAPE} or {@link #PORTRAIT}
	 */
	int getOrientation();

	/**
	 * Draws the whole page (title bloc and content).
	 * @param curPageNumber	which page it is (first is 0)
	 * @param numberOfPages	the number of pages of the report
	 * @param forDisplay {@code true} for the preview, {@code false} when printing
	 */
	void drawContent(Graphics2D g, int curPageNumber, int numberOfPages, boolean forDisplay);

	/**
	 * Sets the report the page belongs to.
	 */
	void setReport(Report report);

	/**
	 * @return the block drawn at a point of the page, or null
	 */
	Block getBlocUnder(int x, int y);
}
