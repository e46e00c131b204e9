/*
 * Covers the home screen after sign-in and enrolment: the pay buttons, the push token sent to the
 * server, push alerts delivered by broadcast, remote-config values, the periodic ILCAT check on
 * resume and a card user's token refresh. config() sets remote-config defaults before a sign-in or
 * a new launch, and app.reopen() triggers the resume checks.
 */
package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.utils.RemoteConfig;
import cl.calbemex.ilcat.android.ILCAT;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import support.ShowPushReceiver;

/** Home, its remote config, session and enrolment checks, and push. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final AppDriver app = new AppDriver();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void homeShowsPayButtonsVersionAndPushAlerts() {
        app.signIn().enrol("4826");

        assertTrue(app.shows(R.id.home_ixdebexActionBar) && app.shows(R.id.btnQRCode) && app.shows(R.id.btnCommerceCode));
        assertEquals("Versi\u00f3n 2.11.10", app.text(R.id.tvVersionApp));
        // The Firebase token the app obtained must be the push id stored on the server for
        // AppDriver.RUT's account.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), app.server.accounts().account(AppDriver.RUT).pushId);

        // The title and message travel in ShowPushReceiver's extras; the screen then shows them on
        // two lines, title first.
        AndroidUtils.sendIntent(context, new Intent("receiverFilterShowPush")
                .putExtra(ShowPushReceiver.EXTRA_TITLE, "Carga de saldo").putExtra(ShowPushReceiver.EXTRA_MESSAGE, "Tu tarjeta recibi\u00f3 $40.000"));
        app.settle();
        assertTrue(app.screenText().contains("Carga de saldo\nTu tarjeta recibi\u00f3 $40.000"));
        app.top().finish();
        app.settle();
        // Finishing home must unregister its ShowPushReceiver, so no registered receiver of that
        // type is left.
        assertTrue(shadowOf((Application) context).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof ShowPushReceiver));
    }

    /** Remote config picks the single pay button and shows the warning, then the blocking version dialog. */
    @Test
    public void remoteConfigValuesPickButtonsAndVersionDialogs() {
        // With pcc_enabled false the single home_payBtn shows, and with the minimal value one
        // below the warning value the warning message appears.
        config(false, 2011010L, 2011011L);
        app.signIn().enrol("4826");
        assertTrue(app.shows(R.id.home_payBtn));
        assertTrue(app.screenText().contains(context.getString(R.string.dialog_warn_version_message)));

        // Minimal now equals warning, and on a new launch the blocking minimum-version dialog
        // appears instead.
        config(true, 2011011L, 2011011L);
        app.launch();
        app.waitUntil(() -> app.top() instanceof HomeActivity);
        assertTrue(app.screenText().contains(context.getString(R.string.dialog_min_version_message)));
        app.click(android.R.id.button2); // accept: to the store, the app closes
        assertFalse(app.runs(HomeActivity.class));
    }

    /** On resume the enrolment is checked once the 3-hour window is over; a device ILCAT no longer knows is ejected. */
    @Test
    public void ilcatCheckAfterThreeHoursEjectsAnUnenrolledDevice() {
        app.signIn().enrol("4826");
        String token = IxdebexUtils.getCalbemexToken(context);
        long checked = Preferences.getPreferenceLong(context, "ilcatTimeCheck", 0L);
        // Enrolment stores the time of the last ILCAT check; a positive value shows it was
        // written.
        assertTrue(checked > 0);
        // The device is unenrolled on the server only, so only a fresh check can notice it.
        app.server.pinApp().unenrol(ILCAT.getInstance().getIlcatId());

        app.reopen(); // within 3 h: no check
        assertEquals(checked, Preferences.getPreferenceLong(context, "ilcatTimeCheck", 0L));
        assertTrue(app.top() instanceof HomeActivity && !app.screenText().contains(context.getString(R.string.sesion_expire)));

        // Backdating by three hours plus 1000 ms (10 801 000 ms) puts the last check one second
        // outside the window.
        Preferences.savePreferenceLong(context, "ilcatTimeCheck", System.currentTimeMillis() - 3 * 3600_000L - 1000);
        app.reopen();
        assertTrue(app.screenText().contains(context.getString(R.string.sesion_expire)));
        app.click(R.id.dialog_closeBtn);
        app.waitUntil(() -> !app.runs(HomeActivity.class));
        // The local login flag and the server session for the saved token must both be gone.
        assertFalse(IxdebexUtils.isLogged(context) || app.server.sessionOpen(token));
    }

    /** A card (TNP) user's expired access token is refreshed when home resumes. */
    @Test
    public void cardUserTokenIsRefreshedOnResume() {
        app.cardSignIn().enrol("4826");
        String access = Preferences.getPreferenceString(context, "kongAccessToken");

        // Moving the login time one hour back (3 600 000 ms) makes the stored access token count
        // as expired on the next resume.
        Preferences.savePreferenceLong(context, "userTimeLogin", System.currentTimeMillis() - 3600_000L);
        app.reopen();
        assertNotEquals(access, Preferences.getPreferenceString(context, "kongAccessToken"));
        assertTrue(app.top() instanceof HomeActivity && IxdebexUtils.isLogged(context));
    }

    private static void config(boolean pcc, long minimal, long warning) {
        RemoteConfig.getInstance();
        // Map.of sets four defaults: pcc_enabled, otp_online_enabled always true, and the two
        // version thresholds as longs.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("pcc_enabled", pcc, "otp_online_enabled", true,
                "minimal_version", minimal, "warning_version", warning));
    }
}
