package cl.calbemex.mobile.checkout.interfaces.connector;

import cl.calbemex.mobile.checkout.dto.LogoutResponse;

/**
 * Resultado del cierre de sesión PinApp. Se llama en el hilo principal.
 */
public interface LogoutNotifiable {

    void onSuccess(LogoutResponse response);

    void onFail(LogoutResponse response);
}
