/*
 * Exercises BaseLegalPerson, a fragment that lists per-day investor figures for a futures contract
 * and draws them on a LegalPersonDiagram, after ConnectTestSupport has opened a login session. The
 * show helper adds the page to a plain host activity with the see-more arguments. Each test then
 * waits until the adapter holds the expected row count (21 days by default), and only after that
 * clicks, draws or taps. Several checks reach private state through ReflectionHelpers
 * (popupWindow, mIsDrawForeignInvestors, mHighlightIndex, vertexLeft/vertexRight, legalPerson,
 * functionType, refreshViews), so renaming those members breaks the tests. CommonInfo.showMode is
 * static: setUp forces it to 1 and tearDown restores the saved value.
 */
package com.drateto.legalperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.legal.LegalPersonItem;
import com.drateto.variable.object.legal.LegalPersonObject;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.legalperson.LegalPersonDiagram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The futures institutional-investors page opened as the "see more" page of a futures contract,
 * against the replacement's ADFOCorp after a member's login (host show mode 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegalPersonPageTest {

    private FragmentActivity host;
    /**
     * The value of the static CommonInfo.showMode before this test; tearDown writes it back so the
     * value set here and in detailPane doesn't leak into later tests.
     */
    private int showMode;

    @Before
    public void setUp() throws Exception {
        // The session is opened before any page is shown, and tearDown shuts it down again after
        // each test.
        ConnectTestSupport.loginSession();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        showMode = CommonInfo.showMode;
        // The full page is tested in show mode 1; detailPane switches the mode to 0 for the
        // stock-detail pane.
        CommonInfo.showMode = 1;
    }

    @After
    public void tearDown() {
        CommonInfo.showMode = showMode;
        ConnectTestSupport.shutdown();
    }

    /**
     * Builds the arguments the page reads: the STKItem under "sktItem", the id of the container it
     * is placed in, and isSeeMore=true for the full page. commitNow makes the view exist on
     * return, but its days arrive later, which is why callers await the row count. A second call
     * adds another page into the same container.
     */
    private BaseLegalPerson show(String code) {
        STKItem item = new STKItem();
        item.code = code;
        item.name = "台指期";
        item.marketType = "03";
        item.yClose = "22900";
        Bundle args = new Bundle();
        args.putParcelable("sktItem", item);
        args.putInt("container_id", android.R.id.content);
        args.putBoolean("isSeeMore", true);
        BaseLegalPerson page = new BaseLegalPerson();
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static RecyclerView list(BaseLegalPerson page) {
        return page.getView().findViewById(R.id.legal_person_list);
    }

    @Test
    public void contractDaysOfTheStoredRangeAreListedNewestFirst() throws Exception {
        BaseLegalPerson page = show("TXFA5");
        // Waits up to 15 s both for all 21 days and for at least one row to be laid out, because
        // the first row's views are read right after.
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() == 21
                && list(page).getChildCount() > 0, 15000));
        View row = list(page).getChildAt(0);
        DratetoTextView firstDate = row.findViewById(R.id.legal_person_title_date);
        // Row 0 holds the newest day of the stored range.
        assertEquals("20241231", firstDate.getText());
        View root = page.getView();
        ConnectTestSupport.assertShown(host, "legal-person", root.findViewById(R.id.legal_person_function_name),
                root.findViewById(R.id.legal_person_function_date), root.findViewById(R.id.legal_person_choose_func_type_text),
                root.findViewById(R.id.legal_person_diagram), root.findViewById(R.id.legal_person_title_total), firstDate,
                row.findViewById(R.id.legal_person_title_foreign_investors), row.findViewById(R.id.legal_person_title_investment_trust),
                row.findViewById(R.id.legal_person_title_dealer), row.findViewById(R.id.legal_person_title_total));
    }

    @Test
    public void openInterestSwitchDropsTheNewestDay() throws Exception {
        BaseLegalPerson page = show("TXFA5");
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() == 21, ConnectTestSupport.DEADLINE));
        // Open interest leaves out the newest day, so 21 days list as 20 rows; switching back to
        // volume restores all 21.
        page.getView().findViewById(R.id.legal_person_function_type_open_interest).performClick();
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter().getItemCount() == 20, ConnectTestSupport.DEADLINE));
        page.getView().findViewById(R.id.legal_person_function_type_volume).performClick();
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter().getItemCount() == 21, ConnectTestSupport.DEADLINE));
    }

    @Test
    public void dateRangeChosenInThePopupRequestsThatManyDays() throws Exception {
        BaseLegalPerson page = show("TXFA5");
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() == 21, ConnectTestSupport.DEADLINE));
        page.getView().findViewById(R.id.legal_person_function_date).performClick();
        // The private popupWindow field; the total-column test below reads the same field for its
        // own menu.
        androidx.appcompat.widget.ListPopupWindow popup = ReflectionHelpers.getField(page, "popupWindow");
        assertTrue(popup.isShowing());
        // The date menu offers three ranges; picking index 1 makes the list grow to 60 rows, and
        // the date button's text ends with the label of that range.
        assertEquals(3, popup.getListView().getCount());
        popup.performItemClick(1);
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter().getItemCount() == 60, ConnectTestSupport.DEADLINE));
        assertTrue(((DratetoTextView) page.getView().findViewById(R.id.legal_person_function_date)).getText().endsWith("近三月"));
    }

    private static boolean drawsForeign(BaseLegalPerson page) {
        // Reads the chart's private flag that decides whether the foreign-investor series is
        // drawn.
        return ReflectionHelpers.getField(page.getView().findViewById(R.id.legal_person_diagram), "mIsDrawForeignInvestors");
    }

    @Test
    public void investorTogglesActOnTheChartOnlyAndAreKept() throws Exception {
        BaseLegalPerson page = show("TXFA5");
        View diagram = page.getView().findViewById(R.id.legal_person_diagram);
        View foreign = page.getView().findViewById(R.id.legal_person_choose_foreign_investors_text);
        // The page opens showing the chart, so the first click on the foreign toggle takes effect
        // and turns the flag off.
        assertEquals(View.VISIBLE, diagram.getVisibility());
        foreign.performClick();
        assertFalse(drawsForeign(page));
        // The type button switches to the list: the chart is hidden and the toggles do nothing.
        page.getView().findViewById(R.id.legal_person_type).performClick();
        assertEquals(View.GONE, diagram.getVisibility());
        foreign.performClick();
        // Had the toggle still acted in list mode, this second click would have flipped the flag
        // back to true.
        assertFalse(drawsForeign(page));
        // A new page starts as a list with the foreign series still off.
        BaseLegalPerson again = show("TXFA5");
        assertEquals(View.GONE, again.getView().findViewById(R.id.legal_person_diagram).getVisibility());
        assertFalse(drawsForeign(again));
    }

    private static BaseLegalPerson detailPane(com.drateto.oddlot.OddLotHostActivity detail) {
        // Switches to show mode 0 without saving the old value; tearDown still restores the value
        // saved in setUp.
        CommonInfo.showMode = 0;
        STKItem item = new STKItem();
        item.code = "TXFA5";
        item.name = "台指期";
        item.marketType = "03";
        Bundle args = new Bundle();
        args.putParcelable("sktItem", item);
        // NewStockDetail and Composite replace isSeeMore here, and the pane sits as a child
        // fragment of a plain parent inside an OddLotHostActivity, whose events list records what
        // the pane asks of its host.
        args.putBoolean("NewStockDetail", true);
        args.putBoolean("Composite", true);
        BaseLegalPerson pane = new BaseLegalPerson();
        pane.setArguments(args);
        androidx.fragment.app.Fragment parent = new androidx.fragment.app.Fragment();
        detail.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        // Added by tag with no container id; the test still reads the pane's view right after the
        // commit.
        parent.getChildFragmentManager().beginTransaction().add(pane, "pane").commitNow();
        return pane;
    }

    @Test
    public void seeMoreInTheStockDetailPaneAsksTheHostForTheFullPage() throws Exception {
        com.drateto.oddlot.OddLotHostActivity detail = Robolectric.buildActivity(com.drateto.oddlot.OddLotHostActivity.class).setup().get();
        BaseLegalPerson pane = detailPane(detail);
        View seeMore = pane.getView().findViewById(R.id.legal_person_see_more);
        assertEquals(View.VISIBLE, seeMore.getVisibility());
        seeMore.performClick();
        // Exactly one event is sent; its Config bundle asks for the full page (isSeeMore) of the
        // same contract under stkID.
        assertEquals(1, detail.events.size());
        assertEquals("NewStockDetail_NativeSpCorp", detail.events.get(0).getString("FunctionEvent"));
        Bundle full = detail.events.get(0).getBundle("Config");
        assertTrue(full.getBoolean("isSeeMore"));
        assertEquals("TXFA5", full.getString("stkID"));
    }

    @Test
    public void totalColumnMenuSwitchesToThePriceAndItsChange() throws Exception {
        BaseLegalPerson page = show("TXFA5");
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() == 21
                && list(page).getChildCount() > 0, 15000));
        DratetoTextView title = page.getView().findViewById(R.id.legal_person_title_total);
        androidx.appcompat.widget.ListPopupWindow popup = ReflectionHelpers.getField(page, "popupWindow");
        title.performClick();
        // Menu item 1 switches the total column to the price and item 2 to its change; the looper
        // is idled after each switch so the rebound first row shows the new value.
        popup.performItemClick(1);
        assertEquals("股價", title.getText());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("23098", ((DratetoTextView) list(page).getChildAt(0).findViewById(R.id.legal_person_title_total)).getText());
        title.performClick();
        popup.performItemClick(2);
        assertEquals("股價幅度", title.getText());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("0.44%", ((DratetoTextView) list(page).getChildAt(0).findViewById(R.id.legal_person_title_total)).getText());
    }

    @Test
    public void openInterestInTheStockDetailPaneListsOneRowFewerThanItHasDays() throws Exception {
        BaseLegalPerson pane = detailPane(Robolectric.buildActivity(com.drateto.oddlot.OddLotHostActivity.class).setup().get());
        LegalPersonObject days = new LegalPersonObject();
        days.item = new LegalPersonItem[3];
        for (int n = 0; n < days.item.length; n++) {
            days.item[n] = new LegalPersonItem();
            // Gives the days the codes 20241230, 20241231 and 20241232, sets the four fields of
            // each to "12", and calls transfer() only after they are set.
            days.item[n].t = "2024123" + n;
            days.item[n].e = days.item[n].f = days.item[n].g = days.item[n].h = "12";
            days.item[n].transfer();
        }
        // Skips the network: the private legalPerson and functionType are set directly, and
        // refreshViews rebuilds the list from them; the assertion below shows that type 1 is open
        // interest.
        ReflectionHelpers.setField(pane, "legalPerson", days);
        ReflectionHelpers.setField(pane, "functionType", 1);
        ReflectionHelpers.callInstanceMethod(pane, "refreshViews");
        // Open interest leaves out the newest day, so three days give two rows (a third would bind past the end).
        assertEquals(2, list(pane).getAdapter().getItemCount());
        // The stock-detail rows take their height from the pane's horizontal guides.
        RecyclerView rows = list(pane);
        // Measured and laid out at exactly 1080x1920 px, so the list can place its rows; two
        // children show that each row got a usable height.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getChildCount());
    }

    private static LegalPersonDiagram loadedChart(BaseLegalPerson page) throws Exception {
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() == 21, ConnectTestSupport.DEADLINE));
        return page.getView().findViewById(R.id.legal_person_diagram);
    }

    private static void draw(View view) {
        // Draws onto an off-screen bitmap the size of the view; the tap test reads vertexLeft and
        // vertexRight only after a draw.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at mid-height, followed by advancing the clock past the
        // double-tap timeout. This lets each tap finish as a single tap, so two tap calls in a row
        // are not taken as one double tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    @Test
    public void tapOpensThePriceLineOnAColumnAndTheSecondTapClosesIt() throws Exception {
        LegalPersonDiagram chart = loadedChart(show("TXFA5"));
        draw(chart);
        // Edges of the plot area in px: left / 2 lands in the left margin, which counts as the
        // first column, and right - 1 lands in the last column.
        float left = ReflectionHelpers.getField(chart, "vertexLeft");
        float right = ReflectionHelpers.getField(chart, "vertexRight");
        // The left axis counts as the first column.
        tap(chart, left / 2);
        assertTrue(chart.getOpenPriceLine());
        tap(chart, left / 2);
        assertFalse(chart.getOpenPriceLine());
        tap(chart, right - 1);
        assertTrue(chart.getOpenPriceLine());
        draw(chart);
        tap(chart, right - 1);
        assertFalse(chart.getOpenPriceLine());
    }

    /** In landscape a row tap marks that row's day on the chart: row n is day n in volume, day n + 1 in open interest. */
    @Test
    public void landscapeRowTapMarksTheRowsDayOnTheChart() throws Exception {
        // Replaces the host from setUp before show is called, so the page is added to this
        // activity in landscape.
        host = Robolectric.buildActivity(com.drateto.oddlot.OddLotHostActivity.class).setup().get();   // landscape hides its action bar
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        BaseLegalPerson page = show("TXFA5");
        LegalPersonDiagram chart = loadedChart(page);
        assertTrue(ConnectTestSupport.await(() -> list(page).getChildCount() > 1, ConnectTestSupport.DEADLINE));
        // x = 1 taps the left edge of row 1; in volume mode row 1 is day 1, so the highlight index
        // becomes 1.
        tap(list(page).getChildAt(1).findViewById(R.id.root), 1);
        assertTrue(chart.getOpenPriceLine());
        assertEquals(1, (int) ReflectionHelpers.getField(chart, "mHighlightIndex"));

        page.getView().findViewById(R.id.legal_person_function_type_open_interest).performClick();
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter().getItemCount() == 20 && list(page).getChildCount() > 1, ConnectTestSupport.DEADLINE));
        // The chart reports day 2 with its price line closed (as at the end of a scroll-button drag): row 1 is selected.
        chart.setOpenPriceLine(false);
        // Calls the chart's own position listener directly, as a drag on the scroll button would.
        ReflectionHelpers.<LegalPersonDiagram.OnQueryPriceLine>getField(chart, "onQueryPriceLine").onSetPosition(2);
        tap(list(page).getChildAt(1).findViewById(R.id.root), 1);
        assertTrue(chart.getOpenPriceLine());
        // In open interest row 1 is day 1 + 1 = 2, so the highlight moves to index 2 even though
        // the chart had just reported day 2 with its line closed.
        assertEquals(2, (int) ReflectionHelpers.getField(chart, "mHighlightIndex"));
    }

    @Test
    public void contractWithNoMoreDaysThanColumnsDrawsWithoutCrashing() throws Exception {
        LegalPersonDiagram chart = loadedChart(show("TXFA5"));
        LegalPersonObject days = ReflectionHelpers.getField(chart, "legalPersonObject");
        // Landscape shows 40 columns; this contract has 21 days.
        chart.setTickSize(40);
        chart.setItem(days);
        draw(chart);
    }
}
