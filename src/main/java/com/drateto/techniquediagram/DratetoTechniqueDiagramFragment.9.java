package com.drateto.techniquediagram;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.finance.chart.ChartView;
import com.drateto.finance.chart.FuturesNumberChartView;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.finance.chart.data.TextSeries;
import com.drateto.finance.chart.indicator2.OhlcChart;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSelectOption;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSettings;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.DiskLruCache;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.DiskCacheUtility;
import com.drateto.widget.utility.DialogUtility;
import java.text.SimpleDateFormat;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class DratetoTechniqueDiagramFragment extends BaseFragment implements View.OnClickListener,
        ChartView.ChartViewListener, OnResultListener {
    /**
     * Static field, shared across all fragment instances.
     */
    private static int dataPointCount = 0;
    private String compositeRequestType = String.valueOf(compositeRequestCode);
    private String requestType = String.valueOf(requestCode);
    private STKItem stockItem;
    private Properties properties;
    private DiagramConfig chartSettings;
    private OhlcChart chartConfig;
    private IeventListener eventListener = null;

    private class OptionItem implements TechniqueDiagramSelectOption.Option {

        public int optionId;
        public String optionName;

        public OptionItem(int id, String name) {
            optionId = id;
            optionName = name;
        }

        @Override
        public int getId() {
            return optionId;
        }

        @Override
        public String getName() {
            return optionName;
        }

    }

    private DiskLruCache diskCache;
    private int callbackCount = 0;
    private boolean isLoading = false;
    private RelativeLayout rootLayout = null;
    private RelativeLayout loadingLayout;
    private FuturesNumberChartView chartView = null;
    private LinearLayout buttonContainer;
    private TextView titleView;
    //主图表
    private ChartView mainChart = null;
    /**
     * Mode 0 means a sub chart slot is off, and every loop skips it. The first slot starts in mode
     * 2.
     */
    private int[] subChartModes = new int[]{2, 0, 0};
    //副图
    private ChartView[] subCharts = new ChartView[]{null, null, null};
    /**
     * One flag per sub chart slot, indexed like subCharts. It is set by checkSupport when history
     * is requested.
     */
    private boolean[] subChartBusy = new boolean[]{false, false, false};
    private TextView dataOpenText;
    private TextView dataVolText;
    private RelativeLayout rootLayout2;
    private RelativeLayout bottomLayout;
    private View divider;
    private ChartRefresher chartDataHandler = null;
    /**
     * These remember the last subscribed code and columns so the next load can unsubscribe them.
     */
    private String lastPushCode;
    private String lastPushColumns;
    private String lastBatchPushColumns;

    private class UiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment is destroyed are dropped, so no case may
            // rely on running after teardown.
            if (destroyed) {
                return;
            }

            switch (msg.what) {
                case 2:
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        layoutLandscape();
                    } else {
                        layoutPortrait();
                    }
                    break;

                case 100003: {

                    // An authority of 0 returns before chartData is replaced, so the new series is
                    // neither laid out nor subscribed. Authority 2 publishes with type 5, and
                    // every other nonzero authority uses type 2.
                    byte authority = RDXTelegram.getAuthorityByIDCode(stockItem.code);
                    if (authority == 0) {
                        return;
                    }
                    // publish type depends on the authority of the code
                    int publishType = 2;
                    if (authority == 2) {
                        publishType = 5;
                    }

                    chartData = (OhlcSeries) msg.obj;

                    layoutCharts();

                    // The previous subscription is removed before the new one is recorded and
                    // pushed. Removal is skipped when the old columns equal this fixed default
                    // list, or when nothing was subscribed yet.
                    if (lastPushCode != null && lastPushColumns != null && lastPushColumns.length() > 0
                            && !lastPushColumns.equals("0401,0402,0403,0404,0405,0406,0407")) {
                        RDXTelegram.publish(publishType,
                                RDXTelegram.removePushColumn(stockItem.code, lastPushColumns), null, null);
                    }

                    if (lastPushCode != null && lastBatchPushColumns != null && lastBatchPushColumns.length() > 0
                            && !lastBatchPushColumns.equals("0701,0702,0703,0704,0705,0706,0707")) {
                        RDXTelegram.publish(publishType,
                                RDXTelegram.removeBatchPushColumn(stockItem.code, lastBatchPushColumns), null, null);
                    }

                    // Recording what is being pushed now lets the next load unsubscribe exactly
                    // these columns.
                    lastPushCode = stockItem.code;
                    lastPushColumns = chartSettings.pushCodes;
                    lastBatchPushColumns = chartSettings.pushCodesRevert;

                    RDXTelegram.publish(publishType, RDXTelegram.Push(stockItem.code, chartSettings.pushCodes),
                            null, null);

                    // The revert push is optional, so it is only sent when the settings carry one.
                    if (chartSettings.pushCodesRevert != null) {
                        RDXTelegram.publish(publishType,
                                RDXTelegram.Push(stockItem.code, chartSettings.pushCodesRevert), null, null);
                    }

                }
                break;

                case 100004: {
                    if (chartData == null) {
                        return;
                    }

                    showProgressDialog();

                    ViewRange viewRange = mainChart.getTimeScale();

                    // lastIndex is -1 on an empty series.
                    int lastIndex = chartData.getCount() - 1;

                    boolean needsScrollBack = false;
                    // dataPointCount counts bars appended since the last refresh. With lastIndex
                    // 99 and 3 new bars, the first new bar is at 97. An endIndex of 97 or more
                    // gives rightSpace >= 0, so the view follows the new data.
                    if (dataPointCount > 1) {
                        int rightSpace = viewRange.endIndex - (lastIndex - dataPointCount + 1);

                        if (rightSpace > -1) {
                            needsScrollBack = true;
                        }
                    }

                    if (fullChart != null) {
                        fullChart.notifyDataChange(chartData, lastIndex);
                    }
                    mainChart.notifyDataChange(chartData, lastIndex);

                    for (int i = 0; i < 3; i++) {
                        if (subChartModes[i] != 0 && subCharts[i] != null) {
                            subCharts[i].notifyDataChange(chartData, lastIndex);
                        }
                    }

                    // The old endIndex is kept so the selected index can be shifted by the same
                    // amount the view scrolled.
                    if (needsScrollBack) {
                        int j = viewRange.endIndex;

                        // Only the main chart scrolls; the active sub charts then copy its time
                        // scale so all panes stay aligned.
                        mainChart.scrollBy(dataPointCount - 1);

                        viewRange = mainChart.getTimeScale();

                        for (int i = 0; i < 3; i++) {
                            if (subChartModes[i] != 0 && subCharts[i] != null) {
                                subCharts[i].setTimeScale(viewRange);
                            }
                        }

                        // The selection is moved only when callbackCount is exactly 3.
                        if (callbackCount == 3) {
                            setSelectedIndex(viewRange.selectedIndex + (viewRange.endIndex - j));
                        }
                    }

                    // The counter is static, so this reset also affects every other instance of
                    // the fragment.
                    dataPointCount = 0;

                    refreshDataBar();
                    refreshValueBar();
                }
                break;

                case 100001: {
                    DialogUtility.showSimpleAlertDialog(activity, (String) msg.obj).show();
                    showProgressDialog();
                }
                break;


                case 4:
                    loadingLayout.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    loadingLayout.setVisibility(View.INVISIBLE);
                    break;
                case 6:
                    activity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
                case 7:
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
                case 8:

                    // The cached bytes are parsed first and history is requested afterwards. If
                    // parsing throws, the cache entry is deleted and a tick request is sent, using
                    // the composite request type when isComposite is set.
                    try {
                        byte[] data = (byte[]) msg.obj;
                        parseQuoteData(stockItem.type, chartSettings, chartData, data);
                        if (chartDataHandler == null) {
                            chartDataHandler = new ChartRefresher();
                        }
                        chartDataHandler.requestHistory();
                    } catch (Exception e) {
                        e.printStackTrace();
                        DiskCacheUtility.deleteDataFromCache(diskCache, buildChartKey());

                        if (chartDataHandler == null) {
                            chartDataHandler = new ChartRefresher();
                        }
                        chartDataHandler.requestTick("", chartSettings, isComposite ? compositeRequestType : requestType);
                    }
                    break;


                // This case runs on the UI thread after a sub chart receives history. It syncs
                // time scales, redraws the chart passed in msg.obj, then redraws the active sub
                // charts.
                case 100005: {
                    showProgressDialog();
                    syncTimeScale();
                    ((View) msg.obj).invalidate();

                    for (int i = 0; i < 3; i++) {
                        if (subChartModes[i] != 0 && subCharts[i] != null) {
                            subCharts[i].invalidate();
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    private UiHandler mUiHandler = new UiHandler();

    private boolean destroyed = false;

    private ChartView fullChart = null;

    private OhlcSeries chartData = null;

    /**
     * Loads history for one sub chart and aligns it bar by bar with the main OHLC series.
     */
    public class ChartDataCallback implements ICallback {
        private TextSeries historyData = null;
        private STKItem stock;
        private ChartView chartView;
        private TechniqueDiagramSettings.ChartItem optionData;
        private boolean cancelled = false;

        public ChartDataCallback(
                STKItem stock, ChartView chartView, TechniqueDiagramSettings.ChartItem optionData) {
            new SimpleDateFormat("yyyyMMdd");
            this.stock = stock;
            this.chartView = chartView;
            this.optionData = optionData;
        }

        /**
         * After cancel, any later response is ignored.
         */
        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void callback(TelegramData telegram) {
            if (cancelled) {
                return;
            }

            OhlcSeries chartData = DratetoTechniqueDiagramFragment.this.chartData;

            // Nonzero gateway or peter codes end the callback silently, with no alert and no
            // redraw.
            if (telegram.gatewayCode != 0 || telegram.peterCode != 0) {
                return;
            }
            if (eventListener != null)
                eventListener.onCallBackEvent("");
            try {

                JSONObject json = new JSONObject(telegram.json);

                if (DratetoTechniqueDiagramFragment.this.chartData == null) {
                    return;
                }


                // Only rc "000" counts as success. An empty JSON object or any other rc shows a
                // disabled, empty series.
                if ((json.length() != 0) && json.getJSONObject("root").getString("rc").equals("000")) {
                    // First response. This is a merge join on time that appends exactly one entry
                    // per chart bar, so historyData keeps the same size and indices as chartData.
                    // Bars with no matching history get a null entry, and history older than the
                    // current bar is skipped.
                    if (historyData == null) {
                        historyData = new TextSeries(chartSettings.frequency, stock.code,
                                optionData.focusListener);

                        JSONArray jsonArray = json.getJSONObject("root").getJSONArray("history");

                        // j starts at 1, so the first history element is never used.
                        int j = 1;

                        int i = 0;
                        int len = chartData.getSize();
                        int length = jsonArray.length();
                        for (; i < len; ) {
                            JSONObject jo;
                            long qt;
                            long dt = chartData.getTime(i);
                            if (j < length) {
                                jo = jsonArray.getJSONObject(j);
                                qt = Long.parseLong(jo.getString("date"));

                                // An 8-digit date is multiplied by 10000, adding four trailing
                                // zeros, so it can be compared with chart times that carry four
                                // more digits.
                                if (jo.getString("date").length() == 8) {
                                    qt *= 10000;
                                }
                            } else {
                                historyData.add(dt, (String[]) null);
                                i++;
                                continue;
                            }

                            if (dt == qt) {
                                historyData.addFromJson(dt, jo);
                                i++;
                                j++;
                            } else if (dt < qt) {
                                historyData.add(dt, (String[]) null);
                                i++;
                            } else {
                                assert false;

                                j++;
                            }
                        }
                        chartView.setData(historyData);

                        // The new sub chart adopts the main chart's current time scale before the
                        // redraw is posted.
                        ViewRange viewRange = mainChart.getTimeScale();
                        chartView.setTimeScale(viewRange);

                        mUiHandler.sendMessage(mUiHandler.obtainMessage(100005, chartView));
                    } else {
                        JSONArray jsonArray = json.getJSONObject("root").getJSONArray("history");

                        int j = 0;

                        int i = 0;

                        int len = chartData.getSize();
                        int length = historyData.getSize();
                        for (; i < len; ) {
                            long dt = chartData.getTime(i);

                            // An empty series is first filled with every chart bar time.
                            if (length > 0) {
                                long qt = historyData.getTime(0);

                                if (dt == qt) {
                                    i++;

                                } else if (dt < qt) {
                                    i++;
                                    assert false;
                                } else {
                                    if (qt < dt) {
                                        historyData.addTime(dt);
                                        assert false;
                                    }
                                }
                            } else {
                                historyData.addTime(dt);
                            }
                        }

                        // The loop bound also leaves out the last history element.
                        len = jsonArray.length() - 1;
                        length = historyData.getSize();
                        // the first entry of the history array is skipped
                        i = 1;

                        for (; i < len; ) {
                            JSONObject jo = jsonArray.getJSONObject(i);

                            long dt = historyData.getTime(j);
                            long qt = Long.parseLong(jo.getString("date"));

                            if (dt == qt) {
                                historyData.updateFromJson(j, dt, jo);
                                j++;
                                i++;
                            } else if (dt < qt) {
                                j++;
                            } else {
                                assert false;

                                i++;
                            }
                        }
                        // i is the array position the merge stopped at.
                        chartView.notifyDataChange(historyData, i);


                        mUiHandler.sendMessage(mUiHandler.obtainMessage(100005, chartView));
                    }
                } else {
                    historyData = new TextSeries(chartSettings.frequency, stock.code,
                            optionData.focusListener);
                    historyData.setEnabled(false);
                    chartView.setData(historyData);

                    mUiHandler.sendMessage(mUiHandler.obtainMessage(100005, chartView));
                }

            } catch (Exception e) {
                e.printStackTrace();

                // A raw reply holding RC:500 with no content or message is shown as an empty,
                // disabled series rather than an error alert.
                if (telegram.content == null && telegram.message == null
                        && (telegram.json.contains("RC:500") || telegram.json.contains("RC: 500"))) {
                    historyData = new TextSeries(chartSettings.frequency, stock.code,
                            optionData.focusListener);
                    historyData.setEnabled(false);
                    chartView.setData(historyData);

                    mUiHandler.sendMessage(mUiHandler.obtainMessage(100005, chartView));
                } else {
                    mUiHandler.sendMessage(
                            mUiHandler.obtainMessage(
                                    100001,
                                    properties.getProperty("GET_DATA_ERROR")));
                }
            }
        }

        @Override
        public void callbackTimeout() {
            if (eventListener != null)
                eventListener.onCallBackEvent(messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            mUiHandler.sendMessage(
                    mUiHandler.obtainMessage(
                            100001,
                            properties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT")));
        }


        /**
         * i indexes subChartBusy, so it must be 0 to 2.
         */
        public void checkSupport(int i) {
            // Type 1 outside periods 6 and 9, type 2 outside 8 and 11, and type 3 outside 6 to 11
            // are only flagged on the chart, and no history is requested for them.
            if (optionData.diagramType == 1
                    && (chartSettings.periodType != 6)
                    && (chartSettings.periodType != 9)) {
                chartView.setNeedShowSupport(optionData.diagramType);
                return;
            }
            if (optionData.diagramType == 2
                    && (chartSettings.periodType != 8)
                    && (chartSettings.periodType != 11)) {
                chartView.setNeedShowSupport(optionData.diagramType);
                return;
            }
            if (optionData.diagramType == 3
                    && (chartSettings.periodType != 6)
                    && (chartSettings.periodType != 9)
                    && (chartSettings.periodType != 7)
                    && (chartSettings.periodType != 10)
                    && (chartSettings.periodType != 8)
                    && (chartSettings.periodType != 11)) {
                chartView.setNeedShowSupport(optionData.diagramType);
                return;
            }

            OhlcSeries chartData = DratetoTechniqueDiagramFragment.this.chartData;

            // Without chart data nothing is requested, and the busy flag stays unchanged.
            if (chartData != null) {
                subChartBusy[i] = true;

                // The first request ends at the first bar's time. Later requests start from the
                // first history bar instead of the first chart bar's start time.
                if (historyData == null) {
                    requestHistory(optionData.resultListener, chartSettings.revertCode, chartData.getBar(0).startTime,
                            chartData.getBar(0).time);
                } else {
                    requestHistory(optionData.resultListener, chartSettings.revertCode, historyData.getBar(0).time,
                            chartData.getBar(0).time);
                }
            }
        }

        /**
         * Times longer than 7 characters are cut to their first 8 digits, so a 12-digit time keeps
         * its leading 8. The request always uses the fragment's stockItem code, and this callback
         * receives the reply.
         */
        private void requestHistory(String code, String columns, long begin, long end) {
            RDXTelegram.getD2Q(RDXTelegram.AGhistory(stockItem.code, code, columns,
                    String.valueOf(begin).length() > 7 ? String.valueOf(begin).substring(0, 8) : String.valueOf(begin),
                    String.valueOf(end).length() > 7 ? String.valueOf(end).substring(0, 8) : String.valueOf(end)), this);
        }
    }
}
