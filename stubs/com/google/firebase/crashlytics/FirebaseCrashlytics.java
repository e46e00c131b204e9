/* Stand-in for Firebase Crashlytics: the log lines, custom keys and recorded exceptions go to the
   device log instead of a crash service (stubs/, see README) */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    /** How many of the latest log lines go with a recorded exception. */
    private static final int MAX_LOG_LINES = 64;

    private static FirebaseCrashlytics instance;

    private final Deque<String> logLines = new ArrayDeque<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void log(String message) {
        if (logLines.size() == MAX_LOG_LINES) {
            logLines.removeFirst();
        }
        logLines.addLast(message);
        Log.d(TAG, message);
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /** A non-fatal report: the exception with the current keys and the log lines before it. */
    public synchronized void recordException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception; keys " + customKeys + "; log " + logLines, throwable);
        logLines.clear();
    }
}
