// Stand-in for Aladdin.Hasp, the Sentinel LDK (HASP) licence key Java API: it reports no licence manager, so no key is ever found.
package Aladdin;

/**
 * Licence key session. Every query answers an empty list: no licence manager, hence no key.
 */
public class Hasp {

	public Hasp(long feature) {
	}

	/**
	 * Queries keys and licence managers.
	 * @return an empty answer
	 */
	public String getInfo(String scope, String format, String vendorCode) {
		return "<hasp_info/>";
	}

	/**
	 * @return the status of the last call (0 = success)
	 */
	public int getLastError() {
		return 0;
	}
}
