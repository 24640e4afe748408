// Stand-in for evrilio.common.LicenseException (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

/**
 * A licence check failed.
 */
public class LicenseException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Licence API status "key not found". */
	public static final int HASP_NOT_FOUND = 7;

	public LicenseException(String message) {
		super(message);
	}

	/**
	 * @return the licence API status: always "key not found" here
	 */
	public int getHaspError() {
		return HASP_NOT_FOUND;
	}

	/**
	 * @return the key concerned: none here
	 */
	public DllLink.KeyInfo getKeyInfo() {
		return null;
	}
}
