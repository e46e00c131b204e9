package cl.calbemex.beneficiarios.services.dto;

/**
 * {"responseCode": "OK", "description": "...", "result": {"commerceSession": {CommerceSessionDTO}}}
 */
public class ValidateOTPResponseDTO {

    private ValidateOTPResultDTO result;

    public ValidateOTPResultDTO getResult() {
        return result;
    }
}
