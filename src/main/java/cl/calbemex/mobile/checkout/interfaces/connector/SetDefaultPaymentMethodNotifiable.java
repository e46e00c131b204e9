package cl.calbemex.mobile.checkout.interfaces.connector;

import cl.calbemex.mobile.checkout.dto.SetDefaultPaymentMethodResponse;

/**
 * Resultado de marcar el medio de pago por defecto. Se llama en el hilo principal.
 */
public interface SetDefaultPaymentMethodNotifiable {

    void onSuccess(SetDefaultPaymentMethodResponse response);

    void onFail(SetDefaultPaymentMethodResponse response);
}
