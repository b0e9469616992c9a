/*
 * Stand-in for com.moldedbits.r2d2.R2d2, the small encryption library the Copilot SDK uses to keep
 * the refresh token encrypted in SharedPreferences, because no version of it is served by any Maven
 * repository. Only the members the SDK calls exist. It really encrypts (AES-GCM) with a random key
 * made on first use and kept in the app's private SharedPreferences, so what it encrypted can be
 * decrypted after a restart; Android's KeyStore is not used because Robolectric does not provide it.
 */
package com.moldedbits.r2d2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts short texts with a key private to the app. The output is Base64 text of
 * the IV followed by the ciphertext and its tag, safe to store in SharedPreferences.
 */
public class R2d2 {

    private static final String PREFS = "r2d2_keys";
    private static final String KEY_AES = "aes";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;

    private static final Object KEY_LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context mContext;

    public R2d2(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * @param plain the text to encrypt, may be null
     * @return the encrypted text, null for null input
     * @throws IllegalStateException if the platform cannot encrypt
     */
    public String encryptData(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_BYTES];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_BYTES + sealed.length);
            System.arraycopy(sealed, 0, out, IV_BYTES, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot encrypt", e);
        }
    }

    /**
     * @param cipherText text made by {@link #encryptData(String)}
     * @return the plain text, or null when the input is empty, malformed, or was not encrypted with
     * this app's key
     */
    public String decryptData(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return null;
        }
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            if (in.length <= IV_BYTES) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, in, 0, IV_BYTES));
            byte[] plain = cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The app's key: read from its preferences, or made and stored there on first use.
     */
    private SecretKey key() throws GeneralSecurityException {
        synchronized (KEY_LOCK) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_AES, null);
            if (stored != null) {
                return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
            }
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, RANDOM);
            SecretKey key = generator.generateKey();
            prefs.edit().putString(KEY_AES, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
            return key;
        }
    }
}
