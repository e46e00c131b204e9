/*
 * Write-only body that starts a transfer with an amount, the sender's card and RUT, and the
 * recipient's RUT.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"amount": 15000, "senderCard": "<last four digits>", "customerRut": "...", "recipientRut":
 * "..."}
 */
public class TransferInitRequestDTO {

    /**
     * An int, unlike the text amount of CreateTransactionRequestDTO, so it is written as a JSON
     * number.
     */
    private int amount;
    private String senderCard;
    private String customerRut;
    private String recipientRut;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setSenderCard(String senderCard) {
        this.senderCard = senderCard;
    }

    public void setCustomerRut(String customerRut) {
        this.customerRut = customerRut;
    }

    public void setRecipientRut(String recipientRut) {
        this.recipientRut = recipientRut;
    }
}
