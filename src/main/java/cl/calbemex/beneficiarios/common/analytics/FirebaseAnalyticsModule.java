/*
 * Logs a Firebase SCREEN_VIEW event carrying the given screen name and class, through the Context
 * kept from construction.
 */
package cl.calbemex.beneficiarios.common.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports the screen being shown. Creating one also gives ModuleAnalytics its context.
 */
public class FirebaseAnalyticsModule {

    private final Context context;

    public FirebaseAnalyticsModule(Context context) {
        this.context = context;
        // attach stores the application context and ignores null, so each module built with a
        // non-null context replaces the one ModuleAnalytics holds.
        ModuleAnalytics.getInstance().attach(context);
    }

    public void setCurrentScreenModule(String screenName, String screenClass) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }
}
