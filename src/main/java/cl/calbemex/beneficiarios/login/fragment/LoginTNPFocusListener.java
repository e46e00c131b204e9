/*
 * Forwards a focus change to one of three static LoginTNPFragment handlers, chosen by the index
 * the fragment passes when it attaches the listener: card, PIN or repeated PIN.
 */
package cl.calbemex.beneficiarios.login.fragment;

import android.view.View;

// Routes focus changes of the TNP login fields to the fragment's handlers by field index
public final class LoginTNPFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final LoginTNPFragment fragment;

    public LoginTNPFocusListener(LoginTNPFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.action) {
            case 0:
                LoginTNPFragment.onCardFocusChanged(this.fragment, view, hasFocus);
                return;
            case 1:
                LoginTNPFragment.onPinFocusChanged(this.fragment, view, hasFocus);
                return;
            // Every index above 1 or below 0 is treated as the repeated PIN field, so the
            // fragment's index 2 lands here.
            default:
                LoginTNPFragment.onPinRepeatFocusChanged(this.fragment, view, hasFocus);
                return;
        }
    }
}
