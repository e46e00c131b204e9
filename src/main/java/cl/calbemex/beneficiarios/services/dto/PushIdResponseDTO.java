package cl.calbemex.beneficiarios.services.dto;

/**
 * {"responseCode": "OK", "description": "..."}; the app reads none of it.
 */
public class PushIdResponseDTO {
}
