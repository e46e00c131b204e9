/*
 * Holds the parsed payment methods; the list starts empty, so a missing key or a failure response
 * yields an empty list, not null.
 */
package cl.calbemex.mobile.checkout.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Medios de pago del usuario ({@code /rest/getPaymentMethods}).
 */
public class GetPaymentMethodsResponse extends BaseResponse {

    private List<PaymentMethod> paymentMethods = new ArrayList<>();

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }
}
