package evrilio.foxta.gui.result.tasplaq;

/**
 * Two-column data (e.g. a result curve: abscissa, value) exported by the table export wizard.
 */
public interface TasplaqDataSource {

	int getRowCount();

	/**
	 * @param column 0 or 1
	 */
	Object get(int column, int row);
}
