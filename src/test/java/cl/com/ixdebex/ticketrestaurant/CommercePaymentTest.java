/*
 * Exercises paying a commerce from the home's commerce-code button. A search or a scanned QR finds
 * the commerce, PCCAddAmountFragment takes an amount capped by the card's balance, and a confirm
 * sheet and the PIN lead to PCCVoucherFragment. screen() reports which fragment fills the home's
 * holder, and pickFirst() opens the first result. Balances are read from app.server before and
 * after, and the scanner is fed through a system property pointing at a PNG made by qr().
 */
package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import androidx.fragment.app.Fragment;
import cl.calbemex.beneficiarios.common.fragments.PCCScannerFragment;
import cl.calbemex.beneficiarios.common.fragments.PCCSelectCommerceFragment;
import cl.calbemex.beneficiarios.common.fragments.PCCVoucherFragment;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.fragments.PCCAddAmountFragment;

/** Paying a commerce by its code, the amount checked against the card's balance. */
@RunWith(RobolectricTestRunner.class)
public class CommercePaymentTest {

    private final AppDriver app = new AppDriver();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        // The scan takes its picture from this property, so it is cleared before stopping; a later
        // test would otherwise find a picture already in front of the camera.
        System.clearProperty("ixdebex.camera.picture");
        app.stop();
    }

    private Fragment screen() {
        return ((HomeActivity) app.top()).getSupportFragmentManager().findFragmentById(R.id.home_viewholder);
    }

    /** Picks the first commerce the search listed. */
    private void pickFirst() {
        ViewGroup list = app.view(R.id.lyCommerceList);
        // Index 0 is the first row, so the list needs at least one child or getChildAt returns
        // null and the click throws.
        list.getChildAt(0).performClick();
        app.settle();
    }

    @Test
    public void searchedCommercePaidWithTypedAmountLowersTheBalance() {
        app.signIn().enrol("4826");
        // Card 8821's balance is read first so the later check is relative: with 12500 paid, it
        // must drop by exactly that amount.
        int before = app.server.balance("8821");
        app.click(R.id.btnCommerceCode);
        app.type(R.id.etCommerce, "sushi");
        app.click(R.id.btnSearch);
        assertEquals(1, ((ViewGroup) app.view(R.id.lyCommerceList)).getChildCount());
        pickFirst();

        assertTrue(screen() instanceof PCCAddAmountFragment);
        assertEquals("Sushi Kento", app.text(R.id.tvCommerceNameValue));
        assertTrue(app.text(R.id.tvTitleAmountAvailable).contains("$85.000"));
        app.type(R.id.etAmount, "12500");
        // The field reformats as it is filled: 12500 shows as $12.500, with a dot between
        // thousands.
        assertEquals("$12.500", app.text(R.id.etAmount));
        app.click(R.id.btnNext);
        assertEquals("$12.500", app.text(R.id.tvCommerceAmountValue));   // the confirm sheet
        app.click(R.id.btnCheckout);
        // A fresh one-time-password window is opened between checkout and the PIN, the same order
        // in both payment tests.
        AppDriver.freshOtpWindow();
        app.pin("4826");
        app.waitUntil(() -> screen() instanceof PCCVoucherFragment);

        assertEquals(before - 12500, app.server.balance("8821"));
        assertEquals("$12.500", app.text(R.id.tvAmountValue));
        assertEquals("20871", app.text(R.id.tvCommerceCodeValue));
        assertEquals(6, app.text(R.id.tvAuthorizationCodeValue).length());
        app.click(R.id.btnNext);   // finish: back to the home buttons
        assertTrue(app.shows(R.id.btnCommerceCode));
    }

    /** The QR of the camera's picture gives the commerce code; amounts above the balance or zero are refused. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedQrFindsTheCommerceAndTheAmountMustFitTheBalance() throws Exception {
        app.signIn().enrol("4826");
        app.click(R.id.btnCommerceCode);
        app.click(R.id.btnScanQR);
        assertTrue(screen() instanceof PCCScannerFragment);
        // Opening the scanner asks for the camera permission with the fragment's own request code;
        // only after that is the permission granted on the shadow application.
        assertEquals(PCCScannerFragment.CAMERA_PERMISSION_REQUEST, shadowOf(app.top()).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The property is still unset, so the scan finds no picture and the camera error text is
        // shown instead of a commerce.
        app.click(R.id.btnScan);   // nothing before the camera yet
        assertEquals(context.getString(R.string.pcc_scanner_error_camera), app.text(R.id.tvError));
        System.setProperty("ixdebex.camera.picture", qr("10234").getPath());
        app.click(R.id.btnScan);
        assertTrue(screen() instanceof PCCSelectCommerceFragment);
        assertEquals("10234", app.text(R.id.etCommerce));
        // The QR's code fills the search field and the search runs without a click; the wait lasts
        // until exactly one result is listed.
        app.waitUntil(() -> ((ViewGroup) app.view(R.id.lyCommerceList)).getChildCount() == 1);
        pickFirst();
        assertEquals("Caf\u00e9 Central", app.text(R.id.tvCommerceNameValue));

        // 85001 is one more than the 85000 available, so Next is disabled and the first amount
        // error is shown.
        app.type(R.id.etAmount, "85001");
        assertFalse(app.view(R.id.btnNext).isEnabled());
        assertTrue(app.shows(R.id.tvError));
        assertEquals(context.getString(R.string.pcc_step_2_error_amount_1), app.text(R.id.tvError));
        app.type(R.id.etAmount, "0");
        assertEquals("", app.text(R.id.etAmount));
        EditText amount = app.view(R.id.etAmount);
        // Eleven nines are appended one by one and only nine stay, giving $999.999.999.
        for (char digit : "99999999999".toCharArray()) {   // typed key by key, cut at the field's limit
            amount.append(String.valueOf(digit));
        }
        assertEquals("$999.999.999", app.text(R.id.etAmount));
        // Pasting eleven digits at once keeps the first nine, 123456789, and Next stays off
        // because that is above the balance.
        app.type(R.id.etAmount, "12345678901");   // pasted at once
        assertEquals("$123.456.789", app.text(R.id.etAmount));
        assertFalse(app.view(R.id.btnNext).isEnabled());
        // 85000 equals the balance, the largest amount accepted, so Next is enabled and the error
        // is hidden.
        app.type(R.id.etAmount, "85000");
        assertTrue(app.view(R.id.btnNext).isEnabled() && !app.shows(R.id.tvError));

        app.click(R.id.btnBack);   // back to the commerce search
        assertTrue(screen() instanceof PCCSelectCommerceFragment);
    }

    /** A card (TNP) user: the session is checked first; balance and payment go by the card's paths; the menu has the TNP layout. */
    @Test
    public void cardUserPaysByCommerceCodeAndHasTheCardMenu() {
        app.cardSignIn().enrol("4826");
        app.click(R.id.btnCommerceCode);
        app.type(R.id.etCommerce, "31502");
        app.click(R.id.btnSearch);
        pickFirst();
        // The card user starts with 30000 available; after paying 4500, the server must hold 25500
        // for AppDriver.CARD.
        assertTrue(app.text(R.id.tvTitleAmountAvailable).contains("$30.000"));
        app.type(R.id.etAmount, "4500");
        app.click(R.id.btnNext);
        app.click(R.id.btnCheckout);
        AppDriver.freshOtpWindow();
        app.pin("4826");
        app.waitUntil(() -> screen() instanceof PCCVoucherFragment);
        assertEquals(30000 - 4500, app.server.balance(AppDriver.CARD));

        ((HomeActivity) app.top()).ixdebexActionBar.getChildAt(3).performClick();
        app.settle();
        assertTrue(app.shows(R.id.btnMenuMPChangeMobilePaymentPassword) && app.shows(R.id.btnMenuInfoContact));
        // The payment-methods entry is absent from the card layout, so findViewById returns null
        // rather than a hidden view.
        assertNull(app.top().findViewById(R.id.btnMenuMPPaymentMethods));
        app.click(R.id.btnMenuInfoContact);   // the card users' contact page, public
        assertEquals(app.server.baseUrl() + "/web/contacto-tnp", shadowOf((WebView) app.view(R.id.webView)).getLastLoadedUrl());
    }

    /** A PNG of a QR holding this text, as the camera would see it. */
    private static File qr(String text) throws Exception {
        // The matrix has one cell per pixel of the 300 by 300 image built next, so the loops copy
        // it cell by cell.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set cell becomes black (0) and an unset one white (0xFFFFFF).
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("commerce-qr", ".png");
        // The temp file is deleted when the JVM exits, not when the test ends.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }
}
