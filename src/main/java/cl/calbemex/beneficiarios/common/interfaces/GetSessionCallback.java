package cl.calbemex.beneficiarios.common.interfaces;

/**
 * Resultado de la verificacion de la sesion TNP (IxdebexUtils.checkSessionTNP).
 */
public interface GetSessionCallback {

    /**
     * La sesion es valida: continuar el flujo.
     */
    void doContinue();

    /**
     * La sesion expiro: sacar al usuario.
     */
    void ejectUser();

    /**
     * No se pudo consultar la sesion por falta de red.
     */
    void onFailNetwork();
}
