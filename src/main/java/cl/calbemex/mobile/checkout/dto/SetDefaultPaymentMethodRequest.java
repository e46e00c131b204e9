package cl.calbemex.mobile.checkout.dto;

/**
 * Pedido para marcar por defecto el medio de pago del token, en un canal.
 */
public class SetDefaultPaymentMethodRequest {

    private String channel;
    private String token;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
