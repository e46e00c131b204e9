/*
 * Read-only answer to creating a transaction, exposing its description and the new transaction's
 * id.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"responseCode": "OK", "description": "...", "transactionId": "..."}
 */
public class CreateTransactionResponseDTO {

    private String description;
    private String transactionId;

    public String getDescription() {
        return description;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
