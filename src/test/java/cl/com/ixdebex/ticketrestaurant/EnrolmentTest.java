package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.ilcat.android.ILCAT;
import cl.calbemex.ilcat.android.KeyPreferences_;
import onboard.OnBoardingModule;
import standin.PinApp;

/** Onboarding enrols this device with the PIN typed twice, and only this one. */
@RunWith(RobolectricTestRunner.class)
public class EnrolmentTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void pinTwiceEnrolsThisDeviceUnenrolsTheOtherAndGoesHome() throws Exception {
        app.signIn();
        Context context = RuntimeEnvironment.getApplication();
        // The identifier saved at sign-in is the one used below both to enrol the other device and
        // to list devices on the server.
        String user = Preferences.getPreferenceString(context, "userIdentifier");
        // the user's other phone, enrolled earlier
        ILCAT.init(context).enrollDevice(user, UUID.randomUUID().toString(), "9999");

        app.enrol("4826");

        List<PinApp.Device> devices = app.server.pinApp().devices(user);
        // Exactly one device remains, this phone, so the one enrolled above with a random id was
        // removed.
        assertEquals(1, devices.size());
        assertEquals(ILCAT.getInstance().getIlcatId(), devices.get(0).ilcatId);
        // The server's nrk is compared with the stored JSON string after Gson parses it into a
        // List.
        assertEquals(devices.get(0).nrk(), new com.google.gson.Gson().fromJson(new KeyPreferences_(context).nrk().get(), List.class));
        assertTrue(SecureStorage.getInstance(context, "ixdebexPreferences").getValueSecureStorage(context, "keycards").contains("8821"));
        assertTrue(IxdebexUtils.isOnBoard(context) && Preferences.getPreferenceBoolean(context, "isenrolled", false));
        // the result reached the home's receiver, which then let go
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == OnBoardingModule.receiver));
    }
}
