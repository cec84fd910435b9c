/*
 * Draws after-market chart widgets from hand-built data onto a WidgetRecordingCanvas and checks
 * the recorded drawing operations. Each test builds an activity and feeds the widget. It then
 * measures with zero specs, lays the widget out at 600 by 400 and calls draw. The two ADLoanStk
 * charts idle the main looper first, so work posted by setContentData runs before drawing. Text
 * ops are looked up by their exact string and line ops are counted by colour. The donut test
 * asserts nothing and passes as long as drawing completes without an exception.
 */
package com.drateto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.drateto.api.quote.response.ADLoanStkResponse;
import com.drateto.parser.RDXParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WidgetAfterMarketChartTest {

    /**
     * The margin-loan in/out chart of a stock, fed a parsed 20-day ADLoanStk reply (newest first),
     * labels the time axis from the rows' date column: every fifth column oldest to newest, and the
     * newest date highlighted; the left scale shows the 20-day high of the b/d band.
     */
    @Test
    public void inOutChartLabelsDatesFromTheReply() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONArray rows = new JSONArray();
        for (int k = 0; k < 20; k++) {
            JSONObject row = new JSONObject();
            // Dates run from 1151231 at k = 0 down to 1151212 at k = 19, so the rows are newest
            // first.
            row.put("a", "11512" + (31 - k));
            for (String f : new String[]{"b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m"}) {
                // Every field grows with k and with its letter's char code. At k = 19, b = 1000 +
                // 190 + 98 = 1288 and d = 1290, the largest b or d of all rows, drawn on the left
                // scale as the float text "1290.0".
                row.put(f, String.valueOf(1000 + k * 10 + f.charAt(0)));
            }
            rows.put(row);
        }
        // Wraps the rows as root.item beside stk 2330 and code 0, the shape handed to
        // parseADLoanStk.
        String reply = new JSONObject().put("root", new JSONObject().put("stk", "2330").put("code", "0").put("item", rows)).toString();
        ADLoanStkResponse response = RDXParser.parseADLoanStk(reply);
        assertTrue(response.isStock);

        AfterMarketSecuritiesInOut chart = new AfterMarketSecuritiesInOut(activity);
        chart.setContentData(response, AfterMarketSecuritiesStock.PERIOD[0]);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        chart.measure(0, 0);
        chart.layout(0, 0, 600, 400);
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(600, 400);
        chart.draw(canvas);

        // Every fifth column from the oldest, k = 19, 14, 9 and 4, is labelled with the last four
        // characters of its date: 1212, 1217, 1222 and 1227.
        for (String label : new String[]{"1212", "1217", "1222", "1227"}) {
            assertNotNull(label + " in " + canvas.texts(), canvas.text(label));
        }
        // The newest date, k = 0, is drawn in full, to the right of every other label.
        WidgetRecordingCanvas.Op latest = canvas.text("1151231");
        assertNotNull(canvas.texts().toString(), latest);
        assertTrue(canvas.text("1212").at[0] < canvas.text("1227").at[0]);
        assertTrue(canvas.text("1227").at[0] < latest.at[0]);
        // b and d of the oldest row (k = 19): 1000 + 190 + 'd'
        assertNotNull(canvas.texts().toString(), canvas.text(String.valueOf((float) (1000 + 190 + 'd'))));
        assertEquals(20, response.item.size());
    }

    /** The index chart of a reply with fewer rows than its period (a newly listed index) draws the rows it has. */
    @Test
    public void indexChartDrawsAReplyShorterThanItsPeriod() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two rows, newest first, with a comma-grouped number and only some letters present.
        ADLoanStkResponse response = RDXParser.parseADLoanStk("{\"root\":{\"stk\":\"A00\",\"item\":["
                + "{\"a\":\"1151216\",\"b\":\"1,200\",\"d\":\"300\",\"f\":\"50\",\"h\":\"7\",\"i\":\"9\",\"j\":\"11\"},"
                + "{\"a\":\"1151215\",\"b\":\"1,500\",\"d\":\"250\",\"f\":\"40\",\"h\":\"5\",\"i\":\"8\",\"j\":\"10\"}]}}");
        AfterMarketSecuritiesIndex chart = new AfterMarketSecuritiesIndex(activity);
        chart.setContentData(response, AfterMarketSecuritiesIndex.PERIOD[0]);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        chart.measure(0, 0);
        chart.layout(0, 0, 600, 400);
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(600, 400);
        chart.draw(canvas);
        // Only the newest date 1151216 is checked; drawing two rows against a longer period must
        // not fail.
        assertNotNull(canvas.texts().toString(), canvas.text("1151216"));
    }

    /** The chip page's donut draws every slice of a reply with more holder classes than its eight colours. */
    @Test
    public void circleDrawsMoreSlicesThanColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.drateto.widget.nativeafter.NativeCommonCircleView circle = new com.drateto.widget.nativeafter.NativeCommonCircleView(activity);
        // Nine shares against eight colours; selecting index 8 marks the ninth slice.
        circle.setData(new String[]{"20%", "15%", "12%", "10%", "10%", "9%", "8%", "8%", "8%"});
        circle.setSelectItem(8);
        circle.measure(0, 0);
        circle.layout(0, 0, 600, 400);
        circle.draw(new WidgetRecordingCanvas(600, 400));
    }

    /** The portfolio page's month picture draws a line for every product, the last one included. */
    @Test
    public void portfolioPictureDrawsEveryProduct() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.drateto.variable.object.nativeafter.PMPortfolio portfolio = new com.drateto.variable.object.nativeafter.PMPortfolio();
        // Three months with two products each; the product amounts equal maxMoney and minMoney.
        portfolio.totalYearMoney = "3,000";
        portfolio.maxMoney = 900;
        portfolio.minMoney = 100;
        portfolio.items = new java.util.ArrayList<>();
        for (String month : new String[]{"202412", "202411", "202410"}) {
            com.drateto.variable.object.nativeafter.PMPortfolio_List products = new com.drateto.variable.object.nativeafter.PMPortfolio_List();
            products.list = new java.util.ArrayList<>();
            for (String money : new String[]{"900", "100"}) {
                com.drateto.variable.object.nativeafter.PMPortfolioItem item = new com.drateto.variable.object.nativeafter.PMPortfolioItem();
                item.date = month;
                item.money = money;
                products.list.add(item);
            }
            portfolio.items.add(products);
        }
        com.drateto.widget.nativeafter.NativePMPortfolioMonth picture = new com.drateto.widget.nativeafter.NativePMPortfolioMonth(activity);
        picture.setdata(portfolio);
        picture.measure(0, 0);
        picture.layout(0, 0, 600, 400);
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(600, 400);
        picture.draw(canvas);
        int first = 0, second = 0;
        // Line ops are counted by colour: two lines per colour fit three monthly points of one
        // product joined in turn.
        for (WidgetRecordingCanvas.Op line : canvas.of("line")) {
            if (line.color == 0xFFFFAF00) first++;
            if (line.color == 0xFF0C8BCF) second++;
        }
        assertEquals(2, first);
        assertEquals(2, second);
    }
}
