/*
 * Robolectric tests of the self-selected group screens reached from the bottom navigation. setUp
 * prepares a session, starts the activity, selects the tab at index 2 and waits until
 * FinanceListFragment is the top fragment. Each test then acts through that list and checks two
 * copies of a group: the local one in the activity's SelfSelectedGroupViewModel, and the JSON copy
 * that UnityPlayer holds. The tests remove a stock through the remove dialog, reorder and drop
 * rows in the modification editor, and step through the groups with the next and previous buttons.
 */
package com.solnelio.stockgod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.STKItem;
import com.google.android.material.tabs.TabLayout;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Self-selected groups from the optional tab: remove, and modify with drag and swipe; Unity's copy follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellSelfGroupTest {

    private MainUnityActivity activity;
    private FinanceListFragment list;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.session();
        activity = ShellTestSupport.start();
        TabLayout tabs = activity.findViewById(R.id.buttomNavigationTab);
        // Switching tabs does not place the fragment at once, so the next line polls until the
        // list is on top before it is cast.
        tabs.selectTab(tabs.getTabAt(2));
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof FinanceListFragment);
        list = (FinanceListFragment) ShellTestSupport.top(activity);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failing ones included, so the connection support is
        // shut down between tests.
        ConnectTestSupport.shutdown();
    }

    /**
     * The list's click handlers get an item that carries only a stock code.
     */
    private static STKItem stock(String code) {
        STKItem item = new STKItem();
        item.code = code;
        return item;
    }

    private static String unityGroup(String id) {
        // Strips brackets and double quotes from the group's JSON array, so ["2330","2317"]
        // becomes 2330,2317 and compares with a plain string. The group must exist, because
        // optJSONArray returns null for a missing key.
        return UnityPlayer.selfSelectedGroups().optJSONArray(id).toString().replaceAll("[\\[\\]\"]", "");
    }

    @Test
    public void removingAStockFromTheGroupUpdatesTheListAndUnity() throws Exception {
        // A click outside the deal column of a self-selected list asks to remove the stock.
        list.onItemClick(stock("2330"), "NAME");
        // "NAME" is not the deal column, so the click opens the remove dialog rather than
        // something else.
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof RemoveFromSelfSelectedStockFragment);
        ConnectTestSupport.assertShown(activity, "remove-from-group", ShellTestSupport.texts(ShellTestSupport.top(activity).getView()));
        ShellTestSupport.top(activity).getView().findViewById(R.id.btn_remove).performClick();

        ShellTestSupport.await(() -> ShellTestSupport.top(activity) == list);
        SelfSelectedGroupViewModel groups = activity.GetSelfSelectedGroupViewModel();
        // Group 1 starts as 2330 and 2317; removing 2330 leaves only 2317.
        assertEquals(Arrays.asList("2317"), groups.GetGroupLocal("1"));
        // Unity's copy is updated after the local one, so it is polled rather than asserted.
        ShellTestSupport.await(() -> "2317".equals(unityGroup("1")));

        // Removing it again changes nothing.
        groups.ChangeSelfSelectedGroup("1", false, "2330");
        // Removing a code that is already gone leaves the group as it was.
        assertEquals(Arrays.asList("2317"), groups.GetGroupLocal("1"));
    }

    @Test
    public void dragAndSwipeReorderAndDropAndUnityGetsTheWholeGroup() throws Exception {
        list.onItemLongClick(stock("2330"));
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof SelfGroupModificationFragment);
        SelfGroupModificationFragment edit = (SelfGroupModificationFragment) ShellTestSupport.top(activity);
        ShellTestSupport.await(() -> {
            RecyclerView rv = edit.getView().findViewById(R.id.Recyclerview);
            // Waits for both the adapter and the rows in their stored order, so the moves below
            // start from a known order.
            return rv.getAdapter() != null && ShellTestSupport.rows(rv).equals(Arrays.asList("台積電", "鴻海"));
        });
        RecyclerView rv = edit.getView().findViewById(R.id.Recyclerview);
        ConnectTestSupport.assertShown(activity, "group-modification", edit.getView().findViewById(R.id.title), edit.getView().findViewById(R.id.cancel_btn));
        ShellTestSupport.assertRowsShown(activity, "group-modification", rv);
        // With no animator, moved and removed rows settle at once, so rows() can read them right
        // after each call.
        rv.setItemAnimator(null);
        CustomItemTouchCallback touch = new CustomItemTouchCallback((com.IItemTouchAdapter) rv.getAdapter());

        // Moving position 0 onto position 1 swaps the two rows, so [台積電, 鴻海] becomes [鴻海, 台積電].
        touch.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        assertEquals(Arrays.asList("鴻海", "台積電"), ShellTestSupport.rows(rv));
        // Swiping position 0 drops 鴻海 and leaves only 台積電.
        touch.onSwiped(rv.findViewHolderForAdapterPosition(0), 0);
        assertEquals(Arrays.asList("台積電"), ShellTestSupport.rows(rv));
        // Unity keeps its copy until the editor is closed.
        assertEquals("2330,2317", unityGroup("1"));

        // Closing the editor hands the edited group on: locally it becomes [2330], and Unity gets
        // the whole group in a message marked refresh.
        edit.getView().findViewById(R.id.cancel_btn).performClick();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) == list);
        assertEquals(Arrays.asList("2330"), activity.GetSelfSelectedGroupViewModel().GetGroupLocal("1"));
        ShellTestSupport.await(() -> "2330".equals(unityGroup("1")));
        assertTrue(ShellTestSupport.unityMessages("OnDratetoChangeSelfSelectedGroup").get(0).contains("\"refresh\""));
    }

    @Test
    public void nextAndPreviousStepThroughTheFiveGroupsWithoutWrapping() throws Exception {
        // The first group's list at a phone's size: its title, a row's name and the price column's title.
        ShellTestSupport.await(() -> list.getView().findViewById(R.id.text_name) != null);
        ConnectTestSupport.assertShown(activity, "self-group-list", list.getView().findViewById(R.id.title),
                list.getView().findViewById(R.id.text_name), list.getView().findViewWithTag("DEAL"));
        SelfSelectedGroupViewModel groups = activity.GetSelfSelectedGroupViewModel();
        list.getView().findViewById(R.id.exp_prev_btn).performClick();
        // The condition is true at its first check, so this wait ends at once.
        ShellTestSupport.await(() -> true);
        // At group 1, previous does not wrap to group 5.
        assertEquals("1", groups.groupID);
        for (int i = 2; i <= 5; i++) {
            list.getView().findViewById(R.id.exp_next_btn).performClick();
            // A new variable is made on each pass because the changing loop variable cannot be
            // captured by the lambda.
            String id = "" + i;
            ShellTestSupport.await(() -> id.equals(groups.groupID));
        }
        list.getView().findViewById(R.id.exp_next_btn).performClick();
        // The condition is never true, so this waits the full 300 and gives a wrapping step time
        // to happen before the check that it did not.
        ConnectTestSupport.await(() -> false, 300);
        assertEquals("5", groups.groupID);
        assertEquals("自選五", ((android.widget.TextView) list.getView().findViewById(R.id.title)).getText().toString());
    }
}
