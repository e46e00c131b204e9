package cl.calbemex.mobile.checkout.interfaces.connector;

import cl.calbemex.mobile.checkout.dto.ChangePinResponse;

/**
 * Resultado del cambio de clave. Se llama en el hilo principal.
 */
public interface ChangePinNotifiable {

    void onSuccess(ChangePinResponse response);

    void onFail(ChangePinResponse response);
}
