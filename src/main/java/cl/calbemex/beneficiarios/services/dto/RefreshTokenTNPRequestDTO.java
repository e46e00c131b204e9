/*
 * Write-only body carrying the refresh token that renews the card session.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"refreshToken": "..."}
 */
public class RefreshTokenTNPRequestDTO {

    private String refreshToken;

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
