/*
 * Forwards to android.util.Log. String.valueOf turns a null message into the text "null" before it
 * reaches Log.
 */
package cl.calbemex.android.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used by every module.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
