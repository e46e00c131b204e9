/*
 * Loads the user's payment cards into a list screen. The constructor wires the fragment's
 * RecyclerView and refresh layout to this holder and then calls fetchCards. fetchCards shows a
 * dialog and either asks AuthenticationManager for the cards online through a CallbackDispatcher
 * or, with no connection, falls back to showStoredCards. The cards list is handed to CardsAdapter
 * by reference, so refilling it and calling notifyDataSetChanged is how the screen updates.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.CardsAdapter;
import auth.AuthenticationManager;
import presenters.BasePresenter;
import cl.com.ixdebex.ticketrestaurant.fragments.CardListFragment;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.mobile.checkout.dto.PaymentMethod;
import listeners.RefreshListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class CardListHolder extends BasePresenter
{
    /**
     * Same list instance the adapter displays. It is final, so it is cleared and refilled but
     * never replaced, and the adapter keeps seeing it.
     */
    public final ArrayList cards;
    public final CardListFragment fragment;

    /**
     * The adapter
     */
    public CardsAdapter adapter;

    public CardListHolder(CardListFragment fragment) {
        this.fragment = fragment;

        cards = new ArrayList<>();

        // With no attached activity the constructor stops right after creating the empty list, so
        // adapter stays null and no fetch is made.
        if (fragment.getActivity() == null) return;

        prepareActivity(fragment.getActivity());

        fragment.getCardList().setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        adapter = new CardsAdapter(fragment.getActivity(), cards, this, ADAPTER_MODE);
        fragment.getCardList().setAdapter(adapter);
        fragment.getRefreshLayout().setOnRefreshListener(new RefreshListener(this, 2));

        fetchCards();
    }

    public static final int ADAPTER_MODE = 0;

    /**
     * Shows cards stored in secure storage
     */
    public final void showStoredCards() {
        // Stops the pull-to-refresh spinner first, whichever way the stored data turns out.
        fragment.getRefreshLayout().setRefreshing(false);

        SecureStorage.getInstance(fragment.getActivity(), "ixdebexPreferences");
        try {
            String cardsString = SecureStorage.getInstance(fragment.getActivity(), "ixdebexPreferences").getValueSecureStorage(fragment.getActivity(), "keycards");
            Gson gson = new Gson();
            Type listType = new TypeToken<List<PaymentMethod>>() {
            }.getType();
            List<PaymentMethod> storedCards = gson.fromJson(cardsString, listType);

            // Nothing stored (a null parse result) or an empty list only switches layouts and
            // leaves earlier entries in the hidden list.
            if (storedCards == null || storedCards.isEmpty()) {
                fragment.getNoCardsLayout().setVisibility(View.VISIBLE);
                fragment.getCardList().setVisibility(View.GONE);
            } else {
                cards.clear();
                cards.addAll(storedCards);
                adapter.notifyDataSetChanged();
                fragment.getNoCardsLayout().setVisibility(View.GONE);
                fragment.getCardList().setVisibility(View.VISIBLE);
            }
        } catch (Exception paymentMethodsException) {
            LogUtils.e("CardListDelegate", "Error trying to save Cards: " + paymentMethodsException.getMessage());
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_PAYMENT_METHODS, "Error al procesar medios de pago", paymentMethodsException);
        }

        // Reached after loaded data, empty data and a caught exception alike, so the dialog opened
        // by fetchCards is dismissed on each of these paths.
        fragment.dismissDialog();
    }

    //request -> callback
    public final void fetchCards() {
        try {
            fragment.showDialog();

            // The activity is checked before the connectivity test, so a missing activity also
            // takes the stored-cards path.
            if (fragment.getActivity() != null && AndroidUtils.checkInternet(fragment.getActivity())) {
                AuthenticationManager.getInstance(fragment.getActivity()).requestPaymentMethods(new CallbackDispatcher(this, 0));
            } else {
                showStoredCards();
            }
        } catch (Exception e) {
            fragment.dismissDialog();
            LogUtils.e("CardListDelegate", "Error trying to save Cards: " + e.getMessage(),e);
        }
    }
}
