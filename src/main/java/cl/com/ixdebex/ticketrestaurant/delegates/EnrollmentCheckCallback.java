package cl.com.ixdebex.ticketrestaurant.delegates;

import android.app.Activity;

import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.interfaces.IlcatCheckCallback;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;

import presenters.BasePresenter;
import support.EjectUserRunnable;

/**
 * Esta clase implementa el callback que responde el resultado
 * de la verificación de enrolamiento en predeterminado
 * intervalo de tiempo.
 */

public class EnrollmentCheckCallback implements IlcatCheckCallback {

    public final BasePresenter basePresenter;
    public final Activity activity;

    public EnrollmentCheckCallback(BasePresenter basePresenter, Activity activity) {
        this.basePresenter = basePresenter;
        this.activity = activity;
    }

    /**
     * Callback que se invoca cuando el dispositivo
     * <p>
     * se encuentra enrolado en la plataforma
     */
    @Override
    public void doContinue() {
        // Records when the enrollment check last succeeded.
        IxdebexUtils.saveCheckIsEnrolledTimestamp(this.activity, System.currentTimeMillis());
        LogUtils.d("BasePresenter", "Dispositivo enrolado, continuar...");
    }

    /**
     * Callback que se invoca cuando el dispositivo
     * <p>
     * NO se encuentra enrolado en la plataforma
     * , por lo cual debiera realizar Logout PinApp
     */
    @Override
    public void ejectUser() {
        LogUtils.d("BasePresenter", "Dispositivo no enrolado, cerrar sesión...");
        // This is posted with runOnUiThread because the callback makes no promise about its
        // thread, and the eject flow touches the UI.
        this.activity.runOnUiThread(new EjectUserRunnable(5, this, this.activity));
    }
}
