package cl.calbemex.mobile.checkout.dto;

/**
 * Respuesta de la creación de la clave y enrolación del dispositivo ({@code /rest/enrollDevice}).
 */
public class CreatePinResponse extends BaseResponse {
}
