package cl.calbemex.beneficiarios.common.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Navegacion del home que piden los fragments comunes (PCC, web, cambio de clave) a la activity
 * que los aloja.
 */
public interface HomeCallback {

    /**
     * Cierra la sesion del usuario y vuelve al splash.
     */
    void performLogOut();

    /**
     * Vuelve al menu.
     */
    void redirectToMenu();

    /**
     * Abre la seleccion de comercio del pago con codigo de comercio.
     */
    void performPCCSelectCommerce();

    /**
     * Abre el ingreso de monto del pago con codigo de comercio.
     */
    void performPCCAddAmount();

    /**
     * Abre el lector QR del codigo de comercio.
     */
    void performPCCQRScan();

    /**
     * Muestra el comprobante del pago con codigo de comercio.
     */
    void performPCCShowVoucher();

    /**
     * Abre una pagina web con el token de la sesion.
     *
     * @param url    direccion de la pagina
     * @param title  titulo de la pantalla
     * @param token  valor de cabecera (token)
     */
    void performWebView(String url, String title, String token);

    /**
     * Quita el fragment de cambio de clave.
     *
     * @param fragment fragment a quitar
     */
    void performRemoveChangePassFragment(Fragment fragment);

    /**
     * Muestra el saldo.
     */
    void showBalance();
}
