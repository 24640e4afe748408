/*
 * Table model showing a slice of another model's rows, with the source's column names, tooltips
 * and formatters, so a long table can be printed over several pages. Cell values are read from the
 * source on each call.
 */
package evrilio.foxta.gui.print.block;

import evrilio.common.Formatter;
import evrilio.common.model.DirectTableModel;

/**
 * A read-only view of rows [first, first + count) of another table model.
 */
public class TableModelSplitter extends DirectTableModel {

	private static final long serialVersionUID = 1L;

	private final DirectTableModel source;
	private final int first;
	private final int count;

	public TableModelSplitter(DirectTableModel source, int first, int count) {
		// Column names are read once here.
		super(columnNames(source), source.getTooltips());
		this.source = source;
		this.first = first;
		this.count = count;
	}

	private static String[] columnNames(DirectTableModel source) {
		String[] names = new String[source.getColumnCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = source.getColumnName(i);
		}
		return names;
	}

	@Override
	public int getRowCount() {
		return count;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Rows are shifted by first: with first 30, row 0 reads source row 30.
		return source.getValueAt(first + row, column);
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return source.getFormatterFor(columnName);
	}
}
