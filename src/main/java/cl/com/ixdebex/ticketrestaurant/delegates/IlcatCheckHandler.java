/*
 * Receives the Ilcat device check result from SessionRefreshCallback. A valid result only logs,
 * while an invalid one posts a DelegateRunnable to the UI thread.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.interfaces.IlcatCheckCallback;

public final class IlcatCheckHandler implements IlcatCheckCallback {
    public final HomeDelegate presenter;

    public IlcatCheckHandler(HomeDelegate presenter) {
        this.presenter = presenter;
    }

    @Override
    public void doContinue() {
        LogUtils.d("Home", "Todo OK con Ilcat, continuar....");
    }

    @Override
    public void ejectUser() {
        LogUtils.d("Home", "Ilcat Inválido, ejectar usuario");
        // runOnUiThread runs the eject work on the main thread, whichever thread delivers this
        // result.
        presenter.activity.runOnUiThread(new DelegateRunnable(this, 7));
    }
}
