/*
 * Thin wrapper over android.util.Log that prefixes every tag with WM and lets one static flag
 * switch all output off.
 */
package unnamed;

import android.util.Log;

public class Logger {
	private static int logLevel = 5;
	private String tag;
	private static String defaultTag = "devuser";

	private static long lastLogTime = 0;

	private final static Object lock = new Object();

	/**
	 * Static, so turning it off silences every Logger instance at once.
	 */
	public static boolean enabled = true;
	public Logger() {
		this("Tag");
	}

	public static Logger of(Object obj) {
		return new Logger(obj);
	}

	public static Logger of(String tag) {
		return new Logger(tag);
	}

	public Logger(String tag) {
		this(tag, null);
	}

	public Logger(String defaultTag, Class clazz) {
		tag = defaultTag != null ? defaultTag : "Tag";
		tag = "WM" + tag;
	}

	public Logger(Object obj) {
		// The tag comes from the class name, so of("Net") gives WMNet, but a String passed as an
		// Object gives WMString, and null gives WMLogger.
		Class clazz = obj == null ? this.getClass() : obj.getClass();
		tag = clazz.getSimpleName();
		tag = "WM" + tag;
	}

	public void logDebug(String message, boolean force) {
		try {
			if (enabled) {
				Log.d(tag, message);
			}
		} catch (Exception e) {

		}
	}

	public void logError(String message, boolean force) {
		try {
			if (enabled) {
				Log.e(tag, message);
			}
		} catch (Exception e) {

		}
	}

	public void debug(String arg) {
		if (enabled) {
			logDebug(arg, false);
		}
	}

	public void error(String arg) {
		if (enabled) {
			logError(arg, false);
		}
	}
}
