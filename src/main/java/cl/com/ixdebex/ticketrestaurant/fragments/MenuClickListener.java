/*
 * Forwards a click on a menu item to one of twenty static handlers of MenuFragment, passing the
 * stored fragment and the clicked view; the index given at construction selects the handler.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Final, so each menu entry needs its own listener instance with its own index.
     */
    public final int index;
    public final MenuFragment fragment;

    public MenuClickListener(MenuFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Copied to locals before the switch; both fields are final, so this does not affect which
        // handler runs.
        int i = this.index;
        MenuFragment fragment = this.fragment;
        // Indexes 0 to 18 map to the handler whose ordinal is the index plus one, for example 4
        // runs onFifthClick and 18 runs onNineteenthClick.
        switch (i) {
            case 0:
                MenuFragment.onFirstClick(fragment, view);
                return;
            case 1:
                MenuFragment.onSecondClick(fragment, view);
                return;
            case 2:
                MenuFragment.onThirdClick(fragment, view);
                return;
            case 3:
                MenuFragment.onFourthClick(fragment, view);
                return;
            case 4:
                MenuFragment.onFifthClick(fragment, view);
                return;
            case 5:
                MenuFragment.onSixthClick(fragment, view);
                return;
            case 6:
                MenuFragment.onSeventhClick(fragment, view);
                return;
            case 7:
                MenuFragment.onEighthClick(fragment, view);
                return;
            case 8:
                MenuFragment.onNinthClick(fragment, view);
                return;
            case 9:
                MenuFragment.onTenthClick(fragment, view);
                return;
            case 10:
                MenuFragment.onEleventhClick(fragment, view);
                return;
            case 11:
                MenuFragment.onTwelfthClick(fragment, view);
                return;
            case 12:
                MenuFragment.onThirteenthClick(fragment, view);
                return;
            case 13:
                MenuFragment.onFourteenthClick(fragment, view);
                return;
            case 14:
                MenuFragment.onFifteenthClick(fragment, view);
                return;
            case 15:
                MenuFragment.onSixteenthClick(fragment, view);
                return;
            case 16:
                MenuFragment.onSeventeenthClick(fragment, view);
                return;
            case 17:
                MenuFragment.onEighteenthClick(fragment, view);
                return;
            case 18:
                MenuFragment.onNineteenthClick(fragment, view);
                return;
            // Catches 19 and every value outside 0 to 18, including negatives and numbers above
            // 19, so a wrong index runs onTwentiethClick instead of failing.
            default:
                MenuFragment.onTwentiethClick(fragment, view);
                return;
        }
    }
}
