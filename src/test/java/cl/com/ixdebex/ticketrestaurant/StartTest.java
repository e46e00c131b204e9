/*
 * Tests where the app goes from SplashActivity: the walkthrough on a first start, login for a
 * logged-out user, and home for a signed-in user. It also counts the walkthrough pages and checks
 * its back and end buttons and the isShowWalkthrough flag. Finally it opens the walkthrough again
 * from the home menu, where skipping returns to home.
 */
package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.beneficiarios.login.activities.LoginActivity;
import cl.calbemex.ixdebex.modulewalkthrough.activities.WalkthroughActivity;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;

/** The start from SplashActivity and the walkthrough. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void firstStartShowsTheWalkthrough() {
        app.launch();
        assertTrue(app.top() instanceof WalkthroughActivity);
    }

    @Test
    public void configIsSavedAndALoggedOutUserGoesToLogin() {
        // Launch fetches the config. After skipping, the recovery and sign-up URLs and the list of
        // URLs are saved under the test server's base URL.
        app.launch();
        app.click(R.id.footerSkipButton);
        app.waitUntil(() -> app.top() instanceof LoginActivity);
        String base = app.server.baseUrl();
        assertEquals(base + "/web/recuperar-contrasena", Preferences.getPreferenceString(app.top(), "urlRecovery"));
        assertEquals(base + "/web/registro", Preferences.getPreferenceString(app.top(), "urlSignUp"));
        assertTrue(Preferences.getPreferenceString(app.top(), "urls").contains(base + "/web/preguntas-frecuentes"));
    }

    @Test
    public void aLoggedInUserGoesHome() {
        // Signing in first ends on onboarding; launching again must clear that task.
        Activity onboarding = app.signIn().top();
        app.launch();
        assertTrue(onboarding.isDestroyed());   // home starts in a cleared task
        assertTrue(app.runs(HomeActivity.class));
        assertFalse(app.runs(LoginActivity.class));
    }

    @Test
    public void walkthroughHasSixPagesWithBackNextAndEnd() {
        app.launch();
        String end = app.top().getString(R.string.footer_button_end);
        assertFalse(app.shows(R.id.footerBackButton));
        // Starts at 1 for the first page and adds one per Next click until the button shows the
        // end label, so six pages means five clicks.
        int pages = 1;
        for (; !app.text(R.id.footerButtonNext).equals(end); pages++) {
            app.click(R.id.footerButtonNext);
        }
        assertEquals(6, pages);
        app.click(R.id.footerBackButton);
        assertEquals(app.top().getString(R.string.footer_button_next), app.text(R.id.footerButtonNext));
        // Paging back and forth leaves the flag unset; it is set only when the walkthrough ends.
        assertFalse(Preferences.getPreferenceBoolean(app.top(), "isShowWalkthrough", false));
        // From the next-to-last page, the first click reaches the last page and the second ends
        // the walkthrough, going to login.
        app.click(R.id.footerButtonNext);
        app.click(R.id.footerButtonNext);
        app.waitUntil(() -> app.top() instanceof LoginActivity);
        assertTrue(Preferences.getPreferenceBoolean(app.top(), "isShowWalkthrough", false));
    }

    @Test
    public void menuHowToPayOpensTheWalkthroughWithoutTheCallback() {
        app.signIn().enrol("1357");
        HomeActivity home = (HomeActivity) app.top();
        home.ixdebexActionBar.getChildAt(3).performClick();   // the "Menu" tab
        app.settle();
        app.click(R.id.btnMenuInfoHowToPay);
        assertTrue(app.top() instanceof WalkthroughActivity);
        app.click(R.id.footerSkipButton);
        // Opened from the menu, skip only closes the walkthrough: the same home instance returns
        // and login is not started.
        assertTrue(app.top() == home && !app.runs(LoginActivity.class));
    }
}
