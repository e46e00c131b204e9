package cl.com.ixdebex.ticketrestaurant.delegates;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import cl.com.ixdebex.ticketrestaurant.payments.PaymentMethodsHelper;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.mobile.checkout.dto.PaymentMethod;
import cl.calbemex.mobile.checkout.dto.SetDefaultPaymentMethodResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.SetDefaultPaymentMethodNotifiable;
import views.PaymentMethodsView;

/**
 * Respuestas del cliente checkout sobre una tarjeta elegida; el modo indica la operacion.
 */
public final class DefaultCardCallback implements SetDefaultPaymentMethodNotifiable {

    private static final int SET_DEFAULT = 10;

    public final Object owner;
    public final Object card;
    public final int mode;

    public DefaultCardCallback(Object owner, Object card, int mode) {
        this.owner = owner;
        this.card = card;
        this.mode = mode;
    }

    /**
     * Modo 10: la tarjeta quedo por defecto en el servidor. Se guarda como tarjeta por defecto,
     * se cierra la eleccion y se confirma con los ultimos digitos; al cerrar la confirmacion el
     * pago sigue: se vuelven a pedir las tarjetas, que ya la traen por defecto.
     */
    @Override
    public void onSuccess(SetDefaultPaymentMethodResponse response) {
        switch (mode) {
            case SET_DEFAULT:
            default:
                PaymentMethodsView view = ((PaymentMethodsHolder) owner).view;
                PaymentMethod defaultCard = (PaymentMethod) card;
                Preferences.getInstance("ixdebexPreferences");
                Preferences.savePreferenceString(view.activity, "DEFAULT_CARD", defaultCard.getToken());
                Preferences.savePreferenceString(view.activity, "DEFAULT_CARD_DIGITS", defaultCard.getLastFourDigits());
                view.content.setVisibility(View.VISIBLE);
                view.progress.setVisibility(View.GONE);
                view.dismiss();
                showSuccessDialog(view, defaultCard);
                break;
        }
    }

    /**
     * Modo 10: no se pudo marcar la tarjeta. Vuelve la lista y se muestra el error, para
     * intentarlo de nuevo.
     */
    @Override
    public void onFail(SetDefaultPaymentMethodResponse response) {
        switch (mode) {
            case SET_DEFAULT:
            default:
                LogUtils.d("DefaultCard", "No se pudo marcar por defecto el medio de pago [" + response.getCode() + "]");
                PaymentMethodsView view = ((PaymentMethodsHolder) owner).view;
                view.content.setVisibility(View.VISIBLE);
                view.progress.setVisibility(View.GONE);
                view.findViewById(ViewIds.ixdebexCardDialog_error).setVisibility(View.VISIBLE);
                break;
        }
    }

    private static void showSuccessDialog(PaymentMethodsView view, PaymentMethod defaultCard) {
        if (view.activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(view.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.dialog_defaultcardsucess);
        TextView digits = dialog.findViewById(ViewIds.ixdebexCardDialog_cardDigits);
        digits.setText("**** " + defaultCard.getLastFourDigits());
        dialog.findViewById(ViewIds.ixdebexDialogCard_dismiss).setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> PaymentMethodsHelper.fetchPaymentMethods(view.activity, view.target));
        dialog.show();
    }
}
