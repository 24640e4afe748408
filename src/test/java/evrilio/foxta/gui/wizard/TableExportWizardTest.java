/*
 * Exports the Tasplaq detailed results through the wizard into a temporary Excel file, then reads
 * it back with jxl to check it. The test thread drives the Swing windows: it switches the main
 * frame to its results, clicks the export button, and waits for the wizard to appear. It then
 * fills in the path, clicks the export button, and waits for a message pane before opening the
 * file. The helpers work together: showing scans the visible windows with find, and await polls
 * showing until it finds a match.
 */
package evrilio.foxta.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import evrilio.common.ProgressMonitor;
import evrilio.common.Resource;
import evrilio.foxta.TestSupport;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.resultpanel.TasplaqTableResultsPanel;
import evrilio.foxta.gui.tablemodel.TasplaqResultTableModel;
import jxl.CellType;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * "Exporter" of the Tasplaq detailed results: the wizard writes an Excel file (read back with jxl).
 */
class TableExportWizardTest {

	/**
	 * Walks the tree depth first and checks the component itself before its children, so the
	 * outermost match comes first.
	 */
	static <T> List<T> find(Component component, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/**
	 * Polls up to 300 times with 100 ms sleeps, about 30 seconds, and returns the first non-null
	 * value. The supplier runs on the calling thread, not on the event thread.
	 */
	static <T> T await(Supplier<T> supplier) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			T value = supplier.get();
			if (value != null) {
				return value;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timeout");
	}

	/**
	 * Returning null rather than throwing lets await keep polling until a window holding such a
	 * component is shown.
	 */
	static <T> T showing(Class<T> type) {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && !find(window, type).isEmpty()) {
				return find(window, type).get(0);
			}
		}
		return null;
	}

	@Test
	void detailedResultsExportToExcelFile() throws Exception {
		MainFrame mainFrame = TestSupport.openMainFrame(TestSupport.copyExample("Tasplaq exemple", false));
		File xls = File.createTempFile("export", ".xls");
		try {
			TestSupport.onEdt(() -> { mainFrame.getInputPanel().goToResultsAction(); return null; });
			TasplaqTableResultsPanel results = TestSupport.onEdt(() -> find(mainFrame, TasplaqTableResultsPanel.class).get(0));
			// Each cell of each table backed by TasplaqResultTableModel is expected to become one
			// NUMBER cell, so a 10 by 5 table adds 50.
			int expectedNumbers = 0;
			for (XTable table : find(results, XTable.class)) {
				if (table.getDirectTableModel() instanceof TasplaqResultTableModel) {
					expectedNumbers += table.getRowCount() * table.getColumnCount();
				}
			}
			JButton exporter = find(results, JButton.class).stream().filter(b -> b.getText().equals(Resource.getLabel("exporter"))).findFirst().get();
			// The click is queued with invokeLater so the test thread does not wait on it and can
			// poll for the wizard window.
			SwingUtilities.invokeLater(exporter::doClick);
			TableExportWizard wizard = await(() -> showing(TableExportWizard.class));
			TestSupport.onEdt(() -> {
				// The first enabled text field is taken to be the output path field.
				find(wizard, JTextField.class).stream().filter(JTextField::isEnabled).findFirst().get().setText(xls.getPath());
				find(wizard, JButton.class).stream().filter(b -> b.getText().equals(Resource.getLabel("exporter"))).findFirst().get().doClick();
				return null;
			});
			// The appearance of any option pane is taken as the end of the export, so the file is
			// read only after it.
			await(() -> showing(JOptionPane.class));

			// In jxl, getCell takes the column first, so getCell(3, 9) is column D of row 10, the
			// first row after the header in row 9.
			Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
			assertTrue(sheet.getCell(0, 1).getContents().endsWith(mainFrame.getProject().getFile().getAbsolutePath()));
			assertTrue(sheet.getCell(0, 4).getContents().endsWith("Tasplaq"));
			assertEquals(Resource.getLabel("colonne_noeud"), sheet.getCell(0, 8).getContents());
			RES02Decoder res02 = mainFrame.getCurrentModule().getCurrentVariant().getResultManager().getDecoders(null, new ProgressMonitor()).getDecoder(RES02Decoder.class);
			assertEquals(res02.getRow(0)[3], ((NumberCell) sheet.getCell(3, 9)).getValue(), 1e-9);
			int numbers = 0;
			for (int r = 0; r < sheet.getRows(); r++) {
				for (int c = 0; c < sheet.getColumns(); c++) {
					numbers += sheet.getCell(c, r).getType() == CellType.NUMBER ? 1 : 0;
				}
			}
			assertEquals(expectedNumbers, numbers);
		} finally {
			// Disposes the wizard and any message window so that later lookups through showing
			// cannot find them; the result of the delete call is ignored.
			TestSupport.onEdt(() -> {
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && (window instanceof TableExportWizard || !find(window, JOptionPane.class).isEmpty())) {
						window.dispose();
					}
				}
				mainFrame.setEmptyResultPanel();
				return null;
			});
			xls.delete();
		}
	}
}
