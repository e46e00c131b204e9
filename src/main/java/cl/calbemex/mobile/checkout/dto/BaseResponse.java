package cl.calbemex.mobile.checkout.dto;

/**
 * Respuesta del servidor PinApp: {@code code} 200 es éxito, 401 clave incorrecta, 501 clave
 * bloqueada; los códigos negativos los pone el cliente (ver CheckoutConnector).
 */
public class BaseResponse {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
