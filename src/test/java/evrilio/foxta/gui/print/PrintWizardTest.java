/*
 * Drives File > Print on the Tasplaq example after a print shot of the concentrated-load tab, and
 * prints one report page into an image. openConcentratedLoadTabWithPrintShot shows that tab and
 * clicks its add-to-report button. The first test opens the print wizard from the menu, polls for
 * its window and reads the page label. It then grows the table and counts Report pages in both
 * orientations. The second test prints page 0 of a landscape report onto a white 595 x 842 sheet
 * and counts dark and coloured pixels.
 */
package evrilio.foxta.gui.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.TestSupport;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.TasplaqConcentratedLoadDataPanel;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.print.page.Page;

/**
 * File > Print of the Tasplaq concentrated-load tab after a print shot: the preview's pages, the pages of a long
 * table, and a page printed into an image.
 */
class PrintWizardTest {

	/**
	 * Collects every matching component depth-first, the root first. Unlike a first-match search,
	 * it keeps descending into containers that match.
	 */
	private static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<>(type.isInstance(c) ? List.of(type.cast(c)) : List.of());
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			found.addAll(find(child, type));
		}
		return found;
	}

	/**
	 * Matches on text or on tooltip, so buttons without text are found too; get() throws when no
	 * button matches.
	 */
	private static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class).stream()
				.filter(b -> text.equals(b.getText()) || text.equals(b.getToolTipText())).findFirst().get();
	}

	/** Opens a saved Tasplaq project on its concentrated-load tab and adds that tab's print shot. */
	private static MainFrame openConcentratedLoadTabWithPrintShot() throws Exception {
		MainFrame frame = TestSupport.openMainFrame(TestSupport.copyExample("Tasplaq exemple", false));
		TestSupport.onEdt(() -> {
			InputPanel.VariantPanel panel = frame.getInputPanel().getCurrentVariantPanel();
			for (int i = 0; i < panel.getDataPanelCount(); i++) {
				if (panel.getDataPanelAt(i) instanceof TasplaqConcentratedLoadDataPanel) {
					panel.showDataPanelAt(i);
				}
			}
			// The add-to-report button sits in the graphics panel and is found by its label.
			button(frame.getGraphicalPanel(), Resource.getLabel("ajouter_graphique_rapport")).doClick();
			return null;
		});
		// The page counts below rest on this being the only shot.
		assertEquals(1, frame.getPrintShotManager().getPrintShots().size());
		return frame;
	}

	@Test
	void filePrintPreviewsTheShotThenTheTablesSplitOverPages() throws Exception {
		MainFrame frame = openConcentratedLoadTabWithPrintShot();
		JMenu file = frame.getJMenuBar().getMenu(0);
		// The click is queued on the EDT with invokeLater, so this thread is free to poll for the
		// wizard window.
		SwingUtilities.invokeLater(() -> button(file.getPopupMenu(), Resource.getLabel("menu_imprimer")).doClick());
		PrintWizard shown = null;
		// Polls up to 300 times at 100 ms, about 30 seconds. If the wizard never shows, it stays
		// null and the next assertion fails.
		for (int i = 0; i < 300 && shown == null; i++) {
			Thread.sleep(100);
			shown = (PrintWizard) Arrays.stream(Window.getWindows()).filter(w -> w instanceof PrintWizard && w.isShowing()).findFirst().orElse(null);
		}
		PrintWizard wizard = shown;
		// a page for the shot, a page for the 7 loads of the tab
		assertEquals(Resource.getLabel("page") + " 1/2", TestSupport.onEdt(() -> find(wizard, JLabel.class).get(0).getText()));
		TestSupport.onEdt(() -> { wizard.dispose(); return null; });

		// The first XTable inside the concentrated-load tab is the table whose rows are printed.
		XTable table = find((Container) frame.getInputPanel().getCurrentDataPanel(), XTable.class).get(0);
		TestSupport.onEdt(() -> {
			// 45 default rows on top of the example's 7 loads.
			for (int i = 0; i < 45; i++) {
				table.getDirectTableModel().addDefaultRow();
			}
			return null;
		});
		// 52 rows: 40 per landscape page, 61 per portrait page
		assertEquals(3, TestSupport.onEdt(() -> new Report(frame, Page.LANDSCAPE)).getNumberOfPages());
		assertEquals(2, TestSupport.onEdt(() -> new Report(frame, Page.PORTRAIT)).getNumberOfPages());
	}

	@Test
	void aLandscapePagePrintsOverTheWholePortraitSheet() throws Exception {
		MainFrame frame = openConcentratedLoadTabWithPrintShot();
		// 595 x 842 points is an A4 portrait sheet at 72 dpi. It is filled white so ink and colour
		// stand out.
		BufferedImage sheet = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = sheet.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 595, 842);
		// Page 0 is the shot page, printed with a default PageFormat.
		int result = TestSupport.onEdt(() -> new Report(frame, Page.LANDSCAPE).getPage(0).print(g, new PageFormat(), 0));
		assertEquals(Printable.PAGE_EXISTS, result);
		// the page turns a quarter left at 72 dpi: its title block lies along the right edge of the sheet
		int titleBlockInk = 0;
		// Saturated pixels (saturation above 0.3) left of x 520, where the drawing lies.
		int drawingColour = 0;
		for (int x = 0; x < 595; x++) {
			for (int y = 0; y < 842; y++) {
				int rgb = sheet.getRGB(x, y);
				// Unpacks the red, green and blue bytes of the packed int before converting to
				// HSB.
				float[] hsb = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null);
				titleBlockInk += x > 528 && x < 548 && y > 320 && y < 600 && hsb[2] < 0.4 ? 1 : 0;
				drawingColour += x < 520 && hsb[1] > 0.3 ? 1 : 0;
			}
		}
		assertTrue(titleBlockInk > 100, "title block text");
		assertTrue(drawingColour > 100, "coloured drawing of the print shot");
	}
}
