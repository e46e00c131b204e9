package cl.calbemex.mobile.checkout.dto;

/**
 * Respuesta del cambio de clave ({@code /rest/changeUserPin}).
 */
public class ChangePinResponse extends BaseResponse {
}
