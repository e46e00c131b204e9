package cl.com.ixdebex.ticketrestaurant.onboarding;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.callbacks.UnenrollCallback;
import cl.calbemex.beneficiarios.services.dto.UnenrollRequestDTO;
import cl.calbemex.mobile.checkout.dto.GetPaymentMethodsResponse;
import cl.calbemex.mobile.checkout.dto.PaymentMethod;
import cl.calbemex.mobile.checkout.interfaces.connector.GetIlcatIdNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.GetPaymentMethodsNotifiable;

import com.google.gson.Gson;

import java.util.List;

/**
 * Maneja la respuesta de cada servicio en el flujo
 *
 */
public final class EnrollmentCallbacks implements GetPaymentMethodsNotifiable, GetIlcatIdNotifiable, UnenrollCallback {

    /**
     * Step 1 is the Ilcat ID request, 2 is the unenroll request, and 0 is used for the payment
     * methods fetch. onFail only separates 1 from the rest.
     */
    public final int step;
    public final OnBoardingFlow flow;

    /**
     * Constructor.
     *
     * @param flow Referencia al flujo de la pantalla
     * @param step Paso a manejar
     */
    public EnrollmentCallbacks(OnBoardingFlow flow, int step) {
        this.step = step;
        this.flow = flow;
    }

    /**
     * Recibe el Ilcat ID y desenrola los dispositivos previos
     *
     * @param response Contiene el string con el ID
     */
    @Override
    public final void onSuccess(final String response) {
        LogUtils.d("OnBoarding", "Ilcat ID                 [" + response + "] ");
        String userIdentifier = Preferences.getPreferenceString(flow.activity, "userIdentifier");

        // This chains the next step. The received ID and the stored user identifier form an
        // unenroll request, answered by a new instance with step 2.
        UnenrollRequestDTO unenrollRequestDTO = new UnenrollRequestDTO();
        unenrollRequestDTO.setUserId(userIdentifier);
        unenrollRequestDTO.setIlcatId(response);

        // The services module is initialized on every call, right before the unenroll request,
        // rather than relying on earlier setup.
        ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig("2.11.10"));

        ModuleIxdebexServices.getInstance().performUnenroll(unenrollRequestDTO, new EnrollmentCallbacks(flow, 2));
    }

    /**
     * Registra la falla segun el paso manejado
     */
    @Override
    public final void onFail() {
        // Steps 0 and 2 both reach the default branch and are logged and reported as an unenroll
        // failure.
        switch (step) {
            case 1:
                LogUtils.d("OnBoarding", "No se pudo recuperar el Ilcat ID");
                break;
            default:
                LogUtils.d("OnBoarding", "Fallo desenrolar dispositivos previos ");
                ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_ILCAT_UNENROLL_OTHER_DEVICE_FAIL);
                break;
        }
    }

    /**
     * Guarda los medios de pago en el almacenamiento seguro
     *
     * @param methods Medios de pago asociados
     */
    @Override
    public final void onSuccess(final GetPaymentMethodsResponse methods) {
        // The list is cached under the same secure-storage key that PaymentMethodsHelper reads
        // back offline.
        List<PaymentMethod> paymentMethods = methods.getPaymentMethods();
        final OnBoardingActivity activity = flow.activity;
        try {
            Gson gson = new Gson();
            String jsonCards = gson.toJson(paymentMethods);
            SecureStorage ss = SecureStorage.getInstance(activity, "ixdebexPreferences");
            ss.setValueSecureStorage(activity, "keycards", jsonCards);
        } catch (Exception ce) {
            LogUtils.e("OnBoarding", "Error trying to save Cards: " + ce.getMessage());
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_PAYMENT_METHODS, "Error al procesar medios de pago", ce);
        }
        LogUtils.d("OnBoarding", "payment fetch success");
    }

    /**
     * Se produce cuando no se pudo obtener los medios de pago
     */
    @Override
    public final void onFail(GetPaymentMethodsResponse response) {
        // response must not be null, because its code is read directly.
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_GET_PAYMENT_METHOD_FAIL, response.getCode());
        LogUtils.d("OnBoarding", "payment fetch fail");
    }

    /**
     * Se produce cuando falla la red al desenrolar dispositivos previos
     */
    @Override
    public final void onFailNetwork() {
        LogUtils.d("OnBoarding", "Fallo desenrolar dispositivos previos network");
        ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_ILCAT_UNENROLL_OTHER_DEVICE_FAIL_NETWORK);
    }

    /**
     * Se produce cuando se desenrolan los dispositivos previos
     */
    @Override
    public final void onSuccess() {
        LogUtils.d("OnBoarding", "Dispositivos previos desenrolados exitosamente");
    }
}
