package cl.com.ixdebex.ticketrestaurant;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cl.calbemex.ixdebex.modulewalkthrough.activities.WalkthroughActivity;

/** Job 1: the app starts from SplashActivity. */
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
}
