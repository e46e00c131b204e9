/*
 * Tests the ILCAT key store, key derivation and request interceptor that the checkout client
 * depends on, under Robolectric. The first test drives the whole app through sign-in, enrolment
 * and a PIN-authorised QR payment. It then checks that the client's stored keys and OTP match the
 * server's record for the device. The other tests build a KeyManager directly through keys() and
 * enrolled(), then exercise updateKeys and the interceptor against a local HTTP echo server. seal,
 * open and cipher perform the same AES encryption, so the tests can write headers the client
 * accepts and read the bodies it sends.
 */
package cl.calbemex.ilcat.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import auth.AuthenticationManager;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.softtoken.crypto.JniKeyUtil;
import cl.com.ixdebex.ticketrestaurant.AppDriver;
import cl.com.ixdebex.ticketrestaurant.R;
import cl.com.ixdebex.ticketrestaurant.fragments.PayCodeFragment;
import standin.PinApp;

/** The ILCAT security core the checkout client rests on. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCoreTest {

    /**
     * enrolled() stores this id in ilcatPreferences, the interceptor must send it as X-ILCAT-ID,
     * and cipher() derives its IV from it, so changing it changes every sealed value.
     */
    private static final String ILCAT_ID = "5b0e7c1e-ilcat";

    /** Starts each test with none of the app's singletons (ILCAT among them). */
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        // Destroys the activities the driver still holds and stops its servers, so nothing carries
        // into the next test.
        app.stop();
    }

    /** From the app's start: the payment PIN authorises a token over the encrypted path, and both sides rotate to the same keys. */
    @Test
    public void payPinTravelsEncryptedAndKeysRotateWithTheServer() {
        // The same PIN has to be typed again in the payment step below, or the authorisation
        // fails.
        app.signIn().enrol("4826");
        Context context = RuntimeEnvironment.getApplication();
        String user = Preferences.getPreferenceString(context, "userIdentifier");
        PinApp.Device device = app.server.pinApp().device(ILCAT.getInstance().getIlcatId());
        // A copy, so the later comparison is against the keys as they stood at enrolment, not
        // after the payment.
        List<String> enrolled = new ArrayList<>(device.nrk());
        // Before any payment the client already computes the server's current OTP, which shows
        // that both sides hold the same keys after enrolment.
        assertEquals(app.server.pinApp().currentOtp(user), ILCAT.getInstance().generateOtp().getOtp());

        app.click(R.id.btnQRCode);
        app.pin("4826");
        // The payment code screen only replaces the home container once the PIN has been accepted.
        app.waitUntil(() -> ((androidx.fragment.app.FragmentActivity) app.top()).getSupportFragmentManager().findFragmentById(R.id.home_viewholder) instanceof PayCodeFragment);

        assertTrue(device.authorisedTokens().contains(AuthenticationManager.session));
        assertNotEquals(enrolled, device.nrk());
        // A fresh KeyManager over the same preferences shows what the client persisted, not what
        // one instance holds in memory.
        KeyManager keys = keys(context);
        assertEquals(device.nrk(), keys.getNRK());
        assertEquals(device.nrki(), keys.getNRKI());
        assertEquals(device.nrtm(), keys.getNRTM());
        // After rotation the OTPs still agree, so both sides switched to the same new keys.
        assertEquals(app.server.pinApp().currentOtp(user), ILCAT.getInstance().generateOtp().getOtp());
    }

    /** updateKeys: the new key replaces nrk[nrki[0]], nrki and nrtm drop their first value and take the new one. */
    @Test
    public void updateKeysRotatesFromTheNrkHeader() throws Exception {
        KeyManager keys = enrolled();
        // The header is sealed with the key derived before rotation, as the server does.
        String current = keys.keyDerivation.getNextDerivedKey();

        // Worked example from enrolled(): nrki is [2,0,1], so the new key replaces nrk[2]; nrki
        // drops 2 and appends 3, giving [0,1,3]; nrtm drops 500 and appends 777, giving
        // [600,700,777].
        keys.updateKeys(nrk(seal(current, "{\"nrk\":\"bmV3LWtleQ==\",\"nrki\":3,\"nrtm\":777}")));

        assertEquals(Arrays.asList("a2V5MA==", "a2V5MQ==", "bmV3LWtleQ==", "a2V5Mw=="), keys.getNRK());
        assertEquals(Arrays.asList(0, 1, 3), keys.getNRKI());
        assertEquals(Arrays.asList(600, 700, 777), keys.getNRTM());
        // The derived key depends on the rotated lists, so it moves with them.
        assertNotEquals(current, keys.keyDerivation.getNextDerivedKey());

        // After rotation the derived key no longer equals current, so this header cannot be opened
        // and nrki keeps [0,1,3].
        keys.updateKeys(nrk(seal(current, "{\"nrk\":\"b2xk\",\"nrki\":1,\"nrtm\":1}"))); // sealed with the old key: ignored
        assertEquals(Arrays.asList(0, 1, 3), keys.getNRKI());
    }

    /** The interceptor encrypts protected paths (X-ILCAT-ID), leaves open ones plain, and adds X-ILCAT-TIME to timed ones. */
    @Test
    public void interceptorProtectsAndTimesByPath() throws Exception {
        KeyManager keys = enrolled();
        // Path maps to what the server received: X-ILCAT-ID, X-ILCAT-TIME, body.
        Map<String, String[]> seen = new HashMap<>();
        // Port 0 lets the system pick a free port, which is read back when building base.
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            seen.put(exchange.getRequestURI().getPath(), new String[]{exchange.getRequestHeaders().getFirst("X-ILCAT-ID"),
                    exchange.getRequestHeaders().getFirst("X-ILCAT-TIME"), new String(body, StandardCharsets.UTF_8)});
            // A length of -1 tells HttpServer there is no response body.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        try {
            IlcatRequestInterceptor interceptor = new IlcatRequestInterceptor();
            // The interceptor shares the store's derivation, so open() below can use the same
            // current key.
            interceptor.keyDerivation = keys.keyDerivation;
            RestTemplate rest = new RestTemplate();
            rest.getInterceptors().add(interceptor);
            String base = "http://127.0.0.1:" + echo.getAddress().getPort() + "/pinapp/rest/";
            String json = "{\"ott\":\"t-1\"}";
            // The four paths cover every pairing the assertions check: open and untimed, open and
            // timed, protected and untimed, protected and timed.
            for (String path : new String[]{"getOTPByUserId", "enrollDevice", "getPaymentMethods", "authorizeOtt"}) {
                // answers come back decrypted: the echoed (encrypted) body reads as the JSON sent
                assertEquals(json, rest.postForObject(base + path, json, String.class));
            }
            assertArrayEquals(new String[]{null, null, json}, seen.get("/pinapp/rest/getOTPByUserId"));
            assertNull(seen.get("/pinapp/rest/enrollDevice")[0]);
            assertEquals(json, seen.get("/pinapp/rest/enrollDevice")[2]);
            // The time header reads as digits, a colon and a possibly negative number.
            assertTrue(seen.get("/pinapp/rest/enrollDevice")[1].matches("\\d+:-?\\d+"));
            assertEquals(ILCAT_ID, seen.get("/pinapp/rest/getPaymentMethods")[0]);
            assertNull(seen.get("/pinapp/rest/getPaymentMethods")[1]);
            assertEquals(json, open(keys.keyDerivation.getNextDerivedKey(), seen.get("/pinapp/rest/getPaymentMethods")[2]));
            assertEquals(ILCAT_ID, seen.get("/pinapp/rest/authorizeOtt")[0]);
            assertTrue(seen.get("/pinapp/rest/authorizeOtt")[1].matches("\\d+:-?\\d+"));
            assertEquals(json, open(keys.keyDerivation.getNextDerivedKey(), seen.get("/pinapp/rest/authorizeOtt")[2]));

            keys.deleteKeys(); // without keys a protected call never leaves the device
            seen.clear();
            try {
                rest.postForObject(base + "getPaymentMethods", json, String.class);
                throw new AssertionError("sent without keys");
            } catch (HttpClientErrorException e) {
                // The 400 and GENERAL_ERROR are produced on the device, because the server saw no
                // request.
                assertEquals(400, e.getRawStatusCode());
                assertTrue(e.getResponseBodyAsString().contains("GENERAL_ERROR"));
            }
            assertTrue(seen.isEmpty());
        } finally {
            echo.stop(0);
        }
    }

    /** The key store wired as ILCAT wires it. */
    private static KeyManager keys(Context context) {
        KeyManager keys = new KeyManager();
        // KeyPreferences_ reads the app's stored preferences, so this store sees whatever ILCAT
        // saved.
        keys.keyPreferences = new KeyPreferences_(context);
        keys.keyDerivation = new KeyDerivation();
        // The derivation and the manager refer to each other, and both links must be set before
        // any key is derived.
        keys.keyDerivation.context = context;
        keys.keyDerivation.keyManager = keys;
        return keys;
    }

    /** Enrolled as ILCAT_ID with four keys (the initial X-ILCAT-NRK, sealed by processData). */
    private static KeyManager enrolled() {
        Context context = RuntimeEnvironment.getApplication();
        ILCAT.init(context);
        // commit() writes synchronously, so the id is readable before saveInitialKeys runs.
        context.getSharedPreferences("ilcatPreferences", Context.MODE_PRIVATE).edit().putString("ilcatId", ILCAT_ID).commit();
        KeyManager keys = keys(context);
        // The starting point for the rotation test: four keys, nrki [2,0,1] and nrtm
        // [500,600,700].
        String initial = "{\"nrk\":[\"a2V5MA==\",\"a2V5MQ==\",\"a2V5Mg==\",\"a2V5Mw==\"],\"nrki\":[2,0,1],\"nrtm\":[500,600,700]}";
        keys.saveInitialKeys(nrk(Base64.encodeToString(new JniKeyUtil().processData(
                initial.getBytes(StandardCharsets.UTF_8), ILCAT_ID, true), Base64.DEFAULT)));
        return keys;
    }

    private static HttpHeaders nrk(String value) {
        HttpHeaders headers = new HttpHeaders();
        // The header name comes from KeyManager, so the test follows any rename.
        headers.add(KeyManager.ILCAT_NRK_HEADER, value);
        return headers;
    }

    private static String seal(String key, String json) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    private static String open(String key, String sealed) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(sealed, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // AES in CBC mode with PKCS5 padding is used, and the key is the Base64-decoded derived
        // key.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"),
                new IvParameterSpec(MessageDigest.getInstance("MD5").digest(ILCAT_ID.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
