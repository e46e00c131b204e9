package cl.com.ixdebex.ticketrestaurant.fragments;

import android.content.DialogInterface;

/**
 * One dismiss listener class serves two dialogs of the fragment. The construction index picks
 * which handler receives the dismissed dialog.
 */
public final class BalanceTransferFromDismissListener implements DialogInterface.OnDismissListener {
    public final int index;
    public final BalanceTransferFromFragment fragment;

    public BalanceTransferFromDismissListener(BalanceTransferFromFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.index;
        BalanceTransferFromFragment fragment = this.fragment;
        // Index 0 runs onFirstDismiss. Every other value, including negative ones, runs
        // onSecondDismiss.
        switch (i) {
            case 0:
                BalanceTransferFromFragment.onFirstDismiss(fragment, dialogInterface);
                return;
            default:
                BalanceTransferFromFragment.onSecondDismiss(fragment, dialogInterface);
                return;
        }
    }
}
