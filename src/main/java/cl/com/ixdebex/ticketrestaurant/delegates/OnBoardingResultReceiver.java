package cl.com.ixdebex.ticketrestaurant.delegates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cl.calbemex.android.utils.LogUtils;

/**
 * Receptor del resultado de un modulo lanzado desde el home; el modo indica cual.
 */
public final class OnBoardingResultReceiver extends BroadcastReceiver {

    private static final int ONBOARDING = 2;

    public final Object owner;
    public final int mode;

    public OnBoardingResultReceiver(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * Modo 2: resultado del onboarding ("receiverFilterOnBoarding"). Se recibe una sola vez, asi
     * que el receptor se da de baja. Un onboarding sin terminar se informa como cancelado.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case ONBOARDING:
            default:
                context.getApplicationContext().unregisterReceiver(this);
                AuthLogoutCallbacks callbacks = (AuthLogoutCallbacks) owner;
                if (intent.getBooleanExtra("EXTRA_RESULT", false)) {
                    LogUtils.d("Home", "OnBoarding finalizado");
                } else {
                    callbacks.onAuthCanceled();
                }
                break;
        }
    }
}
