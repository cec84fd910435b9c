// Replacement for the product's gateway servers (MTF, BRAUM, RDX quote), which can't be had here:
// plain Java servers on the loopback address, started by the program's host and by the tests.
package replacement;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import replacement.braum.BraumServer;
import replacement.mtf.MtfHttpServer;
import replacement.mtf.MtfServer;
import replacement.rd2.Rd2Server;
import replacement.rdx.Market;
import replacement.rdx.RdxServer;
import replacement.trade.TradeBook;
import replacement.trade.TradeServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts and stops every replacement server named in data/servers.json: the MTF socket ("tf"), the
 * HTTP MTF API with the CDN, the BRAUM member server, one RDX quote server per quote group and
 * one TLS trade server per trade entry, whose certificate the JVM then trusts as a device trusts an
 * installed CA. All listen on the loopback address only. The data directory is stubs/replacement/data, or the
 * directory named by the system property replacement.data.
 */
public final class Servers {

    private static final List<AutoCloseable> running = new ArrayList<>();
    private static JsonObject config;
    private static Market market;

    private Servers() {
    }

    /** The data directory of the replacement servers. */
    public static File dataDir() {
        return new File(System.getProperty("replacement.data", "stubs/replacement/data"));
    }

    /** Reads a data file as a JSON object. */
    public static JsonObject readJson(String name) {
        try {
            String text = new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("replacement data file " + name, e);
        }
    }

    /** servers.json: host name and ports of every server. */
    public static synchronized JsonObject config() {
        if (config == null) {
            config = readJson("servers.json");
        }
        return config;
    }

    /** "host:port" of the named port entry of servers.json, as the 101 reply advertises it. */
    public static String address(String portName) {
        return config().get("host").getAsString() + ":" + config().getAsJsonObject("ports").get(portName).getAsInt();
    }

    /** Starts every server once; later calls while they run do nothing. */
    public static synchronized void startAll() throws IOException {
        if (!running.isEmpty()) {
            return;
        }
        JsonObject ports = config().getAsJsonObject("ports");
        try {
            market = new Market(readJson("market.json"));
            running.add(new MtfServer(bind(ports.get("tf").getAsInt()), readJson("mtf.json")).start());
            running.add(new MtfHttpServer(ports.get("http").getAsInt(), readJson("mtf.json")).start());
            running.add(new BraumServer(bind(ports.get("braum").getAsInt()), readJson("users.json")).start());
            running.add(ticker(market, config().get("tickMs").getAsLong()));
            if (ports.has("ai")) {
                running.add(new Rd2Server(bind(ports.get("ai").getAsInt()), market, readJson("strategies.json")).start());
            }
            for (Map.Entry<String, com.google.gson.JsonElement> group : config().getAsJsonObject("quote").entrySet()) {
                running.add(new RdxServer(group.getKey(), bind(group.getValue().getAsInt()), market).start());
            }
            if (config().has("trade")) {
                for (Map.Entry<String, com.google.gson.JsonElement> trade : config().getAsJsonObject("trade").entrySet()) {
                    TradeServer server = new TradeServer(TradeBook.load(dataDir()));
                    server.start(trade.getValue().getAsInt());
                    running.add(server::stop);
                    javax.net.ssl.SSLContext.setDefault(server.clientContext());
                }
            }
        } catch (IOException | RuntimeException e) {
            stopAll();
            throw e;
        } catch (Exception e) {
            stopAll();
            throw new IOException(e);
        }
    }

    /** The market the running RDX servers serve, or null before startAll. */
    public static synchronized Market market() {
        return market;
    }

    /** Stops every server started by startAll; issued login tokens stay valid, as after a restart. */
    public static synchronized void stopAll() {
        for (AutoCloseable server : running) {
            try {
                server.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        running.clear();
    }

    /** Every running server drops its client connections and keeps listening. */
    public static synchronized void dropClients() {
        for (AutoCloseable server : running) {
            if (server instanceof replacement.mtf.FrameServer) {
                ((replacement.mtf.FrameServer) server).dropClients();
            } else if (server instanceof RdxServer) {
                ((RdxServer) server).dropClients();
            } else if (server instanceof Rd2Server) {
                ((Rd2Server) server).dropClients();
            }
        }
    }

    /** Makes the market trade every period milliseconds until closed. */
    private static AutoCloseable ticker(Market market, long period) {
        java.util.Timer timer = new java.util.Timer("market-ticker", true);
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                market.advance();
            }
        }, period, period);
        return timer::cancel;
    }

    /**
     * A server socket on the loopback address. A port still held by a closing run is retried
     * for up to 30 seconds.
     */
    public static ServerSocket bind(int port) throws IOException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            try {
                socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
                return socket;
            } catch (IOException e) {
                socket.close();
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }
}
