package evrilio.foxta.gui.print.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import evrilio.common.model.ReadOnlyDirectTableModel;

/**
 * The split of a table over pages: blocks of (page height - 1) data rows, ranked "(i/n)" only when split.
 */
class TableBlockTest {

	private static TableBlock[] split(int rows, int pageHeight) {
		Object[][] data = new Object[rows][];
		for (int i = 0; i < rows; i++) {
			data[i] = new Object[] {i + 1, 2.5 * i};
		}
		return TableBlock.truncateTableBlocks("Charges", new ReadOnlyDirectTableModel(
				new String[] {"N°", "X (m)"}, new String[] {"", ""}, data), pageHeight);
	}

	@Test
	void aTableLongerThanAPageIsSplitAndRanked() {
		TableBlock[] blocks = split(52, 41);
		assertEquals(2, blocks.length);
		assertEquals(" (1/2)", blocks[0].getAdditionalRank());
		assertEquals(" (2/2)", blocks[1].getAdditionalRank());
		// a block of n rows and its header is (n + 1) * 15 + 20 high
		assertEquals(41 * 15 + 20, blocks[0].getHeight());
		assertEquals(13 * 15 + 20, blocks[1].getHeight());
	}

	@Test
	void aTableThatFitsStaysWholeAndUnranked() {
		TableBlock[] blocks = split(40, 41);
		assertEquals(1, blocks.length);
		assertNull(blocks[0].getAdditionalRank());
		assertEquals(41 * 15 + 20, blocks[0].getHeight());
		assertEquals(0, split(0, 41).length);
		assertEquals(0, TableBlock.truncateTableBlocks("Charges", null, 41).length);
	}
}
