/*
 * Drives HomeActivity's action bar and menu, checking the URL and Authorization header the WebView
 * loads, the help dialog, and social links opened as ACTION_VIEW intents. It also covers the
 * location-gated commerce page and how the active flags in the "urls" preference hide menu
 * entries. Tab 3 opens the menu and tab 1 the commerce page; page() and pageAuthorization() read
 * what the WebView shadow last loaded. Three tests build HomeActivity directly with Robolectric,
 * and two of them rewrite the stored config before opening the menu.
 */
package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;

/** The menu's pages, dialogs and links, and the home bar's commerce page. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * answerLocation grants entries 1 and 2 always and entry 0, the fine one, only on grant, so
     * the order here matters.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    private final AppDriver app = new AppDriver();
    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        app.stop();
    }

    private String page() {
        return shadowOf((WebView) app.view(R.id.webView)).getLastLoadedUrl();
    }

    private String pageAuthorization() {
        Map<String, String> headers = shadowOf((WebView) app.view(R.id.webView)).getLastAdditionalHttpHeaders();
        // With no extra headers at all there is no Authorization either, and null is returned
        // instead of throwing.
        return headers == null ? null : headers.get("Authorization");
    }

    private static void tab(HomeActivity home, int index) {
        // In these tests index 1 opens the commerce page and index 3 the menu.
        home.ixdebexActionBar.getChildAt(index).performClick();
    }

    /** The user answers the location request, precise or approximate only; the extra-commands one is granted at install, as a normal permission. */
    private void answerLocation(HomeActivity home, boolean grant) {
        // The activity must already have asked with request code 123 before this answer is
        // delivered.
        assertEquals(123, shadowOf(home).getLastRequestedPermission().requestCode);
        // Coarse and extra-commands are always granted; fine is added only when grant is true, so
        // a false grant leaves approximate location only.
        shadowOf(context).grantPermissions(LOCATION[1], LOCATION[2]);
        if (grant) {
            shadowOf(context).grantPermissions(LOCATION);
        }
        int[] results = new int[3];
        // All three results carry the same value, granted or denied, and go straight to
        // onRequestPermissionsResult with the same code 123.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(123, LOCATION, results);
        app.settle();
    }

    @Test
    public void menuPagesDialogsLinksAndCommercePage() {
        app.signIn().enrol("4826");
        String web = app.server.baseUrl() + "/web/";
        HomeActivity home = (HomeActivity) app.top();
        tab(home, 3);
        app.settle();
        assertTrue(app.shows(R.id.btnMenuMPPaymentMethods) && app.shows(R.id.btnMenuTENewCardActivation));
        assertFalse(app.shows(R.id.btnMenuTENewCardTracking));   // SEGUIMIENTO_DE_SOLICITUD is inactive

        app.click(R.id.btnMenuInfoFAQ);   // a public page, without the session
        assertEquals(web + "preguntas-frecuentes", page());
        assertEquals("Preguntas frecuentes", app.text(R.id.tvWebViewTitle));
        assertNull(pageAuthorization());
        app.click(R.id.btnBack);
        // The login token from secure storage is what personal pages must send as a Bearer header.
        String token = SecureStorage.getInstance(context, "ixdebexPreferences").getValueSecureStorage(context, "loginToken");
        app.click(R.id.btnMenuTEBlockUnblockCard);   // a personal page, with the session
        assertEquals(web + "bloqueo-tarjeta", page());
        assertEquals("Bearer " + token, pageAuthorization());
        app.click(R.id.btnBack);
        app.click(R.id.btnMenuConfigMyData);   // PIN first, the page on the next resume
        app.pin("4826");
        app.reopen();
        assertEquals(web + "datos-personales", page());
        app.click(R.id.btnBack);

        app.click(R.id.ibMenuTEHelp);
        assertTrue(app.screenText().contains(context.getString(R.string.dialog_my_ixdebex_card_text1)));
        app.click(R.id.dialog_closeBtn);
        // This view is clicked with performClick instead of app.click, and the started intent is
        // then read from the shadow application.
        app.view(R.id.btnMenuSocialLinkedIn).performClick();
        Intent link = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(web + "linkedin", link.getDataString());

        tab(home, 1);   // the commerce page after the location permission
        answerLocation(home, true);
        assertEquals(web + "comercios", page());
        assertEquals("Bearer " + token, pageAuthorization());
        // The commerce page hides the back button; the activity's back handling returns to the
        // home buttons instead.
        assertFalse(app.shows(R.id.btnBack));
        home.onBackPressed();
        assertTrue(app.shows(R.id.btnCommerceCode));
    }

    /** With approximate location only, the commerce page shows its failure state and the next tap asks again. */
    @Test
    public void approximateLocationShowsTheCommerceFailureStateAndAsksAgain() {
        // Built directly with Robolectric, without the driver's sign-in or enrolment.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        app.settle();
        tab(home, 1);
        answerLocation(home, false);
        // Without precise location the WebView is gone and the failure message shows in its place.
        View message = home.findViewById(R.id.tvWebViewMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(context.getString(R.string.commerce_permission_fail), ((android.widget.TextView) message).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.webView).getVisibility());
        // The last recorded request is kept so the next tap can be shown to produce a new one.
        Object asked = shadowOf(home).getLastRequestedPermission();
        tab(home, 1);
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    /** An inactive config entry hides its button (and its divider); entries left active stay. */
    @Test
    public void inactiveConfigEntriesHideTheirMenuButtons() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        app.settle();
        // The stored "urls" preference is a JSON array of entries, each with a key and an active
        // flag.
        JsonArray config = JsonParser.parseString(Preferences.getPreferenceString(context, "urls")).getAsJsonArray();
        for (JsonElement entry : config) {
            String key = entry.getAsJsonObject().get("key").getAsString();
            // Five keys are marked inactive and every other entry active, so only the buttons
            // listed below should disappear.
            entry.getAsJsonObject().addProperty("active", !Arrays.asList("BLOQUEO_DESBLOQUEO_TARJETA", "CONTACTO",
                    "TERMINOS_Y_CONDICIONES", "REDES_SOCIALES_TWITTER", "SEGUIMIENTO_DE_SOLICITUD").contains(key));
        }
        // The edited array is saved before the menu tab opens, so the menu is built from it.
        Preferences.savePreferenceString(context, "urls", config.toString());
        tab(home, 3);
        app.settle();
        // Block/unblock and contact are each checked together with their divider line.
        for (int id : new int[]{R.id.btnMenuTEBlockUnblockCard, R.id.line1MenuTE1, R.id.btnMenuInfoContact, R.id.line1MenuInfo3,
                R.id.btnMenuInfoTermsAndConditions, R.id.btnMenuSocialTwitter, R.id.btnMenuTENewCardTracking}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.btnMenuTENewCardRequest, R.id.btnMenuInfoFAQ, R.id.btnMenuSocialFacebook, R.id.btnMenuConfigMyData}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }

    /** A card (TNP) user's menu with the web-password entry inactive; social links missing from the config open nothing. */
    @Test
    public void cardUserMenuWithoutWebPasswordOrSocialEntries() {
        // The isTNP flag is set before the activity is built, so home starts with the card user's
        // layout.
        Preferences.savePreferenceBoolean(context, "isTNP", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        app.settle();
        JsonArray config = new JsonArray();
        for (JsonElement entry : JsonParser.parseString(Preferences.getPreferenceString(context, "urls")).getAsJsonArray()) {
            String key = entry.getAsJsonObject().get("key").getAsString();
            entry.getAsJsonObject().addProperty("active", !key.equals("CAMBIAR_CLAVE_WEB"));
            // Entries whose key starts with REDES_SOCIALES are left out of the new array; all
            // others are kept, with only CAMBIAR_CLAVE_WEB inactive.
            if (!key.startsWith("REDES_SOCIALES")) {
                config.add(entry);
            }
        }
        Preferences.savePreferenceString(context, "urls", config.toString());
        tab(home, 3);
        app.settle();
        for (int id : new int[]{R.id.btnMenuSocialFacebook, R.id.btnMenuSocialTwitter, R.id.btnMenuSocialLinkedIn}) {
            home.findViewById(id).performClick();
        }
        // An empty queue of started activities shows that none of the three clicks opened
        // anything.
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
