package presenters;

import android.app.Activity;
import android.content.Intent;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.login.LoginModule;
import cl.com.ixdebex.ticketrestaurant.activities.SplashActivity;
import cl.com.ixdebex.ticketrestaurant.delegates.EnrollmentCheckCallback;
import cl.com.ixdebex.ticketrestaurant.delegates.LogoutResultHandler;

import ilcat.IlcatCheckTask;

/**
 * Base de los presentadores del home. Al preparar cada pantalla verifica, cada cierto intervalo,
 * que el dispositivo siga enrolado en ILCAT, y concentra el cierre de sesion.
 */
public class BasePresenter {

    /**
     * Intervalo entre verificaciones de enrolamiento: 3 horas.
     */
    public static final long ENROLLED_CHECK_INTERVAL = 10800000L;

    /**
     * Prepara la pantalla que se va a mostrar. Con el usuario logeado y enrolado, y vencido el
     * intervalo desde la ultima verificacion, consulta el enrolamiento del dispositivo;
     * {@link EnrollmentCheckCallback} guarda la hora o saca al usuario.
     *
     * @param activity activity que aloja la pantalla
     */
    public final void prepareActivity(Activity activity) {
        if (activity == null || !IxdebexUtils.isLogged(activity) || !IxdebexUtils.isOnBoard(activity)) {
            return;
        }
        long lastCheck = IxdebexUtils.getCheckIsEnrolledTimestamp(activity);
        if (System.currentTimeMillis() - lastCheck < ENROLLED_CHECK_INTERVAL) {
            return;
        }
        LogUtils.d("BasePresenter", "Verificando enrolamiento del dispositivo...");
        Preferences.getInstance("ixdebexPreferences");
        String userId = Preferences.getPreferenceString(activity, "userIdentifier");
        new IlcatCheckTask(activity, new EnrollmentCheckCallback(this, activity)).execute(userId);
    }

    /**
     * Cierra la sesion en la API y la local, y luego vuelve al splash.
     *
     * @param activity activity que se cierra al terminar
     */
    public final void performLogout(Activity activity) {
        LoginModule.performApiLogout(activity.getApplicationContext(), new LogoutResultHandler(this, activity));
    }

    /**
     * Reinicia el splash como redireccion, limpiando la tarea, y cierra la activity.
     *
     * @param activity activity actual
     */
    public static void finishLogout(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXTRA_IS_REDIRECT", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
