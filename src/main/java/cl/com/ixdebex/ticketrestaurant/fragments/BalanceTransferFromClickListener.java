/*
 * Forwards a click to a static handler of BalanceTransferFromFragment, handing over the stored
 * fragment and the clicked view; which handler runs depends only on the constructor's index.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.view.View;

public final class BalanceTransferFromClickListener implements View.OnClickListener {
    /**
     * Read on every click but never changed, as the field is final.
     */
    public final int index;
    public final BalanceTransferFromFragment fragment;

    public BalanceTransferFromClickListener(BalanceTransferFromFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 runs onBackClick. Every other value, including negative ones, runs
        // onNextClick.
        switch (index) {
            case 0:
                BalanceTransferFromFragment.onBackClick(fragment, view);
                return;
            default:
                BalanceTransferFromFragment.onNextClick(fragment, view);
                return;
        }
    }
}
