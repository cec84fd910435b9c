/*
 * Drives a ChartView with one candlestick layer over 100 synthetic bars and checks the visible
 * window that getTimeScale reports under scrolling, zooming, selection and hit testing. The view
 * is measured and laid out at 400 by 300 before data is set. Each test then derives the page, the
 * number of bars one screen holds, as mainArea.innerWidth divided by the unit width.
 */
package com.drateto.finance.chart;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.drateto.finance.chart.config.MessageProperties;
import com.drateto.finance.chart.indicator2.CandlestickChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Zoom, scroll and selection bounds of the chart view's window over the bars. */
@RunWith(RobolectricTestRunner.class)
public class ChartViewRangeTest {
    private ChartView view;

    @Before
    public void setUp() {
        MessageProperties.loadMessages(RuntimeEnvironment.getApplication());
        view = new ChartView(RuntimeEnvironment.getApplication(), null);
        ArrayList<Layer> layers = new ArrayList<Layer>();
        layers.add(new CandlestickChart());
        view.setLayers(layers);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        // Bar i opens at 10 + i % 7, with high one above, low one below and close half above the
        // open, so prices repeat every seven bars and volume runs 100 to 199.
        double[][] bars = new double[100][];
        for (int i = 0; i < 100; i++) {
            bars[i] = new double[]{10 + i % 7, 11 + i % 7, 9 + i % 7, 10.5 + i % 7, 100 + i};
        }
        view.setDataAndScroll(ChartIndicatorArithmeticTest.series(bars), true);
    }

    @Test
    public void scrollStopsAtBothEnds() {
        view.setUnitWidth(10);
        // Integer division: a partly visible slot does not count toward the page.
        int page = view.mainArea.innerWidth / 10;
        // Scrolling 1000 bars either way is expected to clamp rather than run off the data.
        view.scrollBy(1000);
        ViewRange range = view.getTimeScale();
        assertEquals(100 - page + 2, range.startIndex);     // two empty slots after the last bar
        assertEquals(99, range.endIndex);
        view.scrollBy(-1000);
        // The same ViewRange object is read again, so the test expects the view to update it in
        // place. To the left the window starts one slot before bar 0.
        assertEquals(-1, range.startIndex);
        assertEquals(page - 2, range.endIndex);
    }

    @Test
    public void zoomChangesThePageAndKeepsTheWindowInside() {
        view.setUnitWidth(4);
        view.scrollBy(1000);
        ViewRange range = view.getTimeScale();
        // The anchor is the middle of the inner area, and the unit width goes from 4 to 20.
        view.setUnitWidthAndZoom(20, view.mainArea.innerWidth / 2f);
        int page = view.mainArea.innerWidth / 20;
        assertEquals(20, range.barWidth);
        assertEquals(page, range.endIndex - range.startIndex + 1);
        // These are the same two limits the scroll test reaches at its two ends.
        assertEquals(true, range.startIndex >= -1 && range.startIndex <= 100 - page + 2);
        view.setUnitWidthAndZoom(2, 0);      // zoom far out: the window may not run past the bars
        assertEquals(99, range.endIndex);
    }

    @Test
    public void zoomKeepsTheBarUnderTheFinger() {
        view.setUnitWidth(10);
        view.scrollBy(-1000);
        view.scrollBy(21);                 // window starts at bar 20
        // Window start 20 plus 30 slots of 10 pixels, plus 5 to land mid-slot, points at bar 50.
        float x = view.mainArea.innerLeft + 30 * 10 + 5;
        int before = view.getIndexAt(x, 0);
        view.setUnitWidthAndZoom(20, x);
        // A difference of one bar is tolerated because the zoom rounds the new start to whole
        // bars.
        assertEquals(true, Math.abs(view.getIndexAt(x, 0) - before) <= 1);
    }

    @Test
    public void selectionIsClearedByNewDataAndHitTestFindsTheBar() {
        view.setUnitWidth(10);
        view.scrollBy(-1000);
        view.scrollBy(1);                  // window starts at bar 0
        view.setSelect(5);
        assertEquals(5, view.getSelect());
        // The middle of the fourth slot from a window starting at bar 0 is bar 3. The y is five
        // pixels inside the top.
        int x = view.mainArea.innerLeft + 3 * 10 + 5;
        assertEquals(3, view.getIndexAt(x, view.mainArea.innerTop + 5));
        // Replacing the data with a one-bar series is expected to reset the selection to -1.
        view.setData(view.getTimeScale() == null ? null : ChartIndicatorArithmeticTest.series(new double[][]{{1, 2, 0.5, 1.5, 10}}));
        assertEquals(-1, view.getSelect());
    }
}
