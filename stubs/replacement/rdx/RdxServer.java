// Part of the replacement servers (see replacement.Servers): an RDX quote server ("TACO" and the
// other quote groups).
package replacement.rdx;

import replacement.Tokens;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An RDX quote server on the loopback address, speaking what com.drateto.network.RdxConnection
 * reads. Client frames: little-endian size, 2-byte header, payload. Server frames: little-endian
 * size (compression bits 0), then entries [LE int length][LE u16 route][data].
 * <ul>
 * <li>handshake [0,0x80][8]dictionary: route 0x8000 [6,8,ret]; heartbeat [0,0x80][4]: route
 * 0x8000 [4]"t\u0003yyyyMMddHHmmssSSS" (GMT+8);</li>
 * <li>session connect [N,0x80][2]: route 0x8000+N [6,2,0,0]; session 1 must authorise first;</li>
 * <li>auth [1,0] token&amp;pid=..: route 1 {"root":{"rc":"000"}} for a token the BRAUM server
 * issued, else rc "001" (the client treats it as fatal);</li>
 * <li>Push [2|5,0] LE package number + "Push?cmd=..": cmd=q answers each stock as
 * "q\u0003record" then "q\u00039900\u00031"; cmd=r/b subscribe (reset=1 replaces the set) and
 * get the current record, then an update on channel p (b for cmd=b, and for a cmd=r of only the
 * odd-lot tick fields 14xx, which the client reads as ticks) after every market tick;
 * a stock subscribed again on the same channel gets the union of the fields;
 * cmd=a stks=reset|codes unsubscribes; PJopt?cmd=q|r&amp;catid=..&amp;mw=.. does the same for the
 * underlying and the options of a chain ({@link OptionChains}), PJsubject?cmd=q&amp;stk=..&amp;type=2 for
 * the chain of the stock's options, PJlist/PJfut?cmd=q|r&amp;catid=..&amp;page=.. for a page of a category's
 * or a market's list ({@link MarketLists}), cmd=q first sending the chain or page as "j\u0003" + JSON;</li>
 * <li>D2Q [3|4|6,0] LE package number + "GET /function?query HTTP/1.1" (or POST with a body):
 * answered on the same route as "Func:function\r\nSno:n\r\n" + JSON.</li>
 * </ul>
 * D2Q functions: {@link #FAMILIES} lists one {@link D2QHandler} per function family; a new family
 * is one class implementing D2QHandler plus one entry in that list, the dispatcher stays as it
 * is. An unknown function is answered {"root":{"rc":"404"}}.
 */
public class RdxServer implements AutoCloseable {

    /** The D2Q function families; add a family here. */
    static final D2QHandler[] FAMILIES = {
            new PushRegistration(),
            new AfterMarket(),
            new AfterRanks(),
            new WarrantLists(),
            new LegalPersons(),
            new replacement.rdx.chart.ChartTickHandler(),
            new replacement.rdx.chart.ChartHistoryHandler(),
            new OddLotTrend(),
            new SmallTrends(),
            new AcTrees(),
            new replacement.rdx.quote.AAHandler(),
            new replacement.rdx.quote.RankHandler(),
            new replacement.rdx.quote.TrendHandler(),
            new replacement.rdx.quote.FundamentalsHandler(),
            new replacement.rdx.quote.JumboHandler(),
            new replacement.rdx.quote.InstitutionalHandler(),
            new replacement.rdx.quote.MessageHandler(),
            new replacement.rdx.quote.NewsHandler(),
            new replacement.rdx.quote.CategoryHandler(),
            new replacement.rdx.quote.AlertSubscriptionHandler(),
            new replacement.rdx.quote.DeclarationHandler(),
            new replacement.rdx.quote.MarketDaysHandler(),
            new replacement.rdx.quote.TraderHandler(),
            new replacement.rdx.quote.StockNoticeHandler(),
            new replacement.rdx.quote.CodeSearchHandler(),
    };

    private static final Map<String, D2QHandler> FUNCTIONS = new HashMap<>();

    static {
        for (D2QHandler family : FAMILIES) {
            for (String function : family.functions()) {
                FUNCTIONS.put(function, family);
            }
        }
    }

    private final String group;
    private final ServerSocket serverSocket;
    private final Market market;
    private final OptionChains optionChains;
    private final Set<Connection> connections = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Runnable onTick = this::pushUpdates;

    public RdxServer(String group, ServerSocket serverSocket, Market market) {
        this.group = group;
        this.serverSocket = serverSocket;
        this.market = market;
        this.optionChains = OptionChains.of(market);
    }

    public RdxServer start() {
        market.addListener(onTick);
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Connection connection = new Connection(serverSocket.accept());
                    connections.add(connection);
                    Thread worker = new Thread(connection::serve, group + "-client");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, group + "-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    /** Drops every client connection, as a server restart would; the server keeps listening. */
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

    private void pushUpdates() {
        for (Connection connection : connections) {
            connection.pushUpdates();
        }
    }

    /** One client connection. */
    private final class Connection {
        private final Socket socket;
        private final boolean[] sessions = new boolean[8];
        /** channel + code -> fields; a code may be subscribed on both channels */
        private final Map<String, List<String>> subscribed = new LinkedHashMap<>();
        private String userId;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] size = new byte[4];
                    in.readFully(size);
                    int length = (size[0] & 0xff) | (size[1] & 0xff) << 8 | (size[2] & 0xff) << 16 | (size[3] & 0xff) << 24;
                    if (length < 2 || length > (1 << 20)) {
                        return;
                    }
                    byte[] frame = new byte[length];
                    in.readFully(frame);
                    if (!handle(frame[0] & 0xff, frame[1] & 0xff, Arrays.copyOfRange(frame, 2, frame.length))) {
                        return;
                    }
                }
            } catch (IOException e) {
                // client gone
            } finally {
                connections.remove(this);
                close();
            }
        }

        /** False ends the connection. */
        private boolean handle(int id, int flag, byte[] payload) throws IOException {
            if (flag == 0x80) {
                int message = payload.length > 0 ? payload[0] : -1;
                if (id == 0 && message == 8) {
                    send(entry(0x8000, new byte[]{6, 8, 0, 0}));
                } else if (id == 0 && message == 4) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    send(entry(0x8000, concat(new byte[]{4}, ("t\u0003" + format.format(new Date())).getBytes(StandardCharsets.UTF_8))));
                } else if (message == 2 && id >= 1 && id < sessions.length) {
                    if (id > 1 && userId == null) {
                        send(entry(0x8000 + id, new byte[]{3}));
                        return true;
                    }
                    sessions[id] = true;
                    send(entry(0x8000 + id, new byte[]{6, 2, 0, 0}));
                } else if (message == 3 && id >= 1 && id < sessions.length) {
                    sessions[id] = false;
                }
                return true;
            }
            if (id == 1) {
                String text = new String(payload, StandardCharsets.UTF_8);
                String token = text.contains("&") ? text.substring(0, text.indexOf('&')) : text;
                userId = sessions[1] ? Tokens.userOf(token) : null;
                send(entry(1, ("{\"root\":{\"rc\":\"" + (userId != null ? "000" : "001") + "\"}}").getBytes(StandardCharsets.UTF_8)));
                return userId != null;
            }
            if (userId == null || id >= sessions.length || !sessions[id] || payload.length < 4) {
                return false;
            }
            int packageNo = (payload[0] & 0xff) | (payload[1] & 0xff) << 8 | (payload[2] & 0xff) << 16 | (payload[3] & 0xff) << 24;
            String text = new String(payload, 4, payload.length - 4, StandardCharsets.UTF_8);
            if (id == 2 || id == 5) {
                push(id, packageNo, text);
            } else {
                d2q(id, packageNo, text);
            }
            return true;
        }

        private void push(int route, int packageNo, String text) throws IOException {
            Map<String, String> query = query(text.substring(text.indexOf('?') + 1));
            String cmd = query.getOrDefault("cmd", "");
            List<String> stocks = list(query.get("stks"));
            List<String> fields = list(query.get("fields"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String path = text.substring(0, Math.max(0, text.indexOf('?')));
            String function = path.substring(path.lastIndexOf('/') + 1);
            boolean subjectOptions = function.equals("PJsubject") && "2".equals(query.get("type"));
            boolean marketList = function.equals("PJlist") || function.equals("PJfut");
            if (function.equals("PJopt") || subjectOptions || marketList) {
                stocks = new ArrayList<>();
                String json = marketList ? MarketLists.page(market, function, query.get("catid"), query.get("page"), stocks)
                        : optionChains.chain(subjectOptions ? optionChains.categoryOf(query.get("stk")) : query.get("catid"), query.get("mw"), stocks);
                if (cmd.equals("q")) {
                    out.write(entry(route, packet(packageNo, "j\u0003" + json)));
                }
            }
            if (cmd.equals("q")) {
                for (String code : stocks) {
                    // a code it doesn't know gets a record of just its code: the app reads a query's first record as the code's quote
                    String record = quote(code, fields);
                    out.write(entry(route, packet(packageNo, "q\u0003" + (record != null ? record : "0000" + Market.KV + code))));
                }
                out.write(entry(route, packet(packageNo, "q\u00039900\u00031")));
            } else if (cmd.equals("r") || cmd.equals("b")) {
                synchronized (this) {
                    if ("1".equals(query.get("reset"))) {
                        subscribed.clear();
                    }
                    // the odd-lot tick fields (14xx) come on the batch channel, where the screens read ticks
                    boolean ticks = !fields.isEmpty() && fields.stream().allMatch(f -> f.startsWith("14"));
                    String channel = cmd.equals("r") && !ticks ? "p" : "b";
                    for (String code : stocks) {
                        String record = quote(code, fields);
                        if (record != null) {
                            // a later subscription of the same stock on the channel adds its fields
                            List<String> had = subscribed.get(channel + code);
                            List<String> merged = new ArrayList<>(fields);
                            if (had != null && (had.isEmpty() || fields.isEmpty())) {
                                merged.clear();
                            } else if (had != null) {
                                had.stream().filter(f -> !merged.contains(f)).forEach(merged::add);
                            }
                            subscribed.put(channel + code, merged);
                            // a record without any of the fields yet is not pushed
                            if (record.contains(Market.FS)) {
                                out.write(entry(route, packet(0, channel + "\u0003" + record)));
                            }
                        }
                    }
                }
            } else if (cmd.equals("a")) {
                synchronized (this) {
                    if (stocks.contains("reset")) {
                        subscribed.clear();
                    }
                    List<String> codes = stocks;
                    subscribed.keySet().removeIf(key -> codes.contains(key.substring(1)));
                }
            }
            if (out.size() > 0) {
                send(out.toByteArray());
            }
        }

        synchronized void pushUpdates() {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (Map.Entry<String, List<String>> subscription : subscribed.entrySet()) {
                    String record = quote(subscription.getKey().substring(1), subscription.getValue());
                    if (record != null && record.contains(Market.FS)) {
                        out.write(entry(2, packet(0, subscription.getKey().charAt(0) + "\u0003" + record)));
                    }
                }
                if (out.size() > 0) {
                    send(out.toByteArray());
                }
            } catch (IOException e) {
                close();
            }
        }

        private String quote(String code, List<String> fields) {
            String record = market.quote(code, fields);
            return record != null ? record : optionChains.quote(code, fields);
        }

        private void d2q(int route, int packageNo, String text) throws IOException {
            String[] head = text.split("\r\n\r\n", 2);
            String[] requestLine = head[0].split("\r\n")[0].split(" ");
            String target = requestLine.length > 1 ? requestLine[1] : "/";
            String path = target.startsWith("/") ? target.substring(1) : target;
            String function = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
            Map<String, String> params = query(path.contains("?") ? path.substring(path.indexOf('?') + 1) : "");
            D2QHandler handler = FUNCTIONS.get(function);
            String json = handler == null ? "{\"root\":{\"rc\":\"404\"}}"
                    : handler.answer(function, params, head.length > 1 ? head[1] : "", market, userId);
            String reply = "Func:" + function + "\r\nSno:" + packageNo + "\r\n" + json;
            send(entry(route, reply.getBytes(StandardCharsets.UTF_8)));
        }

        private void send(byte[] entries) throws IOException {
            byte[] frame = new byte[4 + entries.length];
            int n = entries.length;
            frame[0] = (byte) n;
            frame[1] = (byte) (n >> 8);
            frame[2] = (byte) (n >> 16);
            frame[3] = (byte) ((n >> 24) & 0x3f);
            System.arraycopy(entries, 0, frame, 4, n);
            synchronized (socket) {
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
            }
        }
    }

    /** [LE int length][LE u16 route][data], the length counting route and data. */
    static byte[] entry(int route, byte[] data) {
        int n = data.length + 2;
        byte[] entry = new byte[4 + n];
        entry[0] = (byte) n;
        entry[1] = (byte) (n >> 8);
        entry[2] = (byte) (n >> 16);
        entry[3] = (byte) (n >> 24);
        entry[4] = (byte) route;
        entry[5] = (byte) (route >> 8);
        System.arraycopy(data, 0, entry, 6, data.length);
        return entry;
    }

    /** Push data: LE 4-byte package number then the text. */
    private static byte[] packet(int packageNo, String text) {
        return concat(new byte[]{(byte) packageNo, (byte) (packageNo >> 8), (byte) (packageNo >> 16), (byte) (packageNo >> 24)},
                text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static List<String> list(String text) {
        List<String> list = new ArrayList<>();
        if (text != null) {
            for (String item : text.split(",")) {
                if (!item.isEmpty()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private static Map<String, String> query(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }
}
