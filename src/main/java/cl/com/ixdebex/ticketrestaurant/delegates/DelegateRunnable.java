package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.login.LoginModule;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.activities.SplashActivity;

import support.EjectUserRunnable;

/**
 * Pasos que los delegates dejan para despues en el hilo principal; el modo indica cual.
 */
public final class DelegateRunnable implements Runnable {

    private static final int ILCAT_EJECT = 7;
    private static final int SPLASH_ROUTER = 8;

    public final Object owner;
    public final int mode;

    public DelegateRunnable(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case ILCAT_EJECT:
                showIlcatEjectDialog((IlcatCheckHandler) owner);
                break;
            case SPLASH_ROUTER:
            default:
                routeFromSplash((SplashConfigLoader) owner);
                break;
        }
    }

    /**
     * Modo 7: ILCAT ya no reconoce el dispositivo. Muestra el dialogo de sesion expirada; al
     * cerrarse, DialogDismissListener (modo 1) cierra la sesion PinApp.
     */
    private static void showIlcatEjectDialog(IlcatCheckHandler handler) {
        HomeActivity activity = handler.presenter.activity;
        EjectUserRunnable.showEjectDialog(activity, new DialogDismissListener(handler, 1));
    }

    /**
     * Modo 8: terminada la espera del splash, un usuario sin sesion va al login y uno logeado al
     * home. Si el splash ya se cerro no hace nada.
     */
    private static void routeFromSplash(SplashConfigLoader loader) {
        SplashActivity activity = loader.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!IxdebexUtils.isLogged(activity)) {
            LogUtils.d("Splash", "Usuario sin sesion, se inicia el login");
            LoginModule.performLogin(activity, new SplashCallback(loader));
        } else {
            LogUtils.d("Splash", "Usuario logeado, directo al home");
            activity.goToHome();
        }
    }
}
