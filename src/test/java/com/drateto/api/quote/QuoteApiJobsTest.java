package com.drateto.api.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.request.TCABjrankn1Request;
import com.drateto.api.quote.request.TCFindRequest;
import com.drateto.api.quote.request.TCListRequest;
import com.drateto.api.quote.request.TCPVStatisticsRequest;
import com.drateto.api.quote.request.TCQuoteRequest;
import com.drateto.api.quote.request.TCTrendRequest;
import com.drateto.api.quote.response.TCABjrank1Response;
import com.drateto.api.quote.response.TCFindResponse;
import com.drateto.api.quote.response.TCListResponse;
import com.drateto.api.quote.response.TCPVStatisticsResponse;
import com.drateto.api.quote.response.TCQuoteResponse;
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

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The quote jobs end to end: request -> NetworkManager -> RdxConnection -> loopback RDX server
 * (answers from stubs/replacement/rdx/quote) -> parser -> callback.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteApiJobsTest {
    QuoteRdxLoopback server;
    NetworkManager manager;

    /** Collects the callback's result or "exception code". */
    static class Reply<T> implements IDataCallback<T> {
        final BlockingQueue<Object> queue = new ArrayBlockingQueue<Object>(8);
        public void callback(T data) { queue.offer(data); }
        public void exception(int code, String message) { queue.offer("exception " + code); }
        Object take() throws InterruptedException { Object o = queue.poll(10, TimeUnit.SECONDS); assertNotNull("no reply", o); return o; }
    }

    @Before
    public void connect() throws Exception {
        server = new QuoteRdxLoopback();
        NetworkManager.build(RuntimeEnvironment.getApplication());
        manager = NetworkManager.getInstance();
        NetworkManager.isSDK = true;
        manager.SEAuthorized(0, (byte) 1);
        manager.build("TACO", (byte) 1, new String[] {server.address()}, null);
        manager.connect("TACO");
        long end = System.currentTimeMillis() + 10000;
        while (!manager.getSocket("TACO").isConnected() && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue("RDX session not up", manager.getSocket("TACO").isConnected());
    }

    @After
    public void close() throws Exception {
        manager.finish();
        server.close();
    }

    @Test
    public void quoteStockThenPushUpdates() throws Exception {
        Reply<TCQuoteResponse> reply = new Reply<TCQuoteResponse>();
        new TCQuoteRequest().send("2330,2317", "0001,0002,0104,0105,0106,0116", reply);
        TCQuoteResponse quote = (TCQuoteResponse) reply.take();
        assertEquals("Push?cmd=q&stks=2330,2317,&fields=0001,0002,0104,0105,0106,0116", server.telegrams.get(0));
        assertEquals(2, quote.stkItemArray.list.size());
        STKItem tsmc = quote.stkItemArray.list.get(0);
        assertEquals("2330", tsmc.code);
        assertEquals("1060", tsmc.deal);
        assertEquals("1065", tsmc.hi);
        assertEquals("9950", tsmc.allVolume);

        final BlockingQueue<STKItem> pushed = new ArrayBlockingQueue<STKItem>(8);
        IObserver observer = new IObserver() {
            public void pushAlarm(STKItemArray data) { pushed.addAll(data.list); }
            public void pushAlarm(String functionId, String messageId, byte[] content) { }
            public void updateChange(EnumSet.ObserverType type, Bundle oldData, Bundle newData) { }
            public void pushMessage(String messageID, String content) { }
        };
        assertEquals(0, PushManager.addPushObserver(observer));
        PushManager.Push("2330", "0104,0113");
        long end = System.currentTimeMillis() + 5000;
        while (!server.trade("2330", "13:31:00", "1070", 700) && System.currentTimeMillis() < end) Thread.sleep(20);
        STKItem update = pushed.poll(10, TimeUnit.SECONDS);
        assertEquals("2330", update.code);
        assertEquals("1070", update.deal);
        assertEquals("700", update.volume);
        assertEquals("1070", update.hi);

        PushManager.deregister("2330");
        end = System.currentTimeMillis() + 5000;
        while (server.subscribed.containsKey("2330") && System.currentTimeMillis() < end) Thread.sleep(20);
        assertFalse(server.trade("2330", "13:32:00", "1075", 10));
        PushManager.removePushObserver(observer);
    }

    @Test
    public void listTradesAndFindByText() throws Exception {
        Reply<TCListResponse> list = new Reply<TCListResponse>();
        new TCListRequest().send("2330", 3, 0, 0, list);
        TCListResponse trades = (TCListResponse) list.take();
        assertTrue(server.telegrams.get(0).startsWith("GET /AAlist?stk=2330&cnts=3&edno=0"));
        assertEquals(8, trades.tcnts);
        assertEquals(3, trades.tick.size());
        assertEquals("13:30:00", trades.tick.get(0)[TickData.NEW_TICK_Time]);

        Reply<TCFindResponse> find = new Reply<TCFindResponse>();
        new TCFindRequest().send("聯", "1", "", 1, 10, find);
        TCFindResponse found = (TCFindResponse) find.take();
        assertEquals("000", found.rc);
        assertEquals(2, found.searchData.total);
        assertEquals("2454", found.searchData.stk.get(0).code);
        assertEquals("2303", found.searchData.stk.get(1).code);

        Reply<TCFindResponse> none = new Reply<TCFindResponse>();
        new TCFindRequest().send("9999", "1", "", 1, 10, none);
        TCFindResponse nothing = (TCFindResponse) none.take();
        assertEquals(0, nothing.searchData.total);
        assertTrue(nothing.searchData.stk.isEmpty());
    }

    @Test
    public void priceVolumeStatistics() throws Exception {
        Reply<TCPVStatisticsResponse> reply = new Reply<TCPVStatisticsResponse>();
        new TCPVStatisticsRequest().send("2330", "P", reply);
        TCPVStatisticsResponse pv = (TCPVStatisticsResponse) reply.take();
        assertTrue(server.telegrams.get(0).startsWith("GET /AApv?stk=2330&ordr=P"));
        assertEquals("9950", pv.tickData.acv);
        assertEquals("1065", pv.tickData.minutePriceDeal.get(0));
        assertEquals("4000", pv.tickData.minutePriceVol.get(1));
    }

    @Test
    public void rankingFamilyThroughContentParser() throws Exception {
        Reply<TCABjrank1Response> reply = new Reply<TCABjrank1Response>();
        new TCABjrankn1Request().send("1", reply);
        TCABjrank1Response rank = (TCABjrank1Response) reply.take();
        assertEquals("GET /ABjrankn1?type=1 HTTP/1.1\r\n\r\n", server.telegrams.get(0));
        assertEquals("2025-01-15", rank.date);
        assertEquals(4, rank.items.size());
        assertEquals("2454", rank.items.get(0).code);
        assertEquals("20", rank.items.get(0).change);
        assertEquals("2317", rank.items.get(3).code);
    }

    @Test
    public void replyWithRcOtherThan000GoesToException() throws Exception {
        Reply<TCListResponse> reply = new Reply<TCListResponse>();
        new TCListRequest().send("9999", 3, 0, 0, reply);
        assertEquals("exception 1", reply.take());
    }

    @Test
    public void emptyQuoteReplyGivesNoItems() throws Exception {
        Reply<TCQuoteResponse> reply = new Reply<TCQuoteResponse>();
        new TCQuoteRequest().send("9999", "0104", reply);
        TCQuoteResponse quote = (TCQuoteResponse) reply.take();
        assertEquals("000", quote.rc);
        assertEquals(null, quote.stkItemArray);
    }

    @Test
    public void unansweredRequestTimesOut() throws Exception {
        manager.getSocket("TACO").readTimeout(300);
        Reply<Object> reply = new Reply<Object>();
        new TCTrendRequest().send("2330", reply);
        assertEquals("exception 999999", reply.take());
        assertTrue(server.telegrams.get(0).startsWith("GET /AAtrend?stk=2330"));
    }

    @Test
    public void noQuoteRightReports998AndSendsNothing() throws Exception {
        manager.SEAuthorized(0, (byte) 0);
        Reply<TCPVStatisticsResponse> reply = new Reply<TCPVStatisticsResponse>();
        new TCPVStatisticsRequest().send("2330", "P", reply);
        assertEquals("exception 998", reply.take());
        Thread.sleep(300);
        assertTrue(server.telegrams.isEmpty());
        assertTrue(manager.getSocket("TACO").isConnected());
    }
}
