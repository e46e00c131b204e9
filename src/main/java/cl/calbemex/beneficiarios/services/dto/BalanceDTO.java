/*
 * Wrapper around the card info inside a balance result, exposed read-only.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"cardInfo": {CardInfoDTO}}
 */
public class BalanceDTO {

    private CardInfoDTO cardInfo;

    public CardInfoDTO getCardInfo() {
        return cardInfo;
    }
}
