package cl.calbemex.mobile.checkout.dto;

/**
 * Respuesta del cierre de sesión PinApp ({@code /rest/logout}).
 */
public class LogoutResponse extends BaseResponse {
}
