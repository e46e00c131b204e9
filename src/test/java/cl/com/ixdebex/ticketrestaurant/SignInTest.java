/*
 * Tests the login screen. It checks RUT validation and formatting, a wrong password and a server
 * that cannot be reached. It also checks a successful login that goes on to the second factor, and
 * the recovery and sign-up pages opened in a web view. toLogin skips the walkthrough on a fresh
 * launch to reach LoginActivity.
 */
package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.login.activities.LoginActivity;
import cl.calbemex.beneficiarios.mfa.activities.MFAuthActivity;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;

/** Login with RUT and password; recovery and sign-up pages from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private void toLogin() {
        app.launch();
        app.click(R.id.footerSkipButton);
        app.waitUntil(() -> app.top() instanceof LoginActivity);
    }

    private String message(int id) {
        return app.top().getString(id);
    }

    @Test
    public void rutAndPasswordLogin() {
        toLogin();
        // The check digit 5 does not fit this RUT, so the RUT error shows and login stays
        // disabled.
        app.type(R.id.login_rutEt, "15.842.637-5");
        app.type(R.id.login_passEt, "x");
        assertEquals(message(R.string.login_rut_error), app.text(R.id.login_errorTv));
        assertFalse(app.view(R.id.login_btn).isEnabled());

        // Typed without dots or dash, the RUT is shown formatted as 15.842.637-4.
        app.type(R.id.login_rutEt, "158426374");
        app.type(R.id.login_passEt, "wrong");
        assertEquals("15.842.637-4", app.text(R.id.login_rutEt));
        app.click(R.id.login_btn);
        app.waitUntil(() -> app.text(R.id.login_errorTv).equals(message(R.string.login_fail)));

        // Port 9 on loopback has no server here, so login fails with the no-internet text. The
        // finally block restores the test server's address even if the wait fails, so the later
        // steps reach the server.
        System.setProperty(IxdebexUtils.SERVER_PROPERTY, "http://127.0.0.1:9");
        try {
            app.click(R.id.login_btn);
            app.waitUntil(() -> app.text(R.id.login_errorTv).equals(message(R.string.banner_nointernet_text)));
        } finally {
            System.setProperty(IxdebexUtils.SERVER_PROPERTY, app.server.baseUrl());
        }

        app.type(R.id.login_passEt, AppDriver.PASSWORD);
        app.click(R.id.login_btn);
        // Success opens the second factor on top of a running HomeActivity. The identifier is
        // stored without formatting, and the code-sent message is saved for the second-factor
        // screen.
        app.waitUntil(() -> app.top() instanceof MFAuthActivity);
        assertTrue(app.runs(HomeActivity.class));
        assertTrue(IxdebexUtils.isLogged(app.top()));
        assertEquals("158426374", Preferences.getPreferenceString(app.top(), "userIdentifier"));
        assertNotNull(IxdebexUtils.getCalbemexToken(app.top()));
        assertTrue(Preferences.getPreferenceString(app.top(), "IXDEBEX_MFA_CODE_SENT_MSG").startsWith("Enviamos"));
    }

    @Test
    public void recoveryAndSignUpPagesOpenTheSavedLinks() {
        toLogin();
        app.click(R.id.login_passRecoveryBtn);
        // Each page loads the URL saved from the server's config under the test server's base URL.
        assertEquals(app.server.baseUrl() + "/web/recuperar-contrasena",
                shadowOf((WebView) app.view(R.id.webView)).getLastLoadedUrl());
        // System back leaves the recovery page; the sign-up page is left with its own back button
        // instead.
        app.top().onBackPressed();
        app.settle();
        assertTrue(app.shows(R.id.login_btn));

        app.click(R.id.login_signInBtn);
        assertEquals(app.server.baseUrl() + "/web/registro", shadowOf((WebView) app.view(R.id.webView)).getLastLoadedUrl());
        app.click(R.id.btnBack);
        assertTrue(app.shows(R.id.login_btn));
    }
}
