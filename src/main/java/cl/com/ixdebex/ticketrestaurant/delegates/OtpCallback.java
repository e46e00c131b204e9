package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.mobile.checkout.dto.GetOtpResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.GetOtpNotifiable;

/**
 * Esta clase implementa el Callback con Notifiable con el SDK de Checkout
 * Obtener la OTP un en modo Online y Offline para ambos casos el SDK es el mismo
 */
public class OtpCallback implements GetOtpNotifiable {

    public final PayCodePresenter presenter;
    public final int mode;

    public OtpCallback(final PayCodePresenter presenter, final int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(GetOtpResponse getOtpResponse) {
        switch (mode) {
            case 0: {
                ModuleAnalytics.getInstance().logEventTimeStop(EventEnum.EVENT_PROCESS_GET_OTP_ONLINE);
                PayCodePresenter.showOtp(presenter, getOtpResponse);
                break;
            }
            default: {
                PayCodePresenter.showOtp(presenter, getOtpResponse);
            }
        }
    }

    @Override
    public void onFail(GetOtpResponse getOtpResponse) {

        // An online failure falls back to the offline request. An offline failure is the end of
        // the chain and only closes the dialog.
        switch (mode) {
            case 0: {
                ModuleAnalytics.getInstance().logEventTimeStop(EventEnum.EVENT_PROCESS_GET_OTP_ONLINE);
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_GET_OTP_FAIL_ONLINE,
                        getOtpResponse.getCode());

                // The dialog is dismissed here, before the offline request starts.
                presenter.fragment.getDialog().dismiss();
                LogUtils.d("PayCode", "Falló OTP online, se recurre a la OTP Offline");
                //Se recurre al proceso de Obtención de la OTP de manera Offline
                presenter.requestOfflineOtp();
                break;
            }
            default: {
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_GET_OTP_FAIL_OFFLINE,
                        getOtpResponse.getCode());
                presenter.fragment.getDialog().dismiss();
            }
        }
    }
}
