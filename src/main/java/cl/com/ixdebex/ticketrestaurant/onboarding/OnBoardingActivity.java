package cl.com.ixdebex.ticketrestaurant.onboarding;

import android.os.Bundle;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.FirebaseAnalyticsModule;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import listeners.DelegateClickListener;

/**
 * Punto de entrada de la activity de onboarding
 *
 */
public class OnBoardingActivity extends AppCompatActivity {

    private AlertDialog dialog;

    protected Button start;

    /**
     * Indica que la pantalla de onBoarding inicia.
     *
     * @param savedInstanceState Estado guardado de la activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content must be in place before the flow is built below, because its constructor
        // looks up the scene root view.
        setContentView(R.layout.activity_on_boarding);

        // Set dialog progress loader
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.progress_dialog);
        dialog = builder.create();

        // Se define el manejador de la pantalla
        final OnBoardingFlow flow = new OnBoardingFlow(this);

        // Referencia al boton de iniciar
        start = findViewById(R.id.onboarding_startBtn);
        start.setOnClickListener(
                new DelegateClickListener(1, this, flow)
        );
    }

    /**
     * Back is only logged and super is never called, so the back key cannot leave onboarding.
     */
    @Override
    public void onBackPressed() {
        Log.d("OnBoardingActivity", "Block back navigation on onBoardingActivity");
    }

    /**
     * Muestra un mensaje "processing" del progress dialog
     */
    public void showProgressDialog() {
        dialog.show();
    }

    /**
     * Oculta un mensaje "processing" del progress dialog
     */
    public void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Método que se ejecuta cuando la Activity se reanuda cuando recibe el foco.
     */
    @Override
    public void onResume() {
        super.onResume();
        FirebaseAnalyticsModule firebaseAnalyticsModule = new FirebaseAnalyticsModule(this);
        // This runs on every resume, not only on create, so returning to this screen reports it
        // again.
        firebaseAnalyticsModule.setCurrentScreenModule(EventEnum.INIT_ENROLL_TRT.getIdEvent(), "OnBoardingActivity");
    }

    /**
     * Enrolled users skip PIN creation and go straight to the finish scene. A missing flag counts
     * as not enrolled.
     */
    public static void onStartButtonClick(OnBoardingActivity activity, OnBoardingFlow flow, View view) {
        // Flujo normal
        boolean enrolled = Preferences.getPreferenceBoolean(flow.activity, "isenrolled", false);

        if (enrolled) {
            // Pantalla final
            flow.showFinishScreen(activity);
        } else {
            // Pantalla Crear Pin
            TransitionManager.go(flow.askPinScene, flow.transition);
            // The button exists only after TransitionManager.go has inflated the ask-PIN scene, so
            // this lookup must come after it.
            Button createPin = flow.activity.findViewById(R.id.onboarding_createpinBtn);
            createPin.setOnClickListener(new OnBoardingClickListener(flow, activity, OnBoardingClickListener.CreatePin));
        }
    }
}
