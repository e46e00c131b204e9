package cl.com.ixdebex.ticketrestaurant.fragments;

import android.view.View;

/**
 * One listener class serves two buttons of the fragment; the index given at construction picks the
 * handler.
 */
public final class BalanceTransferVoucherClickListener implements View.OnClickListener {
    public final int index;
    public final BalanceTransferVoucherFragment fragment;

    public BalanceTransferVoucherClickListener(BalanceTransferVoucherFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        BalanceTransferVoucherFragment fragment = this.fragment;
        // Index 0 runs onFirstClick. Every other value, including negative ones, runs
        // onSecondClick.
        switch (i) {
            case 0:
                BalanceTransferVoucherFragment.onFirstClick(fragment, view);
                return;
            default:
                BalanceTransferVoucherFragment.onSecondClick(fragment, view);
                return;
        }
    }
}
