package cl.calbemex.mobile.checkout.dto;

/**
 * Respuesta de la autenticación con la clave de pago móvil ({@code /rest/authorizeOtt}).
 */
public class AuthenticateResponse extends BaseResponse {
}
