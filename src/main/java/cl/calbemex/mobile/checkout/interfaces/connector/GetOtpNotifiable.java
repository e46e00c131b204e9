package cl.calbemex.mobile.checkout.interfaces.connector;

import cl.calbemex.mobile.checkout.dto.GetOtpResponse;

/**
 * Resultado de la obtención de la OTP, online u offline. Se llama en el hilo principal.
 */
public interface GetOtpNotifiable {

    void onSuccess(GetOtpResponse response);

    void onFail(GetOtpResponse response);
}
