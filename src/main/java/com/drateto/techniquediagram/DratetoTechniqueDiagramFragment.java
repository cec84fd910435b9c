package com.drateto.techniquediagram;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.base.util.BaseDataKey;
import com.drateto.finance.chart.ChartFormat;
import com.drateto.finance.chart.ChartView;
import com.drateto.finance.chart.FuturesNumberChartView;
import com.drateto.finance.chart.TimeScaleDrawable;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.OhlcChart;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.finance.chart.widget.OnTouchListenerImp1;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkStatus;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.techniquediagram.paramdialog.TechDiagramSetupView;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSelectOption;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSettings;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.DiskLruCache;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.UICalculator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Properties;

public class DratetoTechniqueDiagramFragment extends BaseFragment implements View.OnClickListener,
        ChartView.ChartViewListener, OnResultListener
{

    /**
     * Callbacks to the host for messages and zoom clicks.
     */
    public interface IeventListener
    {
        void onCallBackEvent(String message);

        void onZoomClickListener();
    }

    /**
     * A selectable entry (id and display name) for the frequency dialog.
     */
    private class OptionItem implements TechniqueDiagramSelectOption.Option
    {
        public int optionId;
        public String optionName;

        public OptionItem(int id, String name)
        {
            optionId = id;
            optionName = name;
        }

        @Override
        public int getId()
        {
            return optionId;
        }

        @Override
        public String getName()
        {
            return optionName;
        }
    }

    private class RefreshHandler extends Handler
    {
        public RefreshHandler()
        {
            new SimpleDateFormat("yyyyMMddHHmmss");
            sendEmptyMessageDelayed(0, 1000L);
        }

        public void restartTimer()
        {
            DratetoTechniqueDiagramFragment.this.refreshHandler.removeCallbacksAndMessages(null);
            sendEmptyMessageDelayed(0, 1000L);
        }

        public void recordTime()
        {
            System.currentTimeMillis();
        }
    }

    /**
     * Ids that tell the selection dialogs which choice comes back in the result callback.
     */
    public static final int ID_POP_CHART_MAIN = 2;
    public static final int ID_POP_CHART_MAIN_POINT = 3;
    public static final int ID_POP_CHART_MAIN_POINT_PARAM = 6;
    public static final int ID_POP_CHART_SUB1 = 4;
    public static final int ID_POP_CHART_SUB1_PARAM = 7;
    public static final int ID_POP_CHART_SUB2 = 5;
    public static final int ID_POP_CHART_SUB2_PARAM = 8;
    public static final int ID_POP_CHART_SUB3 = 9;
    public static final int ID_POP_CHART_SUB3_PARAM = 10;
    public static final int ID_POP_FREQUENCY = 1;
    public static final int ID_POP_SETUP = 0;
    /**
     * Values for dataPanelStatus and subChartStatus.
     */
    public static final int STATUS_HIDE = 0;
    public static final int STATUS_MAX = 3;
    public static final int STATUS_MINI = 1;
    public static final int STATUS_NORMAL = 2;

    /**
     * Static, so these indicators and counts are shared by every instance of this fragment.
     */
    private static BaseIndicator mIndicatorA;
    private static BaseIndicator mIndicatorB;
    public static Bundle TechniqueInfo = new Bundle();
    private static int mIndicatorACount = 0;
    private static int mIndicatorBCount = 0;

    private TextView textBoxLow;
    private TextView textBoxClose;
    private TextView textBoxVolume;

    // 是否為橫式
    private boolean isLandscape;

    private int subChartHeight;
    private View contentView;
    private ImageView frequencySetChangeBtn;
    private int lastSelectIndex;
    private TechniqueDiagramSettings techParam;
    private boolean fullChartMode;
    private String stockKey;
    private STKItem stockItem;
    private ArrayList<STKItem> itemSet;
    private Properties properties;
    private OhlcChart ohlcChart;
    private RefreshHandler refreshHandler;
    private DiagramConfig tdConfig;
    private RelativeLayout layoutContainer1;
    private boolean isLoading;
    private RelativeLayout layoutContainer2;
    private RelativeLayout layoutLoading;
    private View panelMain;
    private LinearLayout container;
    private View stage2Layout;
    private LinearLayout dataBar;
    private TextView textOpen;
    private DiskLruCache diskCache;
    private TextView textHigh;
    private TextView textLow;
    private TextView textClose;
    private TextView textVolume;
    private TextView timeText;
    private String saveDataKey;
    private String lastDate;
    private String lastTime;
    private LinearLayout dataBox;
    private TextView textBoxTime;
    private long updateTicketTime;
    private TextView textBoxOpen;
    private TextView textBoxHigh;

    // data box status: STATUS_HIDE, STATUS_MINI, STATUS_NORMAL or STATUS_MAX
    private int dataPanelStatus = 0;
    private boolean disposed = false;
    private boolean isStockDetailFrame = false;
    private RelativeLayout rootLayout = null;

    private FuturesNumberChartView panelDataOpen = null;
    private FuturesNumberChartView panelDataHigh = null;
    private FuturesNumberChartView panelDataLow = null;
    private FuturesNumberChartView panelDataClose = null;
    private FuturesNumberChartView panelDataBoxOpen = null;
    private FuturesNumberChartView panelDataBoxHigh = null;
    private FuturesNumberChartView panelDataBoxLow = null;
    private FuturesNumberChartView panelDataBoxClose = null;

    private ChartView mainChartGraph = null;
    /**
     * Per sub chart, index 0..2: the first starts NORMAL (2), the other two hidden (0); the arrays
     * below use the same indexing.
     */
    private int[] subChartStatus = { 2, 0, 0 };
    private boolean[] subChartSwitch = { false, false, false };
    private ChartView[] subCharts = { null, null, null };
    private BaseIndicator[] subIndicators = { null, null, null };
    private ChartDataCallback[] requests = { null, null, null };
    private boolean[] controlSwitch = { false, false, false };
    private ChartRefresher chartRefresher = null;
    int[] subChartViewId = { R.id.chart_sub1, R.id.chart_sub2, R.id.chart_sub3 };

    private ChartGestureListener gestureListener = new ChartGestureListener();

    private ChartView chartViewFull = null;
    private int itemPosition = 0;
    private OhlcSeries chartData = null;
    private UiHandler handler = new UiHandler();
    private boolean isPaused = false;
    private TimeScaleDrawable timePeriod = null;
    private ViewGroup panelSubIndexTextGroup = null;
    private boolean tempSetupDisplay = false;
    private boolean isInitialLayout = true;
    private boolean isFirstLoad = true;
    private boolean isFraction = false;
    private boolean isDiskMemoryTime = false;

    /**
     * Defaults for the bar limit and request delay in ms; the text copies below take these values
     * when the instance is created.
     */
    private int maximumBarCount = 300;
    private int requestDelayTime = 1000;
    private String maximumBarCountTemp = String.valueOf(maximumBarCount);
    private String requestDelayTimeTemp = String.valueOf(requestDelayTime);
    private String[] dataBarValues = new String[7];
    private String[] dataBoxValues = new String[7];
    private OnTouchListenerImp1 touchListener = new OnTouchListenerImp1();

    int[] subValueLayoutIds = { R.id.pnl_chart_sub1_value, R.id.pnl_chart_sub2_value, R.id.pnl_chart_sub3_value };
    /**
     * One up/down arrow pair per colour, six colours in all.
     */
    int[][] subArrowResources = { { R.drawable.bk_icon_arup_yellow, R.drawable.bk_icon_ardn_yellow },
            { R.drawable.bk_icon_arup_blue, R.drawable.bk_icon_ardn_blue },
            { R.drawable.bk_icon_arup_purple, R.drawable.bk_icon_ardn_purple },
            { R.drawable.bk_icon_arup_gb, R.drawable.bk_icon_ardn_gb },
            { R.drawable.bk_icon_arup_darkred, R.drawable.bk_icon_ardn_darkred },
            { R.drawable.bk_icon_arup_orange, R.drawable.bk_icon_ardn_orange } };

    private LinearLayout dataBarLayout = null;
    /**
     * -999 marks that no earlier selection exists.
     */
    private int preSelect = -999;
    private boolean unlockCancelFlag = false;
    private boolean needPageBack = false;
    /**
     * Two button sets for the frequency bar, chosen by frequencySetsIndex; they overlap on id 6,
     * so 0..6 and 6..11 together cover every option id built in the frequency dialog.
     */
    private int[][] frequencySets = { { 0, 1, 2, 3, 4, 5, 6 }, { 6, 7, 8, 9, 10, 11 } };
    private int frequencySetsIndex = 0;
    private boolean compositeMaxChartEnable = false;
    private boolean showDataBar = true;
    private boolean showDataBox = true;
    private int periodChooseType = 0;

    int[] subZoomButtonIds = { R.id.btn_chart_sub1_zoom, R.id.btn_chart_sub2_zoom, R.id.btn_chart_sub3_zoom };
    int[] subButtonIds = { R.id.btn_chart_sub1, R.id.btn_chart_sub2, R.id.btn_chart_sub3 };

    private ViewRange scaleChange = null;

    int[] subCtrlIds = { R.id.pnl_chart_sub1_ctrl, R.id.pnl_chart_sub2_ctrl, R.id.pnl_chart_sub3_ctrl };

    private IObserver pushObserver = new IObserver()
    {
        @Override
        public void pushAlarm(String service, String code, byte[] data)
        {
            // Push data may carry any item; only an item whose code matches the shown stock is
            // merged, and the UI update is posted through the handler as message 100004 with the
            // merged item.
            ArrayList<STKItem> list = RDXParser.parseSTK(RDXParser.ParserType.PUSH, data).list;
            STKItem item = list.get(0);
            if (item.code.equals(stockItem.code))
            {
                STKItemUtility.updateItem(stockItem, item);
                // Fraction display needs the utility check plus a cBuy that is set, not empty and
                // not "1"; the chart format is switched to match before the redraw message goes
                // out.
                isFraction = CommonUtility.isShowFraction(activity, stockItem)
                        && stockItem.cBuy != null
                        && !stockItem.cBuy.equals("")
                        && !stockItem.cBuy.equals("1");
                ChartFormat.setFraction(isFraction, stockItem);
                handler.sendMessage(handler.obtainMessage(100004, stockItem));
            }
        }

        @Override
        public void pushAlarm(STKItemArray array)
        {
        }

        @Override
        public void pushMessage(String header, String messageBody)
        {
        }

        @Override
        public void updateChange(EnumSet.ObserverType type, Bundle selData, Bundle rateData)
        {
        }
    };

    private IeventListener eventListener = null;

    @Override
    public void changeStock()
    {
        // Resets the selection marker to its initial -999 and drops queued UI messages so nothing
        // queued for the previous stock runs after the switch.
        preSelect = -999;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus connectStatus)
    {
        super.notifyNetworkStatusChanged(connectStatus);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // A fragment inside the stock detail frame skips its own orientation layout and data
        // request.
        if (!isStockDetailFrame)
        {
            // Message 6 sets up landscape and message 7 portrait; 7 is also sent after rotating
            // back to portrait when showMode is 3.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            {
                handler.sendEmptyMessage(6);
            }
            else
            {
                handler.sendEmptyMessage(7);
            }

            // With showMode 2 no data is requested here.
            if (CommonInfo.showMode != 2)
            {
                requestData();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        refreshHandler.recordTime();

        if (v.getId() == R.id.btn_close || v.getId() == R.id.btn_function || v.getId() == R.id.btn_order
                || v.getId() == R.id.pnl_revert)
        {
            // handled elsewhere
        }
        else if (v.getId() == R.id.pnl_data_bar_hide)
        {
            setSelectedIndex(-1);
        }
        else if (v.getId() == R.id.pnl_data_bar_close)
        {
            setSelectedIndex(-1);
        }

        else if (v.getId() == R.id.btn_frequency)
        {
            TechniqueDiagramSelectOption.Option[][] dataSource;
            // Markets "01" and "02", except type "ZZ", get three extra revert periods (ids 9..11);
            // every other item gets the nine periods 0..8.
            if ((stockItem.marketType.equals("01") || stockItem.marketType.equals("02")) && !stockItem.type.equals("ZZ"))
            {
                dataSource = new TechniqueDiagramSelectOption.Option[1][12];
            }
            else
            {
                dataSource = new TechniqueDiagramSelectOption.Option[1][9];
            }

            // Each option id equals its slot index, and tdConfig.periodType is passed as the
            // current id, so both must keep the same numbering.
            dataSource[0][0] = new OptionItem(0, properties.getProperty("TIME_MINUTE"));
            dataSource[0][1] = new OptionItem(1, properties.getProperty("TIME_THREE_MINUTE"));
            dataSource[0][2] = new OptionItem(2, properties.getProperty("TIME_FIVE_MINUTE"));
            dataSource[0][3] = new OptionItem(3, properties.getProperty("TIME_QUARTER"));
            dataSource[0][4] = new OptionItem(4, properties.getProperty("TIME_HALF_HOUR"));
            dataSource[0][5] = new OptionItem(5, properties.getProperty("TIME_HOUR"));

            dataSource[0][6] = new OptionItem(6, properties.getProperty("TIME_DAY"));
            dataSource[0][7] = new OptionItem(7, properties.getProperty("TIME_WEEK"));
            dataSource[0][8] = new OptionItem(8, properties.getProperty("TIME_MONTH"));

            // This condition must stay identical to the one above that sized the array: the
            // 12-slot array needs indexes 9..11 filled, and the 9-slot array would throw on them.
            if ((stockItem.marketType.equals("01") || stockItem.marketType.equals("02")) && !stockItem.type.equals("ZZ"))
            {
                dataSource[0][9] = new OptionItem(9, properties.getProperty("TIME_REVERT_DAY"));
                dataSource[0][10] = new OptionItem(10, properties.getProperty("TIME_REVERT_WEEK"));
                dataSource[0][11] = new OptionItem(11, properties.getProperty("TIME_REVERT_MONTH"));
            }

            String[] titles = new String[] { "" };
            TechniqueDiagramSelectOption base = new TechniqueDiagramSelectOption(activity, this,
                    ID_POP_FREQUENCY, properties.getProperty("TIME_CYCLE"),
                    tdConfig.periodType, titles,
                    dataSource);

            View dialogLayout = rootLayout.findViewById(R.id.pnl_popup_window);

            // A layout that has a pnl_popup_window hosts the dialog inline; otherwise a popup
            // sized to 95% by 80% of the root layout is shown.
            if (dialogLayout != null)
            {
                base.attachToContainer(dialogLayout);
            }
            else
            {
                base.showPopup(
                        v,
                        (int) (rootLayout.getWidth() * 0.95),
                        (int) (rootLayout.getHeight() * 0.8));
            }

        }

        else if (v.getId() == R.id.pnl_setup)
        {
            // Current settings are persisted before the setup view opens.
            techParam.save();
            TechDiagramSetupView setupView = new TechDiagramSetupView(activity,
                    activity, tdConfig.pageIndex, this,
                    0);

            // Screen height plus a two-unit ratio width; in portrait the status bar height is
            // taken off.
            int height = (int) (UICalculator.getHeight(activity) + UICalculator.getRatioWidthInt(
                    activity, 2));
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                height -= UICalculator.getStatusBarHeight(activity);
            }
            setupView.showPopup(rootLayout, ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        else if (v.getId() == R.id.pnl_inquiry)
        {
            // Status 3 is STATUS_MAX; selecting -1 clears the selection and closes the full data
            // panel.
            if (dataPanelStatus == 3)
            {
                setSelectedIndex(-1);
            }
            else
            {
                // Reopening the inspector keeps the last selection while it is still on screen,
                // otherwise it jumps to the newest visible bar; with range 100..199 and
                // lastSelectIndex 50 it selects 199.
                ViewRange range = mainChartGraph.getTimeScale();
                // keep the last selection while it is still inside the visible range
                if (range.start <= lastSelectIndex && lastSelectIndex <= range.end)
                {
                    setSelectedIndex(lastSelectIndex);
                }
                else
                {
                    setSelectedIndex(range.end);
                }

            }
        }
        else if (v.getId() == R.id.pnl_rotate)
        {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (CommonInfo.showMode == 3)
                {
                    updateOrientationLayout();
                    handler.sendEmptyMessage(7);
                }
            }
            else
            {
                isLandscape = true;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        else if (v.getId() == R.id.pnl_zoom)
        {
            goBack();
        }
        else if (v.getId() == R.id.btn_chart_main)
        {
            // The main chart type can be changed only outside the stock detail frame.
            if (!isStockDetailFrame)
            {
                String[] pageTitles = new String[] { "" };
                TechniqueDiagramSettings.ChartItem[][] dataSource = new TechniqueDiagramSettings.ChartItem[][] {
                        TechniqueDiagramSettings.optionGroups[0][0] };
                TechniqueDiagramSelectOption base = new TechniqueDiagramSelectOption(activity, this,
                        ID_POP_CHART_MAIN, properties.getProperty("MAIN_TYPE"),
                        techParam.mainChart, pageTitles, dataSource);
                View dialogLayout = rootLayout.findViewById(R.id.pnl_popup_window);
                if (dialogLayout != null)
                {
                    base.attachToContainer(dialogLayout);
                }
                else
                {
                    base.showPopup(v, (int) (rootLayout.getWidth() * 0.7),
                            (int) (rootLayout.getHeight() * 0.8));
                }
            }
        }
        else if (v.getId() == R.id.btn_chart_main_point)
        {
            // Page one lists the user's chosen indicators, page two every main chart indicator.
            String[] pageTitles = new String[] { "常用", "全部" };
            TechniqueDiagramSettings.ChartItem[][] dataSource = new TechniqueDiagramSettings.ChartItem[][] {
                    techParam.selectedOptions[0].toArray(new TechniqueDiagramSettings.ChartItem[0]),
                    TechniqueDiagramSettings.optionGroups[1][0] };
            TechniqueDiagramSelectOption base = new TechniqueDiagramSelectOption(activity, this,
                    ID_POP_CHART_MAIN_POINT, properties.getProperty("MAIN_DIAGRAM_INDEX"),
                    techParam.mainChartPoint, pageTitles, dataSource);
            View dialogLayout = rootLayout.findViewById(R.id.pnl_popup_window);
            if (dialogLayout != null)
            {
                base.attachToContainer(dialogLayout);
            }
            else
            {
                base.showPopup(v, (int) (rootLayout.getWidth() * 0.7),
                        (int) (rootLayout.getHeight() * 0.8));
            }
        }
        else if (v.getId() == R.id.btn_chart_sub1)
        {
            showSubDiagramPopup(rootLayout, ID_POP_CHART_SUB1, techParam.sub1Chart);
        }
        else if (v.getId() == R.id.btn_chart_sub2)
        {
            showSubDiagramPopup(rootLayout, ID_POP_CHART_SUB2, techParam.sub2Chart);
        }
        else if (v.getId() == R.id.btn_chart_sub3)
        {
            showSubDiagramPopup(rootLayout, ID_POP_CHART_SUB3, techParam.sub3Chart);
        }
        else if (v.getId() == R.id.zoom_in)
        {
            zoomInChart();
        }
        else if (v.getId() == R.id.zoom_out)
        {
            zoomOut();
        }
        else if (v.getId() == R.id.img_move_left)
        {
            // Stepping left stops at bar 0; at index 0 the selection stays at 0.
            int index = mainChartGraph.getSelect();
            setSelectedIndex(index > 0 ? index - 1 : index);
        }
        else if (v.getId() == R.id.img_move_right)
        {
            // Stepping right stops at the last bar; with 300 bars, index 299 stays at 299.
            int index = mainChartGraph.getSelect();
            setSelectedIndex(index < this.chartData.size() - 1 ? index + 1 : index);
        }
        else if (v.getId() == R.id.pnl_chart_sub1_ctrl)
        {
            // Tapping a sub chart header toggles NORMAL (2) and MINI (1), and MAX (3) falls back
            // to NORMAL; a hidden chart (0) is left as it is.
            switch (this.subChartStatus[0])
            {
                case 1:
                    setPeriodState(0, 2);
                    break;
                case 2:
                    setPeriodState(0, 1);
                    break;
                case 3:
                    setPeriodState(0, 2);
                    break;
            }
        }
        else if (v.getId() == R.id.pnl_chart_sub2_ctrl)
        {
            switch (this.subChartStatus[1])
            {
                case 1:
                    setPeriodState(1, 2);
                    break;
                case 2:
                    setPeriodState(1, 1);
                    break;
                case 3:
                    setPeriodState(1, 2);
                    break;
            }
        }
        else if (v.getId() == R.id.pnl_chart_sub3_ctrl)
        {
            switch (this.subChartStatus[2])
            {
                case 1:
                    setPeriodState(2, 2);
                    break;
                case 2:
                    setPeriodState(2, 1);
                    break;
                case 3:
                    setPeriodState(2, 2);
                    break;
            }
        }
        else if (v.getId() == R.id.pnl_chart_full_ctrl)
        {
            // Leaving full-chart mode gives the chart heights back from the current height of
            // pnl_chart_dn, and stores 0 for this stock so full mode is off next time.
            this.fullChartMode = false;
            this.rootLayout.findViewById(R.id.pnl_chart_full).setVisibility(View.GONE);
            ViewGroup main = rootLayout.findViewById(R.id.pnl_chart_dn);
            this.resizeChartHeights(main.getHeight());
            TechniqueDiagramSettings.saveByte("TechParam_HasFull_" + this.stockKey, (byte) (0));
        }
        else if (v.getId() == R.id.btnZoomToFull
                || v.getId() == R.id.btnZoomToFullStage3
                || v.getId() == R.id.btnZoomToFullStage3Layout)
        {
            // Settings and frequency are saved under this stock key before the full-screen page is
            // opened, so that page starts from the same setup; request code 100 goes with the
            // event.
            this.techParam.save();
            this.saveFrequencyByte("TechParam_Frequency_" + this.stockKey, (byte) (tdConfig.periodType));

            {
                Bundle params = new Bundle();
                params.putString("FunctionType", "EventManager");
                params.putString("FunctionEvent", "TechniqueDiagram");

                Bundle detailConfig = new Bundle();
                detailConfig.putParcelable("sktItem", stockItem);
                detailConfig.putParcelableArrayList("ItemSet", itemSet);
                detailConfig.putInt("ItemPosition", itemPosition);
                if (isStockDetailFrame)
                {
                    detailConfig.putBoolean("IsStockDetailFrame", true);
                }
                params.putBundle("Config", detailConfig);

                if (function != null)
                {
                    function.doFunctionEvent(params, 100, getParentFragment());
                }
            }

            // The static TechniqueInfo bundle is shared by all instances, so this flag outlives
            // this fragment.
            TechniqueInfo.putBoolean(BaseDataKey.IS_FULL_BACK, true);
        }
        else if (v.getId() == R.id.btnZoomToFullStage2
                || v.getId() == R.id.btnZoomToFullStage2Layout)
        {
            // Stage 2 hides its own layout first, then does the same hand-off as the full-screen
            // buttons above.
            this.stage2Layout.setVisibility(View.GONE);
            this.techParam.save();
            this.saveFrequencyByte("TechParam_Frequency_" + this.stockKey, (byte) (tdConfig.periodType));

            {
                Bundle params = new Bundle();
                params.putString("FunctionType", "EventManager");
                params.putString("FunctionEvent", "TechniqueDiagram");

                Bundle detailConfig = new Bundle();
                detailConfig.putParcelable("sktItem", stockItem);
                detailConfig.putParcelableArrayList("ItemSet", itemSet);
                detailConfig.putInt("ItemPosition", itemPosition);
                if (isStockDetailFrame)
                {
                    detailConfig.putBoolean("IsStockDetailFrame", true);
                }
                params.putBundle("Config", detailConfig);

                if (function != null)
                {
                    function.doFunctionEvent(params, 100, getParentFragment());
                }
            }
            TechniqueInfo.putBoolean(BaseDataKey.IS_FULL_BACK, true);
        }
        else if (v.getId() == R.id.panel_data_box)
        {
            // The data box reacts only while maximised: it clears the selection and tells the
            // touch listener about the move.
            if (dataPanelStatus == 3)
            {
                setSelectedIndex(-1);
                touchListener.eventListener.onMove(true);
            }
        }
        else if (v.getId() == R.id.btnFrequencySetChange)
        {
            // Flips between the two frequency button sets.
            if (frequencySetsIndex == 0)
            {
                frequencySetsIndex = 1;
            }
            else
            {
                frequencySetsIndex = 0;
            }

            // The day period (id 6) is the only id present in both frequency sets, so the selected
            // set index is persisted only while day is active; any other period already decides
            // its own set.
            if (tdConfig.periodType == 6)
            {
                this.saveFrequencyByte(
                        "CompositeFrequencySetsIndex_" + this.stockKey,
                        (byte) (frequencySetsIndex));
            }

            this.buildFrequencyButtons();
        }
    }

}
