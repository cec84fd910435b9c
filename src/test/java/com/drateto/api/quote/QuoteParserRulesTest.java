package com.drateto.api.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drateto.api.quote.parser.ContentParser;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parser rules the quote jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class QuoteParserRulesTest {

    @Test
    public void stkRecordsWithoutCodeAreDroppedAndDashMeansEmpty() {
        String packet = "0000\u00032330\u00020104\u0003-\u00020105\u00031065\u0001" + "0104\u0003181";
        STKItemArray items = RDXParser.parseSTK(RDXParser.ParserType.QUERY, packet.getBytes());
        assertEquals(2, items.total);
        assertEquals(1, items.list.size());
        assertEquals("", items.list.get(0).deal);
        assertEquals("1065", items.list.get(0).hi);
    }

    @Test
    public void jsonOrEmptyStkReplyIsNoQuote() {
        assertNull(RDXParser.parseSTK(RDXParser.ParserType.QUERY, "{\"root\":{\"rc\":\"001\"}}".getBytes()));
        assertNull(RDXParser.parseSTK(RDXParser.ParserType.QUERY, new byte[0]));
    }

    @Test
    public void rcReadsRootRcAndFallsBackTo999() {
        assertEquals("001", RDXParser.parseSDKRC("{\"root\":{\"rc\":\"001\"}}"));
        assertEquals("999", RDXParser.parseSDKRC("{\"root\":{}}"));
        assertEquals("999", RDXParser.parseSDKRC(null));
    }

    @Test
    public void contentParserGivesNullForEmptyReply() throws Exception {
        assertNull(ContentParser.parseABjrank1("", "1"));
        assertEquals(0, ContentParser.parseABjrank1("{\"root\":{\"rc\":\"000\",\"item\":[]}}", "1").items.size());
    }
}
