package callbacks;

import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.fragments.ChangePassFragment;

/**
 * Cambio de la clave de pago movil: con el token vigente abre la pantalla de cambio de clave.
 */
public final class ChangeMobilePasswordCallback extends HomeRefreshCallback {

    public ChangeMobilePasswordCallback(HomeActivity activity) {
        super(activity);
    }

    @Override
    public void doContinue() {
        IxdebexUtils.addFragment(activity, activity.delegate.viewHolder, new ChangePassFragment());
    }
}
