package com.solnelio.stockgod;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import replacement.Servers;

/**
 * The program's host: Robolectric plays the device. Starts the replacement servers
 * (stubs/replacement), builds MainActivity, answers its READ_PHONE_STATE
 * request as a user would (-Dpermission=deny to refuse), runs the main looper for -Dseconds (default 20)
 * and prints what the init_log screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Servers.startAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        boolean grant = !"deny".equals(System.getProperty("permission"));
        if (grant) {
            Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 20);
        while (System.currentTimeMillis() < end && !activity.isFinishing()) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        TextView log = activity.findViewById(R.id.init_log);
        System.out.println("==== init_log ====");
        System.out.println(log.getText());
        System.out.println("==== finishing: " + activity.isFinishing() + " ====");
        Servers.stopAll();
    }
}
