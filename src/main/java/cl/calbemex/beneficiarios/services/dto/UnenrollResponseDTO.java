package cl.calbemex.beneficiarios.services.dto;

/**
 * {"responseCode": "OK", "description": "..."}
 */
public class UnenrollResponseDTO {

    private String responseCode;
    private String description;
}
