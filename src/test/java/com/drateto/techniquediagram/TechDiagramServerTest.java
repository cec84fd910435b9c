package com.drateto.techniquediagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.drateto.finance.chart.ChartView;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.network.ConnectTestSupport;
import com.drateto.network.NetworkManager;
import com.drateto.variable.object.STKItem;

import replacement.Servers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The technique-diagram screen against the replacement servers after a member login: AAtick bars
 * by period, AGhistory chip columns and the pushed last bar, through NetworkManager and the
 * fragment's own parsing.
 */
@RunWith(RobolectricTestRunner.class)
public class TechDiagramServerTest {

    private DratetoTechniqueDiagramFragment fragment;
    private int period;
    /** Set once the quote connection is back after a drop; see {@link #reloadIfReconnected()}. */
    private final java.util.concurrent.atomic.AtomicBoolean reconnected = new java.util.concurrent.atomic.AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        Activity activity = ConnectTestSupport.tacoSession();
        // quote rights of the listed market, as the member sign-in (TwistedFate) sets them
        NetworkManager.getInstance().SEAuthorized(0, (byte) 1);
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    private Object field(String name) throws Exception {
        Field f = DratetoTechniqueDiagramFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(fragment);
    }

    private OhlcSeries bars() throws Exception {
        return (OhlcSeries) field("chartData");
    }

    /** Opens the screen of 2330 as the stock detail does and switches it to the period. */
    private void open(int period) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        STKItem item = new STKItem();
        item.code = "2330";
        item.marketType = "01";
        item.type = "01";
        Bundle args = new Bundle();
        args.putParcelable("sktItem", item);
        args.putInt("container_id", android.R.id.content);
        fragment = new DratetoTechniqueDiagramFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        NetworkManager.getInstance().appendNetworkListener("TechDiagramServerTest", status -> {
            if (status.serverName.equals("TACO") && status.status == 0) reconnected.set(true);
        });
        switchTo(period);
    }

    /**
     * A quote connection dropped meanwhile (a heartbeat left unanswered on a busy machine) comes back
     * without the chart's push subscription; the bars are asked for again, as a user taps the period.
     */
    private void reloadIfReconnected() throws Exception {
        if (reconnected.getAndSet(false)) switchTo(period);
    }

    /** Switches the period and waits for the bars of its AAtick reply. */
    private void switchTo(int period) throws Exception {
        this.period = period;
        OhlcSeries before = bars();
        boolean arrived = false;
        // the fragment drops a reply whose package number is not the one getD2Q returned to it (lastSelectedIndex); a
        // reply handled before that number is stored is dropped too, and is asked for again, as a user taps again
        for (int attempt = 0; attempt < 3 && !arrived; attempt++) {
            fragment.onResult(1, period);
            arrived = ConnectTestSupport.await(() -> {
                try {
                    return bars() != before && bars().getOffset() > 0;
                } catch (Exception e) {
                    return false;
                }
            }, 10000);
        }
        assertTrue(arrived);
    }

    private static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }

    @Test
    public void kChartLoadsBarsFromTheServerAndSwitchesFrequency() throws Exception {
        open(6);
        // day bars: 110 older days, market.json's two days, today's bar from the trades so far
        OhlcSeries days = bars();
        assertEquals(113, days.getOffset());
        assertEquals(202412300000L, days.getTime(110));
        assertEquals(Long.parseLong(today()) * 10000, days.getTime(112));
        assertEquals(998.0, days.getOpen(112), 1e-6);   // the day's first trade

        // week bars: 2024-12-30 and 31 make one week, named by its last day
        switchTo(7);
        OhlcSeries weeks = bars();
        assertTrue(weeks.getOffset() < days.getOffset());
        int w = weeks.getOffset() - 2;
        assertEquals(202412310000L, weeks.getTime(w));
        // the series keeps open, close, high, low in its open, high, low, close slots
        assertEquals(990.0, weeks.getOpen(w), 1e-6);
        assertEquals(1000.0, weeks.getHigh(w), 1e-6);
        assertEquals(1010.0, weeks.getLow(w), 1e-6);
        assertEquals(985.0, weeks.getClose(w), 1e-6);
        assertEquals(46000L, weeks.getVolume(w));

        // month bars: November 2024 of the older days, named by its last trading day
        switchTo(8);
        OhlcSeries months = bars();
        int m = months.getOffset() - 3;
        assertEquals(202411290000L, months.getTime(m));
        assertEquals(995.0, months.getOpen(m), 1e-6);
        assertEquals(920.0, months.getHigh(m), 1e-6);
        assertEquals(1000.0, months.getLow(m), 1e-6);
        assertEquals(920.0, months.getClose(m), 1e-6);
        assertEquals(541951L, months.getVolume(m));

    }

    /** With the last day bar selected, a switch to week bars shows the last week's averages again. */
    @Test
    public void periodSwitchWithABarSelected() throws Exception {
        open(6);
        ((ChartView) fragment.getView().findViewById(R.id.chart_main)).setSelect(bars().getOffset() - 1);
        switchTo(7);
        android.view.ViewGroup valueBar = fragment.getView().findViewById(R.id.pnl_chart_main_value);
        // read again until the week bars are laid out (pushes may still be coming in)
        assertTrue(ConnectTestSupport.await(() -> {
            try {
                fragment.refreshValueBar();
                OhlcSeries weeks = bars();
                double sum = 0;
                for (int i = 1; i <= 5; i++) sum += weeks.getHigh(weeks.getOffset() - i);   // the close is in the high slot
                return String.format("5T:%.2f", sum / 5).equals(((android.widget.TextView) valueBar.getChildAt(0)).getText().toString());
            } catch (Exception e) {
                return false;
            }
        }, ConnectTestSupport.DEADLINE));
    }

    /**
     * Whether the series holds today's trades done so far grouped into 5-minute bars from 09:00,
     * each named by the minute it ends (open, close, high, low in the open, high, low, close slots).
     */
    private boolean fiveMinuteBarsOfTheTradesDone() throws Exception {
        List<double[]> expected = new ArrayList<>();   // time, open, high, low, close, volume
        for (String[] trade : Servers.market().tradesDone("2330")) {
            int end = (Integer.parseInt(trade[0].substring(0, 2)) * 60 + Integer.parseInt(trade[0].substring(3, 5)) - 540) / 5 * 5 + 545;
            double time = Long.parseLong(today()) * 10000 + end / 60 * 100 + end % 60;
            double price = Double.parseDouble(trade[1]);
            double[] last = expected.isEmpty() ? null : expected.get(expected.size() - 1);
            if (last != null && last[0] == time) {
                last[2] = Math.max(last[2], price);
                last[3] = Math.min(last[3], price);
                last[4] = price;
                last[5] += Double.parseDouble(trade[2]);
            } else {
                expected.add(new double[]{time, price, price, price, price, Double.parseDouble(trade[2])});
            }
        }
        OhlcSeries bars = bars();
        if (bars == null || bars.getOffset() != expected.size()) return false;
        for (int i = 0; i < expected.size(); i++) {
            double[] e = expected.get(i);
            if (bars.getTime(i) != (long) e[0] || bars.getOpen(i) != e[1] || bars.getHigh(i) != e[4]
                    || bars.getLow(i) != e[2] || bars.getClose(i) != e[3] || bars.getVolume(i) != (long) e[5]) return false;
        }
        return true;
    }

    @Test
    public void fiveMinuteBarsGroupTodaysTrades() throws Exception {
        open(6);
        switchTo(2);
        // compared with the market's trades done at each look, as pushes may add trades meanwhile
        assertTrue(ConnectTestSupport.await(() -> {
            try {
                reloadIfReconnected();
                return fiveMinuteBarsOfTheTradesDone();
            } catch (Exception e) {
                return false;
            }
        }, ConnectTestSupport.DEADLINE));
    }

    private String valueText(ChartView chart, int index, int series) {
        chart.setSelect(index);
        com.drateto.finance.chart.ViewRange cursor = new com.drateto.finance.chart.ViewRange();
        cursor.cursorIndex = index;
        return chart.getLayers().isEmpty() ? "" : ((BaseIndicator) chart.getLayers().get(0)).getValueText(series, cursor);
    }

    @Test
    public void chipIndicatorDrawsTheAgHistoryColumnsOfTheServer() throws Exception {
        open(6);
        // sub chart 1 shows foreign investors (id 22, code 301, AGhistory column set "01")
        fragment.onResult(4, 22);
        ChartView sub1 = fragment.getView().findViewById(R.id.chart_sub1);
        // 2024-12-27, the last day with chips: net buy 1041 lots, holding 7500000 + all net buys
        assertTrue(ConnectTestSupport.await(() -> valueText(sub1, 109, 0).equals("外資:1041張"), ConnectTestSupport.DEADLINE));
        assertEquals("外資持股:7548315張", valueText(sub1, 109, 1));
        // the first day: 7500000 + 3535
        assertEquals("外資持股:7503535張", valueText(sub1, 0, 1));
    }

    @Test
    public void pushedDayBarFollowsTheMarketTrades() throws Exception {
        open(6);
        long loaded = bars().getVolume(112);
        int day = Servers.market().product("2330").data.getAsJsonArray("trades").size();
        // the server pushes the day bar (0451, 0453-0457) after every trade of the market, also once the
        // market replays its day again (its clock moves on, so the app takes those pushes as newer)
        assertTrue(ConnectTestSupport.await(() -> {
            try {
                reloadIfReconnected();
                List<String[]> trades = Servers.market().tradesDone("2330");
                long volume = 0;
                for (String[] trade : trades) volume += Long.parseLong(trade[2]);
                return trades.size() > day && bars().getVolume(112) > loaded && bars().getVolume(112) == volume;
            } catch (Exception e) {
                return false;
            }
        }, ConnectTestSupport.DEADLINE));
        assertEquals(113, bars().getOffset());
        assertEquals(Long.parseLong(today()) * 10000, bars().getTime(112));
    }
}
