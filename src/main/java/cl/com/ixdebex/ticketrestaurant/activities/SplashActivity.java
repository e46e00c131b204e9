/*
 * Shows the splash layout with its action bar hidden, creates shared singletons, and then either
 * loads config at once or runs the walkthrough first. A SplashConfigLoader gets a back reference
 * to this activity before any loading starts. goToHome and goToMFAuth are public. Each starts its
 * target in a fresh task that replaces the current one, with no transition animation.
 */
package cl.com.ixdebex.ticketrestaurant.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;


import cl.com.ixdebex.ticketrestaurant.delegates.SplashConfigLoader;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.beneficiarios.common.utils.RemoteConfig;
import cl.calbemex.beneficiarios.login.LoginModule;
import cl.calbemex.beneficiarios.mfa.activities.MFAuthActivity;
import cl.calbemex.ixdebex.modulewalkthrough.WalkthroughModule;

import app.resources.LayoutIds;

/**
 * <p>
 * The SplashActivity class.
 * <p>
 */
public class SplashActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * @see AppCompatActivity#onCreate(Bundle savedInstanceState)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_splash);
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        final SplashConfigLoader configLoader = new SplashConfigLoader();
        // The loader keeps this activity in a public field, and it is set before either branch
        // below can call loadConfig.
        configLoader.activity = this;
        // These three getInstance calls run only for their side effect of creating the singletons;
        // the returned instances are discarded.
        Preferences.getInstance("ixdebexPreferences");
        LoginModule.getInstance();
        RemoteConfig.getInstance();

        final Intent intent = getIntent();
        // Every redirect to the splash sets this extra. A redirect skips the walkthrough and loads
        // config straight away.
        if (intent != null && intent.hasExtra("EXTRA_IS_REDIRECT")
                && intent.getBooleanExtra("EXTRA_IS_REDIRECT", false)) {
            configLoader.loadConfig();
        } else if (Preferences.getPreferenceBoolean(this, "isShowWalkthrough")) {
            configLoader.loadConfig();
        } else {
            // The walkthrough callback receives the same loader, plus mode 3.
            WalkthroughModule.getInstance(this).performWalkthrough(new SplashWalkthroughCallback(configLoader, 3));
        }
    }

    /**
     * Abre el HomeActivity en una nueva tarea, limpiando la anterior
     */
    public void goToHome() {
        Intent intentHome = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the existing task, this
        // splash included, so back cannot return here.
        intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intentHome);
    }

    /**
     * Abre el MFAuthActivity en una nueva tarea, limpiando la anterior
     */
    public void goToMFAuth() {
        Intent intentMFAuth = new Intent(this, MFAuthActivity.class);
        intentMFAuth.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intentMFAuth);
    }
}
