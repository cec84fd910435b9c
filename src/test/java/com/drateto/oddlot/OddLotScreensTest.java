package com.drateto.oddlot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drateto.oddlot.data.object.EventCenter;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.fragment.classicdetail.ClassicQuotedMainFragment;
import com.drateto.oddlot.fragment.BaseMinutePrice;
import com.drateto.oddlot.fragment.MinutePrice;
import com.drateto.oddlot.fragment.RTDiagram;
import com.drateto.oddlot.fragment.detail.DetailQuoteFrame;
import com.drateto.oddlot.fragment.TransactionDetail;
import com.drateto.oddlot.fragment.TransactionDetailOld;
import com.drateto.oddlot.fragment.odd.OddLotBestFiveFrame;
import com.drateto.oddlot.fragment.odd.OddLotFrame;
import com.drateto.oddlot.fragment.odd.OddLotRTDiagram;
import com.drateto.variable.object.NCData;
import com.drateto.widget.DiagramNC;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;

import com.drateto.network.ConnectTestSupport;

import static com.drateto.oddlot.OddLotTestSupport.field;
import static com.drateto.oddlot.OddLotTestSupport.find;
import static com.drateto.oddlot.OddLotTestSupport.host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock-detail and odd-lot screens as the program's host opens them: EventCenter creates the
 * screen for the function event and commits it into the host's container.
 */
@RunWith(RobolectricTestRunner.class)
public class OddLotScreensTest {

    @Before
    public void setUp() throws Exception {
        OddLotTestSupport.session();
    }

    @After
    public void tearDown() {
        OddLotTestSupport.end();
    }

    private static STKItem stock(String code, String name) {
        STKItem item = new STKItem();
        item.code = code;
        item.name = name;
        item.marketType = "01";
        item.type = "01";
        item.yClose = "100";
        item.deal = "101";
        return item;
    }

    /** The host hands the stock lists' StockDetail event (odd-lot list: shortcut "OddLot") to EventCenter. */
    private static OddLotHostActivity openStockDetail(String shortcut, String... more) {
        ArrayList<STKItem> list = new ArrayList<>();
        list.add(stock("2317", "鴻海"));
        list.add(stock("2330", "台積電"));
        for (String code : more) {
            list.add(stock(code, code));
        }
        return OddLotTestSupport.openStockDetail(host(), shortcut, 1, list);
    }

    @Test
    public void oddLotShortcutOpensTheStockDetailShellOnTheOddLotFrame() throws Exception {
        OddLotHostActivity activity = openStockDetail("OddLot");
        Fragment shell = activity.getSupportFragmentManager().findFragmentById(android.R.id.content + 1);
        assertTrue(String.valueOf(shell), shell instanceof ClassicQuotedMainFragment);
        assertTrue(String.valueOf(shell.getChildFragmentManager().getFragments()),
                ConnectTestSupport.await(() -> find(shell.getChildFragmentManager(), OddLotFrame.class) != null, ConnectTestSupport.DEADLINE));
        assertEquals("OddLot", com.drateto.oddlot.utils.Utility.getCompositeData().getString(AppInfoKey.COMPOSITE_SHORTCUT_FUNCTION));
        STKItem shown = com.drateto.oddlot.utils.Utility.getCompositeData().getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
        assertEquals("2330", shown.code);
    }

    @Test
    public void oddLotFrameShowsTheQuotedOddLotTradesSwitchesTabsAndTellsSlowedMatching() throws Exception {
        OddLotHostActivity activity = openStockDetail("OddLot", "03056P");   // the warrant has no odd-lot trades
        assertTrue(ConnectTestSupport.await(() -> find(activity.getSupportFragmentManager(), OddLotFrame.class) != null
                && find(activity.getSupportFragmentManager(), OddLotFrame.class).getView() != null, ConnectTestSupport.DEADLINE));
        OddLotFrame frame = (OddLotFrame) find(activity.getSupportFragmentManager(), OddLotFrame.class);
        // the quote of 2330, then of 2317 (paged to), flags odd-lot trading and carries its odd-lot trades done so far
        assertTrue(ConnectTestSupport.await(() -> showsOddLotQuote(frame, "2330"), ConnectTestSupport.DEADLINE));
        ClassicQuotedMainFragment shell = shell(activity);
        View previous = (View) field(shell, ClassicQuotedMainFragment.class, "pageUpButton");   // the shell's, not a tick list's
        previous.performClick();
        assertTrue(ConnectTestSupport.await(() -> showsOddLotQuote(frame, "2317"), ConnectTestSupport.DEADLINE));

        frame.getView().findViewWithTag(1).performClick();   // 明細
        assertTrue(ConnectTestSupport.await(() -> frame.getChildFragmentManager().findFragmentById(R.id.fragment) instanceof TransactionDetail, ConnectTestSupport.DEADLINE));
        frame.getView().findViewWithTag(3).performClick();   // 分價
        assertTrue(ConnectTestSupport.await(() -> frame.getChildFragmentManager().findFragmentById(R.id.fragment) instanceof MinutePrice, ConnectTestSupport.DEADLINE));

        // the quoted status is plain matching; slowed matching (none in the data) is told by the status bits
        STKItem item = (STKItem) field(frame, OddLotFrame.class, "stkItem");
        TextView status = frame.getView().findViewById(R.id.odd_lot_status);
        assertEquals(View.GONE, status.getVisibility());
        item.oddIntraProductStatus = "2";
        frame.setSTKItem(item);
        assertEquals("零股緩跌", status.getText().toString());
        item.oddIntraProductStatus = "4";
        frame.setSTKItem(item);
        assertEquals("零股緩漲", status.getText().toString());

        previous.performClick();   // 03056P: quoted without odd-lot trading
        View notSupported = frame.getView().findViewWithTag("ViewNotSupport");
        assertTrue(ConnectTestSupport.await(() -> {
            try {
                STKItem shown = (STKItem) field(frame, OddLotFrame.class, "stkItem");
                return "03056P".equals(shown.code) && "0".equals(shown.classes) && notSupported.getVisibility() == View.VISIBLE;
            } catch (Exception e) {
                return false;
            }
        }, ConnectTestSupport.DEADLINE));
        assertEquals(View.GONE, frame.getView().findViewById(R.id.view_stock_info).getVisibility());
    }

    /**
     * Whether the frame shows its odd-lot views (五檔) for code, with an odd-lot quote of the odd-lot trades done: the day's
     * shares up to a trade (k), its price, own shares and spread to the board's price then, and the time of a trade (the
     * page sets the time from the quote, and pushes change the values in place).
     */
    private static boolean showsOddLotQuote(OddLotFrame frame, String code) {
        try {
            Fragment page = frame.getChildFragmentManager().findFragmentById(R.id.fragment);
            if (!(page instanceof OddLotBestFiveFrame) || !code.equals(((STKItem) field(page, OddLotBestFiveFrame.class, "stock")).code)
                    || frame.getView().findViewWithTag("ViewNotSupport").getVisibility() != View.GONE) {
                return false;
            }
            String time = ((TextView) page.getView().findViewById(R.id.odd_time)).getText().toString();
            long volume = drawn(page, R.id.odd_volume).longValue(), shares = 0;
            boolean timeOfATrade = false, tradeK = false;
            List<String[]> board = replacement.Servers.market().tradesDone(code);
            for (String[] t : replacement.rdx.OddLotTrend.oddDone(code, board)) {
                timeOfATrade |= t[0].equals(time);
                shares += Long.parseLong(t[2]);
                if (shares == volume) {   // trade k
                    java.math.BigDecimal boardPrice = null;
                    for (String[] b : board) {
                        if (b[0].compareTo(t[0]) <= 0) {
                            boardPrice = new java.math.BigDecimal(b[1]);
                        }
                    }
                    tradeK = new java.math.BigDecimal(t[1]).compareTo(drawn(page, R.id.odd_deal)) == 0
                            && Long.parseLong(t[2]) == drawn(page, R.id.odd_single).longValue()
                            && new java.math.BigDecimal(t[1]).subtract(boardPrice).compareTo(drawn(page, R.id.spread_deal)) == 0;
                }
            }
            return timeOfATrade && tradeK;
        } catch (Exception e) {   // not shown yet ("--"), or drawn while a push replaced the quote
            return false;
        }
    }

    /** The number the page's view id draws. */
    private static java.math.BigDecimal drawn(Fragment page, int id) {
        StringBuilder text = new StringBuilder();
        page.getView().findViewById(id).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, android.graphics.Paint paint) {
                text.append(s);
            }
        });
        return new java.math.BigDecimal(text.toString().replace(",", ""));
    }

    private static NCData shown(DiagramNC chart, String field) throws Exception {
        Field f = DiagramNC.class.getDeclaredField(field);
        f.setAccessible(true);
        return (NCData) f.get(chart);
    }

    @Test
    public void stockDetailWithoutShortcutShowsTheBoardChartOfTheStock() throws Exception {
        OddLotHostActivity activity = openStockDetail(null);
        assertTrue(ConnectTestSupport.await(() -> find(activity.getSupportFragmentManager(), RTDiagram.class) != null, ConnectTestSupport.DEADLINE));
        RTDiagram page = (RTDiagram) find(activity.getSupportFragmentManager(), RTDiagram.class);
        assertTrue(find(activity.getSupportFragmentManager(), DetailQuoteFrame.class) != null);
        Field f = RTDiagram.class.getDeclaredField("ncView");
        f.setAccessible(true);
        DiagramNC chart = (DiagramNC) f.get(page);
        assertTrue(ConnectTestSupport.await(() -> {
            try {
                return shown(chart, "ncData") != null;
            } catch (Exception e) {
                return false;
            }
        }, ConnectTestSupport.DEADLINE));
        NCData board = shown(chart, "ncData");
        assertEquals("2330", board.itemCode);
        assertEquals(998f, board.open.get(0), 0.001f);
    }

    @Test
    public void oddLotChartShowsOddLotAndBoardSeriesAndPriceLineOnLongPress() throws Exception {
        OddLotHostActivity activity = openStockDetail("OddLot");
        assertTrue(ConnectTestSupport.await(() -> find(activity.getSupportFragmentManager(), OddLotFrame.class) != null
                && find(activity.getSupportFragmentManager(), OddLotFrame.class).getView() != null, ConnectTestSupport.DEADLINE));
        OddLotFrame frame = (OddLotFrame) find(activity.getSupportFragmentManager(), OddLotFrame.class);
        frame.getView().findViewWithTag(2).performClick();   // the 走勢 tab
        assertTrue(ConnectTestSupport.await(() -> find(activity.getSupportFragmentManager(), OddLotRTDiagram.class) != null, ConnectTestSupport.DEADLINE));
        OddLotRTDiagram chartPage = (OddLotRTDiagram) find(activity.getSupportFragmentManager(), OddLotRTDiagram.class);
        DiagramNC chart = chartPage.getView().findViewById(R.id.diagram_nc);
        assertTrue(ConnectTestSupport.await(() -> {
            try {
                return shown(chart, "ncData") != null && shown(chart, "ncData2") != null;
            } catch (Exception e) {
                return false;
            }
        }, ConnectTestSupport.DEADLINE));
        NCData odd = shown(chart, "ncData");
        NCData board = shown(chart, "ncData2");
        assertEquals("2330", odd.itemCode);
        // the first minute opens with the first odd-lot trade (997) and the first board trade (998)
        assertEquals(997f, odd.open.get(0), 0.001f);
        assertEquals(998f, board.open.get(0), 0.001f);
        assertEquals(Integer.valueOf(0), odd.idx.get(0));

        chart.layout(0, 0, 400, 300);
        long t = android.os.SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 150, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)));
        chart.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 150, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View priceLine = chartPage.getView().findViewById(R.id.priceline_view);
        String oddDeal = ((com.drateto.widget.DratetoTextView) priceLine.findViewById(R.id.odd_deal_content)).getText();
        assertTrue(oddDeal, Arrays.asList("997", "996", "1004", "1001", "1008", "1006", "992",
                "997.00", "996.00", "1004.00", "1001.00", "1008.00", "1006.00", "992.00").contains(oddDeal));
    }

    private ClassicQuotedMainFragment shell(OddLotHostActivity activity) throws Exception {
        Fragment shell = activity.getSupportFragmentManager().findFragmentById(android.R.id.content + 1);
        assertTrue(ConnectTestSupport.await(() -> shell.getView() != null
                && shell.getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment) != null, ConnectTestSupport.DEADLINE));
        return (ClassicQuotedMainFragment) shell;
    }

    @Test
    public void titleMenuShowsTheChosenFunctionInTheShell() throws Exception {
        OddLotHostActivity activity = openStockDetail(null);
        ClassicQuotedMainFragment shell = shell(activity);
        String[] codes = (String[]) field(shell, ClassicQuotedMainFragment.class, "popMenuCodes");
        ((View) field(shell, ClassicQuotedMainFragment.class, "titleView")).performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(menu != null && menu.isShowing());
        android.widget.ListView list = ConnectTestSupport.findView(menu.getWindow().getDecorView(), android.widget.ListView.class);
        int position = Arrays.asList(codes).indexOf("100026");
        list.performItemClick(list.getChildAt(position), position, position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConnectTestSupport.await(() -> shell.getChildFragmentManager()
                .findFragmentById(R.id.classic_stock_main_fragment) instanceof com.drateto.oddlot.fragment.BestFiveFrame, ConnectTestSupport.DEADLINE));
        assertTrue(!menu.isShowing());
        // its trade list draws its rows
        Fragment frame = shell.getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment);
        assertTrue(ConnectTestSupport.await(() -> rows(find(frame.getChildFragmentManager(), TransactionDetailOld.class), R.id.listView1) > 0,
                ConnectTestSupport.DEADLINE));
        drawsRows(find(frame.getChildFragmentManager(), TransactionDetailOld.class).getView().findViewById(R.id.listView1));
        // and its odd-lot panel's rows, once the odd-lot quote is pushed
        Fragment detail = find(frame.getChildFragmentManager(), TransactionDetailOld.class);
        assertTrue(ConnectTestSupport.await(() -> rows(detail, R.id.oddlot_listview) > 0, ConnectTestSupport.DEADLINE));
        drawsRows(detail.getView().findViewById(R.id.oddlot_listview));
    }

    /** The rows the list of the page offers; 0 while the page, its list or its adapter is missing. */
    private static int rows(Fragment page, int list) {
        android.widget.ListView view = page == null || page.getView() == null ? null : page.getView().findViewById(list);
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    /** Draws the list once, as the screen does: its adapter makes the rows. */
    private static void drawsRows(android.widget.ListView list) {
        ConnectTestSupport.draw(list);
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void bestFiveFrameEventOpensAndDrawsTheFrame() throws Exception {
        com.drateto.variable.object.CommonInfo.showMode = 1;
        OddLotHostActivity activity = host();
        Bundle config = new Bundle();
        config.putParcelable("sktItem", stock("2330", "台積電"));
        EventCenter.showEvent(activity, activity.getSupportFragmentManager(), EnumSet.EventType.BEST_FIVE_FRAME, config,
                android.R.id.content + 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(android.R.id.content + 1);
        assertTrue(String.valueOf(page), page instanceof com.drateto.oddlot.fragment.BestFiveFrame && page.getView() != null);
        ConnectTestSupport.draw(page.getView());
    }

    @Test
    public void priceVolumePageShowsTheErrorOfAFailedQuery() throws Exception {
        OddLotHostActivity activity = host();
        com.drateto.oddlot.view.MinutePriceStage3 page = new com.drateto.oddlot.view.MinutePriceStage3();
        Bundle config = new Bundle();
        config.putParcelable("sktItem", stock("9999", "9999"));   // a code the quote server does not know
        page.setArguments(config);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, page).commitNow();
        // the error panel in place of the price rows
        assertTrue(ConnectTestSupport.await(() -> page.getView().findViewById(R.id.mainLayout).getVisibility() == View.GONE
                && page.getView().findViewById(R.id.minute_price_error).getVisibility() == View.VISIBLE, ConnectTestSupport.DEADLINE));
    }

    @Test
    public void priceVolumePageLetsGoOfItsPushesWhenItsViewIsDestroyed() throws Exception {
        OddLotHostActivity activity = host();
        com.drateto.oddlot.view.MinutePriceStage3 page = new com.drateto.oddlot.view.MinutePriceStage3();
        Bundle config = new Bundle();
        config.putParcelable("sktItem", stock("2330", "台積電"));
        page.setArguments(config);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, page).commitNow();
        // the tick query that follows the price reply; its reply subscribes the page to the stock's pushes
        java.lang.reflect.Method ticks = com.drateto.oddlot.view.MinutePriceStage3.class.getDeclaredMethod("requestTicks");
        ticks.setAccessible(true);
        ticks.invoke(page);
        com.drateto.network.IBatchObserver push = (com.drateto.network.IBatchObserver) field(page, com.drateto.oddlot.view.MinutePriceStage3.class, "pushObserver");
        assertTrue(ConnectTestSupport.await(() -> com.drateto.network.NetworkManager.getInstance().hasPushObserver(push), ConnectTestSupport.DEADLINE));
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertTrue(!com.drateto.network.NetworkManager.getInstance().hasPushObserver(push));
    }

    @Test
    public void pageButtonsMoveThroughTheListAndWrapAround() throws Exception {
        OddLotHostActivity activity = openStockDetail(null);
        ClassicQuotedMainFragment shell = shell(activity);
        Bundle composite = com.drateto.oddlot.utils.Utility.getCompositeData();
        // each page's quote reply is in before the next click, so no late reply takes the page back
        java.util.function.BooleanSupplier replied = () -> {
            try {
                return (Boolean) field(shell, ClassicQuotedMainFragment.class, "pushEnabled");
            } catch (Exception e) {
                return false;
            }
        };
        assertTrue(ConnectTestSupport.await(replied, ConnectTestSupport.DEADLINE));
        shell.getView().findViewWithTag("BtnPageDown").performClick();   // from the last stock to the first
        assertEquals(0, composite.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION));
        assertEquals("2317", ((STKItem) composite.getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA)).code);
        STKItem shown = (STKItem) field(shell, ClassicQuotedMainFragment.class, "currentStock");
        assertEquals("2317", shown.code);
        assertTrue(ConnectTestSupport.await(replied, ConnectTestSupport.DEADLINE));
        shell.getView().findViewWithTag("BtnPageUp").performClick();     // and back, wrapping the other way
        assertTrue(ConnectTestSupport.await(replied, ConnectTestSupport.DEADLINE));
        shell.getView().findViewWithTag("BtnPageUp").performClick();
        assertEquals(0, composite.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION));
        assertTrue(ConnectTestSupport.await(replied, ConnectTestSupport.DEADLINE));
        shell.getView().findViewWithTag("BtnPageUp").performClick();
        assertEquals(1, composite.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION));
        assertEquals("2330", ((STKItem) field(shell, ClassicQuotedMainFragment.class, "currentStock")).code);
    }

    @Test
    public void kAndAfterMarketButtonsAskTheHostForTheirScreens() throws Exception {
        OddLotHostActivity activity = openStockDetail(null);
        ClassicQuotedMainFragment shell = shell(activity);
        activity.events.clear();
        shell.getView().findViewWithTag("btn_k").performClick();
        assertEquals("TechniqueDiagram", activity.events.get(0).getString("FunctionEvent"));
        Bundle config = activity.events.get(0).getBundle("Config");
        assertEquals("2330", ((STKItem) config.getParcelable("sktItem")).code);
        assertTrue(config.getBoolean("NewStockDetail"));
        shell.getView().findViewWithTag("btn_after").performClick();
        assertEquals("NewStockDetail_StockInfoMenu", activity.events.get(1).getString("FunctionEvent"));
        assertTrue(activity.events.get(1).getBundle("Config").getBoolean("isNewStockDetail"));
    }

    @Test
    public void boardChartInTheShellTakesThePushedMinuteBars() throws Exception {
        OddLotHostActivity activity = openStockDetail(null);
        assertTrue(ConnectTestSupport.await(() -> find(activity.getSupportFragmentManager(), RTDiagram.class) != null, ConnectTestSupport.DEADLINE));
        DiagramNC chart = (DiagramNC) field(find(activity.getSupportFragmentManager(), RTDiagram.class), RTDiagram.class, "ncView");
        assertTrue(ConnectTestSupport.await(() -> {
            try {
                return shown(chart, "ncData") != null;
            } catch (Exception e) {
                return false;
            }
        }, ConnectTestSupport.DEADLINE));
        NCData board = shown(chart, "ncData");
        List<Float> before = new ArrayList<>(board.close);
        // every market tick trades 2330 once: the pushed minute bar (0401-0407) changes or adds a point
        assertTrue(ConnectTestSupport.await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return !board.close.equals(before);
        }, ConnectTestSupport.DEADLINE));
    }

    @Test
    public void transactionDetailTakesThePushedTicksOfTheMarketsTrades() throws Exception {
        // the old mode: the detail opened by itself loads its ticks
        com.drateto.variable.object.CommonInfo.showMode = 3;
        OddLotHostActivity activity = host();
        Bundle config = new Bundle();
        config.putParcelable("sktItem", stock("2330", "台積電"));
        EventCenter.showEvent(activity, activity.getSupportFragmentManager(), EnumSet.EventType.TRANSACTIONDETAIL, config,
                android.R.id.content + 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(android.R.id.content + 1);
        assertTrue(String.valueOf(page), page instanceof TransactionDetail);
        assertTrue(takesAPushedTick(page));
        // the pushed tick is the market's trade of that number: price, own volume, day's volume so far
        String[] row = ticks(page).get(0);
        int dno = Integer.parseInt(row[com.drateto.variable.object.TickData.TICK_Dno]);
        List<String[]> trades = replacement.Servers.market().tradesDone("2330");
        assertEquals(trades.get(dno - 1)[1], row[com.drateto.variable.object.TickData.TICK_Deal]);
        assertEquals(trades.get(dno - 1)[2], row[com.drateto.variable.object.TickData.TICK_NO]);
        long total = 0;
        for (int i = 0; i < dno; i++) {
            total += Long.parseLong(trades.get(i)[2]);
        }
        assertEquals(String.valueOf(total), row[com.drateto.variable.object.TickData.TICK_Vol]);
    }

    /** The ticks the transaction detail shows now (each reply brings a new TickData); none before the first. */
    private static List<String[]> ticks(Fragment page) {
        try {
            com.drateto.variable.object.TickData data = (com.drateto.variable.object.TickData) field(page, TransactionDetail.class, "tickData");
            return data == null || data.tick == null ? new ArrayList<>() : data.tick;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the transaction detail shows a pushed tick newer than those it listed. */
    private static boolean takesAPushedTick(Fragment page) throws InterruptedException {
        assertTrue(ConnectTestSupport.await(() -> !ticks(page).isEmpty(), ConnectTestSupport.DEADLINE));
        String listed = topDno(page);
        return ConnectTestSupport.await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return !listed.equals(topDno(page));
        }, ConnectTestSupport.DEADLINE);
    }

    /** The number of the newest tick the transaction detail shows, null while it shows none. */
    private static String topDno(Fragment page) {
        return ticks(page).isEmpty() ? null : ticks(page).get(0)[com.drateto.variable.object.TickData.TICK_Dno];
    }

    @Test
    public void oddLotDetailTakesThePushedOddLotTicksAndQuote() throws Exception {
        OddLotHostActivity activity = openStockDetail("OddLot");
        assertTrue(ConnectTestSupport.await(() -> find(activity.getSupportFragmentManager(), OddLotFrame.class) != null
                && find(activity.getSupportFragmentManager(), OddLotFrame.class).getView() != null, ConnectTestSupport.DEADLINE));
        OddLotFrame frame = (OddLotFrame) find(activity.getSupportFragmentManager(), OddLotFrame.class);
        frame.getView().findViewWithTag(1).performClick();   // 明細, the odd-lot trades
        assertTrue(ConnectTestSupport.await(() -> frame.getChildFragmentManager().findFragmentById(R.id.fragment) instanceof TransactionDetail, ConnectTestSupport.DEADLINE));
        Fragment page = frame.getChildFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(takesAPushedTick(page));
        // the pushed tick (14xx) is odd-lot trade dno of those done: price, own and day's shares, spread to the board
        String[] row = ticks(page).get(0);
        int dno = Integer.parseInt(row[com.drateto.variable.object.TickData.TICK_Dno]);
        List<String[]> board = replacement.Servers.market().tradesDone("2330");
        List<String[]> odd = replacement.rdx.OddLotTrend.oddDone("2330", board);
        String[] trade = odd.get(dno - 1);
        assertEquals(trade[1], row[com.drateto.variable.object.TickData.TICK_Deal]);
        assertEquals(trade[2], row[com.drateto.variable.object.TickData.TICK_NO]);
        long shares = 0;
        for (int i = 0; i < dno; i++) {
            shares += Long.parseLong(odd.get(i)[2]);
        }
        assertEquals(String.valueOf(shares), row[com.drateto.variable.object.TickData.TICK_Vol]);
        java.math.BigDecimal price = null;
        for (String[] b : board) {
            if (b[0].compareTo(trade[0]) <= 0) {
                price = new java.math.BigDecimal(b[1]);
            }
        }
        assertEquals(new java.math.BigDecimal(trade[1]).subtract(price).toPlainString(), row[com.drateto.variable.object.TickData.TICK_Dp]);
        // the pushed odd-lot quote (0201-0207) fills the odd-lot row of the list
        Object adapter = field(page, TransactionDetail.class, "adapter");
        java.lang.reflect.Method oddlot = adapter.getClass().getDeclaredMethod("getOddlot");
        oddlot.setAccessible(true);
        assertTrue(ConnectTestSupport.await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                return oddlot.invoke(adapter) != null;
            } catch (Exception e) {
                return false;
            }
        }, ConnectTestSupport.DEADLINE));
        com.drateto.variable.object.Oddlot quote = (com.drateto.variable.object.Oddlot) oddlot.invoke(adapter);
        boolean listedTrade = false;
        for (String[] t : replacement.rdx.OddLotTrend.oddDone("2330", replacement.Servers.market().tradesDone("2330"))) {
            listedTrade |= t[0].equals(quote.time) && t[1].equals(quote.deal);
        }
        assertTrue(quote.time + " " + quote.deal, listedTrade);
    }

    @Test
    public void oddLotInfoIconShowsTheScrollGuideOfTheTradingRules() throws Exception {
        OddLotHostActivity activity = openStockDetail("OddLot");
        assertTrue(ConnectTestSupport.await(() -> find(activity.getSupportFragmentManager(), OddLotFrame.class) != null
                && find(activity.getSupportFragmentManager(), OddLotFrame.class).getView() != null, ConnectTestSupport.DEADLINE));
        android.view.ViewGroup tabs = find(activity.getSupportFragmentManager(), OddLotFrame.class).getView().findViewById(R.id.tabs);
        View info = null;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof android.widget.ImageView) {
                info = tabs.getChildAt(i);
            }
        }
        info.performClick();
        android.widget.PopupWindow guide = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide != null && guide.isShowing());
        assertEquals("盤中零股交易制度", ((TextView) guide.getContentView().findViewById(R.id.title)).getText().toString());
        assertEquals(3, ((android.view.ViewGroup) guide.getContentView().findViewById(R.id.guide_layout)).getChildCount());
        guide.getContentView().findViewById(R.id.close_btn).performClick();
        assertTrue(!guide.isShowing());
    }

    @Test
    public void newStockDetailEventShowsTheStockPagerOnTheCompositeStock() throws Exception {
        OddLotHostActivity activity = openStockDetail(null);
        ClassicQuotedMainFragment shell = shell(activity);
        Bundle bundle = new Bundle();   // as the shell's menu item 100252 sends it
        bundle.putString("FunctionType", "EventManager");
        bundle.putString("FunctionEvent", "NewStockDetail");
        bundle.putBoolean("Back", false);
        bundle.putBoolean("Composite", true);
        EventCenter.showEvent(activity, shell.getChildFragmentManager(), EnumSet.EventType.NEW_STOCK_DETAIL, bundle,
                R.id.classic_stock_main_fragment);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConnectTestSupport.await(() -> shell.getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment)
                instanceof com.drateto.oddlot.fragment.detail.StockDetailFragment, ConnectTestSupport.DEADLINE));
        Fragment pager = shell.getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment);
        assertTrue(ConnectTestSupport.await(() -> find(pager.getChildFragmentManager(),
                com.drateto.oddlot.fragment.detail2.NewStockDetailFragment.class) != null, ConnectTestSupport.DEADLINE));
        assertEquals(1, field(pager, com.drateto.oddlot.fragment.detail.StockDetailFragment.class, "currentIndex"));
        assertEquals("2330", ((STKItem) field(pager, com.drateto.oddlot.fragment.detail.StockDetailFragment.class, "currentStock")).code);
        // its minute-price list draws its rows
        assertTrue(ConnectTestSupport.await(() -> rows(find(pager.getChildFragmentManager(), BaseMinutePrice.class), R.id.minute_price_listview) > 0,
                ConnectTestSupport.DEADLINE));
        drawsRows(find(pager.getChildFragmentManager(), BaseMinutePrice.class).getView().findViewById(R.id.minute_price_listview));
    }

    @Test
    public void stockQueriedWhileHaltedShowsThePauseDialogWithItsPauseAndResumeTimes() throws Exception {
        OddLotHostActivity activity = host();
        ArrayList<STKItem> list = new ArrayList<>();
        list.add(stock("2317", "鴻海"));   // halted from 09:00:30 until 09:01:10 of each replayed day
        list.add(stock("2330", "台積電"));
        Bundle config = new Bundle();
        config.putParcelableArrayList("ItemSet", list);
        config.putInt("ItemPosition", 1);
        EventCenter.showEvent(activity, activity.getSupportFragmentManager(), EnumSet.EventType.STOCK_DETAIL, config,
                android.R.id.content + 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ClassicQuotedMainFragment shell = shell(activity);
        // while the halt lasts (one trade of the day the market replays), the user pages on to 2317: the shell
        // queries it; a busy machine can answer after the halt, so the user pages back and tries the next one
        long end = System.currentTimeMillis() + ConnectTestSupport.DEADLINE;
        while (!pauseShown()) {
            assertTrue(System.currentTimeMillis() < end);
            assertTrue(ConnectTestSupport.await(() -> {
                try {
                    return (Boolean) field(shell, ClassicQuotedMainFragment.class, "pushEnabled");
                } catch (Exception e) {
                    return false;
                }
            }, ConnectTestSupport.DEADLINE));
            if ("2317".equals(((STKItem) field(shell, ClassicQuotedMainFragment.class, "currentStock")).code)) {
                shell.getView().findViewWithTag("BtnPageUp").performClick();
                continue;
            }
            assertTrue(ConnectTestSupport.await(OddLotScreensTest::halted, ConnectTestSupport.DEADLINE));
            shell.getView().findViewWithTag("BtnPageDown").performClick();
            ConnectTestSupport.await(() -> pauseShown() || !halted(), ConnectTestSupport.DEADLINE);
        }
        String text = texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(text + " " + Arrays.toString(halt), text.contains(halt[0]) && text.contains(halt[1]));
    }

    /** The pause and resume times of 2317's last halt seen by {@link #halted}. */
    private static String[] halt;

    /** Whether 2317's last trade lies in its halt (09:00:30 until 09:01:10 of the replayed day, moved on with the clock). */
    private static boolean halted() {
        replacement.rdx.Market market = replacement.Servers.market();
        if (!market.quote("2317", Arrays.asList("0123")).endsWith("0123\u00031")) {
            return false;
        }
        halt = market.halt(market.product("2317"));
        return true;
    }

    private static boolean pauseShown() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
