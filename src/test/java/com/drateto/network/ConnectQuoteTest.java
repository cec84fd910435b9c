/*
 * Checks the TACO quote connection of a session that tacoSession sets up: SDK started, server
 * configuration applied, TACO connected for demo. The tests cover a single-stock query parsed from
 * its reply, pushes for a registered stock as the local market trades, and reconnection after the
 * server drops its clients or the manager disconnects. Replies and pushes land in copy-on-write
 * lists, which ConnectTestSupport.await polls while running the main looper. tearDown closes the
 * SDK's sockets and stops the servers.
 */
package com.drateto.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.Servers;

/** The TACO quote connection after a member login: quotes, pushes and reconnects. */
@RunWith(RobolectricTestRunner.class)
public class ConnectQuoteTest {

    @Before
    public void setUp() throws Exception {
        // tacoSession asserts event 39 itself, so every test starts with TACO already connected.
        ConnectTestSupport.tacoSession();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    @Test
    public void quoteRequestIsAnsweredFromTheMarketFile() throws Exception {
        List<TelegramData> replies = new CopyOnWriteArrayList<>();
        // callbackTimeout does nothing. On a timeout, replies just stays empty and the await below
        // fails at the deadline.
        RDXTelegram.publish(RDXTelegram.STK("2330", null), new ICallback() {
            @Override
            public void callback(TelegramData data) {
                replies.add(data);
            }

            @Override
            public void callbackTimeout() {
            }
        });
        assertTrue(ConnectTestSupport.await(() -> !replies.isEmpty(), ConnectTestSupport.DEADLINE));

        // The first reply is parsed as a QUERY, and its first item must carry 2330's code, name
        // and previous close from the server's market file, plus five bid price levels.
        STKItem item = RDXParser.parseSTK(RDXParser.ParserType.QUERY, replies.get(0).content).list.get(0);
        assertEquals("2330", item.code);
        assertEquals("台積電", item.name);
        assertEquals("1000", item.yClose);
        assertEquals(5, item.buyPrice5.length);
    }

    @Test
    public void subscribedStockGetsPushUpdatesAsTheMarketTrades() throws Exception {
        List<STKItem> pushed = new CopyOnWriteArrayList<>();
        // Only the STKItemArray overload records anything; the other observer callbacks are
        // ignored.
        NetworkManager.getInstance().addObserver(new IObserver() {
            @Override
            public void pushAlarm(STKItemArray data) {
                pushed.addAll(data.list);
            }

            @Override
            public void pushAlarm(String functionId, String messageId, byte[] content) {
            }

            @Override
            public void updateChange(com.drateto.variable.object.EnumSet.ObserverType type, android.os.Bundle oldData, android.os.Bundle newData) {
            }

            @Override
            public void pushMessage(String messageID, String content) {
            }
        });
        RDXTelegram.register("2317");

        // At least three pushes are needed so that the first and last can differ. The volumes are
        // compared as BigDecimal with compareTo, so "10" and "10.00" count as the same volume.
        assertTrue(ConnectTestSupport.await(() -> pushed.size() >= 3, ConnectTestSupport.DEADLINE));
        assertEquals("2317", pushed.get(0).code);
        BigDecimal first = new BigDecimal(pushed.get(0).allVolume);
        BigDecimal later = new BigDecimal(pushed.get(pushed.size() - 1).allVolume);
        assertTrue(first + " -> " + later, later.compareTo(first) != 0);
    }

    @Test
    public void droppedTacoConnectionIsReconnected() throws Exception {
        NetworkManager manager = NetworkManager.getInstance();
        // The server closes its side. The first await sees TACO go down; the second sees the SDK
        // reconnect with no call from the test.
        Servers.dropClients();
        assertTrue(ConnectTestSupport.await(() -> !manager.isConnect("TACO"), ConnectTestSupport.DEADLINE));

        assertTrue(ConnectTestSupport.await(() -> manager.isConnect("TACO"), ConnectTestSupport.DEADLINE));

        // dropped with a heartbeat unanswered (the app went to the background), connected again as it returns:
        // the new connection stays up past the heartbeat's check (3 s) while the market trades on
        manager.disconnectAll();
        assertTrue(ConnectTestSupport.await(() -> !manager.isConnect("TACO"), ConnectTestSupport.DEADLINE));
        // The echo goes out while the socket is down, so a heartbeat is still pending when connect
        // runs.
        manager.getSocket("TACO").echo();
        manager.connect("TACO");
        assertTrue(ConnectTestSupport.await(() -> manager.isConnect("TACO"), ConnectTestSupport.DEADLINE));
        List<NetworkStatus> drops = new CopyOnWriteArrayList<>();
        // Registered only after the reconnect, so the deliberate disconnect above is not counted.
        // Only a TACO status of 1 counts as a drop.
        manager.appendNetworkListener("drops", status -> {
            if (status.serverName.equals("TACO") && status.status == 1) drops.add(status);
        });
        int trades = Servers.market().tradesDone("2330").size();
        // The market trading on is the clock here. With 40 trades of 2330 done at this point, the
        // wait ends at 46, well past the heartbeat's check.
        assertTrue(ConnectTestSupport.await(() -> Servers.market().tradesDone("2330").size() > trades + 5, ConnectTestSupport.DEADLINE));
        // The drop count in the message shows how many status-1 reports arrived.
        assertTrue(drops.size() + " drops", drops.isEmpty() && manager.isConnect("TACO"));
    }
}
