/*
 * Routes log calls either to the Android logcat or to a file through AdvancedLogger, based on two
 * switches read from the application object once, when the class first loads. Logging is skipped
 * when LOG_ENABLED is false. Otherwise LOG_TO_FILE picks the sink for the whole process. The
 * overloads that take a Throwable append its stack trace to the message and then delegate to the
 * overloads that take a tag, using DEFAULT_TAG.
 */
package com.group.nerva.myhomecontracting.Nerva;

import com.group.nerva.myhomecontracting.MyAppApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Descripcion : clase encargada generar log, en logcat o en fichero.
 */

public final class Log {
	/**
	 * Tag passed to logcat by every overload that takes no tag, including the Throwable overloads.
	 */
	public static final String DEFAULT_TAG = "gamecolony";
	/**
	 * Read once during class initialization, so MyAppApplication.getInstance() must already return
	 * an instance when Log is first used. It is public so callers can skip building costly
	 * messages when logging is off.
	 */
	public static final boolean LOG_ENABLED =
			MyAppApplication.getInstance().isLogEnabled();
	/**
	 * Also fixed for the life of the process; when true, every level writes to the file and the
	 * tag argument is dropped.
	 */
	private static final boolean LOG_TO_FILE =
			MyAppApplication.getInstance().logToFile();

	static {
		// Runs once, before any log method can execute, so the file logger is always initialized
		// before the first file write.
		if(LOG_TO_FILE) {
			AdvancedLogger.initialize(MyAppApplication.getInstance());
		}
	}

	public static final void i(String tag, String msg) {
		if(LOG_ENABLED) {
			if(LOG_TO_FILE) {
				AdvancedLogger.info(msg);
			}
			else {
				android.util.Log.i(tag, msg);
			}
		}
	}

	public static final void e(String tag, String msg) {
		if(LOG_ENABLED) {
			if(LOG_TO_FILE) {
				AdvancedLogger.error(msg);
			}
			else {
				android.util.Log.e(tag, msg);
			}
		}
	}

	public static final void d(String tag, String msg) {
		if(LOG_ENABLED) {
			if(LOG_TO_FILE) {
				AdvancedLogger.debug(msg);
			}
			else {
				android.util.Log.d(tag, msg);
			}
		}
	}

	/**
	 * In file mode, verbose messages are written at debug level, so the file does not distinguish
	 * the two.
	 */
	public static final void v(String tag, String msg) {
		if(LOG_ENABLED) {
			if(LOG_TO_FILE) {
				AdvancedLogger.debug(msg);
			}
			else {
				android.util.Log.v(tag, msg);
			}
		}
	}

	public static final void w(String tag, String msg) {
		if(LOG_ENABLED) {
			if(LOG_TO_FILE) {
				AdvancedLogger.warn(msg);
			}
			else {
				android.util.Log.w(tag, msg);
			}
		}
	}

	public static final void i(String msg) {
		if(LOG_ENABLED) {
			if(LOG_TO_FILE) {
				AdvancedLogger.info(msg);
			}
			else {
				android.util.Log.i(DEFAULT_TAG, msg);
			}
		}
	}

	public static final void e(String msg) {
		if(LOG_ENABLED) {
			if(LOG_TO_FILE) {
				AdvancedLogger.error(msg);
			}
			else {
				android.util.Log.e(DEFAULT_TAG, msg);
			}
		}
	}

	public static final void d(String msg) {
		if(LOG_ENABLED) {
			if(LOG_TO_FILE) {
				AdvancedLogger.debug(msg);
			}
			else {
				android.util.Log.d(DEFAULT_TAG, msg);
			}
		}
	}

	public static final void v(String msg) {
		if(LOG_ENABLED) {
			if(LOG_TO_FILE) {
				AdvancedLogger.debug(msg);
			}
			else {
				android.util.Log.v(DEFAULT_TAG, msg);
			}
		}
	}

	public static final void w(String msg) {
		if(LOG_ENABLED) {
			if(LOG_TO_FILE) {
				AdvancedLogger.warn(msg);
			}
			else {
				android.util.Log.w(DEFAULT_TAG, msg);
			}
		}
	}

	/**
	 * Prints the full stack trace, including causes, into an in-memory writer and returns it as
	 * text; t must not be null, because printStackTrace is called on it directly.
	 */
	private static String throwableToString(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * The LOG_ENABLED check is repeated here so the stack trace string is not built when logging
	 * is off; the delegated call then chooses between file and logcat.
	 */
	public static final void i(String msg, Throwable tr) {
		if(LOG_ENABLED) {
			i(DEFAULT_TAG, msg + "\n" + throwableToString(tr));
		}
	}

	public static final void e(String msg, Throwable tr) {
		if(LOG_ENABLED) {
			e(DEFAULT_TAG, msg + "\n" + throwableToString(tr));
		}
	}

	public static final void d(String msg, Throwable tr) {
		if(LOG_ENABLED) {
			d(DEFAULT_TAG, msg + "\n" + throwableToString(tr));
		}
	}

	public static final void v(String msg, Throwable tr) {
		if(LOG_ENABLED) {
			v(DEFAULT_TAG, msg + "\n" + throwableToString(tr));
		}
	}

	public static final void w(String msg, Throwable tr) {
		if(LOG_ENABLED) {
			w(DEFAULT_TAG, msg + "\n" + throwableToString(tr));
		}
	}
}
