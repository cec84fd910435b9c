package com.drateto.api.quote;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.rdx.quote.AAHandler;
import replacement.rdx.quote.QuoteMarket;
import replacement.rdx.quote.RankHandler;
import replacement.rdx.quote.StkHandler;

/**
 * Loopback RDX server for the quote tests: speaks the frame protocol RdxConnection reads
 * (handshake, sessions, auth, heartbeat, D2Q "GET /Func?..." on ids 3/4/6, Push telegrams on 2/5)
 * and answers from the handlers in stubs/replacement/rdx/quote. Functions it has no handler for
 * are left unanswered, so the client's time-out path runs.
 */
class QuoteRdxLoopback implements Runnable {
    final QuoteMarket market;
    final StkHandler stk;
    final AAHandler aa;
    final RankHandler rank;
    final List<String> telegrams = new CopyOnWriteArrayList<String>();
    final Map<String, String> subscribed = new LinkedHashMap<String, String>();
    private final ServerSocket server;
    private volatile OutputStream out;

    QuoteRdxLoopback() throws Exception {
        market = QuoteMarket.load();
        stk = new StkHandler(market);
        aa = new AAHandler(market);
        rank = new RankHandler(market);
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this, "rdx-loopback");
        t.setDaemon(true);
        t.start();
    }

    String address() { return "127.0.0.1:" + server.getLocalPort(); }

    void close() throws IOException { server.close(); }

    public void run() {
        try (Socket s = server.accept()) {
            out = s.getOutputStream();
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] size = new byte[4];
                in.readFully(size);
                byte[] frame = new byte[le(size, 0, 4)];
                in.readFully(frame);
                handle(frame);
            }
        } catch (Exception ignored) {
        }
    }

    private void handle(byte[] f) throws Exception {
        int id = f[0] & 0xFF, flag = f[1] & 0xFF;
        if (flag == 0x80 && id == 0) {
            if (f[2] == 8) send(0x8000, new byte[] {6, 8, 0, 0});
            else send(0x8000, ("\u0004hb\u00031").getBytes(StandardCharsets.UTF_8));
        } else if (flag == 0x80) {
            if (f[2] == 2) send(0x8000 + id, new byte[] {6, 2, 0, 0});
        } else if (id == 1) {
            send(1, "{\"root\":{\"rc\":\"000\"}}".getBytes(StandardCharsets.UTF_8));
        } else {
            int pkg = le(f, 2, 4);
            String text = new String(f, 6, f.length - 6, StandardCharsets.UTF_8);
            telegrams.add(text);
            if (id == 2 || id == 5) push(id, pkg, text);
            else d2q(id, pkg, text);
        }
    }

    private void d2q(int id, int pkg, String text) throws Exception {
        String target = text.substring(text.indexOf('/') + 1, text.indexOf(" HTTP/"));
        String function = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        String answer = function.startsWith("AA") ? aa.answer(function, query(target))
                : function.startsWith("AB") ? rank.answer(function, query(target)) : null;
        if (answer == null) return;
        send(id, ("HTTP/1.1 200 OK\r\nFunc: " + function + "\r\nSno: " + pkg + "\r\n\r\n" + answer).getBytes(StandardCharsets.UTF_8));
    }

    private void push(int id, int pkg, String text) throws Exception {
        Map<String, String> p = query(text);
        String cmd = p.get("cmd");
        if ("q".equals(cmd)) {
            String records = stk.answer("Push", p);
            if (records.length() > 0) send(id, channel(pkg, "q", records));
            send(id, channel(pkg, "q", "9900\u00031"));
        } else if ("r".equals(cmd) || "b".equals(cmd)) {
            for (String c : p.get("stks").split(",")) synchronized (subscribed) { subscribed.put(c, p.get("fields")); }
        } else if ("a".equals(cmd)) {
            synchronized (subscribed) { subscribed.remove(p.get("stks")); }
        }
    }

    /** A new trade of code: sent to the client when the code is subscribed; returns whether it was. */
    boolean trade(String code, String time, String price, long volume) throws Exception {
        String record = stk.tick(code, new String[] {time, price, String.valueOf(volume)});
        synchronized (subscribed) { if (!subscribed.containsKey(code)) return false; }
        send(2, channel(0, "p", record));
        return true;
    }

    private static byte[] channel(int pkg, String ch, String content) {
        byte[] body = (ch + "\u0003" + content).getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[body.length + 4];
        data[0] = (byte) pkg; data[1] = (byte) (pkg >> 8);
        System.arraycopy(body, 0, data, 4, body.length);
        return data;
    }

    private static Map<String, String> query(String target) throws Exception {
        Map<String, String> p = new LinkedHashMap<String, String>();
        if (!target.contains("?")) return p;
        for (String kv : target.substring(target.indexOf('?') + 1).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private synchronized void send(int route, byte[] data) throws IOException {
        int len = data.length + 2;
        byte[] frame = new byte[4 + 4 + len];
        put(frame, 0, 4 + len); put(frame, 4, len);
        frame[8] = (byte) route; frame[9] = (byte) (route >> 8);
        System.arraycopy(data, 0, frame, 10, data.length);
        out.write(frame);
        out.flush();
    }

    private static void put(byte[] b, int at, int v) { for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i)); }

    private static int le(byte[] b, int at, int n) { int v = 0; for (int i = 0; i < n; i++) v |= (b[at + i] & 0xFF) << (8 * i); return v; }
}
