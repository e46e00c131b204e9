package cl.calbemex.beneficiarios.services.dto;

/**
 * Answer of the legacy login: {"responseCode": "...", "description": "..."}.
 */
public class LoginResponseDTO {

    private String responseCode;
    private String description;
}
