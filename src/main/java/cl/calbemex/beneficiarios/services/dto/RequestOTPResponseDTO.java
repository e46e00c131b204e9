/*
 * Answer to an OTP request; unlike the other answers here it exposes the response code, next to
 * the result message.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"responseCode": "OK", "description": "...", "result": {"messageEmailSent": "..."}}
 */
public class RequestOTPResponseDTO {

    private String responseCode;
    private RequestOTPResultDTO result;

    public String getResponseCode() {
        return responseCode;
    }

    public RequestOTPResultDTO getResult() {
        return result;
    }
}
