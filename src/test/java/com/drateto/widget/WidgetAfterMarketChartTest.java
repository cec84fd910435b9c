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
            row.put("a", "11512" + (31 - k));
            for (String f : new String[]{"b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m"}) {
                row.put(f, String.valueOf(1000 + k * 10 + f.charAt(0)));
            }
            rows.put(row);
        }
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

        for (String label : new String[]{"1212", "1217", "1222", "1227"}) {
            assertNotNull(label + " in " + canvas.texts(), canvas.text(label));
        }
        WidgetRecordingCanvas.Op latest = canvas.text("1151231");
        assertNotNull(canvas.texts().toString(), latest);
        assertTrue(canvas.text("1212").at[0] < canvas.text("1227").at[0]);
        assertTrue(canvas.text("1227").at[0] < latest.at[0]);
        // b and d of the oldest row (k = 19): 1000 + 190 + 'd'
        assertNotNull(canvas.texts().toString(), canvas.text(String.valueOf((float) (1000 + 190 + 'd'))));
        assertEquals(20, response.item.size());
    }
}
