/*
 * Robolectric tests of the quote widgets: a tick row, the minute price bars, two best-five boards
 * and the TV best five. Each test builds a view in a fresh activity and feeds it a stock snapshot
 * from stock(), or price levels from level(). It lays the view out at a fixed size and draws it
 * through draw() onto a WidgetRecordingCanvas, then checks the recorded texts and rectangles by
 * order, position and paint colour. Touch checks send synthetic down/up events straight to
 * onTouchEvent; tap() also runs the main looper forward so that posted work has finished before
 * the asserts.
 */
package com.drateto.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.object.PriceItem;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.SkinUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetQuoteViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Lays the view out at 0,0 with the given size before drawing, so positions the view computes
     * from its size match the asserted numbers; the canvas is backed by a bitmap of the same size.
     */
    private static WidgetRecordingCanvas draw(View view, int width, int height) {
        view.layout(0, 0, width, height);
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(width, height);
        view.draw(canvas);
        return canvas;
    }

    /**
     * Snapshot with previous close 100, deal 100.5 and limits 110/90; the tests predict the up or
     * down colour by comparing each price with the close of 100.
     */
    private static STKItem stock() {
        STKItem stk = new STKItem();
        stk.code = "2330";
        stk.marketType = "01";
        stk.type = "01";
        stk.yClose = "100";
        stk.deal = "100.5";
        stk.hi = "101";
        stk.low = "99";
        stk.upPrice = "110";
        stk.downPrice = "90";
        return stk;
    }

    /**
     * Sends a down and an up at the same point, 50 ms apart in event time, then advances the main
     * looper by 600 ms so that anything the view posts with a delay has run before the caller
     * asserts.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A tick row draws its time, its deal coloured against the previous close, and its volume. */
    @Test
    public void tickRowDrawsTimeDealAndVolume() {
        STKItem stk = stock();
        FinanceTickView row = new FinanceTickView(activity);
        row.setColumnKey(new String[]{"DATE", "BUY", "DEAL", "VOLUME"});
        row.setTextSize(20);
        row.setDateTextSize(20);
        row.setSTKItem(stk);
        row.setTickData(new String[]{"093015", "100.5", "101", "101", "25", "1", "NO"});
        WidgetRecordingCanvas up = draw(row, 400, 40);
        // Text ops come in column order: time (093015 drawn as 09:30:15), buy, deal, volume.
        assertEquals("09:30:15", up.of("text").get(0).text);
        String deal = FinanceFormat.formatPrice(activity, stk, "101");
        assertEquals(deal, up.of("text").get(2).text);
        // 101 is above the close of 100, so the deal takes the up colour.
        assertEquals(SkinUtility.getColor(SkinKey.ColorUp), up.of("text").get(2).color);
        assertEquals(FinanceFormat.formatPrice(activity, stk, "100.5"), up.of("text").get(1).text);
        assertEquals("25", up.of("text").get(3).text);
        // DEAL is the third of four columns, so on a 400 px row it starts past the middle.
        assertTrue(up.of("text").get(2).at[0] > 200);

        // Tick fields used: 0 time, 1 buy, 3 deal, 4 volume. This tick shows the deal comes from
        // index 3: index 2 holds 100 here, yet 99.5 is drawn.
        row.setTickData(new String[]{"093016", "99.5", "100", "99.5", "3", "2", "NO"});
        WidgetRecordingCanvas down = draw(row, 400, 40);
        assertEquals(FinanceFormat.formatPrice(activity, stk, "99.5"), down.of("text").get(2).text);
        // 99.5 is below the close of 100, so the down colour is used.
        assertEquals(SkinUtility.getColor(SkinKey.ColorDown), down.of("text").get(2).color);
        assertEquals("3", down.of("text").get(3).text);
    }

    /** The first-of-day column shows the volume since the last tick, or the full volume when that is not positive. */
    @Test
    public void tickRowStartOfDayVolume() {
        FinanceTickView row = new FinanceTickView(activity);
        row.setColumnKey("STARTDAY");
        row.setTextColor(0xffffffff);
        row.setSTKItem(stock());
        // Element 4 holds the cumulative volume of 1500; the other price fields are empty because
        // this column does not read them.
        row.setTickData(new String[]{"093015", "", "", "101", "1500", "", "NO"});
        row.setLastVolume(1200);
        // 1500 - 1200 = 300 is positive, so the difference is drawn.
        assertEquals("300", draw(row, 200, 40).of("text").get(0).text);
        row.setLastVolume(1600);
        // 1500 - 1600 = -100 is not positive, so the full 1500 is drawn instead.
        assertEquals("1500", draw(row, 200, 40).of("text").get(0).text);
    }

    /**
     * Builds a level whose price text, numeric deal, volume and whole-number vol string all
     * describe the same data; the price must parse as a double.
     */
    private static PriceItem level(String price, double volume) {
        PriceItem item = new PriceItem();
        item.price = price;
        item.deal = Double.valueOf(price);
        item.volume = volume;
        item.vol = String.valueOf((long) volume);
        return item;
    }

    /**
     * Minute prices: one bar per price level scaled to the largest volume; the current price, the
     * heaviest level above it (pressure) and below it (support) get their own colours; a double
     * tap reaches the host.
     */
    @Test
    public void minutePriceBarsMarkPriceAndPressureSupport() {
        MinutePriceView view = new MinutePriceView(activity);
        ArrayList<PriceItem> levels = new ArrayList<>();
        levels.add(level("102", 50));
        levels.add(level("101", 200));
        levels.add(level("100.5", 80));
        levels.add(level("100", 120));
        levels.add(level("99.5", 20));
        view.setAllData(stock(), levels);
        // The positions are {pressure, current, support} as list indexes. Deal 100.5 is index 2.
        // The heaviest level above it is 101 (200) at index 1. Below it, 100 (120 beats 20) is at
        // index 3.
        assertArrayEquals(new int[]{1, 2, 3}, view.getAllLinePositions());

        List<WidgetRecordingCanvas.Op> rects = draw(view, 400, 100).of("rect");
        // Five levels give ten rects as background/bar pairs, and the view draws five more rects.
        assertEquals(5 * 2 + 5, rects.size());
        // background then bar per level; 10 slots of 10 px
        assertArrayEquals(new float[]{0, 0, 100, 8}, rects.get(1).at, 0.01f);
        // Bar length is the volume over the largest volume (200), times the 400 px width: 50 gives
        // 100 px. Each bar is 8 px tall inside its 10 px slot.
        assertEquals(SkinUtility.getColor(SkinKey.MP00), rects.get(1).color);
        // 101 carries the largest volume, so its bar spans the full 400 px and takes the pressure
        // colour.
        assertArrayEquals(new float[]{0, 10, 400, 18}, rects.get(3).at, 0.01f);
        assertEquals(SkinUtility.getColor(SkinKey.MP02), rects.get(3).color);
        // Index 5 is the bar for 100.5, the current price.
        assertEquals(SkinUtility.getColor(SkinKey.MP01), rects.get(5).color);
        // 120 / 200 × 400 = 240 px for the support level 100.
        assertEquals(240, rects.get(7).at[2], 0.01f);
        assertEquals(SkinUtility.getColor(SkinKey.MP03), rects.get(7).color);

        final int[] doubles = {0};
        view.setOnDoubleClick(new MinutePriceView.OnDoubleClick() {
            @Override
            public void onClick() {
                doubles[0]++;
            }
        });
        // Two taps 100 ms apart at the same point, each pressed for 30 ms, must count as exactly
        // one double tap.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            view.onTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
            view.onTouchEvent(MotionEvent.obtain(t, t + i * 100 + 30, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        assertEquals(1, doubles[0]);

        STKItem moved = stock();
        moved.deal = "102";
        view.setAllData(moved, levels);
        // With the deal at the top level 102, nothing lies above it, so pressure is -1; support is
        // 101 at index 1, the heaviest level below.
        assertArrayEquals(new int[]{-1, 0, 1}, view.getAllLinePositions());
    }

    /** A deal that matches no price level marks neither a pressure nor a support level. */
    @Test
    public void minutePriceWithoutMatchingLevelMarksNoSupport() {
        MinutePriceView view = new MinutePriceView(activity);
        ArrayList<PriceItem> levels = new ArrayList<>();
        levels.add(level("101", 200));
        levels.add(level("100", 120));
        levels.add(level("99.5", 300));
        STKItem between = stock();
        between.deal = "100.7";
        view.setAllData(between, levels);
        // 100.7 falls between 101 and 100 but equals neither, so even the current index is -1 and
        // the heavier 99.5 level is not marked.
        assertArrayEquals(new int[]{-1, -1, -1}, view.getAllLinePositions());
    }

    /** Best five: bid and ask prices coloured against the close; tapping a bid or ask row hands that price to the host. */
    @Test
    public void bestFiveDrawsLevelsAndReportsTappedPrice() {
        STKItem stk = stock();
        stk.buyPrice5 = new String[]{"100.5", "100", "99.5", "99", "98.5"};
        stk.buyVolume5 = new String[]{"10", "20", "30", "40", "50"};
        stk.sellPrice5 = new String[]{"101", "101.5", "102", "102.5", "103"};
        stk.sellVolume5 = new String[]{"11", "21", "31", "41", "51"};
        stk.buyVolumeTotal = "150";
        stk.sellVolumeTotal = "155";
        BestFiveView view = new BestFiveView(activity);
        // markets quoted with ten levels, as the server's parameters list them
        CommonUtility.getConfigProperties(activity).setProperty("SHOW_TEN_PRICE", "08");
        // The property is set only around setItemData and removed in finally, so the shared config
        // properties do not carry it into other tests.
        try {
            view.setItemData(stk);
        } finally {
            CommonUtility.getConfigProperties(activity).remove("SHOW_TEN_PRICE");
        }
        WidgetRecordingCanvas canvas = draw(view, 320, 300);
        // Bid 99.5 and ask 102 are looked up by their formatted text; the list of drawn texts
        // serves as the failure message.
        WidgetRecordingCanvas.Op bid = canvas.text(FinanceFormat.formatPrice(activity, stk, "99.5"));
        WidgetRecordingCanvas.Op ask = canvas.text(FinanceFormat.formatPrice(activity, stk, "102"));
        assertNotNull(canvas.texts().toString(), bid);
        assertNotNull(canvas.texts().toString(), ask);
        // 99.5 is below the close of 100, so it takes the down colour; 102 is above, so it takes
        // the up colour.
        assertEquals(SkinUtility.getColor(SkinKey.ColorDown), bid.color);
        assertEquals(SkinUtility.getColor(SkinKey.ColorUp), ask.color);
        // 30 is the volume at the 99.5 bid.
        assertNotNull(canvas.text("30"));

        final List<String> clicks = new ArrayList<>();
        view.setOnBuySellClick(new BestFiveView.OnBuySellClick() {
            @Override
            public void clickBuy(STKItem data, int index, String price) {
                clicks.add("buy " + price);
            }

            @Override
            public void clickSell(STKItem data, int index, String price) {
                clicks.add("sell " + price);
            }
        });
        // Taps 3 px above each price's baseline so the touch lands in its row: x 20 on the bid
        // side and x 300 on the ask side of the 320 px board.
        tap(view, 20, bid.at[1] - 3);
        tap(view, 300, ask.at[1] - 3);
        // The host receives the raw price string, not the formatted text.
        assertEquals(java.util.Arrays.asList("buy 99.5", "sell 102"), clicks);
    }

    /** Before the first trade (inside and total volume "-") neither best-five board draws an inside/outside ratio. */
    @Test
    public void bestFiveBoardsShowNoRatioBeforeTheFirstTrade() {
        STKItem stk = stock();
        // "-" in both inside and total volume stands for no trade yet.
        stk.insideVolume = "-";
        stk.volume = "-";
        BestFiveView board = new BestFiveView(activity);
        board.setItemData(stk);
        BestFiveOrderView orderBoard = new BestFiveOrderView(activity);
        orderBoard.setItemData(stk);
        for (View view : new View[]{board, orderBoard}) {
            WidgetRecordingCanvas canvas = draw(view, 320, 300);
            // Neither board may draw a full-width 100％ ratio text.
            assertNull(canvas.texts().toString(), canvas.text("100％"));
        }
    }

    /** TV best five in the classic layout: header, five rows and the buy/sell bar all fit in the view. */
    @Test
    public void tvBestFiveFitsFiveRowsAndTheBar() {
        TVBestFiveView view = new TVBestFiveView(activity);
        view.setVirtual(false);
        CommonUtility.getConfigProperties(activity).setProperty("SHOW_TEN_PRICE", "08");
        try {
            view.setItemData(stock());
        } finally {
            CommonUtility.getConfigProperties(activity).remove("SHOW_TEN_PRICE");
        }
        WidgetRecordingCanvas.Op bar = null;
        // The bar is picked out by its paint colour; if several rects match, the last one drawn
        // wins.
        for (WidgetRecordingCanvas.Op op : draw(view, 320, 300).of("rect")) {
            if (op.color == 0xff9d9e9d) {
                bar = op;
            }
        }
        assertNotNull(bar);
        // at[3] is the rect bottom, which must stay within the 300 px view height.
        assertTrue(bar.at[3] + " > 300", bar.at[3] <= 300);
    }
}
