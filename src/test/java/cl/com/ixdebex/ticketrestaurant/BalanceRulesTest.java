/*
 * Checks three rules in isolation, each through a small stand-alone double: the transfer amount is
 * judged by TransferAmountLimits against saved sender limits or a fallback range, server error
 * text is picked by IxdebexUtils.discoverMessageError, and the balance and transfer-origin
 * delegates pick the default card. The doubles subclass the fragments and override only what the
 * delegates call, recording what they answer instead of drawing a screen. Preferences written in
 * one step (sender info, default card) are read by the later assertions of the same test, so the
 * order of steps inside each test matters.
 */
package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.beneficiarios.common.interfaces.views.ViewBalanceFragment;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.dto.BalanceDTO;
import cl.calbemex.beneficiarios.services.dto.BaseBTResponse;
import cl.calbemex.beneficiarios.services.dto.GetSenderInfoResponseDTO;
import cl.calbemex.mobile.checkout.dto.PaymentMethod;
import cl.com.ixdebex.ticketrestaurant.delegates.BalanceTransferFromDelegate;
import cl.com.ixdebex.ticketrestaurant.delegates.PersonalizedBalanceDelegate;
import cl.com.ixdebex.ticketrestaurant.delegates.TransferAmountLimits;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferAmountFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferFromFragment;

/** The rules balance and transfer rest on: amount limits, server error text, default-card choice. */
@RunWith(RobolectricTestRunner.class)
public class BalanceRulesTest {

    /**
     * The Robolectric application; string resources and Preferences are read through it, so values
     * saved here are the ones the delegates see.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The Amount step reduced to what TransferAmountLimits reads and answers. */
    public static class AmountScreen extends BalanceTransferAmountFragment {
        /**
         * Built on the application context because the fragment is never attached; getEtAmount
         * hands this field to TransferAmountLimits.
         */
        final TextInputEditText field = new TextInputEditText(RuntimeEnvironment.getApplication(), null);
        /**
         * Holds the failure message or "confirm"; it stays null if validateAmount calls neither
         * method.
         */
        String answer;

        /**
         * Overridden because the unattached fragment would otherwise have no context for resources
         * and Preferences.
         */
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public TextInputEditText getEtAmount() { return field; }
        @Override public void showFailAmount(String message) { answer = message; }
        @Override public void performBalanceTransferConfirm() { answer = "confirm"; }
    }

    /**
     * A fresh screen per call keeps one case's answer from leaking into the next; for example
     * "999" with no sender saved comes back as the limits message.
     */
    private String amount(String typed) {
        AmountScreen screen = new AmountScreen();
        screen.field.setText(typed);
        new TransferAmountLimits(screen).validateAmount();
        return screen.answer;
    }

    @Test
    public void amountWithinSenderLimitsElseFallbackRange() {
        // Out-of-range amounts expect the limits text, while zero or an empty field expects the
        // generic text.
        String limits = context.getString(R.string.balance_transfer_amount_error_limits);
        String generic = context.getString(R.string.balance_transfer_amount_error_generic);
        // no sender saved: 1.000 to 1.000.000
        assertEquals(limits, amount("999"));
        assertEquals("confirm", amount("1000"));
        // Accepted with its currency sign and dot separators, and 1.000.000 equals the top of the
        // range, so the bounds are inclusive.
        assertEquals("confirm", amount("$1.000.000"));
        assertEquals(limits, amount("1000001"));
        assertEquals(generic, amount("0"));
        assertEquals(generic, amount(""));

        // Gson parses the unquoted keys leniently; once saved, the 2000 to 50000 limits replace
        // the fallback range.
        IxdebexUtils.saveSenderInfo(context, new Gson().fromJson(
                "{enabled:true,transferAmountLimit:{minimum:2000,maximum:50000}}", GetSenderInfoResponseDTO.class));
        assertEquals(limits, amount("1500"));
        assertEquals(limits, amount("50001"));
        assertEquals("confirm", amount("$50.000"));
        // The accepted amount is stored as bare digits: "$50.000" becomes "50000".
        assertEquals("50000", Preferences.getPreferenceString(context, "BT_AMOUNT"));
    }

    @Test
    public void serverErrorTextElseUnexpectedError() {
        // A response carrying a description returns that description unchanged.
        assertEquals("Saldo insuficiente", IxdebexUtils.discoverMessageError(context,
                new Gson().fromJson("{responseCode:'INSUFFICIENT_BALANCE',description:'Saldo insuficiente'}", BaseBTResponse.class)));
        String unexpected = context.getString(R.string.services_unexpected_error);
        // A blank description and a null response both fall back to the unexpected-error text.
        assertEquals(unexpected, IxdebexUtils.discoverMessageError(context, new Gson().fromJson("{description:' '}", BaseBTResponse.class)));
        assertEquals(unexpected, IxdebexUtils.discoverMessageError(context, null));
    }

    /** A balance view that keeps the last message. */
    static final class BalanceView implements ViewBalanceFragment {
        /**
         * Overwritten on every showMessage, so the test clears it before asserting that a later
         * call showed nothing.
         */
        String message;

        public void showLoading() { }
        public void hideLoading() { }
        public void showBalance(BalanceDTO balance) { }
        public void showMessage(String text, boolean isError) { message = text; }
        public void retryClick() { }
    }

    /** The From step reduced to what BalanceTransferFromDelegate touches, hosted so it has an activity. */
    public static class FromScreen extends BalanceTransferFromFragment {
        boolean empty;

        /**
         * Returning null lets the fragment be added and run its lifecycle without a layout.
         */
        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return null; }
        @Override public void hideLoading() { }
        @Override public void showDialog() { }
        @Override public void showEmptyOrigin() { empty = true; }
    }

    /**
     * The TypeToken keeps the List<PaymentMethod> element type, which a plain class literal loses
     * to erasure.
     */
    private static List<PaymentMethod> cards(String json) {
        return new Gson().fromJson(json, new TypeToken<List<PaymentMethod>>() { }.getType());
    }

    /** Both the balance and the transfer's origin take the default card of the list they are given (the cached one offline). */
    @Test
    public void defaultCardIsChosenFromTheGivenList() {
        // Any network call the delegates start therefore fails instead of reaching a server, so
        // only the list handling is tested.
        System.setProperty(IxdebexUtils.SERVER_PROPERTY, "http://127.0.0.1:9");   // nothing answers there
        ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig("2.11.10"));
        List<PaymentMethod> cached = cards("[{token:'t1',lastFourDigits:'8821'},{token:'t2',lastFourDigits:'3307',isDefault:true}]");
        // The entry marked default has an empty token, which the assertions below expect to count
        // as no usable default card.
        List<PaymentMethod> noDefault = cards("[{token:'t1',lastFourDigits:'8821'},{token:'',lastFourDigits:'3307',isDefault:true}]");

        BalanceView view = new BalanceView();
        PersonalizedBalanceDelegate balance = new PersonalizedBalanceDelegate(context, view);
        balance.selectDefaultCardAndLoadBalance(noDefault);
        assertEquals(context.getString(R.string.balance_error_fav_card), view.message);
        assertEquals("", Preferences.getPreferenceString(context, "DEFAULT_CARD_DIGITS"));
        // Cleared so the null checked next proves the second call showed no message.
        view.message = null;
        balance.selectDefaultCardAndLoadBalance(cached);
        assertNull(view.message);
        assertEquals("3307", Preferences.getPreferenceString(context, "DEFAULT_CARD_DIGITS"));
        assertEquals("t2", Preferences.getPreferenceString(context, "DEFAULT_CARD"));

        // Cleared so the digits read at the end can only have been saved by the origin delegate.
        Preferences.savePreferenceString(context, "DEFAULT_CARD_DIGITS", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FromScreen screen = new FromScreen();
        // Container id 0 adds the fragment without a view container; idling the main looper then
        // runs the commit so the fragment is attached before the delegate uses it.
        host.getSupportFragmentManager().beginTransaction().add(0, screen).commit();
        shadowOf(Looper.getMainLooper()).idle();
        BalanceTransferFromDelegate origin = new BalanceTransferFromDelegate(screen);
        origin.selectDefaultCard(noDefault);
        assertTrue(screen.empty);
        screen.empty = false;
        origin.selectDefaultCard(cached);
        assertFalse(screen.empty);
        assertEquals("3307", Preferences.getPreferenceString(host, "DEFAULT_CARD_DIGITS"));
        System.clearProperty(IxdebexUtils.SERVER_PROPERTY);
    }
}
