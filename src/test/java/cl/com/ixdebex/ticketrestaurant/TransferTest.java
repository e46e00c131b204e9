/*
 * Walks a balance transfer against the test server, starting from the menu and a PIN. It goes
 * through the origin card, a recipient RUT checked on the device, the recipient preview, an amount
 * checked against limits, the confirmation, a second PIN and the voucher. The test server's
 * balances then show the amount left the origin card and reached the recipient's.
 */
package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;

/** A balance transfer from the menu, From → To → Preview → Amount → Confirm → Voucher. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private String string(int id) {
        return app.top().getString(id);
    }

    @Test
    public void transferToATypedRutMovesTheAmount() {
        app.signIn().enrol("4826");
        ((ViewGroup) app.view(R.id.home_ixdebexActionBar)).getChildAt(3).performClick();
        app.settle();
        app.click(R.id.btnMenuMPBalanceTransfer);
        app.pin("4826");
        app.waitUntil(() -> app.shows(R.id.clOriginCard));
        // The origin is the signed-in user's card ending in 8821.
        assertEquals("8821", app.text(R.id.tvCardNumber));

        app.click(R.id.btnNext);   // To
        app.waitUntil(() -> app.shows(R.id.lyContainerEmpty));
        app.type(R.id.etRut, "158426374");   // the user's own RUT, refused here (the server's refusal reads otherwise)
        app.click(R.id.btnNext);
        assertEquals(string(R.string.balance_transfer_to_same_rut), app.text(R.id.tvError));
        // Check digit 2 does not fit 9.876.543, so the RUT error shows.
        app.type(R.id.etRut, "9.876.543-2");
        app.click(R.id.btnNext);
        assertEquals(string(R.string.balance_transfer_to_error_rut), app.text(R.id.tvError));
        // With the right check digit the preview opens with the recipient's name and card, and the
        // RUT field shows it formatted.
        app.type(R.id.etRut, "98765433");
        app.click(R.id.btnNext);   // Preview
        app.waitUntil(() -> app.top().findViewById(R.id.tvNameValue) != null);
        assertEquals("Mat\u00edas Soto", app.text(R.id.tvNameValue));
        assertEquals("9.876.543-3", app.text(R.id.etRut));
        assertEquals("**** **** **** 5519", app.text(R.id.tvCardValue));

        app.click(R.id.btnNext);   // Amount
        app.type(R.id.etAmount, "99999999999");   // cut at the field's nine digits, over the sender's limit
        assertEquals("999999999", app.text(R.id.etAmount));
        // 999999999 exceeds the sender's limit, giving the limits error and keeping the amount
        // step open.
        app.click(R.id.btnNext);
        assertEquals(string(R.string.balance_transfer_amount_error_limits), app.text(R.id.tvError));
        app.type(R.id.etAmount, "15000");
        app.click(R.id.btnNext);   // Confirm
        assertEquals("8821", app.text(R.id.tvOriginValue));
        assertEquals("Mat\u00edas Soto", app.text(R.id.tvRecipientNameValue));
        // Amounts are shown with a dollar sign and dots as thousands separators: 15000 reads
        // $15.000.
        assertEquals("$15.000", app.text(R.id.tvAmountValue));
        app.click(R.id.btnNext);
        // A second PIN authorises the transfer; the voucher's date view appearing marks its
        // arrival.
        AppDriver.freshOtpWindow();
        app.pin("4826");
        app.waitUntil(() -> app.top().findViewById(R.id.tvDateValue) != null);   // Voucher
        assertEquals("**** **** **** 5519", app.text(R.id.tvRecipientCardValue));
        assertEquals("$15.000", app.text(R.id.tvAmountValue));
        assertFalse(app.text(R.id.tvDateValue).isEmpty());
        // 85000 less 15000 leaves 70000 on the origin card; the recipient's card goes from 20000
        // to 35000.
        assertEquals(85000 - 15000, app.server.balance("8821"));
        assertEquals(20000 + 15000, app.server.balance("5519"));

        app.click(R.id.btnBack);
        // Back from the voucher returns to home showing the pay-code button.
        assertTrue(app.top() instanceof HomeActivity && app.shows(R.id.btnQRCode));
    }
}
