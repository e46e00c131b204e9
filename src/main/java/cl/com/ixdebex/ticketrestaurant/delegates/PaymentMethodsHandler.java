/*
 * Gets the payment-method list for a PersonalizedBalanceDelegate and caches it on the delegate and
 * in secure storage. The delegate then picks a default card and loads its balance. On failure the
 * handler hides the delegate's loading indicator and shows the balance_fail message.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.mobile.checkout.dto.GetPaymentMethodsResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.GetPaymentMethodsNotifiable;

import com.google.gson.Gson;

public final class PaymentMethodsHandler implements GetPaymentMethodsNotifiable {

    public final PersonalizedBalanceDelegate delegate;

    public PaymentMethodsHandler(PersonalizedBalanceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFail(GetPaymentMethodsResponse response) {
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_GET_PAYMENT_METHOD_FAIL,response.getCode());
        delegate.view.hideLoading();
        // No balance is requested on this path, so the user sees only the failure message.
        delegate.view.showMessage(delegate.context.getString(R.string.balance_fail), true);
    }

    @Override
    public void onSuccess(GetPaymentMethodsResponse response) {
        delegate.paymentMethods = response.getPaymentMethods();
        try {
            // The list is saved as JSON under "keycards" in "ixdebexPreferences", which is the
            // same key and store that CallbackDispatcher writes for the card list.
            String jsonCards = new Gson().toJson(delegate.paymentMethods);
            SecureStorage.getInstance(delegate.context, "ixdebexPreferences").setValueSecureStorage(delegate.context, "keycards", jsonCards);
        } catch (Exception exception) {
            LogUtils.e("PersonalizedBalance", "Error al procesar medios de pago : " + exception.getMessage());
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_PAYMENT_METHODS, "Error al procesar medios de pago", exception);
        }
        // This runs even when saving failed, because the in-memory list was already assigned
        // above.
        delegate.selectDefaultCardAndLoadBalance(delegate.paymentMethods);
    }
}
