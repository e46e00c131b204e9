/*
 * Result of an OTP validation, holding the commerce session that comes with it.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"commerceSession": {CommerceSessionDTO}}
 */
public class ValidateOTPResultDTO {

    private CommerceSessionDTO commerceSession;

    public CommerceSessionDTO getCommerceSession() {
        return commerceSession;
    }
}
