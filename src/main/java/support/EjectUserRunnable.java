package support;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.widgets.IxdebexDialog;
import cl.com.ixdebex.ticketrestaurant.delegates.EnrollmentCheckCallback;
import cl.com.ixdebex.ticketrestaurant.delegates.LogoutDismissListener;

/**
 * Pasos de expulsion del usuario que corren en el hilo de la interfaz; el modo indica cual.
 */
public final class EjectUserRunnable implements Runnable {

    private static final int ENROLLMENT_EJECT = 5;

    public final int mode;
    public final Object owner;
    public final Object target;

    public EjectUserRunnable(int mode, Object owner, Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    /**
     * Modo 5: el dispositivo ya no esta enrolado. Muestra el dialogo de sesion expirada; al
     * cerrarse, LogoutDismissListener cierra la sesion PinApp y la local.
     */
    @Override
    public void run() {
        switch (mode) {
            case ENROLLMENT_EJECT:
            default:
                Activity activity = (Activity) target;
                showEjectDialog(activity, new LogoutDismissListener((EnrollmentCheckCallback) owner, activity));
                break;
        }
    }

    /**
     * The "session expired" dialog of a device that ILCAT no longer knows; the listener ends the
     * session once it closes. Nothing shows when the activity is already closing.
     */
    public static void showEjectDialog(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        if (activity.isFinishing()) {
            return;
        }
        ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_TNP_EJECT);
        String title = activity.getString(R.string.dialog_tnp_eject_user_title);
        String message = activity.getString(R.string.sesion_expire);
        Drawable icon = ContextCompat.getDrawable(activity, R.drawable.clave);
        Dialog dialog = new IxdebexDialog(activity, title, message, null, null, null, icon, false);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }
}
