package com.drateto.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drateto.api.quote.response.ADLoanStkResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The margin-loan reply (ADLoanStk) as the after-market securities charts read it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetADLoanStkParseTest {

    /** An index reply keeps the dates in column a and fills only the index bands. */
    @Test
    public void indexReplyFillsIndexBands() {
        ADLoanStkResponse r = RDXParser.parseADLoanStk("{\"root\":{\"stk\":\"A00\",\"item\":["
                + "{\"a\":\"1151216\",\"b\":\"1,200\",\"d\":\"300\",\"f\":\"50\",\"h\":\"7\",\"i\":\"9\",\"j\":\"11\"},"
                + "{\"a\":\"1151215\",\"b\":\"1,500\",\"d\":\"250\",\"f\":\"40\",\"h\":\"5\",\"i\":\"8\",\"j\":\"10\"}]}}");
        assertFalse(r.isStock);
        assertEquals("1151216", r.item.get(0).a);
        assertEquals("1,200", r.item.get(0).b);
        assertNotNull(r.leftIndexAFirstHigh);
        assertEquals(1500f, r.leftIndexAFirstHigh[0], 0.001f);
        assertNotNull(r.rightIndexAFirstHigh);
        assertNull(r.rightCenter);
    }

    /** A device locale with a decimal comma still rounds and stores fractional band values. */
    @Test
    public void fractionalBandsUnderADecimalCommaLocale() {
        java.util.Locale saved = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            ADLoanStkResponse stock = RDXParser.parseADLoanStk("{\"root\":{\"stk\":\"2330\",\"item\":["
                    + "{\"a\":\"1151216\",\"b\":\"10\",\"d\":\"4\",\"f\":\"100\",\"h\":\"1\",\"i\":\"2\",\"k\":\"3\",\"m\":\"12.5%\"}]}}");
            assertEquals(12.5f, stock.leftDFirstHigh[0], 0.001f);
            ADLoanStkResponse index = RDXParser.parseADLoanStk("{\"root\":{\"stk\":\"A00\",\"item\":["
                    + "{\"a\":\"1151216\",\"b\":\"1,200.5\",\"d\":\"300\",\"f\":\"50\",\"h\":\"7\",\"i\":\"9\",\"j\":\"11\"}]}}");
            assertEquals(1200.5f, index.leftIndexAFirstHigh[0], 0.001f);
        } finally {
            java.util.Locale.setDefault(saved);
        }
    }

    /** The ADCorp band's first high is the highest price of the window when a bar closes at its high. */
    @Test
    public void corpBandHighTakesAHighEqualToTheClose() {
        com.drateto.variable.object.ADCorpObject corp = RDXParser.parseADCorp("{\"root\":{\"stk\":\"2330\",\"item\":[]}}");
        for (String[] bar : new String[][]{{"110", "110", "100"}, {"105", "104", "95"}}) {
            com.drateto.variable.object.ADCorpObjectItem item = new com.drateto.variable.object.ADCorpObjectItem();
            item.high = bar[0];
            item.close = bar[1];
            item.low = bar[2];
            corp.item.add(item);
        }
        com.drateto.variable.utility.StockBandCalculator.updateLeftGetForAllPeriods(corp);
        assertEquals(110f, corp.leftGetFirstHigh[0], 0.001f);
        assertEquals(55f, corp.leftGetCenter[0], 0.001f);
    }

    /** A stock reply without rows (or without column f) parses instead of failing on the unset right band. */
    @Test
    public void stockReplyWithoutRowsParses() {
        ADLoanStkResponse r = RDXParser.parseADLoanStk("{\"root\":{\"stk\":\"2330\",\"item\":[]}}");
        assertNotNull(r);
        assertTrue(r.isStock);
        assertEquals(0, r.item.size());
        assertNull(r.rightCenter);

        ADLoanStkResponse full = RDXParser.parseADLoanStk("{\"root\":{\"stk\":\"2330\",\"item\":["
                + "{\"a\":\"1151216\",\"b\":\"10\",\"d\":\"4\",\"f\":\"100\",\"h\":\"1\",\"i\":\"2\",\"k\":\"3\",\"m\":\"4\"},"
                + "{\"a\":\"1151215\",\"b\":\"12\",\"d\":\"5\",\"f\":\"60\",\"h\":\"1\",\"i\":\"2\",\"k\":\"3\",\"m\":\"4\"}]}}");
        assertEquals(100f, full.rightFirstHigh[0], 0.001f);
        assertEquals((full.rightFirstHigh[0] + full.rightFirstLow[0]) / 2, full.rightCenter[0], 0.001f);
    }
}
