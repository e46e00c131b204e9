/*
 * Decides which login fragment fills the activity's container and how the activity ends. Each
 * navigation method replaces the current fragment and updates isShowLogin, which records whether
 * the plain login form is on screen. onBackPressed reads that flag to choose between going back to
 * the form and finishing. Finishing always sends a "receiverFilterLogin" broadcast with the
 * boolean result before the activity closes.
 */
package cl.calbemex.beneficiarios.login.delegates;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.beneficiarios.common.fragments.IxdebexWebViewFragment;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.login.activities.LoginActivity;
import cl.calbemex.beneficiarios.login.fragment.LoginFragment;
import cl.calbemex.beneficiarios.login.fragment.LoginTNPFragment;
import cl.calbemex.beneficiarios.login.fragment.LoginTNPSuccessFragment;

public class LoginDelegate {

    private static String TAG = "LoginDelegate";

    private LoginActivity view;
    private boolean isShowLogin;

    public LoginDelegate(LoginActivity activity) {
        this.view = activity;
        // The login form is shown at once, so the activity's viewHolder must already be set when
        // this constructor runs.
        performLogin();
    }

    /**
     * On any other screen, back returns to the form. On the form, it reports failure and closes.
     * For example, back on the card screen shows the login form, and a second back finishes with
     * false.
     */
    public void onBackPressed() {
        if (!isShowLogin) {
            isShowLogin = true;
            performLogin();
        } else {
            notifyFinishOperation(false);
        }
    }

    public void goToWebView(String uri) {
        Bundle bundle = new Bundle();
        // Both keys travel as fragment arguments; EXTRA_FROM_LOGIN is always true on this path.
        bundle.putString("EXTRA_URI", uri);
        bundle.putBoolean("EXTRA_FROM_LOGIN", true);

        Fragment fragment = new IxdebexWebViewFragment();
        fragment.setArguments(bundle);

        IxdebexUtils.replaceFragment(view, view.viewHolder, fragment);

        isShowLogin = false;
    }

    public void performLoginTPN() {
        LoginTNPFragment fragment = new LoginTNPFragment();
        IxdebexUtils.replaceFragment(view, view.viewHolder, fragment);
        isShowLogin = false;
    }

    public void performLogin() {
        LoginFragment fragment = new LoginFragment();
        IxdebexUtils.replaceFragment(view, view.viewHolder, fragment);
        isShowLogin = true;
    }

    public void notifyFinishOperation(boolean isOK) {
        // Receivers of this action read the result from EXTRA_RESULT. The broadcast goes out
        // before finish() is called.
        Intent broadcast = new Intent("receiverFilterLogin");
        broadcast.putExtra("EXTRA_RESULT", isOK);
        AndroidUtils.sendIntent(view, broadcast);
        view.finish();
    }

    public void performLoginTPNSuccess() {
        LoginTNPSuccessFragment fragment = new LoginTNPSuccessFragment();
        IxdebexUtils.replaceFragment(view, view.viewHolder, fragment);
        isShowLogin = false;
    }
}
