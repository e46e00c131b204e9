package ilcat;

import android.content.Context;

import auth.AuthenticationManager;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.interfaces.IlcatCheckCallback;
import cl.calbemex.mobile.checkout.dto.IsEnrolledDeviceRequest;
import cl.calbemex.mobile.checkout.dto.IsEnrolledDeviceResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.IsEnrolledDeviceNotifiable;

/**
 * Verifica con PinApp si este dispositivo sigue enrolado para el usuario. La consulta corre fuera
 * del hilo principal (en el cliente checkout) y el resultado llega al callback en el hilo
 * principal: enrolado continua, no enrolado expulsa. Si la consulta no se puede hacer o falla,
 * se continua, igual que cuando la verificacion lanza una excepcion.
 */
public class IlcatCheckTask implements IsEnrolledDeviceNotifiable {

    public final Context context;
    public final IlcatCheckCallback callback;

    public IlcatCheckTask(Context context, IlcatCheckCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Inicia la verificacion.
     *
     * @param params el primero es el identificador (RUT) del usuario
     */
    public final void execute(String... params) {
        IsEnrolledDeviceRequest request = new IsEnrolledDeviceRequest();
        request.setUserId(params[0]);
        try {
            AuthenticationManager.getInstance(context).client.isEnrolledDevice(request, this);
        } catch (Exception e) {
            LogUtils.e("IlcatCheck", "No se pudo verificar el enrolamiento", e);
            callback.doContinue();
        }
    }

    @Override
    public void onSuccess(IsEnrolledDeviceResponse response) {
        if (response.isEnrolled()) {
            callback.doContinue();
        } else {
            callback.ejectUser();
        }
    }

    @Override
    public void onFail(IsEnrolledDeviceResponse response) {
        LogUtils.d("IlcatCheck", "Fallo la verificacion de enrolamiento [" + response.getCode() + "]");
        callback.doContinue();
    }
}
