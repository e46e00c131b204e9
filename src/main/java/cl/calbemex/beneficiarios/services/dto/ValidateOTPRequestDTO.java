/*
 * Write-only body that submits an OTP code for validation together with a realm.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"code": "123456", "realm": "ticket"}
 */
public class ValidateOTPRequestDTO {

    private String code;
    private String realm;

    public void setCode(String code) {
        this.code = code;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }
}
