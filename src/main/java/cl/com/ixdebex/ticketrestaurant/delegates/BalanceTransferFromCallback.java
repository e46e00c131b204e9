package cl.com.ixdebex.ticketrestaurant.delegates;

import auth.AuthenticationManager;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferFromFragment;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.interfaces.HomeCallback;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.callbacks.GetSenderInformationCallback;
import cl.calbemex.beneficiarios.services.dto.BaseBTResponse;
import cl.calbemex.beneficiarios.services.dto.GetSenderInfoResponseDTO;
import cl.calbemex.mobile.checkout.dto.AuthenticateResponse;
import cl.calbemex.mobile.checkout.dto.GetPaymentMethodsResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.AuthenticateNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.GetPaymentMethodsNotifiable;

import app.resources.StringIds;

import com.google.gson.Gson;

/**
 * Callbacks del paso de origen de la transferencia de saldo ({@link BalanceTransferFromFragment}):
 * autenticacion del usuario, medios de pago y validacion del emisor. Un mismo objeto atiende los
 * tres, en ese orden.
 */
public final class BalanceTransferFromCallback implements AuthenticateNotifiable, GetPaymentMethodsNotifiable, GetSenderInformationCallback {

    public final BalanceTransferFromDelegate delegate;

    public BalanceTransferFromCallback(BalanceTransferFromDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Usuario autenticado: se piden sus medios de pago.
     */
    @Override
    public void onSuccess(AuthenticateResponse authenticateResponse) {
        final BalanceTransferFromFragment fragment = delegate.fragment;
        try {
            AuthenticationManager.getInstance(fragment.getActivity()).requestPaymentMethods(this);
        } catch (Exception e) {
            LogUtils.e("BTFromDelegate", "Error al obtener medios de pago: " + e.getMessage(), e);
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_PAYMENT_METHODS, "Error al procesar medios de pago", e);
            fragment.hideLoading();
            fragment.showEmptyOrigin();
        }
    }

    /**
     * Solo el codigo 501 (clave bloqueada) cierra la sesion; otro error deja el paso sin origen.
     */
    @Override
    public void onFail(AuthenticateResponse authenticateResponse) {
        final BalanceTransferFromFragment fragment = delegate.fragment;
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_AUTHENTICATE_FAIL, authenticateResponse.getCode());
        fragment.hideLoading();
        if (authenticateResponse.getCode() == 501) {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_AUTHENTICATE_BLOCKED, authenticateResponse.getCode());
            ((HomeCallback) fragment.requireActivity()).performLogOut();
        } else {
            fragment.showEmptyOrigin();
        }
    }

    /**
     * La lista se deja en el delegate y se elige en ella la tarjeta por defecto. Tambien se guarda
     * cifrada en "keycards" para el modo sin conexion.
     */
    @Override
    public void onSuccess(GetPaymentMethodsResponse getPaymentMethodsResponse) {
        delegate.cards = getPaymentMethodsResponse.getPaymentMethods();
        try {
            String jsonCards = new Gson().toJson(delegate.cards);
            SecureStorage.getInstance(delegate.fragment.getActivity(), "ixdebexPreferences")
                    .setValueSecureStorage(delegate.fragment.getActivity(), "keycards", jsonCards);
        } catch (Exception exception) {
            LogUtils.e("BTFromDelegate", "Error al procesar medios de pago : " + exception.getMessage());
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_PAYMENT_METHODS, "Error al procesar medios de pago", exception);
        }
        delegate.selectDefaultCard(delegate.cards);
    }

    @Override
    public void onFail(GetPaymentMethodsResponse getPaymentMethodsResponse) {
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_GET_PAYMENT_METHOD_FAIL, getPaymentMethodsResponse.getCode());
        delegate.fragment.hideLoading();
        delegate.fragment.showEmptyOrigin();
    }

    /**
     * Con la transferencia habilitada se guarda la informacion del emisor (la leen los pasos de
     * destino, monto y confirmacion) y se muestra la tarjeta de origen.
     */
    @Override
    public void onSuccess(GetSenderInfoResponseDTO getSenderInfoResponseDTO) {
        final BalanceTransferFromFragment fragment = delegate.fragment;
        fragment.dismissDialog();
        if (getSenderInfoResponseDTO.isEnabled()) {
            IxdebexUtils.saveSenderInfo(fragment.requireContext(), getSenderInfoResponseDTO);
            fragment.showOriginView(Preferences.getPreferenceString(fragment.requireContext(), "DEFAULT_CARD_DIGITS"));
        } else {
            fragment.showErrorBT(fragment.getString(StringIds.balance_transfer_from_error_disabled));
        }
    }

    @Override
    public void onFail(BaseBTResponse baseBTResponse) {
        final BalanceTransferFromFragment fragment = delegate.fragment;
        fragment.dismissDialog();
        fragment.showErrorBT(IxdebexUtils.discoverMessageError(fragment.requireContext(), baseBTResponse));
    }

    @Override
    public void onFailNetwork() {
        delegate.fragment.dismissDialog();
        delegate.fragment.showNetworkError();
    }
}
