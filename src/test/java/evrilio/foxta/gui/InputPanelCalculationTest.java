/*
 * Opens copies of the example projects in the shared main window, starts calculations from its
 * input panel on the Swing thread, then checks what was written: Tasplaq decoder rows and a load
 * position, and the Groupie GR.1.RES text. A copy made outside the examples folder checks that
 * both calculate actions throw LicenseException and leave no results. Copies opened as examples
 * are recorded so their folders can be removed after the last test.
 */
package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import evrilio.common.LicenseException;
import evrilio.common.ProgressMonitor;
import evrilio.common.result.ResultContainer;
import evrilio.foxta.TestSupport;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.file.RES08Decoder;
import evrilio.foxta.gui.resultpanel.TasplaqSynthesisResultsPanel;

/**
 * Calculations started from the input panel: Batch2 (Tasplaq) and Batch (Groupie) on example copies, each variant
 * through Level2CalculationTaskGroup and the kernel stand-in, and the licence gate of a non-example project.
 */
class InputPanelCalculationTest {

	/**
	 * Filled by openExampleCopy and emptied of files by deleteExampleCopies once all tests have
	 * run.
	 */
	private static final List<File> EXAMPLE_COPIES = new ArrayList<>();

	private static MainFrame openExampleCopy(String name) throws Exception {
		File project = TestSupport.copyExample(name, true);
		EXAMPLE_COPIES.add(project);
		// Deleting the copied results makes each test start with none, which the first assertion
		// of the Tasplaq test relies on.
		new File(project.getParentFile(), name + ".F4R").delete();
		return TestSupport.openMainFrame(project);
	}

	/**
	 * Depth-first search that stops at the first component of the type that is on screen, so a
	 * panel that exists but is hidden does not count.
	 */
	private static boolean shows(Component component, Class<?> type) {
		if (type.isInstance(component) && component.isShowing()) {
			return true;
		}
		for (Component child : component instanceof Container ? ((Container) component).getComponents() : new Component[0]) {
			if (shows(child, type)) {
				return true;
			}
		}
		return false;
	}

	@AfterAll
	static void deleteExampleCopies() {
		for (File project : EXAMPLE_COPIES) {
			// The folder's files go first, because File.delete fails on a non-empty directory.
			for (File file : project.getParentFile().listFiles()) {
				file.delete();
			}
			project.getParentFile().delete();
		}
	}

	@Test
	void batch2CalculatesEveryTasplaqVariantAndShowsTheResults() throws Exception {
		MainFrame mainFrame = openExampleCopy("Tasplaq exemple");
		Module<?> tasplaq = mainFrame.getCurrentModule();
		assertFalse(tasplaq.getVariantAt(0).getResultManager().resultFilesExist());
		// onEdt runs the action on the Swing thread and rethrows any exception it raised, failing
		// the test.
		TestSupport.onEdt(() -> { mainFrame.getInputPanel().batch2Action(); return null; });

		assertTrue(TestSupport.onEdt(() -> shows(mainFrame, TasplaqSynthesisResultsPanel.class)));
		for (int v = 0; v < 2; v++) {
			assertTrue(tasplaq.getVariantAt(v).getResultManager().resultFilesExist());
			RES02Decoder res02 = tasplaq.getVariantAt(v).getResultManager().getDecoders(null, new ProgressMonitor()).getDecoder(RES02Decoder.class);
			// A 12 x 8 mesh has 13 by 9 nodes, so 117 rows are expected for each variant.
			assertEquals(13 * 9, res02.getRowCount()); // the nodes of the 12 x 8 mesh
		}
		// the first variant's seven concentrated loads, at their places
		RES08Decoder res08 = tasplaq.getVariantAt(0).getResultManager().getDecoders(null, new ProgressMonitor()).getDecoder(RES08Decoder.class);
		assertEquals(7, res08.getRowCount());
		// Row index 6 is the last of the seven loads; its columns 1 and 2 must be 8 and 4.
		assertArrayEquals(new double[] {8, 4}, new double[] {res08.getRow(6)[1], res08.getRow(6)[2]});
	}

	@Test
	void batchCalculatesTheEditedGroupieLoads() throws Exception {
		MainFrame mainFrame = openExampleCopy("Groupie exemple");
		GroupieVariant variant = (GroupieVariant) mainFrame.getCurrentModule().getCurrentVariant();
		variant.getLoadCases().get(0)[2] = 12000; // Fz of the first cap load case, shared by the 6 piles
		TestSupport.onEdt(() -> { mainFrame.getInputPanel().batchAction(); return null; });

		ResultContainer container = mainFrame.getProject().getResultContainer();
		String results;
		try (InputStream in = container.getFileInputStream("GR.1.RES")) {
			results = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String[] lines = results.split("\n");
		// Thirteen lines are expected: one, then two for each of the 6 piles.
		assertEquals(1 + 2 * 6, lines.length);
		for (int pile = 1; pile <= 6; pile++) {
			assertEquals(2000, Double.parseDouble(lines[pile].split(" ")[6]), 1e-6);
		}
		assertTrue(variant.getResultManager().resultFilesExist());
	}

	@Test
	void demoModeRefusesToCalculateANonExampleProject() throws Exception {
		// With asExample false the copy goes under the system temporary folder, so it is not an
		// example file.
		File project = TestSupport.copyExample("Tasplaq exemple", false);
		new File(project.getParentFile(), "Tasplaq exemple.F4R").delete();
		MainFrame mainFrame = TestSupport.openMainFrame(project);
		assertFalse(mainFrame.getProject().isExampleFile());
		InputPanel inputPanel = mainFrame.getInputPanel();
		// Because onEdt rethrows the exception raised on the Swing thread, assertThrows sees each
		// action's LicenseException.
		assertThrows(LicenseException.class, () -> TestSupport.onEdt(() -> { inputPanel.calculateAction(); return null; }));
		assertThrows(LicenseException.class, () -> TestSupport.onEdt(() -> { inputPanel.batch2Action(); return null; }));
		assertFalse(mainFrame.getCurrentModule().getVariantAt(1).getResultManager().resultFilesExist());
	}
}
