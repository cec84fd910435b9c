/*
 * Mounts the option T-board fragment for a category in a Robolectric FragmentActivity after a
 * session login, and checks what it reports and shows. A listener records month lists, clicked
 * items and callback messages. ConnectTestSupport.await polls those lists until a condition holds
 * or the deadline passes. One test picks a month, clicks a put cell and waits for a pushed deal.
 * Another calls the private findBalancePrice by reflection on a bare fragment, and a third feeds
 * an unknown category. The session opened in setUp is shut down after each test.
 */
package com.drateto.toption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.STKItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The option T-board of TXO against the replacement's PJopt chain and push after a member's login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionTBoardTest {

    private FragmentActivity host;
    /**
     * CopyOnWriteArrayList lets the awaited lambdas read these lists while callbacks may be adding
     * to them.
     */
    private final List<String[]> months = new CopyOnWriteArrayList<>();
    private final List<STKItem> clicked = new CopyOnWriteArrayList<>();
    private final List<String> callbacks = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        ConnectTestSupport.loginSession();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    /**
     * The listener is attached before commitNow, so callbacks fired while the fragment starts are
     * recorded; commitNow attaches synchronously, so getView() works on return.
     */
    private BaseOptionT show(String catId) {
        Bundle args = new Bundle();
        args.putString("CAT_ID", catId);
        BaseOptionT board = new BaseOptionT();
        board.setArguments(args);
        board.setEventListener(new BaseOptionT.IeventListener() {
            @Override
            public void onCallBackEvent(String message) {
                // String.valueOf turns a null message into the text "null", which the
                // unknown-category test relies on.
                callbacks.add(String.valueOf(message));
            }

            @Override
            public void onItemClick(STKItem item) {
                clicked.add(item);
            }

            @Override
            public void onMonthsChange(String catID, String[] value) {
                months.add(value);
            }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, board).commitNow();
        return board;
    }

    private static ExpandableListView list(BaseOptionT board) {
        return board.getView().findViewById(R.id.option_t_frame_expanablelistview);
    }

    /** The shown row whose call side carries callCode, or null. */
    private static View row(BaseOptionT board, String callCode) {
        // Scans only the list's current children, the rows laid out now, and returns the whole row
        // rather than the tagged cell.
        ExpandableListView list = list(board);
        for (int i = 0; i < list.getChildCount(); i++) {
            View call = list.getChildAt(i).findViewWithTag(callCode);
            if (call != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void monthChoiceRowsPushAndRowClick() throws Exception {
        BaseOptionT board = show("04TXO");
        // Waits for a month list, an adapter with three groups and a laid-out row whose call cell
        // is TXO22800A5; this wait uses 15000 instead of the default deadline.
        assertTrue(ConnectTestSupport.await(() -> !months.isEmpty() && list(board).getAdapter() != null
                && list(board).getExpandableListAdapter().getGroupCount() == 3 && row(board, "TXO22800A5") != null, 15000));
        assertArrayEquals(new String[]{"202501月", "202502月"}, months.get(0));
        View first = row(board, "TXO22800A5");
        // The same row carries the put cell TXO22800M5 beside the call.
        assertTrue(first.findViewWithTag("TXO22800M5") != null);

        // Picks the second reported month; the rows are rebuilt for it, so the test waits for a
        // new call code to appear.
        board.setlectMonth(months.get(0)[1]);
        assertTrue(ConnectTestSupport.await(() -> row(board, "TXO22900B5") != null, ConnectTestSupport.DEADLINE));
        View second = row(board, "TXO22900B5");
        assertTrue(second.findViewWithTag("TXO22900N5") != null);
        assertEquals("22900", ((TextView) second.findViewById(R.id.list_item_option_t_middle_column_data)).getText().toString());

        second.findViewWithTag("TXO22900N5").performClick();
        assertEquals(1, clicked.size());
        STKItem put = clicked.get(0);
        assertEquals("TXO22900N5", put.code);
        String deal = put.deal;
        // The clicked STKItem is updated in place: the test waits until a push changes its deal
        // from the value seen at click time.
        assertTrue(ConnectTestSupport.await(() -> put.deal != null && !put.deal.equals(deal), ConnectTestSupport.DEADLINE));
        View shown = row(board, "TXO22900B5"), root = board.getView();
        // Hands the headline price, the change and three cells of the shown row to assertShown
        // under the name option-t-board.
        ConnectTestSupport.assertShown(host, "option-t-board", root.findViewById(R.id.option_t_frame_title_price_val),
                root.findViewById(R.id.option_t_frame_up_dn_price_val), shown.findViewWithTag("TXO22900B5"), shown.findViewById(R.id.list_item_option_t_middle_column_data), shown.findViewWithTag("TXO22900N5"));
    }

    @Test
    public void theAtTheMoneyRowFollowsTheUnderlyingAboveEveryStrikeAndWithoutTrades() {
        // The fragment is never attached; its fields are set by reflection, so findBalancePrice
        // runs on chosen data only.
        BaseOptionT board = new BaseOptionT();
        com.drateto.variable.object.OptionData data = new com.drateto.variable.object.OptionData();
        STKItem target = new STKItem();
        target.deal = "23100";
        target.yClose = "22950";
        data.setTarget(target);
        ReflectionHelpers.setField(board, "optionData", data);
        ReflectionHelpers.setField(board, "exercisePrices", new String[]{"22800", "22900", "23000"});
        // Deal 23100 lies above every strike (22800, 22900, 23000), so the at-the-money index is
        // the last one, 2.
        ReflectionHelpers.callInstanceMethod(board, "findBalancePrice");
        assertEquals(2, (int) ReflectionHelpers.getField(board, "balancePriceIndex"));
        // no trade and no previous close yet: both are "-"
        target.deal = "-";
        target.yClose = "-";
        ReflectionHelpers.callInstanceMethod(board, "findBalancePrice");
        // With both values "-" the index falls back to 0, the first strike.
        assertEquals(0, (int) ReflectionHelpers.getField(board, "balancePriceIndex"));
    }

    @Test
    public void anUnknownCategoryGivesTheListenerTheReplyAndNoMonthsOrRows() throws Exception {
        BaseOptionT board = show("04XXX");
        // The reply arrives (""), then, as it holds no chain, its message (none here) follows.
        assertTrue(ConnectTestSupport.await(() -> callbacks.size() >= 2, ConnectTestSupport.DEADLINE));
        // The null message appears as "null" because the listener records it through
        // String.valueOf.
        assertEquals(java.util.Arrays.asList("", "null"), callbacks);
        assertTrue(months.isEmpty());
        // Either no adapter was set or it has no groups.
        assertTrue(list(board).getExpandableListAdapter() == null || list(board).getExpandableListAdapter().getGroupCount() == 0);
    }
}
