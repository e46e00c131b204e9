/* Stand-in for the soft-token native library (cl.calbemex.softtoken.crypto.JniKeyUtil, a JNI wrapper
   around a native .so that can't be had here) (stubs/, see README). Plain Java (JDK crypto only, no
   Android classes), so the PinApp/ILCAT stand-in server uses this same class and both sides agree.

   The scheme (all strings UTF-8; "hex" = lowercase hex; Base64 = RFC 4648 standard alphabet, no line
   breaks; AES/CBC/PKCS5Padding = the PKCS7Padding the app names, the same thing for AES):

   SECRET = "calbemex-softtoken-v1", the secret the native library kept inside; app and server share it.

   processData(data, ilcatId, encrypt)
       AES-128/CBC/PKCS5Padding over data; key = first 16 bytes of SHA-256(SECRET + "|TRANSPORT|" + ilcatId),
       IV = MD5(ilcatId). encrypt=false decrypts. Data that can't be processed gives an empty array.
       Used for the initial-keys header X-ILCAT-NRK of /rest/enrollDevice (KeyManager.saveInitialKeys).

   deriveKey(nrk, nrtm, hw, fingerprint) -> Base64 of a 32-byte AES-256 key:
       PBKDF2WithHmacSHA256(password = nrk, salt = join("|", hw) + "|" + fingerprint,
                            iterations = max(1, nrtm), 256 bits).
       KeyDerivation calls it with nrk[nrki[0]], nrtm[0], the five hardware values
       [IMEI, BUILD_SERIAL, BUILD_MANUFACTURER, BUILD_MODEL, BUILD_HARDWARE] and
       fingerprint = hex(SHA-512(join("|", those five))).

   encodePin(pin, deviceUid) -> Base64(AES-128/CBC/PKCS5Padding(pin)), key = first 16 bytes of
       SHA-256(SECRET + "|PIN|" + deviceUid), IV = MD5(deviceUid). Reversible by the server, which knows
       deviceUid (the fingerprint above) from the enrolment.

   computeAdjustedToken(token, pin, timeDifference, adjust)
   computeAdjustedRegistrationSignature(token, pin, timeDifference, adjust)
       t = device clock in ms + (adjust ? timeDifference : 0), step = floor(t / 30000);
       hex(HMAC-SHA256(key = SHA-256(SECRET + "|" + pin), "AUTH|" + token + "|" + step)), or with
       "REG|" instead of "AUTH|" for the registration signature. A server checks a value by computing
       it with timeDifference 0 (its own clock) and, for clock drift, -30000 and +30000.

   generateOtp(key, deviceUid, window, digits)
       TOTP-style: counter = floor(device clock in s / window); mac = HMAC-SHA256(key = Base64-decoded key,
       8-byte big-endian counter followed by deviceUid); RFC 4226 dynamic truncation
       (offset = low 4 bits of the last byte, 31-bit number from the 4 bytes there) modulo 10^digits,
       left-padded with zeros; remainsSeconds = window - (clock in s mod window).

   getTimestamps(timeDifference, adjust) -> "<t>:<timeDifference>", t = device clock in ms +
       (adjust ? timeDifference : 0). The header X-ILCAT-TIME; a server checks that
       device clock + timeDifference is close to its own clock.
*/
package cl.calbemex.softtoken.crypto;

import cl.calbemex.softtoken.crypto.to.Otp;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class JniKeyUtil {

    private static final String SECRET = "calbemex-softtoken-v1";
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final long TOKEN_STEP_MILLIS = 30000L;

    public JniKeyUtil() {}

    /** Cifra (encrypt=true) o descifra datos con la llave de transporte del ILCAT id. */
    public byte[] processData(byte[] data, String ilcatId, boolean encrypt) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    aesKey(SECRET + "|TRANSPORT|" + ilcatId), new IvParameterSpec(digest("MD5", ilcatId)));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    /** Llave AES (Base64) derivada de una llave de la lista, sus rondas y el hardware del dispositivo. */
    public String deriveKey(String nrk, int nrtm, String[] hardwareInfo, String fingerprint) {
        String salt = String.join("|", hardwareInfo) + "|" + fingerprint;
        try {
            PBEKeySpec spec = new PBEKeySpec(nrk.toCharArray(), salt.getBytes(StandardCharsets.UTF_8),
                    Math.max(1, nrtm), 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return Base64.getEncoder().encodeToString(key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Couldn't derive key", e);
        }
    }

    /** Bloque de la clave para la enrolación o el cambio de clave, reversible con el deviceUid. */
    public String encodePin(String pin, String deviceUid) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(SECRET + "|PIN|" + deviceUid),
                    new IvParameterSpec(digest("MD5", deviceUid)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(pin.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Couldn't encode pin", e);
        }
    }

    /** Prueba de la clave sobre el token, en el paso de tiempo vigente. */
    public String computeAdjustedToken(String token, String pin, long timeDifference, boolean adjust) {
        return pinProof("AUTH|", token, pin, timeDifference, adjust);
    }

    /** Firma de enrolación: como computeAdjustedToken, con otro prefijo. */
    public String computeAdjustedRegistrationSignature(String token, String pin, long timeDifference, boolean adjust) {
        return pinProof("REG|", token, pin, timeDifference, adjust);
    }

    /** OTP de la ventana de tiempo vigente (window en segundos), con los segundos que le quedan. */
    public Otp generateOtp(String key, String deviceUid, long window, int digits) {
        long seconds = System.currentTimeMillis() / 1000L;
        byte[] counter = ByteBuffer.allocate(8).putLong(seconds / window).array();
        byte[] uid = deviceUid.getBytes(StandardCharsets.UTF_8);
        byte[] message = Arrays.copyOf(counter, counter.length + uid.length);
        System.arraycopy(uid, 0, message, counter.length, uid.length);
        byte[] mac = hmac(Base64.getDecoder().decode(key), message);

        int offset = mac[mac.length - 1] & 0x0f;
        int binary = ((mac[offset] & 0x7f) << 24) | ((mac[offset + 1] & 0xff) << 16)
                | ((mac[offset + 2] & 0xff) << 8) | (mac[offset + 3] & 0xff);
        long code = binary % (long) Math.pow(10, digits);
        StringBuilder otp = new StringBuilder(Long.toString(code));
        while (otp.length() < digits) {
            otp.insert(0, '0');
        }
        return new Otp(otp.toString(), (int) (window - seconds % window));
    }

    /** Valor de la cabecera X-ILCAT-TIME: "hora en ms:diferencia con el servidor en ms". */
    public String getTimestamps(long timeDifference, boolean adjust) {
        return (System.currentTimeMillis() + (adjust ? timeDifference : 0L)) + ":" + timeDifference;
    }

    private String pinProof(String prefix, String token, String pin, long timeDifference, boolean adjust) {
        long step = (System.currentTimeMillis() + (adjust ? timeDifference : 0L)) / TOKEN_STEP_MILLIS;
        byte[] mac = hmac(digest("SHA-256", SECRET + "|" + pin),
                (prefix + token + "|" + step).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static SecretKeySpec aesKey(String material) {
        return new SecretKeySpec(Arrays.copyOf(digest("SHA-256", material), 16), "AES");
    }

    private static byte[] hmac(byte[] key, byte[] message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(message);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }

    /** The text's digest by the JDK's algorithm of that name (the stand-in server hashes as this class does). */
    public static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(algorithm + " unavailable", e);
        }
    }
}
