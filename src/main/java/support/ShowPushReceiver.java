package support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;

/**
 * Receptor de avisos locales; el modo indica a quien se entregan.
 */
public final class ShowPushReceiver extends BroadcastReceiver {

    /**
     * Extras del aviso "receiverFilterShowPush".
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    private static final int HOME_ALERT = 1;

    public final Object owner;
    public final int mode;

    public ShowPushReceiver(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * Modo 1: muestra la notificacion recibida como alerta en el home.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case HOME_ALERT:
            default:
                ((HomeActivity) owner).showAlert(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_MESSAGE));
                break;
        }
    }
}
