/*
 * Pages through the search by code prefix on the replacement server and checks totals, page counts
 * and row fields. The session is opened and closed around the test, and each search waits on
 * QuoteSession.Reply.take.
 */
package com.drateto.api.quote;

import static org.junit.Assert.assertEquals;

import com.drateto.api.quote.request.TCSN2STKRequest;
import com.drateto.api.quote.response.TCSN2STKResponse;
import com.drateto.variable.object.SearchData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search by code (AAsn2stk through TCSN2STKRequest) end to end: the listed markets' codes with
 * the prefix, paged, a page of one row coming back as a single object; a product type instead of
 * markets.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteCodeSearchTest {

    @Before
    public void connect() throws Exception {
        QuoteSession.open();
    }

    @After
    public void close() {
        QuoteSession.close();
    }

    @Test
    public void codePrefixIsSearchedInTheMarketsPageByPage() throws Exception {
        QuoteSession.Reply<TCSN2STKResponse> first = new QuoteSession.Reply<>();
        // Prefix 2, no product type, market list 01, 2 rows a page, page 1. The three matching
        // codes give total 3 and a full page of 2.
        new TCSN2STKRequest().send("2", "", "01,", 2, 1, first);
        SearchData page1 = ((TCSN2STKResponse) first.take()).searchData;
        assertEquals(3, page1.total); // 2330, 2317, 2603 of market 01
        assertEquals(2, page1.count);
        assertEquals("2330 台積電 01", page1.stk.get(0).code + " " + page1.stk.get(0).name + " " + page1.stk.get(0).marketType);

        QuoteSession.Reply<TCSN2STKResponse> second = new QuoteSession.Reply<>();
        // Page 2 holds the one row left over, since 3 = 2 + 1. That row is 2603, so the rows run
        // 2330, 2317, 2603.
        new TCSN2STKRequest().send("2", "", "01,", 2, 2, second);
        SearchData page2 = ((TCSN2STKResponse) second.take()).searchData;
        assertEquals(1, page2.count);
        assertEquals("2603", page2.stk.get(0).code);

        QuoteSession.Reply<TCSN2STKResponse> futures = new QuoteSession.Reply<>();
        // With type 06 and an empty market list, the prefix TX matches one product, and its type
        // field carries 06.
        new TCSN2STKRequest().send("TX", "06", "", 10, 1, futures);
        SearchData typed = ((TCSN2STKResponse) futures.take()).searchData;
        assertEquals(1, typed.total);
        assertEquals("TXFA5 06", typed.stk.get(0).code + " " + typed.stk.get(0).type);
    }
}
