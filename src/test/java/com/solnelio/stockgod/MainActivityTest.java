/*
 * Exercises the launcher activity under Robolectric on a fixed 360x640dp xxhdpi screen with native
 * graphics. A granted phone-state permission leads to an SDK init result in the log and switches
 * on storage encryption. Destroying the activity removes it as a push observer, and a denied
 * permission shows a dialog whose button finishes the activity. Each test builds its own activity
 * and answers the permission callback directly.
 */
package com.solnelio.stockgod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drateto.finance.sqlite.util.StorageInfo;
import com.drateto.network.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Used both as the permissions granted on the shadow application and as the permissions
     * argument of the callback.
     */
    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

    @Test
    public void startShowsTheInitResultInTheLog() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(PHONE_STATE);
        activity.onRequestPermissionsResult(0, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        TextView log = activity.findViewById(R.id.init_log);
        // Waits up to 30 seconds. Each pass advances the main looper by 100 ms and sleeps 50 ms of
        // real time, and the loop stops as soon as any SDK init text appears.
        long end = System.currentTimeMillis() + 30000;
        while (!log.getText().toString().contains("SDK初始化") && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        String text = log.getText().toString();
        assertTrue(text, text.startsWith("註冊SDK中..."));
        // Accepts any code, negative included, and any message, for example
        // "--------SDK初始化失敗(-1:x)--------". The (?s) flag lets the dots cross newlines, so the
        // line may sit anywhere in a multi-line log.
        assertTrue(text, text.matches("(?s).*--------SDK初始化失敗\\(-?\\d+:.+\\)--------.*"));
        assertTrue("storage encryption switched on by the SDK's setup", StorageInfo.getInstance().enableEncrypt);
        com.drateto.network.ConnectTestSupport.assertShown(activity, "start", log);
    }

    @Test
    public void destroyedStartScreenNoLongerObservesPushes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(PHONE_STATE);
        activity.onRequestPermissionsResult(0, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        NetworkManager nm = NetworkManager.getInstance();
        // The activity must be registered with the NetworkManager singleton right after the
        // permission result. Pausing, stopping and destroying it must unregister it, or the
        // singleton would keep a reference to the destroyed activity.
        assertTrue(nm.hasNotificationObserver(activity));
        controller.pause().stop().destroy();
        assertFalse(nm.hasNotificationObserver(activity));
    }

    @Test
    public void deniedPhoneStateShowsTheDialogAndClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onRequestPermissionsResult(0, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling runs any posted main-thread work, so isShowing and the dialog's views reflect the
        // settled state.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.permission_deny_message), message.getText().toString());
        assertEquals(activity.getString(R.string.permission_deny_confirm),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Clicking the positive button must finish the activity. The log stays empty because init
        // never started without the permission.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("", ((TextView) activity.findViewById(R.id.init_log)).getText().toString());
    }
}
