/*
 * Forwards a focus change to one of two static LoginFragment handlers, chosen by the index fixed
 * at construction, so one class serves both fields.
 */
package cl.calbemex.beneficiarios.login.fragment;

import android.view.View;

// Routes focus changes of the login fields to the fragment's handlers by field index
public final class LoginFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final LoginFragment fragment;

    public LoginFocusListener(LoginFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (action) {
            case 0:
                LoginFragment.onPassFocusChange(fragment, view, hasFocus);
                return;
            // Any index other than 0 goes to the RUT handler, not only 1.
            default:
                LoginFragment.onRutFocusChange(fragment, view, hasFocus);
                return;
        }
    }
}
