package com.drateto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.drateto.base.util.Utility;
import com.drateto.finance.chart.FuturesNumberChartView;
import com.drateto.loginflow.DataUtil;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.widget.utility.DrawTextUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetFinanceRulesTest {

    /** Up, down and flat against the reference price each get their own colour; separators are ignored. */
    @Test
    public void priceColourFollowsTheReference() {
        int up = DrawTextUtility.getFinanceColor("1,000.5", "1,001");
        int down = DrawTextUtility.getFinanceColor("100", "99.95");
        int flat = DrawTextUtility.getFinanceColor("100", "100.00");
        assertEquals(SkinUtility.getColor(SkinKey.ColorUp), up);
        assertEquals(SkinUtility.getColor(SkinKey.ColorDown), down);
        assertEquals(SkinUtility.getColor(SkinKey.ColorFlap), flat);
        assertNotEquals(up, down);
    }

    /** Up/down status compares decimals by value, whatever their length or leading zeros. */
    @Test
    public void upDownStatusComparesDecimalsByValue() {
        assertEquals(1, FinanceFormat.getUpDnPriceStatus("10.5", "10.25"));
        assertEquals(-1, FinanceFormat.getUpDnPriceStatus("10.05", "10.5"));
        assertEquals(0, FinanceFormat.getUpDnPriceStatus("10.50", "10.5"));
    }

    /** A price rule with two decimals cuts a longer price to its first two decimals. */
    @Test
    public void priceRuleKeepsItsDecimals() {
        STKItem stk = new STKItem();
        stk.marketType = "01";
        stk.type = "01";
        FinanceFormat.quoteformat = DataUtil.parseQuoteFormat(
                "{\"list\":[{\"market\":\"01\",\"rule\":[{\"seq\":\"1\",\"compare\":\"more\",\"decimal\":\"2\",\"price\":\"0\"}]}]}");
        try {
            assertEquals("123.45", FinanceFormat.formatPrice(RuntimeEnvironment.getApplication(), stk, "123.4567"));
            assertEquals("123.40", FinanceFormat.formatPrice(RuntimeEnvironment.getApplication(), stk, "123.4"));
        } finally {
            FinanceFormat.quoteformat = null;
        }
    }

    /** Futures prices in fractions: whole@numerator|denominator, no whole part below 1, plain when whole. */
    @Test
    public void fractionPriceFormat() {
        assertEquals("12@16|32", DrawTextUtility.getFormattedFractionString(12.5, null, "32"));
        assertEquals("8|32", DrawTextUtility.getFormattedFractionString(0.25, null, "32"));
        assertEquals("12", DrawTextUtility.getFormattedFractionString(12.0, null, "32"));
    }

    /** The numerator of a price in fractions: the decimal part in denominator units, none for a whole price. */
    @Test
    public void fractionNumeratorOfAPrice() {
        assertEquals("16", FinanceFormat.getNumerator("12.5", "32"));
        assertEquals("0", FinanceFormat.getNumerator("12", "32"));
    }

    /** Seven status labels (five class flags, suspended, limit down) each get their own colour, in label order. */
    @Test
    public void everyDescriptionLabelGetsItsColour() {
        STKItem item = new STKItem();
        item.classes = String.valueOf(1 | 2 | 128 | 256 | 512);
        item.productStatus = "3";
        Spanned text = (Spanned) Utility.getDescriptionText(RuntimeEnvironment.getApplication(), item);
        String[] labels = text.toString().split(",");
        assertEquals(7, labels.length);
        int[] expected = {Color.RED, Color.RED, Color.WHITE, Color.RED, Color.RED, Color.WHITE, Color.GREEN};
        int start = 0;
        for (int i = 0; i < labels.length; i++) {
            ForegroundColorSpan[] spans = text.getSpans(start, start + 1, ForegroundColorSpan.class);
            assertEquals("label " + i, expected[i], spans[spans.length - 1].getForegroundColor());
            start += labels[i].length() + 1;
        }
    }

    /** Each fraction view reports the value of its own text, not that of the view set last. */
    @Test
    public void fractionViewsKeepTheirOwnValue() {
        FuturesNumberChartView quarter = new FuturesNumberChartView(RuntimeEnvironment.getApplication());
        FuturesNumberChartView third = new FuturesNumberChartView(RuntimeEnvironment.getApplication());
        quarter.setText("5@1|4");
        third.setText("1|3");
        assertEquals("5.25", quarter.getRealText());
        assertEquals("0.3333333333", third.getRealText());
    }

    /** A futures number view reads whole@numerator|denominator and plain decimals as their value, and takes updates without preset parts. */
    @Test
    public void futuresNumberViewValues() {
        assertEquals("8.875", FuturesNumberView.getRealText("8@7|8"));
        assertEquals("1.5", FuturesNumberView.getRealText("1.5"));
        FuturesNumberView view = new FuturesNumberView(RuntimeEnvironment.getApplication());
        view.onValueUpdate("12", "32", "16");
        assertEquals("12", view.getNumberString());
        assertEquals("16", view.getNumeratorString());
    }
}
