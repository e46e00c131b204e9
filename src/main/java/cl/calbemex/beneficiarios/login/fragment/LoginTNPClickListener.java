/*
 * Forwards a click to LoginTNPFragment's info or login handler, chosen by the index fixed at
 * construction.
 */
package cl.calbemex.beneficiarios.login.fragment;

import android.view.View;

// Routes clicks on the TNP info and login buttons to the fragment's handlers
public final class LoginTNPClickListener implements View.OnClickListener {
    public final int action;
    public final LoginTNPFragment fragment;

    public LoginTNPClickListener(LoginTNPFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LoginTNPFragment.onInfoClicked(this.fragment, view);
                return;
            // Every index other than 0, not only 1, triggers the login handler.
            default:
                LoginTNPFragment.onLoginClicked(this.fragment, view);
                return;
        }
    }
}
