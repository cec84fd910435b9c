/*
 * Tests the SDK's periodic token check after a full init against the test servers, firing the
 * timer handler at once instead of waiting for the hour. Init results and token-invalidation
 * callbacks go into thread-safe lists, since they may arrive off the test thread, and the test
 * waits on the invalidation list.
 */
package com.drateto.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateto.network.ConnectTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConnectTokenCheckTest {

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    /** The hourly check: a new server date re-runs registration; three refusals end the token. */
    @Test
    public void threeRefusedReRegistrationsInvalidateTheToken() throws Exception {
        List<String> results = new CopyOnWriteArrayList<>();
        // initSdk records each init result into results.
        ConnectTestSupport.initSdk(results);
        // the server list of the init flow, which the hourly check runs behind
        ConnectTestSupport.applyServerConfig();
        List<String> invalidated = new CopyOnWriteArrayList<>();
        DratetoFinance sdk = DratetoFinance.getInstance();
        sdk.addConnectListener(new IConnectListener() {
            @Override
            public void onConnectChanged(int status) {
            }

            @Override
            public void onTokenInvalidate(String code, String message) {
                invalidated.add(code + ":" + message);
            }
        });

        // An empty message 0 on timerHandler runs one check immediately.
        sdk.timerHandler.sendEmptyMessage(0);

        assertTrue(ConnectTestSupport.await(() -> !invalidated.isEmpty(), ConnectTestSupport.DEADLINE));
        // The invalidation must carry the same code and message as the first init result, and the
        // check must add no new init result.
        assertEquals(results.get(0), invalidated.get(0));
        assertEquals(1, results.size());
    }
}
