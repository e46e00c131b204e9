/*
 * Write-only body that authorizes a transfer: buy order and occ, the same pair
 * TransferInitResponseDTO returns, plus an OTP.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"commerceBuyOrder": "...", "occ": "...", "otp": "..."}
 */
public class TransferAuthorizeRequestDTO {

    private String commerceBuyOrder;
    private String occ;
    private String otp;

    public void setCommerceBuyOrder(String commerceBuyOrder) {
        this.commerceBuyOrder = commerceBuyOrder;
    }

    public void setOcc(String occ) {
        this.occ = occ;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
