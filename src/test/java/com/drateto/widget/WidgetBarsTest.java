package com.drateto.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetBarsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static WidgetRecordingCanvas draw(View view, int width, int height) {
        view.layout(0, 0, width, height);
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(width, height);
        view.draw(canvas);
        return canvas;
    }

    /**
     * A K bar scales the day's prices between the limit prices (previous close in the middle): a
     * rising day draws wick and body in the up colour, a falling day in the down colour.
     */
    @Test
    public void kBarScalesBetweenLimitPrices() {
        KBar bar = new KBar(activity);
        bar.setData("98", "105", "106", "97", "100", "110", "90");
        WidgetRecordingCanvas up = draw(bar, 10, 200);
        WidgetRecordingCanvas.Op wick = up.of("line").get(0);
        assertArrayEquals(new float[]{5, 40, 5, 130}, wick.at, 0.01f);
        WidgetRecordingCanvas.Op body = up.of("rect").get(0);
        assertArrayEquals(new float[]{1, 50, 9, 120}, body.at, 0.01f);
        assertEquals(SkinUtility.getColor(SkinKey.A00), body.color);

        bar.setData(105f, 98f, 106f, 97f, 100f, 110f, 90f);
        WidgetRecordingCanvas down = draw(bar, 10, 200);
        assertArrayEquals(new float[]{1, 50, 9, 120}, down.of("rect").get(0).at, 0.01f);
        assertEquals(SkinUtility.getColor(SkinKey.A01), down.of("rect").get(0).color);

        bar.setData("100", "", "101", "99", "100", "110", "90");
        assertEquals(0, draw(bar, 10, 200).ops.size());
    }

    /** Without limit prices the range is the larger move from the close widened by a quarter. */
    @Test
    public void kBarWithoutLimitsUsesAWidenedRange() {
        KBar bar = new KBar(activity);
        // close 100, high 108 -> 8% widened to 10%: 110..90 spans the 200 px height
        bar.setData("100", "104", "108", "97", null, null, null);
        WidgetRecordingCanvas canvas = draw(bar, 10, 200);
        assertArrayEquals(new float[]{5, 20, 5, 130}, canvas.of("line").get(0).at, 0.01f);
        WidgetRecordingCanvas.Op body = canvas.of("rect").get(0);
        assertEquals(60, body.at[1], 0.01f);
        assertEquals(100, body.at[3], 0.01f);
    }

    /**
     * New data within the earlier range rebuilds the widened range, the body keeps a 1 px margin
     * each side, and an unchanged quote (high = low = close) draws a flat line at mid-height.
     */
    @Test
    public void kBarWithoutLimitsRebuildsRangeForNewData() {
        KBar bar = new KBar(activity);
        bar.setData("100", "104", "108", "97", null, null, null);
        draw(bar, 10, 200);
        // close 100, high 102 -> 2% widened to 2.5%: 102.5..97.5 spans the 200 px height
        bar.setData("100", "101", "102", "99", null, null, null);
        WidgetRecordingCanvas canvas = draw(bar, 10, 200);
        assertArrayEquals(new float[]{5, 20, 5, 140}, canvas.of("line").get(0).at, 0.05f);
        assertArrayEquals(new float[]{1, 60, 9, 100}, canvas.of("rect").get(0).at, 0.05f);

        bar.setData("100", "100", "100", "100", null, null, null);
        List<WidgetRecordingCanvas.Op> lines = draw(bar, 10, 200).of("line");
        assertArrayEquals(new float[]{1, 100, 9, 100}, lines.get(1).at, 0.01f);
    }

    /** A percent bar paints background, bar, background; reversed and out-of-range ends are put in order. */
    @Test
    public void percentBarSegments() {
        PercentBar bar = new PercentBar(activity);
        bar.setColor(Color.RED, Color.BLACK);
        bar.setPaddingLeftRight(10);
        bar.setData(0.75f, 0.25f);
        List<WidgetRecordingCanvas.Op> rects = draw(bar, 220, 20).of("rect");
        assertEquals(3, rects.size());
        assertArrayEquals(new float[]{10, 0, 60, 20}, rects.get(0).at, 0.01f);
        assertArrayEquals(new float[]{60, 0, 160, 20}, rects.get(1).at, 0.01f);
        assertEquals(Color.RED, rects.get(1).color);
        assertArrayEquals(new float[]{160, 0, 210, 20}, rects.get(2).at, 0.01f);
        assertEquals(Color.BLACK, rects.get(2).color);

        bar.setData(-0.5f, 1.5f);
        rects = draw(bar, 220, 20).of("rect");
        assertEquals(1, rects.size());
        assertArrayEquals(new float[]{10, 0, 210, 20}, rects.get(0).at, 0.01f);
    }

    /** The in/out bar splits at the inside-volume share, left in the down colour; the share is clamped. */
    @Test
    public void inOutBarSplitsAtTheInsideShare() {
        InOutBar bar = new InOutBar(activity);
        bar.setData(0.3f);
        List<WidgetRecordingCanvas.Op> rects = draw(bar, 200, 10).of("rect");
        assertArrayEquals(new float[]{0, 0, 60, 10}, rects.get(0).at, 0.01f);
        assertEquals(SkinUtility.getColor(SkinKey.A01), rects.get(0).color);
        assertArrayEquals(new float[]{60, 0, 200, 10}, rects.get(1).at, 0.01f);
        assertEquals(SkinUtility.getColor(SkinKey.A00), rects.get(1).color);

        bar.setData(1.7f);
        rects = draw(bar, 200, 10).of("rect");
        assertEquals(1, rects.size());
        assertArrayEquals(new float[]{0, 0, 200, 10}, rects.get(0).at, 0.01f);
    }
}
