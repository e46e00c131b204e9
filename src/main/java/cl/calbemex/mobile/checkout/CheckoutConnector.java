/*
 * Runs the mobile payment PIN flows (authenticate, create, change) by chaining PinDialog prompts
 * into ILCAT calls. It also wraps ILCAT REST posts for OTP, enrollment check, payment methods and
 * logout. Each request that returns a ResponseEntity goes through call. call runs it on one shared
 * background thread, parses the body into the response type and posts the result to the main
 * thread, where deliver sends code 200 to onSuccess and any other code to onFail. A cancelled
 * prompt reports CODE_CANCELED without sending anything. A successful authenticate stores its
 * token in AuthenticationManager.session, and logout later sends that token.
 */
package cl.calbemex.mobile.checkout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import auth.AuthenticationManager;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.ilcat.android.ILCAT;
import cl.calbemex.mobile.checkout.dto.AuthenticateResponse;
import cl.calbemex.mobile.checkout.dto.BaseResponse;
import cl.calbemex.mobile.checkout.dto.ChangePinResponse;
import cl.calbemex.mobile.checkout.dto.CreatePinResponse;
import cl.calbemex.mobile.checkout.dto.GetOtpOnlineRequest;
import cl.calbemex.mobile.checkout.dto.GetOtpResponse;
import cl.calbemex.mobile.checkout.dto.GetPaymentMethodsResponse;
import cl.calbemex.mobile.checkout.dto.IsEnrolledDeviceRequest;
import cl.calbemex.mobile.checkout.dto.IsEnrolledDeviceResponse;
import cl.calbemex.mobile.checkout.dto.LogoutResponse;
import cl.calbemex.mobile.checkout.dto.SetDefaultPaymentMethodRequest;
import cl.calbemex.mobile.checkout.dto.SetDefaultPaymentMethodResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.AuthenticateNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.ChangePinNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.CreatePinNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.GetIlcatIdNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.GetOtpNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.GetPaymentMethodsNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.IsEnrolledDeviceNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.LogoutNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.SetDefaultPaymentMethodNotifiable;
import cl.calbemex.softtoken.crypto.to.Otp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.springframework.http.ResponseEntity;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Cliente PinApp checkout: clave de pago móvil, enrolación del dispositivo, OTP y medios de pago,
 * sobre {@link ILCAT}. Pide la clave con su propio diálogo; las llamadas de red se hacen de a una
 * en un hilo aparte y los resultados llegan a los notifiables en el hilo principal.
 * El esquema criptográfico (llaves, bloques de clave, OTP) está en
 * {@code cl.calbemex.softtoken.crypto.JniKeyUtil}.
 */
public class CheckoutConnector {

    /**
     * Matches the code field of a successful body, or the HTTP status when the body has no code;
     * deliver treats only this value as success.
     */
    public static final int CODE_OK = 200;
    /**
     * authenticate and changePin react to this code by prompting again instead of calling onFail.
     */
    public static final int CODE_WRONG_PIN = 401;
    /** Sin conexión o respuesta ilegible. */
    public static final int CODE_ERROR = -1;
    /** El usuario canceló el diálogo de clave. */
    public static final int CODE_CANCELED = -2;

    /** Una sola cola para todas las llamadas, así las llaves rotan en orden. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(task -> {
        // A daemon thread, so checkout calls still waiting in the queue do not keep the process
        // from exiting.
        Thread thread = new Thread(task, "checkout");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Bound to the main looper, so every notifiable callback runs on the UI thread whichever
     * thread finished the work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final ILCAT ilcat;
    /**
     * Not final: setContext can replace it, and each PinDialog.ask reads the value current when
     * that prompt opens, so a nested confirmation prompt may use a newer screen than the first.
     */
    private Context context;

    public CheckoutConnector(Context context) {
        this.context = context;
        ilcat = ILCAT.init(context);
    }

    /** La pantalla sobre la que se muestran los diálogos de clave. */
    public void setContext(Context context) {
        this.context = context;
    }

    /** Pide la clave y autoriza con ella un token nuevo, que queda como la sesión PinApp. */
    public void authenticate(AuthenticateNotifiable notifiable) {
        authenticate("Ingresa tu clave de pago m\u00f3vil", notifiable);
    }

    private void authenticate(String title, AuthenticateNotifiable notifiable) {
        // The PIN callback runs on the main thread; a null PIN means the user pressed Cancel, and
        // no request is sent.
        PinDialog.ask(context, title, pin -> {
            if (pin == null) {
                notifiable.onFail(failure(AuthenticateResponse.class, CODE_CANCELED));
                return;
            }
            // A fresh random token per attempt, so a retry after a wrong PIN authorizes a
            // different value than the rejected one.
            String ott = UUID.randomUUID().toString();
            call(AuthenticateResponse.class, () -> ilcat.authorizeOtt(ott, pin), response -> {
                if (response.getCode() == CODE_OK) {
                    // The session is set before onSuccess, so the listener can already rely on it,
                    // for example to call logout.
                    AuthenticationManager.session = ott;
                    notifiable.onSuccess(response);
                } else if (response.getCode() == CODE_WRONG_PIN) {
                    // A wrong PIN restarts the prompt with an error title; the notifiable hears
                    // nothing until a later attempt succeeds, fails with another code or is
                    // cancelled.
                    authenticate("Clave incorrecta. Ingresa tu clave de pago m\u00f3vil", notifiable);
                } else {
                    notifiable.onFail(response);
                }
            });
        });
    }

    /** Pide la clave nueva dos veces y enrola el dispositivo con ella. */
    public void createPin(CreatePinNotifiable notifiable) {
        createPin("Crea tu clave de pago m\u00f3vil", notifiable);
    }

    private void createPin(String title, CreatePinNotifiable notifiable) {
        PinDialog.ask(context, title, pin -> {
            if (pin == null) {
                notifiable.onFail(failure(CreatePinResponse.class, CODE_CANCELED));
                return;
            }
            // The confirmation is only asked after the first PIN arrives, and the two entries must
            // be equal strings.
            PinDialog.ask(context, "Confirma tu clave de pago m\u00f3vil", confirmation -> {
                if (confirmation == null) {
                    notifiable.onFail(failure(CreatePinResponse.class, CODE_CANCELED));
                } else if (!confirmation.equals(pin)) {
                    // A mismatch starts over from the first prompt and discards both entries.
                    createPin("Las claves no coinciden. Crea tu clave de pago m\u00f3vil", notifiable);
                } else {
                    Preferences.getInstance("ixdebexPreferences");
                    // The user id comes from stored preferences, not from a parameter of this
                    // method.
                    String userId = Preferences.getPreferenceString(context, "userIdentifier");
                    String ott = UUID.randomUUID().toString();
                    call(CreatePinResponse.class, () -> ilcat.enrollDevice(userId, ott, pin),
                            response -> deliver(response, notifiable::onSuccess, notifiable::onFail));
                }
            });
        });
    }

    /** Pide la clave actual y la nueva, y cambia la clave. */
    public void changePin(ChangePinNotifiable notifiable) {
        changePin("Ingresa tu clave de pago m\u00f3vil actual", notifiable);
    }

    private void changePin(String title, ChangePinNotifiable notifiable) {
        PinDialog.ask(context, title, pin -> {
            if (pin == null) {
                notifiable.onFail(failure(ChangePinResponse.class, CODE_CANCELED));
                return;
            }
            PinDialog.ask(context, "Ingresa tu nueva clave de pago m\u00f3vil", newPin -> {
                if (newPin == null) {
                    notifiable.onFail(failure(ChangePinResponse.class, CODE_CANCELED));
                    return;
                }
                String ott = UUID.randomUUID().toString();
                call(ChangePinResponse.class, () -> ilcat.changeUserPin(ott, pin, newPin), response -> {
                    // Only 401 restarts from the current-PIN prompt; any other code, including
                    // CODE_ERROR, goes through deliver.
                    if (response.getCode() == CODE_WRONG_PIN) {
                        changePin("Clave incorrecta. Ingresa tu clave de pago m\u00f3vil actual", notifiable);
                    } else {
                        deliver(response, notifiable::onSuccess, notifiable::onFail);
                    }
                });
            });
        });
    }

    /** ILCAT id del dispositivo, si está enrolado. */
    public void getIlcatId(GetIlcatIdNotifiable notifiable) {
        // Read on the caller's thread, not on the executor; only the callback is posted, so
        // onSuccess or onFail runs after this method returns, never inside it.
        String ilcatId = ilcat.getIlcatId();
        mainHandler.post(() -> {
            if (ilcatId != null) {
                notifiable.onSuccess(ilcatId);
            } else {
                notifiable.onFail();
            }
        });
    }

    /** OTP offline, calculada en el dispositivo con la llave vigente. */
    public void getOtp(GetOtpNotifiable notifiable) {
        // Uses the same queue as the server calls, so the OTP is computed only after any request
        // queued earlier has finished.
        EXECUTOR.execute(() -> {
            GetOtpResponse response = new GetOtpResponse();
            try {
                Otp otp = ilcat.generateOtp();
                response.setOtp(otp.getOtp());
                response.setRemainsSeconds(otp.getRemainsSeconds());
                response.setCode(CODE_OK);
            } catch (RuntimeException e) {
                response.setCode(CODE_ERROR);
            }
            // Posted here directly because this path does not go through call.
            mainHandler.post(() -> deliver(response, notifiable::onSuccess, notifiable::onFail));
        });
    }

    /** OTP online, calculada por el servidor. */
    public void getOtpOnline(GetOtpOnlineRequest request, GetOtpNotifiable notifiable) {
        String json = gson.toJson(request);
        call(GetOtpResponse.class, () -> ilcat.post("rest/getOTPByUserId", json),
                response -> deliver(response, notifiable::onSuccess, notifiable::onFail));
    }

    /** Si este dispositivo sigue enrolado para el usuario. */
    public void isEnrolledDevice(IsEnrolledDeviceRequest request, IsEnrolledDeviceNotifiable notifiable) {
        // Serialized to a tree first so the device ilcatId can be added beside the request fields;
        // for example, a request with userId set yields a body holding both userId and ilcatId.
        JsonObject body = gson.toJsonTree(request).getAsJsonObject();
        body.addProperty("ilcatId", ilcat.getIlcatId());
        String json = gson.toJson(body);
        call(IsEnrolledDeviceResponse.class, () -> ilcat.post("rest/isEnrolledDevice", json),
                response -> deliver(response, notifiable::onSuccess, notifiable::onFail));
    }

    public void getPaymentMethods(GetPaymentMethodsNotifiable notifiable) {
        // The body is an empty JSON object.
        call(GetPaymentMethodsResponse.class, () -> ilcat.post("rest/getPaymentMethods", "{}"),
                response -> deliver(response, notifiable::onSuccess, notifiable::onFail));
    }

    public void setDefaultPaymentMethod(SetDefaultPaymentMethodRequest request, SetDefaultPaymentMethodNotifiable notifiable) {
        String json = gson.toJson(request);
        call(SetDefaultPaymentMethodResponse.class, () -> ilcat.post("rest/setDefaultPaymentMethod", json),
                response -> deliver(response, notifiable::onSuccess, notifiable::onFail));
    }

    /** Cierra la sesión PinApp (el token autorizado en la última autenticación). */
    public void logout(LogoutNotifiable notifiable) {
        JsonObject body = new JsonObject();
        // Read when logout is called, so it sends whatever token the last successful authenticate
        // left in the session.
        body.addProperty("ott", AuthenticationManager.session);
        String json = gson.toJson(body);
        call(LogoutResponse.class, () -> ilcat.post("rest/logout", json),
                response -> deliver(response, notifiable::onSuccess, notifiable::onFail));
    }

    /**
     * Lets each request throw checked exceptions, which call catches and maps to CODE_ERROR.
     */
    private interface Exchange {
        ResponseEntity<String> send() throws Exception;
    }

    /**
     * Hace la llamada en el hilo de red y entrega la respuesta en el hilo principal. El código es el
     * del cuerpo, o el estado HTTP si el cuerpo no trae uno.
     */
    private <T extends BaseResponse> void call(Class<T> type, Exchange exchange, Consumer<T> result) {
        EXECUTOR.execute(() -> {
            T response;
            try {
                ResponseEntity<String> answer = exchange.send();
                // Gson returns null for a null body; JSON that cannot be parsed throws and ends in
                // CODE_ERROR.
                response = gson.fromJson(answer.getBody(), type);
                if (response == null) {
                    // A missing body becomes an instance with code 0, so the HTTP status fills in
                    // the code below.
                    response = failure(type, 0);
                }
                // Body {} with HTTP 200 gives code 0, then 200, then onSuccess; body {"code":401}
                // with HTTP 200 keeps 401.
                if (response.getCode() == 0) {
                    response.setCode(answer.getStatusCode().value());
                }
            } catch (Exception e) {
                // Network failures and parse errors alike end here, so the caller only sees
                // CODE_ERROR and never the exception.
                response = failure(type, CODE_ERROR);
            }
            // An effectively final copy for the lambda, since response is reassigned above.
            T delivered = response;
            mainHandler.post(() -> result.accept(delivered));
        });
    }

    private static <T extends BaseResponse> void deliver(T response, Consumer<T> onSuccess, Consumer<T> onFail) {
        // Strict equality: any other code, such as 201, 401, 501, CODE_ERROR or CODE_CANCELED,
        // counts as failure.
        if (response.getCode() == CODE_OK) {
            onSuccess.accept(response);
        } else {
            onFail.accept(response);
        }
    }

    private static <T extends BaseResponse> T failure(Class<T> type, int code) {
        try {
            // Needs a no-argument constructor; each response type used here has only the implicit
            // public one, so its other fields keep their defaults.
            T response = type.getDeclaredConstructor().newInstance();
            response.setCode(code);
            return response;
        } catch (ReflectiveOperationException e) {
            // A reflection failure is rethrown unchecked instead of being mapped to a code.
            throw new IllegalStateException(e);
        }
    }
}
