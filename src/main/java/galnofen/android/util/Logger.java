/*
 * Wraps android.util.Log. Each logger keeps one tag, "Galnofen" unless another is given, and
 * prefixes messages with the logged class's simple name, such as "VirtualStore: ".
 */
package galnofen.android.util;

import android.util.Log;

/**
 * Logs under the SDK's tag, each message prefixed with its class
 */
public class Logger {

	private final String tag;
	private final String prefix;

	public Logger(Class<?> type) {
		this(type, "Galnofen");
	}

	public Logger(Class<?> type, String tag) {
		this.tag = tag;
		this.prefix = type.getSimpleName() + ": ";
	}

	public static Logger getLogger(Class<?> type) {
		return new Logger(type);
	}

	private String format(String format, Object... args) {
		// Without arguments the text is used as it is, so a message containing '%' never goes
		// through String.format.
		return prefix + (args.length == 0 ? format : String.format(format, args));
	}

	public void d(String format, Object... args) {
		Log.d(tag, format(format, args));
	}

	public void d(Throwable t) {
		// Logs the throwable's toString after the prefix and passes the throwable itself, so Log
		// also writes its stack trace.
		Log.d(tag, prefix + t, t);
	}

	public void w(String format, Object... args) {
		Log.w(tag, format(format, args));
	}

	public void w(Throwable t) {
		Log.w(tag, prefix + t, t);
	}

	public void e(String format, Object... args) {
		Log.e(tag, format(format, args));
	}

	public void e(Throwable t) {
		Log.e(tag, prefix + t, t);
	}
}
