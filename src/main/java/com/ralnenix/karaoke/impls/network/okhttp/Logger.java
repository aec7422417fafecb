package com.ralnenix.karaoke.impls.network.okhttp;

import android.util.Log;

public final class Logger {

	/** Whether logging is enabled. */
	private static volatile boolean enabled = true;

	/**
	 * Logs a message at the given level under the "Karaoke" tag.
	 *
	 * @param throwable The exception to log. May be null; its stack trace is appended.
	 * @param message The message (template) to log.
	 * @param arguments The template's arguments. If specified, they are formatted into the template.
	 */
	private static void log(
			int level,
			Throwable throwable,
			String message,
			Object... arguments) {
		if (!enabled) {
			return;
		}
		if (arguments.length > 0) {
			message = String.format(message, arguments);
		}
		if (throwable != null) {
			if (message == null) {
				message = throwable.getMessage();
			}
			message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(throwable));
		}
		Log.println(level, "Karaoke", message);
	}

	public static void logDebug(String message, Object... arguments) {
		if (!enabled) {
			return;
		}
		log(Log.DEBUG, null, message, arguments);
	}

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}
}
