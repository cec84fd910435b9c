// Part of the replacement servers (see replacement.Servers): the framed JSON protocol the MTF and
// BRAUM sockets speak.
package replacement.mtf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * Server side of the MTF/BRAUM frame (com.drateto.telegram.TelegramPacketBuilder documents it).
 * Request: 88 02 'Q' 'Q', id, version, package number, zip, encrypt, length, body (big-endian).
 * Reply: 88 02 'R' 'R', package number, op, ret, length, UTF-8 JSON body, sent plain (op 0, ret 0).
 * Every connection must open with the key request (id 1); the session key is derived as the
 * client does. Echo (id 2) is answered; every other id goes to {@link #handle}.
 */
public abstract class FrameServer implements AutoCloseable {

    /** One client connection after its key exchange. */
    protected static final class Session {
        public JsonObject identity;
        public String sessionKey;
    }

    private final ServerSocket serverSocket;
    private final Set<Socket> clients = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final String name;

    protected FrameServer(String name, ServerSocket serverSocket) {
        this.name = name;
        this.serverSocket = serverSocket;
    }

    /** The reply body for request id with the given body, or null to send no reply. */
    protected abstract String handle(Session session, int id, int version, String body);

    public FrameServer start() {
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket client = serverSocket.accept();
                    clients.add(client);
                    Thread worker = new Thread(() -> serve(client), name + "-client");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, name + "-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    /** Drops every client connection, as a server restart would; the server keeps listening. */
    public void dropClients() {
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        dropClients();
    }

    private void serve(Socket client) {
        Session session = null;
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte[] magic = new byte[4];
                in.readFully(magic);
                if (magic[0] != (byte) 0x88 || magic[1] != 0x02 || magic[2] != 'Q' || magic[3] != 'Q') {
                    return;
                }
                int id = in.readInt();
                int version = in.readInt();
                int packageNo = in.readInt();
                byte zip = in.readByte();
                byte encrypt = in.readByte();
                int length = in.readInt();
                byte[] body = new byte[length];
                in.readFully(body);
                if (encrypt != 0) {
                    return;
                }
                String text = new String(unzip(zip, body), StandardCharsets.UTF_8);
                String reply;
                if (id == 1) {
                    session = keyExchange(text);
                    reply = session == null ? "{\"code\":\"90001\",\"message\":\"bad key request\"}" : "{\"code\":\"00000\"}";
                } else if (session == null) {
                    return;
                } else if (id == 2) {
                    reply = "{\"code\":\"00000\"}";
                } else {
                    reply = handle(session, id, version, text);
                }
                if (reply != null) {
                    send(out, packageNo, reply);
                }
            }
        } catch (IOException e) {
            // client gone
        } finally {
            clients.remove(client);
        }
    }

    private static synchronized void send(DataOutputStream out, int packageNo, String reply) throws IOException {
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        out.write(new byte[]{(byte) 0x88, 0x02, 'R', 'R'});
        out.writeInt(packageNo);
        out.writeByte(0);
        out.writeByte(0);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    private static byte[] unzip(byte zip, byte[] body) throws IOException {
        if (zip == 1) {
            try (GZIPInputStream gzip = new GZIPInputStream(new java.io.ByteArrayInputStream(body))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = gzip.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } else if (zip == 2) {
            return com.github.luben.zstd.Zstd.decompress(body, (int) com.github.luben.zstd.Zstd.decompressedSize(body));
        }
        return body;
    }

    /**
     * Checks the key request and derives the session key: MD5("pid@app_ver@platform_os@ts@app_key")
     * as hex, rotated by the last digit of ts.
     */
    private static Session keyExchange(String text) {
        try {
            JsonObject request = JsonParser.parseString(text).getAsJsonObject();
            String ts = request.get("ts").getAsString();
            if (!ts.matches("\\d{14}")) {
                return null;
            }
            String source = request.get("pid").getAsString() + "@" + request.get("app_ver").getAsString() + "@"
                    + request.get("platform_os").getAsString() + "@" + ts + "@" + request.get("app_key").getAsString();
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            int d = ts.charAt(13) - '0';
            String md5 = hex.toString();
            Session session = new Session();
            session.identity = request;
            session.sessionKey = md5.substring(md5.length() - d) + md5.substring(d, md5.length() - d) + md5.substring(0, d);
            return session;
        } catch (Exception e) {
            return null;
        }
    }

    /** Parses a request body as a JSON object, or null when it is not one. */
    protected static JsonObject parse(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** A reply {"code":code,"message":message}. */
    protected static String refuse(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply.toString();
    }
}
