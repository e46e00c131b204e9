/*
 * Seals string values with AES-GCM and keeps them Base64-encoded in a SharedPreferences file. The
 * constructor loads or creates the key, so each instance holds it for its lifetime.
 * setValueSecureStorage and getValueSecureStorage both pass the entry name as associated data, so
 * a value decrypts only under the name it was written with. Values and key live in two separate
 * preference files derived from the same name.
 */
package cl.calbemex.android.securestorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted key/value store. Values are sealed with AES-256-GCM (a fresh 12-byte IV per value,
 * the entry name as associated data) and kept Base64 in "<name>_secure". The AES key is created on
 * first use and kept in its own preferences file "<name>_key", since the Android Keystore is not
 * available on every host this runs on.
 * <p>
 * Crypto failures surface as SecurityException; a null value is refused with
 * IllegalArgumentException.
 */
public final class SecureStorage {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String KEY_ENTRY = "aesKey";
    /**
     * 12 bytes is the GCM nonce length that is used directly without derivation; every value gets
     * a fresh one from RANDOM.
     */
    private static final int IV_LENGTH = 12;
    /**
     * Full 16-byte authentication tag, appended by doFinal to each ciphertext.
     */
    private static final int TAG_BITS = 128;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String valuesFile;
    private final SecretKey key;

    private SecureStorage(Context context, String name) {
        this.valuesFile = name + "_secure";
        this.key = loadOrCreateKey(context.getSharedPreferences(name + "_key", Context.MODE_PRIVATE));
    }

    /**
     * Builds a new object on every call and re-reads the key file each time; no instance is
     * cached.
     */
    public static SecureStorage getInstance(Context context, String name) {
        return new SecureStorage(context, name);
    }

    private static SecretKey loadOrCreateKey(SharedPreferences keyPreferences) {
        String encoded = keyPreferences.getString(KEY_ENTRY, null);
        if (encoded != null) {
            return new SecretKeySpec(Base64.getDecoder().decode(encoded), "AES");
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, RANDOM);
            SecretKey created = generator.generateKey();
            // commit() writes synchronously, so the key is on disk before any value is sealed with
            // it; losing it would make every stored value fail to decrypt.
            keyPreferences.edit().putString(KEY_ENTRY, Base64.getEncoder().encodeToString(created.getEncoded())).commit();
            return created;
        } catch (GeneralSecurityException e) {
            throw new SecurityException("No se pudo crear la llave de almacenamiento seguro", e);
        }
    }

    private SharedPreferences values(Context context) {
        return context.getSharedPreferences(valuesFile, Context.MODE_PRIVATE);
    }

    public void setValueSecureStorage(Context context, String name, String value) {
        if (value == null) {
            throw new IllegalArgumentException("Valor nulo para " + name);
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            // Binding the name means a ciphertext copied under another name fails the tag check
            // when read.
            cipher.updateAAD(name.getBytes(StandardCharsets.UTF_8));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));

            // Stored layout is IV followed by ciphertext and tag: for "abc", 12 + 3 + 16 = 31
            // bytes, which Base64 turns into 44 characters.
            byte[] stored = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(sealed, 0, stored, iv.length, sealed.length);
            values(context).edit().putString(name, Base64.getEncoder().encodeToString(stored)).apply();
        } catch (GeneralSecurityException e) {
            throw new SecurityException("No se pudo cifrar " + name, e);
        }
    }

    /**
     * Returns null when nothing is stored under the name.
     */
    public String getValueSecureStorage(Context context, String name) {
        String encoded = values(context).getString(name, null);
        if (encoded == null) {
            return null;
        }
        try {
            byte[] stored = Base64.getDecoder().decode(encoded);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is taken back from the first 12 bytes of the stored blob.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, stored, 0, IV_LENGTH));
            cipher.updateAAD(name.getBytes(StandardCharsets.UTF_8));
            // doFinal verifies the tag over the remaining bytes; a changed value or a mismatched
            // name raises AEADBadTagException, a GeneralSecurityException, so it surfaces as
            // SecurityException.
            byte[] plain = cipher.doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new SecurityException("No se pudo descifrar " + name, e);
        }
    }

    public void deleteValueSecureStorage(Context context, String name) {
        // Only the value is removed; the key file stays, so later writes reuse the same key.
        values(context).edit().remove(name).apply();
    }
}
