package listeners;

import android.view.View;

import cl.com.ixdebex.ticketrestaurant.onboarding.OnBoardingActivity;
import cl.com.ixdebex.ticketrestaurant.onboarding.OnBoardingFlow;

/**
 * Clicks que se delegan a un metodo estatico de la pantalla; el modo indica cual.
 */
public final class DelegateClickListener implements View.OnClickListener {

    public final int mode;
    public final Object owner;
    public final Object delegate;

    private static final int ONBOARDING_START = 1;

    public DelegateClickListener(int mode, Object owner, Object delegate) {
        this.mode = mode;
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * Modo 1: boton iniciar del onboarding.
     */
    @Override
    public void onClick(View view) {
        switch (mode) {
            case ONBOARDING_START:
            default:
                OnBoardingActivity.onStartButtonClick((OnBoardingActivity) owner, (OnBoardingFlow) delegate, view);
                break;
        }
    }
}
