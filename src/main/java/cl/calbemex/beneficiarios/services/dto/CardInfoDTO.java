package cl.calbemex.beneficiarios.services.dto;

/**
 * {"balance": "25000", "balanceStr": "$25.000"}; balance is a whole number as text, "-1" when the
 * balance is not available.
 */
public class CardInfoDTO {

    private String balance;
    private String balanceStr;

    public String getBalance() {
        return balance;
    }

    public String getBalanceStr() {
        return balanceStr;
    }
}
