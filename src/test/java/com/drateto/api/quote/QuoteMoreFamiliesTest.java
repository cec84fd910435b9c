/*
 * Drives the quote request families end to end against the replacement servers. Each test builds a
 * request and passes a QuoteSession.Reply as its callback. It then blocks on take() for the first
 * result and asserts either on the parsed response or on the "exception <code>" string that the
 * reply records for a failure. connect() opens a logged-in session before every test and close()
 * ends it afterwards, so no test relies on another's connection. Some expectations come from
 * fixture files read through Servers (warrants.json, market.json), so they follow the data rather
 * than fixed counts.
 */
package com.drateto.api.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateto.api.quote.object.TCAKOptCorpItem;
import com.drateto.api.quote.object.TCSpNewDividendItem;
import com.drateto.api.quote.request.ADLoanSTKRequest;
import com.drateto.api.quote.request.TCAKCorpHoldRequest;
import com.drateto.api.quote.request.TCAKCorpRankRequest;
import com.drateto.api.quote.request.TCAKOptCorpRequest;
import com.drateto.api.quote.request.TCCategoryQuoteRequest;
import com.drateto.api.quote.request.TCFutureQuoteRequest;
import com.drateto.api.quote.request.TCQuerySubjectRequest;
import com.drateto.api.quote.response.ADLoanStkResponse;
import com.drateto.api.quote.response.TCAKCorpHoldResponse;
import com.drateto.api.quote.response.TCAKCorpRankResponse;
import com.drateto.api.quote.response.TCAKOptCorpResponse;
import com.drateto.api.quote.response.TCCategoryQuoteResponse;
import com.drateto.api.quote.response.TCFutureQuoteResponse;
import com.drateto.variable.object.STKItem;
import com.drateto.api.quote.response.TCQuerySubjectResponse;
import com.drateto.api.quote.request.TCSmallTrendChartRequest;
import com.drateto.api.quote.response.TCSmallTrendChartResponse;
import com.drateto.variable.object.SmallNCData;
import com.drateto.api.quote.request.MTFGetAACatRequest;
import com.drateto.api.quote.request.MTFGetAlertRequest;
import com.drateto.api.quote.request.MTFGetFileListRequest;
import com.drateto.api.quote.request.MTFGetParamListRequest;
import com.drateto.api.quote.request.MTFGetSecRequest;
import com.drateto.api.quote.request.MTFGetServerInfoRequest;
import com.drateto.api.quote.request.MTFGetSoundMapRequest;
import com.drateto.api.quote.request.MTFLoadCatRequest;
import com.drateto.api.quote.request.MTFUserLoginRequest;
import com.drateto.api.quote.request.TCAClistRequest;
import com.drateto.api.quote.request.TCAKPledgeRequest;
import com.drateto.api.quote.request.TCAKShrTribtRequest;
import com.drateto.api.quote.request.TCAKTransferRequest;
import com.drateto.api.quote.request.TCAKTreasuryRequest;
import com.drateto.api.quote.request.TCAlertDeleteRequest;
import com.drateto.api.quote.request.TCAlertSubscriptionGetRequest;
import com.drateto.api.quote.request.TCAlertSubscriptionPutRequest;
import com.drateto.api.quote.request.TCACrankjRequest;
import com.drateto.api.quote.request.TCSpNewDividendRequest;
import com.drateto.api.quote.response.MTFGeSuondMapResponse;
import com.drateto.api.quote.response.MTFGetAACatResponse;
import com.drateto.api.quote.response.MTFGetAlertResponse;
import com.drateto.api.quote.response.MTFGetFileListResponse;
import com.drateto.api.quote.response.MTFGetParamListResponse;
import com.drateto.api.quote.response.MTFGetSecResponse;
import com.drateto.api.quote.response.MTFGetServerInfoResponse;
import com.drateto.api.quote.response.MTFLoadCatResponse;
import com.drateto.api.quote.response.MTFUserLoginResponse;
import com.drateto.variable.object.mtf.GetLogin;
import com.drateto.variable.object.mtf.PutLogin;
import com.drateto.api.quote.response.TCAClistResponse;
import com.drateto.api.quote.response.TCAKPledgeResponse;
import com.drateto.api.quote.response.TCAKShrTribtResponse;
import com.drateto.api.quote.response.TCAKTransferResponse;
import com.drateto.api.quote.response.TCAKTreasuryResponse;
import com.drateto.api.quote.response.TCAlertDeleteResponse;
import com.drateto.api.quote.response.TCAlertSubscriptionGetResponse;
import com.drateto.api.quote.response.TCAlertSubscriptionPutResponse;
import com.drateto.variable.object.SubscriptionPrefectureAlert;
import com.drateto.variable.object.SubscriptionPrefectureAlertDetail;
import com.drateto.api.quote.response.TCACrankjResponse;
import com.drateto.api.quote.object.TCACrankjItem;
import com.drateto.api.quote.response.TCSpNewDividendResponse;
import com.drateto.variable.object.AACat;
import com.drateto.variable.object.WarrantParameter;

import com.drateto.network.NetworkManager;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.utility.DBUtility;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import replacement.Servers;

/**
 * More request families end to end: the MTF downloads and member login, the AA category tree (AAcat), an
 * after-market SpNew request, the warrant list of an underlying, the small trend chart, a
 * warrant's underlying (AAsubject), the options institutional days (AKOptCorp) and the
 * institutional ranking and holdings (AKCorpRank, AKCorpHold), the alert subscriptions (CAaset/CAaget3), the
 * declaration and dividend lists (AKTransfer/AKTreasury/AKPledge/AKShrTribt), and the category and futures quote lists (PJlist, PJfut on the push route).
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteMoreFamiliesTest {

    /**
     * The Activity of the logged-in session; the requests that need a context, and the DBUtility
     * storage in the quote-rights test, use it.
     */
    private Activity activity;

    @Before
    public void connect() throws Exception {
        activity = QuoteSession.open();
    }

    @After
    public void close() {
        QuoteSession.close();
    }

    @Test
    public void mtfDownloadsReachTheirCallbacksParsed() throws Exception {
        // take() returns the first recorded result as Object, so it is cast to the response type;
        // a failure arrives as a String and would surface here as a ClassCastException rather than
        // an assertion message.
        QuoteSession.Reply<MTFGetServerInfoResponse> info = new QuoteSession.Reply<>();
        new MTFGetServerInfoRequest().send("", info);
        assertEquals("00000", ((MTFGetServerInfoResponse) info.take()).rc);

        QuoteSession.Reply<MTFGetSecResponse> sec = new QuoteSession.Reply<>();
        new MTFGetSecRequest().send(sec);
        // The first entry of the dis list in the security info carries a relative url under
        // files/.
        assertEquals("files/privacy.html", ((MTFGetSecResponse) sec.take()).info.dis.get(0).url);

        QuoteSession.Reply<MTFGetAlertResponse> alert = new QuoteSession.Reply<>();
        new MTFGetAlertRequest().send("", alert);
        // Taken as Object and checked with instanceof first, so an "exception N" string appears in
        // the assertion message instead of causing a cast failure.
        Object alerts = alert.take();
        assertTrue(String.valueOf(alerts), alerts instanceof MTFGetAlertResponse);
        MTFGetAlertResponse a = (MTFGetAlertResponse) alerts;
        assertTrue(a.info.isSupport("TW"));
        assertEquals("0139", a.info.condition[1].code);

        QuoteSession.Reply<MTFGetFileListResponse> files = new QuoteSession.Reply<>();
        new MTFGetFileListRequest().send("", files);
        MTFGetFileListResponse f = (MTFGetFileListResponse) files.take();
        assertEquals("files/", f.item.url);
        // Rows are indexed [row][column]; the second row's second column holds a file name under
        // the base url asserted above.
        assertEquals("StockCategory.txt", f.item.rows[1][1]);

        QuoteSession.Reply<MTFGeSuondMapResponse> sound = new QuoteSession.Reply<>();
        new MTFGetSoundMapRequest().send("", sound);
        assertEquals("deal.mp3", ((MTFGeSuondMapResponse) sound.take()).soundMap.rows[0][1]);

        QuoteSession.Reply<MTFGetParamListResponse> params = new QuoteSession.Reply<>();
        new MTFGetParamListRequest().send("", params);
        // The parameter list comes back as a row table; exactly two rows are expected, and column
        // 1 of the second row holds the parameter name.
        String[][] keys = ((MTFGetParamListResponse) params.take()).paramList.rows;
        assertEquals(2, keys.length);
        assertEquals("PushInterval", keys[1][1]);
    }

    @Test
    public void categoryTreeLoadsThenComesFromTheStoredCopyWhileCurrent() throws Exception {
        QuoteSession.Reply<MTFLoadCatResponse> load = new QuoteSession.Reply<>();
        // The load for category id "70" must come first; the second request below is expected to
        // find this tree already stored.
        new MTFLoadCatRequest().send(activity, "70", load);
        AACat tree = ((MTFLoadCatResponse) load.take()).item;
        assertEquals("20250102000000", tree.ver);
        assertEquals(3, tree.L1.size());
        assertEquals("000", tree.L1.get(0).catId);
        assertEquals("半導體類", tree.L1.get(1).L2.get(0).name);

        // Same id as the load, so isUpToDate is expected to be set and the third L1 entry to match
        // the loaded tree; the test name describes this as reading the stored copy while it is
        // current.
        QuoteSession.Reply<MTFGetAACatResponse> again = new QuoteSession.Reply<>();
        new MTFGetAACatRequest().send(activity, "70", again);
        AACat stored = ((MTFGetAACatResponse) again.take()).aacat;
        assertTrue(stored.isUpToDate);
        assertEquals("TAPL016", stored.L1.get(2).catId);

        QuoteSession.Reply<MTFGetAACatResponse> unknown = new QuoteSession.Reply<>();
        // An id with no tree is not answered with an empty tree; the reply records exception -1
        // instead.
        new MTFGetAACatRequest().send(activity, "99", unknown);
        assertEquals("exception -1", unknown.take());
    }

    @Test
    public void afterMarketDividendsNewestFirstWithTheirTotal() throws Exception {
        QuoteSession.Reply<TCSpNewDividendResponse> reply = new QuoteSession.Reply<>();
        new TCSpNewDividendRequest().send("2330", reply);
        TCSpNewDividendResponse dividends = (TCSpNewDividendResponse) reply.take();
        assertEquals(4, dividends.items.size());
        assertEquals("2024", dividends.items.get(0).year);
        // Each dividend row must satisfy cashDividends + earningsAllocation + reserveAllotment =
        // sum. BigDecimal.compareTo ignores scale, so "1.50" and "1.5" compare as 0, whereas
        // equals would report them as different.
        for (TCSpNewDividendItem item : dividends.items) {
            assertEquals(0, new BigDecimal(item.cashDividends).add(new BigDecimal(item.earningsAllocation))
                    .add(new BigDecimal(item.reserveAllotment)).compareTo(new BigDecimal(item.sum)));
        }

        QuoteSession.Reply<TCSpNewDividendResponse> none = new QuoteSession.Reply<>();
        // A code with no dividend rows is reported through exception() with code 0, not as a
        // response with an empty list.
        new TCSpNewDividendRequest().send("9999", none);
        assertEquals("exception 0", none.take());
    }

    @Test
    public void warrantListOfAnUnderlyingAndWarrantRankings() throws Exception {
        // Counts the warrants in warrants.json whose substk is 2330, so the expected total follows
        // the fixture rather than a fixed number.
        int inFile = 0;
        for (JsonElement w : Servers.readJson("warrants.json").getAsJsonArray("warrants")) {
            if (w.getAsJsonObject().get("substk").getAsString().equals("2330")) inFile++;
        }
        WarrantParameter parameter = new WarrantParameter();
        parameter.mSecurities = "2330";
        // mPCNT is 50 and mPage is 1; list.getSize() can equal the fixture count only while that
        // count fits in this one request. totalDataCount would still match if it did not.
        parameter.mPCNT = 50;
        parameter.mPage = 1;
        QuoteSession.Reply<TCAClistResponse> reply = new QuoteSession.Reply<>();
        new TCAClistRequest().send(parameter, "1", reply);
        TCAClistResponse list = (TCAClistResponse) reply.take();
        assertEquals(inFile, list.mWarrant.totalDataCount);
        assertEquals(inFile, list.mWarrant.list.getSize());

        QuoteSession.Reply<TCACrankjResponse> gainers = new QuoteSession.Reply<>();
        new TCACrankjRequest().send("1", gainers);
        List<TCACrankjItem> up = ((TCACrankjResponse) gainers.take()).items;
        // Pairwise check starting at index 1: each changeRate must not exceed the previous one, so
        // the list runs in descending order with ties allowed. An empty or single-item list
        // passes.
        for (int i = 1; i < up.size(); i++) {
            assertTrue(new BigDecimal(up.get(i - 1).changeRate).compareTo(new BigDecimal(up.get(i).changeRate)) >= 0);
        }
        QuoteSession.Reply<TCACrankjResponse> volume = new QuoteSession.Reply<>();
        // Ranking type "3" orders by volume instead. It is expected to return as many rows as type
        // "1", checked with the same non-increasing pairwise rule.
        new TCACrankjRequest().send("3", volume);
        List<TCACrankjItem> busiest = ((TCACrankjResponse) volume.take()).items;
        assertEquals(up.size(), busiest.size());
        for (int i = 1; i < busiest.size(); i++) {
            assertTrue(new BigDecimal(busiest.get(i - 1).volume).compareTo(new BigDecimal(busiest.get(i).volume)) >= 0);
        }
    }

    @Test
    public void smallTrendHoldsTheMinutesAfterTheAskedIndex() throws Exception {
        QuoteSession.Reply<TCSmallTrendChartResponse> all = new QuoteSession.Reply<>();
        // The argument is "code,index"; index 0 asks for the whole day. For that day, idx and
        // close must be parallel lists of equal size.
        new TCSmallTrendChartRequest().send("2330,0", all);
        SmallNCData day = ((TCSmallTrendChartResponse) all.take()).ncdatas.get(0);
        assertEquals("2330", day.itemCode);
        assertEquals(day.idx.size(), day.close.size());

        // An empty idx list would make get(-1) throw here, so the first reply must hold at least
        // one minute.
        int last = day.idx.get(day.idx.size() - 1);
        QuoteSession.Reply<TCSmallTrendChartResponse> rest = new QuoteSession.Reply<>();
        new TCSmallTrendChartRequest().send("2330," + last, rest);
        SmallNCData later = ((TCSmallTrendChartResponse) rest.take()).ncdatas.get(0);
        // The reply to a request from index last starts at last itself, so the asked index is
        // inclusive; for example, asking from 270 yields a first idx of 270.
        assertEquals(last, (int) later.idx.get(0));
    }

    @Test
    public void subjectOfAWarrantIsItsUnderlyingAndAStockHasNone() throws Exception {
        QuoteSession.Reply<TCQuerySubjectResponse> warrant = new QuoteSession.Reply<>();
        new TCQuerySubjectRequest().send("03061P", warrant);
        // A warrant code resolves to the code of its underlying.
        assertEquals("2330", ((TCQuerySubjectResponse) warrant.take()).subjectID);

        QuoteSession.Reply<TCQuerySubjectResponse> stock = new QuoteSession.Reply<>();
        new TCQuerySubjectRequest().send("2330", stock);
        // A plain stock has no underlying: the callback receives null, which Reply records and
        // take() returns, rather than an exception string.
        assertNull(stock.take());
    }

    @Test
    public void optionsInstitutionalDaysNewestFirstWithTheirSums() throws Exception {
        QuoteSession.Reply<TCAKOptCorpResponse> reply = new QuoteSession.Reply<>();
        new TCAKOptCorpRequest().send(reply);
        TCAKOptCorpResponse corp = (TCAKOptCorpResponse) reply.take();
        // The first row is the newest day of the TXO contract; volumeType separates rows of the
        // same day.
        assertEquals("TXO", corp.items.get(0).type);
        assertEquals("2024-12-31", corp.items.get(0).date);
        assertEquals("2", corp.items.get(1).volumeType);
        // For every row, foreignInvestor + investmentTrust + dealer must equal totalCount,
        // compared with BigDecimal so differences of scale do not matter.
        for (TCAKOptCorpItem item : corp.items) {
            assertEquals(0, new BigDecimal(item.foreignInvestor).add(new BigDecimal(item.investmentTrust))
                    .add(new BigDecimal(item.dealer)).compareTo(new BigDecimal(item.totalCount)));
        }
        assertEquals("28500", corp.items.get(1).totalCount);
    }

    @Test
    public void institutionalRankAndHoldingsOrderTheStocks() throws Exception {
        QuoteSession.Reply<TCAKCorpRankResponse> reply = new QuoteSession.Reply<>();
        new TCAKCorpRankRequest().send(reply);
        TCAKCorpRankResponse rank = (TCAKCorpRankResponse) reply.take();
        assertEquals("2024/12/31", rank.date);
        assertEquals("2317", rank.items.get(0).stk);
        // mid holds each row's 1-based rank as a string (row 0 is "1"), and totals must not
        // increase from one row to the next.
        for (int i = 0; i < rank.items.size(); i++) {
            assertEquals(String.valueOf(i + 1), rank.items.get(i).mid);
            if (i > 0) {
                assertTrue(new BigDecimal(rank.items.get(i - 1).total).compareTo(new BigDecimal(rank.items.get(i).total)) >= 0);
            }
        }
        assertEquals("2.04", rank.items.get(1).change);

        QuoteSession.Reply<TCAKCorpHoldResponse> hold = new QuoteSession.Reply<>();
        // The holdings list is a separate request; its rows carry a held lot count and a rate, and
        // the third row is a warrant code.
        new TCAKCorpHoldRequest().send(hold);
        TCAKCorpHoldResponse held = (TCAKCorpHoldResponse) hold.take();
        assertEquals("2330", held.items.get(0).code);
        assertEquals("19209435", held.items.get(0).holdingLot);
        assertEquals("74.08", held.items.get(0).holdingRate);
        assertEquals("03056P", held.items.get(2).code);
    }

    @Test
    public void categoryAndFuturesQuoteListTheQuotesOfTheirMembers() throws Exception {
        QuoteSession.Reply<TCCategoryQuoteResponse> reply = new QuoteSession.Reply<>();
        // Page 1 of category TAPL014; the reply reports two members on one page, in the order
        // asserted below, with names filled in.
        new TCCategoryQuoteRequest().send("TAPL014", null, 1, "", activity, reply);
        TCCategoryQuoteResponse list = (TCCategoryQuoteResponse) reply.take();
        assertEquals(2, list.totalCount);
        assertEquals(1, list.tpages);
        assertEquals("2330", list.stkItemArray.list.get(0).code);
        assertEquals("2317", list.stkItemArray.list.get(1).code);
        assertEquals("台積電", list.stkItemArray.list.get(0).name);

        QuoteSession.Reply<TCFutureQuoteResponse> futures = new QuoteSession.Reply<>();
        // The futures request for TXF, listing its member contracts with their quotes, on the push
        // route.
        new TCFutureQuoteRequest().send("TXF", "1", "0104,0116", "", "", "", futures);
        STKItem txf = ((TCFutureQuoteResponse) futures.take()).stkItemArray.list.get(0);
        assertEquals("TXFA5", txf.code);
        // The contract's deal must equal a trade price of TXFA5 in market.json. fileTrades strips
        // trailing zeros (100.50 becomes "100.5"), so both sides use the same text form.
        // fileTrades returns null for an unknown code, which would throw here.
        assertTrue(QuoteSession.fileTrades("TXFA5").stream().anyMatch(t -> t[1].equals(txf.deal)));

        QuoteSession.Reply<TCCategoryQuoteResponse> unknown = new QuoteSession.Reply<>();
        new TCCategoryQuoteRequest().send("TAPL999", null, 1, "", activity, unknown);
        // An unknown category id is reported as exception 1.
        assertEquals("exception 1", unknown.take());
    }

    /** A category without quote rights is refused with 998 alone: nothing is sent for it. */
    @Test
    public void categoryWithoutQuoteRightsIsRefusedAndNotSent() throws Exception {
        NetworkManager manager = NetworkManager.getInstance();
        // Keeps the current byte for index 3 so it can be put back before any assertion runs.
        byte us = manager.SEAuthorized(3);
        // Stores a market-type entry mapping category prefix TA to US, then clears the rights
        // byte, so TAPL014 falls under a market this session may not quote.
        DBUtility.saveData(activity, CommonInfo.prodID + "_MarketType", "[{\"catid\":\"TA\",\"mt\":\"US\"}]");
        manager.SEAuthorized(3, (byte) 0);
        QuoteSession.Reply<TCCategoryQuoteResponse> refused = new QuoteSession.Reply<>();
        // Both send overloads share one Reply, so refused.results collects one entry per request;
        // the second overload takes the category as its second argument.
        new TCCategoryQuoteRequest().send("TAPL014", null, 1, "", activity, refused);
        new TCCategoryQuoteRequest().send("q", "TAPL014", 1, "", "", "", activity, refused);
        // Rights and the stored entry are restored before the allowed request, so that request
        // runs under the session's normal rights.
        manager.SEAuthorized(3, us);
        DBUtility.deleteData(activity, CommonInfo.prodID + "_MarketType");
        QuoteSession.Reply<TCCategoryQuoteResponse> allowed = new QuoteSession.Reply<>();
        new TCCategoryQuoteRequest().send("TAPL014", null, 1, "", activity, allowed);
        assertTrue(allowed.take() instanceof TCCategoryQuoteResponse);
        // Read only after the allowed request has been answered; the list must be exactly the two
        // 998 entries, so any extra reply for a refused request would fail the comparison.
        assertEquals(java.util.Arrays.asList("exception 998", "exception 998"), refused.results);
    }

    /** A margin-loan reply with an error rc is reported with that rc, not taken as loan data. */
    @Test
    public void marginLoanErrorReplyReportsItsRc() throws Exception {
        QuoteSession.Reply<ADLoanStkResponse> loan = new QuoteSession.Reply<>();
        new ADLoanSTKRequest().send("2330", loan);
        // The replacement server answers this loan request with rc 404, which reaches exception()
        // with that code instead of being parsed as loan data.
        assertEquals("exception 404", loan.take());
    }

    @Test
    public void memberLoginGivesTheRecordWithItsGroupsAndRefusesAWrongPassword() throws Exception {
        PutLogin login = new PutLogin();
        login.uid = "demo";
        login.acc = "demo1234";
        login.gsn = "00000000000000";
        QuoteSession.Reply<MTFUserLoginResponse> reply = new QuoteSession.Reply<>();
        new MTFUserLoginRequest().send("", login, reply);
        Object answer = reply.take();
        // Kept as Object and checked with instanceof so that a failure's "exception N" text shows
        // in the message.
        assertTrue(String.valueOf(answer), answer instanceof MTFUserLoginResponse);
        GetLogin member = ((MTFUserLoginResponse) answer).info;
        assertEquals("demo", member.uid);
        // The member record includes the portfolio groups; the second stock of the first group is
        // asserted.
        assertEquals("2317", member.portfolio.list[0].stks[1]);

        login.acc = "wrong";
        QuoteSession.Reply<MTFUserLoginResponse> refused = new QuoteSession.Reply<>();
        new MTFUserLoginRequest().send("", login, refused);
        // The same uid with a different acc is refused with exception 20002.
        assertEquals("exception 20002", refused.take());
    }

    @Test
    public void alertSubscriptionsSetReplaceAndComeBackByProduct() throws Exception {
        // Rows are {code, functionId, value}. The third row sets 2330/34 again with 1200,
        // replacing 1100, so three subscriptions remain: 2317/34, 2330/34=1200 and 2330/35.
        String[][] sets = {{"2330", "34", "1100"}, {"2330", "35", "5"}, {"2330", "34", "1200"}, {"2317", "34", "190"}};
        for (String[] set : sets) {
            QuoteSession.Reply<TCAlertSubscriptionPutResponse> put = new QuoteSession.Reply<>();
            new TCAlertSubscriptionPutRequest().send(set[0], "1", alert(set[1], set[2]), put);
            assertTrue(put.take() instanceof TCAlertSubscriptionPutResponse);
        }
        QuoteSession.Reply<TCAlertSubscriptionPutResponse> bad = new QuoteSession.Reply<>();
        // A non-numeric value is rejected with exception 2 and adds no subscription, as the total
        // of 3 below confirms.
        new TCAlertSubscriptionPutRequest().send("2330", "1", alert("34", "high"), bad);
        assertEquals("exception 2", bad.take());

        QuoteSession.Reply<TCAlertSubscriptionGetResponse> get = new QuoteSession.Reply<>();
        new TCAlertSubscriptionGetRequest().send("", "1", get);
        // data is grouped by product: group 0 is 2317 and group 1 is 2330, holding the replaced
        // 34=1200 first and then function 35.
        SubscriptionPrefectureAlert alerts = ((TCAlertSubscriptionGetResponse) get.take()).dataItemPurchase;
        assertEquals(3, alerts.total);
        assertEquals("2317", alerts.data.get(0).get(0).code);
        assertEquals("1200", alerts.data.get(1).get(0).val);
        assertEquals("35", alerts.data.get(1).get(1).functionId);

        QuoteSession.Reply<TCAlertSubscriptionGetResponse> none = new QuoteSession.Reply<>();
        // Product type "2" has no subscriptions and is reported as exception 5, not as an empty
        // list.
        new TCAlertSubscriptionGetRequest().send("", "2", none);
        assertEquals("exception 5", none.take());
    }

    /**
     * Builds one alert condition; only function and value vary, while the expiry and xcnts are the
     * same for every call.
     */
    private static SubscriptionPrefectureAlertDetail alert(String function, String value) {
        SubscriptionPrefectureAlertDetail detail = new SubscriptionPrefectureAlertDetail();
        detail.functionId = function;
        detail.val = value;
        detail.expire = "20251231";
        detail.xcnts = "1";
        return detail;
    }

    @Test
    public void declarationListsRunNewestFirstOverAllStocks() throws Exception {
        QuoteSession.Reply<TCAKTransferResponse> transfers = new QuoteSession.Reply<>();
        new TCAKTransferRequest().send(transfers);
        TCAKTransferResponse t = (TCAKTransferResponse) transfers.take();
        assertEquals("2024/11/20", t.date);
        // The header date matches the newest row; three transfer declarations are listed across
        // stocks.
        assertEquals(3, t.items.size());
        assertEquals("2317", t.items.get(1).code);
        assertEquals("2024/11/20~2024/12/20", t.items.get(0).durationOfRunsTime);

        QuoteSession.Reply<TCAKTreasuryResponse> treasury = new QuoteSession.Reply<>();
        new TCAKTreasuryRequest().send(treasury);
        TCAKTreasuryResponse b = (TCAKTreasuryResponse) treasury.take();
        assertEquals("2330", b.items.get(1).code);
        // priceRange joins the lower and upper price with "~".
        assertEquals("480~760", b.items.get(1).priceRange);

        QuoteSession.Reply<TCAKPledgeResponse> pledges = new QuoteSession.Reply<>();
        new TCAKPledgeRequest().send(pledges);
        TCAKPledgeResponse p = (TCAKPledgeResponse) pledges.take();
        assertEquals(4, p.items.size());
        // Each pledge row carries the newly created amount and the accumulated amount.
        assertEquals("1000", p.items.get(0).creationOfPledge);
        assertEquals("3000", p.items.get(0).accumulatePledge);

        QuoteSession.Reply<TCAKShrTribtResponse> dividends = new QuoteSession.Reply<>();
        new TCAKShrTribtRequest().send(dividends);
        TCAKShrTribtResponse d = (TCAKShrTribtResponse) dividends.take();
        // Seven distribution rows, newest first; the second row has a cash amount and a stock
        // ratio of "0".
        assertEquals(7, d.items.size());
        assertEquals("2024-07-18", d.items.get(0).date);
        assertEquals("14", d.items.get(1).cashDividends);
        assertEquals("0", d.items.get(1).stockDividendsRatio);
    }

    @Test
    public void alertDeleteWithTacoDownReportsTheFailedSend() throws Exception {
        // With the TACO socket disconnected, the delete request cannot be sent, and the failure
        // reaches exception() with code -5.
        NetworkManager.getInstance().getSocket("TACO").disconnect();
        QuoteSession.Reply<TCAlertDeleteResponse> reply = new QuoteSession.Reply<>();
        new TCAlertDeleteRequest().send("1", reply);
        assertEquals("exception -5", reply.take());
    }
}
