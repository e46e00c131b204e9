/*
 * Loads the balance of the user's default card. loadBalance uses the last four digits saved from
 * an earlier run when there are any. Otherwise it gets the card list, online through
 * AuthenticationManager and PaymentMethodsHandler or offline from secure storage.
 * selectDefaultCardAndLoadBalance then picks the default card, saves its token and digits, and
 * sends the personalized balance request. Results reach the fragment through a CallbackDispatcher
 * bound to this delegate, and errors show as messages on the ViewBalanceFragment.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.content.Context;

import auth.AuthenticationManager;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.delegates.BaseBalanceDelegate;
import cl.calbemex.beneficiarios.common.interfaces.views.ViewBalanceFragment;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.mobile.checkout.dto.PaymentMethod;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtiene el saldo personalizado usando la tarjeta por defecto.
 */
public final class PersonalizedBalanceDelegate extends BaseBalanceDelegate {

    /**
     * Starts empty. PaymentMethodsHandler puts the fetched cards here and hands them to
     * selectDefaultCardAndLoadBalance, which searches the list it is given for the default card.
     */
    public List<PaymentMethod> paymentMethods = new ArrayList<>();

    public PersonalizedBalanceDelegate(Context context, ViewBalanceFragment view) {
        super(context, view);
    }

    public final void loadBalance() {
        view.showLoading();

        // Saved digits act as a cache: once a default card has been chosen, later calls skip the
        // card lookup and go straight to the balance request.
        String storedCard = Preferences.getPreferenceString(context, "DEFAULT_CARD_DIGITS");
        String calbemexToken = IxdebexUtils.getCalbemexToken(context);

        //No hay tarjeta por defecto guardada.
        if (storedCard.isEmpty()){

            try {
                if (context != null && AndroidUtils.checkInternet(context)) {
                    AuthenticationManager.getInstance(context).requestPaymentMethods(new PaymentMethodsHandler(this));
                } else {
                    List<PaymentMethod> cards = loadStoredCards();
                    selectDefaultCardAndLoadBalance(cards);
                }
            } catch (Exception e) {
                // Only the card-lookup branch is guarded. A failure there hides loading and shows
                // the generic balance failure message.
                view.hideLoading();
                view.showMessage(context.getString(R.string.balance_fail), true);
                LogUtils.e("PersonalizedBalance", "Error trying to save Cards: " + e.getMessage(),e);
            }

        } else {
            ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig(AndroidUtils.getAppVersion(context)));
            // The token read above is used only in this branch; the lookup path reads it again
            // after saving the card.
            ModuleIxdebexServices.getInstance().performPersonalizedGetBalance(calbemexToken, storedCard, null, new CallbackDispatcher(this, 3));
        }
    }

    public final void selectDefaultCardAndLoadBalance(List<PaymentMethod> cards) {

        // Loading is hidden before any check, so every outcome below starts with the spinner
        // cleared.
        view.hideLoading();

        if (cards == null || cards.isEmpty()) {
            view.showMessage(context.getString(R.string.balance_error_fav_card), false);
            return;
        }

        PaymentMethod defaultCard = null;

        // La busqueda se hace sobre la lista recibida (la del servidor o la guardada sin conexion)
        for (PaymentMethod card : cards) {
            // Takes the first card that is flagged default and has a non-blank token. For the list
            // [A: blank token, default], [B: token set, default], the choice is B.
            if (!GenericUtils.isBlank(card.getToken()) && card.isDefault()) {
                defaultCard = card;
                break;
            }
        }

        if (defaultCard == null) {
            view.showMessage(context.getString(R.string.balance_error_fav_card), false);
            return;
        }

        Preferences.getInstance("ixdebexPreferences");
        // Both the token and the last four digits are saved, but only the digits are sent in the
        // balance request.
        Preferences.savePreferenceString(context, "DEFAULT_CARD", defaultCard.getToken());
        Preferences.savePreferenceString(context, "DEFAULT_CARD_DIGITS", defaultCard.getLastFourDigits());
        String calbemexToken = IxdebexUtils.getCalbemexToken(context);

        // The token itself is masked in the log; only whether it is blank is shown.
        LogUtils.d("PersonalizedBalance", "calbemexToken : " + (GenericUtils.isBlank(calbemexToken) ? "vacio" : "****"));
        LogUtils.d("PersonalizedBalance", "defaultCard : " + defaultCard);

        ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig(AndroidUtils.getAppVersion(context)));
        ModuleIxdebexServices.getInstance().performPersonalizedGetBalance(calbemexToken,
                defaultCard.getLastFourDigits(), null,
                new CallbackDispatcher(this, 3));
    }

    public final List<PaymentMethod> loadStoredCards() {

        SecureStorage.getInstance(context, "ixdebexPreferences");

        try {
            String cardsString = SecureStorage.getInstance(context, "ixdebexPreferences").getValueSecureStorage(context, "keycards");
            // An empty or missing stored value may parse to null, and a parse or storage error
            // yields an empty list. selectDefaultCardAndLoadBalance treats both as having no
            // favourite card.
            return new Gson().fromJson(cardsString, new TypeToken<List<PaymentMethod>>() {
            }.getType());
        } catch (Exception paymentMethodsException) {
            LogUtils.e("PersonalizedBalance","Error trying to save Cards: " + paymentMethodsException.getMessage());
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_PAYMENT_METHODS, "Error al procesar medios de pago", paymentMethodsException);
            return new ArrayList<>();
        }
    }
}
