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
        NCData ticks = new NCData();
        ticks.close = new ArrayList<>(Arrays.asList(100f, 100.5f, 99.5f));
        chart.setNCData(ticks);
        chart.layout(0, 0, 400, 300);

        longPress(chart, 200, 150);
        assertTrue(chart.isPriceLneOpen());
        longPress(chart, 200, 150);
        assertFalse(chart.isPriceLneOpen());
        assertEquals(Arrays.asList(true, false), shown);
        assertEquals(Arrays.asList(false, true), moves);
    }

    private static void longPress(DiagramNC chart, float x, float y) {
        long t = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        long u = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(t, u, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
