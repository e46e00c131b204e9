/*
 * Handles the card login. doLogin builds a request from the card number, pin and verification code
 * and sends it through the shared services module. Errors go back to the fragment, as its
 * LoginTNPCallback, in the form of message strings. A success saves the account id, tokens and
 * flags, then asks the host activity, as LoginNavigationCallback, to show the success screen. Each
 * result handler does nothing once the fragment has no activity.
 */
package cl.calbemex.beneficiarios.login.delegates;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.login.LoginTNPCallback;
import cl.calbemex.beneficiarios.login.fragment.LoginTNPFragment;
import cl.calbemex.beneficiarios.login.interfaces.LoginNavigationCallback;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.dto.LoginTNPDTO;
import cl.calbemex.beneficiarios.services.dto.LoginTNPRequestDTO;
import cl.calbemex.beneficiarios.services.dto.LoginTNPResponseDTO;

import resources.LoginStrings;

import java.util.Date;

public class LoginTNPFragmentDelegate {

    private static final String TAG = "LoginTNPFragmentDelegate";

    private LoginTNPFragment view;
    private LoginTNPCallback callback;
    private LoginNavigationCallback callbackLoginNavigation;

    public LoginTNPFragmentDelegate(LoginTNPFragment fragment) {
        this.view = fragment;
        // The fragment itself receives the error messages.
        this.callback = fragment;
        // This is read at construction. It is null if the fragment is not yet attached, and the
        // cast throws a ClassCastException if the host does not implement LoginNavigationCallback.
        this.callbackLoginNavigation = (LoginNavigationCallback) fragment.getActivity();
    }

    public void doLogin(String card, String pin, String recoveryPin) {

        final LoginTNPRequestDTO request;

        try {
            // A SecurityException thrown between here and the service call lands in the outer
            // catch, so no request is sent if it happens first.
            SecureStorage.getInstance(view.getActivity(), "ixdebexPreferences");

            request = new LoginTNPRequestDTO();
            request.setCardNumber(card);
            request.setPin(pin);
            // recoveryPin is sent in the request's verification-code field.
            request.setVerificationCode(recoveryPin);

            String appVersion = AndroidUtils.getAppVersion(view.getActivity());

            ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig(appVersion));

            // The fully qualified name picks the services-layer callback type, which is separate
            // from the login package's LoginTNPCallback held in callback.
            ModuleIxdebexServices.getInstance().performLoginTNP(request, new cl.calbemex.beneficiarios.services.callbacks.LoginTNPCallback() {

                @Override
                public void onFail(LoginTNPResponseDTO response) {
                    // Like onSuccess, nothing is shown once the fragment is detached.
                    if (view.getActivity() == null) {
                        return;
                    }
                    // The server's description is preferred. A null response or a blank
                    // description falls back to the generic no-success message.
                    if (response != null && !GenericUtils.isBlank(response.getDescription())) {
                        callback.onServiceError(response.getDescription());
                    } else {
                        callback.onServiceError(view.getString(LoginStrings.login_tnp_fail_no_success));
                    }
                }

                @Override
                public void onFailNetwork() {
                    if (view.getActivity() == null) {
                        return;
                    }
                    callback.onServiceError(view.getString(R.string.banner_nointernet_text));
                }

                @Override
                public void onSuccess(LoginTNPDTO success) {
                    if (view.getActivity() != null) {
                        try {
                            // isTNP is written first, so it stays true even if a later write
                            // throws and the error branch runs.
                            Preferences.savePreferenceBoolean(view.getActivity(), "isTNP", true);

                            final String idUsuario = success.getAccountId();
                            final String token = success.getMobileCheckoutToken();

                            final SecureStorage ss = SecureStorage.getInstance(view.getActivity(), "ixdebexPreferences");

                            // Only the account id and checkout token go to SecureStorage here;
                            // unlike the password flow, no password is stored.
                            ss.setValueSecureStorage(view.getActivity(), "keyUser", idUsuario);
                            ss.setValueSecureStorage(view.getActivity(), "checkoutToken", token);

                            Preferences.savePreferenceString(view.getActivity(), "userIdentifier", idUsuario);
                            Preferences.savePreferenceLong(view.getActivity(), "userTimeLogin", new Date().getTime());

                            // The access token, refresh token and expiry go to plain preferences
                            // under their own keys.
                            Preferences.savePreferenceString(view.getActivity(), "kongAccessToken", success.getAccessToken());
                            Preferences.savePreferenceString(view.getActivity(), "kongRefreshToken", success.getRefreshToken());
                            Preferences.savePreferenceInt(view.getActivity(), "kongExpireIn", success.getExpireIn());

                            Preferences.savePreferenceBoolean(view.getActivity(), "isShowMFA", true);

                            // Navigation comes last, after every value is saved. An exception
                            // before this point keeps the user on the card screen with an error
                            // message.
                            callbackLoginNavigation.performLoginSuccessTPN();
                        } catch (Exception e) {
                            LogUtils.e(TAG, "Error de seguridad : " + e.getMessage(), e);
                            callback.onServiceError(view.getString(LoginStrings.login_tnp_fail_no_success));
                        }
                    }
                }
            });
        } catch (final SecurityException se) {
            ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_LOGIN_TNP_SS);
            LogUtils.e(TAG, "Error de seguridad : " + se.getMessage(), se);
            callback.onServiceError(view.getString(LoginStrings.login_fail_security));
        }
    }
}
