/*
 * Forwards a dialog dismissal to a static handler of BalanceTransferFromFragment, passing the
 * stored fragment and the dismissed DialogInterface; the constructor's index decides which of two
 * handlers runs.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.content.DialogInterface;

public final class BalanceTransferFromDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Final, so the listener calls the same dismiss handler for every dismissal it receives.
     */
    public final int index;
    public final BalanceTransferFromFragment fragment;

    public BalanceTransferFromDismissListener(BalanceTransferFromFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Index 0 runs onErrorDialogDismiss. Every other value, including negative ones, runs
        // onNoCardDialogDismiss.
        switch (index) {
            case 0:
                BalanceTransferFromFragment.onErrorDialogDismiss(fragment, dialogInterface);
                return;
            default:
                BalanceTransferFromFragment.onNoCardDialogDismiss(fragment, dialogInterface);
                return;
        }
    }
}
