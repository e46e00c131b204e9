/*
 * Handles the buttons of the payment-methods view held by a PaymentMethodsHolder. Mode 0 sends the
 * server a set-default request for the card already flagged default in the view's local list, the
 * flag SetDefaultCardTask sets. Every other mode just dismisses the view. The server answer goes
 * to a DefaultCardCallback built with the holder and that card.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.view.View;

import auth.AuthenticationManager;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.mobile.checkout.dto.PaymentMethod;
import cl.calbemex.mobile.checkout.dto.SetDefaultPaymentMethodRequest;
import views.PaymentMethodsView;


import java.util.Iterator;

public final class DefaultCardClickListener
    implements View.OnClickListener {

    public final int mode;
    public final PaymentMethodsHolder holder;

    static final int POSITIVE_CLICK = 0;

    public DefaultCardClickListener(PaymentMethodsHolder holder, int mode){
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {

        switch(mode) {
            case POSITIVE_CLICK:
                PaymentMethodsView view = holder.view;
                Iterator<PaymentMethod> iterator = view.paymentMethods.iterator();

                    // Each card flagged default sends its own request. If none is flagged, nothing
                    // is sent and the view is left as it is.
                    while (iterator.hasNext()) {
                        PaymentMethod card = iterator.next();

                        if(card.isDefault()) {
                            try {
                                // Progress replaces the content while the request is pending. The
                                // catch block below swaps them back if building or sending the
                                // request throws.
                                view.content.setVisibility(View.INVISIBLE);
                                view.progress.setVisibility(View.VISIBLE);
                                AuthenticationManager manager = AuthenticationManager.getInstance(view.getContext());
                                String token = card.getToken();
                                DefaultCardCallback callback = new DefaultCardCallback(holder, card, 10);
                                SetDefaultPaymentMethodRequest request = new SetDefaultPaymentMethodRequest();
                                // The request carries only the fixed channel name and the card
                                // token.
                                request.setChannel("IXDEBEX_TICKET");
                                request.setToken(token);
                                manager.client.setDefaultPaymentMethod(request, callback);

                            } catch (Exception e) {
                                LogUtils.e("DefaultCard", "Error al marcar por defecto medio de pago", e);
                                ModuleAnalytics.getInstance().onError(EventEnum.CRASH_SET_DEFAULT_PAYMENT_METHOD, "Error al marcar por defecto medio de pago", e);
                                view.content.setVisibility(View.VISIBLE);
                                view.progress.setVisibility(View.GONE);
                            }
                        }
                    }

                break;

            default:
                holder.view.dismiss();
                break;
        }
    }


}
