/*
 * Handles taps on onboarding buttons according to the action code fixed at construction. CreatePin
 * shows the progress dialog and asks the AuthenticationManager client to create a PIN, passing an
 * OnBoardingPinCallback built with code 12. Any other code shows the finish screen through the
 * flow. OnBoardingActivity binds CreatePin to the create-PIN button, and OnBoardingFlow.runFlow
 * binds CompletarEnrolamiento to the continue button.
 */
package cl.com.ixdebex.ticketrestaurant.onboarding;

import android.content.Context;
import android.view.View;

import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;


import auth.AuthenticationManager;

/**
 * Maneja los eventos onClick de la pantalla
 */
public final class OnBoardingClickListener implements View.OnClickListener {

    /**
     * onClick checks only for CreatePin, so CompletarEnrolamiento, or any value other than 0,
     * takes the default branch to the finish screen.
     */
    public static final int CreatePin = 0;
    public static final int CompletarEnrolamiento = 1;

    public final OnBoardingFlow flow;
    public final Context context;
    public final int action;

    public OnBoardingClickListener(OnBoardingFlow flow, Context context, int actionTag) {
        this.action = actionTag;
        this.flow = flow;
        this.context = context;
    }

    @Override
    public final void onClick(final View view) {

        switch (action) {
            case CreatePin:
                final OnBoardingActivity activity = flow.activity;
                try {
                    activity.showProgressDialog();
                    // The shared AuthenticationManager.instance field is cleared before
                    // getInstance(activity) is called on the next line.
                    AuthenticationManager.instance = null;
                    AuthenticationManager.getInstance(activity).client.createPin(
                            new OnBoardingPinCallback(flow, context, 12)
                    );
                } catch (Exception e) {
                    ModuleAnalytics.getInstance().onError(EventEnum.CRASH_CREATE_PIN, "Error crando pin", e);
                    LogUtils.d("OnBoarding", "createPin() : La comunicación con PinApp no fue posible...: " + e.getMessage());
                    // The dialog is hidden only when the call throws; on the normal path it is
                    // still showing when onClick returns.
                    activity.hideProgressDialog();
                }
                break;
            default:
                flow.showFinishScreen(context);
        }
    }

}
