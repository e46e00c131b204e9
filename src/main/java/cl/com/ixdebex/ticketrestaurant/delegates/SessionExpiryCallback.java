/*
 * Handles the session check before a payment: a valid session starts the payment flow on the
 * presenter, an expired one shows the eject dialog, and a network failure shows a long no-internet
 * toast.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.widget.Toast;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.interfaces.GetSessionCallback;

public final class SessionExpiryCallback implements GetSessionCallback {
    public final HomeDelegate presenter;

    public SessionExpiryCallback(HomeDelegate presenter) {
        this.presenter = presenter;
    }

    @Override
    public void doContinue() {
        presenter.startPayment();
    }

    @Override
    public void ejectUser() {
        // There is no server response here, unlike SessionRefreshCallback.ejectUser, so the fixed
        // sesion_expire text is always shown.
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
