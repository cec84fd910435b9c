package com.drateto.network;

import android.util.Log;

import com.drateto.api.trade.TradeApiHelper;
import com.drateto.loginflow.DataUtil;
import com.drateto.util.Base64;
import com.drateto.util.ByteCipher;
import com.drateto.util.Zstd;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.Inflater;

/**
 * Socket of a trade server (server type 3) over a plain TCP connection, and the base of the MTF
 * socket and of the TLS trade sockets. Commands are framed by DataUtil.buildPacket: the "TP"
 * server gets the TP header below, other trade servers the header of DataUtil.buildHeader.
 * Replies come in the same two layouts, read either from the stream (onReceive) or from
 * decrypted TLS chunks (onReceiveData).
 *
 * <h3>TP frame</h3>
 * Integers are big-endian.
 * <pre>
 * offset size field
 *  0     4    magic "%TPH"
 *  4     1    header version (53)
 *  5     1    function type: 'T' telegram, 'P' push registration, 'E' echo
 *  6     4    package number (-1 for echoes)
 * 10     4    body length on the wire
 * 14     4    body length before compression
 * 18     1    encrypt mode (Command.EncryptMode value)
 * 19     1    zip mode (Command.ZipMode value: 1 zlib, 2 zstd)
 * 20     2    length n of the field text
 * 22     n    field text, UTF-8, fields joined by '|':
 *               'T' request: funcId|org
 *               'P' request: service|org|password|token   (service regPush or unPush)
 *               'E'        : empty
 *               reply      : funcId|messageId|org|branchId|account|returnCode
 * 22+n         body: the telegram text with a trailing NUL, compressed as the zip mode says
 * </pre>
 * A reply of type 'E' acknowledges the echo. A reply whose messageId is "msg" is a server push
 * and goes to the listener as HttpData2 flag 3; any other reply is matched to its command by the
 * package number. Telegram text of the form "%ETH" + branch + account + Base64 is decrypted with
 * cipherKey, the reverse of what DratetoSocket.write does.
 *
 * <h3>Legacy frame</h3>
 * 25 39 28 40, package number, body length, command (little-endian ints), then the body: zip
 * flag, service name length, original length, compressed length (little-endian), content type,
 * the NUL-terminated service name and the deflated text.
 */
public class BaseSocket extends SocketClient {

    private static final int HEADER_VERSION = 53;

    private static final byte[] TP_MAGIC = {'%', 'T', 'P', 'H'};
    private static final byte[] LEGACY_MAGIC = {0x25, 0x39, 0x28, 0x40};
    private static final int TP_FIXED = 22;
    private static final int LEGACY_FIXED = 16;

    /** Key for "%ETH" telegrams; null sends telegrams in clear. */
    protected byte[] cipherKey;
    protected String branchNo;
    protected String accountNo;
    /** Zip flag handed to DataUtil.buildPacket for the legacy layout. */
    protected int packetFlag;
    /** True while the transport is up. */
    protected boolean connected;

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public BaseSocket(ISocketListener listener) {
        this((byte) 3, listener);
    }

    public BaseSocket(byte serverType, ISocketListener listener) {
        super(serverType, listener);
    }

    // ------------------------------------------------------------------ outbound

    /**
     * TP header for a telegram ('T') request.
     */
    public static byte[] buildPacketHeader(int packageNo, int version, int bodySize, int originalSize,
                                           String functionType, String functionId, int encryptMode,
                                           int zipMode, String org) {
        String fields = text(functionId) + "|" + text(org);
        return buildHeader(version, functionType, packageNo, bodySize, originalSize, encryptMode, zipMode, fields);
    }

    /**
     * TP header for a push registration ('P') request, carrying the service name, password and
     * token.
     */
    public static byte[] buildPushPacketHeader(int packageNo, int version, int bodySize, int originalSize,
                                               String service, int encryptMode, int zipMode, String org,
                                               String password, String token) {
        String fields = text(service) + "|" + text(org) + "|" + text(password) + "|" + text(token);
        return buildHeader(version, "P", packageNo, bodySize, originalSize, encryptMode, zipMode, fields);
    }

    /**
     * A complete echo frame: a TP header of type 'E' with no fields and no body.
     */
    protected byte[] buildEchoPacket(int packageNo) {
        return buildHeader(HEADER_VERSION, "E", packageNo, 0, 0, 0, 0, "");
    }

    private static byte[] buildHeader(int version, String functionType, int packageNo, int bodySize,
                                      int originalSize, int encryptMode, int zipMode, String fields) {
        byte[] text = DataUtil.toUtf8Bytes(fields);
        ByteBuffer buffer = ByteBuffer.allocate(TP_FIXED + text.length);
        buffer.put(TP_MAGIC);
        buffer.put((byte) version);
        buffer.put((byte) (functionType == null || functionType.length() == 0 ? 'T' : functionType.charAt(0)));
        buffer.putInt(packageNo);
        buffer.putInt(bodySize);
        buffer.putInt(originalSize);
        buffer.put((byte) encryptMode);
        buffer.put((byte) zipMode);
        buffer.putShort((short) text.length);
        buffer.put(text);
        return buffer.array();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public boolean echo() {
        lastEchoTime = System.currentTimeMillis();
        echoReceived = false;
        byte[] data = buildEchoPacket(-1);
        if (writePacket(data)) {
            listener.totalPacket(data.length);
            return true;
        }
        return false;
    }

    @Override
    public synchronized int write(Command command) {
        command.packageNo = nextSequence();
        if (cipherKey != null && accountNo != null && branchNo != null) {
            try {
                String encrypted = ByteCipher.encrypt(cipherKey, command.telegram);
                command.telegram = new StringBuffer().append("%ETH").append(branchNo).append(accountNo).append(encrypted).toString();
            } catch (Exception e) {
                return -4;
            }
        }
        byte[] buffer;
        try {
            buffer = DataUtil.buildPacket(command, packetFlag);
        } catch (Exception e) {
            return -1;
        }
        // stored before sending, since the reply can arrive on the reader thread first (as DratetoSocket does)
        command.sendCommandTime = System.currentTimeMillis();
        commandMap.put(Integer.toString(command.packageNo), command);
        if (!writePacket(buffer)) {
            commandMap.remove(Integer.toString(command.packageNo));
            return -2;
        }
        listener.totalPacket(buffer.length);
        return command.packageNo;
    }

    /**
     * Makes sure the thread that drains writeQueue is running.
     */
    protected void restartSender() {
        if (running && (writeThread == null || !writeThread.isAlive())) {
            writeThread = new Thread(new WriteLoop());
            writeThread.start();
        }
    }

    // ------------------------------------------------------------------ state

    /**
     * The trade servers need no handshake at this level: once the transport is up (state 2) the
     * socket is ready (state 3). A disconnect (state 1) drops any partly received frame.
     */
    @Override
    protected void onStateReady() {
        if (state == 2) {
            connected = true;
            synchronized (received) {
                received.reset();
            }
            restartSender();
            state = 3;
        } else if (state == 1) {
            connected = false;
            synchronized (received) {
                received.reset();
            }
        }
    }

    // ------------------------------------------------------------------ inbound

    @Override
    protected void onReceive(InputStream inputStream) throws Exception {
        byte first = readFully(inputStream, 1)[0];
        if (first != TP_MAGIC[0]) {
            return;
        }
        byte[] magic = new byte[4];
        magic[0] = first;
        System.arraycopy(readFully(inputStream, 3), 0, magic, 1, 3);

        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(magic);
        if (startsWith(magic, 0, TP_MAGIC)) {
            byte[] fixed = readFully(inputStream, TP_FIXED - 4);
            frame.write(fixed);
            ByteBuffer header = ByteBuffer.wrap(fixed);
            int bodySize = header.getInt(6);
            int textLength = header.getShort(16) & 0xFFFF;
            frame.write(readFully(inputStream, textLength));
            frame.write(readFully(inputStream, bodySize));
        } else if (startsWith(magic, 0, LEGACY_MAGIC)) {
            byte[] fixed = readFully(inputStream, LEGACY_FIXED - 4);
            frame.write(fixed);
            frame.write(readFully(inputStream, DataUtil.readInt(fixed, 4)));
        } else {
            return;
        }
        handleFrame(frame.toByteArray());
    }

    /**
     * Takes decrypted bytes from the TLS client. Chunks may split or join frames, so the bytes are
     * buffered and every complete frame is handled in order.
     */
    protected void onReceiveData(byte[] data) throws Exception {
        if (data == null || data.length == 0) {
            return;
        }
        ArrayList<byte[]> frames = new ArrayList<>();
        synchronized (received) {
            received.write(data);
            byte[] pending = received.toByteArray();
            received.reset();

            int offset = 0;
            while (offset < pending.length) {
                int length = frameLength(pending, offset, pending.length - offset);
                if (length == -1) {
                    break;
                }
                if (length == -2) {
                    offset++;
                    continue;
                }
                byte[] frame = new byte[length];
                System.arraycopy(pending, offset, frame, 0, length);
                offset += length;
                frames.add(frame);
            }
            received.write(pending, offset, pending.length - offset);
        }
        for (byte[] frame : frames) {
            handleFrame(frame);
        }
    }

    /**
     * Length of the frame at offset, -1 when more bytes are needed to tell, -2 when no frame
     * starts there.
     */
    private static int frameLength(byte[] buffer, int offset, int available) {
        if (available < 4) {
            return isMagicPrefix(buffer, offset, available) ? -1 : -2;
        }
        if (startsWith(buffer, offset, TP_MAGIC)) {
            if (available < TP_FIXED) {
                return -1;
            }
            ByteBuffer header = ByteBuffer.wrap(buffer);
            int bodySize = header.getInt(offset + 10);
            int textLength = header.getShort(offset + 20) & 0xFFFF;
            int total = TP_FIXED + textLength + bodySize;
            return available < total ? -1 : total;
        }
        if (startsWith(buffer, offset, LEGACY_MAGIC)) {
            if (available < LEGACY_FIXED) {
                return -1;
            }
            int total = LEGACY_FIXED + DataUtil.readInt(buffer, offset + 8);
            return available < total ? -1 : total;
        }
        return -2;
    }

    private static boolean isMagicPrefix(byte[] buffer, int offset, int available) {
        boolean tp = true;
        boolean legacy = true;
        for (int i = 0; i < available; i++) {
            tp &= buffer[offset + i] == TP_MAGIC[i];
            legacy &= buffer[offset + i] == LEGACY_MAGIC[i];
        }
        return tp || legacy;
    }

    private static boolean startsWith(byte[] buffer, int offset, byte[] magic) {
        for (int i = 0; i < magic.length; i++) {
            if (buffer[offset + i] != magic[i]) {
                return false;
            }
        }
        return true;
    }

    private void handleFrame(byte[] frame) throws Exception {
        listener.totalPacket(frame.length);

        TelegramData.TcpHeader header = new TelegramData.TcpHeader();
        String functionId;
        int packageNo;
        String text;

        if (startsWith(frame, 0, TP_MAGIC)) {
            ByteBuffer buffer = ByteBuffer.wrap(frame);
            header.version = frame[4] & 0xFF;
            header.functionId = String.valueOf((char) frame[5]);
            packageNo = buffer.getInt(6);
            header.serialNo = (short) packageNo;
            header.bodySize = buffer.getInt(10);
            header.bodyOriginalSize = buffer.getInt(14);
            header.encryptedMode = Integer.toString(frame[18]);
            header.zipMode = Integer.toString(frame[19]);
            int textLength = buffer.getShort(20) & 0xFFFF;

            String[] fields = DataUtil.decodeUtf8(frame, TP_FIXED, textLength).split("\\|", -1);
            functionId = field(fields, 0);
            header.messageId = field(fields, 1);
            header.org = field(fields, 2);
            header.branchId = field(fields, 3);
            header.account = field(fields, 4);
            header.returnCode = field(fields, 5);

            if (header.isEcho()) {
                echoReceived = true;
                return;
            }

            byte[] body = new byte[header.bodySize];
            System.arraycopy(frame, TP_FIXED + textLength, body, 0, body.length);
            Command.ZipMode zipMode = Command.ZipMode.toZipMode(header.zipMode);
            if (zipMode == Command.ZipMode.ZLIB) {
                body = inflate(body, header.bodyOriginalSize);
            } else if (zipMode == Command.ZipMode.ZSTD) {
                body = Zstd.decompress(body);
            }
            text = decodeTelegram(body);
        } else {
            packageNo = DataUtil.readInt(frame, 4);
            header.serialNo = (short) packageNo;
            header.functionId = "T";
            header.version = HEADER_VERSION;
            int nameLength = frame[LEGACY_FIXED + 1] & 0xFF;
            int originalSize = DataUtil.readInt(frame, LEGACY_FIXED + 2);
            int compressedSize = DataUtil.readInt(frame, LEGACY_FIXED + 6);
            int dataOffset = LEGACY_FIXED + 11 + nameLength;
            header.bodySize = compressedSize;
            header.bodyOriginalSize = originalSize;
            header.zipMode = Integer.toString(frame[LEGACY_FIXED]);
            functionId = DataUtil.decodeUtf8(frame, LEGACY_FIXED + 11, nameLength);
            byte[] body = new byte[compressedSize];
            System.arraycopy(frame, dataOffset, body, 0, compressedSize);
            text = decodeTelegram(inflate(body, originalSize));
        }

        if (TradeApiHelper.isDebug()) {
            Log.d("CoreSocket", serverName + "==receive==" + packageNo + "==" + text);
        }

        if (header.isPushMessage()) {
            HttpData2 push = new HttpData2();
            push.key = serverName;
            push.flag = 3;
            push.contentType = functionId;
            push.data = DataUtil.toUtf8Bytes(text);
            push.extras = new HashMap<>();
            push.extras.put("SERVER", serverName);
            push.extras.put("FUN", functionId);
            push.extras.put("MESSAGE", text);
            listener.push(push);
            return;
        }

        Command command = commandMap == null ? null : commandMap.remove(Integer.toString(packageNo));
        if (command == null) {
            return;
        }
        TelegramData data = new TelegramData();
        data.packageNo = packageNo;
        data.tcpHeader = header;
        data.telegramID = functionId;
        data.telegram = text;
        data.json = text;
        data.message = text;
        data.bringBack = command.subCommand;
        data.callback = command.callback;
        listener.result(data);
    }

    private static String field(String[] fields, int index) {
        return index < fields.length ? fields[index] : "";
    }

    private String decodeTelegram(byte[] body) throws Exception {
        String text = DataUtil.bytesToString(body);
        if (text != null && cipherKey != null && branchNo != null && accountNo != null) {
            String prefix = "%ETH" + branchNo + accountNo;
            if (text.startsWith(prefix)) {
                byte[] plain = ByteCipher.decrypt(cipherKey, new Base64().decode(text.substring(prefix.length())));
                text = DataUtil.bytesToString(plain);
            }
        }
        return text;
    }

    private static byte[] inflate(byte[] data, int originalSize) throws Exception {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(originalSize, 64));
            byte[] buffer = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            inflater.end();
        }
    }
}
