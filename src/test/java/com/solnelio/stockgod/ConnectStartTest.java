/*
 * Starts the launcher activity against the replacement servers, grants the phone-state permission
 * and waits until its init log reports that the SDK registration was refused. It also checks that
 * the progress line was written before the failure line. ConnectTestSupport.shutdown runs after
 * each test.
 */
package com.solnelio.stockgod;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.drateto.network.ConnectTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import replacement.Servers;

/** The program's start against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
public class ConnectStartTest {

    /** Builds MainActivity with READ_PHONE_STATE granted, as the host does. */
    static MainActivity start() throws Exception {
        // The replacement servers are started before the activity is built, so they are already up
        // when its start sequence runs.
        Servers.startAll();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric shows no system permission dialog, so the permission is granted on the
        // shadow application and the result callback is then invoked by hand with request code 0.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        return activity;
    }

    static String log(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.init_log)).getText().toString();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    @Test
    public void startShowsProgressThenTheRefusedRegistration() throws Exception {
        MainActivity activity = start();

        // The boolean from await is asserted, so a log that never shows the failure within
        // DEADLINE fails the test instead of hanging it.
        assertTrue(ConnectTestSupport.await(() -> log(activity).contains("SDK初始化失敗"), ConnectTestSupport.DEADLINE));
        String log = log(activity);
        // The progress line and its newline must open the log, which shows that the failure text
        // is appended after it rather than replacing it.
        assertTrue(log, log.startsWith("註冊SDK中...\n"));
        assertTrue(log, log.contains("--------SDK初始化失敗(91003:未提供包版憑證，無法註冊SDK)--------"));
    }
}
