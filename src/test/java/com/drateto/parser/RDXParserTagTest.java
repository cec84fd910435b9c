/*
 * Builds quote packets from RDXParser's separator constants and checks what parseSTK makes of
 * them. Records are joined by RECORD_SEPARATOR, fields by FIELD_SEPARATOR or SEPARATOR, and each
 * field is a key and value joined by KEY_VALUE_SEPARATOR. The boolean and code arguments choose
 * between a quote record carrying its own code and a push record that takes the code given.
 */
package com.drateto.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drateto.variable.object.STKItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RDXParserTagTest {

    private static String tag(String key, String value) {
        return key + RDXParser.KEY_VALUE_SEPARATOR + value;
    }

    @Test
    public void quoteRecordsAreSplitIntoTagsAndRecordsWithoutCodeAreDropped() {
        String first = tag("0000", "2330") + RDXParser.FIELD_SEPARATOR + tag("0001", "台積電")
                + RDXParser.FIELD_SEPARATOR + tag("0102", "09:30:15") + RDXParser.SEPARATOR + tag("0101", "2026-12-17");
        String second = tag("0001", "無代碼");
        // total counts both records, but the list keeps only the one with a 0000 code.
        STKItemArray array = RDXParser.parseSTK(first + RDXParser.RECORD_SEPARATOR + second, true, "", false);

        assertEquals(2, array.total);
        assertEquals(1, array.list.size());
        STKItem item = array.list.get(0);
        assertEquals("2330", item.code);
        assertEquals("台積電", item.name);
        // The separators are stripped from time and date, date joins date1 and time, and month is
        // taken from the date.
        assertEquals("093015", item.time);
        assertEquals("20261217", item.date1);
        assertEquals("20261217093015", item.date);
        assertEquals("12", item.month);
    }

    @Test
    public void pushRecordTakesTheGivenCodeAndADashMeansEmpty() {
        // With false and "2317" the record has no 0000 field and takes the given code; the "-"
        // name becomes "".
        STKItemArray array = RDXParser.parseSTK(tag("0001", "-") + RDXParser.FIELD_SEPARATOR + tag("0011", "20261216"),
                false, "2317", false);
        assertEquals(1, array.total);
        STKItem item = array.list.get(0);
        assertEquals("2317", item.code);
        assertEquals("", item.name);
        assertEquals("20261216", item.tradeDay);
    }

    @Test
    public void jsonOrEmptyPacketsAreNotQuoteRecords() {
        // Both JSON text and an empty packet give null instead of an empty array.
        assertNull(RDXParser.parseSTK("{\"root\":{\"rc\":\"000\"}}", true, "", false));
        assertNull(RDXParser.parseSTK("", true, "", false));
    }
}
