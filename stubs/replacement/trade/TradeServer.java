// Stands in for the broker's trade server (the "TP" server, server type 3) that TlsSyncSocket
// reaches through mtkTLSClient. It listens on the loopback address only.
package replacement.trade;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.zip.Inflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS trade server. At its first start in a JVM it makes a self-signed RSA key pair with the JDK's
 * keytool (CN and subjectAltName 127.0.0.1), which later starts reuse, and at every start writes
 * the certificate into a PKCS12 trust store, "tp-trust.p12" (password "changeit"), so a client can trust it:
 * {@code -Djavax.net.ssl.trustStore=<dir>/tp-trust.p12 -Djavax.net.ssl.trustStorePassword=changeit}.
 * <p>
 * Frames are those of com.drateto.network.BaseSocket ("%TPH" header). Each 'T' request body is a
 * "|&gt;KEY=value" telegram, answered by {@link TradeBook}; 'E' echoes are answered with 'E'.
 * <p>
 * Run: {@code java replacement.trade.TradeServer [port] [dataDir]} (defaults 8600 and
 * stubs/replacement/data).
 */
public class TradeServer {

    public static final String TRUST_PASSWORD = "changeit";

    private final TradeBook book;
    private static File keyDir;
    private SSLServerSocket server;
    private volatile boolean running;

    public TradeServer(TradeBook book) throws IOException {
        this.book = book;
        synchronized (TradeServer.class) {
            if (keyDir == null) {
                keyDir = Files.createTempDirectory("tp-server").toFile();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8600;
        File data = new File(args.length > 1 ? args[1] : "stubs/replacement/data");
        TradeServer server = new TradeServer(TradeBook.load(data));
        server.start(port);
        System.out.println("trade server on 127.0.0.1:" + server.getPort() + ", trust store " + server.getTrustStore());
        Thread.currentThread().join();
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and starts accepting in a background thread. */
    public void start(int port) throws Exception {
        char[] password = TRUST_PASSWORD.toCharArray();
        File keyStoreFile = new File(keyDir, "tp-server.p12");
        synchronized (TradeServer.class) {
            if (!keyStoreFile.isFile()) {
                makeKey(keyStoreFile);
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, password);
        Certificate certificate = keyStore.getCertificate("tp");
        trust.setCertificateEntry("tp", certificate);
        try (OutputStream out = new FileOutputStream(getTrustStore())) {
            trust.store(out, password);
        }

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        running = true;
        Thread acceptor = new Thread(this::acceptLoop, "tp-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The self-signed key pair, made with the JDK's keytool. */
    private static void makeKey(File keyStoreFile) throws Exception {
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "tp", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-validity", "365", "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
                "-storepass", TRUST_PASSWORD, "-keypass", TRUST_PASSWORD).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** PKCS12 trust store holding the server certificate. */
    public File getTrustStore() {
        return new File(keyDir, "tp-trust.p12");
    }

    /** A client TLS context that trusts this server's certificate, as a device trust store would. */
    public SSLContext clientContext() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(getTrustStore())) {
            trust.load(in, TRUST_PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    public TradeBook getBook() {
        return book;
    }

    public void stop() throws IOException {
        running = false;
        if (server != null) {
            server.close();
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = server.accept();
                Thread worker = new Thread(() -> serve(socket), "tp-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] magic = new byte[4];
            while (true) {
                in.readFully(magic);
                if (magic[0] != '%' || magic[1] != 'T' || magic[2] != 'P' || magic[3] != 'H') {
                    return;
                }
                int version = in.readUnsignedByte();
                char type = (char) in.readUnsignedByte();
                int packageNo = in.readInt();
                int bodySize = in.readInt();
                int originalSize = in.readInt();
                in.readUnsignedByte();
                int zipMode = in.readUnsignedByte();
                byte[] fieldText = new byte[in.readUnsignedShort()];
                in.readFully(fieldText);
                byte[] body = new byte[bodySize];
                in.readFully(body);
                if (type == 'E') {
                    out.write(frame(version, 'E', packageNo, "", new byte[0]));
                    out.flush();
                    continue;
                }
                String telegram = new String(unzip(body, zipMode, originalSize), StandardCharsets.UTF_8);
                int end = telegram.indexOf('\0');
                if (end >= 0) {
                    telegram = telegram.substring(0, end);
                }
                TradeBook.Reply reply;
                try {
                    reply = type == 'P' ? book.handlePush(telegram) : book.handle(telegram);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = new TradeBook.Reply();
                    reply.returnCode = "E98";
                    reply.json = "{\"RET\":\"E98\",\"ERRMSG\":\"" + e.getClass().getSimpleName() + "\"}";
                }
                String fields = reply.funcId + "||0|" + reply.branchId + "|" + reply.account + "|" + reply.returnCode;
                out.write(frame(version, 'T', packageNo, fields, reply.json.getBytes(StandardCharsets.UTF_8)));
                out.flush();
            }
        } catch (IOException e) {
            // connection closed by the client
        }
    }

    private static byte[] frame(int version, char type, int packageNo, String fields, byte[] body) {
        byte[] text = fields.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(22 + text.length + body.length);
        buffer.put(new byte[]{'%', 'T', 'P', 'H'}).put((byte) version).put((byte) type);
        buffer.putInt(packageNo).putInt(body.length).putInt(body.length);
        buffer.put((byte) 0).put((byte) 0).putShort((short) text.length).put(text).put(body);
        return buffer.array();
    }

    private static byte[] unzip(byte[] body, int zipMode, int originalSize) throws IOException {
        if (zipMode == 2) {
            return com.github.luben.zstd.Zstd.decompress(body, originalSize);
        }
        if (zipMode != 1) {
            return body;
        }
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(body);
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(originalSize, 64));
            byte[] buffer = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && inflater.needsInput()) {
                    break;
                }
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
    }
}
