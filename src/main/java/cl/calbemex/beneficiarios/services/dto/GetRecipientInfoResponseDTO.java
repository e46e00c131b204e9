/*
 * Balance-transfer answer describing one recipient by RUT, name and masked card number, on top of
 * the inherited description.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"beneficiaryRut": "111111111", "beneficiaryName": "...", "maskedCardNumber": "...",
 * ...BaseBTResponse}
 */
public class GetRecipientInfoResponseDTO extends BaseBTResponse {

    /**
     * Digits only, with no dots or dash, as the example value shows.
     */
    private String beneficiaryRut;
    private String beneficiaryName;
    private String maskedCardNumber;

    public String getBeneficiaryRut() {
        return beneficiaryRut;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }
}
