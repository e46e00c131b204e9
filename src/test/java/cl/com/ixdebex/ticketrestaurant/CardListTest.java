/*
 * Signs a RUT user in through AppDriver, opens the payment methods from the menu and checks the
 * card list against the server's account data. The cards are changed directly on the server's
 * account object, so the next pull-to-refresh sees the change. Connectivity is switched off and on
 * through Robolectric's shadow of ConnectivityManager, which shows the cached list offline, the
 * empty-list layout when the server has no cards, and the spinner released after a refused
 * request.
 */
package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cl.calbemex.ilcat.android.ILCAT;
import standin.Accounts;

/** The payment methods from the menu. */
@RunWith(RobolectricTestRunner.class)
public class CardListTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Runs even when an assertion fails, so the app and servers are stopped for the next test.
     */
    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void serverCardsListedPullReloadsOfflineShowsTheCacheNoneShowsItsLayout() {
        app.signIn().enrol("4826");
        Accounts.Account account = app.server.accounts().account(AppDriver.RUT);
        ((ViewGroup) app.view(R.id.home_ixdebexActionBar)).getChildAt(3).performClick();
        app.settle();
        app.click(R.id.btnMenuMPPaymentMethods);
        assertEquals("8821 Activa on|3307 Activa off|", rows());

        // Only the second card becomes default; the pull below must fetch again to show the switch
        // move.
        account.cards.forEach(card -> card.isDefault = card == account.cards.get(1));
        app.pull(R.id.cardList_swipeRefreshLayout);
        assertEquals("8821 Activa off|3307 Activa on|", rows());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline steps.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With the server's cards gone while offline, the list shown on reopening can only come
        // from the cache.
        account.cards.clear();
        app.click(R.id.cardList_backBtn);
        app.click(R.id.btnMenuMPPaymentMethods);
        assertEquals("8821 Activa off|3307 Activa on|", rows());
        app.pull(R.id.cardList_swipeRefreshLayout);   // offline, a pull shows the cache again and lets go

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.pull(R.id.cardList_swipeRefreshLayout);
        // Back online, the pull fetches the now empty list and swaps the recycler view for the
        // no-card layout.
        assertTrue(app.shows(R.id.cardList_noCardLayout) && !app.shows(R.id.cardList_recyclerView));

        app.server.pinApp().unenrol(ILCAT.getInstance().getIlcatId());   // the server refuses (403)
        app.pull(R.id.cardList_swipeRefreshLayout);
        assertEquals(View.GONE, spinner().getVisibility());   // so the next pull reloads
    }

    /**
     * Finds the ProgressBar the swipe layout adds as a child; throws if the layout has none.
     */
    private View spinner() {
        ViewGroup layout = app.view(R.id.cardList_swipeRefreshLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ProgressBar) {
                return layout.getChildAt(i);
            }
        }
        throw new AssertionError("no spinner");
    }

    /** Each row: last digits, status, default switch. */
    private String rows() {
        StringBuilder out = new StringBuilder();
        // The first child of the list view is the group whose children are the card rows.
        ViewGroup rows = (ViewGroup) ((ViewGroup) app.view(R.id.cardList_recyclerView)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            out.append(((TextView) row.findViewById(R.id.ixdebexCardRow_cardNumberTv)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.ixdebexCardView_cardStatusTv)).getText()).append(' ')
                    .append(((CompoundButton) row.findViewById(R.id.ixdebexCardRow_switch)).isChecked() ? "on|" : "off|");
        }
        // Returns "hidden" when the list itself is not shown, even if rows were still read.
        return app.shows(R.id.cardList_recyclerView) ? out.toString() : "hidden";
    }
}
