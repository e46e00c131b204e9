package cl.com.ixdebex.ticketrestaurant.delegates;

import auth.AuthenticationManager;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferConfirmFragment;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.dto.GetRecipientInfoResponseDTO;
import cl.calbemex.beneficiarios.services.dto.TransferAuthorizeRequestDTO;
import cl.calbemex.mobile.checkout.dto.GetOtpOnlineRequest;

/**
 * Esta clase contiene los metodos para los eventos presentes en
 * {@link BalanceTransferConfirmFragment}: autenticacion, inicio de la transferencia, OTP y
 * autorizacion (las respuestas llegan a {@link ConfirmCallback}).
 */
public final class BalanceTransferConfirmDelegate {

    public final BalanceTransferConfirmFragment fragment;

    /**
     * Monto a transferir, en digitos, guardado por el paso de monto.
     */
    public String amount;
    public String commerceBuyOrder;
    public String occ;
    public String userKey;

    /**
     * Llena el resumen: tarjeta de origen, destinatario y monto.
     */
    public BalanceTransferConfirmDelegate(BalanceTransferConfirmFragment fragment) {
        this.fragment = fragment;
        this.amount = Preferences.getPreferenceString(fragment.requireContext(), "BT_AMOUNT");

        GetRecipientInfoResponseDTO recipientInfo = IxdebexUtils.getRecipientInfo(fragment.requireContext());
        fragment.getTvOriginValue().setText(Preferences.getPreferenceString(fragment.requireContext(), "DEFAULT_CARD_DIGITS"));
        fragment.getTvRecipientNameValue().setText(recipientInfo.getBeneficiaryName());
        fragment.getTvRecipientCardValue().setText(recipientInfo.getMaskedCardNumber());
        fragment.getTvAmountValue().setText(GenericUtils.formatAmount(Integer.parseInt(amount)));
    }

    /**
     * Pide la clave de pago movil; con la autenticacion correcta ConfirmCallback inicia la
     * transferencia.
     */
    public final void performBTConfirm() {
        fragment.showDialog();
        try {
            AuthenticationManager.getInstance(fragment.getActivity()).client.authenticate(new ConfirmCallback(this, 0));
        } catch (Exception e) {
            fragment.dismissDialog();
            LogUtils.e("BTConfirmDelegate", "Hubo un error al autenticar: " + e.getMessage(), e);
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_AUTHENTICATE, "performBTConfirm() : Error al autenticar al usuario", e);
        }
    }

    /**
     * OTP en linea para el usuario; si no se puede pedir, se usa la OTP sin conexion.
     */
    public final void getOtpOnline() {
        ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_GET_OTP_ONLINE);
        ModuleAnalytics.getInstance().logEventTimeStart(EventEnum.EVENT_PROCESS_GET_OTP_ONLINE, "USER", userKey);
        GetOtpOnlineRequest otpRequest = new GetOtpOnlineRequest();
        otpRequest.setUserId(userKey);
        try {
            AuthenticationManager.getInstance(fragment.getActivity()).client.getOtpOnline(otpRequest, new ConfirmCallback(this, 2));
        } catch (Exception e) {
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_OTP_ONLINE, "Error al obtener la OTP Online", e);
            LogUtils.d("BTConfirmDelegate", "Exception OTP online, se recurre a la OTP Offline");
            getOtpOffline();
        }
    }

    /**
     * OTP generada en el dispositivo.
     */
    public final void getOtpOffline() {
        ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_GET_OTP_OFFLINE);
        try {
            AuthenticationManager.getInstance(fragment.getActivity()).client.getOtp(new ConfirmCallback(this, 0));
        } catch (Exception e) {
            fragment.dismissDialog();
            LogUtils.e("BTConfirmDelegate", "Error en el proceso offline", e);
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_OTP_OFFLINE, "Error al obtener la OTP Offline", e);
        }
    }

    /**
     * Autoriza la transferencia iniciada (orden de compra y OCC) con la OTP.
     */
    public static void authorizeTransfer(BalanceTransferConfirmDelegate delegate, String otp) {
        TransferAuthorizeRequestDTO request = new TransferAuthorizeRequestDTO();
        request.setCommerceBuyOrder(delegate.commerceBuyOrder);
        request.setOcc(delegate.occ);
        request.setOtp(otp);
        ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig("2.11.10"));
        ModuleIxdebexServices.getInstance()
                .transferAuthorize(IxdebexUtils.getCalbemexToken(delegate.fragment.requireContext()), request, new ConfirmCallback(delegate, 0));
    }
}
