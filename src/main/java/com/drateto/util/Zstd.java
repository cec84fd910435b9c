package com.drateto.util;

import com.github.luben.zstd.ZstdInputStream;
import com.github.luben.zstd.util.Native;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Zstandard compression for the socket payloads, on top of zstd-jni. Frames may or may not carry
 * their content size; decompression streams, so both kinds are read.
 */
public final class Zstd {

    private Zstd() {
    }

    /**
     * Loads the native zstd library. Throws UnsatisfiedLinkError when this platform has none.
     */
    public static void loadLibrary() {
        Native.load();
    }

    /**
     * Compresses data into a single zstd frame at the default level.
     */
    public static byte[] compress(byte[] data) {
        return com.github.luben.zstd.Zstd.compress(data);
    }

    /**
     * Decompresses every frame in data.
     */
    public static byte[] decompress(byte[] data) throws IOException {
        return decompressUsingDict(data, null);
    }

    /**
     * Decompresses data that was compressed against the given dictionary. A null dictionary
     * decompresses without one.
     */
    public static byte[] decompressUsingDict(byte[] data, byte[] dictionary) throws IOException {
        ZstdInputStream in = new ZstdInputStream(new ByteArrayInputStream(data));
        try {
            if (dictionary != null) {
                in.setDict(dictionary);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length * 4));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
