package evrilio.foxta.gui.print.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import evrilio.common.model.ReadOnlyDirectTableModel;

/**
 * A table that fits a page (or is empty) is not split: one unranked block (or none). The split itself is in
 * PrintWizardTest.
 */
class TableBlockTest {

	/**
	 * Builds a two-column table of the given row count; row i holds i + 1 and 2.5 * i.
	 */
	private static TableBlock[] split(int rows, int pageHeight) {
		Object[][] data = new Object[rows][];
		for (int i = 0; i < rows; i++) {
			data[i] = new Object[] {i + 1, 2.5 * i};
		}
		return TableBlock.truncateTableBlocks("Charges", new ReadOnlyDirectTableModel(
				new String[] {"N°", "X (m)"}, new String[] {"", ""}, data), pageHeight);
	}

	@Test
	void aTableThatFitsStaysWholeAndUnranked() {
		// 40 rows with a page height of 41 must come back as a single block.
		TableBlock[] blocks = split(40, 41);
		assertEquals(1, blocks.length);
		assertNull(blocks[0].getAdditionalRank());
		assertEquals(41 * 15 + 20, blocks[0].getHeight());
		// An empty table and a null model both give no block at all, not one empty block.
		assertEquals(0, split(0, 41).length);
		assertEquals(0, TableBlock.truncateTableBlocks("Charges", null, 41).length);
	}
}
