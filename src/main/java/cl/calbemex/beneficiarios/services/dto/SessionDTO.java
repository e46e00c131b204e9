package cl.calbemex.beneficiarios.services.dto;

/**
 * The card session ("kong") token a TNP balance request is made with; sent as header, not as body.
 */
public class SessionDTO {

    private String sessionToken;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
