/*
 * Opens the classic stock detail for a list of stocks in a host activity and checks what its pages
 * draw on a 360x640dp xxhdpi display in native graphics mode. A session is set up before each test
 * and ended after it. open builds plain STKItems, opens the detail on the first and, if asked,
 * picks a title-menu item through choose. Tests page through the stocks with BtnPageDown and poll
 * with ConnectTestSupport.await until private fields, read by reflection, hold the stock's data.
 * assertShown then writes a screenshot and checks the views are on screen, and changesOnAPush
 * waits for a push to redraw a view.
 */
package com.drateto.oddlot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drateto.network.ConnectTestSupport;

import static com.drateto.oddlot.OddLotTestSupport.field;
import static com.drateto.oddlot.OddLotTestSupport.find;
import com.drateto.network.NetworkManager;
import com.drateto.oddlot.data.object.EventCenter;
import com.drateto.oddlot.fragment.BaseMinutePrice;
import com.drateto.oddlot.fragment.BestFiveFrame;
import com.drateto.oddlot.fragment.RTDiagram;
import com.drateto.oddlot.fragment.TransactionDetailOld;
import com.drateto.oddlot.fragment.classicdetail.ClassicQuotedMainFragment;
import com.drateto.oddlot.fragment.detail.DetailQuoteFrame;
import com.drateto.oddlot.fragment.detail2.DetailQuoteFragment;
import com.drateto.oddlot.view.financeImplData.ScrollableRowLayout;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The classic stock detail (DetailQuoteFrame: RTDiagram over DetailQuoteFragment), its best-five frame and the
 * minute-price list, opened through EventCenter as the SDK opens them, laid out and drawn on a phone's display.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassicDetailPhoneTest {

    @Before
    public void setUp() throws Exception {
        OddLotTestSupport.session();
    }

    @After
    public void tearDown() {
        OddLotTestSupport.end();
    }

    /**
     * Only code, marketType and type are set, with "01" for both codes on every stock. Every other
     * field is left for the quote replies to fill.
     */
    private static STKItem stock(String code) {
        STKItem item = new STKItem();
        item.code = code;
        item.marketType = "01";
        item.type = "01";
        return item;
    }

    /**
     * The classic stock detail of the stocks, opened on the first as the stock lists open it, in the test host
     * with an action bar held upright as a phone is; menuCode, when given, is then chosen from its title menu.
     */
    private static OddLotHostActivity open(String menuCode, String... codes) throws Exception {
        OddLotHostActivity activity = OddLotTestSupport.host();
        // Holds the host upright before the detail is opened, so every page lays out in portrait.
        activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ArrayList<STKItem> stocks = new ArrayList<>();
        for (String code : codes) {
            stocks.add(stock(code));
        }
        // Position 0 opens the detail on the first code. BtnPageDown later walks the rest in the
        // order given.
        OddLotTestSupport.openStockDetail(activity, null, 0, stocks);
        if (menuCode != null) {
            choose(activity, menuCode);
        }
        return activity;
    }

    /** Chooses the item of the code from the classic detail's title menu. */
    private static void choose(OddLotHostActivity activity, String menuCode) throws Exception {
        ClassicQuotedMainFragment shell = shell(activity);
        // the stock's quote has come (pushEnabled is set once it has): its query callback rebuilds the menu on the network thread
        assertTrue(ConnectTestSupport.await(() -> {
            try {
                // field throws while the shell is not ready. The catch turns that into false, so
                // polling goes on instead of failing.
                return shell.getView() != null && (boolean) field(shell, ClassicQuotedMainFragment.class, "pushEnabled");
            } catch (Exception e) {
                return false;
            }
        }, ConnectTestSupport.DEADLINE));
        // The index of menuCode in this array is clicked as the dialog list's row. The dialog's
        // rows must therefore follow popMenuCodes' order and already be laid out as list children.
        String[] menu = (String[]) field(shell, ClassicQuotedMainFragment.class, "popMenuCodes");
        ((View) field(shell, ClassicQuotedMainFragment.class, "titleView")).performClick();
        // The latest dialog is the one the title click just opened.
        android.widget.ListView list = ConnectTestSupport.findView(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        int position = Arrays.asList(menu).indexOf(menuCode);
        list.performItemClick(list.getChildAt(position), position, position);
        // Runs the work the selection posted to the main looper, so the chosen page is in place
        // when choose returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static ClassicQuotedMainFragment shell(OddLotHostActivity activity) {
        // The shell is found by the container id android.R.id.content + 1.
        return (ClassicQuotedMainFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content + 1);
    }

    @Test
    public void classicDetailDrawsTheQuoteAndChartOfEachStockAndItsPushes() throws Exception {
        // a code the server doesn't know first: its query is answered with a record of just its code, and while the market trades
        // on, its views keep their "--"
        OddLotHostActivity activity = open(null, "0000", "2317", "2330");
        // Baseline of 2317's trades. The wait needs 0000's grid to show more than six value views
        // and at least one new 2317 trade, so the market has moved while 0000 stays unbound.
        int trades = replacement.Servers.market().tradesDone("2317").size();
        assertTrue(ConnectTestSupport.await(() -> values(activity, "0000").size() > 6
                && replacement.Servers.market().tradesDone("2317").size() != trades, ConnectTestSupport.DEADLINE));
        RTDiagram diagram = find(activity.getSupportFragmentManager(), RTDiagram.class);
        android.widget.TextView time = diagram.getView().findViewWithTag("TextStockTime");
        // After that wait, the chart's time still shows dashes and no grid value is bound to 0000
        // with a deal.
        assertEquals("--:--:--", time.getText().toString());
        assertTrue(values(activity, "0000").stream().noneMatch(v -> bound(v, "0000")));
        // its quote has no intraday odd-lot trading, so the title menu the reply rebuilds offers no 零股
        assertFalse(Arrays.asList((String[]) field(shell(activity), ClassicQuotedMainFragment.class, "popMenuCodes")).contains("OddLot"));
        List<View> dashes = values(activity, "0000");
        // The dashed values and the time are checked to be fully on screen in the first
        // screenshot.
        dashes.add(time);
        ConnectTestSupport.assertShown(activity, "classic-detail-0000", dashes.toArray(new View[0]));
        for (String code : new String[]{"2317", "2330"}) {
            // Each click moves the shell to the next code in the list: 2317 first, then 2330.
            shell(activity).getView().findViewWithTag("BtnPageDown").performClick();
            // Waits until at least one grid value is bound to the code with a deal and the chart
            // holds that code's series.
            assertTrue(code, ConnectTestSupport.await(() -> values(activity, code).stream().anyMatch(v -> bound(v, code)) && charted(activity, code), ConnectTestSupport.DEADLINE));
            List<View> shown = values(activity, code);
            shown.add(diagram.getView().findViewWithTag("TextStockID"));
            shown.add(diagram.getView().findViewWithTag("TextStockTime"));
            // The chart view itself is reached through RTDiagram's private ncView field.
            shown.add((View) field(diagram, RTDiagram.class, "ncView"));
            ConnectTestSupport.assertShown(activity, "classic-detail-" + code, shown.toArray(new View[0]));
            // The pushed redraw is checked on the whole quote fragment's view.
            changesOnAPush(activity, "classic-detail-" + code, find(activity.getSupportFragmentManager(), DetailQuoteFragment.class).getView());
        }
    }

    @Test
    public void quoteChosenAfterBestFiveFromTheMenuDrawsTheQuoteAndChartOfTheStock() throws Exception {
        // Two menu choices in a row: one as the detail opens, then 100024. The page left in the
        // shell's main container must be a DetailQuoteFrame.
        OddLotHostActivity activity = open("100026", "2330");
        choose(activity, "100024");
        Fragment page = shell(activity).getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment);
        assertTrue(String.valueOf(page), page instanceof DetailQuoteFrame);
        assertTrue(ConnectTestSupport.await(() -> values(activity, "2330").stream().anyMatch(v -> bound(v, "2330")) && charted(activity, "2330"), ConnectTestSupport.DEADLINE));
        // The chart sits in the new page's own child fragments, so it is searched there rather
        // than in the activity's manager.
        RTDiagram diagram = find(page.getChildFragmentManager(), RTDiagram.class);
        List<View> shown = values(activity, "2330");
        shown.add(diagram.getView().findViewWithTag("TextStockID"));
        shown.add((View) field(diagram, RTDiagram.class, "ncView"));
        ConnectTestSupport.assertShown(activity, "classic-menu-quote-2330", shown.toArray(new View[0]));
    }

    @Test
    public void bestFiveFrameDrawsTheQuoteLineOrderBookAndGridOfEachStockAndItsPushes() throws Exception {
        OddLotHostActivity activity = open("100026", "2317", "2330");
        // The detail opens on 2317, so only 2330 needs a page down.
        for (String code : new String[]{"2317", "2330"}) {
            if (code.equals("2330")) {
                shell(activity).getView().findViewWithTag("BtnPageDown").performClick();
            }
            // Four conditions must all hold: the frame exists, its tv_deal is bound to the code
            // with a deal, the grid has a bound value, and the trade list holds the stock's ticks
            // and has drawn rows.
            assertTrue(code, ConnectTestSupport.await(() -> find(activity.getSupportFragmentManager(), BestFiveFrame.class) != null
                    && bound(find(activity.getSupportFragmentManager(), BestFiveFrame.class).getView().findViewById(R.id.tv_deal), code)
                    && values(activity, code).stream().anyMatch(v -> bound(v, code)) && traded(activity, code), ConnectTestSupport.DEADLINE));
            View frame = find(activity.getSupportFragmentManager(), BestFiveFrame.class).getView();
            List<View> shown = values(activity, code);
            // the first row of its trade list: the time, and the prices and volume of the server's trades
            View row = ((android.widget.ListView) frame.findViewById(R.id.listView1)).getChildAt(0);
            shown.addAll(Arrays.asList(frame.findViewWithTag("TextStockID"), frame.findViewById(R.id.tv_time), frame.findViewById(R.id.tv_deal),
                    frame.findViewById(R.id.tv_updn), frame.findViewById(R.id.best_five_view), row.findViewById(R.id.first_tick_column), row.findViewById(R.id.tick_column)));
            ConnectTestSupport.assertShown(activity, "best-five-frame-" + code, shown.toArray(new View[0]));
            // The push check is limited to the order book view.
            changesOnAPush(activity, "best-five-frame-" + code, frame.findViewById(R.id.best_five_view));
        }
    }

    @Test
    public void tickMenuItemShowsTheClassicTickPageWithTheStocksTrades() throws Exception {
        // 明細 in the classic detail's title menu: the classic tick page as a page of its own, not a bare BaseFragment
        OddLotHostActivity activity = open("100027", "2330");
        // assertEquals on the class: a subclass of TransactionDetailOld would fail here.
        Fragment page = shell(activity).getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment);
        assertEquals(TransactionDetailOld.class, page.getClass());
        android.widget.ListView list = page.getView().findViewById(R.id.listView1);
        // Waits until the page's item is 2330, its tick list is not empty and its list has drawn
        // rows.
        assertTrue(ConnectTestSupport.await(() -> {
            try {
                return "2330".equals(((STKItem) field(page, TransactionDetailOld.class, "stockItem")).code) && list.getChildCount() > 0
                        && !((List<?>) field(field(page, TransactionDetailOld.class, "tickData"), com.drateto.variable.object.TickData.class, "tick")).isEmpty();
            } catch (Exception e) {
                return false;
            }
        }, ConnectTestSupport.DEADLINE));
        // a drag of one column to the left, as a finger does, brings each trade's volume in beside its price
        for (int[] touch : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 900}, {android.view.MotionEvent.ACTION_MOVE, 900 - list.getWidth() / 4},
                {android.view.MotionEvent.ACTION_CANCEL, 900 - list.getWidth() / 4}}) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, touch[0], touch[1], 300, 0));
        }
        // the first row: the time, and the price and volume of the server's trades
        View row = list.getChildAt(0);
        ConnectTestSupport.assertShown(activity, "classic-menu-ticks-2330", row.findViewById(R.id.first_tick_column), row.findViewById(R.id.tick_column),
                page.getView().findViewById(R.id.tv_time), page.getView().findViewById(R.id.tv_updn));
        // the info bar's time is the last trade's HH:mm:ss, not the yyyyMMddHHmmss the item keeps as its date
        View time = page.getView().findViewById(R.id.tv_time);
        // The recording canvas collects the texts drawn. texts() must hold exactly one string, the
        // HH:mm:ss built from the item's hour, minute and second.
        com.drateto.widget.WidgetRecordingCanvas drawnTime = new com.drateto.widget.WidgetRecordingCanvas(time.getWidth(), time.getHeight());
        time.draw(drawnTime);
        STKItem item = ((DratetoTextView) time).getStkItem();
        assertEquals(Arrays.asList(item.hour + ":" + item.minute + ":" + item.second), drawnTime.texts());
    }

    @Test
    public void minutePriceDrawsThePriceRowsOfEachStockAndItsPushes() throws Exception {
        OddLotHostActivity activity = open("100030", "2317", "2330");
        for (String code : new String[]{"2317", "2330"}) {
            if (code.equals("2330")) {
                shell(activity).getView().findViewWithTag("BtnPageDown").performClick();
            }
            // Waits until the minute-price list is shown with at least one adapter row and the
            // page's tv_deal is bound to the code with a deal.
            assertTrue(code, ConnectTestSupport.await(() -> {
                BaseMinutePrice page = find(activity.getSupportFragmentManager(), BaseMinutePrice.class);
                android.widget.ListView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.minute_price_listview);
                return list != null && list.isShown() && list.getAdapter().getCount() > 0 && bound(page.getView().findViewById(R.id.tv_deal), code);
            }, ConnectTestSupport.DEADLINE));
            View page = find(activity.getSupportFragmentManager(), BaseMinutePrice.class).getView();
            android.widget.ListView list = page.findViewById(R.id.minute_price_listview);
            ConnectTestSupport.assertShown(activity, "minute-price-" + code, list, page.findViewWithTag("TextStockID"), page.findViewById(R.id.tv_time),
                    page.findViewById(R.id.tv_deal), page.findViewById(R.id.tv_updn));
            // The first row gets a second check under the same name, so its screenshot replaces
            // the page's file for that code.
            View row = list.getChildAt(0);
            ConnectTestSupport.assertShown(activity, "minute-price-" + code, row.findViewById(R.id.minute_price_dealText), row.findViewById(R.id.minute_price_volumeText));
            // The push check covers the whole list, so any redrawn row counts.
            changesOnAPush(activity, "minute-price-" + code, list);
        }
    }

    @Test
    public void stockInfoMenuShowsTheAfterMarketMenuOfTheStockAndItsItemPage() throws Exception {
        // The menu page must be a BaseStockInfoMenuV2 whose item is 2330.
        OddLotHostActivity activity = open("100054", "2330");
        Fragment menu = shell(activity).getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment);
        assertTrue(String.valueOf(menu), menu instanceof com.drateto.after.BaseStockInfoMenuV2);
        assertEquals("2330", ((STKItem) field(menu, com.drateto.after.BaseStockInfoMenuV2.class, "stkItem")).code);
        // the first tab (the chip group): its function names; the first opens its page with 2330's after-market values
        android.widget.ListView names = (android.widget.ListView) ((List<?>) field(menu, com.drateto.after.BaseStockInfoMenuV2.class, "pageViews")).get(0);
        ConnectTestSupport.assertShown(activity, "classic-menu-stock-info-2330", menu.getView().findViewById(R.id.tabs), names.getChildAt(0));
        // Clicking the first name opens a ChipFragment in the shell's child fragments. The wait
        // ends once its total_hold shows the exact text from the server's data for 2330.
        names.performItemClick(names.getChildAt(0), 0, 0);
        assertTrue(ConnectTestSupport.await(() -> {
            com.drateto.after.adjornal.ChipFragment chip = find(shell(activity).getChildFragmentManager(), com.drateto.after.adjornal.ChipFragment.class);
            return chip != null && chip.getView() != null && ((android.widget.TextView) chip.getView().findViewById(R.id.total_hold)).getText().toString().equals("總發行張數 25932000");
        }, ConnectTestSupport.DEADLINE));
        View chip = find(shell(activity).getChildFragmentManager(), com.drateto.after.adjornal.ChipFragment.class).getView();
        // The total and the first row of the base-data list must both be fully on screen.
        ConnectTestSupport.assertShown(activity, "classic-menu-stock-info-2330-item", chip.findViewById(R.id.total_hold),
                ((android.widget.ListView) chip.findViewById(R.id.basedata_listview)).getChildAt(0));
    }

    /** The value views of the quote grid bound to the stock, or showing a value of their own. */
    @Test
    public void transactionRowLayoutTakesTheDataAndTitleRowHeightsScaledToTheScreen() throws Exception {
        OddLotHostActivity activity = OddLotTestSupport.host();
        // Inflated with a FrameLayout parent but not attached, so the row gets layout params
        // without being added to a parent.
        ScrollableRowLayout row = android.view.LayoutInflater.from(activity)
                .inflate(R.layout.item_transaction_detail_classic, new FrameLayout(activity), false).findViewById(R.id.right_data);
        // Each setter replaces the row's layout height with the value scaled by
        // UICalculator.getRatioWidth, so the title height set afterwards wins over the data
        // height.
        row.setDataRowHeight(30);
        assertEquals(UICalculator.getRatioWidth(activity, 30), row.getLayoutParams().height);
        row.setTitleRowHeight(20);
        assertEquals(UICalculator.getRatioWidth(activity, 20), row.getLayoutParams().height);
    }

    /**
     * Walks view_main's rows and their cells and takes each cell's second child as its value view.
     * Rows that are not visible are skipped by the loop condition. It returns an empty list while
     * the quote fragment or its view is absent, so await conditions just keep polling. Every row
     * and cell must be a ViewGroup and every second child a DratetoTextView, or the casts throw.
     */
    private static List<View> values(OddLotHostActivity activity, String code) {
        List<View> values = new ArrayList<>();
        DetailQuoteFragment quote = find(activity.getSupportFragmentManager(), DetailQuoteFragment.class);
        if (quote == null || quote.getView() == null) return values;
        ViewGroup grid = quote.getView().findViewById(R.id.view_main);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(i);
            for (int j = 0; row.getVisibility() == View.VISIBLE && j < row.getChildCount(); j++) {
                ViewGroup cell = (ViewGroup) row.getChildAt(j);
                DratetoTextView value = (DratetoTextView) cell.getChildAt(1);
                STKItem item = value.getStkItem();
                // && binds before ||. A visible cell counts when its item carries the code, or
                // when its text is not empty whatever its item is.
                if (cell.getVisibility() == View.VISIBLE && (item != null && code.equals(item.code) || !value.getText().isEmpty())) {
                    values.add(value);
                }
            }
        }
        return values;
    }

    /** Whether the best-five frame's trade list holds the stock's trades from the server and has drawn its rows. */
    private static boolean traded(OddLotHostActivity activity, String code) {
        try {
            // If BestFiveFrame or its tick page is not there yet, the resulting exception is
            // caught and the poll reads false.
            Fragment detail = find(find(activity.getSupportFragmentManager(), BestFiveFrame.class).getChildFragmentManager(), TransactionDetailOld.class);
            Object ticks = field(field(detail, TransactionDetailOld.class, "tickData"), com.drateto.variable.object.TickData.class, "tick");
            android.widget.ListView list = detail.getView().findViewById(R.id.listView1);
            return code.equals(((STKItem) field(detail, TransactionDetailOld.class, "stockItem")).code) && !((List<?>) ticks).isEmpty()
                    && list.getChildCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean bound(View view, String code) {
        STKItem item = ((DratetoTextView) view).getStkItem();
        // A bound view needs a non-null deal as well as the code, so an item holding only the code
        // does not count.
        return item != null && code.equals(item.code) && item.deal != null;
    }

    /** Whether the chart of the classic detail has the stock's series of the day. */
    private static boolean charted(OddLotHostActivity activity, String code) {
        try {
            RTDiagram diagram = find(activity.getSupportFragmentManager(), RTDiagram.class);
            // The series counts only when its itemCode equals the code. An absent diagram or
            // series reads false.
            Object series = diagram == null ? null : field(field(diagram, RTDiagram.class, "ncView"), com.drateto.widget.DiagramNC.class, "ncData");
            return series != null && code.equals(((com.drateto.variable.object.NCData) series).itemCode);
        } catch (Exception e) {
            return false;
        }
    }

    /** Waits until the view draws otherwise than now: a push of the market's next trade changed its values. */
    private static void changesOnAPush(OddLotHostActivity activity, String name, View view) throws Exception {
        // assertShown runs first, so the view is known to have sizes above zero before drawn
        // creates a bitmap at those sizes.
        ConnectTestSupport.assertShown(activity, name + "-before-push", view);
        Bitmap before = drawn(view);
        // A fresh drawing is compared with the first on each poll. Any pixel difference ends the
        // wait.
        assertTrue(ConnectTestSupport.await(() -> !drawn(view).sameAs(before), ConnectTestSupport.DEADLINE));
    }

    private static Bitmap drawn(View view) {
        // The view's current size is used. createBitmap would throw on a zero width or height,
        // which the assertShown before it rules out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
