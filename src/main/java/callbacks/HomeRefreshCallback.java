package callbacks;

import android.widget.Toast;

import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.interfaces.RefreshTokenCallback;
import cl.calbemex.beneficiarios.services.dto.LoginTNPResponseDTO;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;

/**
 * Base de las acciones del home que corren despues de verificar el token de sesion. Un token que
 * no se pudo refrescar saca al usuario con el dialogo TNP, y la falta de red solo avisa.
 */
public abstract class HomeRefreshCallback implements RefreshTokenCallback {

    public final HomeActivity activity;

    protected HomeRefreshCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ejectUser(LoginTNPResponseDTO loginTNPResponse) {
        String message = activity.getString(R.string.sesion_expire);
        // La descripcion del servidor, si viene, reemplaza al texto de sesion expirada.
        if (loginTNPResponse != null && !GenericUtils.isBlank(loginTNPResponse.getDescription())) {
            message = loginTNPResponse.getDescription();
        }
        activity.delegate.showTnpEjectDialog(message);
    }

    @Override
    public void onFailNetwork() {
        Toast.makeText(activity, R.string.banner_nointernet_text, Toast.LENGTH_LONG).show();
    }
}
