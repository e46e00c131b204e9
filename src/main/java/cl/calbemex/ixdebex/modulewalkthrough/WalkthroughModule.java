package cl.calbemex.ixdebex.modulewalkthrough;

import android.content.Context;
import android.content.Intent;

import cl.calbemex.ixdebex.modulewalkthrough.activities.WalkthroughActivity;

/**
 * Entry point of the walkthrough module. Keeps the application context and the callback of the
 * walkthrough in progress.
 */
public final class WalkthroughModule {

    private static WalkthroughModule instance;

    private Context context;
    private WalkthroughCallback callback;

    private WalkthroughModule() {
    }

    public static synchronized WalkthroughModule getInstance(Context context) {
        if (instance == null) {
            instance = new WalkthroughModule();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Opens the walkthrough in a new task; the callback hears once when it ends.
     */
    public void performWalkthrough(WalkthroughCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(context, WalkthroughActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Called by WalkthroughActivity when it ends. Opened from the menu there is no callback.
     */
    public void notifyWalkthroughFinished() {
        WalkthroughCallback pending = callback;
        callback = null;
        if (pending != null) {
            pending.onWalkthroughFinished();
        }
    }
}
