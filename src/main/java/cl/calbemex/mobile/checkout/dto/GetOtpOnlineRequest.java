package cl.calbemex.mobile.checkout.dto;

/**
 * Pedido de la OTP online del usuario.
 */
public class GetOtpOnlineRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
