package com.drateto.techniquediagram;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartView;
import com.drateto.finance.chart.FuturesNumberChartView;
import com.drateto.finance.chart.IndicatorFactory;
import com.drateto.finance.chart.Layer;
import com.drateto.finance.chart.TimeScaleDrawable;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.IndicatorSettings;
import com.drateto.finance.chart.indicator2.OhlcChart;
import com.drateto.finance.chart.indicator2.VolStickIndicator;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.finance.chart.widget.OnTouchListenerImp1;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSelectOption;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSettings;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.DBUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.PhoneUtility;
import com.drateto.variable.utility.UICalculator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Properties;

/**
 * This fragment hosts the main chart, up to three sub charts and an optional full chart. It keeps
 * their data, time scale, selection and layout in step.
 */
public class DratetoTechniqueDiagramFragment extends BaseFragment implements View.OnClickListener, ChartView.ChartViewListener, OnResultListener {
    /**
     * These indicators are static, so every instance shares them and each setMainLayers call
     * replaces them.
     */
    private static BaseIndicator mainChartLayer;
    private static BaseIndicator currentIndicator;
    private static int defaultLayerOption = 0;
    private View contentView;
    private int inquiryIndex;
    private TechniqueDiagramSettings diagramConfig;
    private boolean fullChartMode;
    private String stockKey;
    private STKItem stockItem;
    private Properties properties;
    private OhlcChart chartConfig;
    private DiagramConfig chartSettings;
    private RelativeLayout rootLayout2;
    private RelativeLayout bottomLayout;
    private View divider;
    private LinearLayout buttonContainer;
    private LinearLayout bottomLayout2;
    private TextView dataOpenText;
    private TextView dataCloseText;
    private TextView dataVolText;
    private TextView bottomLabel;
    private long lastUpdateTime;
    private int callbackCount = 0;
    private boolean isLoading = false;
    private boolean autoTextDisabled = false;
    private RelativeLayout rootLayout = null;
    private FuturesNumberChartView chartView = null;
    private ChartView mainChart = null;
    /**
     * The sub-chart arrays are parallel: each index is one of three slots. Mode 0 marks a slot as
     * unused.
     */
    private int[] subChartModes = {2, 0, 0};
    private boolean[] subChartEnabled = {false, false, false};
    private ChartView[] subCharts = {null, null, null};
    private BaseIndicator[] periodSeries = {null, null, null};
    private ChartDataCallback[] subChartHandlers = {null, null, null};
    private boolean[] subChartBusy = {false, false, false};
    int[] subChartIds = {R.id.chart_sub1, R.id.chart_sub2, R.id.chart_sub3};
    private ChartView fullChart = null;
    private OhlcSeries chartData = null;
    private TimeScaleDrawable chartDrawable = null;
    private boolean firstLayout = true;
    private boolean isFirstLoad = true;
    private OnTouchListenerImp1 touchListener = new OnTouchListenerImp1();
    private LinearLayout timeLayout = null;
    private int activePeriod = 0;
    int[] subChartButtonIds = {R.id.btn_chart_sub1, R.id.btn_chart_sub2, R.id.btn_chart_sub3};
    int[] subChartControlIds = {R.id.pnl_chart_sub1_ctrl, R.id.pnl_chart_sub2_ctrl, R.id.pnl_chart_sub3_ctrl};

    private void layoutCharts() {
        showProgressDialog();
        this.mainChart.setDataAndScroll(this.chartData, true);
        // The frame width is taken after the new data is set. The same width is then applied to
        // the sub charts and the control panels so their value columns line up.
        int frameWidth = this.mainChart.computeFrameWidth();
        for (int index = 0; index < 3; index++) {
            if (subChartModes[index] != 0 && subCharts[index] != null) {
                if (subChartHandlers[index] == null) {
                    subCharts[index].setData(this.chartData);
                } else if (subChartEnabled[index]) {
                    OhlcSeries series = this.chartData;
                    // A separately sourced sub chart is refreshed only when the first entry has a
                    // nonzero date and time and that slot is not busy. Otherwise it keeps its
                    // previous data.
                    if (series != null && series.getEntry(0) != null && this.chartData.getEntry(0).date != 0 && this.chartData.getEntry(0).time != 0 && !subChartBusy[index]) {
                        subChartHandlers[index].checkSupport(index);
                    }
                }
            }
        }
        ChartView view = this.fullChart;
        if (view != null) {
            view.setData(this.chartData);
        }
        setSelectedIndex(-1);
        this.mainChart.setWidthValueScale(frameWidth);
        View ctrlView = this.rootLayout.findViewById(R.id.pnl_chart_ctrl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ctrlView.getLayoutParams();
        // For example, a frame width of 120 gives a right margin of 130, which keeps the control
        // panel left of the value column.
        layoutParams.rightMargin = frameWidth + 10;
        ctrlView.setLayoutParams(layoutParams);
        // The height is -1 (MATCH_PARENT), and this one params object is reused for several
        // panels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(frameWidth, -1);
        this.rootLayout.findViewById(R.id.pnl_space).setLayoutParams(params);
        this.rootLayout.findViewById(R.id.pnl_time_scale_ctrl).setLayoutParams(params);
        for (int index = 0; index < this.subChartIds.length; index++) {
            if (subChartModes[index] != 0 && subCharts[index] != null) {
                this.rootLayout.findViewById(this.subChartControlIds[index]).setLayoutParams(params);
                if (this.subCharts[index] != null) {
                    this.subCharts[index].setWidthValueScale(frameWidth);
                }
            }
        }
        syncTimeScale();
        if (this.fullChartMode) {
            this.rootLayout.findViewById(R.id.pnl_chart_full_ctrl).setLayoutParams(params);
        } else {
            this.rootLayout.findViewById(R.id.pnl_chart_full).setVisibility(8);
        }
        this.rootLayout.findViewById(R.id.pnl_time_scale).refreshDrawableState();
        refreshDataBar();
        if (this.firstLayout) {
            this.firstLayout = false;
            this.isFirstLoad = true;
        }
        refreshValueBar();
    }

    private void zoomInChart() {
        int unitWidth = this.mainChart.getUnitWidth() + 1;
        // The unit width grows by one per call, and only values below 90 are accepted. At 89
        // further zooming does nothing. The settings are updated too, so the width is saved.
        if (unitWidth < 90) {
            this.diagramConfig.setUnitWidth(unitWidth);
            this.mainChart.setUnitWidth(unitWidth);
            // The selection is read before the time-scale resync and reapplied afterwards.
            // setSelectedIndex also scrolls it back into view if needed.
            int selectedIndex = this.mainChart.getTimeScale().selected;
            syncTimeScale();
            if (selectedIndex != -1) {
                setSelectedIndex(selectedIndex);
            }
        }
    }

    private void updateOrientationLayout() {
        // Any missing view or chart ends this method partway through. The NullPointerException is
        // only printed, so the views already changed keep their new state.
        try {
            setMainLayers(this.diagramConfig.mainChart, this.diagramConfig.mainChartPoint);
            // The compact layout applies only when a period is active and the requested
            // orientation is not landscape (0). Period 1 hides every sub chart. Other periods keep
            // just the first sub chart, in a half-weight lower pane.
            if (this.activePeriod != 0 && this.activity.getRequestedOrientation() != 0) {
                this.divider.setVisibility(8);
                this.contentView.setVisibility(0);
                this.rootLayout2.findViewById(R.id.btn_chart_main_point).setVisibility(8);
                this.rootLayout2.findViewById(R.id.btn_chart_sub1).setVisibility(8);
                this.rootLayout2.findViewById(R.id.pnl_chart_full).setVisibility(8);
                this.rootLayout2.findViewById(R.id.btn_chart_sub1_zoom).setVisibility(8);
                this.rootLayout2.findViewById(R.id.btn_split).setVisibility(8);
                if (this.activePeriod == 1) {
                    Log.d("setWidthValueScale", "二階小畫面 附圖全關");
                    byte frequency = loadByteSetting("TechParam_Frequency_" + this.stockKey, (byte) 6);
                    if (this.rootLayout2.findViewById(R.id.frequencySelect) != null) {
                        Button button = (Button) this.buttonContainer.findViewWithTag((int) frequency);
                    }
                    this.timeLayout.setVisibility(0);
                    this.rootLayout2.findViewById(R.id.pnl_chart_main_value_layout).setVisibility(8);
                    if (this.rootLayout2.findViewById(R.id.pnlTopInfoBar) != null) {
                        this.rootLayout2.findViewById(R.id.pnlTopInfoBar).setVisibility(0);
                    }
                    // Slots 0 and 1 are dereferenced directly here, so they must exist. Only slot
                    // 2 may be null.
                    this.subCharts[0].setVisibility(8);
                    this.rootLayout2.findViewById(R.id.pnl_chart_sub1).setVisibility(8);
                    this.subCharts[1].setVisibility(8);
                    this.rootLayout2.findViewById(R.id.pnl_chart_sub2).setVisibility(8);
                    if (this.subCharts[2] != null) {
                        this.subCharts[2].setVisibility(8);
                        this.rootLayout2.findViewById(R.id.pnl_chart_sub3).setVisibility(8);
                    }
                } else {
                    setFrequencyText("");
                    this.rootLayout2.findViewById(R.id.pnl_chart_dn).setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 0.5f));
                    if (this.rootLayout2.findViewById(R.id.pnlTopInfoBar) != null) {
                        this.rootLayout2.findViewById(R.id.pnlTopInfoBar).setVisibility(0);
                    }
                    if (this.rootLayout2.findViewById(R.id.pnl_chart_main_value_layout) != null) {
                        this.rootLayout2.findViewById(R.id.pnl_chart_main_value_layout).setVisibility(0);
                    }
                    this.timeLayout.setVisibility(0);
                    this.subCharts[0].setVisibility(0);
                    if (this.rootLayout2.findViewById(R.id.pnl_chart_sub1) != null) {
                        this.rootLayout2.findViewById(R.id.pnl_chart_sub1).setVisibility(0);
                    }
                    this.subCharts[1].setVisibility(8);
                    if (this.rootLayout2.findViewById(R.id.pnl_chart_sub2) != null) {
                        this.rootLayout2.findViewById(R.id.pnl_chart_sub2).setVisibility(8);
                    }
                    if (this.subCharts[2] != null) {
                        this.subCharts[2].setVisibility(8);
                        this.rootLayout2.findViewById(R.id.pnl_chart_sub3).setVisibility(8);
                    }
                }
            } else {
                // Leaving the compact layout re-enables all three slots and reloads settings
                // before the saved lower-pane height is restored. If the orientation is neither
                // landscape nor portrait, the current heights are kept.
                this.subChartEnabled = new boolean[]{true, true, true};
                this.diagramConfig.load();
                if (this.activity.getRequestedOrientation() == 0) {
                    resizeChartHeights(this.diagramConfig.getHeightDnH());
                } else if (this.activity.getRequestedOrientation() == 1) {
                    resizeChartHeights(this.diagramConfig.getHeightDnV());
                }
                this.divider.setVisibility(0);
                this.contentView.setVisibility(0);
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    private void setSelectedIndex(int index) {
        OhlcSeries series;
        if (index != -1 && (series = this.chartData) != null) {
            // Only -1 means no selection; any other index is clamped into the data when data
            // exists. For example, with 50 entries, 70 becomes 49 and -5 becomes 0.
            index = Math.min(series.getCount() - 1, Math.max(0, index));
            // The clear branch resets callbackCount to 0 and passes it to the touch listener's
            // move filter. The select branch sets 3 but does not pass it on here.
            this.callbackCount = 3;
            if (!this.autoTextDisabled) {
                this.rootLayout.findViewById(R.id.pnl_chart_ctrl).setVisibility(0);
            }
        } else {
            this.callbackCount = 0;
            OnTouchListenerImp1 listener = this.touchListener;
            if (listener != null) {
                listener.setMoveFilter(this.callbackCount);
            }
            this.rootLayout.findViewById(R.id.pnl_chart_ctrl).setVisibility(8);
        }
        this.mainChart.setSelect(index);
        this.chartDrawable.invalidateSelf();
        for (int viewIndex = 0; viewIndex < this.subChartIds.length; viewIndex++) {
            if (subChartModes[viewIndex] != 0 && this.subCharts[viewIndex] != null) {
                this.subCharts[viewIndex].setSelect(index);
            }
        }
        if (index != -1) {
            this.isLoading = false;
            this.rootLayout.findViewById(R.id.pnl_stock).setVisibility(8);
            this.inquiryIndex = index;
            ViewRange timeScale = this.mainChart.getTimeScale();
            // Scroll just far enough to bring the selected index into the visible range
            int edge = timeScale.start;
            // Worked example with a visible range of 10..40: index 45 scrolls by +5, index 4
            // scrolls by -6, and any index from 10 to 40 does not scroll.
            int offset;
            if (index >= edge) {
                edge = timeScale.end;
                if (index <= edge) {
                    offset = 0;
                } else {
                    offset = index - edge;
                }
            } else {
                offset = index - edge;
            }
            // Sub charts and the full-chart selection receive the main chart's range only when a
            // scroll was needed.
            if (offset != 0) {
                this.mainChart.scrollBy(offset);
                int[] modes = this.subChartModes;
                for (int subIndex = 0; subIndex < modes.length; subIndex++) {
                    if (modes[subIndex] != 0 && this.subCharts[subIndex] != null) {
                        this.subCharts[subIndex].setTimeScale(timeScale);
                    }
                }
                OhlcChart ohlcChart = this.chartConfig;
                if (ohlcChart != null) {
                    ohlcChart.setSelection(timeScale.start, timeScale.end);
                }
            }
        }
        this.mainChart.getTimeScale();
        int showMode = CommonInfo.showMode;
        // INVISIBLE (4) keeps the layout space, so swapping the divider and the bottom bar does
        // not shift the charts.
        if ((showMode == 1 || showMode == 2) && this.autoTextDisabled) {
            if (index == -1) {
                this.divider.setVisibility(0);
                this.bottomLayout2.setVisibility(4);
            } else {
                this.divider.setVisibility(4);
                this.bottomLayout2.setVisibility(0);
            }
        }
        refreshDataBar();
        refreshValueBar();
    }

    private void updateSubChartVisibility(boolean initialize) {
        if (initialize) {
            this.subChartModes[0] = 2;
        }
        // A layout value of 1 or more shows the second sub chart, and 2 or more shows the third.
        // Layout 0 hides the first two slots and the whole lower pane, and gives the first control
        // panel the touch listener.
        if (this.diagramConfig.layout > 0) {
            this.subCharts[1].setVisibility(0);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub1_ctrl).setOnTouchListener(null);
            this.rootLayout2.findViewById(R.id.btn_chart_sub1_zoom).setVisibility(0);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub2).setVisibility(0);
            if (initialize) {
                this.subChartModes[1] = 2;
            }
        } else {
            this.subCharts[1].setVisibility(8);
            this.subCharts[0].setVisibility(8);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub1_ctrl).setOnTouchListener(this.touchListener);
            this.rootLayout2.findViewById(R.id.btn_chart_sub1_zoom).setVisibility(8);
            this.rootLayout2.findViewById(R.id.btn_chart_sub2_zoom).setVisibility(8);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub2).setVisibility(8);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub1).setVisibility(8);
            this.rootLayout2.findViewById(R.id.pnl_chart_dn).setVisibility(8);
            // Mode 0 makes layoutCharts and setSelectedIndex skip these slots.
            int[] modes = this.subChartModes;
            modes[1] = 0;
            modes[0] = 0;
        }
        // A missing third chart is forced to mode 0, so the mode loops never touch the null entry.
        if (this.subCharts[2] == null) {
            this.subChartModes[2] = 0;
        } else if (this.diagramConfig.layout > 1) {
            this.subCharts[2].setVisibility(0);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub3).setVisibility(0);
            if (initialize) {
                this.subChartModes[2] = 2;
            }
        } else {
            this.subCharts[2].setVisibility(8);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub3).setVisibility(8);
            this.subChartModes[2] = 0;
        }
        updateZoomButtons();
        TechniqueDiagramSettings settings = this.diagramConfig;
        setMainLayers(settings.mainChart, settings.mainChartPoint);
        setSubChartLayers(0, this.diagramConfig.sub1Chart);
        setSubChartLayers(1, this.diagramConfig.sub2Chart);
        setSubChartLayers(2, this.diagramConfig.sub3Chart);
        refreshValueBar();
        View view = this.rootLayout2.findViewById(R.id.pnl_chart_full);
        if (view != null) {
            if (this.fullChartMode) {
                // A new OhlcChart replaces chartConfig on each call. setSelectedIndex moves this
                // object's selection.
                ArrayList<Layer> list = new ArrayList<>();
                this.chartConfig = new OhlcChart();
                list.add(this.chartConfig);
                this.fullChart.setLayers(list);
                view.setVisibility(0);
            } else {
                view.setVisibility(8);
            }
        }
        this.rootLayout2.findViewById(R.id.pnl_chart).requestLayout();
        // This runs last, so the compact orientation layout overrides the visibilities set above.
        updateOrientationLayout();
    }

    private void setMainLayers(byte mainLayer, byte subLayer) {
        TechniqueDiagramSettings.ChartItem mainItem = this.diagramConfig.findOption(mainLayer);
        TechniqueDiagramSettings.ChartItem subItem = this.diagramConfig.findOption(subLayer);
        mainChartLayer = IndicatorFactory.create(mainItem.code);
        currentIndicator = IndicatorFactory.create(subItem.code);
        BaseIndicator current = currentIndicator;
        if (current != null) {
            current.setPrecision(defaultLayerOption);
            mainChartLayer.setPrecision(defaultLayerOption);
            IndicatorSettings settings = currentIndicator.getParams();
            // Saved parameters are keyed by settings class name, page index and stock key. For
            // example, class Foo on page 3 for stock 2330 gives "Foo3_2330". They are applied only
            // when loadChart reports success.
            if (settings != null && this.diagramConfig.loadChart(settings.getClass().getSimpleName() + String.valueOf(this.chartSettings.pageIndex) + "_" + this.stockKey, settings)) {
                currentIndicator.setParameters(settings);
            }
        }
        ArrayList<Layer> list = new ArrayList<>();
        int showMode = CommonInfo.showMode;
        // Show mode 2 puts a VolStickIndicator ahead of the main layer and always sets the main
        // layer's flag. The other modes set the flag only when isComposite is true.
        if (showMode == 2) {
            list.add(new VolStickIndicator());
            mainChartLayer.setFlag(true);
        } else if (showMode == 1) {
            if (isComposite) {
                mainChartLayer.setFlag(true);
            }
        } else if (isComposite) {
            mainChartLayer.setFlag(true);
        }
        list.add(mainChartLayer);
        list.add(currentIndicator);
        this.mainChart.setLayers(list);
        this.mainChart.updateTimeScale();
        this.mainChart.invalidate();
        ((Button) this.rootLayout2.findViewById(R.id.btn_chart_main)).setText(mainChartLayer.getName());
        ((Button) this.rootLayout2.findViewById(R.id.btn_chart_main)).setVisibility(8);
        ((Button) this.rootLayout2.findViewById(R.id.btn_chart_main_point)).setText(currentIndicator.getName());
        this.diagramConfig.save();
    }

    private void saveFrequencyByte(String key, byte value) {
        // The value is stored as a one-byte array under the given key.
        byte[] bytes = {value};
        DBUtility.saveData(this.activity, key, bytes);
    }

    private void resizeChartHeights(int height) {
        this.activity.getResources();
        Activity activity = this.activity;
        int[] attrs = new int[1];
        int index = 0;
        attrs[0] = android.R.attr.actionBarSize;
        TypedArray array = activity.obtainStyledAttributes(attrs);
        float dimension = array.getDimension(0, 0.0f);
        array.recycle();
        ViewGroup group = (ViewGroup) ((ViewGroup) this.rootLayout2.findViewById(R.id.pnl_chart)).findViewById(R.id.pnl_chart_dn);
        // The lower pane may take at most half of the screen height left after the action bar, the
        // getDpi value and the status bar. For example, (1920 - 168 - 480 - 72) / 2 = 600.
        int maxHeight = (((int) UICalculator.getHeight(this.activity)) - ((int) dimension) - ((int) PhoneUtility.getDpi(this.activity)) - UICalculator.getStatusBarHeight(this.activity)) / 2;
        // A height of -1 asks for the largest size minus 10 (590 in the example above). Any other
        // value is clamped into 0..maxHeight.
        if (height == -1) {
            height = maxHeight - 10;
        }
        if (height > maxHeight) {
            height = maxHeight;
        }
        if (height < 0) {
            height = 0;
        }
        // At zero height the sub charts get weight 0, so they collapse. Otherwise they get weight
        // 1 and share the pane. One params object is shared by all sub charts.
        LinearLayout.LayoutParams params = height == 0 ? new LinearLayout.LayoutParams(-1, 0, 0.0f) : new LinearLayout.LayoutParams(-1, height, 1.0f);
        for (; index < this.subChartModes.length; index++) {
            if (this.subCharts[index] != null) {
                this.subCharts[index].setLayoutParams(params);
            }
        }
        group.setLayoutParams(new LinearLayout.LayoutParams(-1, height, 0.0f));
        // The height is stored per orientation. Landscape (0) goes to the H value; every other
        // orientation goes to the V value.
        if (this.activity.getRequestedOrientation() == 0) {
            this.diagramConfig.setHeightDnH(height);
        } else {
            this.diagramConfig.setHeightDnV(height);
        }
        this.diagramConfig.save();
    }

    private void setSubChartLayers(int index, byte layer) {
        ChartView[] views = this.subCharts;
        if (views[index] != null) {
            // Data is cleared first. An unknown layer therefore leaves the slot without data and
            // with its old layers, but the settings are still saved.
            views[index].setData((ChartData) null);
            TechniqueDiagramSettings.ChartItem item = this.diagramConfig.findOption(layer);
            if (item != null) {
                this.periodSeries[index] = IndicatorFactory.create(item.code);
                BaseIndicator[] indicators = this.periodSeries;
                if (indicators[index] != null) {
                    indicators[index].setStockItem(this.stockItem);
                    IndicatorSettings settings = this.periodSeries[index].getParams();
                    if (settings != null && this.diagramConfig.loadChart(settings.getClass().getSimpleName() + String.valueOf(this.chartSettings.pageIndex) + "_" + this.stockKey, settings)) {
                        this.periodSeries[index].setParameters(settings);
                    }
                }
                ArrayList<Layer> list = new ArrayList<>();
                list.add(this.periodSeries[index]);
                this.subCharts[index].setLayers(list);
                // Items without their own data source share the main chart data; others request it separately
                if (item.dataSource == 0) {
                    ChartDataCallback[] handlers = this.subChartHandlers;
                    if (handlers[index] != null) {
                        handlers[index].cancel();
                    }
                    this.subChartHandlers[index] = null;
                    this.subCharts[index].setData(this.chartData);
                } else {
                    this.subCharts[index].setData((ChartData) null);
                    this.subChartHandlers[index] = new ChartDataCallback(this.stockItem, this.subCharts[index], item);
                    // A separate data request is made only for enabled slots. layoutCharts retries
                    // it later.
                    if (this.subChartEnabled[index]) {
                        this.subChartHandlers[index].checkSupport(index);
                    }
                }
                ViewRange timeScale = this.mainChart.getTimeScale();
                this.subCharts[index].setTimeScale(timeScale);
                // The item name is drawn inside the chart only when the automatic text is
                // disabled.
                if (this.autoTextDisabled) {
                    this.subCharts[index].setChartFrequencyText(item.name);
                }
                this.subCharts[index].invalidate();
                ((Button) this.rootLayout2.findViewById(this.subChartButtonIds[index])).setText(item.name);
            }
            this.diagramConfig.save();
        }
    }

    // Largest number of decimal places among the stock's formatted prices
    private int getPriceDecimalCount() {
        STKItem item = this.stockItem;
        int index = 0;
        if (item == null) {
            return 0;
        }
        String[] prices = {item.open, item.hi, item.low, item.deal, item.upPrice, item.downPrice, item.yClose, item.buy, item.sell};
        int decimals = 0;
        for (; index < prices.length; index++) {
            String price = prices[index];
            if (price != null && price.length() > 0) {
                String formatted = FinanceFormat.formatPrice(this.stockItem.marketType, price);
                int dotIndex = formatted.indexOf(".");
                if (dotIndex > -1) {
                    // For example, "12.35" has its dot at position 2 and length 5, giving 2
                    // decimals. Null or empty prices are skipped, and a missing stock item gives
                    // 0.
                    decimals = Math.max(decimals, formatted.length() - dotIndex - 1);
                }
            }
        }
        return decimals;
    }

    private class RefreshHandler extends Handler {
        public RefreshHandler() {
            new SimpleDateFormat("yyyyMMddHHmmss");
            // Message 0 is posted one second after construction.
            sendEmptyMessageDelayed(0, 1000L);
        }

        public void restartTimer() {
            // This clears every pending message and callback on tickHandler, then posts message 0
            // on this handler one second later.
            DratetoTechniqueDiagramFragment.this.tickHandler.removeCallbacksAndMessages(null);
            sendEmptyMessageDelayed(0, 1000L);
        }

        public void recordTime() {
            System.currentTimeMillis();
        }
    }

    private void showSubDiagramPopup(View view, int index, byte layer) {
        TechniqueDiagramSettings.ChartItem[][] groups;
        String[] names;
        // ForceIncludeNewSub is read without a null check whenever TechDiagramIncludeNewSub is not
        // "Y", so it must be present then. Each entry in names labels the group at the same index,
        // so the two arrays must keep the same length and order.
        if ((this.configProperties.getProperty("TechDiagramIncludeNewSub") != null && this.configProperties.getProperty("TechDiagramIncludeNewSub").equals("Y")) || this.configProperties.getProperty("ForceIncludeNewSub").equals("Y")) {
            names = new String[]{this.properties.getProperty("COMMON"), this.properties.getProperty("PRICE_AND_VOLUME"), this.properties.getProperty("BARGAINING_CHIP"), this.properties.getProperty("FINANCE")};
            groups = new TechniqueDiagramSettings.ChartItem[4][];
            groups[0] = this.diagramConfig.selectedOptions[1].toArray(new TechniqueDiagramSettings.ChartItem[0]);
            TechniqueDiagramSettings.ChartItem[][][] groups1 = TechniqueDiagramSettings.optionGroups;
            groups[1] = groups1[2][0];
            groups[2] = groups1[2][1];
            groups[3] = groups1[2][2];
        } else {
            names = new String[]{this.properties.getProperty("COMMON"), this.properties.getProperty("PRICE_AND_VOLUME")};
            groups = new TechniqueDiagramSettings.ChartItem[][]{this.diagramConfig.selectedOptions[1].toArray(new TechniqueDiagramSettings.ChartItem[0]), TechniqueDiagramSettings.optionGroups[2][0]};
        }

        TechniqueDiagramSelectOption option = new TechniqueDiagramSelectOption(this.activity, this, index, this.properties.getProperty("SUB_DIAGRAM_INDEX"), layer, names, groups);
        View popupContainer = this.rootLayout.findViewById(R.id.pnl_popup_window);
        if (popupContainer != null) {
            option.attachToContainer(popupContainer);
        } else {
            // Without an inline container, the popup floats at 70% by 80% of the root layout. For
            // example, a 1080x1920 root gives a 756x1536 popup.
            option.showPopup(view, (int) (this.rootLayout.getWidth() * 0.7d), (int) (this.rootLayout.getHeight() * 0.8d));
        }
    }

    /**
     * This pairs an option id with its display name for the selection dialog.
     */
    private class OptionItem implements TechniqueDiagramSelectOption.Option {
        public int optionId;
        public String optionName;

        public OptionItem(int optionId, String optionName) {
            this.optionId = optionId;
            this.optionName = optionName;
        }

        @Override
        public int getId() {
            return this.optionId;
        }

        @Override
        public String getName() {
            return this.optionName;
        }
    }
}
