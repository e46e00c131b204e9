package cl.calbemex.beneficiarios.common.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import cl.calbemex.android.utils.LogUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports events to Firebase Analytics and errors to Crashlytics. It is reached without a
 * Context; the application context comes from the first FirebaseAnalyticsModule created, and
 * until then events only go to the log.
 */
public final class ModuleAnalytics {

    private static final String TAG = "ModuleAnalytics";
    public static final String PARAM_REASON = "reason";
    public static final String PARAM_DURATION_MS = "duration_ms";

    private static ModuleAnalytics instance;

    private Context context;
    private final Map<EventEnum, TimedEvent> timedEvents = new HashMap<>();

    private ModuleAnalytics() {
    }

    public static synchronized ModuleAnalytics getInstance() {
        if (instance == null) {
            instance = new ModuleAnalytics();
        }
        return instance;
    }

    void attach(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void logEvent(EventEnum event) {
        send(event, new Bundle());
    }

    public void logEventWithReason(EventEnum event, String reason) {
        Bundle params = new Bundle();
        params.putString(PARAM_REASON, reason);
        send(event, params);
    }

    /**
     * For result codes of the payment client (501 = blocked, ...).
     */
    public void logEventWithReason(EventEnum event, int reason) {
        logEventWithReason(event, String.valueOf(reason));
    }

    public void logEventWithUniqueParam(EventEnum event, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        send(event, params);
    }

    /**
     * Starts timing the event; logEventTimeStop reports it with its parameter and the elapsed
     * milliseconds. Starting it again restarts the clock.
     */
    public void logEventTimeStart(EventEnum event, String key, String value) {
        timedEvents.put(event, new TimedEvent(key, value, SystemClock.elapsedRealtime()));
    }

    /**
     * Reports an event started with logEventTimeStart; without a start there is nothing to report.
     */
    public void logEventTimeStop(EventEnum event) {
        TimedEvent timed = timedEvents.remove(event);
        if (timed == null) {
            LogUtils.d(TAG, "Sin inicio registrado para " + event.getIdEvent());
            return;
        }
        Bundle params = new Bundle();
        params.putString(timed.key, timed.value);
        params.putLong(PARAM_DURATION_MS, SystemClock.elapsedRealtime() - timed.startedAt);
        send(event, params);
    }

    public void onError(EventEnum event, String message, Throwable throwable) {
        LogUtils.e(TAG, event.getIdEvent() + ": " + message, throwable);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("event", event.getIdEvent());
        crashlytics.log(message);
        crashlytics.recordException(throwable);
    }

    private void send(EventEnum event, Bundle params) {
        LogUtils.d(TAG, event.getIdEvent() + " " + params);
        if (context != null) {
            FirebaseAnalytics.getInstance(context).logEvent(event.getIdEvent(), params);
        }
    }

    private static final class TimedEvent {
        final String key;
        final String value;
        final long startedAt;

        TimedEvent(String key, String value, long startedAt) {
            this.key = key;
            this.value = value;
            this.startedAt = startedAt;
        }
    }
}
