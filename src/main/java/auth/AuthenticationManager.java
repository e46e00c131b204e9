package auth;

import android.content.Context;

import cl.calbemex.mobile.checkout.CheckoutConnector;
import cl.calbemex.mobile.checkout.interfaces.connector.AuthenticateNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.GetPaymentMethodsNotifiable;

/**
 * Acceso compartido al cliente PinApp checkout de la aplicación.
 */
public class AuthenticationManager {

    /** La instancia compartida; se deja en null para empezar con un cliente nuevo. */
    public static AuthenticationManager instance;

    /** Sesión PinApp: el token autorizado con la clave en la última autenticación, null al cerrar sesión. */
    public static String session;

    public final CheckoutConnector client;

    private AuthenticationManager(Context context) {
        client = new CheckoutConnector(context);
    }

    /** La instancia compartida; los diálogos de clave se muestran sobre el contexto de la última llamada. */
    public static synchronized AuthenticationManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthenticationManager(context);
        }
        instance.client.setContext(context);
        return instance;
    }

    public void requestPaymentMethods(GetPaymentMethodsNotifiable notifiable) {
        client.getPaymentMethods(notifiable);
    }

    public void authenticate(AuthenticateNotifiable notifiable) {
        client.authenticate(notifiable);
    }
}
