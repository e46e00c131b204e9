/*
 * Answer of the V2 multi-factor login that exposes only its result object.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"responseCode": "OK", "description": "...", "result": {LoginV2MFAuthResultDTO}}
 */
public class LoginV2MFAuthResponseDTO {

    private LoginV2MFAuthResultDTO result;

    public LoginV2MFAuthResultDTO getResult() {
        return result;
    }
}
