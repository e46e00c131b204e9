package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferFromFragment;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.mobile.checkout.dto.PaymentMethod;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Esta clase contiene los metodos para los eventos presentes en
 * {@link BalanceTransferFromFragment}
 */

public final class BalanceTransferFromDelegate {

    public final BalanceTransferFromFragment fragment;
    public List<PaymentMethod> cards;

    public BalanceTransferFromDelegate(final BalanceTransferFromFragment fragment) {
        this.fragment = fragment;
        this.cards = new ArrayList<>();
    }

    /**
     * Metodo para seleccionar la tarjeta Default del Usuario
     * con base a los medios de pago almacenada previamente y
     * continuar con el proceso de Balance Transfer
     *
     * @param cards lista de medios de pago
     */
    public final void selectDefaultCard(final List<PaymentMethod> cards) {
        // Hides the loading indicator first, so every exit below leaves it hidden, including the
        // empty-list one.
        fragment.hideLoading();

        //Si no hay medios de pago asociados a la cuenta presentar mensaje de error
        if (cards == null || cards.isEmpty()) {
            fragment.showEmptyOrigin();
            return;
        }

        // Only a card with a non-blank token is eligible. The first one flagged as default wins
        // and the search stops there.
        PaymentMethod defaultCard = null;

        for (final PaymentMethod card : cards) {
            if (!GenericUtils.isBlank(card.getToken())) {
                if (card.isDefault()) {
                    defaultCard = card;
                    break;
                }
            }
        }

        if (defaultCard != null) {
            //Guardar los datos de la tarjeta Default
            Preferences.getInstance("ixdebexPreferences");
            // These values are read later: DEFAULT_CARD_DIGITS by BalanceTransferToDelegate and
            // PayCodePresenter.showOtp.
            Preferences.savePreferenceString(fragment.getActivity(), "DEFAULT_CARD", defaultCard.getToken());
            Preferences.savePreferenceString(fragment.getActivity(), "DEFAULT_CARD_DIGITS", defaultCard.getLastFourDigits());

            final String calbemexToken = IxdebexUtils.getCalbemexToken(fragment.requireContext());
            // The token itself is never logged, only "****" or null.
            LogUtils.d("BTFromDelegate", "calbemexToken : " + (calbemexToken != null ? "****" : null));
            LogUtils.d("BTFromDelegate", "defaultCard : " + defaultCard);
            validateBalanceTransfer(calbemexToken, defaultCard.getLastFourDigits());
        } else {
            fragment.showEmptyOrigin();
        }
    }

    /**
     * Metodo para cargar los medios de pagos del Usuario
     * guardados previamente en el Cache de manera encriptada
     *
     * @return lista de medios de pago
     */
    public final List<PaymentMethod> loadSavedCards() {
        SecureStorage.getInstance(fragment.getActivity(), "ixdebexPreferences");
        List<PaymentMethod> cards = null;
        try {
            String cardsText = SecureStorage.getInstance(fragment.getActivity(), "ixdebexPreferences")
                    .getValueSecureStorage(fragment.getActivity(), "keycards");

            Gson parser = new Gson();
            final Type cardsListType = new TypeToken<List<PaymentMethod>>() {
            }.getType();
            cards = parser.fromJson(cardsText, cardsListType);
        } catch (Exception e) {
            LogUtils.e("BTFromDelegate", "Error trying to save Cards: " + e.getMessage());
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_PAYMENT_METHODS,
                    "Error al procesar medios de pago", e);
            cards = new ArrayList<>();
        }

        return cards;
    }

    /**
     * Metodo para verificar si es posible realizar una transferencia de Saldo
     * desde la cuenta del Usuario.</p>
     * Para esto se consume el API de transferencia de Saldo
     *
     * @param token   token del Usuario
     * @param lastFour ultimos 4 digitos de la tarjeta desde la cual se realizará la transferencia
     */
    public final void validateBalanceTransfer(final String token, final String lastFour) {
        LogUtils.d("BTFromDelegate", "Se inicia validateBalanceTransfer" + " : "
                + "Default Card [" + lastFour + "], Token [" + (token != null ? "****" : null) + "]");

        fragment.showDialog();
        ModuleIxdebexServices
                .getInstance()
                .getSenderInformation(token, lastFour,
                        new BalanceTransferFromCallback(this));
    }
}
