// Stand-in for evrilio.common.Common (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

/**
 * Application-wide helpers: logger, start and exit.
 */
public final class Common {

	private static final Log LOG = new Log();

	/** Logs every uncaught exception. */
	public static final Thread.UncaughtExceptionHandler DEFAULT_UNCAUGHT_EXCEPTION_HANDLER = (thread, t) -> LOG.error(t);

	private Common() {
	}

	public static Log getLogger() {
		return LOG;
	}

	/**
	 * Records the application start.
	 * @param logToConsole whether the start is logged
	 */
	public static void init(String appName, String version, boolean logToConsole) {
		if (logToConsole) {
			LOG.info(appName + " " + version + " started, Java " + System.getProperty("java.version"));
		}
	}

	/**
	 * Ends the program.
	 */
	public static void exit(int status) {
		LOG.info("Exit " + status);
		System.exit(status);
	}

	/**
	 * @return true on a 64-bit Java
	 */
	public static boolean is64BitOS() {
		return "64".equals(System.getProperty("sun.arch.data.model")) || System.getProperty("os.arch", "").contains("64");
	}
}
