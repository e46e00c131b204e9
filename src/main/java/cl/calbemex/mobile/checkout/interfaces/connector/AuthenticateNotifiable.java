package cl.calbemex.mobile.checkout.interfaces.connector;

import cl.calbemex.mobile.checkout.dto.AuthenticateResponse;

/**
 * Resultado de la autenticación con la clave de pago móvil. Se llama en el hilo principal.
 */
public interface AuthenticateNotifiable {

    void onSuccess(AuthenticateResponse response);

    void onFail(AuthenticateResponse response);
}
