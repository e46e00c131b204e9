package cl.com.ixdebex.ticketrestaurant.fragments;

import android.view.View;

/**
 * One listener class serves two buttons of the fragment; the index given at construction picks the
 * handler.
 */
public final class BalanceTransferFromClickListener implements View.OnClickListener {
    public final int index;
    public final BalanceTransferFromFragment fragment;

    public BalanceTransferFromClickListener(BalanceTransferFromFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        BalanceTransferFromFragment fragment = this.fragment;
        // Index 0 runs onFirstClick. Every other value, including negative ones, runs
        // onSecondClick.
        switch (i) {
            case 0:
                BalanceTransferFromFragment.onFirstClick(fragment, view);
                return;
            default:
                BalanceTransferFromFragment.onSecondClick(fragment, view);
                return;
        }
    }
}
