/*
 * Read-only commerce branch record with code, name and address, each exposed by its own getter.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * A commerce branch: {"code": "1234", "name": "...", "address": "..."}.
 */
public class Branch {

    private String code;
    private String name;
    private String address;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
