package cl.calbemex.beneficiarios.services.dto;

/**
 * {"responseCode": "OK", "description": "..."}
 */
public class PushIdResponseDTO {

    private String responseCode;
    private String description;
}
