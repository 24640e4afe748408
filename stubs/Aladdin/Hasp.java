// Stand-in for Aladdin.Hasp, the Sentinel LDK (HASP) licence key Java API: no licence manager is ever found.
package Aladdin;

/**
 * Licence key session. Every query fails with {@link #HASP_NO_LICENSE_MANAGER}.
 */
public class Hasp {

	/** Status: the licence manager (runtime) is not installed. */
	public static final int HASP_NO_LICENSE_MANAGER = 33;

	private int lastError;

	public Hasp(long feature) {
	}

	/**
	 * Queries keys and licence managers.
	 * @return null: no licence manager answers ({@link #getLastError()} tells why)
	 */
	public String getInfo(String scope, String format, String vendorCode) {
		lastError = HASP_NO_LICENSE_MANAGER;
		return null;
	}

	/**
	 * @return the status of the last call (0 = success)
	 */
	public int getLastError() {
		return lastError;
	}
}
