/*
 * Builds two Tasplaq result table models: one from a RES05 decoder over a text holding only a
 * header line, and one RES08 model from null. It checks that both have no rows, while their
 * synthesis still holds a minimum row and a maximum row, each pairing its label with 0.0.
 */
package evrilio.foxta.gui.tablemodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.RES05Decoder;

/**
 * The synthesis rows (minimum, maximum) of an empty Tasplaq result table, as the results views read them.
 */
class TasplaqResultTableModelTest {

	private static final String MIN = Resource.getLabel("minimum");
	private static final String MAX = Resource.getLabel("maximum");

	/**
	 * The text as UTF-8 bytes, fed to the decoder as if read from a file.
	 */
	private static ByteArrayInputStream file(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reads one row cell by cell across every column, so it can be compared with
	 * assertArrayEquals.
	 */
	private static Object[] row(ReadOnlyDirectTableModel model, int row) {
		Object[] values = new Object[model.getColumnCount()];
		for (int c = 0; c < values.length; c++) {
			values[c] = model.getValueAt(row, c);
		}
		return values;
	}

	@Test
	void emptyOrMissingResultsGiveTwoRowsOfZeros() throws IOException {
		// the results view reads these two rows unchecked to hide an empty table
		for (TasplaqResultTableModel model : new TasplaqResultTableModel[] {new TasplaqRES05TableModel(new RES05Decoder(file("# node x y Hcte\n"))),
				new TasplaqRES08TableModel(null)}) {
			assertEquals(0, model.getRowCount());
			ReadOnlyDirectTableModel synthesis = model.getSynthesis();
			// The value must be the Double 0.0: assertArrayEquals compares elements with equals,
			// so an Integer 0 would fail.
			assertArrayEquals(new Object[] {MIN, 0.0}, row(synthesis, 0));
			assertArrayEquals(new Object[] {MAX, 0.0}, row(synthesis, 1));
		}
	}
}
