package cl.com.ixdebex.ticketrestaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): launches the app from SplashActivity with the stand-in servers,
 * follows the activities it starts and saves a PNG of the screen it shows
 * (target/start.png, or the file named by -Dstart.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        try {
            app.launch();
            File png = new File(System.getProperty("start.png", "target/start.png"));
            app.screenshot(png);
            System.out.println("Shown: " + app.top().getClass().getName() + " -> " + png.getAbsolutePath());
        } finally {
            app.stop();
        }
    }
}
