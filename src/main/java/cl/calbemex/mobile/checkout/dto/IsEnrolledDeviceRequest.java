package cl.calbemex.mobile.checkout.dto;

/**
 * Pedido de verificación de la enrolación del dispositivo para el usuario.
 */
public class IsEnrolledDeviceRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
