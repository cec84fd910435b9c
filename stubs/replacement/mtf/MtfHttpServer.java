// Part of the replacement servers (see replacement.Servers): the HTTP MTF API and the CDN.
package replacement.mtf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import replacement.Servers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The HTTP side of MTF on the loopback address: GET /v1/getDateTime (server time, GMT+8),
 * POST /v1/getQuoteFormat (the quote format of mtf.json by version), POST /v1/setPortfolio (a
 * member's custom groups) and GET /cdn/&lt;path&gt;, the CDN files under data/cdn.
 */
public class MtfHttpServer implements AutoCloseable {

    private final int port;
    private final JsonObject data;
    private HttpServer server;

    public MtfHttpServer(int port, JsonObject data) {
        this.port = port;
        this.data = data;
    }

    public MtfHttpServer start() throws IOException {
        long end = System.currentTimeMillis() + 30000;
        while (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        server.createContext("/v1/getDateTime", exchange -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "00000");
            reply.addProperty("time", format.format(new Date()));
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/v1/getQuoteFormat", exchange -> {
            JsonObject request = null;
            try {
                request = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                // no or bad body: send the full format
            }
            String reply = new MtfServer(null, data).quoteFormat(request);
            send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/v1/setPortfolio", exchange -> {
            String reply;
            try {
                reply = setPortfolio(JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (Exception e) {
                reply = "{\"code\":\"90001\",\"message\":\"資料格式錯誤\"}";
            }
            send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/cdn/", exchange -> {
            File root = new File(Servers.dataDir(), "cdn").getCanonicalFile();
            File file = new File(root, exchange.getRequestURI().getPath().substring("/cdn/".length())).getCanonicalFile();
            if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
        return this;
    }

    /**
     * The member's groups as the app saves them: mem of a member of users.json and a list of
     * groups, each with an id and its codes, is accepted with a new serial (GMT+8 time); the BRAUM
     * login still gives the groups of users.json.
     */
    private static String setPortfolio(JsonObject request) {
        JsonObject reply = new JsonObject();
        boolean member = false;
        for (com.google.gson.JsonElement user : Servers.readJson("users.json").getAsJsonArray("users")) {
            member |= user.getAsJsonObject().get("mem").getAsString().equals(request.get("mem").getAsString());
        }
        for (com.google.gson.JsonElement group : request.getAsJsonArray("list")) {
            if (!group.getAsJsonObject().has("id") || !group.getAsJsonObject().get("stks").isJsonArray()) {
                member = false;
            }
        }
        if (!member) {
            reply.addProperty("code", "90002");
            reply.addProperty("message", "查無此會員或群組資料錯誤");
            return reply.toString();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        reply.addProperty("code", "00000");
        reply.addProperty("gsn", format.format(new Date()));
        return reply.toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
