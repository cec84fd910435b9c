/*
 * Checks that a push message ends up as a line in the start screen's log, whether it arrives as a
 * Firebase RemoteMessage through MFFirebaseMesReceiveSDKService or as a GCM broadcast. setUp
 * starts MainActivity through ConnectStartTest, and tearDown shuts down the connections
 * ConnectTestSupport opened. Each test waits up to ConnectTestSupport.DEADLINE for the expected 推播
 * line, because delivery to the screen is not immediate.
 */
package com.solnelio.stockgod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.drateto.api.MFFirebaseMesReceiveSDKService;
import com.drateto.network.ConnectTestSupport;
import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A push message reaches the program's observer (the start screen) through either service. */
@RunWith(RobolectricTestRunner.class)
public class ConnectPushTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = ConnectStartTest.start();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    @Test
    public void firebaseMessageReachesTheProgram() throws Exception {
        // A message text plus a stock id must give a log line of the form 推播: text (stock).
        Bundle data = new Bundle();
        data.putString("msgid", "7");
        data.putString("message", "台積電到價");
        data.putString("stkid", "2330");
        Robolectric.buildService(MFFirebaseMesReceiveSDKService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));

        assertTrue(ConnectTestSupport.await(() -> ConnectStartTest.log(activity).contains("推播: 台積電到價 (2330)"), ConnectTestSupport.DEADLINE));
    }

    @Test
    public void firebaseMessageWithoutTextShowsItsStock() throws Exception {
        // With no message key, the line must show only the stock id in parentheses and never the
        // text null.
        Bundle data = new Bundle();
        data.putString("msgid", "9");
        data.putString("stkid", "0050");
        Robolectric.buildService(MFFirebaseMesReceiveSDKService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));

        assertTrue(ConnectTestSupport.await(() -> ConnectStartTest.log(activity).contains("推播: (0050)"), ConnectTestSupport.DEADLINE));
        assertFalse(ConnectStartTest.log(activity).contains("null"));
    }

    /** The framework's GCM intent goes to the receiver the manifest declares, which starts the app's service. */
    @Test
    public void gcmMessageReachesTheProgram() throws Exception {
        // Fails here if the manifest lacks the GCM declarations, before any broadcast is sent.
        GCMRegistrar.checkManifest(activity);
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The category is the app's package name, which the declared receiver's filter has to
        // match.
        intent.addCategory(activity.getPackageName());
        intent.putExtra("msgid", "8");
        intent.putExtra("message", "系統公告");
        activity.sendBroadcast(intent);
        // Runs the broadcast on the main looper, so the receiver has started the service before
        // the test looks it up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent started = Shadows.shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull("no service started for the GCM message", started);
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the test builds
        // GCMIntentService with that intent and calls handleIntent itself.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();

        assertTrue(ConnectTestSupport.await(() -> ConnectStartTest.log(activity).contains("推播: 系統公告"), ConnectTestSupport.DEADLINE));
    }
}
