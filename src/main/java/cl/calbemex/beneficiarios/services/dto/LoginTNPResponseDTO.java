package cl.calbemex.beneficiarios.services.dto;

/**
 * Answer of the card login and of its token refresh, also the error body of both:
 * {"responseCode": "OK", "description": "...", "result": {LoginTNPDTO}}.
 */
public class LoginTNPResponseDTO {

    private String description;
    private LoginTNPDTO result;

    public String getDescription() {
        return description;
    }

    public LoginTNPDTO getResult() {
        return result;
    }
}
