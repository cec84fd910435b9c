package com.solnelio.stockgod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.drateto.network.ConnectTestSupport;
import com.drateto.network.NetworkManager;
import com.drateto.variable.utility.CommonUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.Servers;

/** MainActivity's own connection watch: all sockets down for 10 s, and the fatal error 3. */
@RunWith(RobolectricTestRunner.class)
public class ConnectReconnectTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = ConnectStartTest.start();
        assertTrue(ConnectTestSupport.await(() -> ConnectStartTest.log(activity).contains("SDK初始化失敗"), ConnectTestSupport.DEADLINE));
        ConnectTestSupport.applyServerConfig();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    @Test
    public void allSocketsDownForTenSecondsReconnectsAll() throws Exception {
        List<Integer> events = new CopyOnWriteArrayList<>();
        ConnectTestSupport.connectTaco(activity, "demo", events);
        assertTrue(ConnectTestSupport.await(() -> events.contains(39), ConnectTestSupport.DEADLINE));
        NetworkManager manager = NetworkManager.getInstance();
        // The ai socket sees a server close only by a missing echo reply (every 30 s by default).
        manager.setEchoTime("ai", 1000);

        // The log is cleared first: the TACO socket can see the close, and disconnectAll be logged, at once.
        ShadowLog.clear();
        Servers.stopAll();
        assertTrue(ConnectTestSupport.await(() -> loggedByManager("disconnectAll"), ConnectTestSupport.DEADLINE));
        assertTrue(ConnectTestSupport.await(() -> loggedByManager("connectAll"), ConnectTestSupport.DEADLINE));
        Thread.sleep(2000);
        // The servers return after connectAll's attempts failed: the retries must still get TACO back.
        Servers.startAll();

        assertTrue(ConnectTestSupport.await(() -> manager.isConnect("TACO"), ConnectTestSupport.DEADLINE));
    }

    @Test
    public void refusedQuoteAuthShowsTheFatal10029Dialog() throws Exception {
        NetworkManager manager = NetworkManager.getInstance();
        manager.RDXToken("not-issued");
        manager.build("TACO", (byte) 1, manager.getTACO(), manager.getProxy());
        manager.connect("TACO");

        assertTrue(ConnectTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, ConnectTestSupport.DEADLINE));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(CommonUtility.getMessageProperties(activity).getProperty("10029"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static boolean loggedByManager(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NetworkManager")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
