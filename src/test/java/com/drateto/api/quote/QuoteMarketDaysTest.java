/*
 * Checks the whole-market day series, the large traders' figures, halted stocks, offerings and the
 * event calendar against numbers worked out from the data files. Each test opens a session in
 * connect, closes it in close, and reads every reply with QuoteSession.Reply.take. Two tests
 * depend on the replayed trading day, which keeps moving. They read the market state before and
 * after the request and retry up to five times when it changed in between, failing only if every
 * attempt raced.
 */
package com.drateto.api.quote;

import static org.junit.Assert.assertEquals;

import com.drateto.api.quote.object.TCAKApplyItem;
import com.drateto.api.quote.object.TCAKFutTraderItem;
import com.drateto.api.quote.object.TCAKJornalCalendarItem;
import com.drateto.api.quote.object.TCAKLoanMktItem;
import com.drateto.api.quote.object.TCAKOptTraderItem;
import com.drateto.api.quote.object.TCAKPCratioItem;
import com.drateto.api.quote.object.TCAKRank1Item;
import com.drateto.api.quote.object.TCAKStkRemarkItem2;
import com.drateto.api.quote.object.TCAKTwAnalyItem;
import com.drateto.api.quote.request.TCAKApplyRequest;
import com.drateto.api.quote.request.TCAKFutTraderRequest;
import com.drateto.api.quote.request.TCAKJornalCalendarRequest;
import com.drateto.api.quote.request.TCAKLoanMktRequest;
import com.drateto.api.quote.request.TCAKOptTraderRequest;
import com.drateto.api.quote.request.TCAKPCratioRequest;
import com.drateto.api.quote.request.TCAKRank1Request;
import com.drateto.api.quote.request.TCAKStkRemarkRequest;
import com.drateto.api.quote.request.TCAKTwAnalyRequest;
import com.drateto.api.quote.response.TCAKApplyResponse;
import com.drateto.api.quote.response.TCAKFutTraderResponse;
import com.drateto.api.quote.response.TCAKJornalCalendarResponse;
import com.drateto.api.quote.response.TCAKLoanMktResponse;
import com.drateto.api.quote.response.TCAKOptTraderResponse;
import com.drateto.api.quote.response.TCAKPCratioResponse;
import com.drateto.api.quote.response.TCAKRank1Response;
import com.drateto.api.quote.response.TCAKStkRemarkResponse;
import com.drateto.api.quote.response.TCAKTwAnalyResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import replacement.Servers;
import replacement.rdx.Market;

/**
 * The whole-market day series (AKRank1, AKLoanMkt, AKPCratio, AKTwAnaly), the large traders' open
 * interest (AKFutTrader, AKOptTrader), the halted stocks (AKStkRemark) and the share offerings
 * (AKApply) and the event calendar (AKJornal) end to end; the expected values are those of the data
 * files (after.json days of 2330 and 2317, quote-more.json) for 2024/12/31.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteMarketDaysTest {

    @Before
    public void connect() throws Exception {
        QuoteSession.open();
    }

    @After
    public void close() {
        QuoteSession.close();
    }

    @Test
    public void marketDaySeriesSumTheStocksAndRateTheOptions() throws Exception {
        QuoteSession.Reply<TCAKRank1Response> rank = new QuoteSession.Reply<>();
        new TCAKRank1Request().send(rank);
        TCAKRank1Response r = (TCAKRank1Response) rank.take();
        assertEquals(10, r.items.size()); // 2024/12/18 .. 2024/12/31, newest first
        // Item 0 is the newest day. Its total of 1260 is 520 + 510 + 230, and its change of 20 is
        // 23000 less 22980.
        TCAKRank1Item day = r.items.get(0);
        // foreign -1980 + 2500, trust 300 + 210, dealer 120 + 110; TAIEX 23000, 22980 the day before
        assertEquals("01 2024/12/31 520 510 230 1260 23000 20", String.join(" ", day.mid, day.date,
                day.foreignInvestment, day.investmentTrust, day.dealer, day.total, day.close, day.change));

        QuoteSession.Reply<TCAKLoanMktResponse> loan = new QuoteSession.Reply<>();
        new TCAKLoanMktRequest().send(loan);
        // Item 0 is the newest day, holding both stocks' margin balances added together and both
        // short balances added together.
        TCAKLoanMktItem balance = ((TCAKLoanMktResponse) loan.take()).items.get(0);
        // margin 29300 + 62150, short 460 + 3460
        assertEquals("2024/12/31 91450 3920 23000", String.join(" ", balance.date, balance.balanceFinance,
                balance.balanceBearish, balance.indexClose));

        QuoteSession.Reply<TCAKPCratioResponse> ratio = new QuoteSession.Reply<>();
        new TCAKPCratioRequest().send(ratio);
        TCAKPCratioResponse p = (TCAKPCratioResponse) ratio.take();
        assertEquals("2024/12/31", p.date);
        assertEquals(3, p.items.size());
        // Each ratio is puts over calls as a percent to two places: 158900 / 176800 = 0.89876
        // shows as 89.88, and 137600 / 118900 = 1.15727 as 115.73.
        TCAKPCratioItem last = p.items.get(0);
        // puts / calls: volume 158900 / 176800, open interest 137600 / 118900
        assertEquals("89.88 115.73 23000", String.join(" ", last.volumePCRatio, last.openPositionPCRatio, last.index));

        QuoteSession.Reply<TCAKTwAnalyResponse> analysis = new QuoteSession.Reply<>();
        new TCAKTwAnalyRequest().send(analysis);
        TCAKTwAnalyResponse a = (TCAKTwAnalyResponse) analysis.take();
        assertEquals(2, a.items.size());
        // The first bar is the newest. Its foreign, trust and dealer values repeat 520, 510 and
        // 230 from the rank series.
        TCAKTwAnalyItem bar = a.items.get(0);
        // the POW00 bar, the stocks' net lots as above, TXFA5's net open interest of quote-institutional.json
        assertEquals("2024-12-31 22980 23020 22950 23000 520 510 230 -15390 10200 -1820", String.join(" ", bar.date,
                bar.open, bar.high, bar.low, bar.close, bar.foreignInvestmentOversold, bar.investmentTrustOversold,
                bar.dealerOversold, bar.foreignInvestmentFuturesHold, bar.investmentTrustFuturesHold, bar.dealerFuturesHold));
    }

    @Test
    public void eventCalendarListsTheCompaniesEventsNewestFirst() throws Exception {
        QuoteSession.Reply<TCAKJornalCalendarResponse> reply = new QuoteSession.Reply<>();
        new TCAKJornalCalendarRequest().send(reply);
        List<TCAKJornalCalendarItem> events = ((TCAKJornalCalendarResponse) reply.take()).items;
        assertEquals(5, events.size()); // 2330's three and 2317's two events
        // Both stocks' events are merged and ordered newest first across codes, so 2317 and 2330
        // alternate in the expected string.
        StringBuilder calendar = new StringBuilder();
        for (TCAKJornalCalendarItem e : events) {
            calendar.append(e.date).append(' ').append(e.code).append(' ').append(e.type).append(';');
        }
        assertEquals("2024/11/14 2317 董事會決議;2024/11/12 2330 董事會決議;2024/10/17 2330 法說會;"
                + "2024/06/04 2330 股東常會;2024/05/31 2317 股東常會;", calendar.toString());
    }

    @Test
    public void haltedStocksAreRemarkedWithTheirHalt() throws Exception {
        for (int attempt = 0; attempt < 5; attempt++) {
            // 09:00:30 until 09:01:10 of the replayed day, moved on with the replay's clock
            String[] halt = Servers.market().halt(Servers.market().product("2317"));
            QuoteSession.Reply<TCAKStkRemarkResponse> reply = new QuoteSession.Reply<>();
            new TCAKStkRemarkRequest().send(reply);
            TCAKStkRemarkResponse remark = (TCAKStkRemarkResponse) reply.take();
            if (!java.util.Arrays.equals(halt, Servers.market().halt(Servers.market().product("2317")))) {
                continue; // the replayed day started again between: ask again
            }
            // The reply is dated with the replay's current day.
            assertEquals(Market.today(), remark.date);
            assertEquals(0, remark.items.size());
            // The plain remark list stays empty, and the halted list holds 2317 alone, with
            // suspend and resume times equal to the halt window read above.
            assertEquals(1, remark.items2.size());
            TCAKStkRemarkItem2 halted = remark.items2.get(0);
            assertEquals("2317 鴻海 " + halt[0] + " " + halt[1], String.join(" ", halted.code, halted.name,
                    halted.suspendTradingTime, halted.resumeTradingTime));
            return;
        }
        throw new AssertionError("the replayed day started again during every request");
    }

    @Test
    public void largeTradersNetIsLongLessShort() throws Exception {
        QuoteSession.Reply<TCAKFutTraderResponse> fut = new QuoteSession.Reply<>();
        new TCAKFutTraderRequest().send(fut);
        TCAKFutTraderResponse f = (TCAKFutTraderResponse) fut.take();
        assertEquals(2, f.items.size());
        TCAKFutTraderItem t = f.items.get(0);
        // Each difference is buyers less sellers: 43110 - 44280 = -1170 for the first group and
        // 61050 - 64390 = -3340 for the second.
        assertEquals("TXFA5 2024-12-31 43110 44280 -1170 61050 64390 -3340 23010", String.join(" ", t.type, t.date,
                t.buyer5, t.seller5, t.difference5, t.buyer10, t.seller10, t.difference10, t.closePrice));

        QuoteSession.Reply<TCAKOptTraderResponse> opt = new QuoteSession.Reply<>();
        new TCAKOptTraderRequest().send(opt);
        // Item 1 is the day before the newest. Long less short gives 28450 - 24310 = 4140 and
        // 39220 - 35870 = 3350.
        TCAKOptTraderItem o = ((TCAKOptTraderResponse) opt.take()).items.get(1);
        assertEquals("TXO 2024-12-30 28450 24310 4140 39220 35870 3350 23000", String.join(" ", o.type, o.date,
                o.longPosition5, o.shortposition5, o.difference5, o.longPosition10, o.shortposition10, o.difference10, o.closePrice));
    }

    @Test
    public void offeringsCarryTheStocksMarketPrice() throws Exception {
        for (int attempt = 0; attempt < 5; attempt++) {
            // The offering carries the latest trade price of 2603, which changes as the replay
            // trades. The trade count is compared before and after, and a request during which a
            // trade lands is retried.
            List<String[]> before = Servers.market().tradesDone("2603");
            QuoteSession.Reply<TCAKApplyResponse> reply = new QuoteSession.Reply<>();
            new TCAKApplyRequest().send(reply);
            TCAKApplyResponse apply = (TCAKApplyResponse) reply.take();
            if (Servers.market().tradesDone("2603").size() != before.size()) {
                continue; // a trade fell between: ask again
            }
            // The reply is dated with the replay's current day, while the offering fields come
            // from the data file.
            assertEquals(Market.today(), apply.date);
            TCAKApplyItem offering = apply.items.get(0);
            assertEquals("2603 長榮 01 185 180 1000 2025/01/07 25000000 元大證券", String.join(" ", offering.code, offering.name,
                    offering.type, offering.tempOfferingPrice, offering.realOfferingPrice, offering.applyPurchaseStocks,
                    offering.raffleDrawDate, offering.totalOfferingStocks, offering.mainDealer));
            // The market price is the price column of the last trade done, or 200 when no trade
            // has happened yet.
            assertEquals(before.isEmpty() ? "200" : before.get(before.size() - 1)[1], offering.marketPrice);
            return;
        }
        throw new AssertionError("the market kept trading during every request");
    }
}
