package callbacks;

import auth.AuthenticationManager;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.delegates.AuthLogoutCallbacks;

/**
 * Mis datos: con el token vigente pide la clave de pago. El exito (modo 0) deja pendiente la
 * pagina DATOS_PERSONALES, que SessionRefreshCallback abre.
 */
public final class MyDataCallback extends HomeRefreshCallback {

    public MyDataCallback(HomeActivity activity) {
        super(activity);
    }

    @Override
    public void doContinue() {
        try {
            AuthenticationManager.getInstance(activity).client.authenticate(new AuthLogoutCallbacks(activity.delegate, 0));
        } catch (Exception e) {
            LogUtils.e("Home", "Error al autenticar al usuario: " + e.getMessage());
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_AUTHENTICATE, "authenticate() : Error al autenticar al usuario", e);
        }
    }
}
