package cl.calbemex.beneficiarios.services.dto;

/**
 * {"messageEmailSent": "Enviamos un codigo a j***@correo.cl"}
 */
public class RequestOTPResultDTO {

    private String messageEmailSent;

    public String getMessageEmailSent() {
        return messageEmailSent;
    }
}
