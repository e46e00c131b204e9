package listeners;

import android.content.Intent;
import android.view.View;

import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.com.ixdebex.ticketrestaurant.onboarding.OnBoardingActivity;
import cl.com.ixdebex.ticketrestaurant.onboarding.OnBoardingFlow;

/**
 * Clicks de un flujo de pantallas; el modo indica la accion.
 */
public final class FlowClickListener implements View.OnClickListener {

    public final Object flow;
    public final int mode;

    private static final int ONBOARDING_GO_HOME = 3;

    public FlowClickListener(Object flow, int mode) {
        this.flow = flow;
        this.mode = mode;
    }

    /**
     * Modo 3: ir al home al final del onboarding. Marca el onboarding como hecho, avisa el
     * resultado al home con receiverFilterOnBoarding y cierra la pantalla.
     */
    @Override
    public void onClick(View view) {
        switch (mode) {
            case ONBOARDING_GO_HOME:
            default:
                OnBoardingActivity activity = ((OnBoardingFlow) flow).activity;
                LogUtils.d("OnBoarding", "OnBoarding finalizado, ir al home");
                IxdebexUtils.saveOnBoard(activity, true);
                Intent intent = new Intent("receiverFilterOnBoarding");
                intent.putExtra("EXTRA_RESULT", true);
                AndroidUtils.sendIntent(activity, intent);
                activity.finish();
                break;
        }
    }
}
