package com.drateto.finance.chart;

import static org.junit.Assert.assertEquals;

import com.drateto.finance.chart.config.MessageProperties;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.DmiIndicator;
import com.drateto.finance.chart.indicator2.PeriodParam;
import com.drateto.finance.chart.indicator2.SarLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parabolic SAR and DMI on small hand-computed series (Wilder's formulas). */
@RunWith(RobolectricTestRunner.class)
public class ChartSarDmiTest {
    // open, high, low, close, volume; bar 1 opens with a gap over the close of bar 0
    private static final double[][] BARS = {
            {10, 11, 9, 10, 100}, {12, 13, 12, 12.5, 100}, {12.5, 13.5, 12, 13, 100}, {13, 13.2, 11, 11.5, 100},
            {11.5, 12, 10, 10.5, 100}, {10.5, 11.5, 10.2, 11, 100}, {11, 10, 8.5, 9, 100}, {9, 9.5, 8, 8.2, 100}};

    @Before
    public void loadMessages() {
        MessageProperties.loadMessages(RuntimeEnvironment.getApplication());
    }

    private static String text(BaseIndicator indicator, int index, int line) {
        ViewRange cursor = new ViewRange();
        cursor.cursorIndex = index;
        return indicator.getValueText(line, cursor);
    }

    @Test
    public void sarFollowsTheExtremeAndReversesOnPenetration() {
        OhlcSeries series = ChartIndicatorArithmeticTest.series(BARS);
        SarLayer sar = new SarLayer();
        sar.onDataInit(series);
        // seed at bar 3 from bars 0-2: rising closes, SAR = lowest low 9, EP = highest high 13.5
        assertEquals("9.00", text(sar, 3, 0));
        assertEquals("9.09", text(sar, 4, 0));     // 9 + 0.02 * (13.5 - 9)
        assertEquals("9.18", text(sar, 5, 0));     // 9.09 + 0.02 * (13.5 - 9.09)
        assertEquals("9.26", text(sar, 6, 0));     // 9.1782 + 0.02 * (13.5 - 9.1782)
        // bar 6 closes at 9 under its SAR 9.26: the SAR jumps to the extreme 13.5
        assertEquals("13.50", text(sar, 7, 0));
    }

    @Test
    public void sarBelowTheBarsWidensTheScale() {
        SarLayer sar = new SarLayer();
        sar.onDataInit(ChartIndicatorArithmeticTest.series(BARS));
        ChartArea area = new ChartArea();
        area.width = 10;
        ViewRange view = new ViewRange();
        view.startIndex = 4;
        view.barWidth = 20;                    // bars 4-5 are visible
        ValueRange range = new ValueRange();
        range.max = 12;                        // the candles' range of bars 4-5
        range.min = 10;
        sar.measureValueScale(area, area, view, range);
        assertEquals(9.09, range.min, 1e-6);   // SAR of bar 4: 9 + 0.02 * (13.5 - 9)
        assertEquals(12, range.max, 1e-6);
    }

    @Test
    public void dmiSeedsTrueRangeWithThePreviousClose() {
        OhlcSeries series = ChartIndicatorArithmeticTest.series(BARS);
        DmiIndicator dmi = new DmiIndicator();
        PeriodParam period = new PeriodParam();
        period.value = 2;
        dmi.onDataInit(series);
        dmi.setParameters(period);
        // bar 2 seeds over bars 1-2: TR 3 (13 - previous close 10) and 1.5, +DM 2 and 0.5
        assertEquals("+DI2:55.56", text(dmi, 2, 0));   // 1.25 / 2.25
        assertEquals("-DI2:0.00", text(dmi, 2, 1));
        // bar 3: TR 2.2, -DM 1; averages TR 2.225, +DM 0.625, -DM 0.5
        assertEquals("+DI2:28.09", text(dmi, 3, 0));
        assertEquals("-DI2:22.47", text(dmi, 3, 1));
        // bar 4: TR 2, -DM 1 -> +DI 14.79, -DI 35.50, DX 41.18; ADX = (DX 11.11 + 41.18) / 2
        assertEquals("ADX2:26.14", text(dmi, 4, 2));
        // bar 5: DX 41.18 again, ADX = (26.14 + 41.18) / 2
        assertEquals("ADX2:33.66", text(dmi, 5, 2));
    }
}
