package cl.calbemex.beneficiarios.services.dto;

/**
 * Answer of the legacy login: {"responseCode": "...", "description": "..."}; the app reads none
 * of it.
 */
public class LoginResponseDTO {
}
