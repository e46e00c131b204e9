package cl.com.ixdebex.ticketrestaurant.onboarding;

import android.content.Context;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.mobile.checkout.dto.CreatePinResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.CreatePinNotifiable;

/**
 * Respuestas del cliente checkout durante el onboarding; el modo indica la operacion.
 */
public final class OnBoardingPinCallback implements CreatePinNotifiable {

    private static final int CREATE_PIN = 12;

    public final Object flow;
    public final Object context;
    public final int mode;

    public OnBoardingPinCallback(Object flow, Object context, int mode) {
        this.flow = flow;
        this.context = context;
        this.mode = mode;
    }

    /**
     * Modo 12: la clave quedo creada y el dispositivo enrolado. Se marca el enrolamiento y sigue
     * el flujo (ILCAT ID, otros dispositivos, medios de pago).
     */
    @Override
    public void onSuccess(CreatePinResponse response) {
        switch (mode) {
            case CREATE_PIN:
            default:
                OnBoardingFlow onBoardingFlow = (OnBoardingFlow) flow;
                onBoardingFlow.activity.hideProgressDialog();
                LogUtils.d("OnBoarding", "Clave de pago creada, dispositivo enrolado");
                Preferences.getInstance("ixdebexPreferences");
                Preferences.savePreferenceBoolean((Context) context, "isenrolled", true);
                OnBoardingFlow.runFlow(onBoardingFlow, (Context) context);
                break;
        }
    }

    /**
     * Modo 12: no se pudo crear la clave; se queda en la pantalla para intentarlo de nuevo.
     */
    @Override
    public void onFail(CreatePinResponse response) {
        switch (mode) {
            case CREATE_PIN:
            default:
                ((OnBoardingFlow) flow).activity.hideProgressDialog();
                LogUtils.d("OnBoarding", "createPin() : No se pudo crear la clave [" + response.getCode() + "]");
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.CRASH_CREATE_PIN, response.getCode());
                break;
        }
    }
}
