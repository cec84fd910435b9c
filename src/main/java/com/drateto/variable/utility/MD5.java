package com.drateto.variable.utility;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as text. getMD5ofStr gives 32 lower-case hexadecimal digits of the UTF-8 bytes;
 * callers that need upper case convert the result themselves.
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public String getMD5ofStr(String inbuf) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] hash = digest.digest((inbuf == null ? "" : inbuf).getBytes(Charset.forName("UTF-8")));
        char[] out = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            out[i * 2] = HEX[(hash[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[hash[i] & 0x0F];
        }
        return new String(out);
    }
}
