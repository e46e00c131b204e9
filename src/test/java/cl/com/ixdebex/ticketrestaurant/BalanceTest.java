package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;

/** The balance of the default card (RUT user) and of the card session (TNP user), retry, back. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private void balanceTab() {
        ((ViewGroup) app.view(R.id.home_ixdebexActionBar)).getChildAt(2).performClick();
        app.settle();
    }

    /** Back from the balance returns to the home pay buttons. */
    private void backHome() {
        app.top().onBackPressed();
        app.settle();
        assertTrue(app.top() instanceof HomeActivity && app.shows(R.id.btnQRCode));
    }

    /** RUT user: the default card is taken from the payment methods; a failed load offers Retry, which reloads. */
    @Test
    public void personalizedBalanceWithRetry() {
        app.signIn().enrol("4826");
        String server = System.getProperty(IxdebexUtils.SERVER_PROPERTY);
        System.setProperty(IxdebexUtils.SERVER_PROPERTY, "http://127.0.0.1:9");   // the balance service is unreachable
        balanceTab();
        app.waitUntil(() -> app.shows(R.id.btnRetry));
        assertEquals(app.top().getString(R.string.banner_nointernet_text), app.text(R.id.tvBalanceMessage));
        System.setProperty(IxdebexUtils.SERVER_PROPERTY, server);
        app.click(R.id.btnRetry);
        app.waitUntil(() -> app.shows(R.id.tvBalanceValue));
        assertEquals("$85.000", app.text(R.id.tvBalanceValue));
        assertEquals("8821", Preferences.getPreferenceString(app.top(), "DEFAULT_CARD_DIGITS"));
        backHome();
    }

    /** Card (TNP) user: the balance of the card session. */
    @Test
    public void cardBalance() {
        app.cardSignIn().enrol("4826");
        balanceTab();
        app.waitUntil(() -> app.shows(R.id.tvBalanceValue));
        assertEquals("$30.000", app.text(R.id.tvBalanceValue));
        backHome();
    }
}
