/*
 * Handles logout results for a BasePresenter and its Activity in two stages. The server logout
 * leads to sessionManager.performLogout(activity) whether it succeeds or fails. The local logout
 * result then decides whether the Activity is finished.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.app.Activity;

import auth.AuthenticationManager;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.login.interfaces.LogoutCallback;
import cl.calbemex.mobile.checkout.dto.LogoutResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.LogoutNotifiable;

import presenters.BasePresenter;

public final class LogoutResultHandler implements LogoutNotifiable, LogoutCallback {

    public final BasePresenter sessionManager;
    public final Activity activity;

    public LogoutResultHandler(BasePresenter sessionManager, Activity activity) {
        this.sessionManager = sessionManager;
        this.activity = activity;
    }

    @Override
    public void onFail(LogoutResponse response) {
        LogUtils.e("BasePresenter", "No se pudo realizar Logout PinApp ");
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_LOGOUT_FAIL, response.getCode());
        // The failure code goes to analytics, but it does not stop the local logout.
        sessionManager.performLogout(activity);
    }

    @Override
    public void onSuccess(LogoutResponse response) {
        sessionManager.performLogout(activity);
    }


    @Override
    public void onLogoutSuccess() {
        try {
            AuthenticationManager.session = null;
            // The catch calls finishLogout too, so the Activity is still finished if an earlier
            // step throws.
            BasePresenter.finishLogout(activity);
        } catch (Exception e) {
            LogUtils.d("BasePresenter", "Ocurrio un error en logout");
            BasePresenter.finishLogout(activity);
        }
    }

    @Override
    public void onLogoutFail() {
        // A failed local logout is only logged, and this handler leaves the session and the
        // Activity unchanged.
        LogUtils.d("BasePresenter", "logout local fallido");
    }
}
