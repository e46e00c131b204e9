package callbacks;

import androidx.fragment.app.Fragment;

import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.fragments.PersonalizedBalanceFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.TNPBalanceFragment;

/**
 * Saldo: con el token vigente abre el saldo de la tarjeta TNP o, para el resto, el saldo de la
 * tarjeta por defecto.
 */
public final class BalanceCallback extends HomeRefreshCallback {

    public BalanceCallback(HomeActivity activity) {
        super(activity);
    }

    @Override
    public void doContinue() {
        Fragment fragment = activity.delegate.isTnp ? new TNPBalanceFragment() : new PersonalizedBalanceFragment();
        IxdebexUtils.addFragment(activity, activity.delegate.viewHolder, fragment);
    }
}
