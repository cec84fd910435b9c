package com.drateto.techniquediagram;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.base.util.BaseDataKey;
import com.drateto.finance.chart.ByteCodec;
import com.drateto.finance.chart.ChartView;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.config.MessageProperties;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.IndicatorSettings;
import com.drateto.finance.chart.indicator2.OhlcChart;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.finance.chart.widget.OnTouchListenerImp1;
import com.drateto.network.NetworkManager;
import com.drateto.techniquediagram.paramdialog.DiagramKeyBuilder;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSelectOption;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSettings;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.DiskLruCache;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.DiskCacheUtility;
import com.drateto.variable.utility.STKItemUtility;
import java.text.SimpleDateFormat;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DratetoTechniqueDiagramFragment extends BaseFragment implements View.OnClickListener, ChartView.ChartViewListener,
        OnResultListener {
    /**
     * This static bundle is shared by every instance. It carries the frequency index and the
     * full-back flag between screens.
     */
    public static Bundle TechniqueInfo = new Bundle();
    private LinearLayout bottomLayout2;
    private RelativeLayout loadingLayout;
    private LinearLayout buttonContainer;
    private RelativeLayout rootLayout2;
    private boolean isLoading = false;
    private String stockKey;
    private STKItem stockItem;
    private boolean autoTextDisabled = false;
    private int containerId;
    private boolean isLandscape;
    private boolean fullChartMode;
    private Properties properties;
    private RelativeLayout rootLayout = null;
    private TechniqueDiagramSettings diagramConfig;
    private ChartView mainChart = null;
    /**
     * These three arrays run in parallel and are indexed 0 to 2, one slot per sub-chart.
     */
    private int[] subChartModes = {2, 0, 0};
    private boolean[] subChartEnabled = {false, false, false};
    private ChartView[] subCharts = {null, null, null};
    private boolean[] subChartBusy = {false, false, false};
    private RefreshHandler tickHandler;
    private ChartRefresher chartDataHandler = null;
    private ChartView fullChart = null;
    private OhlcChart chartConfig;
    private OhlcSeries chartData = null;
    private UiHandler uiHandler = new UiHandler();
    private TextView titleView;
    private DiagramConfig chartSettings;
    private boolean destroyed = false;
    private TextView dataOpenText;
    private TextView dataVolText;
    private TextView boxCloseText;
    private static int defaultLayerOption = 0;
    private static int dataPointCount = 0;
    private TextView bottomLabel;
    private boolean fractionMode = false;
    private boolean isDiskCacheEnabled = false;
    private DiskLruCache diskCache;
    private String[] latestFields = new String[7];
    private String[] auxFields = new String[7];
    private OnTouchListenerImp1 touchListener = new OnTouchListenerImp1();
    private boolean needsReload = false;
    private int compositeFrequencyIndex = 0;
    private boolean rotateVisible = true;
    private boolean setupVisible = true;
    /**
     * Both indicators are static, so the last instance to set them also governs parsing and
     * parameter edits for the others.
     */
    private static BaseIndicator mainChartLayer;
    private static BaseIndicator currentIndicator;
    private ViewRange pendingChartEvent = null;

    private class OptionItem implements TechniqueDiagramSelectOption.Option {
        public int id;
        public String name;

        public OptionItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        Log.d("TechniqueDiagram", " onConfigurationChanged");
        // A pending reload replaces the layout rebuild for this one change, and the flag is
        // cleared first so the next change rebuilds normally.
        if (this.needsReload) {
            this.needsReload = false;
            reloadChart();
        } else {
            switch (paramConfiguration.orientation) {
                default:
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    isLandscape = false;
                    if (function != null) ShowBottomMenu(false);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    if (function != null) ShowBottomMenu(false);
                    break;
            }

            Log.d("TechniqueDiagram", "  container_id = " + containerId + "  fragment.getId()  = " + fragment.getId());
            // Old views are removed before initLayout builds the new layout, and the new layout is
            // added afterwards. The frequency button highlight below depends on that new layout.
            rootLayout.removeAllViews();
            initLayout();
            rootLayout.addView(rootLayout2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            if (chartDataHandler == null)
                chartDataHandler = new ChartRefresher();
            String key = "TechParam_Frequency_" + stockKey;
            // When no frequency is stored, it defaults to 6.
            byte periodType = loadByteSetting(key, (byte) 6);
            chartSettings.applyPeriod(periodType);
            TechniqueInfo.putInt(BaseDataKey.TECHNIQUE_RANGE_INDEX, periodType);
            View v = rootLayout.findViewById(R.id.frequencySelectStage3);
            if (v != null) {
                // The tag is looked up as a boxed Integer through the (int) cast. A Byte tag would
                // not equal it, so the button would not be found.
                Button ub = (Button) buttonContainer.findViewWithTag((int) periodType);
                if (ub != null) {
                    ub.setSelected(true);
                }
            }
            this.refreshLayout();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("TechniqueDiagram", "onCreate");
        isDiskCacheEnabled = "Y".equals(configProperties.getProperty("TechDiagramEnableCache", "N"));
        properties = MessageProperties.loadMessages(activity);
        tickHandler = new RefreshHandler();
        chartSettings = new DiagramConfig(); // inner class
        autoTextDisabled = this.isComposite;
        if (autoTextDisabled) { // isComposite
            stockItem = (STKItem) TechniqueInfo.getParcelable(BaseDataKey.COMPOSITE_ITEM_DATA);
            // Fraction mode needs cBuy to be present, non-empty and not "1", and isShowFraction
            // must also hold. For example, "32" qualifies when the stock shows fractions, and "1"
            // never does.
            fractionMode = CommonUtility.isShowFraction(activity, stockItem) && stockItem.cBuy != null && !stockItem.cBuy.equals("") && !stockItem.cBuy.equals("1");
            ByteCodec.setFractionMode(fractionMode, stockItem);
            if ((stockItem.marketType == null || (!stockItem.marketType.equals("01") && !stockItem.marketType.equals("02"))) || (stockItem.type != null && stockItem.type.equals("ZZ"))) {
                // outside markets 01 and 02, or for type ZZ, frequencies 9 to 11 fall back to 6 to 8
                if (chartSettings.periodType == 9) {
                    chartSettings.applyPeriod(6);
                    String key = "TechParam_Frequency_" + stockKey;
                    saveFrequencyByte(key, (byte) 6);
                }

                if (chartSettings.periodType == 10) {
                    chartSettings.applyPeriod(7);
                    String key = "TechParam_Frequency_" + stockKey;
                    saveFrequencyByte(key, (byte) 7);
                }

                if (chartSettings.periodType == 11) {
                    chartSettings.applyPeriod(8);
                    String key = "TechParam_Frequency_" + stockKey;
                    saveFrequencyByte(key, (byte) 8);
                }
            }
        } else if (bundle == null) {
            // A first creation reads its arguments from config. A recreation reads the saved
            // bundle instead and leaves rotateVisible and setupVisible at true.
            containerId = config.getInt("container_id");
            stockItem = config.getParcelable("sktItem");
            rotateVisible = config.getBoolean("rotateBtnShow");
            setupVisible = config.getBoolean("setupBtnShow");
            fractionMode = CommonUtility.isShowFraction(activity, stockItem) && stockItem.cBuy != null && !stockItem.cBuy.equals("") && !stockItem.cBuy.equals("1");
            ByteCodec.setFractionMode(fractionMode, stockItem);
        } else {
            containerId = bundle.getInt("container_id");
            stockItem = bundle.getParcelable("sktItem");
            fractionMode = CommonUtility.isShowFraction(activity, stockItem) && stockItem.cBuy != null && !stockItem.cBuy.equals("") && !stockItem.cBuy.equals("1");
            ByteCodec.setFractionMode(fractionMode, stockItem);
        }
        if (isShowOldMode())
            autoTextDisabled = false;

        diagramConfig = new TechniqueDiagramSettings(activity);
        diagramConfig.load();
        fullChartMode = diagramConfig.hasFull;
        stockKey = DiagramKeyBuilder.buildKey();
        String key = "TechParam_Frequency_" + stockKey;
        byte periodType = loadByteSetting(key, (byte) 6);
        // Stored frequencies above 11 are replaced by 6 and written back, so the next load also
        // sees 6.
        if (periodType > 11) {
            saveFrequencyByte(key, (byte) 6);
            periodType = 6;
        }

        chartSettings.applyPeriod(periodType);
        TechniqueInfo.putInt(BaseDataKey.TECHNIQUE_RANGE_INDEX, periodType);
        if (stockItem != null && stockItem.marketType != null) {
            String type = stockItem.type;
        }

        // This restores the orientation flag written under "Rotate" in onSaveInstanceState.
        if (bundle != null)
            isLandscape = bundle.getBoolean("Rotate");

        if (CommonInfo.showMode == 0 && function != null) {
            ShowBottomMenu(false);
        }


        if (isDiskCacheEnabled) {
            diskCache = DiskCacheUtility.getDiskLruCache(activity, "TD");
        }

        String compositeFrequencyKey = "CompositeFrequencySetsIndex_" + stockKey;
        compositeFrequencyIndex = loadByteSetting(compositeFrequencyKey, (byte) 0);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        Log.d("TechniqueDiagram", "onCreateView");
        if (!this.isComposite && this.function != null) {
            function.switchDelayHint(NetworkManager.getInstance().isDelay(stockItem.code));
        }

        touchListener.setOnViewMove(new OnTouchListenerImp1.OnViewMove() {
            @Override
            public void onMove(boolean isLeft) {
                checkNewOneMode(isLeft);
            }
        });
        // Sub-chart visibility depends on showMode and composite mode. Any other showMode keeps
        // the current array.
        if (CommonInfo.showMode == 1) {
            //New One
            if (CommonInfo.isNewOneMode && isComposite) {
                subChartEnabled = new boolean[]{true, false, false};
            } else {
                subChartEnabled = new boolean[]{true, true, true};
            }
        } else if (CommonInfo.showMode == 2 && isComposite) {
            subChartEnabled = new boolean[]{false, false, false};
        } else if (CommonInfo.showMode == 2 && !isComposite) {
            subChartEnabled = new boolean[]{true, true, true};
        } else if (CommonInfo.showMode == 0) {
            subChartEnabled = new boolean[]{true, true, true};
        }

        if (config.getBoolean("NewStockDetail")) {
            isNewStockDetail = true;
        } else {
            isNewStockDetail = false;
        }
        // The base view setup and its network listener run only outside composite mode.
        if (!isComposite){
            openNetworkListener = true;
            super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        }
        diagramConfig.load();
        destroyed = false;
        initLayout();
        if (!isComposite && this.function != null) {
            function.switchDelayHint(NetworkManager.getInstance().isDelay(stockItem.code));
        }
        // The root layout is created here. onConfigurationChanged, onResume and onResult depend on
        // it being set.
        rootLayout = new RelativeLayout(activity);
        rootLayout.addView(rootLayout2,  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        if (CommonInfo.showMode == 0) {
            loadingLayout = (RelativeLayout) rootLayout.findViewWithTag("ProgressBar");
            return rootLayout;
        } else {
            loadingLayout = (RelativeLayout) rootLayout.findViewWithTag("ProgressBar");
            return rootLayout;
        }
    }

    @Override
    public void onDestroyView() {
        Log.d("TechniqueDiagram", "onDestroyView");
        // The disk cache is flushed while the fragment is still intact.
        if (isDiskCacheEnabled) {
            DiskCacheUtility.flush(diskCache);
        }

        diagramConfig.save();
        if (!this.isComposite && this.function != null) {
            function.switchDelayHint(false);
        }
        super.onDestroyView();

        // Pending UI and tick messages are dropped so no callback reaches the views after they are
        // gone. The destroyed flag is set only after that.
        this.uiHandler.removeCallbacksAndMessages(null);
        this.tickHandler.removeCallbacksAndMessages(null);
        if (chartDataHandler != null)
            chartDataHandler.release();
        this.destroyed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The full-back flag is cleared on detach so the next fragment starts from false.
        TechniqueInfo.putBoolean(BaseDataKey.IS_FULL_BACK, false);
    }

    @Override
    public void onEvent(int eventId) {
        switch (eventId) {
            case 0:
                // A pending range is applied once and then cleared. The start index is set before
                // the range update, and the selection comes after it.
                if (this.pendingChartEvent == null)
                    break;
                mainChart.setIndexStart(pendingChartEvent.start);
                updateChartRange();
                selectIndex(pendingChartEvent.selected);
                pendingChartEvent = null;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape, back returns to portrait and consumes the key without leaving.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            if (isNewStockDetail) {
                return super.onKeyDown(keyCode, keyEvent);
            }
            if (CommonInfo.showMode == 0) {
                getFragmentManager().popBackStack();
            }
        }
        // In showMode 3 every key, not only back, reloads the chart and is consumed.
        if (CommonInfo.showMode == 3) {
            reloadChart();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResult(int requestCode, int... data) {
        switch (requestCode) {
            case 0:
                diagramConfig = new TechniqueDiagramSettings(this.activity);
                diagramConfig.load();
                this.fullChartMode = diagramConfig.hasFull;
                showCharts(true);
                isLoading = false;
                rebuildCharts();
                final ViewGroup pnl_chart_dn = (ViewGroup) rootLayout
                        .findViewById(R.id.pnl_chart_dn);
                layoutSubCharts(pnl_chart_dn.getHeight());
                break;
            case 1:
                // Cached values and busy flags are reset, and the series is dropped, so bars of
                // the old frequency are not mixed with the new request.
                latestFields = new String[7];
                auxFields = new String[7];
                for (int i = 0; i < subChartBusy.length; i++) {
                    subChartBusy[i] = false;
                }
                chartSettings.applyPeriod(data[0]);
                chartData = null;
                setMainChart(diagramConfig.mainChart, diagramConfig.mainChartPoint);
                setSubChart(0, diagramConfig.sub1Chart);
                setSubChart(1, diagramConfig.sub2Chart);
                setSubChart(2, diagramConfig.sub3Chart);
                refreshValueBar();
                TechniqueInfo.putInt(BaseDataKey.TECHNIQUE_RANGE_INDEX, chartSettings.periodType);
                String key = "TechParam_Frequency_" + stockKey;
                // The frequency is stored per stockKey as a byte, which is the form the load in
                // onCreate and onResume expects.
                saveFrequencyByte(key, (byte) chartSettings.periodType);
                TextView frequencyBtn = (TextView)rootLayout.findViewById(R.id.btn_frequency);
                frequencyBtn.setText(chartSettings.timeProperty);
                if (chartDataHandler == null)
                    chartDataHandler = new ChartRefresher();
                chartDataHandler.loadChartData();
                break;
            case 2:
                diagramConfig.mainChart = (byte) data[0];
                setMainChart(diagramConfig.mainChart, diagramConfig.mainChartPoint);
                break;
            case 3:
                diagramConfig.mainChartPoint = (byte) data[0];
                setMainChart(diagramConfig.mainChart, diagramConfig.mainChartPoint);
                refreshValueBar();
                break;
            case 4:
                diagramConfig.sub1Chart = (byte) data[0];
                setSubChart(0, diagramConfig.sub1Chart);
                refreshValueBar();
                break;
            case 5:
                diagramConfig.sub2Chart = (byte) data[0];
                setSubChart(1, diagramConfig.sub2Chart);
                refreshValueBar();
                break;
            case 9:
                diagramConfig.sub3Chart = (byte) data[0];
                setSubChart(2, diagramConfig.sub3Chart);
                refreshValueBar();
                break;
            case 6:
                IndicatorSettings param = currentIndicator.getParams();
                // The parameter key joins the settings class name, the page index, "_" and
                // stockKey. For example, page 2 gives "<ClassName>2_<stockKey>".
                String key2 = param.getClass().getSimpleName() + String.valueOf(this.chartSettings.pageIndex) + "_" + this.stockKey;
                diagramConfig.saveChart(key2, param);
                currentIndicator.setParameters(param);
                refreshValueBar();
                break;
            case 7:
                setSubChartLayer(data[0], 0, diagramConfig.sub1Chart);
                break;
            case 8:
                setSubChartLayer(data[0], 1, diagramConfig.sub1Chart);
                break;
            case 10:
                setSubChartLayer(data[0], 2, diagramConfig.sub1Chart);
                break;
            default:
                assert false;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TechniqueDiagram", "onResume");
        if (chartDataHandler == null)
            chartDataHandler = new ChartRefresher();
        String key = "TechParam_Frequency_" + stockKey;
        byte periodType = loadByteSetting(key, (byte) 6);
        chartSettings.applyPeriod(periodType);
        TechniqueInfo.putInt(BaseDataKey.TECHNIQUE_RANGE_INDEX, periodType);
        View v = (View) rootLayout.findViewById(R.id.frequencySelectStage3);
        if (v != null) {
            Button ub = (Button) buttonContainer.findViewWithTag((int) periodType);
            if (ub != null) {
                ub.setSelected(true);
            }
        }
        // This restarts the one-second tick after resuming.
        if (this.tickHandler != null)
            this.tickHandler.restartTimer();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // In composite mode the stock item is not saved, because onCreate reads it from
        // TechniqueInfo instead.
        if (!autoTextDisabled) {
            bundle.putParcelable("sktItem", stockItem);
        }
        bundle.putBoolean("Rotate", isLandscape);
    }

    /**
     * Change the sub-chart
     */
    public void onSubChartChange() {
        final ViewRange mainVr = mainChart.getTimeScale();
        boolean ds = false;
        // The view follows the newest bar only when the last index is less than the visible end
        // plus 2. With 100 bars the last index is 99, so an end of 98 gives 99 < 100 and it
        // follows, while an end of 97 gives 99 < 99 and the user's scroll position is kept.
        final int ed = chartData.size();
        if ((ed - 1) < mainVr.end + 2) {
            ds = true;
        }

        if (fullChart != null) {
            fullChart.notifyDataChange(chartData, ed - 1);
        }

        // Every chart is told the last valid index, size minus 1, not the size.
        mainChart.notifyDataChange(chartData, ed - 1);
        for (int i = 0; i < 3; i++) {
            if (subChartModes[i] != 0 && subCharts[i] != null)
                subCharts[i].notifyDataChange(chartData, ed - 1);
        }

        // The main chart scrolls first, and its resulting scale is then copied to every active
        // sub-chart so all panes show the same bars.
        if (ds) {
            mainChart.setIndexStart(ed - 1);
            ViewRange mvr = mainChart.getTimeScale();
            for (int i = 0; i < 3; i++) {
                if (subChartModes[i] != 0 && subCharts[i] != null) {
                    subCharts[i].setTimeScale(mvr);
                }
            }
        }

        refreshCharts();
    }

    public void parseGetChartRDX(String category, DiagramConfig dc, OhlcSeries chartData2,
                                 String RDXString) {
        try {
            JSONObject jsonObject = new JSONObject(RDXString);
            JSONObject jsonRoot = jsonObject.getJSONObject("root");
            {// check the RC code
                String tmpRC = jsonRoot.getString("rc");
                // Any rc other than "000" is logged and nothing is added to the series.
                if (!tmpRC.equals("000")) {
                    Log.d("TechniqueDiagram", "tele error!!"
                            + "\n"
                            + jsonObject.toString());
                    return;
                }
            }
            JSONArray jsonArray = jsonRoot.getJSONArray("tick");
            String tick[] = null;
            // An empty tick array leaves the series, dataPointCount and the precision settings
            // untouched.
            if (jsonArray.length() > 0) {
                dataPointCount = jsonArray.length();
                defaultLayerOption = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    tick = new String[4];
                    JSONObject sub = jsonArray.getJSONObject(i);
                    tick[0] = sub.getString("o");
                    tick[1] = sub.getString("h");
                    tick[2] = sub.getString("l");
                    tick[3] = sub.getString("c");
                    // A missing "o", "h", "l", "c" or "t" throws JSONException, which is caught
                    // below. Ticks added before the bad one stay in the series. A non-numeric
                    // value throws NumberFormatException, which is not caught here.
                    long localLong = Long.parseLong(sub.getString("t"));
                    // Prices go through convertFractionFormat with the stock's specialTag before
                    // parsing, so fractional quotes become plain decimals.
                    float open = java.lang.Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, sub.getString("o")));
                    float high = java.lang.Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, sub.getString("h")));
                    float low = java.lang.Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, sub.getString("l")));
                    float close = java.lang.Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, sub.getString("c")));
                    long volume = 0;
                    if (sub.has("v")) {
                        String s = sub.getString("v");
                        // Volume is optional. A decimal value is truncated, so "1234.7" becomes
                        // 1234. Both "" and "-" leave it at 0.
                        if (s.indexOf(".") > -1) {
                            volume = (long) Float.parseFloat(sub.getString("v"));
                        } else if (!sub.getString("v").equals("") && !sub.getString("v").equals("-"))
                            volume = Long.parseLong(sub.getString("v"));
                    }

                    if (category != null)
                        category.equals("ZZ");

                    // The series takes its arguments as open, close, high, low, not in the JSON
                    // order o, h, l, c.
                    chartData2.add(localLong, open, close, high, low, volume);
                }

                // Precision is computed only after every tick is added. It is then pushed to the
                // series and to both shared indicators.
                defaultLayerOption = this.computePrecision();
                chartData2.setDecimals(defaultLayerOption);
                currentIndicator.setPrecision(defaultLayerOption);
                mainChartLayer.setPrecision(defaultLayerOption);
                chartData2.title = stockItem.type;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pushStock(STKItem item, STKItem item2) {
        stockItem = item;
        fractionMode = CommonUtility.isShowFraction(activity, stockItem) && stockItem.cBuy != null && !stockItem.cBuy.equals("") && !stockItem.cBuy.equals("1");
        ByteCodec.setFractionMode(fractionMode, stockItem);
        // The view update is posted through uiHandler with what 100004, carrying the new item,
        // instead of being done in this method.
        uiHandler.sendMessage(uiHandler.obtainMessage(100004, stockItem));
    }

    public void reflashAllChart() {
        // Exceptions from invalidating any chart are logged and swallowed, so one failing view
        // does not stop this method.
        try {
            mainChart.invalidate();
            if (fullChart != null)
                fullChart.invalidate();
            for (ChartView subChart : subCharts) {
                if (subChart != null)
                    subChart.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The constructor queues the first tick, which fires 1000 ms later, so creating the handler in
     * onCreate starts the timer.
     */
    private class RefreshHandler extends Handler {
        public RefreshHandler() {
            SimpleDateFormat forn = new SimpleDateFormat("yyyyMMddHHmmss");
            long delay = 1000;
            this.sendEmptyMessageDelayed(0, delay);
        }

        public void restartTimer() {
            // All queued messages are removed before one new tick is posted, which leaves at most
            // one tick pending.
            DratetoTechniqueDiagramFragment.this.tickHandler.removeCallbacksAndMessages(null);
            long delay = 1000;
            this.sendEmptyMessageDelayed(0, delay);
        }

        public void recordTime() {
            long startTime = System.currentTimeMillis();
        }
    }
}
