package cl.calbemex.beneficiarios.services.dto;

/**
 * {"mobileCheckoutToken": "...", "calbemexSession": "<session token>", "messageEmailSent": "..."}.
 * calbemexSession is the token later sent as "Authorization: Bearer" to the V3 calls.
 */
public class LoginV2MFAuthResultDTO {

    private String mobileCheckoutToken;
    private String calbemexSession;
    private String messageEmailSent;

    public String getMobileCheckoutToken() {
        return mobileCheckoutToken;
    }

    public String getCalbemexSession() {
        return calbemexSession;
    }

    public String getMessageEmailSent() {
        return messageEmailSent;
    }
}
