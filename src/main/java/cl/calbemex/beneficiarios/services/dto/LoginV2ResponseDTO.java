package cl.calbemex.beneficiarios.services.dto;

/**
 * Answer of the V2 login and refresh: {"responseCode": "...", "description": "..."}.
 */
public class LoginV2ResponseDTO {

    private String responseCode;
    private String description;
}
