/*
 * Forwards a click to one of three static handlers of ChangePassFragment, passing the stored
 * fragment and the clicked view; the index given at construction selects which one runs.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.view.View;

public final class ChangePassClickListener implements View.OnClickListener {
    /**
     * Final, so reaching all three handlers takes three instances built with different indexes.
     */
    public final int index;
    public final ChangePassFragment fragment;

    public ChangePassClickListener(ChangePassFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 runs onBackClick and 1 runs onChangeClick. Any other value, including 7 or -1, runs
        // onResetClick.
        switch (index) {
            case 0:
                ChangePassFragment.onBackClick(fragment, view);
                return;
            case 1:
                ChangePassFragment.onChangeClick(fragment, view);
                return;
            default:
                ChangePassFragment.onResetClick(fragment, view);
                return;
        }
    }
}
