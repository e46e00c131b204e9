package cl.calbemex.beneficiarios.common.delegates;

import android.content.Context;

import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.interfaces.views.ViewBalanceFragment;
import cl.calbemex.beneficiarios.services.dto.BalanceDTO;
import cl.calbemex.beneficiarios.services.dto.BalanceResponseDTO;

/**
 * Base de los delegates de saldo. Recibe las respuestas del servicio de saldo (por medio de
 * CallbackDispatcher) y las lleva a la vista. Los campos son publicos porque los leen callbacks
 * de otro paquete.
 */
public class BaseBalanceDelegate {

    public Context context;
    public ViewBalanceFragment view;

    public BaseBalanceDelegate(Context context, ViewBalanceFragment view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Muestra el saldo obtenido.
     *
     * @param balanceDTO saldo de la tarjeta
     */
    public void showBalance(BalanceDTO balanceDTO) {
        view.hideLoading();
        view.showBalance(balanceDTO);
    }

    /**
     * El servicio respondio con error: se muestra su mensaje, o balance_fail si no trae uno.
     *
     * @param balanceResponseDTO respuesta de error del servicio
     */
    public void failGetBalance(BalanceResponseDTO balanceResponseDTO) {
        view.hideLoading();
        String message = balanceResponseDTO.getDescription();
        if (GenericUtils.isNullOrEmpty(message)) {
            message = context.getString(R.string.balance_fail);
        }
        view.showMessage(message, true);
    }

    /**
     * No hubo conexion con el servicio de saldo.
     */
    public void failNetworkGetBalance() {
        view.hideLoading();
        view.showMessage(context.getString(R.string.banner_nointernet_text), true);
    }
}
