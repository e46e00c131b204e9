package cl.calbemex.beneficiarios.services.dto;

/**
 * {"responseCode": "OK", "description": "...", "result": {"cardInfo": {CardInfoDTO}}}; also the
 * error body of the balance calls (without result).
 */
public class BalanceResponseDTO {

    private String description;
    private BalanceDTO result;

    public String getDescription() {
        return description;
    }

    public BalanceDTO getResult() {
        return result;
    }
}
