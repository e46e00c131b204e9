package cl.calbemex.beneficiarios.mfa.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.beneficiarios.login.LoginModule;
import cl.calbemex.beneficiarios.login.interfaces.LogoutCallback;
import cl.calbemex.beneficiarios.mfa.activities.MFAuthActivity;
import cl.calbemex.beneficiarios.mfa.interfaces.MFAuthCallback;

/**
 * Entry point of the second-factor module.
 */
public final class MFAuthModule {

    public static final String ACTION_MFA_RESULT = "receiverFilterMfa";
    public static final String EXTRA_RESULT = "EXTRA_RESULT";

    private static MFAuthModule instance;
    /**
     * The receiver waiting for the result of the second factor in progress, if any.
     */
    private static BroadcastReceiver mfaReceiver;

    private MFAuthModule() {
    }

    public static synchronized MFAuthModule getInstance() {
        if (instance == null) {
            instance = new MFAuthModule();
        }
        return instance;
    }

    /**
     * Opens MFAuthActivity in a new task. Its result (receiverFilterMfa with EXTRA_RESULT) is
     * delivered once: true as onAuthSuccess, false as onAuthCanceled. A new call replaces the
     * callback of one still pending.
     */
    public static void performMFAuth(Context context, final MFAuthCallback callback) {
        final Context appContext = context.getApplicationContext();
        mfaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                appContext.unregisterReceiver(this);
                if (this != mfaReceiver) {
                    // A later call replaced this one.
                    return;
                }
                mfaReceiver = null;
                if (intent.getBooleanExtra(EXTRA_RESULT, false)) {
                    callback.onAuthSuccess();
                } else {
                    callback.onAuthCanceled();
                }
            }
        };
        AndroidUtils.registerReceiver(appContext, mfaReceiver, ACTION_MFA_RESULT);

        Intent intent = new Intent(appContext, MFAuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Leaves the second factor by closing the session: a completed logout is reported as
     * onAuthCanceled, a failed one as onAuthError; never as onAuthSuccess.
     */
    public static void performLogout(Context context, final MFAuthCallback callback) {
        LoginModule.performApiLogout(context, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                callback.onAuthCanceled();
            }

            @Override
            public void onLogoutFail() {
                callback.onAuthError();
            }
        });
    }
}
