package evrilio.foxta.gui.tablemodel;

import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.Decoder;

/**
 * Base of the Tasplaq result tables: some columns of a decoded RES file. Column 0 is the number of the node or
 * load, the columns before {@code firstValueColumn} its position; {@link #getSynthesis()} gives the minimum and
 * maximum of the other columns. A missing decoder gives an empty table.
 */
public abstract class TasplaqResultTableModel extends ReadOnlyDirectTableModel {

	private final int firstValueColumn;

	/**
	 * @param columnKeys label keys of the column names
	 * @param decoderColumns for each column, the index of the value in a row of the decoder
	 */
	protected TasplaqResultTableModel(Decoder decoder, String[] columnKeys, int[] decoderColumns, int firstValueColumn) {
		this(labels(columnKeys), rows(decoder, decoderColumns), firstValueColumn);
	}

	private TasplaqResultTableModel(String[] names, Object[][] rows, int firstValueColumn) {
		super(names, names, rows);
		this.firstValueColumn = firstValueColumn;
	}

	private static String[] labels(String[] keys) {
		String[] labels = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			labels[i] = Resource.getLabel(keys[i]);
		}
		return labels;
	}

	private static Object[][] rows(Decoder decoder, int[] decoderColumns) {
		Object[][] rows = new Object[decoder == null ? 0 : decoder.getRowCount()][decoderColumns.length];
		for (int r = 0; r < rows.length; r++) {
			double[] values = decoder.getRow(r);
			rows[r][0] = (int) Math.round(values[decoderColumns[0]]);
			for (int c = 1; c < decoderColumns.length; c++) {
				rows[r][c] = values[decoderColumns[c]];
			}
		}
		return rows;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Integer.class : Double.class;
	}

	/**
	 * @return a table of two rows (minimum, maximum; 0 when the table is empty) whose column 0 is the row name
	 * and the other columns the value columns of this table
	 */
	public ReadOnlyDirectTableModel getSynthesis() {
		int count = getColumnCount() - firstValueColumn;
		String[] names = new String[count + 1];
		names[0] = "";
		Object[][] rows = { new Object[count + 1], new Object[count + 1] };
		rows[0][0] = Resource.getLabel("minimum");
		rows[1][0] = Resource.getLabel("maximum");
		for (int c = 0; c < count; c++) {
			names[c + 1] = getColumnName(firstValueColumn + c);
			double min = 0;
			double max = 0;
			for (int r = 0; r < getRowCount(); r++) {
				double value = (Double) getValueAt(r, firstValueColumn + c);
				min = r == 0 ? value : Math.min(min, value);
				max = r == 0 ? value : Math.max(max, value);
			}
			rows[0][c + 1] = min;
			rows[1][c + 1] = max;
		}
		return new ReadOnlyDirectTableModel(names, names, rows) {

			@Override
			public Class<?> getColumnClass(int column) {
				return column == 0 ? String.class : Double.class;
			}
		};
	}
}
