package evrilio.foxta.gui.tablemodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.file.RES05Decoder;
import evrilio.foxta.file.RES07Decoder;

/**
 * The synthesis rows (minimum, maximum) of the Tasplaq result tables, as the results views show them.
 */
class TasplaqResultTableModelTest {

	private static final String MIN = Resource.getLabel("minimum");
	private static final String MAX = Resource.getLabel("maximum");

	private static ByteArrayInputStream file(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	private static Object[] row(ReadOnlyDirectTableModel model, int row) {
		Object[] values = new Object[model.getColumnCount()];
		for (int c = 0; c < values.length; c++) {
			values[c] = model.getValueAt(row, c);
		}
		return values;
	}

	@Test
	void synthesisGivesMinimumAndMaximumOfTheValueColumns() throws IOException {
		RES02Decoder res02 = new RES02Decoder(file("#\n1 0 0 2.5 -0.1 0.2 50\n2 1 0 3 0.4 -0.3 40\n3 2 0 1 0.1 0.1 70\n"));
		ReadOnlyDirectTableModel displacements = new TasplaqRES02TableModel(res02).getSynthesis();
		assertEquals(2, displacements.getRowCount());
		assertArrayEquals(new Object[] {MIN, 1.0, -0.1, -0.3}, row(displacements, 0));
		assertArrayEquals(new Object[] {MAX, 3.0, 0.4, 0.2}, row(displacements, 1));
		// the soil pressure table reads the last column of the same file
		assertArrayEquals(new Object[] {MIN, 40.0}, row(new TasplaqRES022TableModel(res02).getSynthesis(), 0));
		// the lineic loads: H V M N H+V forces, then the settlement table after the positions
		RES07Decoder res07 = new RES07Decoder(file("#\n1 0 0.5 12 0.5 600 0 2100 0 600 32\n2 0.5 0 0.5 8 0 320 1760 5 320 35\n"));
		assertArrayEquals(new Object[] {MAX, 600.0, 320.0, 2100.0, 5.0, 600.0}, row(new TasplaqRES071TableModel(res07).getSynthesis(), 1));
		assertArrayEquals(new Object[] {MIN, 32.0}, row(new TasplaqRES073TableModel(res07).getSynthesis(), 0));
	}

	@Test
	void emptyOrMissingResultsGiveTwoRowsOfZeros() throws IOException {
		// the results view reads these two rows unchecked to hide an empty table
		for (TasplaqResultTableModel model : new TasplaqResultTableModel[] {new TasplaqRES05TableModel(new RES05Decoder(file("# node x y Hcte\n"))),
				new TasplaqRES08TableModel(null)}) {
			assertEquals(0, model.getRowCount());
			ReadOnlyDirectTableModel synthesis = model.getSynthesis();
			assertArrayEquals(new Object[] {MIN, 0.0}, row(synthesis, 0));
			assertArrayEquals(new Object[] {MAX, 0.0}, row(synthesis, 1));
		}
	}
}
