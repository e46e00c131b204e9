/*
 * Handles the continue action on the card-login success screen by telling the host activity to
 * finish with a successful result.
 */
package cl.calbemex.beneficiarios.login.delegates;

import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.login.fragment.LoginTNPSuccessFragment;
import cl.calbemex.beneficiarios.login.interfaces.LoginNavigationCallback;

import resources.LoginStrings;

public class LoginTNPSuccessFragmentDelegate {

    public static String TAG = "LoginTNPSuccessFragmentDelegate";

    private LoginTNPSuccessFragment view;
    private LoginNavigationCallback callback;

    public LoginTNPSuccessFragmentDelegate(LoginTNPSuccessFragment fragment) {
        this.view = fragment;
        // The cast runs at construction, so a host that is not a LoginNavigationCallback throws
        // here.
        callback = (LoginNavigationCallback) fragment.getActivity();
    }

    public void doContinue() {
        // Any exception while finishing is caught and shown on the fragment as an error message.
        try {
            callback.notifyFinishOperation(true);
        } catch (final Exception e) {
            LogUtils.e(TAG, "Error de seguridad al guardar keys: " + e.getMessage(), e);
            view.showStatusError(view.getString(LoginStrings.login_fail_security_crypto));
        }
    }
}
