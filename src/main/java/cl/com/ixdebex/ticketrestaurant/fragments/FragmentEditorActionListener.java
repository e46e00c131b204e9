/*
 * Forwards an editor action from a TextView to the static handleEditorAction of one of three
 * fragment classes, picked by the index, and returns that handler's boolean as this listener's
 * result.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cl.calbemex.beneficiarios.login.fragment.LoginFragment;
import cl.calbemex.beneficiarios.mfa.fragments.MFAuthFragment;

public final class FragmentEditorActionListener implements TextView.OnEditorActionListener {
    public final int index;
    /**
     * Held as a plain Fragment and cast only when an action arrives, so it must be an instance of
     * the class the index selects or the cast throws ClassCastException.
     */
    public final Fragment fragment;

    public FragmentEditorActionListener(Fragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int index = this.index;
        Fragment fragment = this.fragment;
        switch (index) {
            case 0:
                return BalanceTransferToFragment.handleEditorAction((BalanceTransferToFragment) fragment, textView, i, keyEvent);
            case 1:
                return LoginFragment.handleEditorAction((LoginFragment) fragment, textView, i, keyEvent);
            default:
                return MFAuthFragment.handleEditorAction((MFAuthFragment) fragment, textView, i, keyEvent);
        }
    }
}
