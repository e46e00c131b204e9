package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.interfaces.RefreshTokenCallback;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.utils.RemoteConfig;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.callbacks.GetBalanceCallback;
import cl.calbemex.beneficiarios.services.dto.BalanceResponseDTO;
import cl.calbemex.beneficiarios.services.dto.LoginTNPResponseDTO;
import cl.calbemex.beneficiarios.services.dto.SessionDTO;
import cl.calbemex.mobile.checkout.dto.AuthenticateResponse;
import cl.calbemex.mobile.checkout.dto.GetOtpResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.AuthenticateNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.GetOtpNotifiable;

/**
 * Callbacks del paso de monto del pago con codigo de comercio. El modo elige el papel:
 * <ul>
 * <li>0: token de sesion verificado (RefreshTokenCallback): pide el saldo.</li>
 * <li>1: saldo (GetBalanceCallback).</li>
 * <li>2: OTP en linea; si falla se pide la OTP sin conexion.</li>
 * <li>3: autenticacion con la clave de pago movil: pide la OTP.</li>
 * <li>4: OTP sin conexion.</li>
 * </ul>
 */
public final class PCCAddAmountCallback implements RefreshTokenCallback, GetBalanceCallback, AuthenticateNotifiable, GetOtpNotifiable {

    public final PCCAddAmountDelegate delegate;
    public final int mode;

    public PCCAddAmountCallback(PCCAddAmountDelegate delegate, int mode) {
        this.delegate = delegate;
        this.mode = mode;
    }

    /**
     * Pide el saldo: con la sesion kong si es TNP, o con la tarjeta por defecto si no.
     */
    @Override
    public void doContinue() {
        ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig(AndroidUtils.getAppVersion(delegate.view.getContext())));
        if (delegate.isTNP) {
            SessionDTO sessionDTO = new SessionDTO();
            sessionDTO.setSessionToken(delegate.token);
            ModuleIxdebexServices.getInstance().performGetBalance(sessionDTO, null, new PCCAddAmountCallback(delegate, 1));
        } else {
            String cardDigits = Preferences.getPreferenceString(delegate.view.getContext(), "DEFAULT_CARD_DIGITS");
            ModuleIxdebexServices.getInstance().performPersonalizedGetBalance(delegate.token, cardDigits, null, new PCCAddAmountCallback(delegate, 1));
        }
    }

    @Override
    public void ejectUser(LoginTNPResponseDTO loginTNPResponseDTO) {
        delegate.view.initEjectUser();
    }

    /**
     * Sin red al verificar la sesion o al pedir el saldo.
     */
    @Override
    public void onFailNetwork() {
        delegate.view.showMessageOnFailNetworkBalance();
    }

    @Override
    public void onSuccess(BalanceResponseDTO balanceResponseDTO) {
        delegate.view.showBalance(balanceResponseDTO.getResult());
    }

    @Override
    public void onFail(BalanceResponseDTO balanceResponseDTO) {
        delegate.view.showUnexpectedErrorBalance(balanceResponseDTO.getDescription());
    }

    /**
     * Clave correcta: OTP en linea si esta activada por configuracion remota y hay internet; si no,
     * OTP sin conexion.
     */
    @Override
    public void onSuccess(AuthenticateResponse authenticateResponse) {
        LogUtils.d("PCCAddAmountDelegate", "todo OK, obtener OTP");
        if (RemoteConfig.getInstance().isOtpOnlineEnabled() && AndroidUtils.checkInternet(delegate.view.getContext())) {
            delegate.getOtpOnline();
        } else {
            delegate.getOtpOffline();
        }
    }

    /**
     * Solo el codigo 501 (clave bloqueada) cierra la sesion.
     */
    @Override
    public void onFail(AuthenticateResponse authenticateResponse) {
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_AUTHENTICATE_FAIL, authenticateResponse.getCode());
        delegate.view.hideLoading();
        if (authenticateResponse.getCode() == 501) {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_AUTHENTICATE_BLOCKED, authenticateResponse.getCode());
            delegate.view.performLogOut();
        }
    }

    @Override
    public void onSuccess(GetOtpResponse getOtpResponse) {
        if (mode == 2) {
            ModuleAnalytics.getInstance().logEventTimeStop(EventEnum.EVENT_PROCESS_GET_OTP_ONLINE);
        }
        delegate.view.showOTP(getOtpResponse.getOtp());
    }

    @Override
    public void onFail(GetOtpResponse getOtpResponse) {
        switch (mode) {
            case 2:
                ModuleAnalytics.getInstance().logEventTimeStop(EventEnum.EVENT_PROCESS_GET_OTP_ONLINE);
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_GET_OTP_FAIL_ONLINE, getOtpResponse.getCode());
                LogUtils.d("PCCAddAmountDelegate", "Fall\u00f3 OTP online, se recurre a la OTP Offline");
                delegate.getOtpOffline();
                break;
            default:
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_GET_OTP_FAIL_OFFLINE, getOtpResponse.getCode());
                delegate.view.showUnexpectedError(null);
        }
    }
}
