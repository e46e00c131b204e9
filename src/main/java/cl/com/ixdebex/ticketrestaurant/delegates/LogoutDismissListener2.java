/*
 * Logs the user out through the owning HomeDelegate's activity when a dialog is dismissed. Both
 * named modes and any other value take the same path, so the mode does not change what happens.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.content.DialogInterface;

public final class LogoutDismissListener2 implements DialogInterface.OnDismissListener {

    public final int mode;
    public final HomeDelegate owner;

    public LogoutDismissListener2(HomeDelegate delegate, int mode){
        this.mode = mode;
        this.owner = delegate;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch(mode) {
            case LOGOUT:
                owner.activity.performLogOut();
                break;
            case TRY_AGAIN:
            default:
                owner.activity.performLogOut();
                break;
        }
    }

    private static final int LOGOUT = 0;
    private static final int TRY_AGAIN = 1;
}
