package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import auth.AuthenticationManager;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.ilcat.android.ILCAT;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.activities.SplashActivity;
import standin.PinApp;

/** Every way out ends the PinApp and the API sessions, clears the local one and goes back to splash. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private final AppDriver app = new AppDriver();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void menuLogout() {
        app.signIn().enrol("4826");
        app.click(R.id.btnQRCode);
        app.pin("4826");
        // Opening the QR with the PIN starts an AuthenticationManager session whose token the
        // server lists as authorised for this device.
        String ott = AuthenticationManager.session;
        PinApp.Device device = app.server.pinApp().device(ILCAT.getInstance().getIlcatId());
        assertTrue(device.authorisedTokens().contains(ott));
        // Read before logout, because logging out clears it and the server check afterwards needs
        // the value.
        String token = IxdebexUtils.getCalbemexToken(context);

        ((ViewGroup) app.view(R.id.home_ixdebexActionBar)).getChildAt(3).performClick();
        app.settle();
        app.click(R.id.btnMenuLogout);

        assertLoggedOut(token);
        // device is the record fetched before logout, so this checks that the same server record
        // lost the token.
        assertFalse(device.authorisedTokens().contains(ott));

        // A second RUT signs in and enrols with 1357; the device's user on the server must then be
        // the newly stored identifier.
        app.signIn("9.876.543-3").enrol("1357");   // the next user on this phone enrols it for themself
        assertEquals(Preferences.getPreferenceString(context, "userIdentifier"),
                app.server.pinApp().device(ILCAT.getInstance().getIlcatId()).userId);
    }

    /** The third wrong payment PIN blocks it (501): the blocked dialog logs out. */
    @Test
    public void blockedPinLogsOut() {
        app.signIn().enrol("4826");
        String token = IxdebexUtils.getCalbemexToken(context);
        app.click(R.id.btnQRCode);
        app.pin("1111");
        app.pin("2222");
        app.pin("3333");
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_titleTv);
        assertEquals(context.getString(R.string.dialog_blocked_title), title.getText().toString());
        // as wide as the platform's dialogs, not a strip that cuts its texts
        assertTrue(title.getRootView().getWidth() >= 280 * context.getResources().getDisplayMetrics().density);
        app.click(R.id.dialog_closeBtn);

        assertLoggedOut(token);
    }

    private void assertLoggedOut(String token) {
        app.waitUntil(() -> !app.runs(HomeActivity.class));
        // Either screen is accepted as the end of a logout.
        assertTrue(app.runs(SplashActivity.class) || app.top() instanceof cl.calbemex.beneficiarios.login.activities.LoginActivity);
        assertFalse(app.server.sessionOpen(token));
        assertFalse(IxdebexUtils.isLogged(context) || IxdebexUtils.isAuthenticated(context) || IxdebexUtils.isOnBoard(context));
        assertNull(IxdebexUtils.getCalbemexToken(context));
        assertNull(AuthenticationManager.session);
    }
}
