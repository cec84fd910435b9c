// Part of the replacement servers (see replacement.Servers): the strategy ("ai") RD2 server.
package replacement.rd2;

import com.github.luben.zstd.ZstdInputStream;
import com.google.gson.JsonObject;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import replacement.rdx.Market;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

/**
 * An RD2 server on the loopback address, speaking the frame com.drateto.network.RD2Socket reads
 * (marker 0x86 0x13 0x69 0x82, 21-byte big-endian header, msgpack body; see
 * com.drateto.telegram.TelegramPacketBuilder). Sign-in 1025 → 1026 [sessionId, keyVersion, key],
 * 1003 → 1004 [json], echo 1998 → 1997 ["0"]; the strategy telegrams of
 * com.drateto.telegram.AITelegram are answered from the market and strategies.json:
 * <ul>
 * <li>1121 [[strategyId...], page, perPage] → 1122 [time, [codes], page, perPage, maxPages, total,
 * 0]: the universe codes meeting every strategy (quote tag, operator, value);</li>
 * <li>1128 [codes] → 1129 [[row...]], a row being [code, [[period, trend]...]] for the nine periods
 * (0 month .. 8 five minutes) with trend 0 (short) .. 4 (long) from the price change over the
 * period;</li>
 * <li>1131 [codes] → 1132 [0] and a 1130 row per code after every market tick; 1133 [codes] →
 * 1134 [0] stops them.</li>
 * </ul>
 */
public class Rd2Server implements AutoCloseable {

    private static final byte[] MARKER = {(byte) 0x86, 0x13, 0x69, (byte) 0x82};
    /** Minutes back of the periods 3..8 (60, 30, 15, 1, 3, 5 minutes). */
    private static final int[] PERIOD_MINUTES = {0, 0, 0, 60, 30, 15, 1, 3, 5};

    private final ServerSocket serverSocket;
    private final Market market;
    private final JsonObject strategies;
    private final Set<Connection> connections = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final AtomicInteger sessions = new AtomicInteger(1000);
    private final Runnable onTick = this::pushTrends;

    public Rd2Server(ServerSocket serverSocket, Market market, JsonObject strategies) {
        this.serverSocket = serverSocket;
        this.market = market;
        this.strategies = strategies;
    }

    public Rd2Server start() {
        market.addListener(onTick);
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Connection connection = new Connection(serverSocket.accept());
                    connections.add(connection);
                    Thread worker = new Thread(connection::serve, "rd2-client");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "rd2-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    /** Drops every client connection; the server keeps listening. */
    public void dropClients() {
        for (Connection connection : connections) {
            connection.close();
        }
    }

    @Override
    public void close() throws IOException {
        market.removeListener(onTick);
        serverSocket.close();
        dropClients();
    }

    private void pushTrends() {
        for (Connection connection : connections) {
            connection.pushTrends();
        }
    }

    /** The value of a quote tag of code, or null. */
    private String quoteValue(String code, String tag) {
        String record = market.quote(code, Collections.singletonList(tag));
        if (record == null) {
            return null;
        }
        for (String field : record.split("\u0002")) {
            String[] kv = field.split("\u0003", 2);
            if (kv.length == 2 && kv[0].equals(tag)) {
                return kv[1];
            }
        }
        return null;
    }

    /** True when code meets the strategy {tag, op, value}. */
    private boolean meets(String code, JsonObject strategy) {
        String value = quoteValue(code, strategy.get("tag").getAsString());
        if (value == null || value.isEmpty()) {
            return false;
        }
        int cmp = new BigDecimal(value).compareTo(strategy.get("value").getAsBigDecimal());
        switch (strategy.get("op").getAsString()) {
            case ">": return cmp > 0;
            case ">=": return cmp >= 0;
            case "<": return cmp < 0;
            case "<=": return cmp <= 0;
            default: return cmp == 0;
        }
    }

    byte[] customizeMatch(byte[] body) throws IOException {
        MessageUnpacker in = MessagePack.newDefaultUnpacker(body);
        in.unpackArrayHeader();
        int count = in.unpackArrayHeader();
        List<JsonObject> chosen = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JsonObject strategy = strategies.getAsJsonObject("strategies").getAsJsonObject(String.valueOf(in.unpackInt()));
            if (strategy != null) {
                chosen.add(strategy);
            }
        }
        int page = in.unpackInt();
        int perPage = Math.max(1, in.unpackInt());
        List<String> matched = new ArrayList<>();
        if (!chosen.isEmpty()) {
            for (com.google.gson.JsonElement e : strategies.getAsJsonArray("universe")) {
                String code = e.getAsString();
                boolean all = true;
                for (JsonObject strategy : chosen) {
                    all &= meets(code, strategy);
                }
                if (all) {
                    matched.add(code);
                }
            }
        }
        int maxPages = Math.max(1, (matched.size() + perPage - 1) / perPage);
        List<String> pageCodes = matched.subList(Math.min(matched.size(), page * perPage), Math.min(matched.size(), (page + 1) * perPage));
        MessageBufferPacker out = MessagePack.newDefaultBufferPacker();
        out.packArrayHeader(7);
        out.packString(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        out.packArrayHeader(pageCodes.size());
        for (String code : pageCodes) {
            out.packString(code);
        }
        out.packShort((short) page);
        out.packShort((short) perPage);
        out.packShort((short) maxPages);
        out.packShort((short) matched.size());
        out.packShort((short) 0);
        return out.toByteArray();
    }

    /** 0 short (below -1%), 1 small short, 2 flat, 3 small long, 4 long (above 1%). */
    private static int trend(BigDecimal now, BigDecimal then) {
        if (then == null || then.signum() == 0) {
            return 2;
        }
        double pct = now.subtract(then).doubleValue() * 100 / then.doubleValue();
        return pct > 1 ? 4 : pct > 0 ? 3 : pct == 0 ? 2 : pct >= -1 ? 1 : 0;
    }

    private static int seconds(String hhmmss) {
        String[] p = hhmmss.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    /** One trend row of code: [code, [[period, trend] x 9]], or null for an unknown code. */
    private void packTrendRow(MessageBufferPacker out, String code) throws IOException {
        Market.Product product = market.product(code);
        String last = quoteValue(code, "0104");
        String time = quoteValue(code, "0102");
        out.packArrayHeader(2);
        out.packString(code);
        if (product == null || last == null || time == null) {
            out.packArrayHeader(0);
            return;
        }
        BigDecimal now = new BigDecimal(last);
        com.google.gson.JsonArray daily = product.data.getAsJsonArray("daily");
        List<String[]> trades = market.tradesDone(code);
        out.packArrayHeader(9);
        for (int period = 0; period < 9; period++) {
            BigDecimal then;
            if (period == 0) {
                then = daily != null && daily.size() > 0 ? daily.get(0).getAsJsonArray().get(1).getAsBigDecimal() : null;
            } else if (period == 1) {
                then = daily != null && daily.size() > 0 ? daily.get(Math.max(0, daily.size() - 5)).getAsJsonArray().get(4).getAsBigDecimal() : null;
            } else if (period == 2) {
                then = product.data.get("prevClose").getAsBigDecimal();
            } else {
                int limit = seconds(time) - PERIOD_MINUTES[period] * 60;
                then = new BigDecimal(trades.get(0)[1]);
                for (String[] t : trades) {
                    if (seconds(t[0]) <= limit) {
                        then = new BigDecimal(t[1]);
                    }
                }
            }
            out.packArrayHeader(2);
            out.packByte((byte) period);
            out.packByte((byte) trend(now, then));
        }
    }

    private static List<String> codes(byte[] body) throws IOException {
        MessageUnpacker in = MessagePack.newDefaultUnpacker(body);
        in.unpackArrayHeader();
        List<String> codes = new ArrayList<>();
        for (String code : in.unpackString().split(",")) {
            if (!code.trim().isEmpty()) {
                codes.add(code.trim());
            }
        }
        return codes;
    }

    /** One client connection. */
    private final class Connection {
        private final Socket socket;
        private final Set<String> pushCodes = new LinkedHashSet<>();
        private int sessionId;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] marker = new byte[4];
                    in.readFully(marker);
                    if (!Arrays.equals(marker, MARKER)) {
                        return;
                    }
                    byte[] head = new byte[21];
                    in.readFully(head);
                    ByteBuffer h = ByteBuffer.wrap(head);
                    h.getShort();
                    h.getShort();
                    int length = h.getShort() & 0xffff;
                    h.getShort();
                    int type = h.getInt();
                    h.get();
                    short packageNo = h.getShort();
                    h.get();
                    byte zstd = h.get();
                    byte[] body = new byte[length];
                    in.readFully(body);
                    if (zstd != 0) {
                        try (ZstdInputStream z = new ZstdInputStream(new ByteArrayInputStream(body))) {
                            body = z.readAllBytes();
                        }
                    }
                    handle(type, packageNo, body);
                }
            } catch (IOException e) {
                // client gone
            } finally {
                close();
            }
        }

        private void handle(int type, short packageNo, byte[] body) throws IOException {
            MessageBufferPacker out = MessagePack.newDefaultBufferPacker();
            switch (type) {
                case 1025:
                    sessionId = sessions.incrementAndGet();
                    out.packArrayHeader(3).packInt(sessionId).packInt(1).packString(Integer.toHexString(sessionId * 7919));
                    send(1026, packageNo, out.toByteArray());
                    break;
                case 1003:
                    out.packArrayHeader(1).packString("{\"session\":" + sessionId + ",\"strategies\":" + strategies.getAsJsonObject("strategies").size() + "}");
                    send(1004, packageNo, out.toByteArray());
                    break;
                case 1998:
                    out.packArrayHeader(1).packString("0");
                    send(1997, packageNo, out.toByteArray());
                    break;
                case 1121:
                    send(1122, packageNo, customizeMatch(body));
                    break;
                case 1128: {
                    List<String> codes = codes(body);
                    out.packArrayHeader(1).packArrayHeader(codes.size());
                    for (String code : codes) {
                        packTrendRow(out, code);
                    }
                    send(1129, packageNo, out.toByteArray());
                    break;
                }
                case 1131:
                    synchronized (pushCodes) {
                        pushCodes.addAll(codes(body));
                    }
                    out.packArrayHeader(1).packShort((short) 0);
                    send(1132, packageNo, out.toByteArray());
                    break;
                case 1133:
                    synchronized (pushCodes) {
                        pushCodes.removeAll(codes(body));
                    }
                    out.packArrayHeader(1).packShort((short) 0);
                    send(1134, packageNo, out.toByteArray());
                    break;
                default:
                    break;
            }
        }

        void pushTrends() {
            List<String> codes;
            synchronized (pushCodes) {
                codes = new ArrayList<>(pushCodes);
            }
            try {
                for (String code : codes) {
                    MessageBufferPacker out = MessagePack.newDefaultBufferPacker();
                    packTrendRow(out, code);
                    send(1130, (short) 0, out.toByteArray());
                }
            } catch (IOException e) {
                close();
            }
        }

        private synchronized void send(int type, short packageNo, byte[] body) throws IOException {
            CRC32 crc = new CRC32();
            crc.update(body);
            ByteBuffer frame = ByteBuffer.allocate(4 + 21 + body.length);
            frame.put(MARKER).putShort((short) 0x5244).putShort((short) 1).putShort((short) body.length)
                    .putShort((short) 1).putInt(type).put((byte) 0).putShort(packageNo).put((byte) 0).put((byte) 0)
                    .putShort((short) crc.getValue()).putShort((short) 0).put(body);
            OutputStream os = socket.getOutputStream();
            os.write(frame.array());
            os.flush();
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
