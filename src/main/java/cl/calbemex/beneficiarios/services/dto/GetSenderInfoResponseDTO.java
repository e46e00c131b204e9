/*
 * Balance-transfer answer about the sender: their RUT, whether transfers are enabled and the
 * allowed amount range, beside the inherited description.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"customerRut": "123456785", "enabled": true, "transferAmountLimit": {"minimum": 1000,
 * "maximum": 1000000}, ...BaseBTResponse}
 */
public class GetSenderInfoResponseDTO extends BaseBTResponse {

    private String customerRut;
    /**
     * A primitive boolean, so a body without this field reads as false.
     */
    private boolean enabled;
    private TransferAmountLimitDTO transferAmountLimit;

    public String getCustomerRut() {
        return customerRut;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public TransferAmountLimitDTO getTransferAmountLimit() {
        return transferAmountLimit;
    }
}
