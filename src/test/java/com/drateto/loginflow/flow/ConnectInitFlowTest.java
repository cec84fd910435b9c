/*
 * Runs LoginFlow's init steps through handleStatus after ConnectTestSupport.initSdk, and records
 * what the flow reports through IFlowListener: event receives each message's what code, and onExit
 * receives the text the flow stops with. The lists are CopyOnWriteArrayList because the listener
 * callbacks write to them while await polls them from the test thread. The first test checks the
 * downloaded files, the applied server list and the parsed settings after event 35. The next two
 * cut off the servers or the network and check the exit texts, and the last parses a server-config
 * reply directly.
 */
package com.drateto.loginflow.flow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import com.drateto.api.quote.request.TCCategoryQuoteRequest;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.loginflow.DataUtil;
import com.drateto.loginflow.IFlowListener;
import com.drateto.network.ConnectTestSupport;
import com.drateto.network.NetworkManager;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.utility.CommonUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Shadows;

import replacement.Servers;

@RunWith(RobolectricTestRunner.class)
public class ConnectInitFlowTest {

    @After
    public void tearDown() {
        // Shuts down what initSdk started, so each test begins with fresh connections.
        ConnectTestSupport.shutdown();
    }

    /** The init downloads run from step 2, as DratetoFinance starts them after a valid token. */
    @Test
    public void initFlowFetchesFilesAppliesServerListAndEndsWithEvent35() throws Exception {
        Activity activity = ConnectTestSupport.initSdk(new CopyOnWriteArrayList<>());
        List<Integer> events = new CopyOnWriteArrayList<>();
        List<String> exits = new CopyOnWriteArrayList<>();
        new LoginFlow(activity, new IFlowListener() {
            @Override
            public boolean event(Message message) {
                events.add(message.what);
                return false;
            }

            @Override
            public void onExit(String message) {
                exits.add(message);
            }
        }).handleStatus((byte) 2);

        // Waits for event 35, which ends the chain; the message prints the events and exits that
        // arrived, in case the wait times out.
        assertTrue("events " + events + " exits " + exits, ConnectTestSupport.await(() -> events.contains(35), ConnectTestSupport.DEADLINE));
        assertTrue(exits.isEmpty());
        // Checks only that each step event arrived, not the order they arrived in.
        assertTrue(events.containsAll(java.util.Arrays.asList(71, 7, 8, 50, 51, 9, 16, 38, 17, 69, 65, 57, 64, 73)));
        assertEquals("市場公告：今日正常交易。", IOUtility.readString(IOUtility.loadFile(activity, "MarketNote.txt")).trim());
        assertTrue(IOUtility.readString(IOUtility.loadFile(activity, "TreeContent")).contains("台指期"));
        // getTACO returns exactly the one address from the server config the flow read.
        assertArrayEquals(new String[]{"uat.gateway.example:8541"}, NetworkManager.getInstance().getTACO());

        // The downloads in the shapes their readers read: parameters, sound map, market types.
        CommonUtility.clearAll();
        // Reads back three of the downloads in the form their readers use: a config property, the
        // sound map and a category authority.
        assertEquals("1000", CommonUtility.getConfigProperties(activity).getProperty("PushInterval"));
        assertEquals("deal.mp3", CommonInfo.soundMap.get('成'));
        NetworkManager.getInstance().SEAuthorized(0, (byte) 2);
        assertEquals(2, TCCategoryQuoteRequest.getAuthorityByCateID(activity, "TAPL014"));
    }

    /** Each init step that can't reach MTF exits with the text that names it. */
    @Test
    public void initStepsExitWithTheTextOfTheirStep() throws Exception {
        Activity activity = ConnectTestSupport.initSdk(new CopyOnWriteArrayList<>());
        // Stops every server and waits until the MTF socket reports it is disconnected, so each
        // step below fails to connect.
        Servers.stopAll();
        assertTrue(ConnectTestSupport.await(() -> !NetworkManager.getInstance().getMtfSocket().isConnected(), ConnectTestSupport.DEADLINE));
        List<String> exits = new CopyOnWriteArrayList<>();
        LoginFlow flow = new LoginFlow(activity, new IFlowListener() {
            @Override
            public boolean event(Message message) {
                return false;
            }

            @Override
            public void onExit(String message) {
                // Strips the connection-failure suffix, so the assertion compares only the step's
                // own text.
                exits.add(message.replace("：TF無法建立連線", ""));
            }
        });
        // Runs the steps one after another on the same flow; each one is expected to exit once, in
        // this order.
        for (int step : new int[]{7, 8, 50, 51, 9, 17, 65}) {
            flow.handleStatus((byte) step);
        }
        assertEquals(java.util.Arrays.asList("取得參數清單失敗", "取得參數失敗", "取得警示條件失敗", "取得商品樹失敗",
                "取得檔案清單失敗", "取得語音對應檔或主機設定失敗", "取得報價格式失敗"), exits);
    }

    /** Without a network, step 2 exits with the host message before any server config is read. */
    @Test
    public void stepTwoWithoutNetworkExitsWithTheHostMessage() throws Exception {
        Activity activity = ConnectTestSupport.initSdk(new CopyOnWriteArrayList<>());
        // A null active network makes the device look offline, so step 2 exits once with the host
        // text and no other exit.
        Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<String> exits = new CopyOnWriteArrayList<>();
        new LoginFlow(activity, new IFlowListener() {
            @Override
            public boolean event(Message message) {
                return false;
            }

            @Override
            public void onExit(String message) {
                exits.add(message);
            }
        }).handleStatus((byte) 2);
        assertEquals(java.util.Arrays.asList("無法連線至主機"), exits);
    }

    /** Every tf address of the server location is kept, in reply order. */
    @Test
    public void serverConfigKeepsEveryTfAddressOfTheLocation() {
        // server_location "1" selects the tf entries whose sl is "1": c:3 (sl "2") is dropped, and
        // a:1 and b:2 are kept in reply order.
        assertArrayEquals(new String[]{"a:1", "b:2"}, DataUtil.parseServerConfig("{\"code\":\"00000\",\"server_location\":\"1\","
                + "\"tf\":[{\"sl\":\"1\",\"ip\":\"a:1\"},{\"sl\":\"2\",\"ip\":\"c:3\"},{\"sl\":\"1\",\"ip\":\"b:2\"}]}").messageMap.get("tf"));
    }
}
