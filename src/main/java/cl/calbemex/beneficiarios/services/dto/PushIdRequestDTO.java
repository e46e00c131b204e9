/*
 * Write-only body pairing a user id with the device's push messaging token.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"userId": "...", "pushId": "<messaging token>"}
 */
public class PushIdRequestDTO {

    private String userId;
    private String pushId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
