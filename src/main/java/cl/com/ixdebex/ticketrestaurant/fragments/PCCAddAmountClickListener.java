/*
 * Forwards a click to one of five static handlers of PCCAddAmountFragment with the stored fragment
 * and the clicked view; the constructor's index selects the handler.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.view.View;

public final class PCCAddAmountClickListener implements View.OnClickListener {
    public final int index;
    public final PCCAddAmountFragment fragment;

    public PCCAddAmountClickListener(PCCAddAmountFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        PCCAddAmountFragment fragment = this.fragment;
        // 0 to 3 run the first to fourth handlers, for example 2 runs onThirdClick; every other
        // value, such as 4, 9 or -1, falls through to onFifthClick.
        switch (i) {
            case 0:
                PCCAddAmountFragment.onFirstClick(fragment, view);
                return;
            case 1:
                PCCAddAmountFragment.onSecondClick(fragment, view);
                return;
            case 2:
                PCCAddAmountFragment.onThirdClick(fragment, view);
                return;
            case 3:
                PCCAddAmountFragment.onFourthClick(fragment, view);
                return;
            default:
                PCCAddAmountFragment.onFifthClick(fragment, view);
                return;
        }
    }
}
