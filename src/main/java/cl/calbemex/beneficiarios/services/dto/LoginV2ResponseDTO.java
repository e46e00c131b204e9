package cl.calbemex.beneficiarios.services.dto;

/**
 * Answer of the V2 login and refresh: {"responseCode": "...", "description": "..."}; the app
 * reads none of it.
 */
public class LoginV2ResponseDTO {
}
