/*
 * Starts a logout when a failed enrollment alert is closed, using the authentication client and a
 * LogoutResultHandler for the presenter held by the given EnrollmentCheckCallback. If starting
 * that logout throws, the error is logged and reported, and the presenter's own performLogout runs
 * instead, so the session is still ended.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.app.Activity;
import android.content.DialogInterface;

import auth.AuthenticationManager;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import presenters.BasePresenter;

/**
 * Esta clase implementa el evento de cierre de los alertas
 * de verificación de enrolamiento fallido
 */

public class LogoutDismissListener implements DialogInterface.OnDismissListener {

    public final EnrollmentCheckCallback callback;
    public final Activity activity;

    public LogoutDismissListener(final EnrollmentCheckCallback callback, final Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        final BasePresenter basePresenter = this.callback.basePresenter;
        try {
            // Any exception here, including one from getInstance, goes to the fallback below.
            AuthenticationManager.getInstance(activity).client.logout(new LogoutResultHandler(basePresenter, activity));
        } catch (Exception e) {
            LogUtils.e("BasePresenter", "Hubo un error al realizar Logout PinApp: " + e.getMessage());
            ModuleAnalytics.getInstance().onError(EventEnum.EVENT_LOGOUT_FAIL, "Error al realizar logout PinApp", e);
            basePresenter.performLogout(activity);
        }
    }
}
