package cl.com.ixdebex.ticketrestaurant.activities;

import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.ixdebex.modulewalkthrough.WalkthroughCallback;
import cl.com.ixdebex.ticketrestaurant.delegates.SplashConfigLoader;

/**
 * Fin del walkthrough lanzado desde una activity; el modo indica como se sigue.
 */
public final class SplashWalkthroughCallback implements WalkthroughCallback {

    private static final int SPLASH_CONFIG = 3;

    public final Object owner;
    public final int mode;

    public SplashWalkthroughCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * Modo 3: primer inicio desde el splash; terminado el walkthrough se carga la configuracion y
     * sigue el inicio normal.
     */
    @Override
    public void onWalkthroughFinished() {
        switch (mode) {
            case SPLASH_CONFIG:
            default:
                LogUtils.d("Splash", "Walkthrough finalizado, se carga la configuracion");
                ((SplashConfigLoader) owner).loadConfig();
                break;
        }
    }
}
