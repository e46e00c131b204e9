package onboard;

import android.content.BroadcastReceiver;

/**
 * Modulo de onboarding (creacion de la clave de pago y enrolamiento del dispositivo). Guarda el
 * receptor que el home registra para "receiverFilterOnBoarding" mientras corre el onboarding.
 */
public final class OnBoardingModule {

    /**
     * Instancia del modulo, creada al iniciar el home.
     */
    public static OnBoardingModule instance;

    /**
     * Receptor del resultado del onboarding.
     */
    public static BroadcastReceiver receiver;
}
