// Stand-in for evrilio.common.LicenseException (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

/**
 * A licence check failed.
 */
public class LicenseException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseException(String message) {
		super(message);
	}

	/**
	 * @return the licence API status: always 7, "key not found", here
	 */
	public int getHaspError() {
		return 7;
	}

	/**
	 * @return the key concerned: none here
	 */
	public DllLink.KeyInfo getKeyInfo() {
		return null;
	}
}
