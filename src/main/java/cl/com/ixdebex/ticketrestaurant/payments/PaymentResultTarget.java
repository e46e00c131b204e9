/*
 * Empty marker type; handlePaymentMethods accepts it but casts it to PaymentCallback.
 */
package cl.com.ixdebex.ticketrestaurant.payments;

public interface PaymentResultTarget {
}
