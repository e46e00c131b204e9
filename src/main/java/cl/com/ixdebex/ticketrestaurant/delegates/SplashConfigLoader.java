/*
 * Starts the splash work: loadConfig initializes the services with a fixed version string and
 * requests the config with a SplashCallback bound to this loader. Two seconds later it posts a
 * DelegateRunnable on the main thread, whether or not the config has answered. activity must be
 * set before loadConfig, since the callback reads it.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.os.Handler;
import android.os.Looper;

import cl.com.ixdebex.ticketrestaurant.activities.SplashActivity;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;

/**
 * Carga la configuracion inicial del splash
 */
public final class SplashConfigLoader
{
    public static final int STATUS_OK = 0;
    public SplashActivity activity;

    public final void loadConfig() {
        LogUtils.d("Splash", "Se inicia getConfig...");
        ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig("2.11.10"));
        ModuleIxdebexServices.getInstance().performConfigV2(new SplashCallback(this));

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new DelegateRunnable(this, 8), 2000L);
    }
}
