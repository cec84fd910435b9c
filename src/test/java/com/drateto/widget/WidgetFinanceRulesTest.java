package com.drateto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.widget.utility.DrawTextUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** Futures prices in fractions: whole@numerator|denominator, no whole part below 1, plain when whole. */
    @Test
    public void fractionPriceFormat() {
        assertEquals("12@16|32", DrawTextUtility.getFormattedFractionString(12.5, null, "32"));
        assertEquals("8|32", DrawTextUtility.getFormattedFractionString(0.25, null, "32"));
        assertEquals("12", DrawTextUtility.getFormattedFractionString(12.0, null, "32"));
    }
}
