// Stand-in for evrilio.common.result.ResultFormat (tscommon 2.2.1, the maker's shared library).
package evrilio.common.result;

/**
 * The result file format of the program: extension and version.
 */
public final class ResultFormat {

	private static String softwareExtension = "F4R";
	private static String softwareVersion = "";

	private ResultFormat() {
	}

	public static void setSoftwareExtension(String extension) {
		softwareExtension = extension;
	}

	/**
	 * @return the extension of result containers, without dot
	 */
	public static String getSoftwareExtension() {
		return softwareExtension;
	}

	public static void setSoftwareVersion(String version) {
		softwareVersion = version;
	}
}
