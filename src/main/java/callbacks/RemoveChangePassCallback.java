package callbacks;

import androidx.fragment.app.Fragment;

import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;

/**
 * Con el token vigente quita la pantalla de cambio de clave y vuelve al menu.
 */
public final class RemoveChangePassCallback extends HomeRefreshCallback {

    public final Fragment fragment;

    public RemoveChangePassCallback(HomeActivity activity, Fragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void doContinue() {
        IxdebexUtils.removeFragment(activity, fragment);
        activity.redirectToMenu();
    }
}
