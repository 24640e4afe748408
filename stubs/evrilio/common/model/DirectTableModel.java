// Stand-in for evrilio.common.model.DirectTableModel (tscommon 2.2.1, the maker's shared library).
package evrilio.common.model;

import javax.swing.table.AbstractTableModel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;

/**
 * A table model with fixed columns, tooltips and formatters. Editable models override the row operations.
 */
public abstract class DirectTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private final String[] columnNames;
	private final String[] tooltips;

	protected DirectTableModel(String[] columnNames, String[] tooltips) {
		this.columnNames = columnNames;
		this.tooltips = tooltips;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * @return the text shown as header (the column name)
	 */
	public Object getPrettyColumnName(int column) {
		return getColumnName(column);
	}

	public String[] getTooltips() {
		return tooltips;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return Double.class;
	}

	/**
	 * @return the formatter of a column's values
	 */
	public Formatter getFormatterFor(String columnName) {
		return GUIFactory.DECIMAL_FORMATTER_00;
	}

	public void addDefaultRow() {
		throw new UnsupportedOperationException("Read-only table");
	}

	public void removeRow(int row) {
		throw new UnsupportedOperationException("Read-only table");
	}

	public void removeAllRows() {
		throw new UnsupportedOperationException("Read-only table");
	}
}
