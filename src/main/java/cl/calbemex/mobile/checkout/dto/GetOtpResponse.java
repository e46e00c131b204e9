package cl.calbemex.mobile.checkout.dto;

/**
 * OTP online ({@code /rest/getOTPByUserId}) u offline, con los segundos que le quedan de validez.
 */
public class GetOtpResponse extends BaseResponse {

    private String otp;
    private int remainsSeconds;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public int getRemainsSeconds() {
        return remainsSeconds;
    }

    public void setRemainsSeconds(int remainsSeconds) {
        this.remainsSeconds = remainsSeconds;
    }
}
