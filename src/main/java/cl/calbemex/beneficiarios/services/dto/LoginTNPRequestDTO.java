/*
 * Write-only body of the card login, carrying card number, PIN and verification code as strings.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"cardNumber": "<16 digits>", "pin": "1234", "verificationCode": "..."}
 */
public class LoginTNPRequestDTO {

    /**
     * A string keeps any leading zeros of the card number, which a numeric type would drop.
     */
    private String cardNumber;
    private String pin;
    private String verificationCode;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
