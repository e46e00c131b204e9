/*
 * Wraps four Retrofit service interfaces behind one process-wide instance that sends each request
 * and turns its outcome into calls on a feature-specific callback. initialize must run before any
 * perform method: it stores the config that the shared OkHttp interceptor reads, and it builds
 * each ServiceHolder's Retrofit proxy, which stays null until then. Each public method picks a
 * service, builds the Authorization map with headers, names the type its error body is parsed
 * into, and passes three handlers to enqueue. enqueue sends each outcome to the success, failure
 * or network handler, and readError and message shape what a failure carries.
 */
package cl.calbemex.beneficiarios.services;

import android.os.Handler;
import android.os.Looper;

import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.services.callbacks.AuthenticationCallback;
import cl.calbemex.beneficiarios.services.callbacks.AuthorizeTransactionCallback;
import cl.calbemex.beneficiarios.services.callbacks.ConfigServiceCallback;
import cl.calbemex.beneficiarios.services.callbacks.CreateTransactionCallback;
import cl.calbemex.beneficiarios.services.callbacks.GetBalanceCallback;
import cl.calbemex.beneficiarios.services.callbacks.GetLastRecipientsCallback;
import cl.calbemex.beneficiarios.services.callbacks.GetRecipientInformationCallback;
import cl.calbemex.beneficiarios.services.callbacks.GetSenderInformationCallback;
import cl.calbemex.beneficiarios.services.callbacks.GetSessionServiceCallback;
import cl.calbemex.beneficiarios.services.callbacks.LoginTNPCallback;
import cl.calbemex.beneficiarios.services.callbacks.LoginV2MFAuthServiceCallback;
import cl.calbemex.beneficiarios.services.callbacks.LogoutServiceCallback;
import cl.calbemex.beneficiarios.services.callbacks.RequestAuthenticationCallback;
import cl.calbemex.beneficiarios.services.callbacks.SearchCommerceCallback;
import cl.calbemex.beneficiarios.services.callbacks.TransferAuthorizeCallback;
import cl.calbemex.beneficiarios.services.callbacks.TransferInitCallback;
import cl.calbemex.beneficiarios.services.callbacks.UnenrollCallback;
import cl.calbemex.beneficiarios.services.dto.AuthorizeTransactionRequestDTO;
import cl.calbemex.beneficiarios.services.dto.AuthorizeTransactionResponseDTO;
import cl.calbemex.beneficiarios.services.dto.BalanceResponseDTO;
import cl.calbemex.beneficiarios.services.dto.BaseBTResponse;
import cl.calbemex.beneficiarios.services.dto.BranchResponseDTO;
import cl.calbemex.beneficiarios.services.dto.CreateTransactionRequestDTO;
import cl.calbemex.beneficiarios.services.dto.CreateTransactionResponseDTO;
import cl.calbemex.beneficiarios.services.dto.LoginRequestDTO;
import cl.calbemex.beneficiarios.services.dto.LoginTNPRequestDTO;
import cl.calbemex.beneficiarios.services.dto.LoginTNPResponseDTO;
import cl.calbemex.beneficiarios.services.dto.RefreshTokenTNPRequestDTO;
import cl.calbemex.beneficiarios.services.dto.SessionDTO;
import cl.calbemex.beneficiarios.services.dto.TransferAuthorizeRequestDTO;
import cl.calbemex.beneficiarios.services.dto.TransferInitRequestDTO;
import cl.calbemex.beneficiarios.services.dto.PushIdRequestDTO;
import cl.calbemex.beneficiarios.services.dto.UnenrollRequestDTO;
import cl.calbemex.beneficiarios.services.dto.ValidateOTPRequestDTO;
import cl.calbemex.beneficiarios.services.interfaces.IxdebexServices;
import cl.calbemex.beneficiarios.services.interfaces.IxdebexV1Services;
import cl.calbemex.beneficiarios.services.interfaces.IxdebexV2Services;
import cl.calbemex.beneficiarios.services.interfaces.IxdebexV3Services;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry point to the Ixdebex REST services (legacy, V1, V2 and V3 base URLs of the IxdebexConfig
 * passed to {@link #initialize}).
 * <p>
 * Headers:
 * <ul>
 * <li>{@code Authorization: Bearer <token>} on every call given a token: the session token of
 * the RUT login for the TRT calls, the card session ("kong") token for the TNP calls. Left out
 * when the token is null.</li>
 * <li>{@code X-App-Version: <appVersion of the config>} on every call.</li>
 * </ul>
 * Results arrive on the main thread. A 2xx answer is a success. Any other status is a failure,
 * with the error body ({"responseCode": "...", "description": "..."}) read into the type the
 * call's failure callback takes; an IOException is a network failure.
 */
public final class ModuleIxdebexServices {

    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_APP_VERSION = "X-App-Version";
    /**
     * Ends in a space, so token "abc" becomes the header value "Bearer abc".
     */
    private static final String BEARER = "Bearer ";

    /**
     * Created lazily by getInstance; it owns the only client and the services, so every call sees
     * the same config.
     */
    private static ModuleIxdebexServices instance;

    /**
     * One Gson serves both the Retrofit converter for 2xx bodies and readError for failure bodies,
     * so both are parsed the same way.
     */
    private final Gson gson = new Gson();
    /**
     * Retrofit runs every callback through this executor, which posts it to the main looper with a
     * new Handler each time.
     */
    private final Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);
    /**
     * Built once and handed to every Retrofit service, so the app-version interceptor applies to
     * legacy, V1, V2 and V3 calls alike.
     */
    private final OkHttpClient client;

    /**
     * Null until the first initialize; the interceptor reads it on each request, so a later
     * initialize changes the version header of the requests that follow.
     */
    private IxdebexConfig config;
    private final ServiceHolder<IxdebexServices> legacy = new ServiceHolder<>(IxdebexServices.class);
    private final ServiceHolder<IxdebexV1Services> v1 = new ServiceHolder<>(IxdebexV1Services.class);
    private final ServiceHolder<IxdebexV2Services> v2 = new ServiceHolder<>(IxdebexV2Services.class);
    private final ServiceHolder<IxdebexV3Services> v3 = new ServiceHolder<>(IxdebexV3Services.class);

    private ModuleIxdebexServices() {
        client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Read once into a local, so the null check and the header value come from the
                    // same config even if initialize replaces it in between.
                    IxdebexConfig current = config;
                    // Before initialize, or with a config that has no app version, the request
                    // goes out unchanged instead of with a null header.
                    if (current == null || current.getAppVersion() == null) {
                        return chain.proceed(chain.request());
                    }
                    // header() replaces any X-App-Version already on the request instead of adding
                    // a second one.
                    return chain.proceed(chain.request().newBuilder()
                            .header(HEADER_APP_VERSION, current.getAppVersion())
                            .build());
                })
                .build();
    }

    /**
     * synchronized, so two threads racing on first use still get one instance and one
     * OkHttpClient.
     */
    public static synchronized ModuleIxdebexServices getInstance() {
        if (instance == null) {
            instance = new ModuleIxdebexServices();
        }
        return instance;
    }

    /**
     * Points each service at the config's base URL. A service already built for the same URL is
     * kept; one built for another URL is rebuilt.
     */
    public synchronized void initialize(IxdebexConfig config) {
        // Stored first, so requests from here on carry the new app version. A null URL throws, and
        // Retrofit rejects a base URL that is malformed or does not end in a slash.
        this.config = config;
        legacy.point(config.getIxdebexLegacyUrl());
        v1.point(config.getIxdebexV1Url());
        v2.point(config.getIxdebexV2Url());
        v3.point(config.getIxdebexV3Url());
    }

    /**
     * Drops the V1 service, so the next initialize builds it again (the commerce-code payments use
     * another V1 URL).
     */
    public synchronized void resetServiceV1() {
        // Until the next initialize, v1.service() returns null, so every V1 call, including card
        // login, session check and commerce-code payments, needs initialize first.
        v1.reset();
    }

    ///////////////////////////////////////////////
    // CONFIG AND LOGIN
    ///////////////////////////////////////////////

    public void performConfigV2(final ConfigServiceCallback callback) {
        // The config list sends no token; a non-2xx status, its error body and a network loss all
        // collapse into onConfigFail.
        enqueue(v2.service().config(), ErrorBody.class,
                callback::onConfigSuccess,
                (status, error, reason) -> callback.onConfigFail(),
                callback::onConfigFail);
    }

    public void performLoginV2MFAuthTRT(LoginRequestDTO request, final LoginV2MFAuthServiceCallback callback) {
        // Sent without an Authorization header; a non-2xx answer calls fail() with neither status
        // nor body.
        enqueue(v2.service().loginMFAuthTRT(request), ErrorBody.class,
                callback::success,
                (status, error, reason) -> callback.fail(),
                callback::onFailNetwork);
    }

    /**
     * Success hands over the response's result; an answer without result counts as a failure.
     */
    public void performLoginTNP(LoginTNPRequestDTO request, final LoginTNPCallback callback) {
        // Here the error type is the response DTO itself, so a non-2xx body is parsed into the
        // same class the success path uses and then reaches onFail.
        enqueue(v1.service().loginTNP(request), LoginTNPResponseDTO.class,
                body -> deliverLoginTNP(body, callback),
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    public void performRefreshTokenTNP(RefreshTokenTNPRequestDTO request, final LoginTNPCallback callback) {
        // Shares its handlers with performLoginTNP: the refreshed token comes back as the same
        // LoginTNPResponseDTO and goes through deliverLoginTNP.
        enqueue(v1.service().refreshTokenTNP(request), LoginTNPResponseDTO.class,
                body -> deliverLoginTNP(body, callback),
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    /**
     * Runs only for 2xx answers. Example: a 200 with body {} gives a DTO whose result is null, so
     * onFail receives that DTO; a 200 with no body gives onFail(null).
     */
    private static void deliverLoginTNP(LoginTNPResponseDTO body, LoginTNPCallback callback) {
        if (body != null && body.getResult() != null) {
            callback.onSuccess(body.getResult());
        } else {
            callback.onFail(body);
        }
    }

    ///////////////////////////////////////////////
    // SECOND FACTOR, SESSION AND LOGOUT
    ///////////////////////////////////////////////

    public void performRequestOTPCodeTRT(String token, final RequestAuthenticationCallback callback) {
        // Both the OTP resend and the validation below pass the status with message(error,
        // reason), so a 412 that has a description hands that text to the caller.
        enqueue(v3.service().resendAuthCodeTRT(headers(token)), ErrorBody.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(status, message(error, reason)),
                callback::onNetworkFail);
    }

    public void performAuthenticationTRT(String token, ValidateOTPRequestDTO request, final AuthenticationCallback callback) {
        enqueue(v3.service().authenticateTRT(headers(token), request), ErrorBody.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(status, message(error, reason)),
                callback::onNetworkFail);
    }

    public void performLogout(String token, final LogoutServiceCallback callback) {
        // Closing the session goes to V3, while the card session check below goes to V1; only the
        // kind of outcome reaches the callback, never the body.
        enqueue(v3.service().logout(headers(token)), ErrorBody.class,
                body -> callback.onSuccess(),
                (status, error, reason) -> callback.onFail(),
                callback::onFailNetwork);
    }

    public void performGetSession(String cardSessionToken, final GetSessionServiceCallback callback) {
        // Takes the card session token; a 2xx means the server still accepts it, and any other
        // status goes to onFail.
        enqueue(v1.service().getSession(headers(cardSessionToken)), ErrorBody.class,
                body -> callback.onSuccess(),
                (status, error, reason) -> callback.onFail(),
                callback::onFailNetwork);
    }

    ///////////////////////////////////////////////
    // BALANCE
    ///////////////////////////////////////////////

    public void performGetBalance(SessionDTO session, String balanceType, final GetBalanceCallback callback) {
        // The token comes from the SessionDTO, so session must be non-null; the V3 balance call
        // below takes a token and a card directly.
        enqueue(v1.service().getBalance(headers(session.getSessionToken()), balanceType), BalanceResponseDTO.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    public void performPersonalizedGetBalance(String token, String card, String balanceType, final GetBalanceCallback callback) {
        enqueue(v3.service().getPersonalizedBalance(headers(token), card, balanceType), BalanceResponseDTO.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    ///////////////////////////////////////////////
    // BALANCE TRANSFER
    ///////////////////////////////////////////////

    public void getSenderInformation(String token, String card, final GetSenderInformationCallback callback) {
        // Every transfer call parses its failure body as BaseBTResponse whatever its success type,
        // so callers read errors the same way at each step.
        enqueue(v3.service().getSenderInformation(headers(token), card), BaseBTResponse.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    public void getLastRecipients(String token, String card, final GetLastRecipientsCallback callback) {
        enqueue(v3.service().getLastRecipients(headers(token), card), BaseBTResponse.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    public void getRecipientInformation(String token, String recipientRut, String customerRut, final GetRecipientInformationCallback callback) {
        enqueue(v3.service().getRecipientInformation(headers(token), recipientRut, customerRut), BaseBTResponse.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    public void transferInit(String token, TransferInitRequestDTO request, final TransferInitCallback callback) {
        enqueue(v3.service().transferInit(headers(token), request), BaseBTResponse.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    public void transferAuthorize(String token, TransferAuthorizeRequestDTO request, final TransferAuthorizeCallback callback) {
        enqueue(v3.service().transferAuthorize(headers(token), request), BaseBTResponse.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    ///////////////////////////////////////////////
    // COMMERCE-CODE PAYMENT
    ///////////////////////////////////////////////

    public void searchCommerceName(String commerceName, final SearchCommerceCallback callback) {
        // Branch searches send no token; searching by name and by code both use
        // SearchCommerceCallback with BranchResponseDTO as the error type.
        enqueue(v1.service().searchCommerceName(commerceName), BranchResponseDTO.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    public void searchCommerceCode(Integer commerceCode, final SearchCommerceCallback callback) {
        enqueue(v1.service().searchCommerceCode(commerceCode), BranchResponseDTO.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    public void performCreateTransaction(String token, CreateTransactionRequestDTO request, final CreateTransactionCallback callback) {
        // The TRT and TNP variants differ only in the endpoint; the caller decides which token to
        // pass, the session one or the card session one.
        enqueue(v1.service().createTransaction(headers(token), request), CreateTransactionResponseDTO.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    public void performCreateTransactionTNP(String token, CreateTransactionRequestDTO request, final CreateTransactionCallback callback) {
        enqueue(v1.service().createTransactionTNP(headers(token), request), CreateTransactionResponseDTO.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    public void performAuthorizeTransaction(String token, AuthorizeTransactionRequestDTO request, final AuthorizeTransactionCallback callback) {
        enqueue(v1.service().authorizeTransaction(headers(token), request), AuthorizeTransactionResponseDTO.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    public void performAuthorizeTransactionTNP(String token, AuthorizeTransactionRequestDTO request, final AuthorizeTransactionCallback callback) {
        enqueue(v1.service().authorizeTransactionTNP(headers(token), request), AuthorizeTransactionResponseDTO.class,
                callback::onSuccess,
                (status, error, reason) -> callback.onFail(error),
                callback::onFailNetwork);
    }

    ///////////////////////////////////////////////
    // DEVICE
    ///////////////////////////////////////////////

    public void performUnenroll(UnenrollRequestDTO request, final UnenrollCallback callback) {
        // Uses the legacy base URL and sends no Authorization header; only the kind of outcome is
        // reported.
        enqueue(legacy.service().unenroll(request), ErrorBody.class,
                body -> callback.onSuccess(),
                (status, error, reason) -> callback.onFail(),
                callback::onFailNetwork);
    }

    /**
     * Registers the device's messaging token for the user's push notifications; the outcome is
     * only logged.
     */
    public void performPushIdRegister(PushIdRequestDTO request) {
        // Nothing is returned to the caller: all three outcomes are only logged at debug level,
        // and a failed registration is not retried here.
        enqueue(legacy.service().pushId(request), ErrorBody.class,
                body -> LogUtils.d("ModuleIxdebexServices", "Token de notificaciones registrado"),
                (status, error, reason) -> LogUtils.d("ModuleIxdebexServices", "No se registro el token de notificaciones [" + status + "]"),
                () -> LogUtils.d("ModuleIxdebexServices", "Sin red para registrar el token de notificaciones"));
    }

    ///////////////////////////////////////////////
    // PLUMBING
    ///////////////////////////////////////////////

    private static Map<String, String> headers(String token) {
        // A new map on each call; with a null token it stays empty, so the request carries no
        // Authorization header.
        Map<String, String> headers = new HashMap<>();
        if (token != null) {
            headers.put(HEADER_AUTHORIZATION, BEARER + token);
        }
        return headers;
    }

    /**
     * The server's description when it sent one, otherwise the HTTP reason or the error text.
     */
    private static String message(ErrorBody error, String reason) {
        // error is never null here, because readError and onFailure both build an instance.
        // Example: description "Invalid code" is passed on, while a blank or missing one falls
        // back to the HTTP reason phrase or the throwable's text.
        return !GenericUtils.isBlank(error.description) ? error.description : reason;
    }

    /**
     * Like a BiConsumer with a third argument: the status, the parsed error body and a reason
     * text.
     */
    private interface Failure<E> {
        void accept(int status, E error, String reason);
    }

    /**
     * Sends the call and sorts its outcome: 2xx to onSuccess (with the body, possibly null); any
     * other status, or an answer that could not be read, to onFail with the status (0 when there
     * was no answer), the error body read as errorType (an empty one when there is none) and a
     * reason text; an IOException to onNetwork.
     */
    private <T, E> void enqueue(Call<T> call, final Class<E> errorType, final Consumer<T> onSuccess,
                                final Failure<E> onFail, final Runnable onNetwork) {
        // Asynchronous: returns at once, and exactly one of the three handlers runs later on the
        // main thread through the mainThread executor.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // isSuccessful covers 200 to 299; a 204 reaches onSuccess with a null body.
                if (response.isSuccessful()) {
                    onSuccess.accept(response.body());
                } else {
                    // The error body is read here, on the main thread; the reason is the HTTP
                    // reason phrase, which can be empty.
                    onFail.accept(response.code(), readError(response.errorBody(), errorType), response.message());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // An IOException means no usable answer arrived, such as a lost connection, a
                // timeout or a cancelled call.
                if (t instanceof IOException) {
                    onNetwork.run();
                } else {
                    // Anything else, such as a 2xx body the Gson converter could not parse, is a
                    // failure with status 0, an empty error object and the throwable's toString as
                    // the reason.
                    onFail.accept(0, gson.fromJson("{}", errorType), String.valueOf(t));
                }
            }
        });
    }

    /**
     * Never returns null: a missing body, an empty string (for which Gson returns null), the JSON
     * null, unreadable bytes or malformed JSON each give an instance with default fields.
     */
    private <E> E readError(ResponseBody errorBody, Class<E> errorType) {
        try {
            E error = errorBody == null ? null : gson.fromJson(errorBody.string(), errorType);
            return error != null ? error : gson.fromJson("{}", errorType);
        } catch (IOException | JsonParseException e) {
            return gson.fromJson("{}", errorType);
        }
    }

    /**
     * Error body of the calls whose callbacks take no answer type.
     */
    private static final class ErrorBody {
        /**
         * Gson fills only this field from the error JSON; responseCode and any other keys are
         * ignored.
         */
        private String description;
    }

    /**
     * One Retrofit service and the base URL it was built for.
     */
    private final class ServiceHolder<S> {
        /**
         * type is the Retrofit interface the proxy implements; the class is inner, not static, so
         * point can reach the outer client, gson and mainThread.
         */
        private final Class<S> type;
        /**
         * The URL the current service was built for; it is null together with service before the
         * first point and after reset.
         */
        private String baseUrl;
        private S service;

        ServiceHolder(Class<S> type) {
            this.type = type;
        }

        /**
         * Rebuilds only when there is no service or the URL differs. Example: initialize twice
         * with the same V2 URL keeps one proxy, but after resetServiceV1 the V1 proxy is rebuilt
         * even for an unchanged URL.
         */
        void point(String url) {
            if (service == null || !url.equals(baseUrl)) {
                // Each service uses the shared client, so the interceptor and connection pool are
                // common, and its callbacks go through mainThread.
                service = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(client)
                        .callbackExecutor(mainThread)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build()
                        .create(type);
                // Set only after the build succeeds, so a rejected URL leaves the previous service
                // and URL in place.
                baseUrl = url;
            }
        }

        void reset() {
            service = null;
            baseUrl = null;
        }

        S service() {
            // Returns null before the first point and after reset; the perform methods call
            // straight through it, so in that state they throw a NullPointerException.
            return service;
        }
    }
}
