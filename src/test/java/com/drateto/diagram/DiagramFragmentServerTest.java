package com.drateto.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.drateto.base.util.BaseDataKey;
import com.drateto.network.ConnectTestSupport;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The intraday chart fragment against the replacement servers after a member login, hosted as the
 * stock detail (ExpTabDiagramFragment) and the market tab (MarketFragment) host it: the AAtrend
 * minute trend and its updates as the market trades.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagramFragmentServerTest {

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

    private static DratetoDiagramFragment host(String code, Bundle args) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        STKItem item = new STKItem();
        item.code = code;
        item.marketType = "01";
        args.putParcelable("sktItem", item);
        args.putInt("container_id", android.R.id.content);
        DratetoDiagramFragment fragment = new DratetoDiagramFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static int minutes(DratetoDiagramFragment fragment) {
        NCData data = fragment.ncData;
        return data == null ? 0 : data.idx.size();
    }

    @Test
    public void stockDetailTrendGrowsWithThePushedTrades() throws Exception {
        Bundle args = new Bundle();
        args.putBoolean("rotateBtnShow", false);
        DratetoDiagramFragment fragment = host("2330", args);
        RDXTelegram.register("2330");

        // the day opens with three trades in 09:00: 998 x 350, 1000 x 20, 995 x 15
        assertTrue(ConnectTestSupport.await(() -> minutes(fragment) > 0, ConnectTestSupport.DEADLINE));
        NCData first = fragment.ncData;
        assertEquals("2330", first.itemCode);
        assertEquals(Integer.valueOf(0), first.idx.get(0));
        assertEquals(998f, first.open.get(0), 1e-6);
        assertEquals(1000f, first.high.get(0), 1e-6);

        // the trade of 09:01:03 opens the second minute; the push brings the trend again
        assertTrue(ConnectTestSupport.await(() -> minutes(fragment) > 1, ConnectTestSupport.DEADLINE));
        assertEquals(Integer.valueOf(1), fragment.ncData.idx.get(1));
        assertEquals(1005f, fragment.ncData.open.get(1), 1e-6);
    }

    @Test
    public void chartColoursSetOnTheShownChartStayWhenItsViewIsBuiltAgain() throws Exception {
        DratetoDiagramFragment fragment = host("2330", new Bundle());
        fragment.setRiseLineColor(0xFFE85566);
        // back from the back stack: the view is destroyed and built again
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
        java.lang.reflect.Field rise = com.drateto.widget.DiagramNC.class.getDeclaredField("RiseLineColor");
        rise.setAccessible(true);
        assertEquals(0xFFE85566, rise.getInt(fragment.ncView));
    }

    @Test
    public void marketTabChartFollowsItsIndexOnly() throws Exception {
        DratetoDiagramFragment fragment = host("POW00", new Bundle());
        fragment.setChartMode(BaseDataKey.CHART_MODE_FLAT);
        assertTrue(ConnectTestSupport.await(() -> minutes(fragment) > 0, ConnectTestSupport.DEADLINE));
        float volume = fragment.ncData.volume.get(0);

        // pushes of the other index reach every observer; the chart of POW00 does not take them
        List<String> otc = new CopyOnWriteArrayList<>();
        NetworkManager.getInstance().addObserver(new IObserver() {
            @Override
            public void pushAlarm(STKItemArray data) {
            }

            @Override
            public void pushAlarm(String functionId, String messageId, byte[] content) {
                if ("OTC00".equals(messageId)) {
                    otc.add(messageId);
                }
            }

            @Override
            public void updateChange(EnumSet.ObserverType type, Bundle oldData, Bundle newData) {
            }

            @Override
            public void pushMessage(String messageID, String content) {
            }
        });
        RDXTelegram.register("OTC00");
        assertTrue(ConnectTestSupport.await(() -> otc.size() >= 2, ConnectTestSupport.DEADLINE));
        assertNull(fragment.stkItem.deal);

        // the market tab subscribes both indices (MarketFragment.PUSHCODE_BOTH): the pushes of
        // POW00 bring its trend again as the market trades
        RDXTelegram.register(new String[]{"POW00", "OTC00"});
        assertTrue(ConnectTestSupport.await(() -> fragment.ncData.volume.get(0) > volume, ConnectTestSupport.DEADLINE));
        assertEquals("POW00", fragment.ncData.itemCode);

        // MarketFragment also hands the index push text over itself
        String f = "\u0002", kv = "\u0003";
        fragment.pushStockContent("0000" + kv + "POW00" + f + "0102" + kv + "09:00:59" + f + "0104" + kv + "23051.3");
        assertEquals("23051.3", fragment.stkItem.deal);
    }
}
