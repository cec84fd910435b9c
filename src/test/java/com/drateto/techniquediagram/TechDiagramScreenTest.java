package com.drateto.techniquediagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.drateto.finance.chart.ChartView;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.variable.object.STKItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The technique-diagram screen of a stock: K chart with three sub charts, frequency switch, the
 * AAtick reply the server sends (root.rc / root.tick[t,o,h,l,c,v]) and a push of the last bar.
 */
@RunWith(RobolectricTestRunner.class)
public class TechDiagramScreenTest {

    private static Object field(Object target, String name) throws Exception {
        Field f = DratetoTechniqueDiagramFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** What the server answers to AAtick for day bars. */
    private static String tickReply(int bars) {
        StringBuilder sb = new StringBuilder("{\"root\":{\"rc\":\"000\",\"tick\":[");
        for (int i = 0; i < bars; i++) {
            double c = 100 + i;
            sb.append(i == 0 ? "" : ",").append("{\"t\":\"").append(java.time.LocalDate.of(2024, 1, 1).plusDays(i).toString().replace("-", "")).append("0000").append("\",\"o\":\"").append(c - 1)
                    .append("\",\"h\":\"").append(c + 2).append("\",\"l\":\"").append(c - 2).append("\",\"c\":\"").append(c)
                    .append("\",\"v\":\"").append(1000 + i).append("\"}");
        }
        return sb.append("]}}").toString();
    }

    private DratetoTechniqueDiagramFragment fragment;

    /** Opens the screen for 2330 and answers its day-bar AAtick request with 40 bars. */
    private View openWithBars() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // quote rights for the market, as the login sets them
        NetworkManager.getInstance(activity).SEAuthorized(0, (byte) 1);
        STKItem item = new STKItem();
        item.code = "2330";
        item.name = "TSMC";
        item.marketType = "01";
        item.type = "01";
        Bundle args = new Bundle();
        args.putParcelable("sktItem", item);
        args.putInt("container_id", android.R.id.content);
        args.putBoolean("setupBtnShow", true);
        fragment = new DratetoTechniqueDiagramFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // frequency switch to day bars (period 6): the choice is kept per stock
        fragment.onResult(1, 6);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // the AAtick reply arrives on the chart refresher
        Object refresher = field(fragment, "chartRefresher");
        TelegramData reply = new TelegramData();
        reply.packageNo = (Integer) field(fragment, "lastSelectedIndex");
        reply.json = tickReply(40);
        Method callback = refresher.getClass().getMethod("callback", TelegramData.class);
        callback.setAccessible(true);
        callback.invoke(refresher, reply);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, ((com.drateto.finance.chart.data.OhlcSeries) field(fragment, "chartData")).getOffset());
        return fragment.getView();
    }

    @Test
    public void kChartWithSubChartsLoadsBarsAndFollowsPush() throws Exception {
        View root = openWithBars();
        ChartView main = root.findViewById(R.id.chart_main);
        assertNotNull(root.findViewById(R.id.chart_sub1));
        assertNotNull(root.findViewById(R.id.chart_sub2));
        assertNotNull(root.findViewById(R.id.chart_sub3));
        assertTrue(main.getLayerSize() > 0);
        com.drateto.finance.chart.data.OhlcSeries bars = (com.drateto.finance.chart.data.OhlcSeries) field(fragment, "chartData");
        assertEquals(202402090000L, bars.getTime(39));

        // cursor readout: the main chart's value bar shows the moving averages of the bar
        main.setSelect(39);
        fragment.refreshValueBar();
        android.view.ViewGroup valueBar = root.findViewById(R.id.pnl_chart_main_value);
        assertEquals("5T:137.00", ((android.widget.TextView) valueBar.getChildAt(0)).getText().toString());

        // push of the day bar (fields 0451-0457: date, time, open, high, low, close, volume)
        String f = "\u0002", kv = "\u0003";
        fragment.pushStockContent("0451" + kv + "2024-02-09" + f + "0452" + kv + "00:00:00" + f + "0453" + kv + "138" + f
                + "0454" + kv + "150" + f + "0455" + kv + "137" + f + "0456" + kv + "149" + f + "0457" + kv + "2000");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        bars = (com.drateto.finance.chart.data.OhlcSeries) field(fragment, "chartData");
        assertEquals(40, bars.getOffset());
        assertEquals(149.0, bars.getHigh(39), 1e-6);   // add() keeps the close in its third slot
        assertEquals(2000L, bars.getVolume(39));
    }

    @Test
    public void chipIndicatorOnSubChartDrawsAgHistoryColumns() throws Exception {
        View root = openWithBars();
        // sub chart 1 shows foreign investors (id 22, code 301, AGhistory suffix "01")
        fragment.onResult(4, 22);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Object[] handlers = (Object[]) field(fragment, "requests");
        // the AGhistory reply: root.history[], the first element is not a data row
        StringBuilder json = new StringBuilder("{\"root\":{\"rc\":\"000\",\"history\":[{\"date\":\"date\",\"data1\":\"data1\",\"data2\":\"data2\"}");
        for (int i = 0; i < 40; i++) {
            json.append(",{\"date\":\"").append(java.time.LocalDate.of(2024, 1, 1).plusDays(i).toString().replace("-", ""))
                    .append("\",\"data1\":\"").append(i * 10 - 100).append("\",\"data2\":\"").append(5000 + i).append("\"}");
        }
        json.append("]}}");
        TelegramData reply = new TelegramData();
        reply.json = json.toString();
        Method callback = handlers[0].getClass().getMethod("callback", TelegramData.class);
        callback.invoke(handlers[0], reply);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ChartView sub1 = root.findViewById(R.id.chart_sub1);
        sub1.setSelect(39);
        com.drateto.finance.chart.ViewRange cursor = new com.drateto.finance.chart.ViewRange();
        cursor.cursorIndex = 39;
        com.drateto.finance.chart.indicator2.BaseIndicator layer =
                (com.drateto.finance.chart.indicator2.BaseIndicator) sub1.getLayers().get(0);
        assertEquals("外資:290張", layer.getValueText(0, cursor));
        assertEquals("外資持股:5039張", layer.getValueText(1, cursor));

        // a second reply for the same sub chart (the layout asks again) is merged into the bars it holds
        Thread second = new Thread(() -> {
            try {
                callback.invoke(handlers[0], reply);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        second.setDaemon(true);
        second.start();
        second.join(com.drateto.network.ConnectTestSupport.DEADLINE);
        assertFalse(second.isAlive());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("外資:290張", layer.getValueText(0, cursor));
    }

    @Test
    public void barsWithoutQuoteRightsShowThePermissionMessage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NetworkManager.getInstance(activity).SEAuthorized(0, (byte) 0);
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
        fragment.onResult(1, 6);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("無此報價權限", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
