package cl.calbemex.beneficiarios.common.interfaces.views;

import cl.calbemex.beneficiarios.services.dto.BalanceDTO;

/**
 * Vista del saldo. La implementa BaseBalanceFragment y la usan los delegates de saldo
 * (BaseBalanceDelegate y sus subclases).
 */
public interface ViewBalanceFragment {

    void showLoading();

    void hideLoading();

    void showBalance(BalanceDTO balanceDTO);

    /**
     * @param message texto a mostrar
     * @param isError true para un error que se puede reintentar, false para un aviso
     */
    void showMessage(String message, boolean isError);

    /**
     * Accion del boton Reintentar: cada pantalla de saldo repite su propia carga.
     */
    void retryClick();
}
