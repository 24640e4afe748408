// Stand-in for com.threed.jpct.Logger (jPCT 3D engine, not rebuilt): only the log level is kept.
package com.threed.jpct;

/**
 * Log level of the 3D engine.
 */
public final class Logger {

	private static int logLevel;

	private Logger() {
	}

	public static void setLogLevel(int level) {
		logLevel = level;
	}
}
