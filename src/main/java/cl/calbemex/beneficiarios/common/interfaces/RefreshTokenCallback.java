package cl.calbemex.beneficiarios.common.interfaces;

import cl.calbemex.beneficiarios.services.dto.LoginTNPResponseDTO;

/**
 * Resultado de la verificacion/refresco del token de sesion (IxdebexUtils.checkRefreshToken).
 */
public interface RefreshTokenCallback {

    /**
     * El token es valido (o se refresco): continuar el flujo.
     */
    void doContinue();

    /**
     * No se pudo refrescar el token: sacar al usuario.
     *
     * @param loginTNPResponse respuesta del refresco con el motivo, puede ser null
     */
    void ejectUser(LoginTNPResponseDTO loginTNPResponse);

    /**
     * No se pudo refrescar el token por falta de red.
     */
    void onFailNetwork();
}
