/*
 * Requests the plain balance for the current session. It shows loading, builds a SessionDTO from
 * the stored kongAccessToken preference and calls performGetBalance. The result returns through a
 * CallbackDispatcher bound to this delegate; nothing here hides the loading state.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.content.Context;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.beneficiarios.common.delegates.BaseBalanceDelegate;
import cl.calbemex.beneficiarios.common.interfaces.views.ViewBalanceFragment;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.dto.SessionDTO;

public final class GetBalanceDelegate extends BaseBalanceDelegate {

    public GetBalanceDelegate(Context context, ViewBalanceFragment view) {
        super(context, view);
    }

    public final void refreshBalance() {
        view.showLoading();
        SessionDTO sessionDTO = new SessionDTO();
        sessionDTO.setSessionToken(Preferences.getPreferenceString(context, "kongAccessToken"));
        // The services are initialized for the installed app version on every refresh, right
        // before the call that needs them.
        ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig(AndroidUtils.getAppVersion(context)));
        ModuleIxdebexServices.getInstance().performGetBalance(sessionDTO, null, new CallbackDispatcher(this, 4));
    }

}
