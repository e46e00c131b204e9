package cl.com.ixdebex.ticketrestaurant.delegates;

import android.app.Activity;

import auth.AuthenticationManager;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.interfaces.views.ViewPCCAddAmount;
import cl.calbemex.mobile.checkout.dto.GetOtpOnlineRequest;

/**
 * Delegate del paso de monto del pago con codigo de comercio. El fragment fija isTNP y token
 * (token kong si es TNP, token calbemex si no) antes de usarlo; las respuestas llegan a
 * {@link PCCAddAmountCallback} y {@link PCCTransactionCallback}.
 */
public final class PCCAddAmountDelegate {

    public final ViewPCCAddAmount view;
    public Activity activity;
    public boolean isTNP;
    public String token;

    public PCCAddAmountDelegate(ViewPCCAddAmount view) {
        this.view = view;
    }

    public final void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * OTP en linea para el usuario guardado en "keyUser"; si no se puede pedir, OTP sin conexion.
     */
    public final void getOtpOnline() {
        LogUtils.d("PCCAddAmountDelegate", "Inicio Obtencion OTP Online");
        try {
            String userKey = SecureStorage.getInstance(activity, "ixdebexPreferences").getValueSecureStorage(activity, "keyUser");
            ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_GET_OTP_ONLINE);
            ModuleAnalytics.getInstance().logEventTimeStart(EventEnum.EVENT_PROCESS_GET_OTP_ONLINE, "USER", userKey);
            GetOtpOnlineRequest otpRequest = new GetOtpOnlineRequest();
            otpRequest.setUserId(userKey);
            AuthenticationManager.getInstance(activity).client.getOtpOnline(otpRequest, new PCCAddAmountCallback(this, 2));
        } catch (Exception e) {
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_OTP_ONLINE, "Error al obtener la OTP Online", e);
            LogUtils.d("PCCAddAmountDelegate", "Exception OTP online, se recurre a la OTP Offline");
            getOtpOffline();
        }
    }

    /**
     * OTP generada en el dispositivo; si falla, error inesperado.
     */
    public final void getOtpOffline() {
        LogUtils.d("PCCAddAmountDelegate", "Inicio Obtencion OTP Offline");
        ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_GET_OTP_OFFLINE);
        try {
            AuthenticationManager.getInstance(activity).client.getOtp(new PCCAddAmountCallback(this, 4));
        } catch (Exception e) {
            LogUtils.e("PCCAddAmountDelegate", "Error en el proceso offline", e);
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_OTP_OFFLINE, "Error al obtener la OTP Offline", e);
            view.showUnexpectedError(null);
        }
    }
}
