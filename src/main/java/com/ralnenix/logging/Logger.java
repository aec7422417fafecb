package com.ralnenix.logging;

import android.util.Log;

import com.talbezo.karaoke.api.AppConfig;

import java.util.Locale;

public class Logger {
    private static String TAG = "Karaoke_tv";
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
     * Gated by AppConfig.debug rather than by enabled, and tagged with TAG; a null args array logs
     * nothing.
     */
    public static void errorFormatted(String format, Object... args) {
        if (AppConfig.debug && args != null) {
            String message = formatMessage(format, args);
            Log.e(TAG, message);
        }

    }

    private static String formatMessage(String format, Object... args) {
        if (args != null) {
            format = String.format(Locale.US, format, args);
        }
        StackTraceElement[] stackTraces = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        // Frame 0 is formatMessage and frame 1 is errorFormatted, so index 2 is the code that
        // called errorFormatted.
        for (int i = 2; i < stackTraces.length; i++) {
            Class<?> clazz = stackTraces[i].getClass();
            if (!clazz.equals(Logger.class)) {
                String callingClass = stackTraces[i].getClassName();
                // Keeps only the simple name, e.g. "a.b.Foo$Bar" becomes "Bar".
                callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

                caller = callingClass + "." + stackTraces[i].getMethodName() + " line:" + stackTraces[i].getLineNumber();
                break;
            }
        }
        // Produces e.g. "[12] Bar.run line:40-----> text".
        return String.format(Locale.US, "[%d] %s-----> %s", Thread.currentThread().getId(), caller, format);
    }
}
