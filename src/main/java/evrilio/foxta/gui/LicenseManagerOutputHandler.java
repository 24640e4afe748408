package evrilio.foxta.gui;

import evrilio.common.Sequence;

/**
 * Reads what the licence manager program printed
 */
@FunctionalInterface
public interface LicenseManagerOutputHandler
{
	/**
	 * @param output lines of the standard output
	 * @param error lines of the error output
	 * @param returnValue exit status
	 * @return true if the call succeeded
	 */
	boolean handleOutput(Sequence<String> output, Sequence<String> error, int returnValue);
}
