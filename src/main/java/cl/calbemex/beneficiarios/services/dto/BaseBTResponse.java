package cl.calbemex.beneficiarios.services.dto;

/**
 * Fields every balance-transfer answer carries, and the whole error body of those calls:
 * {"responseCode": "...", "description": "<message for the user>"}.
 */
public class BaseBTResponse {

    private String description;

    public String getDescription() {
        return description;
    }
}
