package cl.calbemex.beneficiarios.services.dto;

/**
 * {"accessToken": "...", "accessTokenExpiresIn": 3600}: the web session token (seconds to expiry)
 * that the web views send as header.
 */
public class CommerceSessionDTO {

    private String accessToken;
    private long accessTokenExpiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccessTokenExpiresIn() {
        return accessTokenExpiresIn;
    }
}
