/*
 * Checks the full financial-statement popups, the statement pages built directly on an activity,
 * and the event detail popup reached from the n24 page, all filled by the test servers. Statement
 * popups and pages fill asynchronously, so each wait idles the main looper before counting the
 * expandable list's rows with AfterFunctionPagesTest.rows. setUp creates one activity per test
 * after the session starts, and every popup and page in that test is opened on it. tearDown shuts
 * the session down.
 */
package com.drateto.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drateto.after.adjornal.AdJornalFragment;
import com.drateto.after.popup.StockPopups;
import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.STKItem;
import com.drateto.widget.DratetoViewPagerFinance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The full-statement popups and the event detail popup, filled from the RDX replacement. */
@RunWith(RobolectricTestRunner.class)
public class AfterPopupsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        ConnectTestSupport.tacoSession();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    @Test
    public void everyStatementPopupFillsItsTable() throws Exception {
        String[] keys = {"Stockinfo_financial_monthincome", "Stockinfo_financial_income_statement", "Stockinfo_financial_balance_sheet",
                "Stockinfo_financial_cashflow_sheet", "Stockinfo_financial_profitablity", "Stockinfo_financial_solvency",
                "Stockinfo_financial_management_capacity"};
        // Each key is opened, waited on and closed in turn, so only one statement popup is showing
        // at a time.
        for (String key : keys) {
            PopupWindow window = StockPopups.showFinancialPopup(activity, "2330", key);
            View content = window.getContentView();
            assertTrue(key, ConnectTestSupport.await(() -> {
                ShadowLooper.idleMainLooper();
                return AfterFunctionPagesTest.rows(content.findViewById(R.id.expanablelistview)) > 0;
            }, 8000));
            // Clicking BtnRight must dismiss the window before the next key is opened.
            content.findViewById(R.id.BtnRight).performClick();
            assertFalse(key, window.isShowing());
        }
    }

    /** A statement page filled from the replacement: its header has one cell per period of the first fill. */
    private StockinfoFinancialView filled(StockinfoFinancialView page) throws Exception {
        // refresh starts the request. The wait then idles the main looper until at least one row
        // exists, and fails with the page's class name otherwise.
        page.refresh();
        assertTrue(page.getClass().getSimpleName(), ConnectTestSupport.await(() -> {
            ShadowLooper.idleMainLooper();
            return AfterFunctionPagesTest.rows(page.getView().findViewById(R.id.expanablelistview)) > 0;
        }, 8000));
        return page;
    }

    @Test
    public void aLaterResponseWithMoreOrFewerPeriodsGivesTheHeaderOneCellPerPeriod() throws Exception {
        StockinfoFinancialView[] pages = {new IncomeStatementPage(activity, "2330"), new BalanceSheetView(activity, "2330"),
                new CashFlowSheetView(activity, "2330"), new ProfitabilityPage(activity, "2330"), new SolvencyPage(activity, "2330"),
                new ManagementCapacityPage(activity, "2330")};
        for (StockinfoFinancialView page : pages) {
            // The first fill gives the period count. The page is then refilled with one more
            // period and then one fewer, for example 8, then 9, then 7, so the header must grow
            // and then shrink with no leftover cells.
            int periods = filled(page).rowKeys.length;
            for (int count : new int[]{periods + 1, periods - 1}) {
                // Each item carries only a distinct yq label, and position i gets the label ending
                // in i.
                com.drateto.variable.object.nativeafter.FinancialItem[] items = new com.drateto.variable.object.nativeafter.FinancialItem[count];
                for (int i = 0; i < count; i++) {
                    items[i] = new com.drateto.variable.object.nativeafter.FinancialItem();
                    items[i].yq = "2024Q" + i;
                }
                page.fillColumns(items);
                assertEquals(page.getClass().getSimpleName(), count, page.dataLayout.getChildCount());
                // The last cell's tag matching the last label shows that header cells follow the
                // order of the items.
                assertEquals("2024Q" + (count - 1), page.dataLayout.getChildAt(count - 1).getTag());
            }
        }
    }

    @Test
    public void aDragStopsAtTheFirstPeriodAndARowBuiltAfterItTakesTheHeadersOffset() throws Exception {
        StockinfoFinancialView page = filled(new ProfitabilityPage(activity, "2330"));
        android.widget.ExpandableListView list = page.getView().findViewById(R.id.expanablelistview);
        // x starts three columns in, leaving room to drag both ways. slop is the distance a finger
        // must move before a gesture counts as a drag.
        int x = page.columnWidth * 3, half = page.columnWidth / 2, slop = android.view.ViewConfiguration.get(activity).getScaledTouchSlop();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        // past the slop, then a further half column left: the table moves half a column
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x - slop - 1, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, x - slop - 1 - half, 10, 0));
        // The header's horizontal scroll is the table offset after the drag.
        int offset = page.dataLayout.getScrollX();
        assertTrue(offset > 0);
        // A group row built only after the drag must start at the header's offset, not at zero, so
        // new rows line up with the header.
        View row = page.adapter.getGroupView(0, true, null, list);
        assertEquals(offset, row.findViewById(R.id.right_data).getScrollX());
        // a column right from there: the table stops at the first period
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_MOVE, x - slop - 1 - half + page.columnWidth, 10, 0));
        // If the drag counts from the point past the slop, the offset was half a column, and a
        // full column back would give minus half. For 100-pixel columns, 50 - 100 = -50, which is
        // clamped to 0.
        assertEquals(0, page.dataLayout.getScrollX());
    }

    @Test
    public void tappingADatedEventOpensItsDetails() throws Exception {
        // Opens the container directly on the shared activity with function id n24, then waits up
        // to 5000 ms for the pager's current page.
        STKItem stk = new STKItem();
        stk.code = "2330";
        stk.type = "01";
        Bundle arguments = new Bundle();
        arguments.putParcelable("sktItem", stk);
        arguments.putString("stkID", "2330");
        arguments.putString("functionID", "n24");
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BaseStockInfoContentFullScreen.class, arguments, "after").commitNow();
        BaseStockInfoContentFullScreen container = (BaseStockInfoContentFullScreen) activity.getSupportFragmentManager().findFragmentByTag("after");
        DratetoViewPagerFinance pager = container.getView().findViewById(R.id.viewpager);
        assertTrue(ConnectTestSupport.await(() -> container.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem()) != null, 5000));
        Fragment page = container.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem());
        // n24 must show the event journal fragment, and its list is awaited until three events are
        // in.
        assertTrue(page instanceof AdJornalFragment);
        ListView list = page.getView().findViewById(R.id.adjornal_listview);
        assertTrue(ConnectTestSupport.await(() -> {
            ShadowLooper.idleMainLooper();
            return list.getAdapter() != null && list.getAdapter().getCount() == 3;
        }, 8000));
        // Row 0 is the newest event; its title and date text are checked.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("董事會決議", ((TextView) newest.findViewById(R.id.text_jornal_title)).getText().toString());
        assertEquals("2024/11/12", ((TextView) newest.findViewById(R.id.text_jornal_value)).getText().toString());
        // Clicking the row opens the detail popup, found as the application's latest popup window.
        // It must repeat the row's title and list three entries.
        newest.performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        View detail = popup.getContentView();
        assertEquals("董事會決議", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals(3, ((ListView) detail.findViewById(R.id.jornal_list)).getAdapter().getCount());
        // Clicking img_close must dismiss the popup.
        detail.findViewById(R.id.img_close).performClick();
        assertFalse(popup.isShowing());
    }
}
