package cl.calbemex.beneficiarios.common.interfaces;

/**
 * Resultado de la verificacion de enrolamiento ILCAT del dispositivo.
 */
public interface IlcatCheckCallback {

    /**
     * El dispositivo sigue enrolado.
     */
    void doContinue();

    /**
     * El dispositivo ya no esta enrolado: cerrar la sesion.
     */
    void ejectUser();
}
