package cl.calbemex.beneficiarios.services.dto;

/**
 * {"userId": "...", "pushId": "<messaging token>"}
 */
public class PushIdRequestDTO {

    private String userId;
    private String pushId;
}
