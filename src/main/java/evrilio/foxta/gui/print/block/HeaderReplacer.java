package evrilio.foxta.gui.print.block;

/**
 * Gives the printed header of a table column.
 */
public interface HeaderReplacer {

	/**
	 * @return the header to print for a column, or null to keep its name
	 */
	String getReplacementStringFor(String columnName);
}
