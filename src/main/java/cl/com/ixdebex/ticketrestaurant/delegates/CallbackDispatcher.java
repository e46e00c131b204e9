/*
 * Forwards the results of payment-method, balance and logout requests to the UI object held in
 * target, casting it to the type each callback expects. Payment-method callbacks always cast
 * target to CardListHolder. Balance callbacks pick PersonalizedBalanceDelegate when kind is 3 and
 * GetBalanceDelegate otherwise. Logout runs in two stages: a dispatcher whose target is a
 * MenuWebDelegate gets the server result, then creates a second dispatcher that wraps it for the
 * local logout.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.view.View;

import auth.AuthenticationManager;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.login.LoginModule;
import cl.calbemex.beneficiarios.login.interfaces.LogoutCallback;
import cl.calbemex.beneficiarios.services.callbacks.GetBalanceCallback;
import cl.calbemex.beneficiarios.services.dto.BalanceResponseDTO;
import cl.calbemex.mobile.checkout.dto.GetPaymentMethodsResponse;
import cl.calbemex.mobile.checkout.dto.LogoutResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.GetPaymentMethodsNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.LogoutNotifiable;

import com.google.gson.Gson;

/**
 * One callback object serving several listener interfaces; {@code kind} selects the behaviour
 * of methods shared between them.
 */
public final class CallbackDispatcher implements
        GetPaymentMethodsNotifiable,
        LogoutCallback,
        LogoutNotifiable,
        GetBalanceCallback {

    /**
     * Only the balance callbacks read this, and 3 means a PersonalizedBalanceDelegate target. The
     * inner logout dispatcher is created with 1, which no callback here checks.
     */
    public int kind;
    /**
     * Its runtime type must match the callback that fires: CardListHolder, a balance delegate,
     * MenuWebDelegate, or another CallbackDispatcher for local logout. Any other type fails at the
     * cast.
     */
    public Object target;

    @Override
    public final void onSuccess(GetPaymentMethodsResponse response) {
        CardListHolder holder = (CardListHolder) target;
        // The refresh spinner stops whether or not the returned list is empty.
        holder.fragment.getRefreshLayout().setRefreshing(false);
        if (response.getPaymentMethods().isEmpty()) {
            holder.fragment.getNoCardsLayout().setVisibility(View.VISIBLE);
            holder.fragment.getCardList().setVisibility(View.GONE);
        } else {
            // The list is refilled in place, so the adapter built on holder.cards shows the new
            // entries after notifyDataSetChanged.
            holder.cards.clear();
            holder.cards.addAll(response.getPaymentMethods());
            holder.adapter.notifyDataSetChanged();
            holder.fragment.getNoCardsLayout().setVisibility(View.GONE);
            holder.fragment.getCardList().setVisibility(View.VISIBLE);
            try {
                // The shown cards are saved as JSON under "keycards" in the "ixdebexPreferences"
                // secure storage. A serialization or storage error is logged and reported, but the
                // list stays visible.
                final Gson gson = new Gson();
                String jsonCards = gson.toJson(holder.cards);
                SecureStorage.getInstance(holder.fragment.getActivity(), "ixdebexPreferences").setValueSecureStorage(holder.fragment.getActivity(), "keycards", jsonCards);
            } catch (Exception exception) {
                LogUtils.e("CardListDelegate", "Error al procesar medios de pago : " + exception.getMessage());
                ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_PAYMENT_METHODS, "Error al procesar medios de pago", exception);
            }
        }
        // This runs in both branches and after a storage error, so the dialog closes on every
        // success.
        holder.fragment.dismissDialog();
    }

    @Override
    public final void onFail(GetPaymentMethodsResponse response) {
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_GET_PAYMENT_METHOD_FAIL, response.getCode());
        CardListHolder holder = (CardListHolder) target;
        holder.fragment.getRefreshLayout().setRefreshing(false);
        holder.fragment.dismissDialog();
    }

    @Override
    public final void onFailNetwork() {
        // kind 3 routes to PersonalizedBalanceDelegate and every other kind to GetBalanceDelegate. The
        // two balance callbacks below use the same split.
        switch (kind) {
            case 3: {
                ((PersonalizedBalanceDelegate) target).failNetworkGetBalance();
                break;
            }
            default: {
                ((GetBalanceDelegate) target).failNetworkGetBalance();
            }
        }
    }

    @Override
    public final void onSuccess(BalanceResponseDTO response) {
        switch (kind) {
            case 3: {
                ((PersonalizedBalanceDelegate) target).showBalance(response.getResult());
                break;
            }
            default: {
                ((GetBalanceDelegate) target).showBalance(response.getResult());
            }
        }
    }

    @Override
    public final void onFail(BalanceResponseDTO response) {
        switch (kind) {
            case 3: {
                ((PersonalizedBalanceDelegate) target).failGetBalance(response);
                break;
            }
            default: {
                ((GetBalanceDelegate) target).failGetBalance(response);
            }
        }
    }

    @Override
    public final void onFail(LogoutResponse response) {
        // A failed server logout is only logged and reported, with no local logout and no
        // redirect.
        LogUtils.e("Menu", "No se pudo realizar Logout PinApp ");
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_LOGOUT_PINAPP_FAIL, response.getCode());
    }

    @Override
    public final void onSuccess(LogoutResponse response) {
        MenuWebDelegate subject = (MenuWebDelegate) target;
        // After the server logout succeeds, local logout starts with a new dispatcher whose target
        // is this one. Its logout callbacks unwrap target.target to reach this MenuWebDelegate.
        LoginModule.performApiLogout(subject.menuFragment.getActivity().getApplicationContext(), new CallbackDispatcher(this, 1));
    }

    @Override
    public final void onLogoutSuccess() {
        try {
            // The session is cleared before the redirect. If the redirect throws, the exception is
            // only logged at debug level.
            AuthenticationManager.session = null;
            MenuWebDelegate.redirectToSplash((MenuWebDelegate) ((CallbackDispatcher) target).target);
        } catch (Exception e) {
            LogUtils.d("Menu", "Ocurrio un error en logout");
        }
    }

    @Override
    public final void onLogoutFail() {
        LogUtils.d("Menu", "logout local fallido");
        // A failed local logout still redirects to the splash screen, and here no try block
        // surrounds the call.
        MenuWebDelegate.redirectToSplash((MenuWebDelegate) ((CallbackDispatcher) target).target);
    }

    public CallbackDispatcher(Object subject, int kind) {
        this.kind = kind;
        target = subject;
    }

}
