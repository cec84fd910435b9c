/*
 * Sends each quote request type through a live session and checks the parsed reply against the
 * replacement market data. Each test opens the session in connect and closes it in close, so tests
 * share no connection. Each request is sent with a QuoteSession.Reply. Its take returns either the
 * typed response or a string of the form "exception N", which the error tests compare directly.
 * The push test also registers an IObserver with PushManager and polls the collected items with
 * ConnectTestSupport.await.
 */
package com.drateto.api.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.drateto.api.quote.request.TCABjrankn1Request;
import com.drateto.api.quote.request.TCFindRequest;
import com.drateto.api.quote.request.TCListIdxRequest;
import com.drateto.api.quote.request.TCListRequest;
import com.drateto.api.quote.response.TCListIdxResponse;
import com.drateto.api.quote.request.TCPVStatisticsRequest;
import com.drateto.api.quote.request.TCQuoteRequest;
import com.drateto.api.quote.response.TCABjrank1Response;
import com.drateto.api.quote.response.TCFindResponse;
import com.drateto.api.quote.response.TCListResponse;
import com.drateto.api.quote.response.TCPVStatisticsResponse;
import com.drateto.api.quote.response.TCQuoteResponse;
import com.drateto.network.ConnectTestSupport;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.parser.STKItemArray;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.TickData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.Servers;

/**
 * The quote jobs end to end: request -> NetworkManager -> RdxConnection -> RDX replacement (its
 * D2Q families and push, over market.json) -> parser -> callback, on a logged-in TACO session.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteApiJobsTest {

    @Before
    public void connect() throws Exception {
        QuoteSession.open();
    }

    @After
    public void close() {
        QuoteSession.close();
    }

    @Test
    public void quoteStockThenPushUpdates() throws Exception {
        QuoteSession.Reply<TCQuoteResponse> reply = new QuoteSession.Reply<>();
        // The first argument lists codes separated by commas, and index 0 of the reply is 2330, so
        // the assertions below read the first code asked for.
        new TCQuoteRequest().send("2330,2317", "0001,0002,0104,0105,0106,0116", reply);
        TCQuoteResponse quote = (TCQuoteResponse) reply.take();
        assertEquals(2, quote.stkItemArray.list.size());
        STKItem tsmc = quote.stkItemArray.list.get(0);
        assertEquals("2330", tsmc.code);
        assertEquals("台積電", tsmc.name);
        assertEquals("1000", tsmc.yClose);
        // The quoted deal is not a fixed number because the replay moves on. It is only required
        // to equal the price column (index 1) of some trade in the file for 2330.
        assertTrue(QuoteSession.fileTrades("2330").stream().anyMatch(t -> t[1].equals(tsmc.deal)));

        // A CopyOnWriteArrayList lets push callbacks, which can arrive on another thread, add
        // items while the test reads the size.
        List<STKItem> pushed = new CopyOnWriteArrayList<>();
        IObserver observer = new IObserver() {
            public void pushAlarm(STKItemArray data) { pushed.addAll(data.list); }
            public void pushAlarm(String functionId, String messageId, byte[] content) { }
            public void updateChange(EnumSet.ObserverType type, Bundle oldData, Bundle newData) { }
            public void pushMessage(String messageID, String content) { }
        };
        // Registration must return 0, and it comes before Push so the first updates already reach
        // the observer.
        assertEquals(0, PushManager.addPushObserver(observer));
        PushManager.Push("2603", "0104,0113,0116");
        // At least two updates must arrive within the deadline, and the newest must belong to
        // 2603, the only code pushed.
        assertTrue(ConnectTestSupport.await(() -> pushed.size() >= 2, ConnectTestSupport.DEADLINE));
        assertEquals("2603", pushed.get(pushed.size() - 1).code);

        PushManager.deregister("2603");
        // After deregistering, the pause lets updates already in flight land before the count is
        // taken. An await whose condition never holds serves only to pass time.
        Thread.sleep(500);
        ConnectTestSupport.await(() -> false, 300);
        int count = pushed.size();
        ConnectTestSupport.await(() -> false, 2500);
        // No item may arrive over the further 2.5 seconds, which shows deregister stopped the feed
        // for 2603.
        assertEquals(count, pushed.size());
        PushManager.removePushObserver(observer);
    }

    @Test
    public void listTradesAndFindByText() throws Exception {
        QuoteSession.Reply<TCListResponse> list = new QuoteSession.Reply<>();
        new TCListRequest().send("2330", 3, 0, 0, list);
        TCListResponse trades = (TCListResponse) list.take();
        List<String[]> file = replacement.Servers.market().tradesDone("2330");
        // The reply holds at most the 3 ticks asked for. With tcnts 2, only 2 come back.
        assertEquals(Math.min(3, trades.tcnts), trades.tick.size());
        for (int i = 0; i < trades.tick.size(); i++) {
            String[] tick = trades.tick.get(i);
            // Ticks come newest first. With tcnts 5, tick 0 pairs with file row 4, tick 1 with row
            // 3 and tick 2 with row 2.
            String[] trade = file.get(trades.tcnts - 1 - i);
            // The file writes the time with colons and the tick without them, so 09:00:30 compares
            // as 090030.
            assertEquals(trade[0].replace(":", ""), tick[TickData.NEW_TICK_Time]);
            assertEquals(trade[1], tick[TickData.NEW_TICK_Deal]);
        }

        QuoteSession.Reply<TCListIdxResponse> idx = new QuoteSession.Reply<>();
        new TCListIdxRequest().send("POW00", 2, 0, 0, idx);
        List<String[]> breadth = ((TCListIdxResponse) idx.take()).tick;
        assertEquals(2, breadth.size());
        for (String[] tick : breadth) {
            // For every breadth tick, the rising, falling and unchanged counts must add to 3
            // whatever the split, for example 2 + 1 + 0.
            assertEquals(3, Integer.parseInt(tick[TickData.NEW_TICK_Upcnts]) + Integer.parseInt(tick[TickData.NEW_TICK_Dncnts])
                    + Integer.parseInt(tick[TickData.NEW_TICK_Norcnts]));
        }

        QuoteSession.Reply<TCFindResponse> find = new QuoteSession.Reply<>();
        new TCFindRequest().send("台積電", "1", "", 1, 10, find);
        TCFindResponse found = (TCFindResponse) find.take();
        assertEquals("000", found.rc);
        // Searching the name yields two rows, with the stock 2330 ahead of 03056P.
        assertEquals(2, found.searchData.total);
        assertEquals("2330", found.searchData.stk.get(0).code);
        assertEquals("03056P", found.searchData.stk.get(1).code);

        QuoteSession.Reply<TCFindResponse> none = new QuoteSession.Reply<>();
        new TCFindRequest().send("9999", "1", "", 1, 10, none);
        TCFindResponse nothing = (TCFindResponse) none.take();
        // An unknown code here is not an error string: the search gives total 0 and an empty list,
        // unlike the list request for 9999 below.
        assertEquals(0, nothing.searchData.total);
        assertTrue(nothing.searchData.stk.isEmpty());
    }

    @Test
    public void priceVolumeStatisticsSumToTheDaysVolume() throws Exception {
        QuoteSession.Reply<TCPVStatisticsResponse> reply = new QuoteSession.Reply<>();
        new TCPVStatisticsRequest().send("2330", "P", reply);
        TickData pv = ((TCPVStatisticsResponse) reply.take()).tickData;
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < pv.minutePriceDeal.size(); i++) {
            // Adds up every price level's volume for the comparison with acv.
            sum = sum.add(new BigDecimal(pv.minutePriceVol.get(i)));
            if (i > 0) {
                // Each price must be strictly below the one before it, so levels run from high to
                // low with no repeated price.
                assertTrue(new BigDecimal(pv.minutePriceDeal.get(i - 1)).compareTo(new BigDecimal(pv.minutePriceDeal.get(i))) > 0);
            }
        }
        // compareTo, not equals, so 1500 and 1500.0 count as the same total.
        assertEquals(0, new BigDecimal(pv.acv).compareTo(sum));
    }

    @Test
    public void rankingFamilyThroughContentParser() throws Exception {
        QuoteSession.Reply<TCABjrank1Response> reply = new QuoteSession.Reply<>();
        new TCABjrankn1Request().send("1", reply);
        TCABjrank1Response rank = (TCABjrank1Response) reply.take();
        assertEquals("2024-12-31", rank.date);
        assertEquals(3, rank.items.size());
        for (int i = 1; i < rank.items.size(); i++) {
            // changeRate may not rise from one row to the next, but equal neighbours are allowed.
            assertTrue(new BigDecimal(rank.items.get(i - 1).changeRate).compareTo(new BigDecimal(rank.items.get(i).changeRate)) >= 0);
        }
    }

    @Test
    public void replyWithRcOtherThan000GoesToException() throws Exception {
        QuoteSession.Reply<TCListResponse> reply = new QuoteSession.Reply<>();
        // The same list request that works for 2330 fails for 9999, and that reply reaches the
        // callback as exception 1.
        new TCListRequest().send("9999", 3, 0, 0, reply);
        assertEquals("exception 1", reply.take());
    }

    @Test
    public void unknownCodeQuoteHoldsJustItsCode() throws Exception {
        QuoteSession.Reply<TCQuoteResponse> reply = new QuoteSession.Reply<>();
        new TCQuoteRequest().send("9999", "0104", reply);
        TCQuoteResponse quote = (TCQuoteResponse) reply.take();
        // The reply still holds one item for the unknown code, with only its code set and deal
        // left null.
        assertEquals("9999", quote.stkItemArray.list.get(0).code);
        assertNull(quote.stkItemArray.list.get(0).deal);
    }

    @Test
    public void serverBusyPastTheReadTimeOutTimesOut() throws Exception {
        // Sets a 300 ms read timeout on the TACO socket. The request is sent and awaited while
        // this thread holds the market object's lock, so a server that must take that lock cannot
        // answer in time, and the wait ends as exception 999999.
        NetworkManager.getInstance().getSocket("TACO").readTimeout(300);
        QuoteSession.Reply<TCListResponse> reply = new QuoteSession.Reply<>();
        synchronized (Servers.market()) {
            new TCListRequest().send("2330", 3, 0, 0, reply);
            assertEquals("exception 999999", reply.take());
        }
    }

    @Test
    public void noQuoteRightReports998() throws Exception {
        // Clearing the quote right before the request turns the statistics reply into exception
        // 998.
        NetworkManager.getInstance().SEAuthorized(0, (byte) 0);
        QuoteSession.Reply<TCPVStatisticsResponse> reply = new QuoteSession.Reply<>();
        new TCPVStatisticsRequest().send("2330", "P", reply);
        assertEquals("exception 998", reply.take());
    }
}
