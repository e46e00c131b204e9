package support;

import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.dto.GetRecipientInfoResponseDTO;
import cl.calbemex.beneficiarios.services.dto.TransferAuthorizeResponseDTO;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferPreviewFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferVoucherFragment;
import cl.com.ixdebex.ticketrestaurant.widgets.IxdebexActionBar;

/**
 * Acciones de las pantallas del home. El modo que da quien lo crea nombra su pantalla (27 la barra
 * inferior del home, 28 la vista previa del destinatario, 29 el comprobante de la transferencia de
 * saldo); cada pantalla llama solo a sus metodos, asi que el modo no se guarda.
 */
public final class PreviewPresenter implements IxdebexActionBar.OnIxdebexActionBarListener {

    public final Object owner;

    public PreviewPresenter(Object owner, int mode) {
        this.owner = owner;
    }

    /**
     * Modo 28: llena la vista previa con el destinatario encontrado en el paso anterior (nombre,
     * RUT con formato y tarjeta enmascarada).
     */
    public void loadData() {
        BalanceTransferPreviewFragment fragment = (BalanceTransferPreviewFragment) owner;
        GetRecipientInfoResponseDTO recipient = IxdebexUtils.getRecipientInfo(fragment.requireContext());
        if (recipient == null) {
            LogUtils.d(BalanceTransferPreviewFragment.TAG, "Sin destinatario guardado");
            return;
        }
        fragment.getTvName().setText(recipient.getBeneficiaryName());
        fragment.getEtRut().setText(GenericUtils.formatPrettyRut(recipient.getBeneficiaryRut()));
        fragment.getTvCard().setText(recipient.getMaskedCardNumber());
    }

    /**
     * Modo 29: llena el comprobante con la transferencia autorizada: tarjeta de origen,
     * destinatario, monto y fecha.
     */
    public void start() {
        BalanceTransferVoucherFragment fragment = (BalanceTransferVoucherFragment) owner;
        TransferAuthorizeResponseDTO voucher = IxdebexUtils.getAuthorizeInfo(fragment.requireContext());
        if (voucher == null) {
            LogUtils.d(BalanceTransferVoucherFragment.TAG, "Sin transferencia autorizada guardada");
            return;
        }
        fragment.getTvVoucherOriginValue().setText(voucher.getOriginCard());
        fragment.getTvVoucherRecipientNameValue().setText(voucher.getRecipientName());
        fragment.getTvVoucherRecipientCardValue().setText(voucher.getRecipientCard());
        fragment.getTvVoucherAmountValue().setText(GenericUtils.formatAmount(voucher.getAmount()));
        fragment.getTvVoucherDateValue().setText(voucher.getDate());
    }

    /**
     * Modo 27, inicio: vuelve a los botones de pago.
     */
    @Override
    public void onHomeSelected() {
        ((HomeActivity) owner).delegate.setupHomePayButtons();
    }

    /**
     * Modo 27, comercios: abre la pagina de comercios, pidiendo antes el permiso de ubicacion.
     */
    @Override
    public void onCommercesSelected() {
        ((HomeActivity) owner).delegate.performCommerce();
    }

    /**
     * Modo 27, saldo: abre el saldo.
     */
    @Override
    public void onBalanceSelected() {
        ((HomeActivity) owner).showBalance();
    }

    /**
     * Modo 27, menu: abre el menu.
     */
    @Override
    public void onMenuSelected() {
        ((HomeActivity) owner).delegate.showMenu();
    }
}
