package com.drateto.diagram;

import android.animation.ArgbEvaluator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.base.util.BaseDataKey;
import com.drateto.base.util.BaseUtility;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.widget.DiagramNC;

import java.util.LinkedHashMap;

/**
 * The intraday (minute) chart of one stock, as the market tab and the stock detail show it: a
 * title bar (d) with name and last price over the SDK's intraday chart (DiagramNC). The trend
 * comes from AAtrend; pushes of the stock (socket pushes, or text handed over by the host through
 * pushStockContent) update the title and fetch the trend again. Arguments: sktItem, rotateBtnShow,
 * container_id.
 */
public class DratetoDiagramFragment extends BaseFragment {
    /** The title bar; DratetoDiagramFragment_NoTitle hides it. */
    protected View d;
    protected DiagramNC ncView;
    protected STKItem stkItem;
    protected NCData ncData;
    private TextView titleText;
    private int containerId;
    private boolean rotateBtnShow;
    private int requestId = -1;
    private boolean requesting = false;
    private boolean trendDirty = false;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** Colour settings, the last of each setter, applied to the view now and to each view built later. */
    private final LinkedHashMap<Class<?>, Runnable> viewSettings = new LinkedHashMap<Class<?>, Runnable>();
    private int backgroundColor = 0xFF000000;
    private int chartMode = BaseDataKey.CHART_MODE_NORMAL;
    protected int fiveDayPriceFontColor = 0xFFFFFFFF;

    private final IObserver pushObserver = new IObserver() {
        @Override
        public void pushAlarm(STKItemArray data) {
        }

        @Override
        public void pushAlarm(String functionId, String messageId, byte[] content) {
            if (stkItem == null || content == null) {
                return;
            }
            String text = BaseUtility.readString(CommonUtility.copyByteArray(content));
            // every subscribed stock's push reaches every observer: only the shown stock's is merged
            if (text != null && (text + RDXParser.FIELD_SEPARATOR).contains("0000" + RDXParser.KEY_VALUE_SEPARATOR + stkItem.code + RDXParser.FIELD_SEPARATOR)) {
                pushStockContent(text);
            }
        }

        @Override
        public void updateChange(EnumSet.ObserverType type, Bundle oldData, Bundle newData) {
        }

        @Override
        public void pushMessage(String messageID, String content) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("sktItem")) {
            config = savedInstanceState;
        }
        if (stkItem == null) {
            stkItem = config.getParcelable("sktItem");
        }
        containerId = config.getInt("container_id");
        rotateBtnShow = config.getBoolean("rotateBtnShow");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);
        titleText = new TextView(activity);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setTextColor(0xFFFFFFFF);
        titleText.setPadding(8, 4, 8, 4);
        d = titleText;
        root.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ncView = new DiagramNC(activity);
        root.addView(ncView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        for (Runnable r : viewSettings.values()) {
            r.run();
        }
        applyChartMode();
        showStock();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stkItem != null) {
            NetworkManager manager = NetworkManager.getInstance();
            if (!isComposite && manager != null && !manager.hasObserver(pushObserver)) {
                manager.addObserver(pushObserver);
            }
            requestTrend();
        }
    }

    @Override
    public void onPause() {
        NetworkManager manager = NetworkManager.getInstance();
        if (manager != null) {
            manager.removeObserver(pushObserver);
        }
        RDXTelegram.cancel(requestId);
        requesting = false;
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("sktItem", stkItem);
        outState.putInt("container_id", containerId);
        outState.putBoolean("rotateBtnShow", rotateBtnShow);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ncView != null) {
            ncView.invalidate();
        }
    }

    /** Shows another stock: the old trend is dropped and the new one requested. */
    public void onStockChange(STKItem item) {
        setSTKItem(item);
    }

    @Override
    public void setSTKItem(STKItem item) {
        if (item == null) {
            return;
        }
        stkItem = item;
        ncData = null;
        if (ncView != null) {
            ncView.setNCData(null);
            showStock();
            if (isResumed()) {
                requestTrend();
            }
        }
    }

    @Override
    public void changeStock() {
        setSTKItem(stkItem);
    }

    /**
     * Push text of the shown stock ("key:value" fields as RDXParser.parsePushSTK reads them): the
     * quote is merged and, when it carries a new deal, the trend is fetched again.
     */
    @Override
    public void pushStockContent(String content) {
        if (stkItem == null || content == null) {
            return;
        }
        String deal = stkItem.deal;
        String time = stkItem.time;
        RDXParser.parsePushSTK(stkItem, content);
        boolean newDeal = !equal(deal, stkItem.deal) || !equal(time, stkItem.time);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showStock();
            }
        });
        if (newDeal) {
            requestTrend();
        }
    }

    /** Asks for the intraday trend; a request made while one is running is sent when it ends. */
    public void requestTrend() {
        if (stkItem == null) {
            return;
        }
        if (requesting) {
            trendDirty = true;
            return;
        }
        int serviceType = RDXTelegram.getServiceIDByIDCode(stkItem.code, "AAtrend");
        if (serviceType == 0) {
            return;
        }
        requesting = true;
        trendDirty = false;
        requestId = RDXTelegram.getD2Q(serviceType, RDXTelegram.AAtrend(stkItem.code, 0), new ICallback() {
            @Override
            public void callback(TelegramData td) {
                onTrend(td);
            }

            @Override
            public void callbackTimeout() {
                requesting = false;
            }
        });
        if (requestId < 0) {
            requesting = false;
        }
    }

    /** The AAtrend reply: root.rc "000" and the minute points RDXParser.parseNCEX reads. */
    protected void onTrend(TelegramData td) {
        requesting = false;
        if (td.packageNo != requestId) {
            return;
        }
        if (td.gatewayCode == 0 && td.peterCode == 0 && "000".equals(RDXParser.parserRc(td.json))) {
            final NCData data = RDXParser.parseNCEX(stkItem, td.json).get(0);
            if (stkItem.code.equals(data.itemCode)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ncData = data;
                        if (ncView != null) {
                            ncView.setItem(stkItem);
                            ncView.setNCData(ncData);
                            ncView.invalidate();
                        }
                    }
                });
            }
        }
        if (trendDirty) {
            requestTrend();
        }
    }

    private void showStock() {
        if (titleText != null && stkItem != null) {
            titleText.setText(stkItem.name + "  " + (stkItem.deal != null ? stkItem.deal : "--"));
        }
        if (ncView != null && stkItem != null) {
            ncView.setItem(stkItem);
            ncView.invalidate();
        }
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private void onView(Runnable setting) {
        // each setter makes its own Runnable class: a later call replaces the earlier one and goes last
        viewSettings.remove(setting.getClass());
        viewSettings.put(setting.getClass(), setting);
        if (ncView != null) {
            setting.run();
            ncView.invalidate();
        }
    }

    private void applyChartMode() {
        // The flat mode is the small chart of the market tab: no query line, no extremes.
        boolean normal = chartMode != BaseDataKey.CHART_MODE_FLAT;
        ncView.setIsNormalDiagramNC(normal);
        ncView.setShowMaxMin(normal);
    }

    public void setChartMode(int mode) {
        chartMode = mode;
        if (ncView != null) {
            applyChartMode();
            ncView.invalidate();
        }
    }

    /** Background of the whole fragment (title bar included). */
    public void setBackgroundColor(final int color) {
        backgroundColor = color;
        if (getView() != null) {
            getView().setBackgroundColor(color);
        }
    }

    public void setchartBackgroundColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setBackgroundColor(color); } });
    }

    public void setBackgroundLineColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setBackgroundLineColor(color); } });
    }

    /**
     * One gradient under the line whether it ends above or below the previous close. DiagramNC draws
     * its gradients with three stops (0, 0.7, 1), so the two colours become the ends and the middle
     * stop takes the colour a two-colour gradient has at 0.7.
     */
    public void setChartGradientColor(final int[] colors) {
        final int[] stops = {colors[0], (Integer) new ArgbEvaluator().evaluate(0.7f, colors[0], colors[1]), colors[1]};
        onView(new Runnable() { public void run() { ncView.setRiseGradientColor(stops); ncView.setFallGradientColor(stops); } });
    }

    public void setRiseGradientColor(final int[] colors) {
        onView(new Runnable() { public void run() { ncView.setRiseGradientColor(colors); } });
    }

    public void setFallGradientColor(final int[] colors) {
        onView(new Runnable() { public void run() { ncView.setFallGradientColor(colors); } });
    }

    public void setRiseLineColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setRiseLineColor(color); } });
    }

    public void setFallLineColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setFallLineColor(color); } });
    }

    public void setFlatLineColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setFlatLineColor(color); } });
    }

    public void setXAxisFontColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setXAxisFontColor(color); } });
    }

    public void setyCloseFontColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setyCloseFontColor(color); } });
    }

    public void setyCloseLineColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setYcloseLineColor(color); } });
    }

    public void setyCloseLineWidth(final int width) {
        onView(new Runnable() { public void run() { ncView.setYcloseLineWidth(width); } });
    }

    public void setVolumeColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setVolumnColor(color); } });
    }

    public void setVolumeFontColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setVolumeFontColor(color); } });
    }

    /** Price colour of the five-day trend view; kept for when that view is shown. */
    public void set5DChartPriceFontColor(int color) {
        fiveDayPriceFontColor = color;
    }

    public void setPriceRiseFontColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setPriceRiseFontColor(color); } });
    }

    public void setPriceFallFontColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setPriceFallFontColor(color); } });
    }

    public void setHighestPriceFontColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setHighestPriceFontColor(color); } });
    }

    public void setLowestPriceFontColor(final int color) {
        onView(new Runnable() { public void run() { ncView.setLowestPriceFontColor(color); } });
    }
}
