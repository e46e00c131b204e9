/*
 * Receives the splash screen's config and login results on behalf of a SplashConfigLoader, whose
 * activity it uses. A successful config stores the whole list as JSON under urls. It also takes
 * the password-recovery and sign-up addresses from their config entries, falling back to fixed
 * defaults. A failed config is only logged. Login success marks the user logged in and opens home,
 * while a cancelled login closes the splash activity.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.com.ixdebex.ticketrestaurant.activities.SplashActivity;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.dto.LoginBaseResponse;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.login.interfaces.LoginCallback;
import cl.calbemex.beneficiarios.services.callbacks.ConfigServiceCallback;
import cl.calbemex.beneficiarios.services.dto.ConfigResponseDTO;

import java.util.List;

/**
 * Callbacks del splash
 */
public final class SplashCallback implements LoginCallback, ConfigServiceCallback
{
    public final SplashConfigLoader loader;

    public SplashCallback(final SplashConfigLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public final void onConfigFail()
    {
        // No preference is written on failure, so any addresses saved earlier stay as they were.
        LogUtils.d("Splash", "Fallo la obtencion de las URL responsivas, se usa default");
        ModuleAnalytics.getInstance().logEvent(EventEnum.CRASH_GET_URLS);
    }

    @Override
    public final void onConfigSuccess(List list)
    {
        LogUtils.d("Splash", "getConfig, exitoso ...");
        final SplashActivity activity = loader.activity;

        if(list != null) {
            Preferences.savePreferenceString(activity, "urls", IxdebexUtils.getConfigJSON(list));

            ConfigResponseDTO configResponseDTO = IxdebexUtils.getConfig("RECUPERAR_CONTRASENA", list);
            // A missing entry and a blank value both lead to the default address.
            if(configResponseDTO != null && !GenericUtils.isBlank(configResponseDTO.getValue()))
            {
                Preferences.savePreferenceString(activity, "urlRecovery", configResponseDTO.getValue());
            } else
            {
                Preferences.savePreferenceString(activity, "urlRecovery", "https://portal.example/app/recuperar-clave-web?isAppV2=True");
            }

            configResponseDTO = IxdebexUtils.getConfig("REGISTRO_DE_USUARIO", list);
            if(configResponseDTO != null && !GenericUtils.isBlank(configResponseDTO.getValue()))
            {
                Preferences.savePreferenceString(activity, "urlSignUp", configResponseDTO.getValue());
            } else
            {
                Preferences.savePreferenceString(activity, "urlSignUp", "https://portal.example/app/registro?isAppV2=True");
            }
        } else
        {
            // With a null list both defaults are written, but urls is left as it was.
            Preferences.savePreferenceString(activity, "urlRecovery", "https://portal.example/app/recuperar-clave-web?isAppV2=True");
            Preferences.savePreferenceString(activity, "urlSignUp", "https://portal.example/app/registro?isAppV2=True");
        }
    }

    @Override
    public final void onLoginSuccess() {
        LogUtils.d("Splash", "Modulo de login informa exito, directo al home..");
        // Stored before goToHome is called, so the flag is already in place when home opens.
        Preferences.savePreferenceBoolean(loader.activity, "isLoggedIn", true);
        loader.activity.goToHome();
    }

    @Override
    public final void onLoginCancel(LoginBaseResponse response) {
        LogUtils.d("Splash", "Modulo de login informa fracaso, fin");
        // Cancelling only finishes the activity and leaves isLoggedIn untouched.
        loader.activity.finish();
    }
}
