package cl.calbemex.beneficiarios.services.dto;

/**
 * One entry of the remote config list: {"key": "RECUPERAR_CONTRASENA", "label": "...",
 * "value": "https://...", "active": true}.
 */
public class ConfigResponseDTO {

    private String key;
    private String label;
    private String value;
    private boolean active;

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isActive() {
        return active;
    }
}
