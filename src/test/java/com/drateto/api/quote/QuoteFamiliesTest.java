/*
 * Runs the remaining quote request families against the replacement servers: charts and K bars,
 * stock screens, the volume split, institutional figures, member messages, news, the MTF parameter
 * and tree downloads, category trees and several error codes. Each test opens a session in connect
 * and closes it in close. A request is sent with a QuoteSession.Reply whose take yields the typed
 * response or an "exception N" string. Two tests feed five-day data into DiagramAA5Dtrend through
 * Utility.setDiagramAA5Dtrend and check the drawn labels or the price range, the second with no
 * server at all.
 */
package com.drateto.api.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateto.api.quote.object.TCADFinEpsRankItem;
import com.drateto.api.quote.request.MTFGetParamRequest;
import com.drateto.api.quote.request.TCADJEpsRankRequest;
import com.drateto.api.quote.request.TCADJLowerNetRequest;
import com.drateto.api.quote.request.TCJumboRequest;
import com.drateto.api.quote.request.TCAKFutCorpRequest;
import com.drateto.api.quote.response.TCAKFutCorpResponse;
import com.drateto.api.quote.request.TCADNewsCatRequest;
import com.drateto.api.quote.request.TCADNewsExpRequest;
import com.drateto.api.quote.response.TCADNewsCatResponse;
import com.drateto.api.quote.response.TCADNewsExpResponse;
import com.drateto.api.quote.request.TCMessageContentRequest;
import com.drateto.api.quote.request.TCMessageDeleteRequest;
import com.drateto.api.quote.request.TCMessageListRequest;
import com.drateto.api.quote.response.TCMessageContentResponse;
import com.drateto.api.quote.response.TCMessageListResponse;
import com.drateto.variable.object.BAmsgItem;
import com.drateto.variable.object.CommonInfo;
import com.drateto.api.quote.request.TCACtreeRequest;
import com.drateto.api.quote.response.TCACtreeResponse;
import java.util.List;
import com.drateto.api.quote.request.TC5DTrendRequest;
import com.drateto.api.quote.response.TC5DTrendResponse;
import com.drateto.parser.object.AA5Dtrend;
import com.drateto.api.quote.request.TCAKPeRatioRequest;
import com.drateto.api.quote.response.TCAKPeRatioResponse;
import com.drateto.api.quote.request.TCADFOCorpRequest;
import com.drateto.api.quote.response.TCADFOCorpResponse;
import com.drateto.api.quote.response.TCADFinEpsRankResponse;
import com.drateto.api.quote.response.TCADFinLowerNetResponse;
import com.drateto.api.quote.response.TCJumboResponse;
import com.drateto.api.quote.request.MTFGetTreeRequest;
import com.drateto.api.quote.request.SetUserStksRequest;
import com.drateto.api.quote.request.TCTickRequest;
import com.drateto.api.quote.request.TCTrendRequest;
import com.drateto.api.quote.response.MTFGetParamResponse;
import com.drateto.api.quote.response.MTFGetTreeResponse;
import com.drateto.api.quote.response.TCTickResponse;
import com.drateto.api.quote.response.TCTrendResponse;
import com.drateto.network.NetworkManager;
import com.drateto.api.quote.AAjbItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The other request families through the replacement servers: trend and K bars (RDX D2Q), the
 * MTF downloads, and the error paths of a function the server does not know and of no MTF link.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteFamiliesTest {

    @Before
    public void connect() throws Exception {
        QuoteSession.open();
    }

    @After
    public void close() {
        QuoteSession.close();
    }

    @Test
    public void trendMinuteBarsAndDailyKBarsComeFromTheTrades() throws Exception {
        QuoteSession.Reply<TCTrendResponse> reply = new QuoteSession.Reply<>();
        new TCTrendRequest().send("2330", reply);
        TCTrendResponse trend = (TCTrendResponse) reply.take();
        // 1100 and 900 are the close of 1000 plus and minus ten percent.
        assertEquals("1000", trend.c);
        assertEquals("1100", trend.tp);
        assertEquals("900", trend.bp);
        // Every minute bar must have its low at or below its high.
        for (AAtrendItem bar : trend.list) {
            assertTrue(new BigDecimal(bar.low).compareTo(new BigDecimal(bar.high)) <= 0);
        }

        QuoteSession.Reply<TCTickResponse> kbars = new QuoteSession.Reply<>();
        new TCTickRequest().send("2330", "6", "", "", "N", "2", kbars);
        TCTickResponse k = (TCTickResponse) kbars.take();
        // Two bars come back, and the first closes at 1000.
        assertEquals(2, k.list.size());
        assertEquals("202412310000", k.list.get(0).time);
        assertEquals("1000", k.list.get(0).close);

        QuoteSession.Reply<TC5DTrendResponse> five = new QuoteSession.Reply<>();
        new TC5DTrendRequest().send("2330", five);
        AA5Dtrend days = ((TC5DTrendResponse) five.take()).aa5Dtrend;
        // the five-day chart places every point in its day's session (td5 names the days, tt5 their sessions)
        com.drateto.widget.DiagramAA5Dtrend chart = new com.drateto.widget.DiagramAA5Dtrend(org.robolectric.RuntimeEnvironment.getApplication());
        com.drateto.base.util.Utility.setDiagramAA5Dtrend(days, chart, new com.drateto.variable.object.STKItem());
        // Every tick of the five-day data becomes exactly one chart point.
        assertEquals(days.tick.length, chart.getDiagramData().size());
        String[] td5 = days.td5.split(",");
        // td5 names the five days, separated by commas.
        assertEquals(5, td5.length);
        // its base is the close of the day bar before the first of the five days
        QuoteSession.Reply<TCTickResponse> week = new QuoteSession.Reply<>();
        // The same K bar request with 7 in place of 2 returns enough day bars to reach back before
        // the first of the five days.
        new TCTickRequest().send("2330", "6", "", "", "N", "7", week);
        TCTickResponse bars = (TCTickResponse) week.take();
        int first = 0;
        while (!bars.list.get(first).time.startsWith(td5[0])) first++;
        // The chart's base close must equal the close of the bar just before those days.
        assertEquals(bars.list.get(first - 1).close, days.close);
        // with the range column shown, the lines below the base read as falls with one minus sign
        com.drateto.variable.object.STKItem listed = new com.drateto.variable.object.STKItem();
        listed.marketType = "01";
        // The item and the range column are set before layout and draw, so the drawing already
        // uses them.
        chart.setItem(listed);
        chart.setShowRange(true);
        // The view takes its 400 by 300 size from layout before draw, matching the recording
        // canvas.
        chart.layout(0, 0, 400, 300);
        com.drateto.widget.WidgetRecordingCanvas canvas = new com.drateto.widget.WidgetRecordingCanvas(400, 300);
        chart.draw(canvas);
        List<String> falls = new ArrayList<>();
        for (String text : canvas.texts()) {
            // Keeps the drawn labels that start with a minus and end with a percent sign, which
            // are the falls below the base.
            if (text.startsWith("-") && text.endsWith("%")) falls.add(text);
        }
        // Exactly two falls must be drawn. On failure, the message prints every drawn text.
        assertEquals(canvas.texts().toString(), 2, falls.size());
        for (String fall : falls) {
            // Each fall must look like -1.25%, with one minus, digits and exactly two decimals, so
            // a doubled sign such as --1.25% fails.
            assertTrue(fall, fall.matches("-\\d+\\.\\d\\d%"));
        }
    }

    @Test
    public void fiveDayChartWithoutCloseOrTickVolumeStillDraws() {
        // no previous close: the base is the item's open; a tick without a volume counts as 0
        AA5Dtrend days = new AA5Dtrend();
        days.td5 = "20241230";
        days.tt5 = "09001330";
        days.tick = new com.drateto.parser.object.AA5DtrendItem[2];
        // Each row holds time, high, low, close and volume in the order the loop copies them. The
        // second row's volume is null.
        String[][] ticks = {{"202412300905", "101", "99", "100.5", "20"}, {"202412300910", "102", "100", "101", null}};
        for (int i = 0; i < 2; i++) {
            com.drateto.parser.object.AA5DtrendItem t = new com.drateto.parser.object.AA5DtrendItem();
            t.td = "20241230";
            t.time = ticks[i][0];
            t.high = ticks[i][1];
            t.low = ticks[i][2];
            t.close = ticks[i][3];
            t.volume = ticks[i][4];
            days.tick[i] = t;
        }
        com.drateto.variable.object.STKItem item = new com.drateto.variable.object.STKItem();
        item.open = "100";
        com.drateto.widget.DiagramAA5Dtrend chart = new com.drateto.widget.DiagramAA5Dtrend(org.robolectric.RuntimeEnvironment.getApplication());
        com.drateto.base.util.Utility.setDiagramAA5Dtrend(days, chart, item);
        // The chart must get data, even though the close is missing and one volume is null.
        assertTrue(chart.getDiagramData() != null);
        assertEquals(2, chart.getDiagramData().size());
        // The top is the highest high, 102. The bottom is 98, the base 100 less the 2 by which 102
        // rises above it, rather than the lowest low of 99, so the range sits evenly around the
        // base.
        assertEquals("102", chart.getMaxPrice());
        assertEquals("98", chart.getMinPrice());
    }

    @Test
    public void stockScreensOrderAndFilterByTheFiguresAtTheCurrentPrice() throws Exception {
        QuoteSession.Reply<TCADFinEpsRankResponse> eps = new QuoteSession.Reply<>();
        new TCADJEpsRankRequest().send(eps);
        TCADFinEpsRankResponse rank = (TCADFinEpsRankResponse) eps.take();
        assertEquals("2024-3", rank.yearSeason);
        assertEquals(3, rank.items.size());
        // The screen orders 2603 first and 2317 last, leaving 2330 in the middle.
        assertEquals("2603", rank.items.get(0).code);
        assertEquals("2317", rank.items.get(2).code);
        TCADFinEpsRankItem tsmc = rank.items.get(1);
        // PERatio must be the close over EPS, rounded half up to two places, for example 1000 / 40
        // = 25.00. BigDecimal equals also compares scale, so a ratio written as 25 or 25.000 would
        // fail.
        assertEquals(new BigDecimal(tsmc.closePrice).divide(new BigDecimal(tsmc.EPS), 2, java.math.RoundingMode.HALF_UP),
                new BigDecimal(tsmc.PERatio));

        QuoteSession.Reply<TCADFinLowerNetResponse> lower = new QuoteSession.Reply<>();
        new TCADJLowerNetRequest().send(lower);
        TCADFinLowerNetResponse below = (TCADFinLowerNetResponse) lower.take();
        assertEquals(1, below.items.size());
        // Of the three stocks, only 2603 passes the lower-net screen.
        assertEquals("2603", below.items.get(0).code);

        QuoteSession.Reply<TCAKPeRatioResponse> pe = new QuoteSession.Reply<>();
        new TCAKPeRatioRequest().send(pe);
        TCAKPeRatioResponse ratios = (TCAKPeRatioResponse) pe.take();
        assertEquals("2330", ratios.items.get(0).code);
        assertEquals("2603", ratios.items.get(2).code);
        // change is the close less 1000, the previous close of 2330 in the quote test. compareTo
        // ignores scale, so 1010 - 1000 matches either 10 or 10.0.
        assertEquals(0, new BigDecimal(ratios.items.get(0).close).subtract(new BigDecimal("1000"))
                .compareTo(new BigDecimal(ratios.items.get(0).change)));
    }

    @Test
    public void jumboSplitsTheMarketsVolumeIntoBuyAndSell() throws Exception {
        QuoteSession.Reply<TCJumboResponse> reply = new QuoteSession.Reply<>();
        new TCJumboRequest().send("1", "1", "0", reply);
        TCJumboResponse jumbo = (TCJumboResponse) reply.take();
        assertTrue(jumbo.list.size() > 0);
        for (AAjbItem item : jumbo.list) {
            // For each row, the buy and sell volumes add to its volume and the buy and sell counts
            // add to its count, for example 300 + 200 = 500.
            assertEquals(0, new BigDecimal(item.bv).add(new BigDecimal(item.sv)).compareTo(new BigDecimal(item.v)));
            assertEquals(Integer.parseInt(item.cnt), Integer.parseInt(item.bcnt) + Integer.parseInt(item.scnt));
        }
    }

    @Test
    public void futuresInstitutionalDaysSumTheInvestorsAndTakeTheDailyBars() throws Exception {
        QuoteSession.Reply<TCADFOCorpResponse> reply = new QuoteSession.Reply<>();
        new TCADFOCorpRequest().send("TXF", "F", "5", reply);
        TCADFOCorpResponse corp = (TCADFOCorpResponse) reply.take();
        assertEquals(5, corp.items.size());
        // The first day's totalLot of -500 is the investors' lots summed, while the close of 23098
        // and the change of 101 come from that day's bar.
        assertEquals("-500", corp.items.get(0).totalLot);
        assertEquals("23098", corp.items.get(0).FOClosePrice);
        assertEquals("101", corp.items.get(0).FOFluctuation);

        QuoteSession.Reply<TCAKFutCorpResponse> fut = new QuoteSession.Reply<>();
        new TCAKFutCorpRequest().send(fut);
        TCAKFutCorpResponse rows = (TCAKFutCorpResponse) fut.take();
        assertEquals(4, rows.items.size());
        assertEquals("2", rows.items.get(1).volumeType);
        assertEquals("-7010", rows.items.get(1).totalCount);

        QuoteSession.Reply<TCADFOCorpResponse> unknown = new QuoteSession.Reply<>();
        new TCADFOCorpRequest().send("XXX", "F", "5", unknown);
        // The unknown commodity XXX makes take return a string, the error path, instead of a
        // response.
        assertTrue(unknown.take() instanceof String);
    }

    @Test
    public void memberMessagesListReadAndDelete() throws Exception {
        QuoteSession.Reply<TCMessageListResponse> list = new QuoteSession.Reply<>();
        new TCMessageListRequest().send("0", 1, 10, list);
        List<BAmsgItem> before = ((TCMessageListResponse) list.take()).bamsg.itemArrayList;
        // The list asked for with 0 starts with M1003.
        assertEquals("M1003", before.get(0).msgid);

        QuoteSession.Reply<TCMessageContentResponse> content = new QuoteSession.Reply<>();
        new TCMessageContentRequest().send("M1001", content);
        assertEquals("台積電(2330) 成交價達 1000", ((TCMessageContentResponse) content.take()).msg);

        QuoteSession.Reply<Object> delete = new QuoteSession.Reply<>();
        new TCMessageDeleteRequest().send("M1003", "1", delete);
        // take waits until the delete is answered, so the next list already reflects it.
        delete.take();
        QuoteSession.Reply<TCMessageListResponse> after = new QuoteSession.Reply<>();
        // Listed with 1 instead of 0, only M1001 remains, and it carries mark. M1003 is gone after
        // the delete.
        new TCMessageListRequest().send("1", 1, 10, after);
        List<BAmsgItem> left = ((TCMessageListResponse) after.take()).bamsg.itemArrayList;
        assertEquals(1, left.size());
        assertEquals("M1001", left.get(0).msgid);
        assertTrue(left.get(0).mark);

        QuoteSession.Reply<TCMessageContentResponse> missing = new QuoteSession.Reply<>();
        new TCMessageContentRequest().send("M9999", missing);
        // An id with no message gives exception 1.
        assertEquals("exception 1", missing.take());
    }

    @Test
    public void newsByCategoryAndStockThenOneWithItsBody() throws Exception {
        QuoteSession.Reply<TCADNewsCatResponse> cat = new QuoteSession.Reply<>();
        new TCADNewsCatRequest().send("", cat);
        // An empty argument returns three category codes.
        assertEquals(3, ((TCADNewsCatResponse) cat.take()).aDNewsCat.code.length);

        QuoteSession.Reply<TCADNewsExpResponse> list = new QuoteSession.Reply<>();
        new TCADNewsExpRequest().send("2330", "1", "1", "10", "", "Y", list);
        TCADNewsExpResponse news = (TCADNewsExpResponse) list.take();
        // tcnts is a string holding the item count for 2330.
        assertEquals("2", news.tcnts);
        assertEquals("N20250102002", news.newsItemList.get(0).guid);

        QuoteSession.Reply<TCADNewsExpResponse> one = new QuoteSession.Reply<>();
        // Passing a guid with the code and category left empty asks for that single item, which
        // comes with its body and its related stocks.
        new TCADNewsExpRequest().send("", "", "1", "10", "N20250102001", "Y", one);
        TCADNewsExpResponse single = (TCADNewsExpResponse) one.take();
        assertTrue(single.newsItemList.get(0).body.startsWith("台積電公布"));
        assertEquals("台積電", single.newsItemList.get(0).relateStkItemList.get(0).name);
    }

    @Test
    public void mtfParamsAreTheRequestedKeysAndTheTreeComesWithItsVersion() throws Exception {
        QuoteSession.Reply<MTFGetParamResponse> params = new QuoteSession.Reply<>();
        // Each row names a key with a Y or N flag. Only the row flagged Y comes back, so the two
        // rows requested give one.
        new MTFGetParamRequest().send(new String[][]{{"0", "PushInterval", "Y"}, {"0", "MarketOpenTime", "N"}}, "", "", params);
        MTFGetParamResponse p = (MTFGetParamResponse) params.take();
        assertEquals("00000", p.rc);
        assertEquals(1, p.params.rows.length);
        assertEquals("PushInterval", p.params.rows[0][1]);
        // The parameter's value is itself a JSON object string keyed by the parameter's name.
        assertEquals("{\"PushInterval\":\"1000\"}", p.params.rows[0][2]);

        QuoteSession.Reply<MTFGetTreeResponse> tree = new QuoteSession.Reply<>();
        new MTFGetTreeRequest().send("", tree);
        MTFGetTreeResponse t = (MTFGetTreeResponse) tree.take();
        assertEquals("00000", t.rc);
        assertEquals("20250102000000", t.info.ver);
    }

    @Test
    public void functionTheServerDoesNotServeReportsItsRc() throws Exception {
        QuoteSession.Reply<Object> reply = new QuoteSession.Reply<>();
        new SetUserStksRequest().send("2330,2317", reply);
        // The server does not serve this function, and its rc 404 reaches take as exception 404.
        assertEquals("exception 404", reply.take());
    }

    @Test
    public void mtfRequestWithoutTheMtfLinkReportsMinus5() throws Exception {
        // With the MTF socket removed before the request, take reports exception -5.
        NetworkManager.getInstance().removeMTFSocket();
        QuoteSession.Reply<MTFGetTreeResponse> tree = new QuoteSession.Reply<>();
        new MTFGetTreeRequest().send("", tree);
        assertEquals("exception -5", tree.take());
    }

    @Test
    public void categoryTreesComeWhenChangedAndAreKeptWhenNot() throws Exception {
        QuoteSession.Reply<TCACtreeResponse> first = new QuoteSession.Reply<>();
        // Asks for trees 255 and 256, each with a second number. The tree at index 1 answers rc
        // 304, meaning unchanged, while the names of 255 are stored in CommonInfo.
        new TCACtreeRequest().send(new ArrayList<>(Arrays.asList(255, 256)), new ArrayList<>(Arrays.asList(0, 1)), first);
        TCACtreeResponse trees = (TCACtreeResponse) first.take();
        assertEquals("304", trees.tree.tree.get(1).rc);
        String[] industries = {"半導體業", "其他電子業", "航運業"};
        // The tree of 255 is read back from CommonInfo for the current product as its list of
        // three industry names.
        org.junit.Assert.assertArrayEquals(industries, CommonInfo.getAcTree().getListName(CommonInfo.prodID, "255"));

        // nothing changed: the server answers 304 and the trees held stay
        QuoteSession.Reply<TCACtreeResponse> again = new QuoteSession.Reply<>();
        new TCACtreeRequest().send(new ArrayList<>(Arrays.asList(255)), new ArrayList<>(Arrays.asList(3)), again);
        // When the one tree asked for is unchanged, the whole reply is exception 304. The names
        // read before must still be there afterwards, so a 304 may not clear the held tree.
        assertEquals("exception 304", again.take());
        org.junit.Assert.assertArrayEquals(industries, CommonInfo.getAcTree().getListName(CommonInfo.prodID, "255"));
    }
}
