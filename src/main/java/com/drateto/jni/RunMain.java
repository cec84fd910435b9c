/*
 * Most methods pass their arguments straight to a native method in DratetoJni and return its
 * result untouched. Load must run first to bring the library into the process, and its static flag
 * lets later calls skip loading. getPK is the one method that reshapes the native output:
 * bytesToHex turns the bytes into hex, which is lowercased and then rotated at both ends.
 */
package com.drateto.jni;

import android.content.Context;

/**
 * Static pass-through to DratetoJni. Load must succeed once per process before any other method
 * here is called.
 */
public class RunMain {
    /**
     * Set only after loadLibrary returns without throwing. A failed load leaves it false, so the
     * next Load call tries again.
     */
    private static boolean fLoad = false;

    public static boolean Load(Context context) {
        if (!fLoad) {
            try {
                // The library name is the so_name resource, a hyphen, then the so_ver resource, so
                // changing either resource changes which library file is looked up.
                System.loadLibrary(context.getString(R.string.so_name) + "-" + context.getString(R.string.so_ver));
                fLoad = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                // UnsatisfiedLinkError is an Error, not an Exception, so it is named separately
                // here. Without it a missing library would escape this method instead of returning
                // false.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public static byte[] a(String param1, String param2) {
        return DratetoJni.a(param1, param2);
    }

    public static byte[] Encrypt(byte[] data, byte[] key) {
        return DratetoJni.a1(data, key);
    }

    public static byte[] Encrypt(String param1, String param2, int param3) {
        return DratetoJni.b(param1, param2, param3);
    }

    public static byte[] Encrypt_cbc(byte[] data, byte[] key) {
        return DratetoJni.c(data, key);
    }

    public static String d(byte[] data, byte[] key, int mode) {
        return DratetoJni.d(data, key, mode);
    }

    public static byte[] e(byte[] data, byte[] key) {
        return DratetoJni.e(data, key);
    }

    public static byte[] Decrypt(byte[] data, byte[] key, int mode) {
        return DratetoJni.f(data, key, mode);
    }

    public static byte[] Decrypt_cbc(byte[] data, byte[] key, int mode) {
        return DratetoJni.e(data, key);
    }

    public static byte[] Encrypt_cbc_public(byte[] data) {
        return DratetoJni.enc_public(data);
    }

    public static byte[] Decrypt_cbc_public(byte[] data) {
        return DratetoJni.dec_public(data);
    }

    public static byte[] Encrypt_Public_Fast(byte[] data) {
        return DratetoJni.enc_public_fast(data);
    }

    public static byte[] Decrypt_Public_Fast(byte[] data) {
        return DratetoJni.dec_public_fast(data);
    }

    public static byte[] Encrypt_Sec_Fast(byte[] data) {
        return DratetoJni.enc_sec_fast(data);
    }

    public static byte[] Decrypt_Sec_Fast(byte[] data) {
        return DratetoJni.dec_sec_fast(data);
    }

    public static byte[] XOR_Encrypt(byte[] data, byte[] key, int mode) {
        return DratetoJni.g(data, key, mode);
    }

    public static byte[] XOR_Encrypt2(byte[] data, byte[] key, int mode) {
        return DratetoJni.hi(data, key, mode);
    }

    public static byte[] XOR_Decrypt2(byte[] data, byte[] key) {
        return DratetoJni.id(data, key);
    }

    public static byte[] XOR_Decrypt(byte[] data, byte[] key, int mode) {
        return DratetoJni.it(data, key, mode);
    }

    public static String getPK(String param1, String param2, String param3, String param4, String param5) {

        byte[] resultBytes = DratetoJni.getPK(param1, param2, param3, param4, param5);

        // Worked example: the hex "aabbccdd" with a final param4 digit of 2 becomes "dd" + "bbcc"
        // + "aa", giving "ddbbccaa". A digit of 0 returns the string unchanged. A non-digit ending
        // throws NumberFormatException, and a digit larger than half the hex length makes
        // substring throw.
        String resultString = bytesToHex(resultBytes).toLowerCase();

        // 以 param4 最後一位數字作為長度,將十六進位字串的頭尾兩段互換
        int charAmount = Integer.parseInt(param4.substring(param4.length() - 1, param4.length()));
        return resultString.substring(resultString.length() - charAmount, resultString.length()) +
                resultString.substring(charAmount, resultString.length() - charAmount) +
                resultString.substring(0, charAmount);
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first; for example byte -1 gives
     * "FF". An empty array gives "", and a null array throws NullPointerException.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexDigits = "0123456789ABCDEF".toCharArray();

        char[] bytesToHexChars = new char[(bytes.length * 2)];

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF removes the sign extension of negative bytes. Without it, >>> 4 on
            // -1 would give a huge index and overrun the digit table.
            int unsignedByte = bytes[i] & 0xFF;

            char hexChar1 = hexDigits[unsignedByte >>> 4];
            char hexChar2 = hexDigits[unsignedByte & 0x0F];

            bytesToHexChars[i * 2] = hexChar1;
            bytesToHexChars[(i * 2) + 1] = hexChar2;
        }

        return new String(bytesToHexChars);
    }
}
