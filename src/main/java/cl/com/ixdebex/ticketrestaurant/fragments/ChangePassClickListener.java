package cl.com.ixdebex.ticketrestaurant.fragments;

import android.view.View;

/**
 * One listener class serves three buttons of the fragment; the construction index picks the
 * handler.
 */
public final class ChangePassClickListener implements View.OnClickListener {
    public final int index;
    public final ChangePassFragment fragment;

    public ChangePassClickListener(ChangePassFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        ChangePassFragment fragment = this.fragment;
        // 0 runs onFirstClick and 1 runs onSecondClick. Any other value, including 7 or -1, runs
        // onThirdClick.
        switch (i) {
            case 0:
                ChangePassFragment.onFirstClick(fragment, view);
                return;
            case 1:
                ChangePassFragment.onSecondClick(fragment, view);
                return;
            default:
                ChangePassFragment.onThirdClick(fragment, view);
                return;
        }
    }
}
