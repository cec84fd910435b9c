package com.drateto.loginflow.flow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.loginflow.IFlowListener;
import com.drateto.network.ConnectTestSupport;
import com.drateto.network.NetworkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConnectInitFlowTest {

    @After
    public void tearDown() {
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

        assertTrue("events " + events + " exits " + exits, ConnectTestSupport.await(() -> events.contains(35), 20000));
        assertTrue(exits.isEmpty());
        assertTrue(events.containsAll(java.util.Arrays.asList(71, 7, 8, 50, 51, 9, 16, 38, 69, 65, 57, 64, 73)));
        assertEquals("市場公告：今日正常交易。", IOUtility.readString(IOUtility.loadFile(activity, "MarketNote.txt")).trim());
        assertEquals("1000", IOUtility.readString(IOUtility.loadFile(activity, "PushInterval")));
        assertTrue(IOUtility.readString(IOUtility.loadFile(activity, "TreeContent")).contains("台指期"));
        assertArrayEquals(new String[]{"uat.gateway.example:8541"}, NetworkManager.getInstance().getTACO());
    }
}
