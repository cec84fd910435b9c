package com.drateto.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher for socket bodies: AES/CBC/PKCS5Padding with a random 16-byte IV written in
 * front of the ciphertext. The key bytes are used as the AES key when they are 16, 24 or 32 bytes
 * long (the MTF and BRAUM session keys are 32 hex characters, so AES-256); any other length is
 * first hashed with SHA-256. Prepared keys are cached until clearCache.
 */
public final class ByteCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static final ConcurrentHashMap<String, SecretKeySpec> KEYS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private ByteCipher() {
    }

    /**
     * Encrypts text (UTF-8) and returns IV + ciphertext as Base64 text, for telegrams that travel
     * as text.
     */
    public static String encrypt(byte[] key, String text) throws GeneralSecurityException {
        byte[] plain;
        try {
            plain = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
        return new Base64().encode(encrypt(key, plain));
    }

    /**
     * Encrypts data and returns IV + ciphertext.
     */
    private static byte[] encrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(data);
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    /**
     * Decrypts data laid out as IV + ciphertext, as encrypt writes it.
     */
    public static byte[] decrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        if (key == null) {
            throw new GeneralSecurityException("No key for encrypted body");
        }
        if (data == null || data.length < IV_LENGTH) {
            throw new GeneralSecurityException("Encrypted body too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    /**
     * Drops every prepared key, so later calls derive them again.
     */
    public static void clearCache(Context context) {
        KEYS.clear();
    }

    private static SecretKeySpec keySpec(byte[] key) throws GeneralSecurityException {
        String id = new Base64().encode(key);
        SecretKeySpec spec = KEYS.get(id);
        if (spec == null) {
            byte[] material;
            if (key.length == 16 || key.length == 24 || key.length == 32) {
                material = Arrays.copyOf(key, key.length);
            } else {
                material = MessageDigest.getInstance("SHA-256").digest(key);
            }
            spec = new SecretKeySpec(material, "AES");
            KEYS.put(id, spec);
        }
        return spec;
    }
}
