/*
 * Declares static native entry points whose bodies live in a native library, with only their
 * signatures given in Java. None of them can run until RunMain.Load has loaded that library;
 * calling one earlier throws UnsatisfiedLinkError. RunMain wraps most of them, but gg and h have
 * no wrapper there.
 */
package com.drateto.jni;

public class DratetoJni {
    public static native byte[] a(String s1, String s2);
    public static native byte[] a1(byte[] data, byte[] key);
    public static native byte[] b(String s1, String s2, int mode);
    public static native byte[] c(byte[] data, byte[] key);
    public static native String d(byte[] data, byte[] key, int mode);
    public static native byte[] dec_public(byte[] data);
    public static native byte[] dec_public_fast(byte[] data);
    public static native byte[] dec_sec_fast(byte[] data);
    public static native byte[] e(byte[] data, byte[] key);
    public static native byte[] enc_public(byte[] data);
    public static native byte[] enc_public_fast(byte[] data);
    public static native byte[] enc_sec_fast(byte[] data);
    public static native byte[] f(byte[] data, byte[] key, int mode);
    public static native byte[] g(byte[] data, byte[] key, int mode);
    /**
     * RunMain.getPK hex-encodes these bytes and reads a digit from the last character of p4, so
     * through that path p4 must end in a digit.
     */
    public static native byte[] getPK(String p1, String p2, String p3, String p4, String p5);
    public static native byte[] gg(byte[] data, byte[] key, byte[] iv, int mode);
    public static native byte[] h(byte[] data, byte[] key);
    public static native byte[] hi(byte[] data, byte[] key, int mode);
    public static native byte[] id(byte[] data, byte[] key);
    public static native byte[] it(byte[] data, byte[] key, int mode);
}
