/*
 * Converts bytes to standard Base64 text and back with '=' padding. encode packs each 3 bytes into
 * a 24-bit number and emits four 6-bit table lookups; the decode overloads all reach
 * decode(String, ByteArrayOutputStream), which maps characters back through decode(char) and
 * unpacks each group of four into up to three bytes.
 */
package com.drateto.finance.sqlite.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public class Base64 {

    /**
     * Index i holds the character for 6-bit value i; decode(char) must stay its exact inverse.
     */
    static final char[] charTab = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toCharArray();

    /**
     * 把 byte array 轉換為 base64 string
     *
     * @param source 原始 byte array
     */
    public static byte[] encode(byte[] source) {
        return Base64.encode(source, 0, source.length, null);
    }

    /**
     * 把 byte array 轉換為 base64 string
     */
    public static byte[] encode(byte[] source, int off, int len, StringBuffer bf) {
        if (bf == null) {
            bf = new StringBuffer((source.length * 3) / 2);// 預設長度為原始byte 長度的 3/2
        }
        int i;
        // 分塊轉換為 24 bit 數字，並算出每位元的值
        for (i = off; i <= off + len - 3; i = i + 3) {
            int num = ((source[i] & 0xFF) << 16) | ((source[i + 1] & 0xFF) << 8) | ((source[i + 2] & 0xFF));
            bf.append(Base64.charTab[(num >> 18) & 0x3F]);
            bf.append(Base64.charTab[(num >> 12) & 0x3F]);
            bf.append(Base64.charTab[(num >> 6) & 0x3F]);
            bf.append(Base64.charTab[(num) & 0x3F]);
        }
        // 對於末端兩位元組，自動補短
        if (i == off + len - 2) {
            int num = (source[i] & 0xFF) << 16;
            num = num | (source[++i] & 0xFF) << 8;
            bf.append(Base64.charTab[(num >> 18) & 0x3F]);
            bf.append(Base64.charTab[(num >> 12) & 0x3F]);
            bf.append(Base64.charTab[(num >> 6) & 0x3F]);
            bf.append("=");
        } else if (i == off + len - 1) {
            int num = (source[i] & 0xFF) << 16;
            bf.append(Base64.charTab[(num >> 18) & 0x3F]);
            bf.append(Base64.charTab[(num >> 12) & 0x3F]);
            bf.append("==");
        }
        // A caller-supplied bf contributes its earlier contents too, since the whole buffer is
        // converted.
        return bf.toString().getBytes();
    }

    /**
     * 根據字元取得編碼值
     */
    public static int decode(char code) {
        if ((code >= 'A') && (code <= 'Z')) {
            return code - 'A';
        } else if ((code >= 'a') && (code <= 'z')) {
            return 26 + (code - 'a');
        } else if ((code >= '0') && (code <= '9')) {
            return 26 + 26 + (code - '0');
        }
        switch (code) {
            case '+':
                return 62;
            case '/':
                return 63;
            // Padding counts as zero so the quartet sum still works; the caller stops before
            // writing the bytes it stands for.
            case '=':
                return 0;
            default:
                throw new RuntimeException("unexpected code: " + code);
        }
    }

    /**
     * 解碼，轉換為原始byte
     *
     * @param source 編碼過的字串
     */
    public static byte[] decode(byte[] source) {
        if (source == null) {
            return null;
        }
        return Base64.decode(IOUtility.readString(source));
    }

    /**
     * 解碼，轉換為原始byte
     *
     * @param source 編碼過的字串
     */
    public static byte[] decode(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Base64.decode(source, out);
        return out.toByteArray();
    }

    /**
     * 解碼，轉換為原始byte
     *
     * @param source 編碼過的字串
     */
    public static void decode(String source, ByteArrayOutputStream out) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        int off = 0;
        int len = source.length();
        // 轉個循環，把一個含4個可見字元的字串轉換為3個位元組
        while (true) {
            // 跳過無效字元，如換行、Tab
            while ((off < len) && (source.charAt(off) <= ' '))
                off = off + 1;
            if (off == len)
                return;
            int num = (Base64.decode(source.charAt(off)) << 18) + (Base64.decode(source.charAt(off + 1)) << 12) + (Base64.decode(source.charAt(off + 2)) << 6) + Base64.decode(source.charAt(off + 3));
            out.write((num >> 16) & 0xFF);
            // '=' in the third place means one encoded byte, in the fourth two; either ends
            // decoding and later text is ignored.
            if (source.charAt(off + 2) == '=')
                break;
            out.write((num >> 8) & 0xFF);
            if (source.charAt(off + 3) == '=')
                break;
            out.write((num) & 0xFF);
            off = off + 4;
        }
    }
    private Base64() {
    }
}
