package cl.calbemex.beneficiarios.services.dto;

/**
 * {"userId": "...", "ilcatId": "..."}: removes every device of the user except this ILCAT id.
 */
public class UnenrollRequestDTO {

    private String userId;
    private String ilcatId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIlcatId(String ilcatId) {
        this.ilcatId = ilcatId;
    }
}
