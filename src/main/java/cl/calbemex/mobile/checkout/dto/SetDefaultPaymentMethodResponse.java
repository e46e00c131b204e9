package cl.calbemex.mobile.checkout.dto;

/**
 * Respuesta de marcar el medio de pago por defecto ({@code /rest/setDefaultPaymentMethod}).
 */
public class SetDefaultPaymentMethodResponse extends BaseResponse {
}
