/* Stand-in for the PinApp/ILCAT server (stubs/, see README): the /pinapp/rest/... calls of the app's
   ILCAT client and checkout connector (cl.calbemex.mobile.checkout.CheckoutConnector).
   Devices per user with their key lists (initial set sent in X-ILCAT-NRK at enrolment, rotated on
   each authorised token exactly as KeyManager.updateKeys does), protected bodies decrypted and
   answers encrypted with the device's current key, the payment PIN checked from its PIN block
   (401 wrong, 501 blocked from the third wrong PIN in a row until the user enrols again), OTP by
   user id, payment methods per user, logout of the authorised token. Keys, PIN blocks and OTPs by
   cl.calbemex.softtoken.crypto.JniKeyUtil, the class the app uses; bodies by AES/CBC as the app's
   IlcatRequestInterceptor. */
package standin;

import cl.calbemex.ilcat.android.util.Hex;
import cl.calbemex.softtoken.crypto.JniKeyUtil;
import cl.calbemex.softtoken.crypto.to.Otp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer.Answer;
import standin.StandInServer.Fail;
import standin.StandInServer.Request;

public final class PinApp {

    static final String NRK_HEADER = "X-ILCAT-NRK";
    private static final String[] HARDWARE = {"IMEI", "BUILD_SERIAL", "BUILD_MANUFACTURER", "BUILD_MODEL", "BUILD_HARDWARE"};
    private static final long OTP_WINDOW = 120L;
    private static final int OTP_DIGITS = 6;
    private static final int PIN_LENGTH = 4;
    private static final int MAX_WRONG_PINS = 3;
    private static final long[] CLOCK_STEPS = {0L, -30000L, 30000L};
    private static final long MAX_CLOCK_SKEW = 60000L;
    private static final int KEYS = 6;
    private static final int KEYS_IN_USE = 4;

    /** An enrolled device: its user, hardware values and key lists. */
    public static final class Device {
        public final String ilcatId;
        public final String userId;
        final String[] hardware;
        final String fingerprint;
        final List<String> nrk = new ArrayList<>();
        final List<Integer> nrki = new ArrayList<>();
        final List<Integer> nrtm = new ArrayList<>();
        final Set<String> authorisedTokens = new HashSet<>();

        Device(String ilcatId, String userId, String[] hardware, String fingerprint) {
            this.ilcatId = ilcatId;
            this.userId = userId;
            this.hardware = hardware;
            this.fingerprint = fingerprint;
        }

        public List<String> nrk() {
            return Collections.unmodifiableList(nrk);
        }

        public List<Integer> nrki() {
            return Collections.unmodifiableList(nrki);
        }

        public List<Integer> nrtm() {
            return Collections.unmodifiableList(nrtm);
        }

        public Set<String> authorisedTokens() {
            return Collections.unmodifiableSet(authorisedTokens);
        }
    }

    /** The payment PIN of a user and its wrong tries in a row. */
    private static final class Pin {
        String pin;
        int wrong;
        boolean blocked;
    }

    private interface Protected {
        Answer handle(Device device, JsonObject body, byte[] key);
    }

    private final JniKeyUtil keyUtil = new JniKeyUtil();
    private final SecureRandom random = new SecureRandom();
    private final Accounts accounts;
    /** By ILCAT id, in enrolment order. */
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Pin> pins = new HashMap<>();
    /** OTPs answered by getOTPByUserId (the app's online OTP). */
    public volatile int otpAnswers;

    PinApp(Accounts accounts) {
        this.accounts = accounts;
    }

    void routes(StandInServer server) {
        server.route("GET", "/pinapp/rest/getTimestamp", this::timestamp);
        server.route("POST", "/pinapp/rest/enrollDevice", this::enrollDevice);
        server.route("POST", "/pinapp/rest/isEnrolledDevice", this::isEnrolledDevice);
        server.route("POST", "/pinapp/rest/getOTPByUserId", this::otpByUserId);
        server.route("POST", "/pinapp/rest/authorizeOtt", request -> secured(request, true, this::authorizeOtt));
        server.route("POST", "/pinapp/rest/changeUserPin", request -> secured(request, true, this::changeUserPin));
        server.route("POST", "/pinapp/rest/getPaymentMethods", request -> secured(request, false, this::paymentMethods));
        server.route("POST", "/pinapp/rest/setDefaultPaymentMethod", request -> secured(request, false, this::setDefaultPaymentMethod));
        server.route("POST", "/pinapp/rest/logout", request -> secured(request, false, this::logout));
    }

    ///////////////////////////////////////////////
    // STATE READ BY THE API AND BY TESTS
    ///////////////////////////////////////////////

    /** The user's devices, in enrolment order. */
    public synchronized List<Device> devices(String userId) {
        List<Device> found = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.userId.equals(userId)) {
                found.add(device);
            }
        }
        return found;
    }

    public synchronized Device device(String ilcatId) {
        return devices.get(ilcatId);
    }

    /** The OTP of the user's last enrolled device for the current window, or null without one. */
    public synchronized String currentOtp(String userId) {
        List<Device> own = devices(userId);
        return own.isEmpty() ? null : otp(own.get(own.size() - 1)).getOtp();
    }

    /** Whether the OTP is the current one of any of the user's devices. */
    synchronized boolean otpMatches(String userId, String otp) {
        for (Device device : devices(userId)) {
            if (otp != null && otp.equals(otp(device).getOtp())) {
                return true;
            }
        }
        return false;
    }

    /** Unenrols the user's devices other than this one (the API's device/deleteIlcatIdByUserId). */
    synchronized void keepOnly(String userId, String ilcatId) {
        Device kept = devices.get(ilcatId);
        if (kept == null || !kept.userId.equals(userId)) {
            throw new Fail(404, "NOT_FOUND", "El dispositivo no est\u00e1 enrolado para el usuario");
        }
        devices.values().removeIf(device -> device.userId.equals(userId) && device != kept);
    }

    /** Forgets a device, as when the user's enrolment moved to another phone. */
    public synchronized void unenrol(String ilcatId) {
        devices.remove(ilcatId);
    }

    ///////////////////////////////////////////////
    // OPEN CALLS
    ///////////////////////////////////////////////

    private Answer timestamp(Request request) {
        JsonObject body = new JsonObject();
        body.addProperty("timestamp", System.currentTimeMillis());
        return Answer.json(200, body);
    }

    /**
     * Enrols a device: the PIN comes encoded with the device's fingerprint, the signature proves
     * it over the token. Answers the ILCAT id and the initial keys.
     */
    private Answer enrollDevice(Request request) {
        checkClock(request);
        JsonObject body = request.json();
        String userId = string(body, "userId");
        if (userId == null || accounts.account(userId) == null) {
            throw new Fail(404, "NOT_FOUND", "Usuario no encontrado");
        }
        JsonObject info = body.has("deviceInfo") && body.get("deviceInfo").isJsonObject()
                ? body.getAsJsonObject("deviceInfo") : new JsonObject();
        String[] hardware = new String[HARDWARE.length];
        for (int i = 0; i < HARDWARE.length; i++) {
            JsonElement value = info.get(HARDWARE[i]);
            if (value == null || value.isJsonNull()) {
                throw new Fail(400, "BAD_REQUEST", "Falta " + HARDWARE[i] + " en deviceInfo");
            }
            hardware[i] = value.getAsString();
        }
        String fingerprint = Hex.encode(JniKeyUtil.digest("SHA-512", String.join("|", hardware)));
        String ott = string(body, "ott");
        String pin = decodePin(string(body, "pin"), fingerprint);
        String signature = string(body, "signature");
        if (ott == null || pin == null || !proves(signature, ott, pin, true)) {
            throw new Fail(400, "BAD_REQUEST", "Firma de enrolamiento inv\u00e1lida");
        }

        Device device = new Device(UUID.randomUUID().toString(), userId, hardware, fingerprint);
        for (int i = 0; i < KEYS; i++) {
            device.nrk.add(randomKey());
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < KEYS; i++) {
            order.add(i);
        }
        Collections.shuffle(order, random);
        for (int i = 0; i < KEYS_IN_USE; i++) {
            device.nrki.add(order.get(i));
            device.nrtm.add(randomRounds());
        }
        synchronized (this) {
            devices.put(device.ilcatId, device);
            Pin state = new Pin();
            state.pin = pin;
            pins.put(userId, state);
        }

        JsonObject keys = new JsonObject();
        keys.add("nrk", StandInServer.GSON.toJsonTree(device.nrk));
        keys.add("nrki", StandInServer.GSON.toJsonTree(device.nrki));
        keys.add("nrtm", StandInServer.GSON.toJsonTree(device.nrtm));
        byte[] sealed = keyUtil.processData(keys.toString().getBytes(StandardCharsets.UTF_8), device.ilcatId, true);
        JsonObject answer = ok();
        answer.addProperty("ilcatId", device.ilcatId);
        return Answer.json(200, answer).header(NRK_HEADER, Base64.getEncoder().encodeToString(sealed));
    }

    private Answer isEnrolledDevice(Request request) {
        JsonObject body = request.json();
        Device device = device(string(body, "ilcatId"));
        JsonObject answer = ok();
        answer.addProperty("enrolled", device != null && device.userId.equals(string(body, "userId")));
        return Answer.json(200, answer);
    }

    /** The same OTP the app derives offline, from the user's last enrolled device. */
    private synchronized Answer otpByUserId(Request request) {
        List<Device> own = devices(string(request.json(), "userId"));
        if (own.isEmpty()) {
            throw new Fail(404, "NOT_FOUND", "El usuario no tiene dispositivos enrolados");
        }
        Otp otp = otp(own.get(own.size() - 1));
        otpAnswers++;
        JsonObject answer = ok();
        answer.addProperty("otp", otp.getOtp());
        answer.addProperty("remainsSeconds", otp.getRemainsSeconds());
        return Answer.json(200, answer);
    }

    ///////////////////////////////////////////////
    // PROTECTED CALLS
    ///////////////////////////////////////////////

    /**
     * A call from an enrolled device (X-ILCAT-ID): the body is decrypted with the device's current
     * key and a 200 answer is encrypted with that same key.
     */
    private synchronized Answer secured(Request request, boolean timed, Protected call) {
        Device device = devices.get(request.header("X-ILCAT-ID"));
        if (device == null) {
            throw new Fail(403, "FORBIDDEN", "Dispositivo no enrolado");
        }
        if (timed) {
            checkClock(request);
        }
        byte[] key = currentKey(device);
        String plain;
        try {
            plain = new String(cipher(Cipher.DECRYPT_MODE, key, device.ilcatId,
                    Base64.getMimeDecoder().decode(request.body.trim())), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new Fail(400, "BAD_REQUEST", "No se pudo descifrar la solicitud");
        }
        Answer answer = call.handle(device, Request.json(plain), key);
        if (answer.status != 200) {
            return answer;
        }
        try {
            String sealed = Base64.getEncoder().encodeToString(
                    cipher(Cipher.ENCRYPT_MODE, key, device.ilcatId, answer.body.getBytes(StandardCharsets.UTF_8)));
            Answer encrypted = new Answer(200, sealed, "application/json");
            encrypted.headers.putAll(answer.headers);
            return encrypted;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks the PIN block over the token; on success the token is authorised and the keys rotate. */
    private Answer authorizeOtt(Device device, JsonObject body, byte[] key) {
        String ott = string(body, "ott");
        checkPin(device, ott, string(body, "pinBlock"));
        device.authorisedTokens.add(ott);
        return Answer.json(200, ok()).header(NRK_HEADER, rotate(device, key));
    }

    private Answer changeUserPin(Device device, JsonObject body, byte[] key) {
        checkPin(device, string(body, "ott"), string(body, "pinBlock"));
        String newPin = decodePin(string(body, "newPin"), device.fingerprint);
        if (newPin == null) {
            throw new Fail(400, "BAD_REQUEST", "Clave nueva ilegible");
        }
        pins.get(device.userId).pin = newPin;
        return Answer.json(200, ok());
    }

    private Answer paymentMethods(Device device, JsonObject body, byte[] key) {
        JsonArray methods = new JsonArray();
        for (Accounts.Card card : accounts.account(device.userId).cards) {
            JsonObject method = new JsonObject();
            method.addProperty("token", card.token);
            method.addProperty("lastFourDigits", card.lastFour());
            method.addProperty("isDefault", card.isDefault);
            methods.add(method);
        }
        JsonObject answer = ok();
        answer.add("paymentMethods", methods);
        return Answer.json(200, answer);
    }

    private Answer setDefaultPaymentMethod(Device device, JsonObject body, byte[] key) {
        String token = string(body, "token");
        List<Accounts.Card> cards = accounts.account(device.userId).cards;
        if (cards.stream().noneMatch(card -> card.token.equals(token))) {
            throw new Fail(404, "NOT_FOUND", "Medio de pago no encontrado");
        }
        for (Accounts.Card card : cards) {
            card.isDefault = card.token.equals(token);
        }
        return Answer.json(200, ok());
    }

    private Answer logout(Device device, JsonObject body, byte[] key) {
        device.authorisedTokens.remove(string(body, "ott"));
        return Answer.json(200, ok());
    }

    ///////////////////////////////////////////////
    // PIN, KEYS AND CRYPTO
    ///////////////////////////////////////////////

    /** 401 for a wrong PIN; 501 on the third wrong one in a row and from then on. */
    private void checkPin(Device device, String ott, String pinBlock) {
        Pin state = pins.get(device.userId);
        if (state.blocked) {
            throw new Fail(501, "BLOCKED", "Clave de pago bloqueada");
        }
        if (ott == null || !proves(pinBlock, ott, state.pin, false)) {
            state.wrong++;
            if (state.wrong >= MAX_WRONG_PINS) {
                state.blocked = true;
                throw new Fail(501, "BLOCKED", "Clave de pago bloqueada");
            }
            throw new Fail(401, "WRONG_PIN", "Clave incorrecta");
        }
        state.wrong = 0;
    }

    /** A PIN proof over the token for the server's 30-second step or the ones beside it. */
    private boolean proves(String proof, String token, String pin, boolean registration) {
        for (long step : CLOCK_STEPS) {
            String expected = registration ? keyUtil.computeAdjustedRegistrationSignature(token, pin, step, true)
                    : keyUtil.computeAdjustedToken(token, pin, step, true);
            if (expected.equals(proof)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The PIN an encoded PIN block holds. JniKeyUtil only encodes (the code is deterministic for a
     * device), so the server finds the 4-digit PIN whose encoding it is.
     */
    private String decodePin(String encoded, String fingerprint) {
        if (encoded == null) {
            return null;
        }
        int count = (int) Math.pow(10, PIN_LENGTH);
        for (int i = 0; i < count; i++) {
            String pin = String.format("%0" + PIN_LENGTH + "d", i);
            if (keyUtil.encodePin(pin, fingerprint).equals(encoded)) {
                return pin;
            }
        }
        return null;
    }

    /** X-ILCAT-TIME "device ms:difference ms": device clock plus difference near the server's. */
    private void checkClock(Request request) {
        String value = request.header("X-ILCAT-TIME");
        try {
            String[] parts = value.split(":");
            long serverTime = Long.parseLong(parts[0]) + Long.parseLong(parts[1]);
            if (Math.abs(serverTime - System.currentTimeMillis()) <= MAX_CLOCK_SKEW) {
                return;
            }
        } catch (RuntimeException ignored) {
            // a missing or unreadable header is refused below
        }
        throw new Fail(400, "BAD_REQUEST", "Hora del dispositivo no v\u00e1lida");
    }

    /** deriveKey(nrk[nrki[0]], nrtm[0], hardware, fingerprint), as KeyDerivation.getNextDerivedKey. */
    private byte[] currentKey(Device device) {
        String key = keyUtil.deriveKey(device.nrk.get(device.nrki.get(0)), device.nrtm.get(0),
                device.hardware, device.fingerprint);
        return Base64.getDecoder().decode(key);
    }

    private Otp otp(Device device) {
        return keyUtil.generateOtp(Base64.getEncoder().encodeToString(currentKey(device)),
                device.fingerprint, OTP_WINDOW, OTP_DIGITS);
    }

    /**
     * New key values sealed with the current key for X-ILCAT-NRK, then applied to the server's copy
     * as KeyManager.updateKeys applies them: nrk[nrki[0]] = nrk, drop the first nrki and nrtm, append.
     */
    private String rotate(Device device, byte[] key) {
        String nrk = randomKey();
        int nrki = random.nextInt(KEYS);
        int nrtm = randomRounds();
        JsonObject update = new JsonObject();
        update.addProperty("nrk", nrk);
        update.addProperty("nrki", nrki);
        update.addProperty("nrtm", nrtm);
        String sealed;
        try {
            sealed = Base64.getEncoder().encodeToString(
                    cipher(Cipher.ENCRYPT_MODE, key, device.ilcatId, update.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        device.nrk.set(device.nrki.get(0), nrk);
        device.nrki.remove(0);
        device.nrki.add(nrki);
        device.nrtm.remove(0);
        device.nrtm.add(nrtm);
        return sealed;
    }

    /** AES/CBC/PKCS7 (PKCS5 on the JDK, the same for AES) with the IV MD5(ilcatId), as the app's interceptor. */
    private static byte[] cipher(int mode, byte[] key, String ilcatId, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(JniKeyUtil.digest("MD5", ilcatId)));
        return cipher.doFinal(data);
    }

    private String randomKey() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }

    private int randomRounds() {
        return 500 + random.nextInt(1000);
    }

    private static JsonObject ok() {
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        return body;
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

}
