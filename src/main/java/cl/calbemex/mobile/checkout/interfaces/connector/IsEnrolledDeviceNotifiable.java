package cl.calbemex.mobile.checkout.interfaces.connector;

import cl.calbemex.mobile.checkout.dto.IsEnrolledDeviceResponse;

/**
 * Resultado de la verificación de enrolación del dispositivo. Se llama en el hilo principal.
 */
public interface IsEnrolledDeviceNotifiable {

    void onSuccess(IsEnrolledDeviceResponse response);

    void onFail(IsEnrolledDeviceResponse response);
}
