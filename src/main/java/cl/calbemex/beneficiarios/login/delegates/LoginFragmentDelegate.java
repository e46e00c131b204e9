/*
 * Handles the password login form. It reads the identifier and password from the fragment, sends
 * them through the shared services module and, on success, saves credentials and session data
 * before telling the host activity to finish with true. The constructor loads the recovery and
 * sign-up URLs and takes the activity as the navigation callback, but only if the fragment is
 * already attached; otherwise both stay null. The remaining public methods forward to that
 * callback or ask for the notification permission. Errors are shown on the fragment through
 * showStatusError.
 */
package cl.calbemex.beneficiarios.login.delegates;

import android.os.Build;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.login.activities.LoginActivity;
import cl.calbemex.beneficiarios.login.fragment.LoginFragment;
import cl.calbemex.beneficiarios.login.interfaces.LoginNavigationCallback;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.callbacks.LoginV2MFAuthServiceCallback;
import cl.calbemex.beneficiarios.services.dto.LoginRequestDTO;
import cl.calbemex.beneficiarios.services.dto.LoginV2MFAuthResponseDTO;

import com.google.gson.Gson;

import resources.LoginStrings;

import java.util.Date;

public class LoginFragmentDelegate {

    private static String TAG = "LoginDelegate";

    private LoginFragment view;
    private LoginNavigationCallback callback;
    private String urlRecovery;
    private String urlSignIn;

    public LoginFragmentDelegate(LoginFragment fragment) {

        this.view = fragment;
        // The returned instance is not kept; the call is made only for what getInstance does on
        // its own.
        Preferences.getInstance("ixdebexPreferences");

        if (fragment.getActivity() != null) {
            urlRecovery = Preferences.getPreferenceString(view.getActivity(), "urlRecovery");
            urlSignIn = Preferences.getPreferenceString(view.getActivity(), "urlSignUp");

            // Assumes the host is a LoginActivity; any other host makes this cast throw a
            // ClassCastException.
            callback = (LoginActivity) fragment.getActivity();
        }
    }

    public void onClickLoginMFAuth() {
        LogUtils.d(TAG, "intentando realizar login V3...");

        final LoginRequestDTO request;
        String finalRut = "";
        String pass = "";
        try {
            // A SecurityException thrown anywhere from here up to the service call lands in the
            // catch below, so no request is sent if it happens first.
            SecureStorage.getInstance(view.getActivity(), "ixdebexPreferences");

            final String rut = view.getRut();
            pass = view.getPass();

            // The input is lower-cased before cleanRut. The cleaned result becomes both the
            // request name and the stored user identifier.
            finalRut = GenericUtils.cleanRut(rut.toLowerCase());

            LogUtils.d(TAG, "Rut  : [" + finalRut + "]");
            // Only a masked form of the password goes to the log.
            LogUtils.d(TAG, "Pass : [" + GenericUtils.hiddenPass(pass) + "]");

            request = new LoginRequestDTO();
            request.setName(finalRut);
            request.setPassword(pass);

            request.setRealm("ticket");

            String appVersion = AndroidUtils.getAppVersion(view.getActivity());

            // On every attempt, the services module is set up again with a config built from the
            // current app version, before the request is made.
            ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig(appVersion));

            ModuleIxdebexServices.getInstance().performLoginV2MFAuthTRT(request, new LoginV2MFAuthServiceCallback() {
                @Override
                public void onFailNetwork() {
                    // Both failure paths log only the submitted name to analytics, never the
                    // password.
                    ModuleAnalytics.getInstance().logEventWithUniqueParam(EventEnum.EVENT_LOGIN_FAIL, "USER", request.getName());
                    view.showStatusError(view.getString(R.string.banner_nointernet_text));
                }

                @Override
                public void success(LoginV2MFAuthResponseDTO response) {
                    // Hides the progress dialog before the result is stored.
                    view.hideProgressDialog();
                    processLoginMFAuthSuccess(request, response);
                }

                @Override
                public void fail() {
                    ModuleAnalytics.getInstance().logEventWithUniqueParam(EventEnum.EVENT_LOGIN_FAIL, "USER", request.getName());
                    view.showStatusError(view.getString(LoginStrings.login_fail));
                }
            });
        } catch (final SecurityException se) {
            ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_LOGIN_SS);
            LogUtils.e(TAG, "Error de seguridad : " + se.getMessage(), se);
            view.showStatusError(view.getString(LoginStrings.login_fail_security));
        }
    }

    /**
     * Saves the login result. The name, password, checkout token and the session object serialized
     * to JSON go to SecureStorage. The code-sent message, user identifier and login time in epoch
     * milliseconds go to Preferences. The activity is told to finish with true only after every
     * write succeeds. Exceptions map to messages: IllegalArgumentException to an invalid-response
     * message, NullPointerException (for example a null getResult()) to a service error, and
     * anything else to a crypto error.
     */
    private void processLoginMFAuthSuccess(LoginRequestDTO request, LoginV2MFAuthResponseDTO response) {
        if (response != null) {
            try {
                final SecureStorage ss = SecureStorage.getInstance(view.getActivity(), "ixdebexPreferences");

                ss.setValueSecureStorage(view.getActivity(), "keyUser", request.getName());
                ss.setValueSecureStorage(view.getActivity(), "keyPass", request.getPassword());

                ss.setValueSecureStorage(view.getActivity(), "checkoutToken", response.getResult().getMobileCheckoutToken());
                ss.setValueSecureStorage(view.getActivity(), "calbemexSessionToken", new Gson().toJson(response.getResult().getCalbemexSession()));

                Preferences.savePreferenceString(view.getActivity(), "IXDEBEX_MFA_CODE_SENT_MSG", response.getResult().getMessageEmailSent());

                Preferences.savePreferenceString(view.getActivity(), "userIdentifier", request.getName());
                Preferences.savePreferenceLong(view.getActivity(), "userTimeLogin", new Date().getTime());

                callback.notifyFinishOperation(true);
            } catch (final IllegalArgumentException ie) {
                LogUtils.e(TAG, "Error al guardar campo en ss" + ie.getMessage(), ie);
                view.showStatusError(view.getString(LoginStrings.login_fail_invalid_response));
            } catch (final NullPointerException ne) {
                LogUtils.e(TAG, "Response nulo, error de servicio: " + ne.getMessage(), ne);
                view.showStatusError("Error de servicio.");
            } catch (final Exception e) {
                LogUtils.e(TAG, "Error de seguridad al guardar keys: " + e.getMessage(), e);
                view.showStatusError(view.getString(LoginStrings.login_fail_security_crypto));
            }
        } else {
            // A null response skips all storage, and the exception is thrown from inside the
            // success callback.
            throw new NullPointerException("No response body.");
        }
    }

    public void onRecovery() {
        LogUtils.d(TAG, "URL Recovery : " + urlRecovery);
        // urlRecovery and callback are null when the fragment was detached at construction.
        callback.goToWebView(urlRecovery);
    }

    public void onSignIn() {
        LogUtils.d(TAG, "URL SignIn : " + urlSignIn);
        callback.goToWebView(urlSignIn);
    }

    public void performTNP() {
        callback.performLoginTPN();
    }

    /**
     * Asks for the notification permission only on TIRAMISU and later, where it is a runtime
     * permission, and only if it is not already granted. requireActivity throws when the fragment
     * is detached.
     */
    public void validateNotificationPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        if (IxdebexUtils.checkIfAlreadyHaveNotificationPermissions(view.requireActivity())) {
            return;
        }

        IxdebexUtils.requestNotificationPermissions(view.requireActivity());
    }
}
