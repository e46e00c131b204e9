/*
 * Receipt of an authorized transfer with date, amount, origin card and recipient details beside
 * the inherited description; the body's authorization code has no field, so it is not read.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"date": "dd/MM/yyyy HH:mm", "amount": 15000, "originCard": "...", "recipientName": "...",
 * "recipientCard": "...", "authorizationCode": "...", ...BaseBTResponse}
 */
public class TransferAuthorizeResponseDTO extends BaseBTResponse {

    /**
     * Kept as the server's formatted text; nothing here parses it into a date.
     */
    private String date;
    private int amount;
    private String originCard;
    private String recipientName;
    private String recipientCard;

    public String getDate() {
        return date;
    }

    public int getAmount() {
        return amount;
    }

    public String getOriginCard() {
        return originCard;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRecipientCard() {
        return recipientCard;
    }
}
