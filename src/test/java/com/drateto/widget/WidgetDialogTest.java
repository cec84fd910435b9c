/*
 * Robolectric tests for the app's dialogs. Each test creates a dialog through DialogUtility or the
 * expandable dialog's Builder, shows it, looks up views by resource id, and simulates clicks. It
 * then checks the listeners that ran, the texts, and which parts are visible or gone. The sync
 * button's listener is a static field shared by every dialog. That test therefore assigns it and
 * restores null in a finally block, so no later test inherits it.
 */
package com.drateto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.widget.utility.DialogUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** DialogUtility's two-button dialog shows title and message; each button runs its own listener. */
    @Test
    public void twoButtonDialogRunsTheClickedButtonsListener() {
        final List<Integer> clicks = new ArrayList<>();
        // One listener serves both buttons. Only its which argument tells them apart, and the list
        // keeps the clicks in order.
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        };
        DratetoDialog dialog = DialogUtility.showTwoButtonAlertDialog(activity, 0, "Title", "Sell 2330?", "OK", l, "No", l);
        dialog.show();
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.drateto_dialog_title)).getText().toString());
        TextView message = dialog.findViewById(R.id.drateto_dialog_context_message);
        assertEquals("Sell 2330?", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        // Cancel is clicked before confirm, so index 0 must hold BUTTON_NEGATIVE and index 1
        // BUTTON_POSITIVE.
        dialog.findViewById(R.id.dialog_button_cancel).performClick();
        dialog.findViewById(R.id.dialog_button_confirm).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(0));
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(1));
        // With two buttons in use, the centre button stays gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_button_center).getVisibility());
    }

    /** A menu dialog lists its items and reports the picked position. */
    @Test
    public void menuDialogReportsThePickedItem() {
        final int[] picked = {-1};
        DratetoDialog dialog = DialogUtility.showMenuAlertDialog(activity, new String[]{"Price", "Volume", "Time"}, "Sort", true,
                new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        picked[0] = position;
                    }
                });
        dialog.show();
        LinearLayout content = dialog.findViewById(R.id.drateto_dialog_context);
        ExpandableListView list = null;
        // The list is found by type among the content's children, not by id. If several matched,
        // the last one would be kept.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ExpandableListView) {
                list = (ExpandableListView) content.getChildAt(i);
            }
        }
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // Measuring and laying out the list makes it create its rows, and idling the looper runs
        // any layout work still pending. Only after that does getChildAt(1) return the second row,
        // whose position 1 is what the listener must report.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1, picked[0]);
    }

    /** Builder with a sync button: the button runs the shared sync listener; no title hides the title bar. */
    @Test
    public void expandableDialogWithoutTitleHidesTitleBarAndRunsSync() {
        final boolean[] synced = {false};
        // The static listener is set before the dialog is built, so the dialog's sync button sees
        // it.
        DratetoExpandableListViewDialog.mSyncButtononClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synced[0] = true;
            }
        };
        try {
            DratetoExpandableListViewDialog.Builder builder = new DratetoExpandableListViewDialog.Builder(activity);
            // setTitle is never called, which is why the title layout is expected to be GONE.
            builder.setMessage("m").setShowSyncBTN(true).setCancelable(false);
            DratetoDialog dialog = (DratetoDialog) builder.create();
            dialog.show();
            assertEquals(View.GONE, dialog.findViewById(R.id.drateto_dialog_layout_title).getVisibility());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.sync_button_layout).getVisibility());
            dialog.findViewById(R.id.sync_button).performClick();
            assertTrue(synced[0]);
            // setCancelable(false) also leaves the dialog not cancelable on a touch outside it, as
            // checked through the shadow.
            assertFalse(Shadows.shadowOf(dialog).isCancelableOnTouchOutside());
        } finally {
            DratetoExpandableListViewDialog.mSyncButtononClickListener = null;
        }
    }
}
