/*
 * Returns null for any column name, so no replacement is offered.
 */
package evrilio.foxta.gui.print.block;

/**
 * Keeps every column name.
 */
public class NullHeaderReplacer implements HeaderReplacer {

	@Override
	public String getReplacementStringFor(String columnName) {
		return null;
	}
}
