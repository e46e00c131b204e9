/*
 * Answer that opens a transfer, returning the buy order and occ that TransferAuthorizeRequestDTO
 * has setters for.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"commerceBuyOrder": "...", "occ": "...", ...BaseBTResponse}
 */
public class TransferInitResponseDTO extends BaseBTResponse {

    private String commerceBuyOrder;
    private String occ;

    public String getCommerceBuyOrder() {
        return commerceBuyOrder;
    }

    public String getOcc() {
        return occ;
    }
}
