/*
 * Read-only entry of the recent-recipients list, with RUT, name and a card number that arrives
 * already masked.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"rut": "111111111", "name": "...", "maskedCardNumber": "**** **** **** 1234"}
 */
public class RecipientDTO {

    private String rut;
    private String name;
    private String maskedCardNumber;

    public String getRut() {
        return rut;
    }

    public String getName() {
        return name;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }
}
