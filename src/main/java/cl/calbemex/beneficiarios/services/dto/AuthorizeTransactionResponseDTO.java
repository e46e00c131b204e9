/*
 * Read-only view of an authorization answer that keeps only the description, authorization code,
 * amount and date; response code and transaction id have no field.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"responseCode": "OK", "description": "...", "transactionId": "...", "authorizationCode": "...",
 * "amount": 15000, "date": "dd/MM/yyyy HH:mm"}
 */
public class AuthorizeTransactionResponseDTO {

    private String description;
    private String authorizationCode;
    /**
     * Held as an int, so an amount above Integer.MAX_VALUE cannot be represented.
     */
    private int amount;
    private String date;

    public String getDescription() {
        return description;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public int getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }
}
