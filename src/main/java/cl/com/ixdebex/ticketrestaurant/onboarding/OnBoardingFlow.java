/*
 * Builds three onboarding scenes over the sceneRoot frame and one shared 250 ms transition, then
 * drives the steps that follow PIN creation. runFlow switches from the ask-PIN scene to the
 * PIN-success scene. It then requests the Ilcat ID with an EnrollmentCallbacks at step 1, whose
 * success unenrolls previous devices, and requests payment methods at step 0 when there is
 * internet. Last, it binds the continue button, which leads to showFinishScreen. The constructor
 * needs the activity's layout already set, because it looks up sceneRoot; OnBoardingActivity
 * creates the flow after setContentView.
 */
package cl.com.ixdebex.ticketrestaurant.onboarding;

import android.content.Context;
import android.transition.AutoTransition;
import android.transition.Scene;
import android.transition.TransitionManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.FirebaseAnalyticsModule;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;

import listeners.FlowClickListener;

import auth.AuthenticationManager;

/**
 * Controla el flujo de la activity
 */
public final class OnBoardingFlow {

    /**
     * Step passed to EnrollmentCallbacks for the payment-method request; the payment-method
     * callbacks never read it, and only onFail distinguishes step 1 from every other step.
     */
    public static final int PAYMENT_METHODS_STEP = 0;

    public final Scene finishScene;
    public final OnBoardingActivity activity;
    public final AutoTransition transition;
    public final Scene askPinScene;
    public final Scene pinSuccessScene;

    /**
     * Constructor.
     *
     * @param activity Referencia a la activity
     */
    public OnBoardingFlow(OnBoardingActivity activity) {
        this.activity = activity;
        Preferences.getInstance("ixdebexPreferences");

        FrameLayout screenContent = activity.findViewById(R.id.sceneRoot);
        // All three scenes share screenContent as their root, so entering one replaces the views
        // of whichever scene was there.
        askPinScene = Scene.getSceneForLayout(screenContent, R.layout.onboarding_askforpin, activity);
        pinSuccessScene = Scene.getSceneForLayout(screenContent, R.layout.onboarding_pinsuccess, activity);
        finishScene = Scene.getSceneForLayout(screenContent, R.layout.onboarding_finish, activity);

        transition = new AutoTransition();
        transition.setDuration(250);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Pasa a la pantalla de pin creado, recupera el Ilcat ID y los medios de pago
     *
     * @param flow flujo con la activity
     * @param ctx  context asociado a la actividad
     */
    public static void runFlow(OnBoardingFlow flow,
                               Context ctx) {
        OnBoardingActivity activity = flow.activity;

        // The scene is switched by calling exit and enter directly, so this change is not
        // animated, unlike the TransitionManager.go call in showFinishScreen.
        flow.askPinScene.exit();
        flow.pinSuccessScene.enter();

        // Se recupera el Ilcat ID
        try {
            // If this throws, the error is reported as CRASH_GET_ILCAT_ID and runFlow still
            // continues to the payment-method request and the button binding.
            AuthenticationManager.getInstance(activity).client.getIlcatId(new EnrollmentCallbacks(flow, 1));
        } catch (Exception e) {
            LogUtils.d("OnBoarding", "initGetIlcatId() : La comunicación con PinApp no fue posible...");
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_ILCAT_ID, "Error al intentar obtener ilcat ID", e);
        }

        try {
            // Without internet, no payment methods are fetched in this step and nothing new is
            // written under "keycards". An exception here is only logged, not sent to analytics.
            if (activity != null && AndroidUtils.checkInternet(activity)) {
                EnrollmentCallbacks callbacks = new EnrollmentCallbacks(flow, PAYMENT_METHODS_STEP);
                AuthenticationManager.getInstance(activity).requestPaymentMethods(callbacks);
            } else {
                LogUtils.d("OnBoarding", "no hay internet");
            }
        } catch (Exception ce) {
            LogUtils.e("OnBoarding", "Error trying to load Cards: " + ce.getMessage());
        }

        // The lookup runs after the scene swap, so it searches the views that are inside sceneRoot
        // at that point.
        Button continuar = activity.findViewById(R.id.onboarding_pincontinueBtn);
        continuar.setOnClickListener(new OnBoardingClickListener(flow, ctx, OnBoardingClickListener.CompletarEnrolamiento));
    }

    /**
     * Muestra el finishscreen
     *
     * @param context Contexto de la activty
     */
    public final void showFinishScreen(Context context) {
        AutoTransition autoTransition = this.transition;
        // The finish scene is animated in with the shared transition before the go-home button is
        // looked up among its views.
        TransitionManager.go(finishScene, autoTransition);
        Button goHome = activity.findViewById(R.id.onboarding_goHomeBtn);
        goHome.setOnClickListener(new FlowClickListener(this, 3));
        FirebaseAnalyticsModule firebaseAnalyticsModule = new FirebaseAnalyticsModule(context);
        firebaseAnalyticsModule.setCurrentScreenModule(EventEnum.FINISH_ENROLL_TRT.getIdEvent(), "c");
    }
}
