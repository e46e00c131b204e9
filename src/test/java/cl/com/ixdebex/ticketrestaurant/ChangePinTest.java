/*
 * Drives the payment-PIN change flow through AppDriver on Robolectric. Each test first signs in,
 * enrols with PIN 4826 and opens the change entry through openChangePin. The tests cover a
 * successful change followed by a payment, the reset dialog's logout, and the block after three
 * wrong current PINs; the last two end in assertLoggedOut.
 */
package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;

/** Change the payment PIN. */
@RunWith(RobolectricTestRunner.class)
public class ChangePinTest {

    private final AppDriver app = new AppDriver();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        // Runs after every test so the driver's app and server do not carry over into the next
        // test.
        app.stop();
    }

    /** Current and new PIN: the success scene, continue to the menu; from then on the new PIN pays. */
    @Test
    public void changedPinIsTheOneThatPays() {
        openChangePin();
        app.click(R.id.changePass_changePassBtn);
        // The current PIN is typed first, then the new one, so 7391 replaces the 4826 set at
        // enrolment.
        app.pin("4826");
        app.pin("7391");
        app.waitUntil(() -> app.top().findViewById(R.id.btnContinuePinChange) != null);
        app.click(R.id.btnContinuePinChange);
        assertTrue(app.shows(R.id.btnMenuMPChangeMobilePaymentPassword));

        ((ViewGroup) app.view(R.id.home_ixdebexActionBar)).getChildAt(0).performClick();
        app.settle();
        app.click(R.id.btnQRCode);
        // The old PIN goes in first and the new one after it; the wait only passes once the pay
        // code's OTP view is on screen.
        app.pin("4826");
        app.pin("7391");
        app.waitUntil(() -> app.top().findViewById(R.id.paycode_otpTv) != null);
    }

    /** The reset dialog's action logs out. */
    @Test
    public void resetLogsOut() {
        openChangePin();
        app.click(R.id.changePass_resetBtn);
        assertTrue(app.screenText().contains(context.getString(R.string.dialog_reset_pass_title)));
        app.click(R.id.dialog_actionBtn);
        assertLoggedOut();
    }

    /** The third wrong current PIN blocks it (501): the blocked dialog logs out. */
    @Test
    public void blockedPinLogsOut() {
        openChangePin();
        app.click(R.id.changePass_changePassBtn);
        // Each round is a wrong current PIN followed by the new one, so the third pass is the
        // third wrong attempt, which brings up the blocked dialog.
        for (String wrong : new String[]{"1111", "2222", "3333"}) {
            app.pin(wrong);
            app.pin("7391");
        }
        assertTrue(app.screenText().contains(context.getString(R.string.dialog_blocked_title)));
        app.click(R.id.dialog_closeBtn);
        assertLoggedOut();
    }

    private void openChangePin() {
        app.signIn().enrol("4826");
        ((ViewGroup) app.view(R.id.home_ixdebexActionBar)).getChildAt(3).performClick();
        // Child 3 of the action bar opens the menu; settling lets it load before the change entry
        // is clicked.
        app.settle();
        app.click(R.id.btnMenuMPChangeMobilePaymentPassword);
    }

    private void assertLoggedOut() {
        // Logging out finishes home, so the wait ends only when it is gone; the preference check
        // then confirms the local session was cleared too.
        app.waitUntil(() -> !app.runs(HomeActivity.class));
        assertFalse(IxdebexUtils.isLogged(context));
    }
}
