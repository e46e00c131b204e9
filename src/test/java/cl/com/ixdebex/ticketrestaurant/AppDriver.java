package cl.com.ixdebex.ticketrestaurant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cl.com.ixdebex.ticketrestaurant.activities.SplashActivity;
import standin.StandInServer;

/**
 * Runs the app as a person would under Robolectric: starts the stand-in servers, launches
 * SplashActivity, starts every activity the app starts, lets the main looper and the network
 * threads run, and reads or touches what the top screen shows.
 */
public final class AppDriver {

    public final StandInServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** The app's singletons outlive a test in Robolectric's sandbox: each run starts from none. */
    private static final Class<?>[] SINGLETONS = {
            cl.calbemex.ilcat.android.ILCAT.class,
            auth.AuthenticationManager.class,
            cl.calbemex.android.preferences.Preferences.class,
            cl.calbemex.beneficiarios.services.ModuleIxdebexServices.class,
            cl.calbemex.beneficiarios.common.utils.RemoteConfig.class,
            cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics.class,
            cl.calbemex.beneficiarios.login.LoginModule.class,
            cl.calbemex.beneficiarios.mfa.module.MFAuthModule.class,
            cl.calbemex.ixdebex.modulewalkthrough.WalkthroughModule.class,
            onboard.OnBoardingModule.class,
            com.google.firebase.analytics.FirebaseAnalytics.class,
            com.google.firebase.remoteconfig.FirebaseRemoteConfig.class,
    };

    public AppDriver() {
        for (Class<?> type : SINGLETONS) {
            for (java.lang.reflect.Field f : type.getDeclaredFields()) {
                int m = f.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m)
                        && (f.getType() == type || f.getType() == android.content.BroadcastReceiver.class
                        || f.getName().equals("session"))) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        server = StandInServer.start();
    }

    /** The seed user of stubs/standin/seed.json that signIn() logs in with. */
    public static final String RUT = "15.842.637-4", PASSWORD = "Ticket2024";

    /** Launch, end the walkthrough, RUT login, the mailed code validated: the app goes on to onboarding. */
    public AppDriver signIn() {
        return signIn(RUT);
    }

    /** signIn() with another seed user (same password). */
    public AppDriver signIn(String rut) {
        logIn(rut);
        type(R.id.tiMfaCode, server.outbox().lastCode(rut));
        click(R.id.btnEnterOtp);
        waitUntil(() -> top() instanceof cl.com.ixdebex.ticketrestaurant.onboarding.OnBoardingActivity);
        return this;
    }

    /** Launch, skip the walkthrough, RUT login with the seed user: the second-factor screen shows. */
    public AppDriver logIn() {
        return logIn(RUT);
    }

    private AppDriver logIn(String rut) {
        launch();
        if (top() instanceof cl.calbemex.ixdebex.modulewalkthrough.activities.WalkthroughActivity) {
            click(R.id.footerSkipButton);
        }
        waitUntil(() -> top() instanceof cl.calbemex.beneficiarios.login.activities.LoginActivity);
        type(R.id.login_rutEt, rut);
        type(R.id.login_passEt, PASSWORD);
        click(R.id.login_btn);
        waitUntil(() -> top() instanceof cl.calbemex.beneficiarios.mfa.activities.MFAuthActivity);
        return this;
    }

    /** The seed card (TNP) user of stubs/standin/seed.json that cardSignIn() logs in with. */
    public static final String CARD = "6033170045671290", CARD_CODE = "48213", CARD_PIN = "2580";

    /** Launch, skip the walkthrough, open the card login and fill in the seed card user's card, code and PIN twice. */
    public AppDriver cardLoginFilled() {
        launch();
        click(R.id.footerSkipButton);
        waitUntil(() -> top() instanceof cl.calbemex.beneficiarios.login.activities.LoginActivity);
        click(R.id.login_tnp);
        type(R.id.loginTNP_cardNumberEt, CARD);
        type(R.id.loginTNP_codeEt, CARD_CODE);
        type(R.id.loginTNP_pinEt, CARD_PIN);
        type(R.id.loginTNP_pinRepeatEt, CARD_PIN);
        return this;
    }

    /** Launch, skip the walkthrough, card login (card, code, PIN twice), continue: the app goes on to onboarding. */
    public AppDriver cardSignIn() {
        cardLoginFilled();
        click(R.id.loginTNP_login);
        waitUntil(() -> top().findViewById(R.id.loginTNP_continue) != null);
        click(R.id.loginTNP_continue);
        waitUntil(() -> top() instanceof cl.com.ixdebex.ticketrestaurant.onboarding.OnBoardingActivity);
        return this;
    }

    /** Onboarding from its first screen: the payment PIN typed twice in the checkout client's dialog, finish: home shows. */
    public AppDriver enrol(String pin) {
        click(R.id.onboarding_startBtn);
        click(R.id.onboarding_createpinBtn);
        pin(pin);
        pin(pin);
        waitUntil(() -> top().findViewById(R.id.onboarding_pincontinueBtn) != null);
        click(R.id.onboarding_pincontinueBtn);
        click(R.id.onboarding_goHomeBtn);
        waitUntil(() -> top() instanceof cl.com.ixdebex.ticketrestaurant.activities.HomeActivity);
        return this;
    }

    /** Answers the checkout client's PIN dialog as a person would: types into its field, presses its button. */
    public void pin(String pin) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && field(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(pin);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static EditText field(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = field(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof EditText ? (EditText) v : null;
    }

    /** The app goes to the background and comes back: the top activity stops, then restarts and resumes. */
    public void reopen() {
        stack.get(stack.size() - 1).pause().stop().restart().resume();
        settle();
    }

    /** True while an activity of this type is on the driver's stack, not finishing. */
    public boolean runs(Class<? extends Activity> type) {
        return stack.stream().anyMatch(c -> type.isInstance(c.get()) && !c.get().isFinishing());
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isDestroyed()) {
                stack.get(i).pause().stop().destroy();
            }
        }
        server.stop();
    }

    /** Launches the app from its launcher activity and lets it settle. */
    public AppDriver launch() {
        stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and the activities the app starts for about three seconds of app time. */
    public void settle() {
        for (int i = 0; i < 40; i++) {
            step();
        }
    }

    /** Settles until the condition holds, for at most ten seconds of real time. */
    public void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app never reached the expected state; top: " + top());
            }
            step();
        }
        settle();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) { // implicit ones (permission requests) are the system's
                start(next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                c.pause().stop().destroy();
                stack.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).start().resume();
                }
            } else if (c.get().isDestroyed()) {
                stack.remove(i);
            }
        }
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) {
                    c.get().finish();
                }
            }
            if (!stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    stack.get(i).pause().stop().destroy();
                    stack.remove(i);
                }
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view with this id on the top dialog if one shows, else on the top activity. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View found = dialog.getWindow().getDecorView().findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        T found = top().findViewById(id);
        if (found == null) {
            throw new AssertionError("no view " + id + " on " + top());
        }
        return found;
    }

    public void click(int id) {
        View v = view(id);
        if (!v.performClick()) {
            throw new AssertionError("nothing listens to clicks on " + v);
        }
        settle();
    }

    public void type(int id, String text) {
        EditText field = view(id);
        field.requestFocus();
        field.setText(text);
        settle();
    }

    /** Pulls the view's content down by 200 dp from its top, as a finger would (pull to refresh). */
    public void pull(int id) {
        View v = view(id);
        float down = 10, up = 10 + 200 * v.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, down, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, up, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, up, 0));
        settle();
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public boolean shows(int id) {
        View v = view(id);
        while (v != null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return true;
    }

    /** Every text shown on the top activity and on its showing dialogs, for assertions on messages. */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        collect(top().getWindow().getDecorView(), out);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                collect(d.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
            if (v instanceof EditText) {
                CharSequence error = ((EditText) v).getError();
                if (error != null) {
                    out.append(error).append('\n');
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Saves a PNG of the top screen (Robolectric's native graphics). */
    public void screenshot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** OTPs change every 120 s: an OTP taken now has at least 20 s of its window left. */
    public static void freshOtpWindow() {
        long left = 120_000 - System.currentTimeMillis() % 120_000;
        if (left < 20_000) {
            try {
                Thread.sleep(left + 100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
