package com.drateto.util;

import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4FrameInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * LZ4 decompression for the quote socket, on top of lz4-java. Two layouts are accepted: an LZ4
 * frame (it starts with the frame magic 04 22 4D 18), or a raw LZ4 block preceded by its
 * decompressed length as a 4-byte little-endian int, the byte order of the rest of the RDX
 * protocol.
 */
public final class Lz4 {

    private static final int FRAME_MAGIC = 0x184D2204;

    private static volatile LZ4Factory factory;

    private Lz4() {
    }

    /**
     * Picks the LZ4 implementation: the native library when it loads on this platform, the
     * Java port otherwise.
     */
    public static void loadLibrary() {
        if (factory == null) {
            factory = LZ4Factory.fastestInstance();
        }
    }

    public static byte[] decompress(byte[] data) throws IOException {
        if (data == null) {
            return null;
        }
        if (data.length < 4) {
            throw new IOException("LZ4 data too short: " + data.length);
        }
        int head = (data[0] & 0xFF) | (data[1] & 0xFF) << 8 | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 24;
        if (head == FRAME_MAGIC) {
            LZ4FrameInputStream in = new LZ4FrameInputStream(new ByteArrayInputStream(data));
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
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
        if (head < 0) {
            throw new IOException("Bad LZ4 length: " + head);
        }
        loadLibrary();
        byte[] out = new byte[head];
        int read = factory.safeDecompressor().decompress(data, 4, data.length - 4, out, 0, head);
        if (read != head) {
            throw new IOException("LZ4 block gave " + read + " of " + head + " bytes");
        }
        return out;
    }
}
