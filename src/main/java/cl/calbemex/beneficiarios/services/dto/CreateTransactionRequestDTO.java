/*
 * Write-only body that creates a transaction, carrying both the amount and the branch code as
 * text, not numbers.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"amount": "15000", "branchCode": "1234"}
 */
public class CreateTransactionRequestDTO {

    private String amount;
    private String branchCode;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }
}
