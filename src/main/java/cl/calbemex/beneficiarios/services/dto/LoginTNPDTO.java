package cl.calbemex.beneficiarios.services.dto;

/**
 * {"accountId": "...", "mobileCheckoutToken": "...", "accessToken": "...", "refreshToken": "...",
 * "expireIn": 3600}. accessToken is the card session ("kong") token; expireIn is in seconds.
 */
public class LoginTNPDTO {

    private String accountId;
    private String mobileCheckoutToken;
    private String accessToken;
    private String refreshToken;
    private int expireIn;

    public String getAccountId() {
        return accountId;
    }

    public String getMobileCheckoutToken() {
        return mobileCheckoutToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpireIn() {
        return expireIn;
    }
}
