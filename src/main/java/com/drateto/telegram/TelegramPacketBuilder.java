package com.drateto.telegram;

import com.drateto.util.Zstd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the outbound frames of the MTF ("tf") and BRAUM ("braum") sockets and of the RD2
 * sockets, and keeps the client identity that every MTF/BRAUM request carries.
 *
 * <h3>MTF / BRAUM request frame</h3>
 * All integers are big-endian, like the reply frame the sockets read.
 * <pre>
 * offset size field
 *  0     4    magic 0x88 0x02 'Q' 'Q'  (replies carry 0x88 0x02 'R' 'R')
 *  4     4    request id              (Command.RequestInfo.id, e.g. 1 key, 2 echo, 101 info)
 *  8     4    request version         (Command.RequestInfo.version)
 * 12     4    package number          (echoed back in the reply to match the request)
 * 16     1    zip flag                0 none, 1 gzip, 2 zstd (same codes as the reply's op byte)
 * 17     1    encrypt flag            0 none (the only value this builder writes)
 * 18     4    body length n
 * 22     n    body: the request text in UTF-8, compressed as the zip flag says
 * </pre>
 * A null request text is sent as an empty body.
 *
 * <h3>MTF / BRAUM reply frame (read by MTFSocket and BRAUMSocket)</h3>
 * <pre>
 * 0x88 0x02 'R' 'R', package number(4), op(1), ret(1), body length(4), body
 * </pre>
 * op: 0 none, 1 gzip, 2 zstd; ret: 0 plain, 3 encrypted with the session key. The client
 * decompresses first and decrypts second, so a server encrypts the UTF-8 JSON first and then
 * compresses it. The package number of the request selects how the reply is handled.
 *
 * <h3>Key request (id 1, version 1)</h3>
 * The first request on every connection. Its body is the JSON object built by
 * buildKeyRequest: {"pid", "app_key", "app_ver", "platform", "device", "hid", "platform_os",
 * "ts"}, where ts is the client time as yyyyMMddHHmmss. Both sides then derive the session key:
 * the 32 hex digits of MD5("pid@app_ver@platform_os@ts@app_key") rotated by d = the last digit of
 * ts (last d digits, then the middle, then the first d). A reply whose ret byte is 3 is
 * encrypted with that key (see com.drateto.util.ByteCipher). The server answers
 * {"code":"00000"} to accept.
 *
 * <h3>RD2 frame</h3>
 * <pre>
 * 0x86 0x13 0x69 0x82, then a 21-byte big-endian header:
 * magic(2)=0x5244 protocol(2)=1 bodyLength(2) version(2)=1 type(4) flag(1)=0 packageNo(2)
 * bit(1)=0 zstd(1) crc(2)=low 16 bits of the CRC-32 of the body reserve(2)=0
 * then the msgpack body, zstd-compressed when the zstd byte is 1.
 * </pre>
 */
public final class TelegramPacketBuilder {

    /** Product id (JSON "pid"). */
    public static String pid;
    /** Application package name (JSON "app_key"). */
    public static String appKey;
    /** Application version code (JSON "app_ver"). */
    public static String appVer;
    /** Platform name (JSON "platform"). */
    public static String platform;
    /** Device type (JSON "device"). */
    public static String device;
    /** Hardware id (JSON "hid"). */
    public static String hid;
    /** OS API level (JSON "platform_os"). */
    public static String platformOs;

    private static final byte[] MTF_MAGIC = {(byte) 0x88, 0x02, 'Q', 'Q'};
    private static final byte[] RD2_MARKER = {(byte) 0x86, 0x13, 0x69, (byte) 0x82};

    private TelegramPacketBuilder() {
    }

    /**
     * Stores the client identity used by the key request and by the JSON of every MTF request.
     */
    public static synchronized void setCredentials(String pid, String appKey, String appVer, String platform,
                                                   String device, String hid, String platformOs) {
        TelegramPacketBuilder.pid = pid;
        TelegramPacketBuilder.appKey = appKey;
        TelegramPacketBuilder.appVer = appVer;
        TelegramPacketBuilder.platform = platform;
        TelegramPacketBuilder.device = device;
        TelegramPacketBuilder.hid = hid;
        TelegramPacketBuilder.platformOs = platformOs;
    }

    /**
     * Body of the key request for the timestamp ts (yyyyMMddHHmmss).
     */
    public static synchronized String buildKeyRequest(String ts) {
        JSONObject json = new JSONObject();
        try {
            json.put("pid", pid);
            json.put("app_key", appKey);
            json.put("app_ver", appVer);
            json.put("platform", platform);
            json.put("device", device);
            json.put("hid", hid);
            json.put("platform_os", platformOs);
            json.put("ts", ts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * One MTF/BRAUM request frame, or null when a flag is not supported or compression fails.
     */
    public static byte[] buildPacket(int id, int version, String request, int packageNo, byte zipFlag, byte encryptFlag) {
        if (encryptFlag != 0) {
            return null;
        }

        byte[] body;
        try {
            body = request == null ? new byte[0] : request.getBytes("UTF-8");
            if (zipFlag == 1) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(body);
                gzip.close();
                body = out.toByteArray();
            } else if (zipFlag == 2) {
                body = Zstd.compress(body);
            } else if (zipFlag != 0) {
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IOException e) {
            return null;
        }

        ByteBuffer buffer = ByteBuffer.allocate(22 + body.length);
        buffer.put(MTF_MAGIC);
        buffer.putInt(id);
        buffer.putInt(version);
        buffer.putInt(packageNo);
        buffer.put(zipFlag);
        buffer.put(encryptFlag);
        buffer.putInt(body.length);
        buffer.put(body);
        return buffer.array();
    }

    /**
     * One RD2 frame of the given telegram type. With zstd set the body is compressed first.
     * Bodies longer than 32767 bytes after compression do not fit the length field and are
     * refused with IllegalArgumentException.
     */
    public static byte[] buildPacket(int type, byte[] body, int packageNo, boolean zstd) {
        byte[] payload = body == null ? new byte[0] : body;
        if (zstd) {
            payload = Zstd.compress(payload);
        }
        if (payload.length > Short.MAX_VALUE) {
            throw new IllegalArgumentException("RD2 body too long: " + payload.length);
        }

        CRC32 crc = new CRC32();
        crc.update(payload);

        ByteBuffer buffer = ByteBuffer.allocate(RD2_MARKER.length + 21 + payload.length);
        buffer.put(RD2_MARKER);
        buffer.putShort((short) 0x5244);                 // magic
        buffer.putShort((short) 1);                      // protocol
        buffer.putShort((short) payload.length);         // body length
        buffer.putShort((short) 1);                      // version
        buffer.putInt(type);                             // telegram type
        buffer.put((byte) 0);                            // flag
        buffer.putShort((short) packageNo);              // package number
        buffer.put((byte) 0);                            // bit
        buffer.put((byte) (zstd ? 1 : 0));               // zstd
        buffer.putShort((short) crc.getValue());         // crc
        buffer.putShort((short) 0);                      // reserve
        buffer.put(payload);
        return buffer.array();
    }
}
