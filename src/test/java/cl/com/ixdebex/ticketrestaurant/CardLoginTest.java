/*
 * Drives the card (TNP) login form one field at a time, checking after each entry the error text
 * and whether the login button is enabled, so the watchers' combined rule is tested case by case.
 * It then opens and closes the info dialog, expects the server's error for a wrong code, and on
 * success expects isTNP and an access token saved, then a continue step leading to HomeActivity
 * without the MFA screen or any mail. The second test starts a login that fails on the network
 * only after the user has gone back to the RUT login.
 */
package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.login.activities.LoginActivity;
import cl.calbemex.beneficiarios.mfa.activities.MFAuthActivity;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;

/** Card (TNP) login with the watchers' rules, info dialog, server error, success and continue. */
@RunWith(RobolectricTestRunner.class)
public class CardLoginTest {

    /**
     * JUnit creates one instance per test, so each test drives its own app.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private boolean loginEnabled() {
        return app.view(R.id.loginTNP_login).isEnabled();
    }

    private String error() {
        return app.text(R.id.loginTNP_errorTv);
    }

    @Test
    public void cardLogin() {
        // Skipping the intro footer leads to LoginActivity, where the card login option is chosen.
        app.launch();
        app.click(R.id.footerSkipButton);
        app.waitUntil(() -> app.top() instanceof LoginActivity);
        app.click(R.id.login_tnp);

        // Once the code is entered, a 15-digit card number shows the incomplete-card error.
        app.type(R.id.loginTNP_cardNumberEt, "603317004567129");   // 15 digits
        app.type(R.id.loginTNP_codeEt, "4821");
        assertEquals(app.top().getString(R.string.login_tnp_fail_pan_incomplete), error());
        app.type(R.id.loginTNP_pinEt, "2580");
        app.type(R.id.loginTNP_pinRepeatEt, "2580");
        app.type(R.id.loginTNP_codeEt, "48214");
        // Matching PINs and a code do not enable the button while the card number is short.
        assertFalse(loginEnabled());   // the card is incomplete
        app.type(R.id.loginTNP_cardNumberEt, "6033170045671290");
        app.type(R.id.loginTNP_pinEt, "2580");
        app.type(R.id.loginTNP_pinRepeatEt, "2581");
        // Entering a different repeated PIN replaces the error with the PIN mismatch text.
        assertEquals(app.top().getString(R.string.login_tnp_fail_pin_no_same), error());
        app.type(R.id.loginTNP_codeEt, "48214");
        assertFalse(loginEnabled());   // the PINs differ
        // A repeated PIN of three digits keeps the button off even though its prefix matches.
        app.type(R.id.loginTNP_pinRepeatEt, "258");
        assertFalse(loginEnabled());   // 3 digits
        app.type(R.id.loginTNP_pinRepeatEt, "2580");
        assertTrue(loginEnabled());
        app.type(R.id.loginTNP_pinEt, "2581");
        assertFalse(loginEnabled());   // the PIN replaced by another
        // From here each field is typed again after the code was cleared; the button stays off
        // until the code is filled last.
        app.type(R.id.loginTNP_codeEt, "");
        app.type(R.id.loginTNP_pinEt, "2580");
        assertFalse(loginEnabled());   // the PINs agree, the code is empty
        app.type(R.id.loginTNP_pinRepeatEt, "2580");
        assertFalse(loginEnabled());
        app.type(R.id.loginTNP_cardNumberEt, "6033170045671290");
        assertFalse(loginEnabled());
        app.type(R.id.loginTNP_codeEt, "48214");
        assertTrue(loginEnabled());

        app.click(R.id.loginTNP_info);
        assertTrue(app.screenText().contains(app.top().getString(R.string.dialog_tnp_info_title)));
        app.click(R.id.dialog_closeBtn);

        // The server rejects 48214, and the answer arrives asynchronously, so the test waits for
        // its error text.
        app.click(R.id.loginTNP_login);   // wrong code
        app.waitUntil(() -> error().equals("Los datos de la tarjeta no son correctos"));
        app.type(R.id.loginTNP_codeEt, "48213");
        app.click(R.id.loginTNP_login);
        // Success is recognised by the continue button appearing on the card login screen.
        app.waitUntil(() -> app.top().findViewById(R.id.loginTNP_continue) != null);
        assertTrue(Preferences.getPreferenceBoolean(app.top(), "isTNP", false));
        assertFalse(Preferences.getPreferenceString(app.top(), "kongAccessToken").isEmpty());

        app.click(R.id.loginTNP_continue);
        app.waitUntil(() -> app.runs(HomeActivity.class));
        assertFalse(app.runs(MFAuthActivity.class));
        // A card login sends no mail, unlike a flow that goes through MFA.
        assertTrue(app.server.outbox().mails().isEmpty());
    }

    /** A card login whose network failure comes after the user went back to the RUT login. */
    @Test
    public void networkFailureAfterLeavingTheCardLogin() {
        app.cardLoginFilled();
        System.setProperty(IxdebexUtils.SERVER_PROPERTY, "http://127.0.0.1:9");   // nothing answers there
        // The request starts and the user goes back before any answer; executing the pending
        // transactions applies the back step at once, so the RUT login is showing when the failure
        // arrives.
        app.view(R.id.loginTNP_login).performClick();
        app.top().onBackPressed();
        ((LoginActivity) app.top()).getSupportFragmentManager().executePendingTransactions();
        // Restored before settling so later calls reach the server again.
        System.setProperty(IxdebexUtils.SERVER_PROPERTY, app.server.baseUrl());
        app.settle();
        // After the late failure is handled, the RUT login button is still shown.
        assertTrue(app.shows(R.id.login_btn));
    }
}
