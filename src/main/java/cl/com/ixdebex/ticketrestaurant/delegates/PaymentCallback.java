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
     * Reference homeDelegate.
     */
    public final HomeDelegate delegate;

    /**
     * Indicates if it will be retried.
     */
    public final boolean selectCommerce;

    /**
     * Se guarda la referencia del delegate correspondiente
     *
     * @param backTarget el delegate a quien se le llama post de la ejecucion
     * @param iRetry     si es iRetry o no
     */
    public PaymentCallback(@NonNull HomeDelegate backTarget, boolean iRetry) {
        // Holds a strong reference to the delegate, and through it to HomeActivity, for as long as
        // the payment flow keeps this callback. startPayment passes retry false.
        this.delegate = backTarget;
        this.selectCommerce = iRetry;
    }
}
