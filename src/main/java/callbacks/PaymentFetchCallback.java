package callbacks;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.mobile.checkout.dto.GetPaymentMethodsResponse;
import cl.calbemex.mobile.checkout.dto.PaymentMethod;
import cl.calbemex.mobile.checkout.interfaces.connector.GetPaymentMethodsNotifiable;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.delegates.PaymentCallback;
import cl.com.ixdebex.ticketrestaurant.payments.PaymentMethodsHelper;

/**
 * Respuesta de los medios de pago al iniciar un pago. Llena la lista, cierra el dialogo de carga y
 * sigue el flujo en PaymentMethodsHelper; si la consulta falla sigue con la lista vacia, que
 * termina en el dialogo de tarjeta no asociada.
 */
public final class PaymentFetchCallback implements GetPaymentMethodsNotifiable {

    public final AlertDialog loadingDialog;
    public final HomeActivity activity;
    public final PaymentCallback target;
    public final List<PaymentMethod> paymentMethods;

    public PaymentFetchCallback(AlertDialog loadingDialog, HomeActivity activity, PaymentCallback target,
                                List<PaymentMethod> paymentMethods) {
        this.loadingDialog = loadingDialog;
        this.activity = activity;
        this.target = target;
        this.paymentMethods = paymentMethods;
    }

    @Override
    public void onSuccess(GetPaymentMethodsResponse response) {
        paymentMethods.addAll(response.getPaymentMethods());
        loadingDialog.dismiss();
        PaymentMethodsHelper.handlePaymentMethods(paymentMethods, activity, target);
    }

    @Override
    public void onFail(GetPaymentMethodsResponse response) {
        LogUtils.d("PaymentMethods", "No se pudieron obtener los medios de pago");
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_GET_PAYMENT_METHOD_FAIL, response.getCode());
        loadingDialog.dismiss();
        PaymentMethodsHelper.handlePaymentMethods(paymentMethods, activity, target);
    }
}
