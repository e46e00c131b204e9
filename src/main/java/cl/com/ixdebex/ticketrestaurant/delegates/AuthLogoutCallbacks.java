/*
 * Handles the home screen's notices for PIN authentication, remote configuration loading and
 * logout, acting through the shared HomeDelegate. A successful authentication sets one pending
 * flag, chosen by mode. It then asks IxdebexUtils.checkRefreshToken for a session check, and that
 * check acts on the flag through SessionRefreshCallback.doContinue. A successful configuration
 * load stores the URL list, which that same class reads back later. Both remote logout outcomes
 * end in presenter.performLogout, and a successful local logout clears the session and returns to
 * the splash screen.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.login.interfaces.LogoutCallback;
import cl.calbemex.beneficiarios.mfa.interfaces.MFAuthCallback;
import cl.calbemex.beneficiarios.services.callbacks.ConfigServiceCallback;
import cl.calbemex.mobile.checkout.dto.AuthenticateResponse;
import cl.calbemex.mobile.checkout.dto.LogoutResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.AuthenticateNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.LogoutNotifiable;

import auth.AuthenticationManager;

import java.util.List;

public final class AuthLogoutCallbacks
        implements AuthenticateNotifiable, ConfigServiceCallback, LogoutNotifiable, LogoutCallback, MFAuthCallback {
    /**
     * Shared HomeDelegate; every callback here reads its activity or changes its pending flags and
     * navigation.
     */
    public final HomeDelegate presenter;
    /**
     * Set once per instance, so each action that must follow a successful PIN authentication needs
     * its own AuthLogoutCallbacks.
     */
    public final int mode;

    public AuthLogoutCallbacks(HomeDelegate presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public void onAuthCanceled() {
        LogUtils.e("Home", "onAuthCanceld - Authentication canceled by user");
    }

    @Override
    public void onAuthError() {
        LogUtils.e("Home", "onAuthError - Error during authentication");
    }

    @Override
    public void onAuthSuccess() {
        HomeActivity activity = presenter.activity;
        // Both preferences are written before startOnBoarding, so anything it starts already sees
        // the authenticated state.
        IxdebexUtils.saveAuthenticated(activity, true);
        Preferences.savePreferenceBoolean(activity, "isShowMFA", true);

        presenter.startOnBoarding();
    }

    @Override
    public void onConfigFail() {
        LogUtils.d("Home", "Fallo la obtencion de las URL responsivas");
        ModuleAnalytics.getInstance().logEvent(EventEnum.CRASH_GET_URLS);
    }

    @Override
    public void onConfigSuccess(List configList) {
        Preferences.getInstance("ixdebexPreferences");
        // The list is stored as JSON under "urls", and SessionRefreshCallback.doContinue parses it
        // back to find the DATOS_PERSONALES and CAMBIO_CLAVE_TARJETA entries.
        Preferences.savePreferenceString(presenter.activity, "urls", IxdebexUtils.getConfigJSON(configList));
    }

    @Override
    public void onFail(LogoutResponse logoutResponse) {
        LogUtils.e("Home", "No se pudo realizar Logout PinApp ");
        // The response code is logged as the failure reason. The local logout then runs anyway,
        // just as onSuccess(LogoutResponse) does, so the user is logged out whatever the server
        // answers.
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_LOGOUT_FAIL, logoutResponse.getCode());
        presenter.performLogout();
    }

    @Override
    public void onLogoutFail() {
        LogUtils.d("Home", "logout local fallido");
    }

    @Override
    public void onLogoutSuccess() {
        try {
            // The static session is cleared before the splash restart. The catch also restarts the
            // splash, so the user leaves the home screen even if either step throws.
            AuthenticationManager.session = null;
            HomeDelegate.restartSplash(presenter);
        } catch (Exception e) {
            LogUtils.d("Home", "Ocurrio un error en logout");
            HomeDelegate.restartSplash(presenter);
        }
    }

    @Override
    public void onSuccess(AuthenticateResponse authenticateResponse) {
        // 0 sets pendingMyData and 1 sets pendingCardPasswordChange; any other value sets pendingPayCode.
        // SessionRefreshCallback.doContinue reads these flags to open the personal-data page, the
        // card password page or the pay code fragment.
        switch (mode) {
            case 0:
                presenter.pendingMyData = true;
                break;
            case 1:
                presenter.pendingCardPasswordChange = true;
                break;
            default:
                presenter.pendingPayCode = true;
        }
        // The PIN prompt is a dialog, so HomeActivity does not pass through onResume after it;
        // the same session check runs now to act on the flag just set.
        IxdebexUtils.checkRefreshToken(presenter.activity, new SessionRefreshCallback(presenter));
    }

    @Override
    public void onFail(AuthenticateResponse authenticateResponse) {
        // Every mode shows the blocked dialog with the failed response and sets no pending flag,
        // so no deferred action runs afterwards.
        switch (mode) {
            case 0:
                HomeDelegate.showBlockedDialog(presenter, authenticateResponse);
                return;
            case 1:
                HomeDelegate.showBlockedDialog(presenter, authenticateResponse);
                return;
            default:
                HomeDelegate.showBlockedDialog(presenter, authenticateResponse);
        }
    }

    @Override
    public void onSuccess(LogoutResponse logoutResponse) {
        presenter.performLogout();
    }

}
