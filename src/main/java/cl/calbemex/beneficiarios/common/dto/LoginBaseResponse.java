package cl.calbemex.beneficiarios.common.dto;

/**
 * Outcome the login module reports when the login ends without a session.
 */
public class LoginBaseResponse {

    private final String code;
    private final String description;

    public LoginBaseResponse(String code, String description) {
        this.code = code;
        this.description = description;
    }
}
