/*
 * Forwards a click to one of two static handlers of PCCAddAmountFragment, passing the stored
 * fragment, the stored handler object and the clicked view.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.view.View;

public final class PCCAddAmountDelegateClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Passed through unchanged to whichever handler runs.
     */
    public final d4.e_2 handler;
    public final PCCAddAmountFragment fragment;

    public PCCAddAmountDelegateClickListener(PCCAddAmountFragment fragment, d4.e_2 handler, int index) {
        this.index = index;
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        d4.e_2 handler = this.handler;
        PCCAddAmountFragment fragment = this.fragment;
        // 0 runs onFirstHandlerClick; any other value, negative ones included, runs
        // onSecondHandlerClick, both receiving the same handler.
        switch (i) {
            case 0:
                PCCAddAmountFragment.onFirstHandlerClick(fragment, handler, view);
                return;
            default:
                PCCAddAmountFragment.onSecondHandlerClick(fragment, handler, view);
                return;
        }
    }
}
