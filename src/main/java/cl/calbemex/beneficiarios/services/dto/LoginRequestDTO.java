/*
 * Login request body with name, password and realm; name and password can be read back, realm is
 * write-only.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"name": "<rut>", "password": "...", "realm": "ticket"}
 */
public class LoginRequestDTO {

    private String name;
    private String password;
    /**
     * Has no getter, so the realm is visible only in the serialized body.
     */
    private String realm;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }
}
