package cl.calbemex.mobile.checkout.interfaces.connector;

import cl.calbemex.mobile.checkout.dto.GetPaymentMethodsResponse;

/**
 * Resultado de la obtención de los medios de pago. Se llama en el hilo principal.
 */
public interface GetPaymentMethodsNotifiable {

    void onSuccess(GetPaymentMethodsResponse response);

    void onFail(GetPaymentMethodsResponse response);
}
