/*
 * Runs the presentation logic for the pay code screen: it obtains a one-time code for the user and
 * shows it as text and as a QR code with a countdown. requestOnlineOtp asks the authentication
 * client for an online code. It falls back to requestOfflineOtp when the call throws or when
 * OtpCallback reports an online failure. A successful reply in either mode reaches showOtp, which
 * fills the pager, starts the OtpCountDownTimer and wires up the selector buttons and the pager
 * listener.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.os.CountDownTimer;

import adapters.PayCodePagerAdapter;
import auth.AuthenticationManager;
import cl.com.ixdebex.ticketrestaurant.fragments.PayCodeFragment;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.mobile.checkout.dto.GetOtpOnlineRequest;
import cl.calbemex.mobile.checkout.dto.GetOtpResponse;
import presenters.BasePresenter;

/**
 * Esta clase implementa la capa de Presentación para el
 * fragmento {@link PayCodeFragment}.
 */
public class PayCodePresenter extends BasePresenter {

    /**
     * Button index and page for the dynamic code view, which is the first layout in the pager.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Every listener, callback and timer reaches the screen through presenter.fragment, so it must
     * be set before any request is made.
     */
    public PayCodeFragment fragment;
    /**
     * Sent in the online request and embedded in the QR string.
     */
    public String userId;
    /**
     * Holds the timer started by the latest showOtp.
     */
    public CountDownTimer timer;

    /**
     * Realiza el proceso requerido para la Obtencion de la OTP Offline
     */
    public final void requestOfflineOtp() {
        LogUtils.d("PayCode", "Inicio Obtencion OTP Offline");
        ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_GET_OTP_OFFLINE);
        try {
            //obtiene instancia del authentication
            AuthenticationManager.getInstance(fragment.getActivity())
                    .client.getOtp(new OtpCallback(this, 1));
        } catch (Exception e) {
            // Offline is the last resort, so a failure here is only logged and reported, with no
            // further retry.
            LogUtils.e("PayCode", "Error en el proceso offline", e);
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_OTP_OFFLINE,
                    "Error al obtener la OTP Offline", e);
        }
    }

    /**
     * Realiza el proceso de preparación requerido para la Obtencion de la OTP Online
     */
    public final void requestOnlineOtp() {
        LogUtils.d("PayCode", "Inicio Obtencion OTP Online");
        ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_GET_OTP_ONLINE);
        // Starts the timing event that OtpCallback stops in mode 0, on success or on failure.
        ModuleAnalytics.getInstance().logEventTimeStart(EventEnum.EVENT_PROCESS_GET_OTP_ONLINE, "USER", userId);

        GetOtpOnlineRequest otpRequest = new GetOtpOnlineRequest();
        otpRequest.setUserId(userId);

        try {
            AuthenticationManager.getInstance(fragment.getActivity())
                    .client.getOtpOnline(otpRequest, new OtpCallback(this, 0));
        } catch (Exception e) {
            //En caso de presentarse una excepción realizar llamada al proceso Offline
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_OTP_ONLINE,
                    "Error al obtener la OTP Online", e);
            LogUtils.d("PayCode", "Exception OTP online, se recurre a la OTP Offline");

            // This fallback covers a thrown exception, while OtpCallback covers an online call
            // that returns a failure.
            requestOfflineOtp();
        }
    }

    /**
     * Realiza el proceso de mostrar el Otp
     *
     * @param presenter      presentador del fragmento de pago
     * @param getOtpResponse respuesta con la OTP obtenida
     */
    public static void showOtp(final PayCodePresenter presenter, final GetOtpResponse getOtpResponse) {
        ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_SHOW_OTP_SUCCESS);
        ModuleAnalytics.getInstance().logEventTimeStop(EventEnum.EVENT_PROCESS_PAYMENT);
        final String otp = getOtpResponse.getOtp();

        LogUtils.d("PayCode", "Se obtuvo la OTP");
        Preferences.getInstance("ixdebexPreferences");
        final PayCodeFragment fragment = presenter.fragment;
        // Reads the card digits saved by BalanceTransferFromDelegate.selectDefaultCard to build
        // the QR string.
        final String lastFourDigits = Preferences.getPreferenceString(fragment.getActivity(), "DEFAULT_CARD_DIGITS");
        final String qrString = IxdebexUtils.generateQRString(presenter.userId, otp, lastFourDigits, "IXDEBEX_TICKET");
        final PayCodePagerAdapter adapter = new PayCodePagerAdapter();
        // Page order matters: index 0 is the code page and index 1 is the QR page, as the click
        // and page listeners expect.
        adapter.layouts = new int[]{R.layout.paycode_otp, R.layout.paycode_qr};
        adapter.activity = fragment.getActivity();
        adapter.otp = otp;
        adapter.qrString = qrString;
        fragment.getViewPager().setAdapter(adapter);
        fragment.getViewPager().addOnPageChangeListener(new PayCodePageChangeListener(presenter));

        final int remainsSeconds = getOtpResponse.getRemainsSeconds();
        // The bar is set before the timer is created, because OtpCountDownTimer copies its
        // starting progress from the bar.
        fragment.getProgressBar().setProgress(IxdebexUtils.calculateProgress(remainsSeconds));
        // Converts seconds to milliseconds; for example, 30 remaining seconds run a 30000 ms
        // countdown.
        presenter.timer = new OtpCountDownTimer(presenter, remainsSeconds * 1000L);
        presenter.timer.start();
        fragment.getDynamicCodeBtn().setOnClickListener(new PayCodeClickListener(presenter, DEFAULT_INDEX));
        fragment.getQrBtn().setOnClickListener(new PayCodeClickListener(presenter, 1));
        fragment.getDialog().dismiss();
    }
}
