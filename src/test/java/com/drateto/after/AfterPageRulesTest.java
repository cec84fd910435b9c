/*
 * Drives the after-market full-screen container in Robolectric for several function ids and checks
 * how each page reacts to clicks: the quarter columns, the chart/table tabs, the period and
 * subject popups, rounding, the year picker and the list-only layout. Each test opens a fresh
 * activity through open, which waits for the pager's current page to have a view and returns that
 * view. The tests then click widgets and poll with until, which drains the main looper on every
 * check so that posted UI work and server replies get applied. setUp starts the test session
 * before any page opens, and tearDown shuts it down after each test.
 */
package com.drateto.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.STKItem;
import com.drateto.widget.DratetoViewPagerFinance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The rules of the after-market pages: the quarter picker, the chart/list switch and the period choice. */
@RunWith(RobolectricTestRunner.class)
public class AfterPageRulesTest {

    /**
     * Set by each open call; it holds the latest container, whose child fragment manager is
     * searched for the pager's pages.
     */
    private BaseStockInfoContentFullScreen container;

    @Before
    public void setUp() throws Exception {
        ConnectTestSupport.tacoSession();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    /**
     * Adds the container with a stock item and the function id as arguments, then waits until the
     * pager's current page has a view. The page is found by the tag FragmentPagerAdapter gives its
     * items, built from the pager id and the item position. The lookup is repeated after the wait
     * because the page may only be attached by then. If no page appears before the deadline, the
     * test fails.
     */
    private View open(String functionId) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        STKItem stk = new STKItem();
        stk.code = "2330";
        stk.type = "01";
        stk.marketType = "01";
        Bundle arguments = new Bundle();
        arguments.putParcelable("sktItem", stk);
        arguments.putString("stkID", "2330");
        arguments.putString("functionID", functionId);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BaseStockInfoContentFullScreen.class, arguments, "after").commitNow();
        container = (BaseStockInfoContentFullScreen) activity.getSupportFragmentManager().findFragmentByTag("after");
        DratetoViewPagerFinance pager = container.getView().findViewById(R.id.viewpager);
        assertTrue(ConnectTestSupport.await(() -> {
            Fragment page = container.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem());
            return page != null && page.getView() != null;
        }, ConnectTestSupport.DEADLINE));
        return container.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem()).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Polls the condition for up to 8000 ms and idles the main looper before each check, so
     * callbacks posted by clicks or replies run first. Returns whether the condition held in time.
     */
    private static boolean until(java.util.function.BooleanSupplier condition) throws Exception {
        return ConnectTestSupport.await(() -> {
            ShadowLooper.idleMainLooper();
            return condition.getAsBoolean();
        }, 8000);
    }

    /**
     * Returns the list inside the popup the application showed most recently, after asserting that
     * it is open. Callers click rows of whatever menu the last click opened.
     */
    private static ListView popupList() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return ConnectTestSupport.findView(popup.getContentView(), ListView.class);
    }

    @Test
    public void pickingAQuarterShownInTheOtherColumnSwapsTheColumns() throws Exception {
        // After the the_year tab is clicked, item_q1 and item_q2 are expected to show two adjacent
        // quarters, with the later one in the first column.
        View page = open("n18");
        page.findViewById(R.id.the_year).performClick();
        // The message carries both header texts, so a timeout reports what was actually displayed.
        assertTrue(text(page, R.id.item_q1) + "/" + text(page, R.id.item_q2), until(() -> "2024Q4".equals(text(page, R.id.item_q1)) && "2024Q3".equals(text(page, R.id.item_q2))));
        page.findViewById(R.id.item_q1).performClick();
        ListView quarters = popupList();
        // The quarter menu offers four choices.
        assertEquals(4, quarters.getAdapter().getCount());
        // Picks position 1, which is the quarter already shown in the second column. Rather than
        // showing the same quarter twice, the page is expected to swap the two labels.
        quarters.performItemClick(null, 1, 1);
        assertTrue(until(() -> "2024Q3".equals(text(page, R.id.item_q1)) && "2024Q4".equals(text(page, R.id.item_q2))));
    }

    @Test
    public void theTabsSwitchBetweenTheChartAndTheTable() throws Exception {
        // n18 starts on the four-quarter table: once rows arrive, the list is hidden and the
        // season title row is visible.
        View page = open("n18");
        View list = page.findViewById(R.id.list_item);
        View seasons = page.findViewById(R.id.four_season_title_layout);
        ListView seasonRows = page.findViewById(R.id.basedata_listview);
        // Waits for the season rows first, so the visibility checks read the settled layout and
        // not the state before the first reply.
        assertTrue(until(() -> seasonRows.getAdapter() != null && seasonRows.getAdapter().getCount() > 0));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, seasons.getVisibility());
        // the_year switches to the list layout and the_income switches back; each switch is polled
        // for rather than read at once.
        page.findViewById(R.id.the_year).performClick();
        assertTrue(until(() -> list.getVisibility() == View.VISIBLE && seasons.getVisibility() == View.GONE));
        page.findViewById(R.id.the_income).performClick();
        assertTrue(until(() -> list.getVisibility() == View.GONE && seasons.getVisibility() == View.VISIBLE));
    }

    @Test
    public void choosingAnotherPeriodReslicesTheBrokerRanking() throws Exception {
        // n13 loads a ranking of two rows. The assertion message carries the row count, or -1
        // while no adapter is set.
        View page = open("n13");
        ListView list = page.findViewById(R.id.basedata_listview);
        assertTrue(String.valueOf(list.getAdapter() == null ? -1 : list.getAdapter().getCount()), until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Row 0 is built straight from the adapter. One of its three columns must hold 80,
        // whichever column carries it.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("元大", text(first, R.id.item_subject));
        assertTrue(text(first, R.id.item_q1) + text(first, R.id.item_q2) + text(first, R.id.item_q3), (text(first, R.id.item_q1) + "|" + text(first, R.id.item_q2) + "|" + text(first, R.id.item_q3)).contains("80"));
        // The period spinner opens a popup of periods. The click goes to the text view inside row
        // 1, not through performItemClick.
        page.findViewById(R.id.spinner_item_text).performClick();
        ListView days = popupList();
        TextView fiveDays = ConnectTestSupport.findView(days.getAdapter().getView(1, null, days), TextView.class);
        fiveDays.performClick();
        ShadowLooper.idleMainLooper();
        // now is used only in the failure message, to record the first row as it was right after
        // the click.
        View now = list.getAdapter().getView(0, null, list);
        // Polls until the first row carries the recomputed value 270 in some column.
        assertTrue(fiveDays.getText() + ":" + text(now, R.id.item_subject) + "|" + text(now, R.id.item_q3), until(() -> {
            View row = list.getAdapter().getView(0, null, list);
            return (text(row, R.id.item_q1) + "|" + text(row, R.id.item_q2) + "|" + text(row, R.id.item_q3)).contains("270");
        }));
    }

    @Test
    public void thePercentSubjectShowsTheBalanceSheetAsShareOfTotalAssets() throws Exception {
        // With n17 and the the_year tab, the test waits for more than one row and for a first row
        // that can be built.
        View page = open("n17");
        page.findViewById(R.id.the_year).performClick();
        ListView rows = page.findViewById(R.id.basedata_listview);
        assertTrue(until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1
                && AfterFunctionPagesTest.firstRow(rows) != null));
        // Row 1 is the row that later reads 100.00, so it is the base of the percentages; its
        // first column reads 6682000 once the thousands separators are removed.
        View total = rows.getAdapter().getView(1, null, rows);
        assertTrue(text(total, R.id.item_subject) + text(total, R.id.item_q1), text(total, R.id.item_q1).replace(",", "").contains("6682000"));
        page.findViewById(R.id.item_subject).performClick();
        ListView subjects = popupList();
        // Choosing subject position 1 shows values as a share of that total, so the total row
        // itself becomes 6682000 / 6682000 = 100.00.
        ConnectTestSupport.findView(subjects.getAdapter().getView(1, null, subjects), TextView.class).performClick();
        assertTrue(until(() -> text(rows.getAdapter().getView(1, null, rows), R.id.item_q1).startsWith("100.00")));
    }

    @Test
    public void aQuickSwitchBackToTheBuySideKeepsShowingTheBuyRanking() throws Exception {
        // Waits until both rows are in and the first name is the buy-side leader, so the sell
        // request starts from a settled buy list.
        View page = open("n13");
        ListView list = page.findViewById(R.id.basedata_listview);
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && "元大".equals(text(list.getAdapter().getView(0, null, list), R.id.item_subject))));
        // The sell side is asked for, and the buy side (already loaded) is picked again before the reply.
        page.findViewById(R.id.the_year).performClick();
        page.findViewById(R.id.the_income).performClick();
        // A condition that never holds turns await into a fixed 1500 ms pause, which leaves time
        // for the sell reply to come back; its result is ignored.
        ConnectTestSupport.await(() -> false, 1500);
        ShadowLooper.idleMainLooper();
        // The late sell-side reply must not replace the buy list that is now on screen.
        assertEquals("元大", text(list.getAdapter().getView(0, null, list), R.id.item_subject));
        // Asking for the sell side again must show that side's own leader.
        page.findViewById(R.id.the_year).performClick();
        assertTrue(until(() -> "美林".equals(text(list.getAdapter().getView(0, null, list), R.id.item_subject))));
    }

    @Test
    public void theOwnershipRatesAreRoundedToTwoDecimals() throws Exception {
        // n14 loads seven rows of holders.
        View page = open("n14");
        ListView rows = page.findViewById(R.id.basedata_listview);
        assertTrue(until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 7));
        // 236412 and 298110 of 25932000 shares: 0.9117% and 1.1496%.
        assertEquals("0.91%", text(rows.getAdapter().getView(0, null, rows), R.id.item_q3));
        // Row 2 checks rounding up: 1.1496 becomes 1.15, while row 0's 0.9117 rounds down to 0.91.
        assertEquals("1.15%", text(rows.getAdapter().getView(2, null, rows), R.id.item_q3));
    }

    @Test
    public void theYearPickerListsTheYearsOfTheRevenue() throws Exception {
        // n15 loads the revenue rows first, so the picker has years to list.
        View page = open("n15");
        ListView rows = page.findViewById(R.id.basedata_listview);
        assertTrue(until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        // The tab click is idled before the year picker is clicked, so the tab's layout is in
        // place by then.
        page.findViewById(R.id.the_year).performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.year_item).performClick();
        ListView years = popupList();
        // Two years appear, and the older one comes second.
        assertEquals(2, years.getAdapter().getCount());
        assertTrue(((TextView) ConnectTestSupport.findView(years.getAdapter().getView(1, null, years), TextView.class)).getText().toString().endsWith("2023"));
    }

    @Test
    public void theOperatingCapacityMenuNamesThePeriodItsChoiceShows() throws Exception {
        View page = open("n23");
        // Waits until the content layout is shown before reading the spinner's first label.
        assertTrue(until(() -> page.findViewById(R.id.content_layout).isShown()));
        // The menu offers the single-quarter and cumulative series; the item shows the one chosen.
        assertEquals("單季", text(page, R.id.spinner_item_text));
        page.findViewById(R.id.spinner_item_text).performClick();
        ListView periods = popupList();
        // Position 1 of the menu is the cumulative series; after the click, the spinner's label
        // must follow the choice.
        ConnectTestSupport.findView(periods.getAdapter().getView(1, null, periods), TextView.class).performClick();
        assertTrue(text(page, R.id.spinner_item_text), until(() -> "累計".equals(text(page, R.id.spinner_item_text))));
    }

    @Test
    public void theListOnlyLayoutHidesTheReturnChartToo() throws Exception {
        // n19 loads its rows, then icon_background switches to the list-only layout, which hides
        // the trend chart.
        View page = open("n19");
        ListView rows = page.findViewById(R.id.basedata_listview);
        assertTrue(until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        page.findViewById(R.id.icon_background).performClick();
        assertTrue(until(() -> !page.findViewById(R.id.trend_layout).isShown()));
        // Moving to the return tab must not bring either chart back.
        page.findViewById(R.id.the_year).performClick();
        // The return tab is drawn (its own season titles) with both charts still hidden.
        assertTrue(until(() -> page.findViewById(R.id.season_content_title6).isShown()));
        assertTrue(!page.findViewById(R.id.trend_layout).isShown() && !page.findViewById(R.id.profit_rate_layout).isShown());
    }
}
