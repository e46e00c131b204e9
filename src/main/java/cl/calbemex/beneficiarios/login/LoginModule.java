package cl.calbemex.beneficiarios.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.dto.LoginBaseResponse;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.login.activities.LoginActivity;
import cl.calbemex.beneficiarios.login.interfaces.LoginCallback;
import cl.calbemex.beneficiarios.login.interfaces.LogoutCallback;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.callbacks.LogoutServiceCallback;

/**
 * Entry point of the login module: opens the login screens and reports their result, and closes
 * the session.
 */
public final class LoginModule {

    private static final String TAG = "LoginModule";
    public static final String ACTION_LOGIN_RESULT = "receiverFilterLogin";
    public static final String EXTRA_RESULT = "EXTRA_RESULT";

    private static LoginModule instance;
    /**
     * The receiver waiting for the result of the login in progress, if any.
     */
    private static BroadcastReceiver loginReceiver;

    private LoginModule() {
    }

    public static synchronized LoginModule getInstance() {
        if (instance == null) {
            instance = new LoginModule();
        }
        return instance;
    }

    /**
     * Opens LoginActivity. Its result (receiverFilterLogin with EXTRA_RESULT) is delivered once to
     * the callback: true as onLoginSuccess, false as onLoginCancel. A new login replaces the
     * callback of one still pending.
     */
    public static void performLogin(Context context, final LoginCallback callback) {
        final Context appContext = context.getApplicationContext();
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                appContext.unregisterReceiver(this);
                if (this != loginReceiver) {
                    // A later login replaced this one.
                    return;
                }
                loginReceiver = null;
                if (intent.getBooleanExtra(EXTRA_RESULT, false)) {
                    callback.onLoginSuccess();
                } else {
                    callback.onLoginCancel(new LoginBaseResponse());
                }
            }
        };
        AndroidUtils.registerReceiver(appContext, loginReceiver, ACTION_LOGIN_RESULT);

        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Closes the session on the server (when there is a RUT session token) and then, whatever the
     * server answered, clears the local session.
     */
    public static void performApiLogout(Context context, final LogoutCallback callback) {
        final Context appContext = context.getApplicationContext();
        String token = IxdebexUtils.getCalbemexToken(appContext);
        if (GenericUtils.isBlank(token)) {
            clearLocalSession(appContext, callback);
            return;
        }
        ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig(AndroidUtils.getAppVersion(appContext)));
        ModuleIxdebexServices.getInstance().performLogout(token, new LogoutServiceCallback() {
            @Override
            public void onSuccess() {
                clearLocalSession(appContext, callback);
            }

            @Override
            public void onFail() {
                LogUtils.d(TAG, "El servidor no cerro la sesion, se cierra localmente");
                clearLocalSession(appContext, callback);
            }

            @Override
            public void onFailNetwork() {
                LogUtils.d(TAG, "Sin red para cerrar la sesion, se cierra localmente");
                clearLocalSession(appContext, callback);
            }
        });
    }

    private static void clearLocalSession(Context context, LogoutCallback callback) {
        try {
            IxdebexUtils.clearSession(context);
        } catch (Exception e) {
            LogUtils.e(TAG, "No se pudo limpiar la sesion local: " + e.getMessage(), e);
            callback.onLogoutFail();
            return;
        }
        callback.onLogoutSuccess();
    }
}
