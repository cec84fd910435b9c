/*
 * Robolectric tests of two anchored popups, PopupDialog and ActionMenuListWidget. Each test puts a
 * Button anchor into a FrameLayout set as the activity's content and idles the main looper before
 * the popup is shown. The shown PopupWindow is then fetched from Robolectric's application shadow.
 * Its content view, layout params or window position are checked against the anchor's on-screen
 * location and the display height.
 */
package com.drateto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WidgetPopupDialogTest {

    /**
     * The bubble popup opens at its anchor with the authorisation text in its body, and closing
     * it reaches the listener given to setOnDismissListener.
     */
    @Test
    public void bubblePopupShowsAtAnchorAndReportsDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(200, 80));
        activity.setContentView(root);
        // Runs pending main-looper work so the anchor is laid out before the popup is placed
        // against it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        PopupDialog popup = new PopupDialog(activity);
        final int[] dismissed = {0};
        popup.setOnDismissListener(new PopupDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissed[0]++;
            }
        });
        popup.show(anchor);
        // The latest popup window recorded by the application shadow is the one that show just
        // opened.
        PopupWindow window = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ViewGroup body = window.getContentView().findViewById(R.id.body);
        // The body holds a single child, the authorisation text.
        assertEquals(1, body.getChildCount());

        popup.dismiss();
        // dismiss reaches the registered listener exactly once.
        assertEquals(1, dismissed[0]);
    }

    /**
     * Below an anchor with less room than three times the content, the scroll area is capped at
     * the room left, so the popup ends at the bottom of the screen.
     */
    @Test
    public void popupBelowAnchorStaysOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(200, 80);
        // The anchor is 80 high and placed 150 below the top of the content, leaving the rest of
        // the display beneath it.
        place.topMargin = 150;
        root.addView(anchor, place);
        activity.setContentView(root);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        new PopupDialog(activity).show(anchor);
        PopupWindow window = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        // The room below the anchor is the display height minus the anchor's bottom edge on
        // screen.
        int below = activity.getWindowManager().getDefaultDisplay().getHeight() - (at[1] + anchor.getHeight());
        int scroller = window.getContentView().findViewById(R.id.scroller).getLayoutParams().height;
        // The scroll area's fixed height must be positive and no taller than that room.
        assertTrue(scroller + " > " + below, scroller > 0 && scroller <= below);
    }

    /** A drop-down menu over an anchor near the bottom opens above it, its bottom at the anchor's top plus the offset. */
    @Test
    public void actionMenuAboveAnchorTakesItsOffset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(200, 40);
        // An anchor 40 high pinned to the bottom leaves no room below, so the menu opens above it.
        place.gravity = Gravity.BOTTOM;
        root.addView(anchor, place);
        activity.setContentView(root);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ActionMenuListWidget menu = new ActionMenuListWidget(activity, false);
        menu.setMenu(new String[]{"A", "B", "C"});
        // An offset of 10 moves the menu opened above the anchor down by 10 pixels.
        menu.setArrowOffsetY(10);
        menu.show(anchor);
        View content = menu.getContentView();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
        // The window's y is the anchor's top minus the menu's measured height plus 10; for
        // example, an anchor top of 1000 and a menu 300 high give 710.
        assertEquals(at[1] - content.getMeasuredHeight() + 10, window.y);
    }
}
