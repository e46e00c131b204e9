/*
 * Shared by DefaultCardClickListener and SetDefaultCardTask; both fields stay null until a caller
 * assigns them.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import adapters.CardsAdapter;
import views.PaymentMethodsView;

public final class PaymentMethodsHolder {

    public PaymentMethodsView view;
    /**
     * The adapter
     */
    public CardsAdapter adapter;
}
