/*
 * Paints the shared frame of every printed or previewed page: a white sheet with a border, a title
 * block (cartouche) at the bottom holding the logo, product name, print date, licence holder,
 * project, module and variant, and a footer with the project file path and page number. Subclasses
 * supply only the page body through draw(Graphics2D), which drawContent calls after the title
 * block and before an optional evaluation or demo watermark. print adapts the java.awt.print call
 * to drawContent by rotating landscape pages and taking the total page count from the attached
 * Report. setReport must therefore be called before printing, or the footer shows a total of 0.
 */
package evrilio.foxta.gui.print.page;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;
import java.util.Date;

import evrilio.common.Common;
import evrilio.common.DllLink;
import evrilio.common.Resource;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.tasneg.TasnegVariant;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.PrintConstants;
import evrilio.foxta.gui.print.PrintWizard;
import evrilio.foxta.gui.print.Report;
import evrilio.foxta.gui.print.block.Block;

/**
 * Base for a printable page.
 */
public abstract class AbstractPage implements Page {

	/**
	 * Inner report.
	 */
	protected Report report;

	/**
	 * X positions of the two vertical lines that split the landscape title block into three
	 * columns: logo and product name, print date and licence, then project, module and calculation
	 * title.
	 */
	private static final int FIRST_SEPARATOR_X_LANDSCAPE =
						(int) PrintConstants.fromCmTodpi(8);
	private static final int SECOND_SEPARATOR_X_LANDSCAPE =
						(int) PrintConstants.fromCmTodpi(18.5);

	/**
	 * Height of the title bloc, in landscape orientation.
	 */
	protected static final int CARTOUCHE_HEIGHT_LANDSCAPE = 30;

	/**
	 * X position of the single vertical line in the portrait title block; everything right of it
	 * is one text column.
	 */
	private static final int SEPARATOR_X_PORTRAIT
						= (int) PrintConstants.fromCmTodpi(8);
	/**
	 * Height of the title bloc, in portrait orientation.
	 */
	protected static final int CARTOUCHE_HEIGHT_PORTRAIT = 45;

	static {
		// Runs once when the class is loaded and logs the landscape sheet geometry at debug level,
		// so the pixel sizes used below can be checked in the log.
		Common.getLogger().debug("For landcape :");
		Common.getLogger().debug("- Horizontal margin is " + MARGIN_X_LANDSCAPE + " pixels");
		Common.getLogger().debug("- Vertical margin is " + MARGIN_Y_LANDSCAPE + " pixels");
		Common.getLogger().debug("- Width of a sheet is " + TOTAL_WIDTH_LANDSCAPE + " pixels");
		Common.getLogger().debug("- Height of a sheet is " + TOTAL_HEIGHT_LANDSCAPE + " pixels");
		Common.getLogger().debug("- Width of the printable part of a sheet is "
				+ PRINTABLE_WIDTH_LANDSCAPE + " pixels");
		Common.getLogger().debug("- Height of the printable part of a sheet is "
				+ PRINTABLE_HEIGHT_LANDSCAPE + " pixels");
	}

	/**
	 * Draw the drawing of a report.
	 * Implemented by subclasses.
	 * @param g	the graphic context to print on
	 */
	protected abstract void draw(Graphics2D g);


	/**
	 * Display the content of a page, that is to say its title bloc and
	 * its data.
	 * The method is used both to display into PrintVeiwDialog and to print.
	 * @param g	the graphic context to draw on, either a standard graphic
	 *		component (for display into PrintviewDialog) or a graphic context
	 *		for printing
	 * @param curPageNumber	which page is it (first is 0)
	 * @param numberOfPages	the total number of pages
	 * @param forDisplay {@code true} when drawing for display, {@code false} when printing
	 */
	@Override
	public void drawContent(Graphics2D g, int curPageNumber, int numberOfPages, boolean forDisplay) {
		// tune the scale
		if(!forDisplay){
			// For printing, portrait pages are turned a quarter turn and shifted so they land on
			// the device sheet. Because the scale below is applied after these, a drawn point (x,
			// y) reaches the device at (842 - 0.765*y, 0.765*x); for example (0, 0) lands at (842,
			// 0).
			if(getOrientation() == PORTRAIT){
				g.rotate(Math.PI/2.0);
				g.translate(0,-842);
			}
			// Shrinks every printed coordinate by the same factor, so 1000 drawing units become
			// 765 on the device. Display skips this and draws at the raw pixel sizes.
			g.scale(0.765, 0.765);
		}
		// Landscape and portrait build the same title-block content with different layouts, so
		// each branch repeats the drawing steps with its own constants.
		if (getOrientation() == LANDSCAPE) {

			// Draw border rectangle.
			g.setColor(Color.WHITE);
			// Filling the whole sheet white first wipes whatever the graphics context held before,
			// so the preview does not show stale pixels.
			g.fillRect(0, 0, TOTAL_WIDTH_LANDSCAPE, TOTAL_HEIGHT_LANDSCAPE);
			g.setColor(Color.BLACK);
			g.drawRect(
					MARGIN_X_LANDSCAPE, MARGIN_Y_LANDSCAPE,
					PRINTABLE_WIDTH_LANDSCAPE, PRINTABLE_HEIGHT_LANDSCAPE);

			// Draw block separator line.
			int cartX = PRINTABLE_HEIGHT_LANDSCAPE - CARTOUCHE_HEIGHT_LANDSCAPE;
			// Despite its name, cartX is a y coordinate: this horizontal line runs across the
			// printable width and marks the top of the title block.
			g.drawLine(MARGIN_X_LANDSCAPE, cartX,
					TOTAL_WIDTH_LANDSCAPE - MARGIN_X_LANDSCAPE, cartX);

				// Draw logo.
				AffineTransform at = AffineTransform.getTranslateInstance(MARGIN_X_LANDSCAPE, cartX);
				// The logo image is drawn at 38% of its icon size, with its top-left corner at the
				// left margin on the title-block line.
				at.concatenate(AffineTransform.getScaleInstance(0.38, 0.38));
				g.drawImage(Images.EVRILIO.getIcon(1f).getImage(), at, null);

				// Both separators run from the title-block line down to the bottom margin, so they
				// stay inside the border rectangle.
				g.drawLine(FIRST_SEPARATOR_X_LANDSCAPE, cartX,
					FIRST_SEPARATOR_X_LANDSCAPE,
					TOTAL_HEIGHT_LANDSCAPE - MARGIN_Y_LANDSCAPE);

			// Draw "FoXta vX.X.X".
				g.setFont(PrintConstants.ARIAL_GRAS_15);
				// The product name is 170 units right of the margin, and the version line sits 10
				// units below it in a smaller font.
				int x = MARGIN_X_LANDSCAPE + 170;
				int y = cartX + 30;
				g.drawString("FoXta v4", x, y);

				g.setFont(PrintConstants.ARIAL_PLAIN_10);
				y += 10;
				g.drawString("v4.1.8", x, y);

				g.drawLine(SECOND_SEPARATOR_X_LANDSCAPE, cartX,
						SECOND_SEPARATOR_X_LANDSCAPE,
					TOTAL_HEIGHT_LANDSCAPE - MARGIN_Y_LANDSCAPE);

				// Draw "imprimé le".

				g.setFont(PrintConstants.ARIAL_PLAIN_10);
				y = cartX + 23;
				x = FIRST_SEPARATOR_X_LANDSCAPE + 10;

			String pattern;
			// Only the language code "FR" gives day-first dates; every other language gets
			// month-first, both followed by a 24-hour time.
			if (MainFrame.getMainFrame().getManager().getLangue().equals("FR")) {
				pattern = "dd/MM/yyyy - HH:mm:ss";
			} else {
				pattern = "MM/dd/yyyy - HH:mm:ss";
			}
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			String date = df.format(new Date());

				g.drawString(Resource.getLabel("imprime_le") + " : " + date, x, y);
				y += 14;

				// An evaluation licence prints its own label. Otherwise the one or two company
				// names from the key are shown, joined by a space and trimmed, so a blank second
				// name leaves no trailing space. No first name, or any exception while reading the
				// key, gives "Demo".
				try {
					if (Launcher.getLastGoodVersionType() == VersionType.EVALUATION) {
						g.drawString(Resource.getLabel("licence_evaluation"), x, y);
					} else if (DllLink.getKeyInfo().getCompanyName1() != null) {
						if (DllLink.getKeyInfo().getCompanyName2() != null) {
							g.drawString(Resource.getLabel("calcul_realise_par") + " : "
								+ (DllLink.getKeyInfo().getCompanyName1()
								+ " " + DllLink.getKeyInfo().getCompanyName2()).trim(), x, y);
						} else {
							g.drawString(Resource.getLabel("calcul_realise_par") + " : "
								+ DllLink.getKeyInfo().getCompanyName1(), x, y);
						}
					} else {
						g.drawString(Resource.getLabel("calcul_realise_par") + " : Demo", x, y);
					}
				} catch (Exception e) {
					g.drawString(Resource.getLabel("calcul_realise_par")
						+ " : Demo", x, y);
				}

				// Draw "projet nnn".

				// Select current variant.
				Variant var = MainFrame.getMainFrame().getCurrentModule().getCurrentVariant();
				// Only these five variant kinds carry a calculation title, so they get three lines
				// starting at +16. Every other variant gets two lines starting at +23.
				if (var instanceof TasseldoVariant
						|| var instanceof TasnegVariant || var instanceof TaspieVariant
						|| var instanceof PiecoefVariant || var instanceof GroupieVariant) {
					x = SECOND_SEPARATOR_X_LANDSCAPE + 10;
					y = cartX + 16;

					g.drawString(Resource.getLabel("projet") + " : "
							+ MainFrame.getMainFrame().getProject().getName(), x, y);

					y += 14;
					String moduleTitle = Resource.getLabel("module") + " : "
							+ MainFrame.getMainFrame().getCurrentModule().getName();
					// The suffix shows the varied thing with a 1-based position, so index 0 of 3
					// variants reads " (X 1/3)", where X is the text from getVariantedThing.
					String variant = " (" + var.getEnclosingModule().getVariantedThing() + " "
							+ (var.getEnclosingModule().getCurrentVariantIndex() + 1) + "/"
							+ (var.getEnclosingModule().getVariantCount()) + ")";
					g.drawString(moduleTitle + variant, x, y);

					y += 14;
					String calculationTitle;
					// Each variant kind exposes its title differently. The last branch can cast to
					// GroupieVariant unchecked because the enclosing test admits only these five
					// types.
					if (var instanceof TasseldoVariant) {
						calculationTitle = ((TasseldoVariant) var).calculationTitleProperty().get();
					} else if (var instanceof TasnegVariant) {
						calculationTitle = ((TasnegVariant) var).getCalculationTitle();
					} else if (var instanceof TaspieVariant) {
						calculationTitle = ((TaspieVariant) var).getCalculationTitle();
					} else if (var instanceof PiecoefVariant) {
						calculationTitle = ((PiecoefVariant) var).getCalculationTitle();
					} else {
						calculationTitle = ((GroupieVariant) var).getCalculationTitle();
					}
					g.drawString(Resource.getLabel("titre_calcul") + " : "
							+ calculationTitle, x, y);
				} else {
					// Without a calculation title the two remaining lines are placed at the same
					// offsets the middle column uses, keeping the columns aligned.
					x = SECOND_SEPARATOR_X_LANDSCAPE + 10;
					y = cartX + 23;

					g.drawString(Resource.getLabel("projet") + " : "
							+ MainFrame.getMainFrame().getProject().getName(), x, y);
					y += 14;
					String moduleTitle = Resource.getLabel("module") + " : "
							+ MainFrame.getMainFrame().getCurrentModule().getName();
					String variant = " (" + var.getEnclosingModule().getVariantedThing() + " "
							+ (var.getEnclosingModule().getCurrentVariantIndex() + 1) + "/"
							+ (var.getEnclosingModule().getVariantCount()) + ")";
					g.drawString(moduleTitle + variant, x, y);
				}

			// Draw file path and page number.
			g.setFont(PrintConstants.ARIAL_PLAIN_7);
			// The footer sits 8 units below the bottom margin, outside the border: the absolute
			// file path at the left and the page number 40 units in from the right margin.
			g.drawString(MainFrame.getMainFrame().getProject().getFile().getAbsolutePath(),
					MARGIN_X_LANDSCAPE,
					TOTAL_HEIGHT_LANDSCAPE - MARGIN_Y_LANDSCAPE + 8);
			// Page numbers are shown 1-based, so curPageNumber 0 of 5 pages reads "1/5".
			g.drawString(Resource.getLabel("page") + " " + (curPageNumber + 1)
					+ "/" + numberOfPages,
					TOTAL_WIDTH_LANDSCAPE - MARGIN_X_LANDSCAPE - 40,
					TOTAL_HEIGHT_LANDSCAPE - MARGIN_Y_LANDSCAPE + 8);
		} else {

			// Draw border rectangle
			g.setColor(Color.WHITE);
			// In portrait the title block has only two columns: logo and product name, then one
			// column stacking date, licence, project, module and, for the five variant kinds, the
			// calculation title.
			g.fillRect(0, 0, TOTAL_WIDTH_PORTRAIT, TOTAL_HEIGHT_PORTRAIT);
			g.setColor(Color.BLACK);
			g.drawRect(MARGIN_X_PORTRAIT, MARGIN_Y_PORTRAIT,
					PRINTABLE_WIDTH_PORTRAIT, PRINTABLE_HEIGHT_PORTRAIT);

			// Draw block separator line.
			int cartY = PRINTABLE_HEIGHT_PORTRAIT - CARTOUCHE_HEIGHT_PORTRAIT;
			// cartY is the y of the horizontal line that opens the 45-unit portrait title block.
			g.drawLine(MARGIN_X_PORTRAIT, cartY,
					TOTAL_WIDTH_PORTRAIT - MARGIN_X_PORTRAIT,
					cartY);

			// Draw logo.
			AffineTransform at = AffineTransform.getTranslateInstance(MARGIN_X_LANDSCAPE, cartY + 7);
			at.concatenate(AffineTransform.getScaleInstance(0.38, 0.38));
			g.drawImage(Images.EVRILIO.getIcon(1f).getImage(), at, null);

			// The separator runs from the title-block line to the bottom margin.
			g.drawLine(SEPARATOR_X_PORTRAIT, cartY, SEPARATOR_X_PORTRAIT,
					TOTAL_HEIGHT_PORTRAIT - MARGIN_Y_PORTRAIT);

			// Draw "FoXta vX.X.X".
			g.setFont(PrintConstants.ARIAL_GRAS_15);
			int x = MARGIN_X_PORTRAIT + 170;
			int y = cartY + 30;
			g.drawString("FoXta v4", x, y);

			g.setFont(PrintConstants.ARIAL_PLAIN_10);
			y += 10;
			g.drawString("v4.1.8", x, y);

			g.setFont(PrintConstants.ARIAL_PLAIN_10);
			x = SEPARATOR_X_PORTRAIT + 10;
			// The default start of 19 fits four lines; the five variant kinds move it up to 12 so
			// a fifth line, the calculation title, still fits.
			y = cartY + 19;

			Variant var = MainFrame.getMainFrame().getCurrentModule().getCurrentVariant();
			// This branch and the else branch below repeat the same date and licence steps. Only
			// the first adds the calculation title line.
			if (var instanceof TasseldoVariant
					|| var instanceof TasnegVariant || var instanceof TaspieVariant
					|| var instanceof PiecoefVariant || var instanceof GroupieVariant) {
				// Start higher to leave room for the calculation title.
				y = cartY + 12;

			String pattern;
			if (MainFrame.getMainFrame().getManager().getLangue().equals("FR")) {
				pattern = "dd/MM/yyyy - HH:mm:ss";
			} else {
				pattern = "MM/dd/yyyy - HH:mm:ss";
			}
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			String date = df.format(new Date());

				g.drawString(Resource.getLabel("imprime_le") + " : " + date, x, y);
				y += 14;

				try {
					if (Launcher.getLastGoodVersionType() == VersionType.EVALUATION) {
						g.drawString(Resource.getLabel("licence_evaluation"), x, y);
					} else if (DllLink.getKeyInfo().getCompanyName1() != null) {
						if (DllLink.getKeyInfo().getCompanyName2() != null) {
							g.drawString(Resource.getLabel("calcul_realise_par") + " : "
								+ (DllLink.getKeyInfo().getCompanyName1()
								+ " " + DllLink.getKeyInfo().getCompanyName2()).trim(), x, y);
						} else {
							g.drawString(Resource.getLabel("calcul_realise_par") + " : "
								+ DllLink.getKeyInfo().getCompanyName1(), x, y);
						}
					} else {
						g.drawString(Resource.getLabel("calcul_realise_par") + " : Demo", x, y);
					}
				} catch (Exception e) {
					g.drawString(Resource.getLabel("calcul_realise_par")
						+ " : Demo", x, y);
				}
				// Each later line is 14 units below the previous one, so five lines starting at
				// +12 end at +68.
				y += 14;
				g.drawString(Resource.getLabel("projet") + " : "
						+ MainFrame.getMainFrame().getProject().getName(), x, y);
				y += 14;
				String moduleTitle = Resource.getLabel("module") + " : "
						+ MainFrame.getMainFrame().getCurrentModule().getName();
				String variant = " (" + var.getEnclosingModule().getVariantedThing() + " "
						+ (var.getEnclosingModule().getCurrentVariantIndex() + 1) + "/"
						+ (var.getEnclosingModule().getVariantCount()) + ")";
				g.drawString(moduleTitle + variant, x, y);

				y += 14;
				String calculationTitle;
				if (var instanceof TasseldoVariant) {
					calculationTitle = ((TasseldoVariant) var).calculationTitleProperty().get();
				} else if (var instanceof TasnegVariant) {
					calculationTitle = ((TasnegVariant) var).getCalculationTitle();
				} else if (var instanceof TaspieVariant) {
					calculationTitle = ((TaspieVariant) var).getCalculationTitle();
				} else if (var instanceof PiecoefVariant) {
					calculationTitle = ((PiecoefVariant) var).getCalculationTitle();
				} else {
					calculationTitle = ((GroupieVariant) var).getCalculationTitle();
				}
				g.drawString(Resource.getLabel("titre_calcul") + " : "
						+ calculationTitle, x, y);

			} else {

			// The same date, licence, project and module lines as above, without the calculation
			// title, starting at +19.
			String pattern;
			if (MainFrame.getMainFrame().getManager().getLangue().equals("FR")) {
				pattern = "dd/MM/yyyy - HH:mm:ss";
			} else {
				pattern = "MM/dd/yyyy - HH:mm:ss";
			}
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			String date = df.format(new Date());

				g.drawString(Resource.getLabel("imprime_le") + " : " + date, x, y);
				y += 14;

				try {
					if (Launcher.getLastGoodVersionType() == VersionType.EVALUATION) {
						g.drawString(Resource.getLabel("licence_evaluation"), x, y);
					} else if (DllLink.getKeyInfo().getCompanyName1() != null) {
						if (DllLink.getKeyInfo().getCompanyName2() != null) {
							g.drawString(Resource.getLabel("calcul_realise_par") + " : "
								+ (DllLink.getKeyInfo().getCompanyName1()
								+ " " + DllLink.getKeyInfo().getCompanyName2()).trim(), x, y);
						} else {
							g.drawString(Resource.getLabel("calcul_realise_par") + " : "
								+ DllLink.getKeyInfo().getCompanyName1(), x, y);
						}
					} else {
						g.drawString(Resource.getLabel("calcul_realise_par") + " : Demo", x, y);
					}
				} catch (Exception e) {
					g.drawString(Resource.getLabel("calcul_realise_par")
						+ " : Demo", x, y);
				}
				y += 14;
				g.drawString(Resource.getLabel("projet") + " : "
						+ MainFrame.getMainFrame().getProject().getName(), x, y);
				y += 14;
				String moduleTitle = Resource.getLabel("module") + " : "
						+ MainFrame.getMainFrame().getCurrentModule().getName();
				String variant = " (" + var.getEnclosingModule().getVariantedThing() + " "
						+ (var.getEnclosingModule().getCurrentVariantIndex() + 1) + "/"
						+ (var.getEnclosingModule().getVariantCount()) + ")";
				g.drawString(moduleTitle + variant, x, y);
			}
			// Draw file path and page number.
			g.setFont(PrintConstants.ARIAL_PLAIN_7);
			// The portrait footer follows the landscape rule, using the portrait margins and sheet
			// size.
			g.drawString(MainFrame.getMainFrame().getProject().getFile().getAbsolutePath(),
					MARGIN_X_PORTRAIT,
					TOTAL_HEIGHT_PORTRAIT - MARGIN_Y_PORTRAIT + 8);
			g.drawString(Resource.getLabel("page") + " " + (curPageNumber + 1)
					+ "/" + numberOfPages,
					TOTAL_WIDTH_PORTRAIT - MARGIN_X_PORTRAIT - 40,
					TOTAL_HEIGHT_PORTRAIT - MARGIN_Y_PORTRAIT + 8);
		}

		// Draw page content.
		draw(g);

		// The watermark is drawn after the page body so it stays on top. A null version type is
		// treated like a demo and gets a watermark too.
		if (Launcher.getLastGoodVersionType() == VersionType.EVALUATION
				|| Launcher.getLastGoodVersionType() == null) {
			// Drawn watermark
			g.setColor(new Color(0, 0, 0, 30));
			Font f = g.getFont();
			g.setFont(f.deriveFont(Font.PLAIN).deriveFont(40f));

			if (getOrientation() == LANDSCAPE) {
				// Labels are tiled every 150 units. The row loop runs 150 past the sheet height so
				// the diagonal text also covers the bottom edge; for example rows fall at y = 30,
				// 180, 330 and so on.
				for (int y = 30; y < TOTAL_HEIGHT_LANDSCAPE + 150; y += 150) {
					for (int x = 10; x < TOTAL_WIDTH_LANDSCAPE; x += 150) {
						// Rotating about the label's own anchor and then rotating back by the same
						// angle leaves the transform unchanged for the next tile. It shows
						// "evaluation2" for an evaluation licence and "demo" otherwise, in black
						// at alpha 30 of 255.
						g.rotate(-Math.PI / 4, x, y);
						g.drawString(Resource.getLabel(
								(Launcher.getLastGoodVersionType() == VersionType.EVALUATION)
								? "evaluation2" : "demo"), x, y);
						g.rotate(Math.PI / 4, x, y);
					}
				}
			} else {
				for (int y = 30; y < TOTAL_HEIGHT_PORTRAIT + 150; y += 150) {
					for (int x = 10; x < TOTAL_WIDTH_PORTRAIT; x += 150) {
						g.rotate(-Math.PI / 4, x, y);
						g.drawString(Resource.getLabel(
								(Launcher.getLastGoodVersionType() == VersionType.EVALUATION)
								? "evaluation2" : "demo"), x, y);
						g.rotate(Math.PI / 4, x, y);
					}
				}
			}
			// The font is restored to the one saved before the watermark, but the colour is reset
			// to black rather than to its earlier value.
			g.setFont(f);
			g.setColor(Color.BLACK);
		}

	}

	/**
	 * Print a page (including title bloc and data).
	 * Implements the <code>java.awt.print.Printable</code> interface.
	 * @param graphics	graphic context to print with
	 * @param pageFormat	page format
	 * @param pageIndex	page index
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
														throws PrinterException {

		// Logs the requested page index and the orientation at debug level.
		Common.getLogger().debug("Printing page " + pageIndex + "/"
			+ (getOrientation() == LANDSCAPE
			? "LANDSCAPE" : "PORTRAIT") + "...");

		// Rename print window.
		for(Window w : Window.getWindows()) {
			// Only the first open PrintWizard window is retitled to show the 1-based page being
			// printed; the loop stops after it.
			if (w instanceof PrintWizard) {
				((PrintWizard) w).setTitle(
					Resource.getLabel("assistant_impression")
					+ " - " + Resource.getLabel("impression_page")
					+ " " + (pageIndex + 1) + "...");
				break;
			}
		}

		//Landsape specific : reverse axis
		Graphics2D g = (Graphics2D) graphics;
		// Landscape drawings are rotated a quarter turn back about (cx, cx). This maps a point (x,
		// y) to (y, 2*cx - x), so a drawing width of 2*cx, built from 14.85 cm, becomes the device
		// page height.
		double cx = PrintConstants.fromCm72dpi(14.85);
		if (getOrientation() == LANDSCAPE) {
			g.rotate(-Math.PI/2.0,cx,cx);
		}

		// Tune the scale.
		double overallScale = 1; // drawContent already scales the drawing to 72 dpi
		// overallScale is 1, so this scale and its inverse after drawContent leave the coordinates
		// unchanged.
		g.scale(overallScale, overallScale);

		int numPageMax = 0;
		// Without a report the total stays 0, and the footer reads "page n/0".
		if (report != null) {
			numPageMax = report.getNumberOfPages();
		}
		int curPageNumber = pageIndex; //0 first
		// The printer's pageIndex is passed through unchanged as the 0-based page number that
		// drawContent shows.
		drawContent(g, curPageNumber, numPageMax, false);
		//Landsape specifc : reverse axis restor
		g.scale(1.0 / overallScale, 1.0 / overallScale);
		if (getOrientation() == LANDSCAPE) {
			g.rotate(Math.PI/2.0,cx,cx);
		}
		// PAGE_EXISTS is returned for every index; this method never returns NO_SUCH_PAGE.
		return Printable.PAGE_EXISTS;
	}

	/**
	 * See the {@link Page interface}.
	 */
	@Override
	public void setReport(Report report) {
		// The report is read by print only, to get the total page count for the footer.
		this.report = report;
	}

	/**
	 * See the {@link Page interface}.
	 */
	@Override
	public Block getBlocUnder(int x, int y) {
		// At this level no block is found under any point; every call returns null.
		return null;
	}

}
