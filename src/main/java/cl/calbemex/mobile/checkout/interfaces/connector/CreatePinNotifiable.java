package cl.calbemex.mobile.checkout.interfaces.connector;

import cl.calbemex.mobile.checkout.dto.CreatePinResponse;

/**
 * Resultado de la creación de la clave y enrolación del dispositivo. Se llama en el hilo principal.
 */
public interface CreatePinNotifiable {

    void onSuccess(CreatePinResponse response);

    void onFail(CreatePinResponse response);
}
