package cl.calbemex.ilcat.android;

import android.content.Context;
import android.content.SharedPreferences;

import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.softtoken.crypto.to.Otp;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

import java.io.IOException;
import java.security.Security;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Seguridad del dispositivo (ILCAT): guarda el ILCAT id y la diferencia de reloj con el servidor,
 * une {@link KeyManager}, {@link KeyDerivation} e {@link IlcatRequestInterceptor}, y hace las
 * llamadas al servidor PinApp/ILCAT ({@code ${ixdebex.server}/pinapp/rest/...}) por una
 * RestTemplate cuyo interceptor cifra las llamadas protegidas. Las llaves iniciales llegan en la
 * cabecera X-ILCAT-NRK de la enrolación; las que llegan después en la misma cabecera las
 * reemplazan.
 * Las llamadas bloquean: se hacen fuera del hilo principal.
 */
public final class ILCAT {

    private static final String TAG = "ILCAT";
    private static final String PREFERENCES = "ilcatPreferences";
    private static final String ILCAT_ID_KEY = "ilcatId";

    /** Ventana de la OTP offline en segundos (la cuenta regresiva de la pantalla de pago) y su largo. */
    public static final long OTP_TIME_WINDOW = 120L;
    public static final int OTP_DIGITS = 6;

    private static ILCAT instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final String baseUrl;
    private final KeyManager keyManager = new KeyManager();
    private final KeyDerivation keyDerivation = new KeyDerivation();
    private final RestTemplate restTemplate = new RestTemplate();
    private final ObjectMapper objectMapper = new ObjectMapper();
    private long timeDifference;

    private ILCAT(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        baseUrl = System.getProperty(IxdebexUtils.SERVER_PROPERTY, IxdebexUtils.DEFAULT_SERVER) + "/pinapp/";
        keyManager.keyPreferences = new KeyPreferences_(context);
        keyManager.keyDerivation = keyDerivation;
        keyDerivation.context = context;
        keyDerivation.keyManager = keyManager;
        IlcatRequestInterceptor interceptor = new IlcatRequestInterceptor();
        interceptor.keyDerivation = keyDerivation;
        restTemplate.getInterceptors().add(interceptor);
    }

    /** Crea la instancia la primera vez; el cifrado AES/CBC/PKCS7Padding lo da BouncyCastle. */
    public static synchronized ILCAT init(Context context) {
        if (instance == null) {
            if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
                Security.addProvider(new BouncyCastleProvider());
            }
            instance = new ILCAT(context.getApplicationContext());
        }
        return instance;
    }

    public static ILCAT getInstance() {
        return instance;
    }

    /** El ILCAT id que el servidor asignó al enrolar este dispositivo, o null si no está enrolado. */
    public String getIlcatId() {
        return preferences.getString(ILCAT_ID_KEY, null);
    }

    /** Hora del servidor menos hora del dispositivo, en milisegundos. */
    public long getTimeDifference() {
        return timeDifference;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * Enrola el dispositivo con la clave nueva: guarda el ILCAT id de la respuesta y las llaves
     * iniciales de su cabecera X-ILCAT-NRK.
     */
    public synchronized ResponseEntity<String> enrollDevice(String userId, String ott, String pin) throws IOException {
        synchronizeTime();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userId", userId);
        body.put("ott", ott);
        body.put("signature", keyDerivation.generateRegistrationSignature(ott, pin));
        body.put("pin", keyDerivation.encodePin(pin));
        body.put("deviceInfo", DeviceInfo.getDeviceInfo(context));
        ResponseEntity<String> answer = send("rest/enrollDevice", HttpMethod.POST, objectMapper.writeValueAsString(body));
        if (answer.getStatusCode().value() == 200 && answer.getHeaders().containsKey(KeyManager.ILCAT_NRK_HEADER)) {
            preferences.edit().putString(ILCAT_ID_KEY, objectMapper.readTree(answer.getBody()).path("ilcatId").asText()).apply();
            keyManager.saveInitialKeys(answer.getHeaders());
            Log.ILog(TAG, "Dispositivo enrolado");
        }
        return answer;
    }

    /** Autoriza el token de un solo uso con la clave (bloque de clave sobre el token). */
    public synchronized ResponseEntity<String> authorizeOtt(String ott, String pin) throws IOException {
        synchronizeTime();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ott", ott);
        body.put("pinBlock", keyDerivation.generatePinBlock(ott, pin));
        return post("rest/authorizeOtt", objectMapper.writeValueAsString(body));
    }

    /** Cambia la clave: prueba de la clave actual sobre el token y la clave nueva codificada. */
    public synchronized ResponseEntity<String> changeUserPin(String ott, String pin, String newPin) throws IOException {
        synchronizeTime();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ott", ott);
        body.put("pinBlock", keyDerivation.generatePinBlock(ott, pin));
        body.put("newPin", keyDerivation.encodePin(newPin));
        return post("rest/changeUserPin", objectMapper.writeValueAsString(body));
    }

    /** OTP offline con la llave vigente. */
    public Otp generateOtp() {
        return keyDerivation.generateOTP(OTP_TIME_WINDOW, OTP_DIGITS);
    }

    /**
     * POST de un cuerpo JSON a una ruta bajo {@code /pinapp/}. Si la respuesta trae X-ILCAT-NRK,
     * las llaves se actualizan (después de que el interceptor descifró el cuerpo con la llave vigente).
     */
    public synchronized ResponseEntity<String> post(String path, String json) {
        ResponseEntity<String> answer = send(path, HttpMethod.POST, json);
        if (answer.getHeaders().containsKey(KeyManager.ILCAT_NRK_HEADER)) {
            keyManager.updateKeys(answer.getHeaders());
        }
        return answer;
    }

    /** Diferencia de reloj a partir de la hora del servidor ({@code {"timestamp": ms}}). */
    private void synchronizeTime() throws IOException {
        long sent = System.currentTimeMillis();
        ResponseEntity<String> answer = send("rest/getTimestamp", HttpMethod.GET, null);
        long received = System.currentTimeMillis();
        if (answer.getStatusCode().value() == 200) {
            JsonNode timestamp = objectMapper.readTree(answer.getBody()).path("timestamp");
            timeDifference = timestamp.asLong() - (sent + received) / 2;
        }
    }

    private ResponseEntity<String> send(String path, HttpMethod method, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        try {
            return restTemplate.exchange(baseUrl + path, method, new HttpEntity<>(json, headers), String.class);
        } catch (HttpStatusCodeException e) {
            return new ResponseEntity<>(e.getResponseBodyAsString(), e.getResponseHeaders(), e.getStatusCode());
        }
    }
}
