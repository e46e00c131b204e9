/*
 * Tests the second-factor screen that follows login. It covers the code-sent message, the code
 * format check, a wrong code, a resend, a correct code leading to onboarding, expiry of the code
 * and of the second-factor session, and back logging out. Codes are read from the test server's
 * outbox, and time is moved with the server's clock, so no test waits in real time.
 */
package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.login.activities.LoginActivity;
import cl.com.ixdebex.ticketrestaurant.onboarding.OnBoardingActivity;

/** The second factor started by home for a logged-in user; its failure codes; back logs out. */
@RunWith(RobolectricTestRunner.class)
public class SecondFactorTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Latest code mailed for the test RUT; after a resend it is the new one.
     */
    private String code() {
        return app.server.outbox().lastCode(AppDriver.RUT);
    }

    private String message() {
        return app.text(R.id.tvMfaNotificationText);
    }

    @Test
    public void wrongCodeResendAndValidation() throws Exception {
        app.logIn();
        assertEquals("Enviamos un c\u00f3digo de verificaci\u00f3n a c****@correo.cl", message());
        // A letter in the code fails the format check before any request is made, and the enter
        // button stays disabled.
        app.type(R.id.tiMfaCode, "12a4");   // pasted, not typed on the number pad
        assertEquals("Formato de c\u00f3digo es incorrecto", message());
        assertFalse(app.view(R.id.btnEnterOtp).isEnabled());
        // Any six digits other than the mailed code; choosing between two values keeps it wrong
        // even if the mailed code is 000000.
        app.type(R.id.tiMfaCode, code().equals("000000") ? "111111" : "000000");
        app.click(R.id.btnEnterOtp);
        app.waitUntil(() -> message().equals("El c\u00f3digo ingresado no es correcto"));

        app.click(R.id.tvResendOtp);
        app.waitUntil(() -> app.shows(R.id.tvResendOtpMessage));
        // Two mails: the one sent at login and the resend.
        assertEquals(2, app.server.outbox().mails().size());
        assertTrue(message().startsWith("Enviamos"));

        app.type(R.id.tiMfaCode, code());
        app.click(R.id.btnEnterOtp);
        // A correct code ends on onboarding with the user authenticated and a login token kept in
        // secure storage.
        app.waitUntil(() -> app.top() instanceof OnBoardingActivity);
        assertTrue(IxdebexUtils.isAuthenticated(app.top()));
        assertNotNull(SecureStorage.getInstance(app.top(), "ixdebexPreferences").getValueSecureStorage(app.top(), "loginToken"));
    }

    @Test
    public void expiredCodeThenExpiredSessionLogsOut() {
        app.logIn();
        app.server.advanceClock(Duration.ofMinutes(6));   // the code lasts 5 minutes: 410
        app.type(R.id.tiMfaCode, code());
        app.click(R.id.btnEnterOtp);
        app.waitUntil(() -> message().equals("El c\u00f3digo expir\u00f3. Solicita uno nuevo."));

        // Six plus five minutes passes the ten-minute session, so even the resend fails, and
        // closing the expired-session dialog leads to login.
        app.server.advanceClock(Duration.ofMinutes(5));   // the second-factor session lasts 10: 412
        app.click(R.id.tvResendOtp);
        app.waitUntil(() -> app.screenText().contains("Tu sesi\u00f3n expir\u00f3. Ingresa nuevamente."));
        app.click(R.id.dialog_closeBtn);
        app.waitUntil(() -> app.top() instanceof LoginActivity);
        assertFalse(IxdebexUtils.isLogged(app.top()));
    }

    @Test
    public void backLogsOutToSplash() {
        app.logIn();
        // Back on the second-factor screen logs out and clears the token, ending on login.
        app.top().onBackPressed();
        app.waitUntil(() -> app.top() instanceof LoginActivity);
        assertFalse(IxdebexUtils.isLogged(app.top()));
        assertNull(IxdebexUtils.getCalbemexToken(app.top()));
    }
}
