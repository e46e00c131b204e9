/*
 * Write-only request body pairing a transaction id with the OTP that confirms it, filled only
 * through setters.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"transactionId": "...", "otp": "..."}
 */
public class AuthorizeTransactionRequestDTO {

    private String transactionId;
    private String otp;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
