/*
 * Forwards a click to one of four static LoginFragment handlers, chosen by the index fixed at
 * construction, so one class can serve several buttons.
 */
package cl.calbemex.beneficiarios.login.fragment;

import android.view.View;

// Routes clicks on the login buttons to the fragment's handlers by button index
public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0, 1 and 2 are matched explicitly; any other index, negatives included, reaches
        // onTnpClick.
        switch (action) {
            case 0:
                LoginFragment.onSignInClick(fragment, view);
                return;
            case 1:
                LoginFragment.onRecoveryClick(fragment, view);
                return;
            case 2:
                LoginFragment.onLogInClick(fragment, view);
                return;
            default:
                LoginFragment.onTnpClick(fragment, view);
                return;
        }
    }
}
