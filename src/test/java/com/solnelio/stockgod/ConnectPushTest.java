package com.solnelio.stockgod;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.drateto.api.MFFirebaseMesReceiveSDKService;
import com.drateto.network.ConnectTestSupport;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Bundle data = new Bundle();
        data.putString("msgid", "7");
        data.putString("message", "台積電到價");
        data.putString("stkid", "2330");
        Robolectric.buildService(MFFirebaseMesReceiveSDKService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));

        assertTrue(ConnectTestSupport.await(() -> ConnectStartTest.log(activity).contains("推播: 台積電到價 (2330)"), 5000));
    }

    @Test
    public void gcmMessageReachesTheProgram() throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("msgid", "8");
        intent.putExtra("message", "系統公告");
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();

        assertTrue(ConnectTestSupport.await(() -> ConnectStartTest.log(activity).contains("推播: 系統公告"), 5000));
    }
}
