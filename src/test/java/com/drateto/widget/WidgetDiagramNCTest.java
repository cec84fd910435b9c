/*
 * Robolectric tests for the chart widgets. Each test builds a view on a live Activity, fills its
 * item and data objects by hand, gives it a fixed size with layout, and draws it into a
 * WidgetRecordingCanvas. It then checks the recorded lines, texts, colours or path counts, or only
 * that drawing ends without throwing. Two tests run draw on a daemon thread joined against a
 * deadline, so a drawing loop that never ends fails the test instead of stalling the run. Long
 * presses are built from a DOWN event, an advance of the main looper's clock, and an UP event.
 */
package com.drateto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.drateto.variable.object.NCData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetDiagramNCTest {

    /**
     * On an intraday chart holding ticks, a long press opens the query price line (the chart tells
     * its host and stops moving); a second long press closes it again.
     */
    @Test
    public void longPressTogglesThePriceLineCursor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiagramNC chart = new DiagramNC(activity);
        // Both lists record callbacks in the order they arrive, so the assertions at the end check
        // the exact sequence of show and hide calls and of move reports.
        final List<Boolean> shown = new ArrayList<>();
        final List<Boolean> moves = new ArrayList<>();
        chart.setIPriceLine(new DiagramNC.IPriceLine() {
            @Override
            public void drawpricelineData(int x, int y, NCData ncData, NCData ncData2, boolean isLong) {
            }

            @Override
            public void showpriceline(boolean line) {
                shown.add(line);
            }
        });
        chart.setOnViewMove(new DiagramNC.OnViewMove() {
            @Override
            public void onMove(boolean isFingerMove) {
                moves.add(isFingerMove);
            }
        });
        // Only closes are set: three ticks are enough for the chart to hold data a long press can
        // act on.
        NCData ticks = new NCData();
        ticks.close = new ArrayList<>(Arrays.asList(100f, 100.5f, 99.5f));
        chart.setNCData(ticks);
        // The view is never attached to a window or measured by a parent, so layout is what gives
        // it its 400 by 300 bounds.
        chart.layout(0, 0, 400, 300);

        // Both presses land at the centre of the chart. The first opens the line, reported as
        // showpriceline(true) with onMove(false). The second closes it with showpriceline(false)
        // and onMove(true). This yields the lists [true, false] and [false, true] checked below.
        longPress(chart, 200, 150);
        assertTrue(chart.isPriceLneOpen());
        longPress(chart, 200, 150);
        assertFalse(chart.isPriceLneOpen());
        assertEquals(Arrays.asList(true, false), shown);
        assertEquals(Arrays.asList(false, true), moves);
    }

    /**
     * A small intraday chart of a night session that runs past midnight (15:00-05:00, then
     * 08:45-13:45) finishes drawing, with its hour labels wrapped into 00-23.
     */
    @Test
    public void smallChartOfANightSessionFinishesDrawing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final DiagramSmallNCV2 chart = new DiagramSmallNCV2(activity);
        com.drateto.variable.object.STKItem item = new com.drateto.variable.object.STKItem();
        item.code = "TXF";
        chart.setItem(item);
        com.drateto.variable.object.SmallNCData data = new com.drateto.variable.object.SmallNCData();
        // The two range strings pair a start and an end time, matching the minute counts. 15:00 to
        // 05:00 across midnight is 14 hours, or 840 minutes, and 08:45 to 13:45 is 300 minutes, so
        // the total is 840 + 300 = 1140.
        data.rangeCount = 2;
        data.range = new ArrayList<>(Arrays.asList("15000500", "08451345"));
        data.minute = new ArrayList<>(Arrays.asList(840, 300));
        data.totalMinute = 1140;
        data.idx = new ArrayList<>(Arrays.asList(0, 1));
        data.close = new ArrayList<>(Arrays.asList(100f, 101f));
        data.hi = "101";
        data.low = "99";
        data.centerPrice = "100";
        chart.setSmallNCData(data);
        chart.layout(0, 0, 400, 200);
        final WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(400, 200);
        // The thread is a daemon so that, if draw never returns, the leftover thread cannot keep
        // the JVM alive after the test has failed.
        Thread draw = new Thread(() -> chart.draw(canvas));
        draw.setDaemon(true);
        draw.start();
        draw.join(com.drateto.network.ConnectTestSupport.DEADLINE);
        // isAlive still being true after join means the deadline passed before draw returned.
        assertFalse("drawing did not end", draw.isAlive());
        // Any two-digit label above 23 fails the test, for example a 24 for midnight or a 28 for
        // 04:00 left unwrapped in the night session.
        for (String text : canvas.texts()) {
            assertFalse(text, text.matches("\\d\\d") && Integer.parseInt(text) > 23);
        }
    }

    /**
     * A small intraday chart whose short afternoon session starts off the hour and ends within it
     * (09:00-12:00, then 13:30-13:45) labels only the hours of its sessions, not a whole day.
     */
    @Test
    public void smallChartOfAShortOffHourSessionLabelsOnlyItsHours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiagramSmallNCV2 chart = new DiagramSmallNCV2(activity);
        com.drateto.variable.object.STKItem item = new com.drateto.variable.object.STKItem();
        item.code = "2330";
        chart.setItem(item);
        com.drateto.variable.object.SmallNCData data = new com.drateto.variable.object.SmallNCData();
        data.rangeCount = 2;
        // 09:00 to 12:00 gives 180 minutes and 13:30 to 13:45 gives 15, so totalMinute is 180 + 15
        // = 195.
        data.range = new ArrayList<>(Arrays.asList("09001200", "13301345"));
        data.minute = new ArrayList<>(Arrays.asList(180, 15));
        data.totalMinute = 195;
        data.idx = new ArrayList<>(Arrays.asList(0, 1));
        data.close = new ArrayList<>(Arrays.asList(100f, 101f));
        data.hi = "101";
        data.low = "99";
        data.centerPrice = "100";
        chart.setSmallNCData(data);
        chart.layout(0, 0, 400, 200);
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(400, 200);
        chart.draw(canvas);

        // Only two-digit labels from 09 through 14 are accepted. An hour label from outside that
        // span, such as 00 or 20, would mean the axis was laid out over a whole day.
        for (String text : canvas.texts()) {
            assertFalse(text, text.matches("\\d\\d") && (Integer.parseInt(text) < 9 || Integer.parseInt(text) > 14));
        }
    }

    /**
     * A title chart of a listed stock that has neither a previous close nor an open yet still
     * draws its ticks with the max/min labels, instead of throwing from onDraw.
     */
    @Test
    public void titleChartWithoutPreviousCloseOrOpenDraws() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiagramTVTitleNC chart = new DiagramTVTitleNC(activity);
        com.drateto.variable.object.STKItem item = new com.drateto.variable.object.STKItem();
        item.code = "2330";
        // Only the high and low are set. yClose and open stay at whatever STKItem's constructor
        // leaves them, which is the case this test covers.
        item.marketType = "01";
        item.hi = "101";
        item.low = "99";
        chart.setItem(item);
        NCData ticks = new NCData();
        ticks.rangeCount = 1;
        ticks.range = new ArrayList<>(Arrays.asList("09001330"));
        ticks.minute = new ArrayList<>(Arrays.asList(270));
        ticks.totalMinute = 270;
        ticks.idx = new ArrayList<>(Arrays.asList(0, 1));
        ticks.close = new ArrayList<>(Arrays.asList(100f, 101f));
        ticks.high = new ArrayList<>(Arrays.asList(100f, 101f));
        ticks.low = new ArrayList<>(Arrays.asList(99f, 100f));
        ticks.volume = new ArrayList<>(Arrays.asList(1f, 2f));
        ticks.maxPrice = 101f;
        ticks.minPrice = 99f;
        chart.setNCData(ticks);
        chart.layout(0, 0, 400, 300);
        // There is no assertion here: the test passes as long as draw returns without an
        // exception.
        chart.draw(new WidgetRecordingCanvas(400, 300));
    }

    /**
     * A title chart whose ticks carry closes but no high or low list (as the close-only tick feed
     * gives) centres on its open and draws the price path with its max/min points, instead of
     * falling back to the empty frame.
     */
    @Test
    public void titleChartWithoutHighLowListsDrawsAroundTheOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiagramTVTitleNC chart = new DiagramTVTitleNC(activity);
        com.drateto.variable.object.STKItem item = new com.drateto.variable.object.STKItem();
        item.code = "2330";
        item.marketType = "01";
        // Unlike the previous test, both the previous close and the open are present. The high and
        // low tick lists below are set to empty lists, not left unset.
        item.yClose = "100";
        item.open = "100";
        chart.setItem(item);
        NCData ticks = new NCData();
        ticks.rangeCount = 1;
        ticks.range = new ArrayList<>(Arrays.asList("09001330"));
        ticks.minute = new ArrayList<>(Arrays.asList(270));
        ticks.totalMinute = 270;
        ticks.idx = new ArrayList<>(Arrays.asList(0, 1));
        ticks.close = new ArrayList<>(Arrays.asList(100f, 101f));
        ticks.closeText = new ArrayList<>(Arrays.asList("100", "101"));
        ticks.high = new ArrayList<>();
        ticks.low = new ArrayList<>();
        ticks.volume = new ArrayList<>(Arrays.asList(1f, 2f));
        ticks.maxPrice = 101f;
        ticks.maxPriceOfIndex = 1;
        ticks.minPrice = 100f;
        ticks.minPriceOfIndex = 0;
        chart.setNCData(ticks);
        chart.layout(0, 0, 400, 300);
        final int[] paths = {0};
        // The override counts drawPath calls and does not pass them on to the recorder. Requiring
        // more than one path means a single drawn path, such as an empty frame alone, is not
        // enough.
        chart.draw(new WidgetRecordingCanvas(400, 300) {
            @Override
            public void drawPath(android.graphics.Path path, android.graphics.Paint paint) {
                paths[0]++;
            }
        });
        assertTrue("paths drawn: " + paths[0], paths[0] > 1);
    }

    /** The ability diagram draws its rings and centre point in the colours last set for them. */
    @Test
    public void abilityDiagramDrawsRingsAndCentreInTheColoursSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The eight comma-separated labels are stored in the shared message properties before the
        // diagram is constructed.
        com.drateto.variable.utility.CommonUtility.getMessageProperties(activity)
                .setProperty("ABILITY_DIAGRAM_SHOW_TEXT", "a,b,c,d,e,f,g,h");
        AbilityDiagram diagram = new AbilityDiagram(activity);
        diagram.setLineColor(android.graphics.Color.RED);
        diagram.setCircleColor(android.graphics.Color.BLUE);
        diagram.layout(0, 0, 400, 400);
        // The drawCircle override records only each paint's colour and does not record the circle.
        // Exactly one circle is expected, drawn in the blue set for the centre point.
        final List<Integer> circles = new ArrayList<>();
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(400, 400) {
            @Override
            public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
                circles.add(paint.getColor());
            }
        };
        diagram.draw(canvas);
        // Sixteen lines are expected, and every one must carry the red line colour.
        assertEquals(16, canvas.of("line").size());
        for (WidgetRecordingCanvas.Op line : canvas.of("line")) {
            assertEquals(android.graphics.Color.RED, line.color);
        }
        assertEquals(Arrays.asList(android.graphics.Color.BLUE), circles);
    }

    /**
     * The trend strip in its second mode (5 min to month), given trend data with only seven
     * interval values, draws the slots it has instead of throwing from onDraw.
     */
    @Test
    public void trendTitleInSecondModeDrawsShortTrendData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.drateto.finance.sqlite.util.SharePreferenceManager prefs = new com.drateto.finance.sqlite.util.SharePreferenceManager(activity);
        prefs.loadPreference();
        // The show mode is written to shared preferences before the title is constructed. Value 1
        // selects the second mode named in the test's description.
        prefs.putInt(com.drateto.variable.object.SharePreferenceKey.NEW_TREND_SHOWMODE, 1);
        DiagramTrendTitle title = new DiagramTrendTitle(activity);
        com.drateto.variable.object.SmallTrendData data = new com.drateto.variable.object.SmallTrendData();
        // The two arrays are kept the same length, seven, which is fewer values than the second
        // mode's slots from 5 min to month.
        data.intervalValue = new int[] {0, 1, 2, 3, 4, 0, 1};
        data.intervalName = new String[] {"1分", "3分", "5分", "15分", "30分", "60分", "日"};
        title.setSmallTrendData(data);
        title.layout(0, 0, 700, 60);
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(700, 60);
        title.draw(canvas);
        // Finding the seventh name, "日", among the drawn texts shows that the last supplied slot
        // was still drawn.
        assertTrue(canvas.texts().toString(), canvas.texts().contains("日"));
    }

    /**
     * A fraction-priced (market "10") intraday chart with its high and low labels shown finishes
     * drawing.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fractionChartWithMaxMinLabelsFinishesDrawing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final TVDiagramNC chart = new TVDiagramNC(activity);
        com.drateto.variable.object.STKItem item = new com.drateto.variable.object.STKItem();
        item.marketType = "10";
        item.yClose = "100";
        item.hi = "102";
        item.low = "98";
        chart.setItem(item);
        // High and low prices are chosen together with max/min labels, the combination this test
        // checks for termination.
        chart.setPriceType(TVDiagramNC.PriceType.PRICE_HIGH_LOW);
        chart.setShowMaxMin(true);
        NCData data = new NCData();
        data.rangeCount = 1;
        data.range = new ArrayList<>(Arrays.asList("08451345"));
        data.minute = new ArrayList<>(Arrays.asList(300));
        data.totalMinute = 300;
        // The three ticks put the maximum, 102, at index 1 and the minimum, 98, at index 2,
        // consistent with maxPriceOfIndex and minPriceOfIndex.
        data.idx = new ArrayList<>(Arrays.asList(0, 1, 2));
        data.close = new ArrayList<>(Arrays.asList(100f, 102f, 98f));
        data.closeText = new ArrayList<>(Arrays.asList("100", "102", "98"));
        data.maxPrice = 102f;
        data.minPrice = 98f;
        data.maxPriceOfIndex = 1;
        data.minPriceOfIndex = 2;
        chart.setNCData(data);
        chart.layout(0, 0, 400, 300);
        final WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(400, 300);
        Thread draw = new Thread(() -> chart.draw(canvas));
        draw.setDaemon(true);
        draw.start();
        draw.join(com.drateto.network.ConnectTestSupport.DEADLINE);
        assertFalse("drawing did not end", draw.isAlive());
    }

    /**
     * An intraday chart with its high and low labels shown, whose previous close is still the
     * dashes placeholder, draws them measured from the open instead of failing.
     */
    @Test
    public void chartWithMaxMinLabelsAndDashedPreviousCloseDrawsFromTheOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiagramNC chart = new DiagramNC(activity);
        com.drateto.variable.object.STKItem item = new com.drateto.variable.object.STKItem();
        item.marketType = "01";
        // "--" is the dashes placeholder the test's description refers to, so the open of 100 is
        // the only usable reference price.
        item.yClose = "--";
        item.open = "100";
        item.hi = "102";
        item.low = "98";
        chart.setItem(item);
        chart.setShowMaxMin(true);
        NCData data = new NCData();
        data.rangeCount = 1;
        data.range = new ArrayList<>(Arrays.asList("09001330"));
        data.minute = new ArrayList<>(Arrays.asList(270));
        data.totalMinute = 270;
        data.idx = new ArrayList<>(Arrays.asList(0, 1, 2));
        data.close = new ArrayList<>(Arrays.asList(100f, 102f, 98f));
        data.closeText = new ArrayList<>(Arrays.asList("100", "102", "98"));
        data.high = new ArrayList<>(Arrays.asList(100f, 102f, 98f));
        data.low = new ArrayList<>(Arrays.asList(100f, 102f, 98f));
        data.maxPrice = 102f;
        data.minPrice = 98f;
        data.maxPriceOfIndex = 1;
        data.minPriceOfIndex = 2;
        chart.setNCData(data);
        chart.layout(0, 0, 400, 300);
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(400, 300);
        chart.draw(canvas);

        // The labels are expected with two decimals: 102 shows as "102.00" and 98 as "98.00".
        assertTrue(canvas.texts().toString(), canvas.texts().containsAll(Arrays.asList("102.00", "98.00")));
    }

    /**
     * The month chart's volume frame labels its top with the maximum volume and its middle line,
     * half way up the bars' scale, with half of it.
     */
    @Test
    public void monthChartLabelsTheVolumeMiddleWithHalfTheMaximum() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiagramChart chart = new DiagramChart(activity);
        com.drateto.variable.object.STKItem item = new com.drateto.variable.object.STKItem();
        item.marketType = "01";
        item.yClose = "100";
        chart.setItem(item);
        // VolumeType.VOLUME_OUT makes the chart draw its volume frame, whose axis labels are
        // checked below.
        chart.setVolumeType(DiagramChart.VolumeType.VOLUME_OUT);
        com.drateto.variable.object.Chart2Data data = new com.drateto.variable.object.Chart2Data();
        data.count = 2;
        data.year = new ArrayList<>(Arrays.asList("2024", "2024"));
        data.month = new ArrayList<>(Arrays.asList("1", "2"));
        data.diffYearCount = new ArrayList<>(Arrays.asList(2));
        data.diffMonthCount = new ArrayList<>(Arrays.asList(1, 1));
        data.close = new ArrayList<>(Arrays.asList(100f, 104f));
        data.closeText = new ArrayList<>(Arrays.asList("100", "104"));
        // With a maximum volume of 2000, the top label is 2000 and the middle label is 2000 / 2 =
        // 1000. The 1500 check rules out the middle being placed between the two bars' volumes.
        data.volume = new ArrayList<>(Arrays.asList(2000L, 1000L));
        data.maxPrice = 104f;
        data.maxPriceText = "104";
        data.minPrice = 100f;
        data.minPriceText = "100";
        data.maxVolume = 2000;
        chart.setChartData(data);
        chart.layout(0, 0, 400, 300);
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(400, 300);
        chart.draw(canvas);

        List<String> texts = canvas.texts();
        // The expected strings come from FinanceFormat.formatVolume with the same market, so the
        // test does not depend on the format itself.
        assertTrue(texts.toString(), texts.contains(com.drateto.variable.utility.FinanceFormat.formatVolume(activity, "01", "2000")));
        assertTrue(texts.toString(), texts.contains(com.drateto.variable.utility.FinanceFormat.formatVolume(activity, "01", "1000")));
        assertFalse(texts.toString(), texts.contains(com.drateto.variable.utility.FinanceFormat.formatVolume(activity, "01", "1500")));
    }

    /**
     * The older intraday chart reads the market from the market field: a market "07" stock draws
     * its previous close label in white, and a foreign index (market "06") shows the point volume in the
     * same thousands as the volume axis, whatever their type.
     */
    @Test
    public void intradayChartTakesMarketColoursAndVolumeScaleFromTheMarket() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a previous close of "100", the label searched for is "100.00". For market "07" its
        // text colour must be white.
        WidgetRecordingCanvas warrant = drawDiagram(activity, "07");
        assertEquals(android.graphics.Color.WHITE, warrant.text("100.00").color);

        WidgetRecordingCanvas index = drawDiagram(activity, "06");
        // The expected text is the PRODUCT_RT_VOLUME message followed by the formatted value. The
        // point volume of 5,000,000 in thousands is 5,000,000 / 1000 = 5000, the same scale the
        // volume axis uses.
        String volume = com.drateto.variable.utility.CommonUtility.getMessageProperties(activity).getProperty("PRODUCT_RT_VOLUME")
                + com.drateto.variable.utility.FinanceFormat.formatVolume(activity, "06", "5000");
        assertTrue(index.texts().toString(), index.texts().contains(volume));
    }

    /**
     * Builds and draws the older Diagram for a given market. Everything else is fixed: item type
     * "01", previous close 100 with limits 110 and 90, total volume 8,000,000, and two minute
     * points at 09:01 and 09:02. Those points have closes of 101 and 102 and volumes of 5,000,000
     * and 3,000,000, with the maximum volume at 5,000,000.
     */
    private static WidgetRecordingCanvas drawDiagram(Activity activity, String market) {
        com.drateto.variable.object.STKItem item = new com.drateto.variable.object.STKItem();
        item.marketType = market;
        item.type = "01";
        item.yClose = "100";
        item.upPrice = "110";
        item.downPrice = "90";
        item.upDnFlag = "";
        item.volume = "8000000";
        com.drateto.variable.object.DiagramData data = new com.drateto.variable.object.DiagramData();
        data.count = 2;
        // The hour and minute arrays are read in parallel, index by index, and their length
        // matches count.
        data.hour = new String[] {"09", "09"};
        data.minute = new String[] {"01", "02"};
        data.close = new double[] {101, 102};
        data.volume = new long[] {5000000, 3000000};
        data.maxVol = 5000000;
        data.dataRange = new String[] {"1", "09001330"};
        Diagram chart = new Diagram(activity, null);
        chart.setData(item, data);
        chart.layout(0, 0, 400, 300);
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(400, 300);
        chart.draw(canvas);
        return canvas;
    }

    /**
     * Simulates a press held for one second at (x, y). The DOWN event is sent first. The paused
     * main looper is then advanced 1000 ms, which runs any task the chart posted with a delay up
     * to that length. The UP event reuses the DOWN time t as its gesture start, so both events
     * belong to one gesture.
     */
    private static void longPress(DiagramNC chart, float x, float y) {
        long t = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        long u = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(t, u, MotionEvent.ACTION_UP, x, y, 0));
        // The final idle runs whatever the UP handling posted, so the state checks that follow see
        // its effects.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
