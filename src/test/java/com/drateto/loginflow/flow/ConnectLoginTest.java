/*
 * Runs a member login through ConnectTestSupport against the local servers and checks what it
 * leads to. A good password ends in the flow's event 39, with the member id stored and TACO
 * connected. After login, the BRAUM and MTF sockets answer a heartbeat echo. A wrong password ends
 * in the flow's exit message. TwistedFate also applies login results that carry no portfolio list.
 * Before each test the servers and SDK are started and MTF's server configuration is applied;
 * after it the SDK's sockets are closed and the servers stopped.
 */
package com.drateto.loginflow.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateto.loginflow.TwistedFate;
import com.drateto.network.ConnectTestSupport;
import com.drateto.network.NetworkManager;
import com.drateto.network.SocketClient;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.mtf.GetLogin;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Member login against the BRAUM replacement. BRAUMSocket.sendLogin reads the encrypted portfolio
 * file through CryptUtil, i.e. the native library behind com.drateto.jni.DratetoJni, which has no
 * replacement yet: until it has, the call throws UnsatisfiedLinkError.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectLoginTest {

    private Activity activity;
    /**
     * The flow listener adds to these lists while await's conditions read them as the looper runs.
     * Copy-on-write lists let both happen without a lock.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private final List<String> exits = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // initSdk already waits for init's result, so only the activity it returns is kept and the
        // result list is dropped.
        activity = ConnectTestSupport.initSdk(new CopyOnWriteArrayList<>());
        // Must follow initSdk: the request goes out through NetworkManager's MTF socket to servers
        // that initSdk starts.
        ConnectTestSupport.applyServerConfig();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    @Test
    public void memberLoginConnectsTacoAndEndsWithEvent39() throws Exception {
        ConnectTestSupport.login(activity, "demo", "demo1234", events, exits);

        // The failure message lists every event and exit recorded, so a timeout shows how far the
        // flow got.
        assertTrue("events " + events + " exits " + exits, ConnectTestSupport.await(() -> events.contains(39), ConnectTestSupport.DEADLINE));
        assertEquals("demo", CommonInfo.uniqueID);
        assertTrue(NetworkManager.getInstance().isConnect("TACO"));
    }

    /** The member and MTF servers answer a heartbeat echo, and each socket records the answer. */
    @Test
    public void heartbeatEchoIsAnswered() throws Exception {
        ConnectTestSupport.login(activity, "demo", "demo1234", events, exits);
        assertTrue(ConnectTestSupport.await(() -> events.contains(39), ConnectTestSupport.DEADLINE));
        for (SocketClient socket : new SocketClient[]{NetworkManager.getInstance().getBraumSocket(), NetworkManager.getInstance().getMtfSocket()}) {
            // echo() must report true. hasReceiveEcho is then polled until the server's answer is
            // recorded, and the server name tells which socket timed out.
            assertTrue(socket.echo());
            assertTrue(socket.serverName(), ConnectTestSupport.await(socket::hasReceiveEcho, ConnectTestSupport.DEADLINE));
        }
    }

    @Test
    public void wrongPasswordGivesTheLoginFailure() throws Exception {
        ConnectTestSupport.login(activity, "demo", "wrong", events, exits);

        // Waits for the first exit message, which must be the refusal text. No event 18 may have
        // been recorded by then.
        assertTrue(ConnectTestSupport.await(() -> !exits.isEmpty(), ConnectTestSupport.DEADLINE));
        assertEquals("登入失敗(20002)", exits.get(0));
        assertFalse(events.contains(18));
    }

    /** A login result without a portfolio, and then one whose portfolio has no list, is applied. */
    @Test
    public void loginResultWithoutPortfolioListIsApplied() {
        Gson gson = new Gson();
        // The first result has no portfolio key at all. The second has a portfolio with code and
        // gsn but no list. The test passes as long as neither call throws.
        TwistedFate.applyLoginResult(activity, gson.fromJson("{\"code\":\"00000\",\"mem\":\"1\",\"authority\":[]}", GetLogin.class));
        TwistedFate.applyLoginResult(activity, gson.fromJson("{\"code\":\"00000\",\"mem\":\"1\",\"authority\":[],"
                + "\"portfolio\":{\"code\":\"00000\",\"gsn\":\"20250102090000\"}}", GetLogin.class));
    }
}
