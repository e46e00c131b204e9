package cl.calbemex.mobile.checkout.dto;

/**
 * Tarjeta del usuario: token para operar con ella, últimos cuatro dígitos y si es la de por defecto.
 * La aplicación la guarda con Gson (campos {@code token}, {@code lastFourDigits}, {@code isDefault}).
 */
public class PaymentMethod {

    private String token;
    private String lastFourDigits;
    private boolean isDefault;

    public String getToken() {
        return token;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
