package cl.com.ixdebex.ticketrestaurant.delegates;

import androidx.annotation.NonNull;

import cl.com.ixdebex.ticketrestaurant.payments.PaymentResultTarget;

/**
 * <p>
 * Callback del flujo de pago que guarda la referencia al HomeDelegate
 * </p>
 */
public final class PaymentCallback implements PaymentResultTarget {

    /**
     * Reference to the home's delegate.
     */
    public final HomeDelegate delegate;

    /**
     * Whether the flow goes on to the commerce selection (commerce-code payment) instead of the
     * payment PIN (pay code).
     */
    public final boolean selectCommerce;

    /**
     * Se guarda la referencia del delegate correspondiente
     *
     * @param delegate       el delegate a quien se le llama post de la ejecucion
     * @param selectCommerce si sigue a la seleccion de comercio
     */
    public PaymentCallback(@NonNull HomeDelegate delegate, boolean selectCommerce) {
        // Holds a strong reference to the delegate, and through it to HomeActivity, for as long as
        // the payment flow keeps this callback. startPayment passes selectCommerce false.
        this.delegate = delegate;
        this.selectCommerce = selectCommerce;
    }
}
