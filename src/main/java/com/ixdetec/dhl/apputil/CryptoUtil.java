/*
 * A lazily created singleton derives one AES key from the application secret and reuses it for
 * every call. encrypt and decrypt are inverses, and the static helpers route through the same
 * instance. buildChecksum hashes with the raw secret rather than the derived key.
 */
package com.ixdetec.dhl.apputil;

import com.ixdetec.dhl.mfaandroid.MFAApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the web service's parameter names and values, its replies and the values the app keeps
 * in its preferences. AES with a key made from {@link MFAApplication#getEncryptionKey()}; the same
 * input always gives the same output (so the server can recognise encrypted parameter names), and
 * the output is base64url, safe in a URL.
 */
public class CryptoUtil {
    private static CryptoUtil instance;
    private final SecretKeySpec key;
    private final String secret;

    private CryptoUtil(String secret) throws Exception {
        this.secret = secret;
        // The key is the first 16 bytes of the secret's SHA-256 digest, giving a 128-bit AES key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. If construction throws,
     * instance stays null and the next call tries again.
     */
    public static synchronized CryptoUtil getInstance() throws Exception {
        if (instance == null) {
            instance = new CryptoUtil(MFAApplication.getEncryptionKey());
        }
        return instance;
    }

    public String encrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // A null value is encrypted as the empty string, so decrypting that output gives back an
        // empty string, not null.
        byte[] bytes = cipher.doFinal((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        // Padding characters are omitted. The URL decoder used in decrypt accepts input without
        // them.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    public String decrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Expects base64url text produced by encrypt. Other input throws from the decoder or from
        // the cipher.
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    public static String encryptKey(String name) throws Exception {
        return getInstance().encrypt(name);
    }

    /** SHA-256 (hex) of the entries sorted by name as name=value joined by '&', then the key. */
    public static String buildChecksum(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // TreeMap sorts entries by name, and a null value adds nothing after '='. So {b=2,
            // a=null} hashes "a=&b=2&" followed by the secret.
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        text.append(getInstance().secret);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            // Two lowercase hex digits per byte of the 32-byte digest, so the result is always 64
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
