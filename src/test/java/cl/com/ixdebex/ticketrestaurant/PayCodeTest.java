/*
 * Drives the pay-code flow end to end against a test server, and checks the helpers it rests on
 * directly. The first test makes the user choose a default card in the card dialog and enter the
 * PIN. It then reads the OTP, timer and progress, and decodes the QR bitmap back to its JSON. The
 * second test removes the device's enrolment so the server gives no OTP, and checks the pay code
 * shows the same value computed on the device. The last two tests call PaymentMethodsHelper,
 * AuthLogoutCallbacks and IxdebexUtils.calculateProgress on an activity built directly, with no
 * driver steps.
 */
package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.ilcat.android.ILCAT;
import cl.calbemex.mobile.checkout.CheckoutConnector;
import cl.calbemex.mobile.checkout.dto.AuthenticateResponse;
import cl.calbemex.mobile.checkout.dto.PaymentMethod;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.delegates.AuthLogoutCallbacks;
import cl.com.ixdebex.ticketrestaurant.delegates.PaymentCallback;
import cl.com.ixdebex.ticketrestaurant.payments.PaymentMethodsHelper;
import standin.Accounts;
import views.PaymentMethodsView;

/** Pay with the pay code, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {

    /**
     * One driver per test instance; JUnit builds a new instance for each test, so no driver state
     * carries from one test to the next.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        // Runs after every test, including a failing one, so each driver is stopped before the
        // next test builds its own.
        app.stop();
    }

    /** A card user with no default card: the session is checked, the card switched on is set on the server, the PIN opens the server's OTP and its QR. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenDefaultCardThenPinShowsTheOtpAndItsQr() throws Exception {
        app.cardSignIn().enrol("4826");
        Accounts.Account account = app.server.accounts().card(AppDriver.CARD).owner;
        // Clearing the flag on the owner's first card leaves no default card, so the pay-code
        // button leads to the card dialog instead of the PIN.
        account.cards.get(0).isDefault = false;

        app.click(R.id.btnQRCode);
        ViewGroup rows = (ViewGroup) ((ViewGroup) app.view(R.id.ixdebexCardDialog_rv)).getChildAt(0);
        assertEquals("1290", ((TextView) rows.getChildAt(0).findViewById(R.id.ixdebexCardDialog_row_cardDigits)).getText().toString());
        // Switching on the row for the card ending in 1290 and pressing the dialog button should
        // make it the default on the server, which the assertion below checks through the
        // account's isDefault().
        rows.getChildAt(0).findViewById(R.id.ixdebexCardDialog_row_switch).performClick();
        app.settle();
        app.click(R.id.ixdebexCardDialog_button);
        assertTrue(account.cards.get(0).isDefault() && app.screenText().contains("**** 1290"));
        app.click(R.id.ixdebexDialogCard_dismiss);

        AppDriver.freshOtpWindow();
        app.pin("4826");
        // The OTP view appears only once the server answers, so the test waits for it rather than
        // settling once.
        app.waitUntil(() -> app.top().findViewById(R.id.paycode_otpTv) != null);
        String otp = app.server.pinApp().currentOtp(account.id);
        assertEquals(otp, app.text(R.id.paycode_otpTv));
        // otpAnswers counts the server's OTP replies: exactly one here, while the offline test
        // below expects zero.
        assertEquals(1, app.server.pinApp().otpAnswers);
        // The timer reads mm:ss with under two minutes left, and a progress strictly between 0 and
        // 100 means the window has started but not ended.
        assertTrue(app.text(R.id.paycode_timerTv).matches("0[01]:\\d\\d"));
        int progress = ((ProgressBar) app.view(R.id.payCode_progressBar)).getProgress();
        assertTrue(progress > 0 && progress < 100);

        app.click(R.id.payCode_QRBtn);
        assertTrue(app.shows(R.id.paycode_qrIv) && !app.shows(R.id.paycode_otpTv));
        // The NATIVE graphics mode on this test gives the bitmap real pixels, which the QR decoder
        // below needs.
        Bitmap qr = ((BitmapDrawable) ((ImageView) app.view(R.id.paycode_qrIv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing turns the ARGB pixels into luminance, binarises them and decodes the QR. The text
        // is JSON holding the same OTP, the card's last four digits and the account id.
        JsonObject text = JsonParser.parseString(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText()).getAsJsonObject();
        assertEquals(otp, text.get("otp").getAsString());
        assertEquals("1290", text.get("card").getAsString());
        assertEquals(account.id, text.get("userId").getAsString());

        // Switching back to the dynamic code shows the OTP again; finish returns to home, where
        // the pay-code button shows.
        app.click(R.id.payCode_dynamicCodeBtn);
        assertTrue(app.shows(R.id.paycode_otpTv));
        app.click(R.id.payCode_finishBtn);
        assertTrue(app.shows(R.id.btnQRCode));
    }

    /** When the server gives no OTP the pay code shows the one derived on the device, the same the server would give. */
    @Test
    public void serverWithoutOtpFallsBackToTheOfflineOne() throws Exception {
        app.signIn().enrol("4826");
        AppDriver.freshOtpWindow();
        String otp = app.server.pinApp().currentOtp(app.server.accounts().account(AppDriver.RUT).id);
        // The expected OTP is taken before the device's enrolment is removed. After removal the
        // server answers with no OTP.
        app.server.pinApp().unenrol(ILCAT.getInstance().getIlcatId());

        ((HomeActivity) app.top()).delegate.pendingPayCode = true; // as an authenticated payment leaves it
        // Reopening with the pending flag set shows the pay code. No OTP request reaches the
        // server, so the value shown can only be the one derived on the device.
        app.reopen();
        assertEquals(otp, app.text(R.id.paycode_otpTv));
        assertEquals(0, app.server.pinApp().otpAnswers);
        app.click(R.id.payCode_backBtn);
        assertTrue(app.shows(R.id.btnQRCode));
    }

    /** No card, only inactive cards, none default, a default one; then only a blocked PIN (501) shows the blocked dialog. */
    @Test
    public void cardsPickTheNextStepAndOnlyABlockedPinShowsItsDialog() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PaymentCallback pay = new PaymentCallback(home.delegate, false);
        // A null card list is handled as no card associated, giving the no-card dialog.
        PaymentMethodsHelper.handlePaymentMethods(null, home, pay);
        assertEquals(home.getString(R.string.dialog_no_asociate_card_title), dialogTitle());
        PaymentMethodsHelper.handlePaymentMethods(cards("[{lastFourDigits:'1111'}]"), home, pay);
        assertEquals(home.getString(R.string.dialog_no_active_card_title), dialogTitle());
        // The card without a token is left out of the picker, so three cards give two rows; none
        // is default, so the picker opens.
        PaymentMethodsHelper.handlePaymentMethods(cards("[{token:'a',lastFourDigits:'1111'},{lastFourDigits:'2222'},{token:'b',lastFourDigits:'3333'}]"), home, pay);
        assertEquals(2, ((PaymentMethodsView) ShadowDialog.getLatestDialog()).paymentMethods.size());
        // With an active default card, its token and last digits are saved, and the PIN prompt
        // opens instead of the picker. Idling the main looper lets the posted work finish before
        // the preferences are read.
        PaymentMethodsHelper.handlePaymentMethods(cards("[{token:'a',lastFourDigits:'1111'},{token:'b',lastFourDigits:'3333',isDefault:true}]"), home, pay);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b", Preferences.getPreferenceString(home, "DEFAULT_CARD"));
        assertEquals("3333", Preferences.getPreferenceString(home, "DEFAULT_CARD_DIGITS"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog); // the client asks for the PIN

        AuthenticateResponse response = new AuthenticateResponse();
        // A cancelled authentication leaves the PIN prompt as the latest dialog; only code 501
        // replaces it with the blocked dialog.
        response.setCode(CheckoutConnector.CODE_CANCELED);
        new AuthLogoutCallbacks(home.delegate, 7).onFail(response);
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        response.setCode(501);
        new AuthLogoutCallbacks(home.delegate, 7).onFail(response);
        assertEquals(home.getString(R.string.dialog_blocked_title), dialogTitle());
    }

    @Test
    public void progressIsTheShareOfTheOtpWindowUsed() {
        // The three points fit a 120-second window: 120 left gives 0, 30 left gives 90/120 = 75,
        // and 0 left gives 100.
        assertEquals(0, IxdebexUtils.calculateProgress(120));
        assertEquals(75, IxdebexUtils.calculateProgress(30));
        assertEquals(100, IxdebexUtils.calculateProgress(0));
    }

    /**
     * Parses a JSON array with Gson into payment methods. A field left out, such as token or
     * isDefault, is never set, which is how the inactive and non-default cards above are built.
     */
    private static List<PaymentMethod> cards(String json) {
        return new Gson().fromJson(json, new TypeToken<List<PaymentMethod>>() { }.getType());
    }

    /**
     * Title of the most recent dialog Robolectric recorded, read from its dialog_titleTv view; it
     * fails if that dialog has no such view.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_titleTv)).getText().toString();
    }
}
