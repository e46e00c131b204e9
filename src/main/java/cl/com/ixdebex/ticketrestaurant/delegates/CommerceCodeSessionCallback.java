/*
 * Handles the session check for the commerce code menu button. If the session is valid, it logs
 * the analytics event, disables the action bar and fetches payment methods with a PaymentCallback.
 * An expired session shows the eject dialog with the generic expiry text, and a network failure
 * only shows a long toast.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.widget.Toast;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.payments.PaymentMethodsHelper;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.interfaces.GetSessionCallback;

public final class CommerceCodeSessionCallback implements GetSessionCallback {
    public final HomeDelegate presenter;

    public CommerceCodeSessionCallback(HomeDelegate presenter) {
        this.presenter = presenter;
    }

    @Override
    public void doContinue() {
        ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_MENU_BAR_HOME_BUTTON_COMMERCE_CODE);
        HomeActivity activity = presenter.activity;
        // The action bar is disabled for as long as payment methods are fetched, and nothing in
        // this class turns it back on.
        activity.getIxdebexActionBar().setEnabled(false);
        PaymentMethodsHelper.fetchPaymentMethods(activity, new PaymentCallback(presenter, true));
    }

    @Override
    public void ejectUser() {
        HomeActivity context = presenter.activity;
        String message = context.getString(R.string.sesion_expire);
        presenter.showTnpEjectDialog(message);
    }

    @Override
    public void onFailNetwork() {
        HomeActivity context = presenter.activity;
        Toast.makeText(context, R.string.banner_nointernet_text, Toast.LENGTH_LONG).show();
    }

}
