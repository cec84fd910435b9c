package com.drateto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.view.Gravity;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.widget.utility.DrawTextUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** How quote fields are formatted, coloured and fitted when a view draws them by key. */
@RunWith(RobolectricTestRunner.class)
public class WidgetQuoteFieldRulesTest {

    private static STKItem stock() {
        STKItem stk = new STKItem();
        stk.code = "2330";
        stk.marketType = "01";
        stk.type = "01";
        stk.yClose = "100";
        stk.deal = "99.5";
        stk.upDnPrice = "-0.5";
        stk.range = "-0.5";
        stk.volume = "12345678";
        return stk;
    }

    private static WidgetRecordingCanvas.Op drawn(Activity activity, STKItem stk, String key) {
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(200, 40);
        DrawTextUtility.drawTextBySTK(activity, stk, null, key, 0, 0, 200, 40, canvas, 20, Gravity.RIGHT, null);
        return canvas.of("text").get(0);
    }

    /** Changes and ranges take the fall colour with a falling deal; a range gets its percent sign. */
    @Test
    public void changeAndRangeFollowTheDeal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        STKItem stk = stock();
        WidgetRecordingCanvas.Op range = drawn(activity, stk, "RANGE");
        assertEquals("-0.5%", range.text);
        assertEquals(SkinUtility.getColor(SkinKey.ColorDown), range.color);
        assertEquals(SkinUtility.getColor(SkinKey.ColorDown), drawn(activity, stk, "UPDN_PRICE").color);
        stk.range = null;
        assertEquals("--", drawn(activity, stk, "RANGE").text);
    }

    /** Volumes: the full form for the market, the short form (ten-thousands) for "SIMPLE" keys. */
    @Test
    public void volumeFormsByKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        STKItem stk = stock();
        String full = drawn(activity, stk, "VOLUME").text;
        String simple = drawn(activity, stk, "VOLUMESIMPLE").text;
        assertTrue(full, full.replace(",", "").startsWith("12345678") || full.startsWith("1234"));
        assertTrue(simple, simple.startsWith("1234") && !simple.startsWith("12345678"));
        assertEquals("--", drawn(activity, stk, "ODD_INTRA_VOLUME").text);
    }

    /** Text too wide for its box is drawn smaller, never larger than asked, and fits the box. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textShrinksToItsBox() {
        Paint paint = new Paint();
        float fitted = DrawTextUtility.calculateSize("1,234,567.89", paint, 60, 40, 30);
        assertTrue(fitted < 30);
        Paint measure = new Paint();
        measure.setTextSize(fitted);
        assertTrue(measure.measureText("1,234,567.89") <= 60);
        measure.setTextSize(fitted + 0.5f);
        assertTrue(measure.measureText("1,234,567.89") > 60);
        assertEquals(12f, DrawTextUtility.calculateSize("12", paint, 200, 40, 12), 0.001f);
    }

    /** A tick row without a deal, and a change for a stock without a previous close, draw without a crash. */
    @Test
    public void tickFieldsWithoutTextOrPreviousClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        STKItem stk = stock();
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(200, 40);
        DrawTextUtility.drawTextByTick(activity, "DEAL", new String[]{"133000", "99", "100", null}, null, stk,
                0, 0, 200, 40, canvas, 20, Gravity.RIGHT, 0xFFFFFFFF, false);
        assertEquals("--", canvas.of("text").get(0).text);
        stk.yClose = null;
        canvas = new WidgetRecordingCanvas(200, 40);
        DrawTextUtility.drawTextByTick(activity, "UPDN_PRICE", null, "0.5", stk,
                0, 0, 200, 40, canvas, 20, Gravity.RIGHT, 0xFFFFFFFF, false);
        assertEquals("0.5", canvas.of("text").get(0).text);
    }

    /** An index's deal advantage (volume / all volume) is kept apart from its average price. */
    @Test
    public void indexDealAdvantageKeepsTheAveragePrice() {
        STKItem index = stock();
        index.code = "POW00";
        index.volume = "1500";
        index.allVolume = "600";
        index.advDeal = "101.25";
        STKItemUtility.calDealAdvantageValue(index);
        assertEquals("2.50", index.dealAdvValue);
        assertEquals("101.25", STKItemUtility.getSTKItemColumn(index, "ADV_PRICE"));
    }

    /** A push of the same second whose volume has grown by a digit is merged, not dropped as older. */
    @Test
    public void sameSecondPushWithALongerVolumeIsMerged() {
        STKItem stored = stock();
        stored.date = "133000";
        stored.volume = "999";
        STKItem push = stock();
        push.date = "133000";
        push.volume = "1000";
        push.deal = "99.6";
        STKItemUtility.updateItem(stored, push);
        assertEquals("1000", stored.volume);
        assertEquals("99.6", stored.deal);
    }
}
