/*
 * Checks that the indicator layers built by IndicatorFactory from numeric codes produce
 * hand-worked values, both as the formatted value text at a cursor and as the value range their
 * scale measurement fills. Price tests turn a bar table into an OhlcSeries through series(), pass
 * it to onDataInit and read getValueText for one series index at ViewRange.cursorIndex. Chip and
 * deal tests build a TextSeries of string cells instead. The scale helpers set up a ChartArea and
 * a ViewRange bar width, and measureValueScale writes min and max into a new ValueRange. Most
 * expected texts are a series label, a colon and a value with two decimals.
 */
package com.drateto.finance.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drateto.finance.chart.config.MessageProperties;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.finance.chart.data.TextSeries;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.variable.object.STKItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * Indicator arithmetic on small series whose values were worked out by hand (standard formulas:
 * closes 10.5 11.5 12 11 10.2 10.8 11.9 12.8 12.1 11.3). Bars go in the way the program's
 * parser adds them: add(date, open, close, high, low, volume).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartIndicatorArithmeticTest {
    /**
     * Rows are open, high, low, close, volume; series() reorders them into the open, close, high,
     * low argument order that add takes.
     */
    private static final double[][] BARS10 = { // open, high, low, close, volume
            {10, 11, 9, 10.5, 100}, {10.5, 12, 10, 11.5, 200}, {11.5, 12.5, 11, 12, 150}, {12, 12.2, 10.8, 11, 300},
            {11, 11.5, 10, 10.2, 250}, {10.2, 11, 9.8, 10.8, 120}, {10.8, 12, 10.5, 11.9, 400}, {11.9, 13, 11.5, 12.8, 350},
            {12.8, 13.1, 12, 12.1, 200}, {12.1, 12.5, 11, 11.3, 180}};
    /**
     * Thirty bars in the same row layout, enough for the 22-bar Bollinger window, the 24-bar PSY
     * and the 13-bar BR, which ten bars cannot fill.
     */
    private static final double[][] BARS30 = {
            {9.89, 10.22, 9.29, 9.33, 648}, {9.09, 9.67, 8.98, 9.22, 188}, {9.18, 9.23, 8.28, 8.49, 679}, {8.26, 8.57, 7.35, 7.82, 690},
            {7.87, 7.98, 6.87, 7.15, 236}, {7.02, 7.08, 6.3, 6.45, 798}, {6.26, 6.71, 6.07, 6.39, 660}, {6.52, 6.93, 6.27, 6.62, 644},
            {6.58, 6.87, 6.05, 6.28, 406}, {6.13, 6.52, 5.58, 5.62, 407}, {5.64, 6.6, 5.5, 6.24, 174}, {6.01, 6.39, 5.8, 5.88, 600},
            {5.83, 6.61, 5.55, 6.57, 421}, {6.47, 6.72, 5.83, 6.23, 170}, {6.43, 7.38, 6.1, 7.14, 162}, {7.28, 7.57, 6.64, 6.98, 556},
            {6.85, 7.18, 6.66, 6.67, 572}, {6.58, 7.01, 6.47, 6.76, 394}, {6.54, 6.74, 5.7, 6.14, 182}, {5.94, 6.08, 5.71, 5.78, 540},
            {6.0, 6.21, 5.47, 5.65, 489}, {5.92, 6.01, 5.24, 5.36, 338}, {5.07, 5.69, 4.93, 5.6, 249}, {5.55, 5.83, 4.86, 5.34, 807},
            {5.56, 6.61, 5.19, 6.28, 567}, {6.52, 7.41, 6.12, 6.97, 501}, {6.91, 7.15, 6.54, 6.74, 295}, {6.48, 6.56, 5.84, 6.01, 153},
            {5.77, 6.15, 5.3, 5.88, 728}, {5.6, 6.51, 5.53, 6.2, 358}};

    @Before
    public void loadMessages() {
        MessageProperties.loadMessages(RuntimeEnvironment.getApplication());
    }

    static OhlcSeries series(double[][] bars) {
        OhlcSeries s = new OhlcSeries(ChartData.Frequency.Day, "T", 2);
        for (int i = 0; i < bars.length; i++) {
            // Each bar gets a consecutive long key from a fixed base, and the cast truncates the
            // volume column to long.
            s.add(20240101L + i, bars[i][0], bars[i][3], bars[i][1], bars[i][2], (long) bars[i][4]);
        }
        return s;
    }

    /**
     * The int parameter series selects which value line of the indicator is read, while
     * series(bars) in the body still calls the static method, because Java keeps method names and
     * variable names apart.
     */
    private static String text(int code, double[][] bars, int index, int series) {
        BaseIndicator indicator = IndicatorFactory.create(code);
        STKItem item = new STKItem();
        item.code = "2330";
        item.marketType = "01";
        indicator.setStockItem(item);
        indicator.onDataInit(series(bars));
        // cursorIndex picks the bar whose values are printed; an index past the last bar yields an
        // empty text.
        ViewRange cursor = new ViewRange();
        cursor.cursorIndex = index;
        return indicator.getValueText(series, cursor);
    }

    @Test
    public void movingAverageOfCloses() {
        assertEquals("5T:11.04", text(101, BARS10, 4, 0));   // (10.5+11.5+12+11+10.2)/5
        // The last five closes 10.8+11.9+12.8+12.1+11.3 sum to 58.9, and 58.9/5 = 11.78.
        assertEquals("5T:11.78", text(101, BARS10, 9, 0));
        assertEquals("10T:11.41", text(101, BARS10, 9, 1));  // 114.1/10
    }

    @Test
    public void macdOnDemandIndexEmas() {
        // DI = (H+L+2C)/4, EMA seeded with the first value; DIF = EMA12-EMA26, MACD = EMA9(DIF)
        assertEquals("DIF12-26:0.41", text(203, BARS10, 9, 0));
        assertEquals("MACD9:0.27", text(203, BARS10, 9, 1));
        // 0.41 − 0.27 = 0.14, so the third line is the first line minus the second.
        assertEquals("DIF-MACD:0.14", text(203, BARS10, 9, 2));
    }

    @Test
    public void kdAndKdjFromNineDayRsv() {
        // RSV(9) at bar 8 = (12.1-9)/(13.1-9)*100; K = 2/3 K' + 1/3 RSV, D = 2/3 D' + 1/3 K from 50
        assertEquals("9K:54.18", text(202, BARS10, 9, 0));
        assertEquals("9D:53.29", text(202, BARS10, 9, 1));
        // Applied to the rounded texts, 3·54.18 − 2·53.29 gives 55.96, so the expected 55.95 only
        // matches a J formed before rounding.
        assertEquals("J:55.95", text(215, BARS10, 9, 2));      // 3K - 2D
    }

    @Test
    public void rsiWilderSeededWithFirstPeriodMoves() {
        // first 5 moves: up 1+0.5, down 1+0.8 -> 1.5/(1.5+1.8)
        assertEquals("5T:53.85", text(204, BARS10, 5, 0));
        // At bar 5 the five moves are +1, +0.5, −1, −0.8, +0.6, so the average gain is 2.1/5 =
        // 0.42 and the average loss 0.36, which gives 2.1/3.9 = 53.85. Smoothing as (4·previous +
        // move)/5 over +1.1, +0.9, −0.7, −0.8 then gives a gain of 0.3999 and a loss of 0.4195,
        // which is 48.80.
        assertEquals("5T:48.80", text(204, BARS10, 9, 0));
    }

    @Test
    public void bollingerMeanAndTwoDeviations() {
        assertEquals("22T:6.20", text(102, BARS30, 29, 0));
        assertEquals("上:7.23", text(102, BARS30, 29, 1));
        assertEquals("下:5.16", text(102, BARS30, 29, 2));
    }

    @Test
    public void obvAddsUpVolumesAndSubtractsDownVolumes() {
        assertEquals("OBV:-3246", text(209, BARS30, 10, 0));
        assertEquals("OBV:-6024", text(209, BARS30, 29, 0));
    }

    @Test
    public void biasWilliamsPsyAndCdp() {
        assertEquals("5T:-7.61", text(206, BARS10, 4, 0));    // (10.2-11.04)/11.04
        assertEquals("5T:-65.71", text(208, BARS10, 4, 0));   // (12.5-10.2)/(12.5-9)
        assertEquals("12T:33.33", text(207, BARS30, 29, 0));  // 4 rises in 12
        // Over bars 6 to 29 the close rises at 9 of 24 steps, so 9/24 = 37.50; the last 12 of
        // those steps hold 4 rises.
        assertEquals("24T:37.50", text(207, BARS30, 29, 1));
        // CDP of the previous bar (12.8 13.1 12 12.1): (H+L+2C)/4 = 12.325, AH = CDP+H-L
        assertEquals("CDP:12.32", text(103, BARS10, 9, 2));
        // AH is 12.325 + 13.1 − 12 = 13.425, which is shown as 13.43.
        assertEquals("AH:13.43", text(103, BARS10, 9, 0));
    }

    /** Chip/finance series as the technique diagram builds them: four cells per row, as strings. */
    private static TextSeries textSeries(String... column0) {
        // Each row passed to add has five cells: a leading null, then the same value four times,
        // so every value column of a row holds that one value.
        TextSeries s = new TextSeries(ChartData.Frequency.Day, "T", 4);
        for (int i = 0; i < column0.length; i++) {
            s.add(20240101L + i, new String[] {null, column0[i], column0[i], column0[i], column0[i]});
        }
        return s;
    }

    private static ValueRange scale(BaseIndicator indicator) {
        // Measures on a 300×200 area with 6-pixel bars, with a separate empty ChartArea as the
        // second area; a new ValueRange makes only what measureValueScale writes visible.
        ChartArea area = new ChartArea();
        area.width = 300;
        area.height = 200;
        ViewRange view = new ViewRange();
        view.barWidth = 6;
        ValueRange range = new ValueRange();
        indicator.measureValueScale(area, new ChartArea(), view, range);
        return range;
    }

    @Test
    public void chipChartsScaleASingleRowToItsValue() {
        // one day of data: the scale must hold 250, not fall back to 0..1
        for (int code = 301; code <= 328; code++) {
            BaseIndicator indicator = IndicatorFactory.create(code);
            indicator.onDataInit(textSeries("250"));
            ValueRange range = scale(indicator);
            assertTrue(code + ": " + range.min + ".." + range.max, range.min <= 250 && range.max >= 250);
        }
    }

    @Test
    public void dealChartsScaleSymmetricallyByMagnitude() {
        // net buy/sell bars: -300 below zero must fit the symmetric scale
        for (int code : new int[] {305, 306, 307, 308, 313, 314}) {
            BaseIndicator indicator = IndicatorFactory.create(code);
            indicator.onDataInit(textSeries("-300", "100"));
            ValueRange range = scale(indicator);
            assertEquals(code + " max", 300, range.max, 0);
            assertEquals(code + " min", -300, range.min, 0);
        }
    }

    @Test
    public void chipChartsTakeAnUpdateWithAnEmptyLastRow() {
        // the diagram adds today's bar time before its data arrives, then calls onDataChange
        for (int code = 301; code <= 328; code++) {
            BaseIndicator indicator = IndicatorFactory.create(code);
            TextSeries series = textSeries("10", "20");
            indicator.onDataInit(series);
            // addTime appends a third time with no cell values, and onDataChange receives 2, the
            // index of that row; the earlier rows must still pull the range up to at least 20.
            series.addTime(20240103L);
            indicator.onDataChange(series, 2);
            ValueRange range = scale(indicator);
            assertTrue(code + ": " + range.min + ".." + range.max, range.max >= 20);
        }
    }

    @Test
    public void cciMeasuresDeviationFromTheCurrentAverage() {
        // typical prices of bars 7-9: 12.4333 12.4 11.6, mean 12.1444, mean deviation 0.36296
        assertEquals("3T:-100.00", text(100, BARS10, 9, 0));  // (11.6 - 12.1444) / (0.015 * 0.36296)
        assertEquals("6T:10.34", text(100, BARS10, 9, 1));    // (11.6 - 11.5) / (0.015 * 0.64444)
    }

    @Test
    public void flatPricesGiveBollingerBandsOnTheMean() {
        // 22 bars fill exactly one 22-bar window, so bar 21 is the first with a full mean and
        // deviation.
        double[][] flat = new double[22][];
        for (int i = 0; i < flat.length; i++) {
            flat[i] = new double[]{10.3, 10.3, 10.3, 10.3, 100};
        }
        assertEquals("上:10.30", text(102, flat, 21, 1));    // deviation 0, not the root of a rounding error
        assertEquals("下:10.30", text(102, flat, 21, 2));
    }

    @Test
    public void barWithoutTradesIsCarriedOverByVolumeIndexesAndRoc() {
        double[][] bars = new double[14][];
        bars[0] = new double[]{10, 11, 9, 10, 100};
        // Bar 1 has zero prices but volume 50. Bars 2 to 12 repeat a close of 11 at volume 200,
        // and bar 13 closes at 12 on the lower volume 150, the step NVI reacts to.
        bars[1] = new double[]{0, 0, 0, 0, 50};
        for (int i = 2; i < 13; i++) {
            bars[i] = new double[]{11, 11.1, 10.9, 11, 200};
        }
        bars[13] = new double[]{11.5, 12.1, 11.9, 12, 150};
        assertEquals("100.00", text(110, bars, 13, 0));       // PVI moves only on rising volume
        assertEquals("109.09", text(109, bars, 13, 0));       // NVI: 100 + 100 * (12 - 11) / 11
        assertEquals("12:0.00", text(105, bars, 13, 0));      // ROC over the bar without trades
    }

    @Test
    public void movingAverageOfTheSlotAfterTheLastBarIsEmpty() {
        // Index 10 is one past the last of the ten bars.
        assertEquals("", text(101, BARS10, 10, 0));
    }

    @Test
    public void brWithADecimalComma() {
        Locale saved = Locale.getDefault();
        // The German default locale formats decimals with a comma, so 4.78/6.28 = 0.7611, times
        // 100, is shown as 76,11.
        Locale.setDefault(Locale.GERMANY);
        try {
            // bars 17-29: sum(high - previous close) 4.78, sum(previous close - low) 6.28
            assertEquals("13T:76,11", text(213, BARS30, 29, 0));
        } finally {
            // Restored in finally so that later tests in the same JVM run with the locale they
            // started with.
            Locale.setDefault(saved);
        }
    }

    @Test
    public void oscillatorScalesFitAllNegativeValues() {
        double[][] falling = new double[10][];
        for (int i = 0; i < falling.length; i++) {
            // Closes fall 0.1 per bar from 10 to 9.1, and the mean of the ten closes is 9.55.
            double close = 10 - 0.1 * i;
            falling[i] = new double[]{close + 0.05, close + 0.1, close - 0.1, close, 100};
        }
        ValueRange bias = scale(206, falling);
        // The measured scale is symmetric, so its max is the magnitude of the negative value.
        assertEquals(4.71, bias.max, 0.01);                   // BIAS10 at bar 9: (9.1 - 9.55) / 9.55
        assertEquals(-4.71, bias.min, 0.01);
        ValueRange macd = scale(203, falling);
        assertEquals(0.197, macd.max, 0.001);                 // DIF at bar 9: EMA12 - EMA26 of the closes
        assertEquals(-0.197, macd.min, 0.001);
        double[][] flat = new double[10][];
        for (int i = 0; i < flat.length; i++) {
            flat[i] = new double[]{10, 10, 10, 10, 100};
        }
        ValueRange ar = scale(212, flat);                     // no move from open: AR is 0 throughout
        assertEquals(0, ar.max, 0);
        assertEquals(0, ar.min, 0);
    }

    /**
     * Unlike scale(indicator), this overload creates and initialises the indicator itself and
     * passes the same 100×100 area as both areas, with 10-pixel bars.
     */
    private static ValueRange scale(int code, double[][] bars) {
        BaseIndicator indicator = IndicatorFactory.create(code);
        indicator.onDataInit(series(bars));
        ChartArea area = new ChartArea();
        area.width = 100;
        area.height = 100;
        ViewRange view = new ViewRange();
        view.barWidth = 10;
        ValueRange range = new ValueRange();
        indicator.measureValueScale(area, area, view, range);
        return range;
    }

    @Test
    public void catalogueCodesMapToLayers() {
        assertEquals("CandlestickChart", IndicatorFactory.create(2).getClass().getSimpleName());
        assertEquals("ForeignInvestmentChart", IndicatorFactory.create(301).getClass().getSimpleName());
        assertEquals("OptionAmountRenderer", IndicatorFactory.create(328).getClass().getSimpleName());
        // Code 999 maps to no layer, and create returns null for it.
        assertNull(IndicatorFactory.create(999));
    }
}
