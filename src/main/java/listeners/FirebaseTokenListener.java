package listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.dto.PushIdRequestDTO;
import cl.com.ixdebex.ticketrestaurant.delegates.HomeDelegate;

/**
 * Recibe en el hilo principal el token de Firebase Messaging pedido por el home. El modo indica a
 * quien se entrega.
 */
public final class FirebaseTokenListener implements OnCompleteListener<String> {

    public final Object owner;
    public final int mode;

    private static final int HOME_TOKEN = 0;

    public FirebaseTokenListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * Modo 0: guarda el token del dispositivo en las preferencias del home y lo registra para el
     * usuario (pushId/register). Un fallo solo se registra; el token anterior, si habia, se mantiene.
     */
    @Override
    public void onComplete(@NonNull Task<String> task) {
        switch (mode) {
            case HOME_TOKEN:
            default:
                if (!task.isSuccessful()) {
                    LogUtils.e("Home", "No se pudo obtener el token firebase", task.getException());
                    return;
                }
                String token = task.getResult();
                LogUtils.d("Home", "Token firebase [" + token + "]");
                HomeDelegate delegate = (HomeDelegate) owner;
                Preferences.getInstance("ixdebexPreferences");
                Preferences.savePreferenceString(delegate.activity, "firebaseToken", token);
                PushIdRequestDTO request = new PushIdRequestDTO();
                request.setUserId(Preferences.getPreferenceString(delegate.activity, "userIdentifier"));
                request.setPushId(token);
                ModuleIxdebexServices.getInstance().performPushIdRegister(request);
                break;
        }
    }
}
