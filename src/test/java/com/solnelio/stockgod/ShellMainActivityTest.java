/*
 * Checks MainActivity's options menu and key handling directly, without going through the
 * permission flow. The settings item exists and is handled, the first Back only shows a toast, and
 * a second Back requests process exit with status 0. The exit is observed by installing a
 * SecurityManager whose checkExit throws, and the previous manager is restored afterwards.
 */
package com.solnelio.stockgod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start screen's options menu and its Back handling (a second Back within 2 s ends the process). */
@RunWith(RobolectricTestRunner.class)
public class ShellMainActivityTest {

    @Test
    public void optionsMenuOffersSettingsAndTheFirstBackOnlyWarns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A PopupMenu anchored on the log view supplies a real Menu to inflate into, because the
        // test calls onCreateOptionsMenu itself.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.init_log)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        MenuItem settings = menu.findItem(R.id.action_settings);
        assertEquals(activity.getString(R.string.action_settings), settings.getTitle().toString());
        assertTrue(activity.onOptionsItemSelected(settings));

        // The first Back is consumed (true) but only shows the warning toast, and the activity
        // keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次離開", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Other keys go to the activity's default handling.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void aSecondBackWithinTwoSecondsEndsTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // This first press opens the two-second window, and the second press below falls inside it
        // because both run back to back.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        SecurityManager before = System.getSecurityManager();
        // The process end is caught here instead of ending the test run.
        System.setSecurityManager(new SecurityManager() {
            // Both permission checks allow everything, so the only refusal this manager raises is
            // for exit, and restoring the previous manager is not blocked.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkPermission(java.security.Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit before the JVM ends and carries the requested
                // status in the message, for example "exit 0".
                throw new SecurityException("exit " + status);
            }
        });
        String ended = null;
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException e) {
            ended = e.getMessage();
        } finally {
            // Restored in finally so that later tests run without the exit trap, whether or not
            // exit was requested.
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", ended);
        // Because the exit was cut short by the exception, a finishing activity shows that finish
        // was called before the exit was requested.
        assertTrue(activity.isFinishing());
    }
}
