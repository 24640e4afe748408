// Stand-in for evrilio.common.DllLink, the link to the licence key (HASP) library: it always refuses.
package evrilio.common;

import java.util.Date;

/**
 * Licence key access. No licence manager is reachable here: every login fails and no key is known.
 */
public final class DllLink {

	/**
	 * What a licence key says about itself.
	 */
	public interface KeyInfo {

		long getKeyId();

		String getMachineName();

		String getCompanyName1();

		String getCompanyName2();

		Date getExpirationDate();
	}

	private DllLink() {
	}

	/**
	 * Logs in a feature of a key.
	 * @throws LicenseException always (no licence manager)
	 */
	public static void login(long keyId, int featureCode) throws LicenseException {
		throw new LicenseException("No licence manager: key " + keyId + ", feature " + featureCode + " refused");
	}

	/** Nothing to release: no login ever succeeds. */
	public static void logout() {
		Common.getLogger().debug("Licence logout");
	}

	/**
	 * @return null: no key is logged in
	 */
	public static KeyInfo getKeyInfo() {
		return null;
	}
}
