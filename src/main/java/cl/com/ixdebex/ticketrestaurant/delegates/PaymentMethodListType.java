/*
 * Keeps the generic type ArrayList of PaymentMethod available at runtime through Gson's TypeToken.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.calbemex.mobile.checkout.dto.PaymentMethod;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PaymentMethodListType extends TypeToken<ArrayList<PaymentMethod>> {
    public PaymentMethodListType() {
    }
}
