/*
 * Static logging helpers over android.util.Log. Four base methods write only while enabled is
 * true: debug and trace at debug level, plus info and error. The many overloads route into them
 * under the default tag or a given one, formatting with String.format only when arguments are
 * passed. v logs verbose under the default tag with the same check. errorFormatted is gated by
 * AppConfig.debug instead and adds the thread id and calling method to the message.
 */
package com.ralnenix.logging;

import android.util.Log;

import com.talbezo.karaoke.api.AppConfig;

import java.util.Locale;

public class Logger {
    private static String TAG = "Karaoke_tv";
    /**
     * Public and mutable: clearing it silences every method except errorFormatted.
     */
    public static boolean enabled = true;

    public static void debug(String TagStr, String msg) {
        if (enabled)
            Log.d(TagStr, msg);
    }

    public static void trace(String TagStr, String msg) {
        if (enabled)
            Log.d(TagStr, msg);
    }

    public static void info(String TagStr, String msg) {
        if (enabled)
            Log.i(TagStr, msg);
    }


    public static void error(String TagStr, String msg) {
        if (enabled)
            Log.e(TagStr, msg);
    }

    /**
     * Overloads under the other names callers use. One-argument forms log under TAG; forms with
     * arguments format the message with them first.
     */
    public static void log(String msg) {
        debug(TAG, msg);
    }

    /**
     * Two plain strings bind here rather than to the varargs form, because Java prefers fixed
     * arity. So log("A", "B") logs "B" under tag "A", and the same holds for debug and trace.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String format, Object... args) {
        debug(TAG, formatArgs(format, args));
    }

    public static void log(String tag, String format, Object... args) {
        debug(tag, formatArgs(format, args));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String format, Object... args) {
        debug(TAG, formatArgs(format, args));
    }

    public static void debugFormat(String format, Object... args) {
        debug(TAG, formatArgs(format, args));
    }

    public static void debugFormatted(String tag, String format, Object... args) {
        debug(tag, formatArgs(format, args));
    }

    /**
     * String.valueOf logs a null msg as the text "null".
     */
    public static void debugTagged(String tag, Object msg) {
        debug(tag, String.valueOf(msg));
    }

    public static void debugWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String format, Object... args) {
        debug(TAG, formatArgs(format, args));
    }

    public static void trace(String msg) {
        trace(TAG, msg);
    }

    public static void trace(String tag, Object msg) {
        trace(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        if (enabled)
            Log.v(TAG, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    /**
     * msg is turned into a string and used as the format pattern.
     */
    public static void logInfo(String tag, Object msg, Object... args) {
        info(tag, formatArgs(String.valueOf(msg), args));
    }

    public static void e(String msg) {
        error(TAG, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void logTag(String tag, Object msg) {
        debug(tag, String.valueOf(msg));
    }

    public static void logTag(String tag, String format, Object... args) {
        debug(tag, formatArgs(format, args));
    }

    public static void logTagged(String tag, String format, Object... args) {
        debug(tag, formatArgs(format, args));
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logFormatted(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logf(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logFormat(String format, Object... args) {
        debug(TAG, formatArgs(format, args));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void format(String msg) {
        debug(TAG, msg);
    }

    public static void printFormatted(String tag, String msg) {
        debug(tag, msg);
    }

    public static void printPlain(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(Object msg, Object... args) {
        debug(TAG, formatArgs(String.valueOf(msg), args));
    }

    /**
     * Formats only when there are arguments, so a message holding a '%' is logged as it is.
     */
    private static String formatArgs(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        // Locale.US keeps number formatting independent of the device locale. A pattern that
        // doesn't match its arguments, e.g. "%d items" with "x", is logged unformatted.
        try {
            return String.format(Locale.US, format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    public static void errorFormatted(String format, Object... args) {
        // Logs nothing when args is null or AppConfig.debug is off; enabled is not consulted.
        if (AppConfig.debug && args != null) {
            String message = formatMessage(format, args);
            Log.e(TAG, message);
        }

    }

    private static String formatMessage(String format, Object... args) {
        if (args != null) {
            format = formatArgs(format, args);
        }
        // Frames 0 and 1 are formatMessage and errorFormatted, so the walk starts at 2, the caller
        // of errorFormatted. The check compares the StackTraceElement's own class, which is never
        // Logger, so that first frame is taken.
        StackTraceElement[] stackTraces = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        for (int i = 2; i < stackTraces.length; i++) {
            Class<?> clazz = stackTraces[i].getClass();
            if (!clazz.equals(Logger.class)) {
                String callingClass = stackTraces[i].getClassName();
                // Package and outer-class prefixes are cut, so com.x.Outer$Inner becomes Inner.
                callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

                caller = callingClass + "." + stackTraces[i].getMethodName() + " line:" + stackTraces[i].getLineNumber();
                break;
            }
        }
        return String.format(Locale.US, "[%d] %s-----> %s", Thread.currentThread().getId(), caller, format);
    }
}
