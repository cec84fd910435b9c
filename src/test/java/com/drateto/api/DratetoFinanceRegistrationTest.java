/*
 * Starts the SDK against a local MTF test server to check three things: the outcome of
 * registration, the host chosen when no address is given, and the SOCKS4 step of a link through a
 * proxy. initWithRegistrationReply overrides only the reply to request id 125. It runs init, waits
 * for the first result, and tears the network manager down so the next call starts over.
 * TwistedFate holds a static host that these paths read, so the proxy test sets it back when it
 * ends.
 */
package com.drateto.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.loginflow.TwistedFate;
import com.drateto.network.ConnectTestSupport;
import com.drateto.network.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.Servers;
import replacement.mtf.MtfServer;

/**
 * The refusal branches of the SDK registration check (DratetoFinance.requestToken): an MTF server
 * whose registration reply (id 125) is the given text; none of these replies holds a token that
 * passes the check.
 */
@RunWith(RobolectricTestRunner.class)
public class DratetoFinanceRegistrationTest {

    private static String initWithRegistrationReply(String reply) throws Exception {
        // The server binds the tf port taken from the test servers' config.
        int port = Servers.config().getAsJsonObject("ports").get("tf").getAsInt();
        try (MtfServer server = new MtfServer(Servers.bind(port), Servers.readJson("mtf.json")) {
            // Only request 125 gets the scripted reply; every other id uses the server's normal
            // handling, built from mtf.json.
            @Override
            protected String handle(Session session, int id, int version, String body) {
                return id == 125 ? reply : super.handle(session, id, version, body);
            }
        }) {
            server.start();
            List<String> results = new CopyOnWriteArrayList<>();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // init is pointed at the first UAT address.
            DratetoFinance.init(activity, DratetoFinance.UAT_MTF_IP[0], "", new IInitListener() {
                @Override
                public void onResult(String code, String message) {
                    results.add(code + ":" + message);
                }

                @Override
                public void event(Message message) {
                }
            });
            // The wait's result is not asserted. A missing result is returned as "no result", so
            // the test's comparison shows it.
            ConnectTestSupport.await(() -> !results.isEmpty(), ConnectTestSupport.DEADLINE);
            // The MTF socket is removed and the manager finished before the server closes, so one
            // run's link cannot reach the next.
            NetworkManager.getInstance().removeMTFSocket();
            NetworkManager.getInstance().finish();
            return results.isEmpty() ? "no result" : results.get(0);
        }
    }

    @Test
    public void registrationRepliesThatDoNotHoldAValidTokenAreRefused() throws Exception {
        // A refusal code from the server is passed on with the server's own message. The later
        // replies have code 00000 but a cc or token that the check refuses, and each yields its
        // own 99999 message.
        assertEquals("91001:裝置未授權", initWithRegistrationReply("{\"code\":\"91001\",\"message\":\"裝置未授權\"}"));
        assertEquals("99999:token解碼型態錯誤", initWithRegistrationReply("{\"code\":\"00000\",\"cc\":\"09\",\"token\":\"x\"}"));
        assertEquals("99999:認證token解碼失敗",
                initWithRegistrationReply("{\"code\":\"00000\",\"cc\":\"01\",\"ck\":\"AAAA\",\"token\":\"AAAA\"}"));
        assertEquals("99999:認證token失效",
                initWithRegistrationReply("{\"code\":\"00000\",\"cc\":\"00\",\"token\":\"abcdefghi@com.other@20261217@CAYK\"}"));
    }

    /** With no address the SDK takes the UAT host, whether or not a mode is given. */
    @Test
    public void initWithoutAddressButWithModeTakesTheUatHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The socket list that a UAT start saves, so no built-in address is dialled.
        IOUtility.saveFile(activity, NetworkManager.MTF_SOCKET_IP_LIST, IOUtility.readBytes("uat.gateway.example:8531"));
        // A null address with mode 1 must still resolve to the first UAT address. The host is read
        // from TwistedFate after the network is torn down.
        DratetoFinance.init(activity, null, "1", new IInitListener() {
            @Override
            public void onResult(String code, String message) {
            }

            @Override
            public void event(Message message) {
            }
        });
        NetworkManager.getInstance().removeMTFSocket();
        NetworkManager.getInstance().finish();
        assertEquals(DratetoFinance.UAT_MTF_IP[0], TwistedFate.getHost());
    }

    /**
     * On the production host behind a SOCKS proxy the MTF link asks the proxy in plain SOCKS4 for
     * the server, then starts TLS with the server through the tunnel.
     */
    @Test
    public void productionLinkThroughProxyAsksTheProxyBeforeStartingTls() throws Exception {
        // Port 0 lets the system pick a free loopback port for the proxy, which accepts a single
        // connection.
        try (java.net.ServerSocket proxy = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            // Selecting the production host puts the link on the proxy path this test checks. The
            // host is static, so the finally block resets it.
            TwistedFate.setHost(DratetoFinance.FORMAL_MTF_IP[0]);
            // Empty credentials and a no-op listener are enough, because the test stops at the TLS
            // handshake.
            com.drateto.network.MTFSocket link = new com.drateto.network.MTFSocket("", "", "", "", "", "", "",
                    new com.drateto.network.ISocketListener() {
                        public void event(Object data) {}
                        public void result(com.drateto.network.TelegramData telegramData) {}
                        public void onNetworkStatusChanged(com.drateto.network.ISocket socket) {}
                        public void push(com.drateto.network.HttpData2 httpData) {}
                        public void totalPacket(int packetCount) {}
                    });
            // The address given to ip is what the proxy must be asked for. The proxy list points
            // at the local socket, and proxy(true) turns the proxy on.
            link.ip(new String[]{"127.0.0.1:8516"});
            link.proxyIP(new String[]{"127.0.0.1:" + proxy.getLocalPort()});
            link.proxy(true);
            link.connect();
            try (java.net.Socket tunnel = proxy.accept()) {
                // The timeout makes a stalled link fail the read instead of hanging the test.
                tunnel.setSoTimeout((int) com.drateto.network.ConnectTestSupport.DEADLINE);
                byte[] request = new byte[9];
                // Reads exactly nine bytes, the size of a SOCKS4 connect request with an empty
                // user id, and compares them as a whole.
                new java.io.DataInputStream(tunnel.getInputStream()).readFully(request);
                assertEquals("[4, 1, 33, 68, 127, 0, 0, 1, 0]", java.util.Arrays.toString(request));
                // An eight-byte SOCKS4 reply whose status 0x5a grants the request lets the link go
                // on to TLS.
                tunnel.getOutputStream().write(new byte[]{0, 0x5a, 0, 0, 0, 0, 0, 0});
                assertEquals(0x16, tunnel.getInputStream().read());   // a TLS handshake record
            } finally {
                // Disconnecting and resetting the host run even when an assertion fails.
                link.disconnect();
                TwistedFate.setHost("");
            }
        }
    }
}
