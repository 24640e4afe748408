// Stand-in for evrilio.common.model.ReadOnlyDirectTableModel (tscommon 2.2.1, the maker's shared library).
package evrilio.common.model;

/**
 * A table model over fixed rows, not editable.
 */
public class ReadOnlyDirectTableModel extends DirectTableModel {

	private static final long serialVersionUID = 1L;
	private final Object[][] rows;

	public ReadOnlyDirectTableModel(String[] names, String[] tooltips, Object[][] rows) {
		super(names, tooltips);
		this.rows = rows;
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return rows[row][column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return rows.length > 0 && rows[0][column] != null ? rows[0][column].getClass() : Object.class;
	}
}
