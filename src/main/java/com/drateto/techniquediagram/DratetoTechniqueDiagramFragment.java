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
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Button;
import com.drateto.finance.chart.ByteCodec;
import com.drateto.finance.chart.config.MessageProperties;
import com.drateto.finance.chart.indicator2.IndicatorSettings;
import com.drateto.network.NetworkManager;
import com.drateto.techniquediagram.paramdialog.DiagramKeys;
import com.drateto.variable.utility.DiskCacheUtility;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartPainter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import com.drateto.finance.chart.ChartData;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.utility.ToastUtility;
import android.graphics.drawable.Drawable;
import com.drateto.base.util.BaseUtility;
import com.drateto.widget.utility.DrawTextUtility;
import android.app.Activity;
import android.content.res.TypedArray;
import com.drateto.finance.chart.IndicatorFactory;
import com.drateto.finance.chart.Layer;
import com.drateto.finance.chart.indicator2.VolStickIndicator;
import com.drateto.variable.utility.DBUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.PhoneUtility;
import com.drateto.techniquediagram.paramdialog.ParamDialog;
import android.os.Message;
import android.view.WindowManager;
import com.drateto.finance.chart.data.TextSeries;
import com.drateto.widget.utility.DialogUtility;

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
                ByteCodec.setFractionMode(isFraction, stockItem);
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

    /**
     * Push text of the shown stock from the host ("key:value" fields, as RDXParser.parsePushSTK
     * reads them): merged into the stock and applied to the bars like a socket push.
     */
    @Override
    public void pushStockContent(String content)
    {
        if (stockItem == null || content == null) {
            return;
        }
        STKItem item = new STKItem();
        item.code = stockItem.code;
        RDXParser.parsePushSTK(item, content);
        if (chartRefresher == null) {
            chartRefresher = new ChartRefresher();
        }
        chartRefresher.applyPush(item);
    }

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
                if (range.startIndex <= lastSelectIndex && lastSelectIndex <= range.endIndex)
                {
                    setSelectedIndex(lastSelectIndex);
                }
                else
                {
                    setSelectedIndex(range.endIndex);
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
            setSelectedIndex(index < this.chartData.getOffset() - 1 ? index + 1 : index);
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
                touchListener.viewMoveListener.onMove(true);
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

	private LinearLayout       bottomLayout2, dataBoxLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout buttonContainer;
    private RelativeLayout rootLayout2;
    private boolean autoTextDisabled = false;
    private int containerId;
    private static int defaultLayerOption = 0;
    private static int dataPointCount = 0;
    private boolean isDiskCacheEnabled = false;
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("TechniqueDiagram", " onConfigurationChanged");
        // A pending reload replaces the layout rebuild for this one change, and the flag is
        // cleared first so the next change rebuilds normally.
        if (this.needsReload) {
            this.needsReload = false;
            reloadChart();
        } else {
            switch (newConfig.orientation) {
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

            Log.d("TechniqueDiagram", "  container_id = " + containerId + "  fragment.getId()  = " + getId());
            // Old views are removed before initLayout builds the new layout, and the new layout is
            // added afterwards. The frequency button highlight below depends on that new layout.
            rootLayout.removeAllViews();
            initViews();
            rootLayout.addView(rootLayout2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            if (chartRefresher == null)
                chartRefresher = new ChartRefresher();
            String key = "TechParam_Frequency_" + stockKey;
            // When no frequency is stored, it defaults to 6.
            byte periodType = loadByteSetting(key, (byte) 6);
            tdConfig.applyPeriod(periodType);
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
        refreshHandler = new RefreshHandler();
        tdConfig = new DiagramConfig(); // inner class
        autoTextDisabled = this.isComposite;
        if (autoTextDisabled) { // isComposite
            stockItem = (STKItem) TechniqueInfo.getParcelable(BaseDataKey.COMPOSITE_ITEM_DATA);
            // Fraction mode needs cBuy to be present, non-empty and not "1", and isShowFraction
            // must also hold. For example, "32" qualifies when the stock shows fractions, and "1"
            // never does.
            isFraction = CommonUtility.isShowFraction(activity, stockItem) && stockItem.cBuy != null && !stockItem.cBuy.equals("") && !stockItem.cBuy.equals("1");
            ByteCodec.setFractionMode(isFraction, stockItem);
            if ((stockItem.marketType == null || (!stockItem.marketType.equals("01") && !stockItem.marketType.equals("02"))) || (stockItem.type != null && stockItem.type.equals("ZZ"))) {
                stockKey = DiagramKeys.buildKey();
                tdConfig.applyPeriod(loadByteSetting("TechParam_Frequency_" + stockKey, (byte) 6));
                // outside markets 01 and 02, or for type ZZ, frequencies 9 to 11 fall back to 6 to 8
                if (tdConfig.periodType == 9) {
                    tdConfig.applyPeriod(6);
                    String key = "TechParam_Frequency_" + stockKey;
                    saveFrequencyByte(key, (byte) 6);
                }

                if (tdConfig.periodType == 10) {
                    tdConfig.applyPeriod(7);
                    String key = "TechParam_Frequency_" + stockKey;
                    saveFrequencyByte(key, (byte) 7);
                }

                if (tdConfig.periodType == 11) {
                    tdConfig.applyPeriod(8);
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
            isFraction = CommonUtility.isShowFraction(activity, stockItem) && stockItem.cBuy != null && !stockItem.cBuy.equals("") && !stockItem.cBuy.equals("1");
            ByteCodec.setFractionMode(isFraction, stockItem);
        } else {
            containerId = bundle.getInt("container_id");
            stockItem = bundle.getParcelable("sktItem");
            isFraction = CommonUtility.isShowFraction(activity, stockItem) && stockItem.cBuy != null && !stockItem.cBuy.equals("") && !stockItem.cBuy.equals("1");
            ByteCodec.setFractionMode(isFraction, stockItem);
        }
        if (isShowOldMode())
            autoTextDisabled = false;

        techParam = new TechniqueDiagramSettings(activity);
        techParam.load();
        fullChartMode = techParam.hasFull;
        stockKey = DiagramKeys.buildKey();
        String key = "TechParam_Frequency_" + stockKey;
        byte periodType = loadByteSetting(key, (byte) 6);
        // Stored frequencies above 11 are replaced by 6 and written back, so the next load also
        // sees 6.
        if (periodType > 11) {
            saveFrequencyByte(key, (byte) 6);
            periodType = 6;
        }

        tdConfig.applyPeriod(periodType);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
                subChartSwitch = new boolean[]{true, false, false};
            } else {
                subChartSwitch = new boolean[]{true, true, true};
            }
        } else if (CommonInfo.showMode == 2 && isComposite) {
            subChartSwitch = new boolean[]{false, false, false};
        } else if (CommonInfo.showMode == 2 && !isComposite) {
            subChartSwitch = new boolean[]{true, true, true};
        } else if (CommonInfo.showMode == 0) {
            subChartSwitch = new boolean[]{true, true, true};
        }

        if (config.getBoolean("NewStockDetail")) {
            isNewStockDetail = true;
        } else {
            isNewStockDetail = false;
        }
        // The base view setup and its network listener run only outside composite mode.
        if (!isComposite){
            openNetworkListener = true;
            super.onCreateView(inflater, container, savedInstanceState);
        }
        techParam.load();
        disposed = false;
        initViews();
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

        techParam.save();
        if (!this.isComposite && this.function != null) {
            function.switchDelayHint(false);
        }
        super.onDestroyView();

        // Pending UI and tick messages are dropped so no callback reaches the views after they are
        // gone. The destroyed flag is set only after that.
        this.handler.removeCallbacksAndMessages(null);
        this.refreshHandler.removeCallbacksAndMessages(null);
        NetworkManager.getInstance().removeObserver(pushObserver);
        if (chartRefresher != null)
            chartRefresher.release();
        this.disposed = true;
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
                mainChartGraph.setIndexStart(pendingChartEvent.startIndex);
                syncTimeScale();
                setSelectedIndex(pendingChartEvent.cursorIndex);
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
                techParam = new TechniqueDiagramSettings(this.activity);
                techParam.load();
                this.fullChartMode = techParam.hasFull;
                updateSubChartVisibility(true);
                isLoading = false;
                layoutCharts();
                final ViewGroup pnl_chart_dn = (ViewGroup) rootLayout
                        .findViewById(R.id.pnl_chart_dn);
                resizeChartHeights(pnl_chart_dn.getHeight());
                break;
            case 1:
                // Cached values and busy flags are reset, the series is dropped and the selected
                // bar cleared, so bars of the old frequency are not mixed with the new request.
                dataBarValues = new String[7];
                dataBoxValues = new String[7];
                for (int i = 0; i < controlSwitch.length; i++) {
                    controlSwitch[i] = false;
                }
                tdConfig.applyPeriod(data[0]);
                chartData = null;
                setMainLayers(techParam.mainChart, techParam.mainChartPoint);
                setSubChartLayers(0, techParam.sub1Chart);
                setSubChartLayers(1, techParam.sub2Chart);
                setSubChartLayers(2, techParam.sub3Chart);
                setSelectedIndex(-1);
                TechniqueInfo.putInt(BaseDataKey.TECHNIQUE_RANGE_INDEX, tdConfig.periodType);
                String key = "TechParam_Frequency_" + stockKey;
                // The frequency is stored per stockKey as a byte, which is the form the load in
                // onCreate and onResume expects.
                saveFrequencyByte(key, (byte) tdConfig.periodType);
                TextView frequencyBtn = (TextView)rootLayout.findViewById(R.id.btn_frequency);
                frequencyBtn.setText(tdConfig.timeProperty);
                if (chartRefresher == null)
                    chartRefresher = new ChartRefresher();
                chartRefresher.loadChartData();
                break;
            case 2:
                techParam.mainChart = (byte) data[0];
                setMainLayers(techParam.mainChart, techParam.mainChartPoint);
                break;
            case 3:
                techParam.mainChartPoint = (byte) data[0];
                setMainLayers(techParam.mainChart, techParam.mainChartPoint);
                refreshValueBar();
                break;
            case 4:
                techParam.sub1Chart = (byte) data[0];
                setSubChartLayers(0, techParam.sub1Chart);
                refreshValueBar();
                break;
            case 5:
                techParam.sub2Chart = (byte) data[0];
                setSubChartLayers(1, techParam.sub2Chart);
                refreshValueBar();
                break;
            case 9:
                techParam.sub3Chart = (byte) data[0];
                setSubChartLayers(2, techParam.sub3Chart);
                refreshValueBar();
                break;
            case 6:
                IndicatorSettings param = currentIndicator.getParams();
                // The parameter key joins the settings class name, the page index, "_" and
                // stockKey. For example, page 2 gives "<ClassName>2_<stockKey>".
                String key2 = param.getClass().getSimpleName() + String.valueOf(this.tdConfig.pageIndex) + "_" + this.stockKey;
                techParam.saveChart(key2, param);
                currentIndicator.setParameters(param);
                refreshValueBar();
                break;
            case 7:
                onPeriodAction(data[0], 0, techParam.sub1Chart);
                break;
            case 8:
                onPeriodAction(data[0], 1, techParam.sub2Chart);
                break;
            case 10:
                onPeriodAction(data[0], 2, techParam.sub3Chart);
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
        if (chartRefresher == null)
            chartRefresher = new ChartRefresher();
        String key = "TechParam_Frequency_" + stockKey;
        byte periodType = loadByteSetting(key, (byte) 6);
        tdConfig.applyPeriod(periodType);
        TechniqueInfo.putInt(BaseDataKey.TECHNIQUE_RANGE_INDEX, periodType);
        View v = rootLayout.findViewById(R.id.frequencySelectStage3);
        if (v != null) {
            Button ub = (Button) buttonContainer.findViewWithTag((int) periodType);
            if (ub != null) {
                ub.setSelected(true);
            }
        }
        // This restarts the one-second tick after resuming.
        if (this.refreshHandler != null)
            this.refreshHandler.restartTimer();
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
        final ViewRange mainVr = mainChartGraph.getTimeScale();
        boolean ds = false;
        // The view follows the newest bar only when the last index is less than the visible end
        // plus 2. With 100 bars the last index is 99, so an end of 98 gives 99 < 100 and it
        // follows, while an end of 97 gives 99 < 99 and the user's scroll position is kept.
        final int ed = chartData.getOffset();
        if ((ed - 1) < mainVr.endIndex + 2) {
            ds = true;
        }

        if (chartViewFull != null) {
            chartViewFull.notifyDataChange(chartData, ed - 1);
        }

        // Every chart is told the last valid index, size minus 1, not the size.
        mainChartGraph.notifyDataChange(chartData, ed - 1);
        for (int i = 0; i < 3; i++) {
            if (subChartStatus[i] != 0 && subCharts[i] != null)
                subCharts[i].notifyDataChange(chartData, ed - 1);
        }

        // The main chart scrolls first, and its resulting scale is then copied to every active
        // sub-chart so all panes show the same bars.
        if (ds) {
            mainChartGraph.setIndexStart(ed - 1);
            ViewRange mvr = mainChartGraph.getTimeScale();
            for (int i = 0; i < 3; i++) {
                if (subChartStatus[i] != 0 && subCharts[i] != null) {
                    subCharts[i].setTimeScale(mvr);
                }
            }
        }

        reflashAllChart();
    }

    public void parseGetChartRDX(String category, DiagramConfig dc, OhlcSeries chartData2,
                                 String RDXString) {
        try {
            JSONObject jsonObject = new JSONObject(RDXString);
            JSONObject jsonRoot = jsonObject.getJSONObject("root");
            {// check the RC code
                String rc = jsonRoot.getString("rc");
                // Any rc other than "000" is logged and nothing is added to the series.
                if (!rc.equals("000")) {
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
                    long time = Long.parseLong(sub.getString("t"));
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
                    chartData2.add(time, open, close, high, low, volume);
                }

                // Precision is computed only after every tick is added. It is then pushed to the
                // series and to both shared indicators.
                defaultLayerOption = this.getPriceDecimalCount();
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
        isFraction = CommonUtility.isShowFraction(activity, stockItem) && stockItem.cBuy != null && !stockItem.cBuy.equals("") && !stockItem.cBuy.equals("1");
        ByteCodec.setFractionMode(isFraction, stockItem);
        // The view update is posted through uiHandler with what 100004, carrying the new item,
        // instead of being done in this method.
        handler.sendMessage(handler.obtainMessage(100004, stockItem));
    }

    public void reflashAllChart() {
        // Exceptions from invalidating any chart are logged and swallowed, so one failing view
        // does not stop this method.
        try {
            mainChartGraph.invalidate();
            if (chartViewFull != null)
                chartViewFull.invalidate();
            for (ChartView subChart : subCharts) {
                if (subChart != null)
                    subChart.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private ViewGroup mainValueBar = null;
    private LinearLayout timeLayout = null;
    private View divider;
    private int activePeriod = 0;
    private RelativeLayout bottomLayout;

    public void refreshValueBar() {
        rootLayout2.invalidate();
        reflashAllChart();
        ViewRange timeScale = mainChartGraph.getTimeScale();
        mainValueBar = (ViewGroup) rootLayout2.findViewById(R.id.pnl_chart_main_value);
        int barCount;
        for(barCount = 0; barCount < currentIndicator.getSeriesCount(); ++barCount) {
            // Each line has its own try block, so a failure on one line still lets the following
            // lines be filled.
            try {
                int lineIndex = currentIndicator.toIndex(barCount);
                int lineColor = com.drateto.finance.chart.ChartPainter.getColor(lineIndex);
                String lineValue = currentIndicator.getValueText(barCount, timeScale);
                int iconFlag = currentIndicator.getSignal(barCount, timeScale);
                ((TextView)mainValueBar.getChildAt(barCount * 2)).setText(lineValue);
                ((TextView)mainValueBar.getChildAt(barCount * 2)).setTextColor(lineColor);
                ((TextView)mainValueBar.getChildAt(barCount * 2)).setVisibility(View.VISIBLE);
                // Signal 1 shows the first icon and -1 the second; any other value clears the
                // icon. The icon row is picked by the painter line index from toIndex, not by the
                // position in the bar.
                if (iconFlag == 1) {
                    ((ImageView) mainValueBar.getChildAt(barCount * 2 + 1)).setImageResource(subArrowResources[lineIndex][0]);
                } else if (iconFlag == -1) {
                    ((ImageView) mainValueBar.getChildAt(barCount * 2 + 1)).setImageResource(subArrowResources[lineIndex][1]);
                } else {
                    ((ImageView) mainValueBar.getChildAt(barCount * 2 + 1)).setImageDrawable(null);
                }

                ((ImageView) mainValueBar.getChildAt(barCount * 2 + 1)).setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // This hides the unused pairs up to six. If an indicator has six or more lines, nothing is
        // hidden here. This loop has no try block.
        for(; barCount < 6; barCount++) {
            ((TextView)mainValueBar.getChildAt(barCount * 2)).setVisibility(View.GONE);
            ((ImageView)mainValueBar.getChildAt(barCount * 2 + 1)).setVisibility(View.GONE);
        }
        for(barCount = 0; barCount < subIndicators.length; ++barCount) {
            // A mode of 0 leaves that sub-chart's bar untouched, so it keeps whatever it showed
            // before.
            if (subChartStatus[barCount] != 0) {
                ViewGroup barLayout = (ViewGroup)rootLayout2.findViewById(subValueLayoutIds[barCount]);
                BaseIndicator indicator = subIndicators[barCount];
                int indicatorIndex;
                for(indicatorIndex = 0; indicatorIndex < indicator.getSeriesCount(); ++indicatorIndex) {
                    try {
                        int lineIndex = indicator.toIndex(indicatorIndex);
                        int lineColor = com.drateto.finance.chart.ChartPainter.getColor(lineIndex);
                        String lineValue = indicator.getValueText(indicatorIndex, timeScale);
                        int iconFlag = indicator.getSignal(indicatorIndex, timeScale);
                        ((TextView)barLayout.getChildAt(indicatorIndex * 2)).setText(lineValue);
                        ((TextView)barLayout.getChildAt(indicatorIndex * 2)).setTextColor(lineColor);
                        ((TextView)barLayout.getChildAt(indicatorIndex * 2)).setVisibility(View.VISIBLE);
                        if (iconFlag == 1) {
                            ((ImageView)barLayout.getChildAt(indicatorIndex * 2 + 1)).setImageResource(subArrowResources[lineIndex][0]);
                        } else if (iconFlag == -1) {
                            ((ImageView)barLayout.getChildAt(indicatorIndex * 2 + 1)).setImageResource(subArrowResources[lineIndex][1]);
                        } else {
                            ((ImageView)barLayout.getChildAt(indicatorIndex * 2 + 1)).setImageDrawable(null);
                        }

                        ((ImageView)barLayout.getChildAt(indicatorIndex * 2 + 1)).setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                for(; indicatorIndex < 6; indicatorIndex++)
                {
                    ((TextView)barLayout.getChildAt(indicatorIndex * 2)).setVisibility(View.GONE);
                    ((ImageView)barLayout.getChildAt(indicatorIndex * 2 + 1)).setVisibility(View.GONE);
                }
            }
        }
        // With autoTextDisabled set, every refresh scrolls all charts back to the latest bar.
        // Otherwise this happens only once, on the first load after creation.
        if (autoTextDisabled) {
            mainChartGraph.resetIndexToEnd();
            for(ChartView subChart : subCharts) {
                if (subChart != null) {
                    subChart.resetIndexToEnd();
                }
            }
            reflashAllChart();
        } else if(isFirstLoad){
            mainChartGraph.resetIndexToEnd();
            for(ChartView subChart : subCharts) {
                if (subChart != null) {
                    subChart.resetIndexToEnd();
                }
            }
            reflashAllChart();
            isFirstLoad = false;
        }
    }

    public void setBackgroundColor(int color) {
        if(rootLayout != null) {
            rootLayout.setBackgroundColor(color);
        }
    }

    public void setBorderColor(int color) {
        if(mainChartGraph != null) {
            // This is a static write, so it affects all charts that use ChartColors.
            ChartColors.gridColor = color;
            mainChartGraph.invalidate();
        }
    }

    public void setBorderWidth(int width) {
        if(mainChartGraph != null) {
            ChartPainter.unsetIndex = width;
            mainChartGraph.invalidate();
        }
    }

    public void setChartBackgroundColor(int color) {
        if(mainChartGraph != null) {
            mainChartGraph.setBackgroundColor(color);
        }
        if (subCharts[0] != null) {
            subCharts[0].setBackgroundColor(color);
        }
        if (subCharts[1] != null) {
            subCharts[1].setBackgroundColor(color);
        }
        if (subCharts[2] != null) {
            subCharts[2].setBackgroundColor(color);
        }
    }

    /**
     * This does nothing until bottomLayout exists. The landscape mode leaves subChartEnabled as it
     * was and only toggles the requested orientation. isLandscape is set only when switching into
     * landscape, never cleared here.
     */
    public void setChartMode(int mode) {
        if(bottomLayout != null) {
            if (mode == BaseDataKey.CHART_MODE_FLAT) {
                subChartSwitch = new boolean[]{false, false, false};
                activePeriod = 1;
            } else if (mode == BaseDataKey.CHART_MODE_NORMAL) {
                subChartSwitch = new boolean[]{true, false, false};
                activePeriod = 2;
            } else if (mode == BaseDataKey.CHART_MODE_FULL) {
                subChartSwitch = new boolean[]{true, false, false};
                activePeriod = 0;
            } else if (mode == BaseDataKey.CHART_MODE_LANDSCAPE) {
                activePeriod = 3;
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    isLandscape = true;
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                subChartSwitch = new boolean[]{false, false, false};
                activePeriod = 0;
            }
            layoutCharts();
            updateOrientationLayout();
        }
    }

    public void setClosingFrameBackgroundColor(int color) {
        if(rootLayout != null) {
            ChartColors.neutralFillColor = color;
            if(mainChartGraph != null) {
                mainChartGraph.invalidate();
            }
        }
    }

    public void setClosingLineColor(int color) {
        if(rootLayout != null) {
            ChartColors.downFillColor = color;
            if(mainChartGraph != null) {
                mainChartGraph.invalidate();
            }
        }
    }

    public void setClosingLineFontColor(int color) {
        if(rootLayout != null) {
            ChartColors.neutralColor = color;
            if(mainChartGraph != null) {
                mainChartGraph.invalidate();
            }
        }
    }

    public void setClosingLineWidth(int width) {
        if(rootLayout != null) {
            ChartPainter.unsetValue = width;
            if(mainChartGraph != null) {
                mainChartGraph.invalidate();
            }
        }
    }

    public void setDownKColor(int color) {
        com.drateto.finance.chart.ChartPainter.greenColor = color;
    }

    public void setEventListener(IeventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setFontSize(int fontSize) {
        if (mainChartGraph != null) {
            // The font size is scaled by the screen width ratio before it is applied.
            mainChartGraph.setDiagramTextSize(UICalculator.getRatioWidth(activity , fontSize));
            mainChartGraph.invalidate();
        }
    }

    public void setHeight(int height) {
        if(bottomLayout != null) {
            ViewGroup.LayoutParams baseParams = bottomLayout.getLayoutParams();
            baseParams.height = height;
            bottomLayout.setLayoutParams(baseParams);
        }
    }

    public void setHighestFontColor(int color) {
        com.drateto.finance.chart.ChartPainter.higherColor = color;
    }

    public void setLowestFontColor(int color) {
        com.drateto.finance.chart.ChartPainter.lowerColor = color;
    }

    public void setMAColor(int[] Color) {
        ChartColors.colorPalette = Color;
    }

    public void setQueryFrameBackgroundColor(int color) {
        if(rootLayout != null) {
            ChartColors.upFillColor = color;
            if(mainChartGraph != null) {
                mainChartGraph.invalidate();
            }
            // Sub-chart references are looked up again from rootLayout each time, overwriting the
            // array. An id missing from the current layout leaves a null entry.
            for(int i = 0; i < subChartViewId.length ; i++){
                subCharts[i] = rootLayout.findViewById(subChartViewId[i]);
                if(subCharts[i] != null){
                    subCharts[i].invalidate();
                }
            }
            if(rootLayout.findViewById(R.id.pnl_time_scale) != null){
                rootLayout.findViewById(R.id.pnl_time_scale).invalidate();
            }
        }
    }

    public void setQueryLineColor(int color) {
        if(rootLayout != null) {
            ChartColors.upColor = color;
            if(mainChartGraph != null) {
                mainChartGraph.invalidate();
            }
        }
    }

    public void setQueryLineFontColor(int color) {
        if(rootLayout != null) {
            ChartColors.downColor = color;
            if(mainChartGraph != null) {
                mainChartGraph.invalidate();
            }
            for(int i = 0; i < subChartViewId.length ; i++){
                subCharts[i] = rootLayout.findViewById(subChartViewId[i]);
                if(subCharts[i] != null){
                    subCharts[i].invalidate();
                }
            }
            if(rootLayout.findViewById(R.id.pnl_time_scale) != null){
                rootLayout.findViewById(R.id.pnl_time_scale).invalidate();
            }
        }
    }

    public void setQueryLineWidth(int width) {
        if(rootLayout != null) {
            ChartPainter.cursorStrokeWidth = width;
            if(mainChartGraph != null) {
                mainChartGraph.invalidate();
            }
        }
    }

    @Override
    public void setSTKItem(STKItem a_STKItem) {
        this.stockItem = a_STKItem;
        // Fraction display needs isShowFraction to hold and cBuy to be non-null, non-empty and not
        // "1".
        isFraction = CommonUtility.isShowFraction(activity, stockItem) && stockItem.cBuy != null && !stockItem.cBuy.equals("") && !stockItem.cBuy.equals("1");
        // The codec's fraction mode is set before updateChart runs.
        ByteCodec.setFractionMode(isFraction, stockItem);
        updateChart();
        if (touchListener != null) {
            touchListener.viewMoveListener.onMove(true);
        }
    }

    public void setSubChartCount(int count) {
        if(rootLayout != null) {
            if(techParam != null) {
                if(count == 1) {
                    // A count of 1 maps to layout 0. Any other count, including 0, maps to layout
                    // 1. The setting is saved before visibility is updated.
                    techParam.layout = 0;
                    techParam.save();
                }else{
                    techParam.layout = 1;
                    techParam.save();
                }
                updateSubChartVisibility(false);
            }
        }
    }

    public void setUnchangedKColor(int color) {
        com.drateto.finance.chart.ChartPainter.yellowColor = color;
    }

    public void setUpKColor(int color) {
        com.drateto.finance.chart.ChartPainter.redColor = color;
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Leaving the user's view sends onMove(true) to the move listener, the same call
        // setSTKItem makes after a stock change.
        if (!isVisibleToUser && touchListener.viewMoveListener != null) {
            touchListener.viewMoveListener.onMove(true);
        }
    }

    public void setWidth(int width) {
        if(bottomLayout != null) {
            ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
            params.width = width;
            bottomLayout.setLayoutParams(params);
        }
    }

    public void setXAxisBackgroundColor(int color) {
        if (timeLayout != null) {
            timeLayout.setBackgroundColor(color);
        }
        if (rootLayout2.findViewById(R.id.pnl_chart_main_value_layout) != null) {
            rootLayout2.findViewById(R.id.pnl_chart_main_value_layout).setBackgroundColor(color);
        }
        if (rootLayout2.findViewById(R.id.pnl_chart_sub1) != null) {
            rootLayout2.findViewById(R.id.pnl_chart_sub1).setBackgroundColor(color);
        }
        if (rootLayout2.findViewById(R.id.pnl_chart_sub2) != null) {
            rootLayout2.findViewById(R.id.pnl_chart_sub2).setBackgroundColor(color);
        }
    }

    public void setXAxisFontColor(int color) {
        if(mainChartGraph != null) {
            mainChartGraph.setXAxisFontColor(color);
            mainChartGraph.invalidate();
            // The refresher is created on first use, and chart data is reloaded after every font
            // colour change.
            if (chartRefresher == null) {
                chartRefresher = new ChartRefresher();
            }
            chartRefresher.loadChartData();
        }
    }

    public void setXAxisLineColor(int color) {
        if(rootLayout != null) {
            if(mainChartGraph != null) {
                mainChartGraph.setLineColor(color);
                mainChartGraph.invalidate();
            }
            for(int i = 0; i < subChartViewId.length ; i++){
                subCharts[i] = rootLayout.findViewById(subChartViewId[i]);
                if(subCharts[i] != null){
                    subCharts[i].setLineColor(color);
                    subCharts[i].invalidate();
                }
            }
        }
    }

    public void setXAxisLineWidth(int width) {
        if(rootLayout != null) {
            if(mainChartGraph != null) {
                mainChartGraph.setXAxisLineWidth(width);
                mainChartGraph.invalidate();
            }
            for(int i = 0; i < subChartViewId.length ; i++){
                subCharts[i] = rootLayout.findViewById(subChartViewId[i]);
                if(subCharts[i] != null){
                    subCharts[i].setXAxisLineWidth(width);
                    subCharts[i].invalidate();
                }
            }
        }
    }

    /**
     * Mode 0 and any mode outside 1 to 3 set the main chart's colour field. Modes 1 to 3 set one
     * shared colour for all sub-charts, not just the one named.
     */
    public void setYAxisFontColor(int mode,int color) {
        if(rootLayout != null) {
            if(mode == 0) {
                if (mainChartGraph != null) {
                    com.drateto.finance.chart.ChartColors.backgroundColor = color;
                    mainChartGraph.invalidate();
                }
            }else if(mode == 1 || mode == 2 || mode == 3){
                ChartColors.highlightColor = color;
                for(int i = 0; i < subChartViewId.length ; i++){
                    subCharts[i] = rootLayout.findViewById(subChartViewId[i]);
                    if(subCharts[i] != null){
                        subCharts[i].invalidate();
                    }
                }
            }else {
                if (mainChartGraph != null) {
                    com.drateto.finance.chart.ChartColors.backgroundColor = color;
                    mainChartGraph.invalidate();
                }
            }
        }
    }

    public void setYAxisLineColor(int color) {
        if(rootLayout != null) {
            ChartColors.axisColor = color;
            if(mainChartGraph != null) {
                mainChartGraph.invalidate();
            }for(int i = 0; i < subChartViewId.length ; i++){
                subCharts[i] = rootLayout.findViewById(subChartViewId[i]);
                if(subCharts[i] != null){
                    subCharts[i].invalidate();
                }
            }
            if(rootLayout.findViewById(R.id.pnl_time_scale) != null){
                rootLayout.findViewById(R.id.pnl_time_scale).invalidate();
            }
        }
    }

    public void setYAxisLineWidth(int width) {
        if(rootLayout != null) {
            ChartPainter.gridStrokeWidth = width;
            if(mainChartGraph != null) {
                mainChartGraph.invalidate();
            }
            for(int i = 0; i < subChartViewId.length ; i++){
                subCharts[i] = rootLayout.findViewById(subChartViewId[i]);
                if(subCharts[i] != null){
                    subCharts[i].invalidate();
                }
            }
            if(rootLayout.findViewById(R.id.pnl_time_scale) != null){
                rootLayout.findViewById(R.id.pnl_time_scale).invalidate();
            }
        }
    }

    public void setkBarLineColor(int color) {
        com.drateto.finance.chart.ChartPainter.neutralColor = color;
    }

    public void setsSubVolumeDownColor(int color) {
        com.drateto.finance.chart.ChartPainter.fallingColor = color;
    }

    public void setsSubVolumeUnchangedColor(int color) {
        com.drateto.finance.chart.ChartPainter.flatColor = color;
    }

    public void setsSubVolumeUpColor(int color) {
        com.drateto.finance.chart.ChartPainter.risingColor = color;
    }

    private void zoomOut(){
        // Each zoom-out shrinks the unit width by 1 and applies it only if the result is above 3,
        // so the smallest width reached is 4. A width of 5 becomes 4, while a width of 4 stays
        // unchanged.
        int currentUnitWidth = mainChartGraph.getUnitWidth() - 1;
        if(currentUnitWidth > 3){
            techParam.setUnitWidth(currentUnitWidth);
            mainChartGraph.setUnitWidth(currentUnitWidth);
            // The selected index is read before syncTimeScale and restored afterwards. A value of
            // -1 means nothing is selected and is not restored.
            int position = mainChartGraph.getTimeScale().cursorIndex;
            syncTimeScale();
            if(position != -1){
                setSelectedIndex(position);
            }
        }
    }

    private String buildChartKey() {
        // The parts are joined with no separator, for example category, then interval, then stock
        // code, then "C" or "F" for the autoTextDisabled flag.
        return new StringBuilder().append(tdConfig.periodCode).append(tdConfig.periodId).append(stockItem.code).append(autoTextDisabled ? "C" : "F").toString();
    }

    private void showProgressDialog() {
        // In landscape, any open progress dialog is dismissed instead of shown. In other
        // orientations, message 5 goes to uiHandler.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (function != null) {
                function.dismissProgressDialog();
            }
        } else {
            handler.sendMessage(handler.obtainMessage(5, null));
        }
    }
	private boolean loading = false;
	private boolean textDraw = false;
	private boolean needFlashTitle = false;
	private boolean isFirstTime = true;
	private boolean canAllFrequecy = false;

	private void updateChart() {

		// cancel all

		for (int i = 0; i < controlSwitch.length; i++) {
			controlSwitch[i] = false;
		}

		if (mainChartGraph == null)
			return;

		if (!isComposite) {
			if (function != null)
				function.switchDelayHint(NetworkManager.getInstance().isDelay(stockItem.code));
		}

		if (chartViewFull != null) {
			chartViewFull.setData((ChartData) null);
		}
		// the replaced refresher leaves the push observers, or every push is applied once per refresher
		if (chartRefresher != null)
			chartRefresher.release();
		chartRefresher = new ChartRefresher();

		// update sub charts
		for (int i = 0; i < subButtonIds.length; i++) {
			if (subCharts[i] != null) {
				subCharts[i].setData((ChartData) null);
				if (subChartStatus[i] != 0) {
					// Only slots that already have a callback are rebuilt. The old callback is
					// cancelled first so its data cannot reach the emptied chart.
					if (requests[i] != null) {
						requests[i].cancel();
						TechniqueDiagramSettings.ChartItem chartItem = null;
						// Slot 0, 1 and 2 map to sub1Chart, sub2Chart and sub3Chart in the
						// settings.
						switch (i) {
						case 0:
							chartItem = techParam.findOption(techParam.sub1Chart);
							break;
						case 1:
							chartItem = techParam.findOption(techParam.sub2Chart);
							break;
						case 2:
							chartItem = techParam.findOption(techParam.sub3Chart);
							break;
						}
						requests[i] = new ChartDataCallback(stockItem, subCharts[i], chartItem);
					}
				}
			}
		}

		// update name
		TextView title = ((TextView) rootLayout.findViewById(R.id.txt_header));
		LinearLayout dataView = ((LinearLayout) rootLayout.findViewById(R.id.pnl_name2));
		if (rootLayout != null) {
			rootLayout.findViewById(R.id.pnl_header);
		}
		// 特殊處理表單雙行名稱

		if (title != null && !textDraw) {
			String[] name2 = stockItem.name2;
			// name2 must hold at least two entries. When it does, it replaces the single-line
			// title.
			if (name2 != null) {
				TextView name21 = (TextView) rootLayout.findViewById(R.id.txt_name2_1);
				TextView name22 = (TextView) rootLayout.findViewById(R.id.txt_name2_2);
				name21.setText(name2[0]);
				name22.setText(name2[1]);
				title.setVisibility(View.GONE);
				dataView.setVisibility(View.VISIBLE);
			} else {
				if (stockItem.marketType == null) {
					String titleText = stockItem.name == null ? stockItem.code : stockItem.name;
					title.setText(titleText);
				} else {
					// For market types 11, 12 and 13 the title shows the code instead of the name.
					if (stockItem.marketType.equals("11") || stockItem.marketType.equals("12") || stockItem.marketType.equals("13")) {
						title.setText(stockItem.code);
					} else {
						title.setText(stockItem.name);
					}
				}
				title.setVisibility(View.VISIBLE);
				dataView.setVisibility(View.GONE);
			}
		}

		if (!textDraw) {
			rootLayout.findViewById(R.id.pnl_stock).setVisibility(loading ? View.VISIBLE : View.GONE);
			if (rootLayout.findViewById(R.id.pnl_header) != null)
				rootLayout.findViewById(R.id.pnl_header).setSelected(loading);
		}

		// With no item or an item error, the chart panel is replaced by the error panel and
		// nothing is loaded.
		if (stockItem == null || stockItem.error != null) {
			chartData = null;

			TextView error = (TextView) rootLayout.findViewById(R.id.txt_error);
			if (stockItem != null) {
				UICalculator.setAutoText(
						error,
						stockItem.error + "(\u6280\u8853\u7dda\u5716)",
						(int) UICalculator.getWidth(activity),
						UICalculator.getRatioWidth(activity, 16), Color.WHITE);
			}else{
				UICalculator.setAutoText(
						error,
						"error(\u6280\u8853\u7dda\u5716)",
						(int) UICalculator.getWidth(activity),
						UICalculator.getRatioWidth(activity, 16), Color.WHITE);
			}
			rootLayout.findViewById(R.id.pnl_chart).setVisibility(View.GONE);
			rootLayout.findViewById(R.id.pnl_error).setVisibility(View.VISIBLE);
		} else {
			chartRefresher.loadChartData();
			rootLayout.findViewById(R.id.pnl_chart).setVisibility(View.VISIBLE);
			rootLayout.findViewById(R.id.pnl_error).setVisibility(View.GONE);
		}

		if (needFlashTitle) {
			String desc = stockItem.name;
			needFlashTitle = false;
		}
	}

	private void goBack() {
		techParam.save();
		// In landscape, back only returns to portrait and marks a reload; a further back press
		// leaves. In showMode 1 the fragment pops only when isNewOneMode is set.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			needsReload = true;
		} else {
			if (CommonInfo.showMode == 1 && CommonInfo.isNewOneMode) {
                this.getFragmentManager().popBackStack();
			} else if (CommonInfo.showMode == 2) {
				this.getFragmentManager().popBackStack();
			}
		}
	}

	private void requestData() {
		if (stockItem.error == null) {
			showLoading();
			byte authorityByIDCode = RDXTelegram.getAuthorityByIDCode(stockItem.code);
			// Authority 0 means no quote rights. The user is told, and no request is sent.
			if (authorityByIDCode == 0) {
				ToastUtility.showMessage(activity, "\u7121\u6b64\u5831\u50f9\u6b0a\u9650");
				showProgressDialog();
				return;
			}
			RDXTelegram.publish(authorityByIDCode == 2 ? 5 : 2, RDXTelegram.STKTemp(stockItem.code, "2"), null,
					new ICallback() {
				@Override
				public void callback(TelegramData data) {
					// Responses that arrive after the fragment is marked for destruction are
					// dropped.
					if (disposed) {
						return;
					}
					// The spinner is hidden before the result codes are checked, so it clears on
					// every reply.
					showProgressDialog();
					// Success requires both gatewayCode and peterCode to be 0.
					if (data.gatewayCode == 0 && data.peterCode == 0) {
						if (eventListener != null) {
							eventListener.onCallBackEvent("");
						}
						STKItem item = RDXParser.parseSTK(RDXParser.ParserType.QUERY,
								CommonUtility.copyByteArray(data.content)).list.get(0);
						// The parsed first item is merged into the existing stockItem, so every
						// holder of that object sees the update.
						STKItemUtility.updateItem(stockItem, item);
						if (stockItem.error == null) {
							if (!isComposite) {
								RDXTelegram.register(stockItem.code);
							}
							// The push observer is added only once, even across repeated requests.
							if (!NetworkManager.getInstance().hasObserver(pushObserver)) {
								NetworkManager.getInstance().addObserver(pushObserver);
							}
							// Chart rebuilding is posted to the UI thread because the callback may
							// run elsewhere.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									resetCharts(true);
									needFlashTitle = true;
									isFirstTime = true;
									updateChart();
								}
							});
						} else if (eventListener != null) {
							eventListener.onCallBackEvent(data.message);
						}
					} else if (eventListener != null) {
						eventListener.onCallBackEvent(data.message);
					}
				}

				@Override
				public void callbackTimeout() {
					if (eventListener != null) {
						eventListener.onCallBackEvent(getMessageProperties(activity)
								.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
					}
					showProgressDialog();
				}
			});
		}
	}

	private void syncTimeScale() {
		ViewRange mainRange = mainChartGraph.getTimeScale();
		for (int i = 0; i < subChartStatus.length; i++) {
			// Disabled or never-created sub charts are skipped, so only visible sub charts follow
			// the main chart's scroll and zoom.
			if (subChartStatus[i] == 0 || subCharts[i] == null) {
				continue;
			}

			subCharts[i].setTimeScale(mainRange);
		}
		// A selection that has scrolled out of the visible range is clamped to its nearest edge.
		// For example, with range 10..40, index 5 becomes 10 and index 45 becomes 40.
		if (mainRange.cursorIndex != -1) {
			if (mainRange.cursorIndex < mainRange.startIndex) {
				setSelectedIndex(mainRange.startIndex);
			} else if (mainRange.cursorIndex > mainRange.endIndex) {
				setSelectedIndex(mainRange.endIndex);
			}
		}

		if (ohlcChart != null) {
			ohlcChart.setSelection(mainRange.startIndex, mainRange.endIndex);
		}

		refreshValueBar();
		// chartDrawable must be set before this runs, because it is dereferenced without a check.
		timePeriod.invalidateSelf();
	}

	private void updateZoomButtons() {

		for (int i = 0; i < subButtonIds.length; i++) {
			if (subCharts[i] == null)
				continue;

			ImageView imgBtn = (ImageView) rootLayout2.findViewById(subZoomButtonIds[i]);

			// Mode 1 hides the sub chart, and modes 2 and 3 show it with different icons. Mode 0
			// leaves the view unchanged.
			switch (subChartStatus[i]) {
			case 1:
				imgBtn.setImageResource(R.drawable.slt_ico_extend);
				imgBtn.invalidate();
				subCharts[i].setVisibility(View.GONE);
				subCharts[i].requestLayout();
				break;
			case 2:
				imgBtn.setImageResource(R.drawable.slt_ico_mini);
				imgBtn.invalidate();
				subCharts[i].setVisibility(View.VISIBLE);
				subCharts[i].requestLayout();
				break;
			case 3:
				imgBtn.setImageResource(R.drawable.slt_ico_shrink);
				imgBtn.invalidate();
				subCharts[i].setVisibility(View.VISIBLE);
				subCharts[i].requestLayout();
				break;
			}

		}
	}

	private void buildFrequencyButtons() {
		// Frequency buttons are built only in showMode 1 or 2 with textDraw set.
		if ((CommonInfo.showMode == 1 || CommonInfo.showMode == 2) && textDraw) {
			if (buttonContainer != null&&stockItem!=null&&stockItem.marketType!=null) {
				// All periods are allowed only for market types "01" and "02" whose type is not
				// "ZZ". A null marketType or type turns them off.
				canAllFrequecy = (stockItem!=null&&stockItem.marketType!=null&&stockItem.type!=null&&(stockItem.marketType.equals("01")||(stockItem.marketType.equals("02")))&&!(stockItem.type.equals("ZZ")));
				// Periods above 8 exist only when canAllFrequecy is true. A saved period of 9 to
				// 11 is moved down by 3 (9 to 6, 11 to 8) and written back, so the stored value
				// never points at a disabled button.
				if(!canAllFrequecy&&(tdConfig.periodType>8)){
					tdConfig.periodType = tdConfig.periodType - 3;
					saveFrequencyByte("TechParam_Frequency_" + stockKey, (byte) tdConfig.periodType);
				}
				LayoutInflater inflater = activity.getLayoutInflater();
				// Clearing first keeps the children matched one to one, in order, with periodId.
				// The colour loop below reads periodId[i] against getChildAt(i).
				buttonContainer.removeAllViews();
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				int margin = UICalculator.getRatioWidth(getContext(), 2);
				layoutParams.setMargins(margin, margin, margin, margin);
				int[] periodId = frequencySets[frequencySetsIndex];
				for (int i = 0; i < periodId.length; i++) {
					Button button = (Button) inflater.inflate(R.layout.radio_button_for_tech_diagram, buttonContainer, false);
					// The id and the tag both hold the period number. The tag drives the "> 8"
					// checks and the labels, and the id is what onResult receives.
					button.setId(periodId[i]);
					button.setTag(periodId[i]);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int i = 0; i < buttonContainer.getChildCount(); i++) {
								 ((Button) buttonContainer.getChildAt(i)).setSelected(false);
								 // Disabled periods keep their own colour when the selection is
								 // cleared. These colours must match the ones chosen in the
								 // portrait loop below.
								 if(!canAllFrequecy&&((Integer)buttonContainer.getChildAt(i).getTag()) > 8){
									 ((Button) buttonContainer.getChildAt(i)).setTextColor(-10788508);
								 }else{
									 ((Button) buttonContainer.getChildAt(i)).setTextColor(-6050126);
								 }
							}
							v.setSelected(true);
							((Button) v).setTextColor(-1973791);
							// The active set index is saved per stock before the period is
							// reported, so it can be restored together with the period.
							saveFrequencyByte("CompositeFrequencySetsIndex_"+stockKey, (byte) frequencySetsIndex);
							onResult(1, v.getId());
						}
					});
					if (tdConfig.periodType == periodId[i]) {
						button.setSelected(true);
					}
					if(periodId[i] > 8&&!canAllFrequecy){
						button.setEnabled(false);
					}else{
						button.setEnabled(true);
					}
					buttonContainer.addView(button, layoutParams);
				}
				for (int i = 0; i < buttonContainer.getChildCount(); i++) {
					if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						int textColor = -6050126;
						if (tdConfig.periodType == periodId[i]) {
							textColor = -1973791;
						} else if(!canAllFrequecy&&((Integer)buttonContainer.getChildAt(i).getTag()) > 8){
							textColor = -10788508;
						}
						((Button) buttonContainer.getChildAt(i)).setContentDescription(tdConfig.getTimeLabel((Integer) buttonContainer.getChildAt(i).getTag()));
						UICalculator.setAutoText((Button) buttonContainer.getChildAt(i),
								tdConfig.getTimeLabel((Integer) buttonContainer.getChildAt(i).getTag()),
								(int) (UICalculator.getWidth(activity) / 12.0F), UICalculator.getRatioWidth(activity, 12),
								textColor);
					}
				}
				if(frequencySetChangeBtn!=null) {
					Bitmap iconBitmap = ((BitmapDrawable) (frequencySetsIndex == 0 ? getResources().getDrawable(R.drawable.b_btn_itemmore_small_p) : getResources().getDrawable(R.drawable.b_btn_itemmore_left_small_p))).getBitmap();
					BitmapDrawable iconDrawable = new BitmapDrawable(getResources(),
							Bitmap.createScaledBitmap(iconBitmap, UICalculator.getRatioWidth(activity, 8), UICalculator.getRatioWidth(activity, 12), true));
					frequencySetChangeBtn.setImageDrawable(iconDrawable);
				}
			}
		}
	}

	private void showLoading() {
		// Landscape uses the shared progress dialog. Portrait posts message 4 to uiHandler
		// instead.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (function != null)
				function.showProgressDialog();
		} else {
			handler.sendMessage(handler.obtainMessage(4, null));
		}
	}
	private int                callbackCount  = 0;

	private void refreshDataBar()
	{
    // callbackCount 0 and 1 show the setup bar and hide the data bar. Any other value hides the
    // setup bar and fills the data bar and data box. A value above 3 keeps position 0 and leaves
    // the hide and close panels as they were.
    if (callbackCount == 0 || callbackCount == 1)
    {
      divider.setVisibility(View.VISIBLE);
      bottomLayout2.setVisibility(View.GONE);
      // While autoTextDisabled is set, the setup bar is never shown here and the data bar is never
      // made visible.
      if (contentView != null && !autoTextDisabled)
      {
        contentView.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      if (contentView != null)
      {
			  contentView.setVisibility(View.GONE);
      }

		  if (!autoTextDisabled)
		  {
			  divider.setVisibility(View.GONE);
			  bottomLayout2.setVisibility(View.VISIBLE);
		  }

		  int position = 0;
		  // Count 2 shows the entry at g() - 1 with the hide panel. Count 3 shows the main chart's
		  // selected entry with the close panel.
		  if (callbackCount == 2)
		  {
			  position = chartData.getOffset() - 1;
			  bottomLayout2.findViewById(R.id.pnl_data_bar_hide).setVisibility(View.VISIBLE);
			  bottomLayout2.findViewById(R.id.pnl_data_bar_close).setVisibility(View.GONE);
		  }
		  else if (callbackCount == 3)
		  {
			  position = mainChartGraph.getSelect();
			  bottomLayout2.findViewById(R.id.pnl_data_bar_hide).setVisibility(View.GONE);
			  bottomLayout2.findViewById(R.id.pnl_data_bar_close).setVisibility(View.VISIBLE);
		  }

		  // The reference value comes from the entry before position. The index is clamped so
		  // position 0 reads entry 0 instead of -1: position 5 reads entry 4, and position 0 reads
		  // entry 0.
		  double lastClose = chartData.getHigh(position - 1 <= -1 ? 0 : position - 1);
		  timeText.setTextColor(Color.YELLOW);
		  timeText.setText(chartData.formatTime(position));

		  textBoxTime.setTextColor(Color.YELLOW);
		  textBoxTime.setText(chartData.formatTime(position));
		  textBoxTime.invalidate();

		  // The first entry has no earlier entry to compare against, so its price fields are
		  // always yellow. Later entries take their color from getPriceColor against the reference
		  // value.
		  if (position == 0)
		  {
			  textOpen.setTextColor(Color.YELLOW);
			  panelDataOpen.setTextColor(Color.YELLOW);
			  textBoxOpen.setTextColor(Color.YELLOW);
			  panelDataBoxOpen.setTextColor(Color.YELLOW);
		  }
		  else
		  {
			  textOpen.setTextColor(getPriceColor(lastClose, chartData.getOpen(position)));
			  panelDataOpen.setTextColor(getPriceColor(lastClose, chartData.getOpen(position)));
			  textBoxOpen.setTextColor(getPriceColor(lastClose, chartData.getOpen(position)));
			  panelDataBoxOpen.setTextColor(getPriceColor(lastClose, chartData.getOpen(position)));
		  }

		  // In fraction mode each price is shown by its FuturesNumberChartView and the plain
		  // TextView is hidden; otherwise the reverse. Exactly one view of each pair stays
		  // visible.
		  if (isFraction)
		  {
			  textOpen.setVisibility(View.GONE);
			  panelDataOpen.setVisibility(View.VISIBLE);
			  panelDataOpen.setText(DrawTextUtility.getFormattedFractionString(chartData.getOpen(position), stockItem, null));
		  }
		  else
		  {
			  panelDataOpen.setVisibility(View.GONE);
			  textOpen.setVisibility(View.VISIBLE);
			  textOpen.setText(chartData.formatOpen(position));
		  }

		  if (isFraction)
		  {
			  textBoxOpen.setVisibility(View.GONE);
			  panelDataBoxOpen.setVisibility(View.VISIBLE);
			  // The box's fraction view takes the height of the box time label so the rows line
			  // up. Before the first layout pass getHeight() returns 0.
			  panelDataBoxOpen.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, textBoxTime.getHeight()));
			  panelDataBoxOpen.setText(DrawTextUtility.getFormattedFractionString(chartData.getOpen(position), stockItem, null));
		  }
		  else
		  {
			  panelDataBoxOpen.setVisibility(View.GONE);
			  textBoxOpen.setVisibility(View.VISIBLE);
			  textBoxOpen.setText(chartData.formatOpen(position));
		  }

		  if (position == 0)
		  {
			  textClose.setTextColor(Color.YELLOW);
			  panelDataClose.setTextColor(Color.YELLOW);
			  textBoxClose.setTextColor(Color.YELLOW);
			  panelDataBoxClose.setTextColor(Color.YELLOW);
		  }
		  else
		  {
			  textClose.setTextColor(getPriceColor(lastClose, chartData.getHigh(position)));
			  panelDataClose.setTextColor(getPriceColor(lastClose, chartData.getHigh(position)));
			  textBoxClose.setTextColor(getPriceColor(lastClose, chartData.getHigh(position)));
			  panelDataBoxClose.setTextColor(getPriceColor(lastClose, chartData.getHigh(position)));
		  }

		  if (isFraction)
		  {
			  textClose.setVisibility(View.GONE);
			  panelDataClose.setVisibility(View.VISIBLE);
			  panelDataClose.setText(DrawTextUtility.getFormattedFractionString(chartData.getHigh(position), stockItem, null));
		  }
		  else
		  {
			  panelDataClose.setVisibility(View.GONE);
			  textClose.setVisibility(View.VISIBLE);
			  textClose.setText(chartData.formatHigh(position));
		  }

		  if (isFraction)
		  {
			  textBoxClose.setVisibility(View.GONE);
			  panelDataBoxClose.setVisibility(View.VISIBLE);
			  panelDataBoxClose.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, textBoxTime.getHeight()));
			  panelDataBoxClose.setText(DrawTextUtility.getFormattedFractionString(chartData.getHigh(position), stockItem, null));
		  }
		  else
		  {
			  panelDataBoxClose.setVisibility(View.GONE);
			  textBoxClose.setVisibility(View.VISIBLE);
			  textBoxClose.setText(chartData.formatHigh(position));
		  }

		  if (position == 0)
		  {
			  textHigh.setTextColor(Color.YELLOW);
			  panelDataHigh.setTextColor(Color.YELLOW);
			  textBoxHigh.setTextColor(Color.YELLOW);
			  panelDataBoxHigh.setTextColor(Color.YELLOW);
		  }
		  else
		  {
			  textHigh.setTextColor(getPriceColor(lastClose, chartData.getLow(position)));
			  panelDataHigh.setTextColor(getPriceColor(lastClose, chartData.getLow(position)));
			  textBoxHigh.setTextColor(getPriceColor(lastClose, chartData.getLow(position)));
			  panelDataBoxHigh.setTextColor(getPriceColor(lastClose, chartData.getLow(position)));
		  }

		  if (isFraction)
		  {
			  textHigh.setVisibility(View.GONE);
			  panelDataHigh.setVisibility(View.VISIBLE);
			  panelDataHigh.setText(DrawTextUtility.getFormattedFractionString(chartData.getLow(position), stockItem, null));
		  }
		  else
		  {
			  panelDataHigh.setVisibility(View.GONE);
			  textHigh.setVisibility(View.VISIBLE);
			  textHigh.setText(chartData.formatLow(position));
		  }

		  if (isFraction)
		  {
			  textBoxHigh.setVisibility(View.GONE);
			  panelDataBoxHigh.setVisibility(View.VISIBLE);
			  panelDataBoxHigh.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, textBoxTime.getHeight()));
			  panelDataBoxHigh.setText(DrawTextUtility.getFormattedFractionString(chartData.getLow(position), stockItem, null));
		  }
		  else
		  {
			  panelDataBoxHigh.setVisibility(View.GONE);
			  textBoxHigh.setVisibility(View.VISIBLE);
			  textBoxHigh.setText(chartData.formatLow(position));
		  }

		  if (position == 0)
		  {
			  textLow.setTextColor(Color.YELLOW);
			  panelDataLow.setTextColor(Color.YELLOW);
			  textBoxLow.setTextColor(Color.YELLOW);
			  panelDataBoxLow.setTextColor(Color.YELLOW);
		  }
		  else
		  {
			  textLow.setTextColor(getPriceColor(lastClose, chartData.getClose(position)));
			  panelDataLow.setTextColor(getPriceColor(lastClose, chartData.getClose(position)));
			  textBoxLow.setTextColor(getPriceColor(lastClose, chartData.getClose(position)));
			  panelDataBoxLow.setTextColor(getPriceColor(lastClose, chartData.getClose(position)));
		  }

		  if (isFraction)
		  {
			  textLow.setVisibility(View.GONE);
			  panelDataLow.setVisibility(View.VISIBLE);
			  panelDataLow.setText(DrawTextUtility.getFormattedFractionString(chartData.getClose(position), stockItem, null));
		  }
		  else
		  {
			  panelDataLow.setVisibility(View.GONE);
			  textLow.setVisibility(View.VISIBLE);
			  textLow.setText(chartData.formatClose(position));
		  }

		  if (isFraction)
		  {
			  textBoxLow.setVisibility(View.GONE);
			  panelDataBoxLow.setVisibility(View.VISIBLE);
			  panelDataBoxLow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, textBoxTime.getHeight()));
			  panelDataBoxLow.setText(DrawTextUtility.getFormattedFractionString(chartData.getClose(position), stockItem, null));
		  }
		  else
		  {
			  panelDataBoxLow.setVisibility(View.GONE);
			  textBoxLow.setVisibility(View.VISIBLE);
			  textBoxLow.setText(chartData.formatClose(position));
		  }

		  // Volume has no reference comparison and is always yellow. Its text format depends on
		  // the stock's market type.
		  textVolume.setTextColor(Color.YELLOW);
		  textBoxVolume.setTextColor(Color.YELLOW);
		  final String volume = Long.toString(chartData.getVolume(position));
		  final String trimmed = BaseUtility.formatVolume(activity, stockItem.marketType, volume);
			textVolume.setText(trimmed);
			textBoxVolume.setText(trimmed);
		}
	}

	private void initViews()
	{

		// Inflated without a parent, so the layout_ attributes on the root element are not applied
		// here.
		rootLayout2 = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.fragment_tech_diagram_chart, null, false);

		if (CommonUtility.isLayoutResponseDebug(activity))
		{
			CommonUtility.showLayoutResponseTime("TechniqueDiagram", rootLayout2);
		}

		rootLayout2.setBackgroundResource(R.drawable.shape_black);
		bottomLayout = (RelativeLayout) rootLayout2.findViewById(R.id.techdiagram_mainlayout);
		timeLayout=(LinearLayout)rootLayout2.findViewById(R.id.pnl_time);
		timeLayout.setVisibility(View.VISIBLE);
		bottomLayout2 = (LinearLayout) rootLayout2.findViewById(R.id.panel_data_bar);
		timeText = (TextView) bottomLayout2.findViewById(R.id.txt_time);
		textOpen = (TextView) bottomLayout2.findViewById(R.id.txt_open);
		textClose = (TextView) bottomLayout2.findViewById(R.id.txt_close);
		textHigh = (TextView) bottomLayout2.findViewById(R.id.txt_hi);
		textLow = (TextView) bottomLayout2.findViewById(R.id.txt_low);
		textVolume = (TextView) bottomLayout2.findViewById(R.id.txt_vol);
		
		panelDataOpen = (FuturesNumberChartView) bottomLayout2.findViewById(R.id.txt_open_fraction);
		panelDataClose = (FuturesNumberChartView) bottomLayout2.findViewById(R.id.txt_close_fraction);
		panelDataHigh = (FuturesNumberChartView) bottomLayout2.findViewById(R.id.txt_hi_fraction);
		panelDataLow = (FuturesNumberChartView) bottomLayout2.findViewById(R.id.txt_low_fraction);


		dataBoxLayout = (LinearLayout) rootLayout2.findViewById(R.id.panel_data_box);
		dataBoxLayout.setOnClickListener(this);
		textBoxTime = (TextView) dataBoxLayout.findViewById(R.id.box_txt_time);
		textBoxOpen = (TextView) dataBoxLayout.findViewById(R.id.box_txt_open);
		textBoxClose = (TextView) dataBoxLayout.findViewById(R.id.box_txt_close);
		textBoxHigh = (TextView) dataBoxLayout.findViewById(R.id.box_txt_hi);
		textBoxLow = (TextView) dataBoxLayout.findViewById(R.id.box_txt_low);
		textBoxVolume = (TextView) dataBoxLayout.findViewById(R.id.box_txt_vol);
		panelDataBoxOpen = (FuturesNumberChartView) dataBoxLayout.findViewById(R.id.box_txt_open_fraction);
		panelDataBoxClose = (FuturesNumberChartView) dataBoxLayout.findViewById(R.id.box_txt_close_fraction);
		panelDataBoxHigh = (FuturesNumberChartView) dataBoxLayout.findViewById(R.id.box_txt_hi_fraction);
		panelDataBoxLow = (FuturesNumberChartView) dataBoxLayout.findViewById(R.id.box_txt_low_fraction);



		bottomLayout2.findViewById(R.id.pnl_data_bar_hide).setOnClickListener(this);
		bottomLayout2.findViewById(R.id.pnl_data_bar_close).setOnClickListener(this);

		contentView = rootLayout2.findViewById(R.id.panel_setup_bar);
		contentView.setOnClickListener(this);

		rootLayout2.findViewById(R.id.btn_chart_main).setOnClickListener(this);

		// setCompoundDrawables draws with the bounds already set on the drawable, so bounds are
		// set first. One drawable, 10 ratio units square, is shared by the four buttons.
		Drawable d = getResources().getDrawable(R.drawable.tech_button_arrow2);
		d.setBounds(0, 0, UICalculator.getRatioWidth(activity, 10), UICalculator.getRatioWidth(activity, 10));
		Button btnFreq = (Button) rootLayout2.findViewById(R.id.btn_frequency);
		btnFreq.setCompoundDrawables(null, null, d, null);
		((Button) rootLayout2.findViewById(R.id.btn_chart_sub1)).setCompoundDrawables(null, null, d, null);
		((Button) rootLayout2.findViewById(R.id.btn_chart_sub2)).setCompoundDrawables(null, null, d, null);
		((Button) rootLayout2.findViewById(R.id.btn_chart_main)).setCompoundDrawables(null, null, d, null);

		divider = rootLayout2.findViewById(R.id.frequencySelectLayoutStage3);

		// stage2Layout is only looked up for showMode 2 with autoTextDisabled. In every other case
		// it stays null.
		if (CommonInfo.showMode == 2 && autoTextDisabled)
		{
			stage2Layout = rootLayout2.findViewById(R.id.frequencySelectLayoutStage2);
		}

		buttonContainer = (LinearLayout) rootLayout2.findViewById(R.id.frequencySelectStage3);
		// Bundle.getInt returns 0 when TECHNIQUE_RANGE_INDEX has not been stored in the shared
		// TechniqueInfo.
		tdConfig.applyPeriod(TechniqueInfo.getInt(BaseDataKey.TECHNIQUE_RANGE_INDEX));

		if (buttonContainer != null)
		{
			divider.setVisibility(View.VISIBLE);
			frequencySetChangeBtn = (ImageView) rootLayout2.findViewById(R.id.btnFrequencySetChange);

			if (frequencySetChangeBtn != null)
			{
				frequencySetChangeBtn.setContentDescription("技術分析切換頻率");
				final LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(UICalculator.getRatioWidth(activity, 24), LinearLayout.LayoutParams.MATCH_PARENT);
				int imagePadding = UICalculator.getRatioWidth(activity, 6);

				imageParam.setMargins(imagePadding, 0, imagePadding, 0);
				frequencySetChangeBtn.setLayoutParams(imageParam);
				frequencySetChangeBtn.setOnClickListener(this);
			}

			buildFrequencyButtons();
		}
		else
		{
			// Layouts without the stage 3 container get a View that sits in no layout. Later
			// divider visibility changes in refreshDataBar still have a target but show nothing.
			divider = new View(activity);
		}

		btnFreq = (Button) rootLayout2.findViewById(R.id.btn_frequency);
		btnFreq.setOnClickListener(this);
		btnFreq.setText(tdConfig.timeProperty);

		LinearLayout fullModeLayout = (LinearLayout) rootLayout2.findViewById(R.id.btnZoomToFullStage3Layout);

		if (fullModeLayout != null)
		{
			final LinearLayout.LayoutParams fullLayoutParam = new LinearLayout.LayoutParams(UICalculator.getRatioWidth(activity, 36), LinearLayout.LayoutParams.MATCH_PARENT);
			fullModeLayout.setLayoutParams(fullLayoutParam);
			fullModeLayout.setContentDescription("zoomFullLayout");
			fullModeLayout.setOnClickListener(this);
		}

		Button fullModeBtn = (Button) rootLayout2.findViewById(R.id.btnZoomToFullStage3);

		if (fullModeBtn != null)
		{
			fullModeBtn.setOnClickListener(this);
		}

		// The stage 2 zoom panel is 48 ratio units wide against 36 for stage 3. Both stage 2 views
		// are used without null checks in this mode.
		if (CommonInfo.showMode == 2 && autoTextDisabled)
		{
			fullModeLayout = (LinearLayout) rootLayout2.findViewById(R.id.btnZoomToFullStage2Layout);
			final LinearLayout.LayoutParams fullLayoutParam = new LinearLayout.LayoutParams(UICalculator.getRatioWidth(activity, 48), LinearLayout.LayoutParams.MATCH_PARENT);
			fullModeLayout.setLayoutParams(fullLayoutParam);
			fullModeLayout.setContentDescription("zoomFullLayout");
			fullModeLayout.setOnClickListener(this);

			fullModeBtn = (Button) rootLayout2.findViewById(R.id.btnZoomToFullStage2);
			fullModeBtn.setOnClickListener(this);
		}

		// 查價入口
		rootLayout2.findViewById(R.id.pnl_inquiry).setOnClickListener(this);

		// 設定鈕
		View setupLayout = rootLayout2.findViewById(R.id.pnl_setup);
		if (setupLayout != null)
		{
		  // setupVisible and rotateVisible are read only in initViews, so they take effect only if
		  // set before it runs.
		  if (!setupVisible)
      {
        setupLayout.setVisibility(View.GONE);
      }
		  else
      {
        setupLayout.setVisibility(View.VISIBLE);
        setupLayout.setOnClickListener(this);
      }
		}
		
		// 放大縮小
		rootLayout2.findViewById(R.id.pnl_zoom).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (eventListener != null)
        {
          eventListener.onZoomClickListener();
        }
			}
		});
		
		// showMode 0 hides the zoom panel. Its click is only forwarded while an eventListener is
		// set.
		if (CommonInfo.showMode == 0)
		{
		  rootLayout2.findViewById(R.id.pnl_zoom).setVisibility(View.GONE);
		}
		
		View rotateButton = rootLayout2.findViewById(R.id.pnl_rotate);
    if (rotateButton != null)
    {
      if (!rotateVisible)
      {
        rotateButton.setVisibility(View.GONE);
      }
      else
      {
        rotateButton.setVisibility(View.VISIBLE);
        rotateButton.setContentDescription("RotateBtn");
        rotateButton.setOnClickListener(this);
      }
    }

		// 主圖區初始化
		mainChartGraph = (ChartView) rootLayout2.findViewById(R.id.chart_main);
		mainChartGraph.setContentDescription("TechUpDiagram");
		mainChartGraph.drawOutside = true;
		mainChartGraph.setOnChartEventListener(this);
		mainChartGraph.setOnTouchListener(onTouchListenerImp1);

		// 主圖區之按鈕
		rootLayout2.findViewById(R.id.img_move_left).setOnClickListener(this);
		rootLayout2.findViewById(R.id.zoom_in).setOnClickListener(this);
		rootLayout2.findViewById(R.id.zoom_out).setOnClickListener(this);
		rootLayout2.findViewById(R.id.img_move_right).setOnClickListener(this);
		rootLayout2.findViewById(R.id.btn_chart_main_point).setOnClickListener(this);

		rootLayout2.findViewById(R.id.pnl_space).setOnTouchListener(onTouchListenerImp1);
		rootLayout2.findViewById(R.id.pnl_time).setOnTouchListener(onTouchListenerImp1);

		timePeriod = mainChartGraph.getTimeScaleDrawable();

		View timeScale = rootLayout2.findViewById(R.id.pnl_time_scale);
		timeScale.setBackgroundDrawable(timePeriod);
		timePeriod.attachView(timeScale);

		// subChartIds, subChartButtonIds and subChartControlIds are read by the same index and
		// must stay the same length. When a layout has no view for a sub chart, that chart's
		// button and control listeners are skipped too.
		for (int i = 0, size = subChartViewId.length; i < size; i++)
		{
			subCharts[i] = (ChartView) rootLayout2.findViewById(subChartViewId[i]);

			if (subCharts[i] == null)
			{
			  continue;
			}

			subCharts[i].setOnTouchListener(onTouchListenerImp1);
			rootLayout2.findViewById(subButtonIds[i]).setOnClickListener(this);
			rootLayout2.findViewById(subCtrlIds[i]).setOnClickListener(this);
		}

		View fullChartLayout = rootLayout2.findViewById(R.id.pnl_chart_full);
		if (fullChartLayout != null)
		{
			chartViewFull = (ChartView) fullChartLayout.findViewById(R.id.chart_full);
			chartViewFull.setOnTouchListener(onTouchListenerImp1);
			fullChartLayout.findViewById(R.id.pnl_chart_full_ctrl).setOnClickListener(this);
			// The full chart panel is hidden unless fullChartMode was set before initViews runs.
			if (!fullChartMode)
      {
        fullChartLayout.setVisibility(View.GONE);
      }
		}

		final int unitWidth = techParam.getUnitWidth();

		// Unit widths of 3 or less are ignored, and the charts keep their own width.
		if (unitWidth > 3)
		{
			mainChartGraph.setUnitWidth(unitWidth);

			for (int i = 0; i < subChartViewId.length; i++)
			{
				if (subCharts[i] != null)
				{
				  subCharts[i].setUnitWidth(unitWidth);
				}
			}
		}



		updateSubChartVisibility(true);
		// Runs only after every chart and panel has been given this listener, and passes
		// chartGestureListener as the gesture target.
		onTouchListenerImp1.init(activity, gestureListener);

		// The setup and inquiry captions are set only in portrait. If setting them throws,
		// properties is reloaded from MessageProperties. Each caption is then set only when both
		// keys exist and its view is present.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
		  try
      {
        ((TextView) rootLayout2.findViewById(R.id.pnl_setup_setting)).setText(properties.getProperty("SETTING"));
        ((TextView) rootLayout2.findViewById(R.id.pnl_inquiry_findprice)).setText(properties.getProperty("FIND_PRICE"));
      }
		  catch (Exception e)
      {
        e.printStackTrace();
        properties = MessageProperties.loadMessages(activity);

        if (properties != null && properties.getProperty("SETTING") != null && properties.getProperty("FIND_PRICE") != null)
        {
          if (rootLayout2.findViewById(R.id.pnl_setup_setting) != null)
          {
            ((TextView) rootLayout2.findViewById(R.id.pnl_setup_setting)).setText(properties.getProperty("SETTING"));
          }

          if (rootLayout2.findViewById(R.id.pnl_inquiry_findprice) != null)
          {
            ((TextView) rootLayout2.findViewById(R.id.pnl_inquiry_findprice)).setText(properties.getProperty("FIND_PRICE"));
          }
        }
      }
		}

		TextView lblTime = (TextView)bottomLayout2.findViewById(R.id.lbl_time);
		lblTime.setText(properties.getProperty("LABEL_TIME"));
		TextView lblOpen = (TextView)bottomLayout2.findViewById(R.id.lbl_open);
		lblOpen.setText(properties.getProperty("LABEL_OPEN"));
		TextView lblHi = (TextView)bottomLayout2.findViewById(R.id.lbl_hi);
		lblHi.setText(properties.getProperty("LABEL_HI"));
		TextView lblLow = (TextView)bottomLayout2.findViewById(R.id.lbl_low);
		lblLow.setText(properties.getProperty("LABEL_LOW"));
		TextView lblClose = (TextView)bottomLayout2.findViewById(R.id.lbl_close);
		lblClose.setText(properties.getProperty("LABEL_CLOSE"));
		TextView lblVolume = (TextView)bottomLayout2.findViewById(R.id.lbl_vol);
		lblVolume.setText(properties.getProperty("LABEL_VOLUME"));
	}

	/**
	 * Although declared after initViews, this field is initialised with the other fields at
	 * construction, so it is non-null when initViews attaches it.
	 */
	private OnTouchListenerImp1 onTouchListenerImp1 = new OnTouchListenerImp1();
    private int inquiryIndex;
    private boolean firstLayout = true;

    private void layoutCharts() {
        showProgressDialog();
        this.mainChartGraph.setDataAndScroll(this.chartData, true);
        // The frame width is taken after the new data is set. The same width is then applied to
        // the sub charts and the control panels so their value columns line up.
        int frameWidth = this.mainChartGraph.computeFrameWidth();
        for (int index = 0; index < 3; index++) {
            if (subChartStatus[index] != 0 && subCharts[index] != null) {
                if (requests[index] == null) {
                    subCharts[index].setData(this.chartData);
                } else if (subChartSwitch[index]) {
                    OhlcSeries series = this.chartData;
                    // A separately sourced sub chart is refreshed only when the first entry has a
                    // nonzero date and time and that slot is not busy. Otherwise it keeps its
                    // previous data.
                    if (series != null && series.getOffset() > 0 && this.chartData.getTime(0) != 0 && !controlSwitch[index]) {
                        requests[index].checkSupport(index);
                    }
                }
            }
        }
        ChartView view = this.chartViewFull;
        if (view != null) {
            view.setData(this.chartData);
        }
        setSelectedIndex(-1);
        this.mainChartGraph.setWidthValueScale(frameWidth);
        View ctrlView = this.rootLayout.findViewById(R.id.pnl_chart_ctrl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ctrlView.getLayoutParams();
        // For example, a frame width of 120 gives a right margin of 130, which keeps the control
        // panel left of the value column.
        layoutParams.rightMargin = frameWidth + 10;
        ctrlView.setLayoutParams(layoutParams);
        // The height is -1 (MATCH_PARENT), and this one params object is reused for several
        // panels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(frameWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        this.rootLayout.findViewById(R.id.pnl_space).setLayoutParams(params);
        this.rootLayout.findViewById(R.id.pnl_time_scale_ctrl).setLayoutParams(params);
        for (int index = 0; index < this.subChartViewId.length; index++) {
            if (subChartStatus[index] != 0 && subCharts[index] != null) {
                this.rootLayout.findViewById(this.subCtrlIds[index]).setLayoutParams(params);
                if (this.subCharts[index] != null) {
                    this.subCharts[index].setWidthValueScale(frameWidth);
                }
            }
        }
        syncTimeScale();
        if (this.fullChartMode) {
            this.rootLayout.findViewById(R.id.pnl_chart_full_ctrl).setLayoutParams(params);
        } else {
            this.rootLayout.findViewById(R.id.pnl_chart_full).setVisibility(View.GONE);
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
        int unitWidth = this.mainChartGraph.getUnitWidth() + 1;
        // The unit width grows by one per call, and only values below 90 are accepted. At 89
        // further zooming does nothing. The settings are updated too, so the width is saved.
        if (unitWidth < 90) {
            this.techParam.setUnitWidth(unitWidth);
            this.mainChartGraph.setUnitWidth(unitWidth);
            // The selection is read before the time-scale resync and reapplied afterwards.
            // setSelectedIndex also scrolls it back into view if needed.
            int selectedIndex = this.mainChartGraph.getTimeScale().cursorIndex;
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
            setMainLayers(this.techParam.mainChart, this.techParam.mainChartPoint);
            // The compact layout applies only when a period is active and the requested
            // orientation is not landscape (0). Period 1 hides every sub chart. Other periods keep
            // just the first sub chart, in a half-weight lower pane.
            if (this.activePeriod != 0 && this.activity.getRequestedOrientation() != 0) {
                this.divider.setVisibility(View.GONE);
                this.contentView.setVisibility(View.VISIBLE);
                this.rootLayout2.findViewById(R.id.btn_chart_main_point).setVisibility(View.GONE);
                this.rootLayout2.findViewById(R.id.btn_chart_sub1).setVisibility(View.GONE);
                this.rootLayout2.findViewById(R.id.pnl_chart_full).setVisibility(View.GONE);
                this.rootLayout2.findViewById(R.id.btn_chart_sub1_zoom).setVisibility(View.GONE);
                this.rootLayout2.findViewById(R.id.btn_split).setVisibility(View.GONE);
                if (this.activePeriod == 1) {
                    Log.d("setWidthValueScale", "二階小畫面 附圖全關");
                    byte frequency = loadByteSetting("TechParam_Frequency_" + this.stockKey, (byte) 6);
                    if (this.rootLayout2.findViewById(R.id.frequencySelect) != null) {
                        Button button = (Button) this.buttonContainer.findViewWithTag((int) frequency);
                    }
                    this.timeLayout.setVisibility(View.VISIBLE);
                    this.rootLayout2.findViewById(R.id.pnl_chart_main_value_layout).setVisibility(View.GONE);
                    if (this.rootLayout2.findViewById(R.id.pnlTopInfoBar) != null) {
                        this.rootLayout2.findViewById(R.id.pnlTopInfoBar).setVisibility(View.VISIBLE);
                    }
                    // Slots 0 and 1 are dereferenced directly here, so they must exist. Only slot
                    // 2 may be null.
                    this.subCharts[0].setVisibility(View.GONE);
                    this.rootLayout2.findViewById(R.id.pnl_chart_sub1).setVisibility(View.GONE);
                    this.subCharts[1].setVisibility(View.GONE);
                    this.rootLayout2.findViewById(R.id.pnl_chart_sub2).setVisibility(View.GONE);
                    if (this.subCharts[2] != null) {
                        this.subCharts[2].setVisibility(View.GONE);
                        this.rootLayout2.findViewById(R.id.pnl_chart_sub3).setVisibility(View.GONE);
                    }
                } else {
                    setFrequencyText("");
                    this.rootLayout2.findViewById(R.id.pnl_chart_dn).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f));
                    if (this.rootLayout2.findViewById(R.id.pnlTopInfoBar) != null) {
                        this.rootLayout2.findViewById(R.id.pnlTopInfoBar).setVisibility(View.VISIBLE);
                    }
                    if (this.rootLayout2.findViewById(R.id.pnl_chart_main_value_layout) != null) {
                        this.rootLayout2.findViewById(R.id.pnl_chart_main_value_layout).setVisibility(View.VISIBLE);
                    }
                    this.timeLayout.setVisibility(View.VISIBLE);
                    this.subCharts[0].setVisibility(View.VISIBLE);
                    if (this.rootLayout2.findViewById(R.id.pnl_chart_sub1) != null) {
                        this.rootLayout2.findViewById(R.id.pnl_chart_sub1).setVisibility(View.VISIBLE);
                    }
                    this.subCharts[1].setVisibility(View.GONE);
                    if (this.rootLayout2.findViewById(R.id.pnl_chart_sub2) != null) {
                        this.rootLayout2.findViewById(R.id.pnl_chart_sub2).setVisibility(View.GONE);
                    }
                    if (this.subCharts[2] != null) {
                        this.subCharts[2].setVisibility(View.GONE);
                        this.rootLayout2.findViewById(R.id.pnl_chart_sub3).setVisibility(View.GONE);
                    }
                }
            } else {
                // Leaving the compact layout re-enables all three slots and reloads settings
                // before the saved lower-pane height is restored. If the orientation is neither
                // landscape nor portrait, the current heights are kept.
                this.subChartSwitch = new boolean[]{true, true, true};
                this.techParam.load();
                if (this.activity.getRequestedOrientation() == 0) {
                    resizeChartHeights(this.techParam.getHeightDnH());
                } else if (this.activity.getRequestedOrientation() == 1) {
                    resizeChartHeights(this.techParam.getHeightDnV());
                }
                this.divider.setVisibility(View.VISIBLE);
                this.contentView.setVisibility(View.VISIBLE);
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
                this.rootLayout.findViewById(R.id.pnl_chart_ctrl).setVisibility(View.VISIBLE);
            }
        } else {
            this.callbackCount = 0;
            OnTouchListenerImp1 listener = this.touchListener;
            if (listener != null) {
                listener.setMoveFilter(this.callbackCount);
            }
            this.rootLayout.findViewById(R.id.pnl_chart_ctrl).setVisibility(View.GONE);
        }
        this.mainChartGraph.setSelect(index);
        this.timePeriod.invalidateSelf();
        for (int viewIndex = 0; viewIndex < this.subChartViewId.length; viewIndex++) {
            if (subChartStatus[viewIndex] != 0 && this.subCharts[viewIndex] != null) {
                this.subCharts[viewIndex].setSelect(index);
            }
        }
        if (index != -1) {
            this.isLoading = false;
            this.rootLayout.findViewById(R.id.pnl_stock).setVisibility(View.GONE);
            this.inquiryIndex = index;
            ViewRange timeScale = this.mainChartGraph.getTimeScale();
            // Scroll just far enough to bring the selected index into the visible range
            int edge = timeScale.startIndex;
            // Worked example with a visible range of 10..40: index 45 scrolls by +5, index 4
            // scrolls by -6, and any index from 10 to 40 does not scroll.
            int offset;
            if (index >= edge) {
                edge = timeScale.endIndex;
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
                this.mainChartGraph.scrollBy(offset);
                int[] modes = this.subChartStatus;
                for (int subIndex = 0; subIndex < modes.length; subIndex++) {
                    if (modes[subIndex] != 0 && this.subCharts[subIndex] != null) {
                        this.subCharts[subIndex].setTimeScale(timeScale);
                    }
                }
                OhlcChart ohlcChart = this.ohlcChart;
                if (ohlcChart != null) {
                    ohlcChart.setSelection(timeScale.startIndex, timeScale.endIndex);
                }
            }
        }
        this.mainChartGraph.getTimeScale();
        int showMode = CommonInfo.showMode;
        // INVISIBLE (4) keeps the layout space, so swapping the divider and the bottom bar does
        // not shift the charts.
        if ((showMode == 1 || showMode == 2) && this.autoTextDisabled) {
            if (index == -1) {
                this.divider.setVisibility(View.VISIBLE);
                this.bottomLayout2.setVisibility(View.INVISIBLE);
            } else {
                this.divider.setVisibility(View.INVISIBLE);
                this.bottomLayout2.setVisibility(View.VISIBLE);
            }
        }
        refreshDataBar();
        refreshValueBar();
    }

    private void updateSubChartVisibility(boolean initialize) {
        if (initialize) {
            this.subChartStatus[0] = 2;
        }
        // A layout value of 1 or more shows the second sub chart, and 2 or more shows the third.
        // Layout 0 hides the first two slots and the whole lower pane, and gives the first control
        // panel the touch listener.
        if (this.techParam.layout > 0) {
            this.subCharts[1].setVisibility(View.VISIBLE);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub1_ctrl).setOnTouchListener(null);
            this.rootLayout2.findViewById(R.id.btn_chart_sub1_zoom).setVisibility(View.VISIBLE);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub2).setVisibility(View.VISIBLE);
            if (initialize) {
                this.subChartStatus[1] = 2;
            }
        } else {
            this.subCharts[1].setVisibility(View.GONE);
            this.subCharts[0].setVisibility(View.GONE);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub1_ctrl).setOnTouchListener(this.touchListener);
            this.rootLayout2.findViewById(R.id.btn_chart_sub1_zoom).setVisibility(View.GONE);
            this.rootLayout2.findViewById(R.id.btn_chart_sub2_zoom).setVisibility(View.GONE);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub2).setVisibility(View.GONE);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub1).setVisibility(View.GONE);
            this.rootLayout2.findViewById(R.id.pnl_chart_dn).setVisibility(View.GONE);
            // Mode 0 makes layoutCharts and setSelectedIndex skip these slots.
            int[] modes = this.subChartStatus;
            modes[1] = 0;
            modes[0] = 0;
        }
        // A missing third chart is forced to mode 0, so the mode loops never touch the null entry.
        if (this.subCharts[2] == null) {
            this.subChartStatus[2] = 0;
        } else if (this.techParam.layout > 1) {
            this.subCharts[2].setVisibility(View.VISIBLE);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub3).setVisibility(View.VISIBLE);
            if (initialize) {
                this.subChartStatus[2] = 2;
            }
        } else {
            this.subCharts[2].setVisibility(View.GONE);
            this.rootLayout2.findViewById(R.id.pnl_chart_sub3).setVisibility(View.GONE);
            this.subChartStatus[2] = 0;
        }
        updateZoomButtons();
        TechniqueDiagramSettings settings = this.techParam;
        setMainLayers(settings.mainChart, settings.mainChartPoint);
        setSubChartLayers(0, this.techParam.sub1Chart);
        setSubChartLayers(1, this.techParam.sub2Chart);
        setSubChartLayers(2, this.techParam.sub3Chart);
        refreshValueBar();
        View view = this.rootLayout2.findViewById(R.id.pnl_chart_full);
        if (view != null) {
            if (this.fullChartMode) {
                // A new OhlcChart replaces chartConfig on each call. setSelectedIndex moves this
                // object's selection.
                ArrayList<Layer> list = new ArrayList<>();
                this.ohlcChart = new OhlcChart();
                list.add(this.ohlcChart);
                this.chartViewFull.setLayers(list);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        this.rootLayout2.findViewById(R.id.pnl_chart).requestLayout();
        // This runs last, so the compact orientation layout overrides the visibilities set above.
        updateOrientationLayout();
    }

    private void setMainLayers(byte mainLayer, byte subLayer) {
        TechniqueDiagramSettings.ChartItem mainItem = this.techParam.findOption(mainLayer);
        TechniqueDiagramSettings.ChartItem subItem = this.techParam.findOption(subLayer);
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
            if (settings != null && this.techParam.loadChart(settings.getClass().getSimpleName() + String.valueOf(this.tdConfig.pageIndex) + "_" + this.stockKey, settings)) {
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
        this.mainChartGraph.setLayers(list);
        this.mainChartGraph.updateTimeScale();
        this.mainChartGraph.invalidate();
        ((Button) this.rootLayout2.findViewById(R.id.btn_chart_main)).setText(mainChartLayer.getName());
        ((Button) this.rootLayout2.findViewById(R.id.btn_chart_main)).setVisibility(View.GONE);
        ((Button) this.rootLayout2.findViewById(R.id.btn_chart_main_point)).setText(currentIndicator.getName());
        this.techParam.save();
    }

    /**
     * Reloads the screen for the current stock: the charts are emptied and the quote and the bars
     * are requested again.
     */
    private void reloadChart() {
        resetCharts(true);
        requestData();
    }

    /**
     * Applies the chosen charts and the sub-chart modes to a newly built layout.
     */
    private void refreshLayout() {
        updateSubChartVisibility(true);
        resetCharts(false);
        if (chartData != null) {
            layoutCharts();
        }
    }

    /**
     * Puts the chosen main and sub layers on the charts again; with clearData the bars and the
     * cached data-bar values are dropped first, as for a new stock.
     */
    private void resetCharts(boolean clearData) {
        if (clearData) {
            chartData = null;
            dataBarValues = new String[7];
            dataBoxValues = new String[7];
        }
        for (int i = 0; i < controlSwitch.length; i++) {
            controlSwitch[i] = false;
        }
        setMainLayers(techParam.mainChart, techParam.mainChartPoint);
        setSubChartLayers(0, techParam.sub1Chart);
        setSubChartLayers(1, techParam.sub2Chart);
        setSubChartLayers(2, techParam.sub3Chart);
        refreshValueBar();
    }

    private void saveFrequencyByte(String key, byte value) {
        // The value is stored as a one-byte array under the given key.
        byte[] bytes = {value};
        DBUtility.saveData(this.activity, key, new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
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
        LinearLayout.LayoutParams params = height == 0 ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, 1.0f);
        for (; index < this.subChartStatus.length; index++) {
            if (this.subCharts[index] != null) {
                this.subCharts[index].setLayoutParams(params);
            }
        }
        group.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, 0.0f));
        // The height is stored per orientation. Landscape (0) goes to the H value; every other
        // orientation goes to the V value.
        if (this.activity.getRequestedOrientation() == 0) {
            this.techParam.setHeightDnH(height);
        } else {
            this.techParam.setHeightDnV(height);
        }
        this.techParam.save();
    }

    private void setSubChartLayers(int index, byte layer) {
        ChartView[] views = this.subCharts;
        if (views[index] != null) {
            // Data is cleared first. An unknown layer therefore leaves the slot without data and
            // with its old layers, but the settings are still saved.
            views[index].setData((ChartData) null);
            TechniqueDiagramSettings.ChartItem item = this.techParam.findOption(layer);
            if (item != null) {
                this.subIndicators[index] = IndicatorFactory.create(item.code);
                BaseIndicator[] indicators = this.subIndicators;
                if (indicators[index] != null) {
                    indicators[index].setStockItem(this.stockItem);
                    IndicatorSettings settings = this.subIndicators[index].getParams();
                    if (settings != null && this.techParam.loadChart(settings.getClass().getSimpleName() + String.valueOf(this.tdConfig.pageIndex) + "_" + this.stockKey, settings)) {
                        this.subIndicators[index].setParameters(settings);
                    }
                }
                ArrayList<Layer> list = new ArrayList<>();
                list.add(this.subIndicators[index]);
                this.subCharts[index].setLayers(list);
                // Items without their own data source share the main chart data; others request it separately
                if (item.subType == 0) {
                    ChartDataCallback[] handlers = this.requests;
                    if (handlers[index] != null) {
                        handlers[index].cancel();
                    }
                    this.requests[index] = null;
                    this.subCharts[index].setData(this.chartData);
                } else {
                    this.subCharts[index].setData((ChartData) null);
                    this.requests[index] = new ChartDataCallback(this.stockItem, this.subCharts[index], item);
                    // A separate data request is made only for enabled slots. layoutCharts retries
                    // it later.
                    if (this.subChartSwitch[index]) {
                        this.requests[index].checkSupport(index);
                    }
                }
                ViewRange timeScale = this.mainChartGraph.getTimeScale();
                this.subCharts[index].setTimeScale(timeScale);
                // The item name is drawn inside the chart only when the automatic text is
                // disabled.
                if (this.autoTextDisabled) {
                    this.subCharts[index].setChartFrequencyText(item.name);
                }
                this.subCharts[index].invalidate();
                ((Button) this.rootLayout2.findViewById(this.subButtonIds[index])).setText(item.name);
            }
            this.techParam.save();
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

    private void showSubDiagramPopup(View view, int index, byte layer) {
        TechniqueDiagramSettings.ChartItem[][] groups;
        String[] names;
        // ForceIncludeNewSub is read without a null check whenever TechDiagramIncludeNewSub is not
        // "Y", so it must be present then. Each entry in names labels the group at the same index,
        // so the two arrays must keep the same length and order.
        if ((this.configProperties.getProperty("TechDiagramIncludeNewSub") != null && this.configProperties.getProperty("TechDiagramIncludeNewSub").equals("Y")) || "Y".equals(this.configProperties.getProperty("ForceIncludeNewSub"))) {
            names = new String[]{this.properties.getProperty("COMMON"), this.properties.getProperty("PRICE_AND_VOLUME"), this.properties.getProperty("BARGAINING_CHIP"), this.properties.getProperty("FINANCE")};
            groups = new TechniqueDiagramSettings.ChartItem[4][];
            groups[0] = this.techParam.selectedOptions[1].toArray(new TechniqueDiagramSettings.ChartItem[0]);
            TechniqueDiagramSettings.ChartItem[][][] chartGroups = TechniqueDiagramSettings.optionGroups;
            groups[1] = chartGroups[2][0];
            groups[2] = chartGroups[2][1];
            groups[3] = chartGroups[2][2];
        } else {
            names = new String[]{this.properties.getProperty("COMMON"), this.properties.getProperty("PRICE_AND_VOLUME")};
            groups = new TechniqueDiagramSettings.ChartItem[][]{this.techParam.selectedOptions[1].toArray(new TechniqueDiagramSettings.ChartItem[0]), TechniqueDiagramSettings.optionGroups[2][0]};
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
	private int displayMode = 0;

	private void checkNewOneMode(boolean isLandscape) {
		if (CommonInfo.showMode != 1) {
			return;
		} else {
			boolean isRefresh = CommonInfo.isNewOneMode;
		}
	}


	@Override
	public void onExtendValueScale(int value) {

	}

	@Override
	public void refreshData() {

	}

	public class DiagramConfig {
		int pageIndex;
		private ChartData.Frequency frequency;
		private String timeProperty;
		private String periodCode;
		private String periodId;
		private String revertCode;
		private String pushCodes;
		private String pushCodesRevert;
		private String revertFlag;
		private int periodType;

		private DiagramConfig() {
			frequency = ChartData.Frequency.Minute;
			timeProperty = null;
			pageIndex = 0;
			periodCode = null;
			periodId = null;
			revertCode = null;
			pushCodes = null;
			pushCodesRevert = null;
			periodType = 0;
			revertFlag = "N";
			applyPeriod(6);
		}

		public boolean applyPeriod(int periodId){
			periodCode = "";
			this.periodId = "";
			revertCode = "";
			timeProperty = "";
			this.frequency = null;
			boolean flag = true;
			periodType = periodId;
			switch(periodId){
				case 0:				//1分線
					periodCode = "N1";
					this.periodId = "1";
					timeProperty = properties.getProperty("TIME_MINUTE");
					this.frequency = ChartData.Frequency.Minute;
					pageIndex = 0;
					revertFlag = "N";
					pushCodes = "0401,0402,0403,0404,0405,0406,0407";

					pushCodesRevert = "0701,0702,0703,0704,0705,0706,0707";
					break;
				case 1:				//3分線
					periodCode = "N3";
					this.periodId = "9";
					timeProperty = properties.getProperty("TIME_THREE_MINUTE");
					this.frequency = ChartData.Frequency.ThreeMinute;
					pageIndex = 8;
					revertFlag = "N";
					pushCodes = "0481,0482,0483,0484,0485,0486,0487";

					pushCodesRevert = "0781,0782,0783,0784,0785,0786,0787";
					break;
				case 2:				//5分線
					periodCode = "N5";
					this.periodId = "2";
					timeProperty = properties.getProperty("TIME_FIVE_MINUTE");
					this.frequency = ChartData.Frequency.FiveMinute;
					pageIndex = 4;
					revertFlag = "N";
					pushCodes = "0411,0412,0413,0414,0415,0416,0417";
					pushCodesRevert = "0711,0712,0713,0714,0715,0716,0717";
					break;
				case 3:				//15分線
					periodCode = "N15";
					this.periodId = "3";
					timeProperty = properties.getProperty("TIME_QUARTER");
					this.frequency = ChartData.Frequency.QuarterHour;
					pageIndex = 5;
					revertFlag = "N";
					pushCodes = "0421,0422,0423,0424,0425,0426,0427";
					pushCodesRevert = "0721,0722,0723,0724,0725,0726,0727";
					break;
				case 4:				//30分線
					periodCode = "N30";
					this.periodId = "4";
					timeProperty = properties.getProperty("TIME_HALF_HOUR");
					this.frequency = ChartData.Frequency.HalfHour;
					pageIndex = 6;
					revertFlag = "N";
					pushCodes = "0431,0432,0433,0434,0435,0436,0437";
					pushCodesRevert = "0731,0732,0733,0734,0735,0736,0737";
					break;
				case 5:				//60分線
					periodCode = "N60";
					this.periodId = "5";
					timeProperty = properties.getProperty("TIME_HOUR");
					this.frequency = ChartData.Frequency.Hour;
					pageIndex = 7;
					revertFlag = "N";
					pushCodes = "0441,0442,0443,0444,0445,0446,0447";
					pushCodesRevert = "0741,0742,0743,0744,0745,0746,0747";
					break;
				case 6:					//日線
					periodCode = "D";
					this.periodId = "6";
					revertCode = "D";
					timeProperty = properties.getProperty("TIME_DAY_COMPOSITE");
					this.frequency = ChartData.Frequency.Day;
					pageIndex = 1;
					revertFlag = "N";
					pushCodes = "0451,0453,0454,0455,0456,0457";
					pushCodesRevert = null;
					break;
				case 7:					//週線
					periodCode = "W";
					this.periodId = "7";
					revertCode = "W";
					timeProperty = properties.getProperty("TIME_WEEK_COMPOSITE");
					this.frequency = ChartData.Frequency.Week;
					pageIndex = 2;
					revertFlag = "N";
					pushCodes = "0461,0463,0464,0465,0466,0467";
					pushCodesRevert = null;
					break;
				case 8:					//月線
					periodCode = "M";
					this.periodId = "8";
					revertCode = "M";
					timeProperty = properties.getProperty("TIME_MONTH_COMPOSITE");
					this.frequency = ChartData.Frequency.Month;
					pageIndex = 3;
					revertFlag = "N";
					pushCodes = "0471,0473,0474,0475,0476,0477";
					pushCodesRevert = null;
					break;
				case 9:					//還原日線
					periodCode = "D";
					this.periodId = "6";
					revertCode = "D";
					timeProperty = properties.getProperty("TIME_REVERT_DAY");
					this.frequency = ChartData.Frequency.Day;
					pageIndex = 1;
					revertFlag = "Y";
					pushCodes = "0451,0453,0454,0455,0456,0457";
					pushCodesRevert = null;
					break;
				case 10:					//還原週線
					periodCode = "W";
					this.periodId = "7";
					revertCode = "W";
					timeProperty = properties.getProperty("TIME_REVERT_WEEK");
					this.frequency = ChartData.Frequency.Week;
					pageIndex = 2;
					revertFlag = "Y";
					pushCodes = "0461,0463,0464,0465,0466,0467";
					pushCodesRevert = null;
					break;
				case 11:					//還原月線
					periodCode = "M";
					this.periodId = "8";
					revertCode = "M";
					timeProperty = properties.getProperty("TIME_REVERT_MONTH");
					this.frequency = ChartData.Frequency.Month;
					pageIndex = 3;
					revertFlag = "Y";
					pushCodes = "0471,0473,0474,0475,0476,0477";
					pushCodesRevert = null;
					break;
				default:
					flag = false;
					break;
			}
			return flag;
		}


		public String getTimeLabel(int period){
			switch(period){
				case 0:				//1分線
					return  properties.getProperty("TIME_MINUTE");
				case 1:				//3分線
					return properties.getProperty("TIME_THREE_MINUTE");
				case 2:				//5分線
					return properties.getProperty("TIME_FIVE_MINUTE");
				case 3:				//15分線
					return properties.getProperty("TIME_QUARTER");
				case 4:				//30分線
					return properties.getProperty("TIME_HALF_HOUR");
				case 5:				//60分線
					return properties.getProperty("TIME_HOUR");
				case 6:					//日線
					return properties.getProperty("TIME_DAY_COMPOSITE");
				case 7:					//週線
					return properties.getProperty("TIME_WEEK_COMPOSITE");
				case 8:					//月線
					return properties.getProperty("TIME_MONTH_COMPOSITE");
				case 9:				//還原日線
					return properties.getProperty("TIME_REVERT_DAY");
				case 10:				//還原週線
					return properties.getProperty("TIME_REVERT_WEEK");
				case 11:			//還原月線
					return properties.getProperty("TIME_REVERT_MONTH");
				default:
					return "";
			}
		}
	}

	private String[] getPushCodes(STKItem stkItem, int period){
		switch(period){
			case 0:				//1分線
				return stkItem.td1MinPush;
			case 1:				//3分線
				return stkItem.td3MinPush;
			case 2:				//5分線
				return stkItem.td5MinPush;
			case 3:				//15分線
				return stkItem.td15MinPush;
			case 4:				//30分線
				return stkItem.td30MinPush;
			case 5:				//60分線
				return stkItem.td60MinPush;
			case 6:					//日線
			case 9:				//還原日線
				return stkItem.tdDayPush;
			case 7:					//週線
			case 10:				//還原週線
				return stkItem.tdWeekPush;
			case 8:					//月線
			case 11:			//還原月線
				return stkItem.tdMonthPush;
			default:
				return null;
		}
	}

	private String[] getPushBatch(STKItem stkItem, int period){
		switch(period){
			case 0:				//1分線
				return stkItem.td1MinPushBatch;
			case 1:				//3分線
				return stkItem.td3MinPushBatch;
			case 2:				//5分線
				return stkItem.td5MinPushBatch;
			case 3:				//15分線
				return stkItem.td15MinPushBatch;
			case 4:				//30分線
				return stkItem.td30MinPushBatch;
			case 5:				//60分線
				return stkItem.td60MinPushBatch;
			default:
				return null;
		}
	}

	private int getPriceColor(double currentPrice, double previousPrice) {
		return currentPrice > previousPrice ? Color.GREEN : (currentPrice < previousPrice ? Color.RED : Color.YELLOW);
	}


	private void onPeriodAction(int uid, int subChartIndex, byte subChartType) {
		switch (uid) {
			case 1:
				setPeriodState(subChartIndex, 3);
				break;
			case 3:
				setPeriodState(subChartIndex, 2);
				break;
			case 2:
				setPeriodState(subChartIndex, 1);
				break;
			case 0:
				IndicatorSettings indicatorSettings = subIndicators[subChartIndex].getParams();
				String key = indicatorSettings.getClass().getSimpleName() + String.valueOf(tdConfig.pageIndex) + "_" + stockKey;
				techParam.loadChart(key, indicatorSettings);
				subIndicators[subChartIndex].setParameters(indicatorSettings);
				refreshValueBar();
				break;
		}
	}

	private void setPeriodState(int index, int state) {
		int i = 0;
		if (state == 3) {
			for (i = 0; i < 3; i++) {
				if (subChartStatus[i] != 0) {
					subChartStatus[i] = index == i
							? 3
							: 1;
				}
			}
		} else if (state == 2) {
			if (subChartStatus[index] != 3) {
				subChartStatus[index] = 2;
				for (i = 0; i < 3; i++) {
					if (subChartStatus[i] == 3) {
						subChartStatus[i] = 2;
						break;
					}
				}
			} else {
				for (i = 0; i < 3; i++) {
					if (subChartStatus[i] != 0) {
						subChartStatus[i] = 2;
					}
				}
			}
		} else if (state == 1) {
			subChartStatus[index] = 1;
			int nonAutoCount = 0;
			for (i = 0; i < 3; i++) {
				if (subChartStatus[i] == 2) {
					nonAutoCount++;
				}
			}
			if (nonAutoCount == 1) {
				for (i = 0; i < 3; i++) {
					if (subChartStatus[i] == 2) {
						subChartStatus[i] = 3;
						break;
					}
				}
			}
		}
		updateZoomButtons();
	}

	private byte loadByteSetting(String key, byte defaultValue) {
		try {
			byte[] saved = DBUtility.loadByteData(activity, key);
			if (saved != null && saved.length >= 1) {
				return saved[0];
			}
		} catch (Exception e) {}
		return defaultValue;
	}

	private boolean zoomChart(float focusX, int barWidth) {
		int count = mainChartGraph.mainArea.innerWidth / barWidth;
		if (count > 3 && count < 90) {
			techParam.setUnitWidth(barWidth);
			mainChartGraph.setUnitWidthAndZoom(barWidth, focusX);
			updateChart();
			return true;
		}
		return false;
	}

	private void setFrequencyText(String text) {
		if (displayMode != 1) {
			text = "";
		}
		if (autoTextDisabled && mainChartGraph != null) {
			((ChartView) rootLayout2.findViewById(R.id.chart_main)).setChartFrequencyText(text);
			((ChartView) rootLayout2.findViewById(R.id.chart_main)).invalidate();
		}
	}

	// Records are split by 0x03, fields by 0x02, each field being KEY=VALUE; "D" holds one bar per line.
	private void parseTechniqueData(String code, DiagramConfig config, OhlcSeries series, byte[] data) {
		String fieldSeparator = String.valueOf('\u0002');
		String recordSeparator = String.valueOf('\u0003');
		String content = BaseUtility.readString(CommonUtility.copyByteArray(data));
		if (content.length() > 0) {
			String[] records = content.split(recordSeparator);
			for (int recordIndex = 0; recordIndex < records.length; recordIndex++) {
				String[] fields = records[recordIndex].split(fieldSeparator);
				for (int fieldIndex = 0; fieldIndex < fields.length; fieldIndex++) {
					String[] pair = fields[fieldIndex].split("=");
					if (pair[0].equalsIgnoreCase("S")) {
						String value = pair[1];
					} else if (!pair[0].equalsIgnoreCase("T")) {
						if (pair[0].equalsIgnoreCase("C")) {
							String value = pair[1];
						} else if (pair[0].equalsIgnoreCase("D") && pair.length > 1) {
							String[] lines = pair[1].split("\n");
							Bundle specialTag = stockItem.specialTag;
							int fractionFormat = specialTag != null && specialTag.containsKey("I_E3") ? 1 : 0;
							dataPointCount = lines.length;
							for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
								String[] values = lines[lineIndex].split(",");
								float low;
								float high;
								float close;
								long date;
								float open;
								if (fractionFormat != 0) {
									date = Long.parseLong(values[0]);
									open = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag,
											values[1]));
									high = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag,
											values[2]));
									low = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag,
											values[3]));
									close = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag,
											values[4]));
								} else {
									date = Long.parseLong(FinanceFormat.formatPrice(stockItem.marketType, values[0]));
									open = Float.parseFloat(FinanceFormat.formatPrice(stockItem.marketType, values[1]));
									high = Float.parseFloat(FinanceFormat.formatPrice(stockItem.marketType, values[2]));
									low = Float.parseFloat(FinanceFormat.formatPrice(stockItem.marketType, values[3]));
									close = Float.parseFloat(FinanceFormat.formatPrice(stockItem.marketType, values[4]));
								}
								series.add(date, open, close, high, low,
										values[5].indexOf(".") > -1 ? (long) Float.parseFloat(values[5])
										: Long.parseLong(values[5]));
							}
							defaultLayerOption = getPriceDecimalCount();
							series.setDecimals(defaultLayerOption);
							currentIndicator.setPrecision(defaultLayerOption);
							mainChartLayer.setPrecision(defaultLayerOption);
							series.title = stockItem.type;
						} else {
							assert false;
						}
					}
				}
			}
		}
	}

    private boolean pendingTitle = false;

    /**
     * When true, sub-chart gestures are handled as flings instead of pans.
     */
    private boolean allowSwipe = false;

    /**
     * Handles touch interactions with the charts: click to cycle sub-chart indicators or open the
     * parameter dialog, drag to pan, long-press to select a bar, and zoom to change the spacing.
     */
    private class ChartGestureListener implements OnTouchListenerImp1.OnTouchEventListener {

        /** snapshot of the main chart viewport start index at the moment a drag begins */
        private int dragStartIndex = -1;

        // acceleration state for fast horizontal drags
        /** timestamp (ms) of the previous drag event; used to detect continuous fast swiping */
        long lastEventTime = 0;

        /** timestamp (ms) when the current fast-swipe burst began */
        long burstStartTime = 0;

        @Override
        public boolean onPress(View view, float x, float y) {
            // Presses are never consumed, so the touch listener can go on to detect clicks, drags
            // and long presses.
            return false;
        }

        @Override
        public boolean onClick(View view, float x, float y) {
            refreshHandler.recordTime();

            if (view.getId() == R.id.pnl_header) {
                isLoading = !isLoading;
                rootLayout.findViewById(R.id.pnl_stock).setVisibility(isLoading ? View.VISIBLE : View.GONE);
                view.setSelected(isLoading);
                return true;
            } else if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1
                    || view.getId() == R.id.chart_sub2 || view.getId() == R.id.chart_sub3) {
                // When autoTextDisabled is set, a sub-chart tap cycles its indicator wherever it
                // lands (sub1 and sub2 select a bar instead while callbackCount is 3). The charts
                // are re-laid out rather than only the value bar being refreshed, and the tap is
                // reported as not consumed.
                if (autoTextDisabled) {
                    // 輪播chart的指標
                    if (view.getId() == R.id.chart_sub1) {
                        if (callbackCount == 3) {
                            // Only taps left of the value-scale strip on the right edge select a
                            // bar. Taps on the strip itself do nothing here.
                            if (x < view.getWidth() - mainChartGraph.widthValueScale) {
                                int i = mainChartGraph.getIndexAt(x, y);
                                if (i != -1) {
                                    setSelectedIndex(i);
                                }
                            }
                        } else {
                            final byte newOption = techParam
                                    .nextSubOption(techParam.sub1Chart);
                            // nextSubOption returns -1 when there is nothing to switch to. The
                            // current sub-chart and its layers are then left unchanged.
                            if (newOption != -1) {
                                techParam.sub1Chart = newOption;
                                setSubChartLayers(0, techParam.sub1Chart);
                                layoutCharts();
                            }
                        }
                    } else if (view.getId() == R.id.chart_sub2) {
                        if (callbackCount == 3) {
                            if (x < view.getWidth() - mainChartGraph.widthValueScale) {
                                int i = mainChartGraph.getIndexAt(x, y);
                                if (i != -1) {
                                    setSelectedIndex(i);
                                }
                            }
                        } else {
                            final byte newOption = techParam
                                    .nextSubOption(techParam.sub2Chart);
                            if (newOption != -1) {
                                techParam.sub2Chart = newOption;
                                setSubChartLayers(1, techParam.sub2Chart);
                                layoutCharts();
                            }
                        }
                    } else if (view.getId() == R.id.chart_sub3) {
                        final byte newOption = techParam.nextSubOption(techParam.sub3Chart);
                        if (newOption != -1) {
                            techParam.sub3Chart = newOption;
                            setSubChartLayers(2, techParam.sub3Chart);
                            layoutCharts();
                        }
                    }
                    return false;
                }
                // Taps inside the plot area act on the chart. Taps on the right-hand value scale
                // open the parameter dialog in the else branch.
                if (x < view.getWidth() - mainChartGraph.widthValueScale) {
                    if (callbackCount == 3) {
                        int i = mainChartGraph.getIndexAt(x, y);
                        if (i != -1) {
                            setSelectedIndex(i);
                        }
                    } else if (view.getId() == R.id.chart_main) {
                        if (!autoTextDisabled) {
                            // Taps on the main chart toggle callbackCount between 2 and 0.
                            // Switching to 2 happens only while the stock panel is hidden or the
                            // activity is locked to portrait.
                            if (callbackCount == 2) {
                                callbackCount = 0;
                                refreshDataBar();
                            } else {
                                if (!isLoading
                                        || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                    callbackCount = 2;
                                    refreshDataBar();
                                }
                            }
                        }
                    } else if (view.getId() == R.id.chart_sub1) {
                        if (!autoTextDisabled) {
                            final byte newOption = techParam
                                    .nextSubOption(techParam.sub1Chart);
                            if (newOption != -1) {
                                techParam.sub1Chart = newOption;
                                setSubChartLayers(0, techParam.sub1Chart);
                                refreshValueBar();
                            }
                        }
                    } else if (view.getId() == R.id.chart_sub2) {
                        if (!autoTextDisabled) {
                            final byte newOption = techParam
                                    .nextSubOption(techParam.sub2Chart);
                            if (newOption != -1) {
                                techParam.sub2Chart = newOption;
                                setSubChartLayers(1, techParam.sub2Chart);
                                refreshValueBar();
                            }
                        }
                    } else if (view.getId() == R.id.chart_sub3) {
                        if (!autoTextDisabled) {
                            final byte newOption = techParam
                                    .nextSubOption(techParam.sub3Chart);
                            if (newOption != -1) {
                                techParam.sub3Chart = newOption;
                                setSubChartLayers(2, techParam.sub3Chart);
                                refreshValueBar();
                            }
                        }
                    }

                } else {
                    if (!autoTextDisabled) {
                        TechniqueDiagramSettings.ChartItem    chart = null;
                        IndicatorSettings   indicator = null;
                        int indicatorRes = 0;
                        int layer = 0;
                        String tag = "";

                        if (view.getId() == R.id.chart_main) {
                            chart = techParam.findOption(techParam.mainChartPoint);
                            if (currentIndicator != null) {
                                indicator = currentIndicator.getParams();
                                // The tag is the chart key plus "-" plus the indicator name, or
                                // only the name when the key is null.
                                tag = ((chart.key != null) ? (chart.key + "-") : "") + currentIndicator.getName();
                            }
                            indicatorRes = 6;
                            layer = 0;
                        } else if (view.getId() == R.id.chart_sub1) {
                            layer = subChartStatus[0];
                            chart = techParam.findOption(techParam.sub1Chart);
                            if (subIndicators[0] != null) {
                                indicator = subIndicators[0].getParams();
                                tag = ((chart.key != null) ? (chart.key + "-") : "") + subIndicators[0].getName();
                            }
                            indicatorRes = 7;
                        } else if (view.getId() == R.id.chart_sub2) {
                            layer = subChartStatus[1];
                            chart = techParam.findOption(techParam.sub2Chart);
                            if (subIndicators[1] != null) {
                                indicator = subIndicators[1].getParams();
                                tag = ((chart.key != null) ? (chart.key + "-") : "") + subIndicators[1].getName();
                            }
                            indicatorRes = 8;
                        } else if (view.getId() == R.id.chart_sub3) {
                            layer = subChartStatus[2];
                            chart = techParam.findOption(techParam.sub3Chart);
                            if (subIndicators[2] != null) {
                                indicator = subIndicators[2].getParams();
                                tag = ((chart.key != null) ? (chart.key + "-") : "") + subIndicators[2].getName();
                            }
                            indicatorRes = 10;
                        } else {
                            assert false;
                        }
                        if (chart != null) {
                            ParamDialog paramDialog;
                            if (indicator == null) {
                                // Without indicator parameters, the dialog gets an empty
                                // preference name.
                                paramDialog = new ParamDialog(activity,
                                        DratetoTechniqueDiagramFragment.this, indicatorRes, layer, chart, techParam, "", tag);
                            } else {
                                // The preference name joins the indicator's simple class name, the
                                // page index and the stock key. For a class X, page 1 and key K,
                                // it is "X1_K".
                                String preferName = indicator.getClass().getSimpleName()
                                        + String.valueOf(tdConfig.pageIndex)
                                        + "_" + stockKey;
                                paramDialog = new ParamDialog(activity,
                                        DratetoTechniqueDiagramFragment.this, indicatorRes, layer, chart, techParam, preferName,
                                        indicator.copy(), tag);
                            }
                            // The dialog is sized to 90% of the root layout in both directions.
                            paramDialog.show(view, (int) (rootLayout.getWidth() * 0.9),
                                    (int) (rootLayout.getHeight() * 0.9));
                        }
                    }
                }
            } else if (view.getId() == R.id.chart_full) {
                int start = ohlcChart.getSelectedStart();
                int end = ohlcChart.getSelectedEnd();
                // Centres the current window on the tapped bar of the full chart. With a selection
                // of 100 to 160, len is 30, so a tap on index 500 starts the main chart at 470.
                int len = (end - start) / 2;
                int pos = chartViewFull.getIndexAt(x, y);
                // The time scale must be synced after the main chart moves, or the other charts
                // keep showing the old range.
                mainChartGraph.setIndexStart(pos - len);
                syncTimeScale();
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleClick(View view, float x, float y) {
            // Double clicks are consumed with no action.
            return true;
        }

        @Override
        public boolean onZoomIn(View view) {
            refreshHandler.recordTime();
            if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                zoomInChart();
                return true;
            }
            return false;
        }

        @Override
        public boolean onZoomOut(View view) {
            refreshHandler.recordTime();
            if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                zoomOut();
                return true;
            }
            return false;
        }

        @Override
        public boolean onZoomIn(View view, float distance, int inertia) {
            refreshHandler.recordTime();
            // Pinch events with inertia below 1 are left unhandled.
            if (inertia < 1) {
                return false;
            }
            if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                return zoomChart(distance, inertia);
            }
            return false;
        }

        @Override
        public boolean onZoomOut(View view, float distance, int inertia) {
            if (inertia < 1) {
                return false;
            }
            refreshHandler.recordTime();
            if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                return zoomChart(distance, inertia);
            }
            return false;
        }

        @Override
        public boolean onDrag(View view, float start_x, float start_y, float x, float y) {
            // With autoTextDisabled set, drags are ignored unless callbackCount is 3.
            if (autoTextDisabled && (callbackCount != 3)) {
                return false;
            }

            int id = view.getId();
            refreshHandler.recordTime();
            if (id == R.id.pnl_time || id == R.id.pnl_space || id == R.id.pnl_chart_sub1_ctrl) {
                ViewGroup chartTag = (ViewGroup) rootLayout.findViewById(R.id.pnl_chart);
                ViewGroup chartDn = (ViewGroup) chartTag.findViewById(R.id.pnl_chart_dn);
                // Dragging a divider panel sets the lower chart area to the distance from the
                // touch point to the bottom of pnl_chart_dn.
                int h = (int) (chartDn.getHeight() - y);
                resizeChartHeights(h);
                return false;
            } else if (id == R.id.chart_main || id == R.id.chart_sub1 || id == R.id.chart_sub2
                    || id == R.id.chart_sub3) {
                // The main chart always pans. Sub-charts pan only when allowSwipe is off, because
                // otherwise their horizontal gestures are handled as flings.
                if (id == R.id.chart_main || callbackCount == 3 || !allowSwipe) {
                    // While callbackCount is 3, dragging moves the selected bar instead of
                    // panning.
                    if (callbackCount == 3) {
                        int i = mainChartGraph.getIndexAt(x, y);

                        if (i != -1) {
                            ViewRange timeScale = mainChartGraph.getTimeScale();
                            // Keeps the dragged selection inside the visible range, so it sticks
                            // to the nearest edge bar and never scrolls the chart.
                            if (i < timeScale.startIndex) {
                                i = timeScale.startIndex;
                            }
                            if (i > timeScale.endIndex) {
                                i = timeScale.endIndex;
                            }
                            setSelectedIndex(i);
                        }
                    } else {
                        if (chartData != null) {
                            // 加速效果：若距離上一個drag事件 <1000ms則是連續快速滑動
                            float fullCount = 1f;
                            long now = System.currentTimeMillis();
                            // Events less than one second apart count as one fast-swipe burst. A
                            // longer gap restarts the burst timer, so the multiplier falls back to
                            // 1.
                            if (now - lastEventTime < 1000) {
                                // 快速滑動持續中：計算本次burst已累計時間
                                long elapsed = now - burstStartTime;
                                fullCount = elapsed / 2000L;
                                // Integer division by 2000 makes the pan multiplier step once per
                                // full two seconds of continuous swiping. At 0 to 1999 ms it is 0
                                // and is raised to 1, at 5000 ms it is 2, and from 8000 ms it is
                                // capped at 4.
                                if (!(fullCount >= 1f)) fullCount = 1f;
                                if(fullCount>4.0f) fullCount=4.0f;
                            } else {
                                // 上次事件已過1秒，快速滑動中斷，重置burst計時
                                burstStartTime = now;
                            }
                            lastEventTime = now;

                            final ViewRange timeScale = mainChartGraph
                                    .getTimeScale();
                            // A drag to the left (x < start_x) gives a positive offset and moves
                            // the viewport toward later bars. For example, start_x 300, x 180,
                            // itemWidth 12 and multiplier 2 give (120 / 12) * 2 = 20 bars.
                            int r = (int) ((start_x - x) / timeScale.barWidth * fullCount);
                            // The offset is measured from where the drag started, so it is added
                            // to the start index captured on the first move, not to the current
                            // one. Otherwise the pan would compound on every event. onFling and
                            // onFinish reset this anchor to -1.
                            if (dragStartIndex == -1) {
                                dragStartIndex = timeScale.startIndex;
                            }
                            final int indexStart = dragStartIndex + r;
                            mainChartGraph.setIndexStart(indexStart);
                            syncTimeScale();

                        }
                    }
                }
            } else if (id == R.id.chart_full) {
                int start = ohlcChart.getSelectedStart();
                int end = ohlcChart.getSelectedEnd();
                int len = (end - start)/2;
                int pos = chartViewFull.getIndexAt(x, y);
                mainChartGraph.setIndexStart(pos - len);
                syncTimeScale();
                return true;
            }
            return false;
        }


        @Override
        public boolean onLongPress(View view, float x, float y) {
            refreshHandler.recordTime();
            if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                // The stage2 panel is hidden before a selection is shown.
                if (stage2Layout != null && stage2Layout.getVisibility() == View.VISIBLE) {
                    stage2Layout.setVisibility(View.GONE);
                }
                // A long press while callbackCount is 3 clears the selection with -1. Otherwise it
                // selects a bar.
                if (callbackCount == 3) {
                    setSelectedIndex(-1);
                } else {
                    if (touchListener != null) {
                        touchListener.setMoveFilter(3);
                    }

                    final int i = mainChartGraph.getIndexAt(x, y);
                    // A long press that hits no bar selects the last visible bar.
                    if (i == -1) {
                        setSelectedIndex(mainChartGraph.getTimeScale().endIndex);
                    } else {
                        setSelectedIndex(i);
                    }
                }
                if (touchListener.viewMoveListener != null) {
                    touchListener.viewMoveListener.onMove(false);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(View view, float x, float y) {
            // Flings are handled only when autoTextDisabled is off and allowSwipe is on.
            if (!autoTextDisabled && allowSwipe) {
            } else {
                return false;
            }
            refreshHandler.recordTime();

            if (view.getId() == R.id.pnl_header
                    || ((view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2 || view.getId() == R.id.chart_sub3)
                    && callbackCount != 3)) {
                if (!isLoading && stockItem != null) {
                    rootLayout.findViewById(R.id.pnl_header_button);
                    // Only a positive x sets pendingTitle. A fling in the other direction is still
                    // consumed.
                    if (x > 0) {
                        pendingTitle = true;
                    }
                }
                return true;
            } else if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                // Clears the drag anchor so the next drag takes a fresh start index.
                dragStartIndex = -1;
            }
            return false;
        }

        @Override
        public boolean onFinish(View view) {
            if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                dragStartIndex = -1;
            }
            // Finishing a gesture on a chart clears the drag anchor. The event is always reported
            // as consumed.
            return true;
        }

    }
    private String compositeRequestType = String.valueOf(maximumBarCount);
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
            if (disposed) {
                return;
            }

            switch (msg.what) {
                case 2:
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        updateOrientationLayout();
                    } else {
                        updateOrientationLayout();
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
                    lastPushColumns = tdConfig.pushCodes;
                    lastBatchPushColumns = tdConfig.pushCodesRevert;

                    RDXTelegram.publish(publishType, RDXTelegram.Push(stockItem.code, tdConfig.pushCodes),
                            null, null);

                    // The revert push is optional, so it is only sent when the settings carry one.
                    if (tdConfig.pushCodesRevert != null) {
                        RDXTelegram.publish(publishType,
                                RDXTelegram.Push(stockItem.code, tdConfig.pushCodesRevert), null, null);
                    }

                }
                break;

                case 100004: {
                    if (chartData == null) {
                        return;
                    }

                    showProgressDialog();

                    ViewRange viewRange = mainChartGraph.getTimeScale();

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

                    if (chartViewFull != null) {
                        chartViewFull.notifyDataChange(chartData, lastIndex);
                    }
                    mainChartGraph.notifyDataChange(chartData, lastIndex);

                    for (int i = 0; i < 3; i++) {
                        if (subChartStatus[i] != 0 && subCharts[i] != null) {
                            subCharts[i].notifyDataChange(chartData, lastIndex);
                        }
                    }

                    // The old endIndex is kept so the selected index can be shifted by the same
                    // amount the view scrolled.
                    if (needsScrollBack) {
                        int j = viewRange.endIndex;

                        // Only the main chart scrolls; the active sub charts then copy its time
                        // scale so all panes stay aligned.
                        mainChartGraph.scrollBy(dataPointCount - 1);

                        viewRange = mainChartGraph.getTimeScale();

                        for (int i = 0; i < 3; i++) {
                            if (subChartStatus[i] != 0 && subCharts[i] != null) {
                                subCharts[i].setTimeScale(viewRange);
                            }
                        }

                        // The selection is moved only when callbackCount is exactly 3.
                        if (callbackCount == 3) {
                            setSelectedIndex(viewRange.cursorIndex + (viewRange.endIndex - j));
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
                        parseTechniqueData(stockItem.type, tdConfig, chartData, data);
                        if (chartRefresher == null) {
                            chartRefresher = new ChartRefresher();
                        }
                        chartRefresher.requestHistory();
                    } catch (Exception e) {
                        e.printStackTrace();
                        DiskCacheUtility.deleteDataFromCache(diskCache, buildChartKey());

                        if (chartRefresher == null) {
                            chartRefresher = new ChartRefresher();
                        }
                        chartRefresher.requestTick("", tdConfig, isComposite ? compositeRequestType : maximumBarCountTemp);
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
                        if (subChartStatus[i] != 0 && subCharts[i] != null) {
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
                        historyData = new TextSeries(tdConfig.frequency, stock.code,
                                optionData.fieldCount);

                        JSONArray jsonArray = json.getJSONObject("root").getJSONArray("history");

                        // j starts at 1, so the first history element is never used.
                        int j = 1;

                        int i = 0;
                        int len = chartData.getOffset();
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
                        ViewRange viewRange = mainChartGraph.getTimeScale();
                        chartView.setTimeScale(viewRange);

                        handler.sendMessage(handler.obtainMessage(100005, chartView));
                    } else {
                        JSONArray jsonArray = json.getJSONObject("root").getJSONArray("history");

                        int j = 0;

                        int i = 0;

                        int len = chartData.getOffset();
                        int length = historyData.getOffset();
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
                                    i++;
                                }
                            } else {
                                historyData.addTime(dt);
                                i++;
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


                        handler.sendMessage(handler.obtainMessage(100005, chartView));
                    }
                } else {
                    historyData = new TextSeries(tdConfig.frequency, stock.code,
                            optionData.fieldCount);
                    historyData.setEnabled(false);
                    chartView.setData(historyData);

                    handler.sendMessage(handler.obtainMessage(100005, chartView));
                }

            } catch (Exception e) {
                e.printStackTrace();

                // A raw reply holding RC:500 with no content or message is shown as an empty,
                // disabled series rather than an error alert.
                if (telegram.content == null && telegram.message == null
                        && (telegram.json.contains("RC:500") || telegram.json.contains("RC: 500"))) {
                    historyData = new TextSeries(tdConfig.frequency, stock.code,
                            optionData.fieldCount);
                    historyData.setEnabled(false);
                    chartView.setData(historyData);

                    handler.sendMessage(handler.obtainMessage(100005, chartView));
                } else {
                    handler.sendMessage(
                            handler.obtainMessage(
                                    100001,
                                    properties.getProperty("GET_DATA_ERROR")));
                }
            }
        }

        @Override
        public void callbackTimeout() {
            if (eventListener != null)
                eventListener.onCallBackEvent(messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            handler.sendMessage(
                    handler.obtainMessage(
                            100001,
                            properties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT")));
        }


        /**
         * i indexes subChartBusy, so it must be 0 to 2.
         */
        public void checkSupport(int chartIndex) {
            // Type 1 outside periods 6 and 9, type 2 outside 8 and 11, and type 3 outside 6 to 11
            // are only flagged on the chart, and no history is requested for them.
            if (optionData.flags == 1
                    && (tdConfig.periodType != 6)
                    && (tdConfig.periodType != 9)) {
                chartView.setNeedShowSupport(optionData.flags);
                return;
            }
            if (optionData.flags == 2
                    && (tdConfig.periodType != 8)
                    && (tdConfig.periodType != 11)) {
                chartView.setNeedShowSupport(optionData.flags);
                return;
            }
            if (optionData.flags == 3
                    && (tdConfig.periodType != 6)
                    && (tdConfig.periodType != 9)
                    && (tdConfig.periodType != 7)
                    && (tdConfig.periodType != 10)
                    && (tdConfig.periodType != 8)
                    && (tdConfig.periodType != 11)) {
                chartView.setNeedShowSupport(optionData.flags);
                return;
            }

            OhlcSeries chartData = DratetoTechniqueDiagramFragment.this.chartData;

            // Without chart data nothing is requested, and the busy flag stays unchanged.
            if (chartData != null) {
                controlSwitch[chartIndex] = true;

                // The first request ends at the first bar's time. Later requests start from the
                // first history bar instead of the first chart bar's start time.
                if (historyData == null) {
                    requestHistory(optionData.suffixCode, tdConfig.revertCode, chartData.getTime(0),
                            chartData.getTime(chartData.getOffset() - 1));
                } else {
                    requestHistory(optionData.suffixCode, tdConfig.revertCode, historyData.getTime(0),
                            chartData.getTime(chartData.getOffset() - 1));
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
	private BaseIndicator indicator;
	private RelativeLayout containerLayout;
	private boolean hasPushUpdate;
	private LinearLayout topLayout;
	private TextView infoText;
	private boolean isZoom = false;
	private FuturesNumberChartView futuresChartView = null;
	/**
	 * Holds the package number of the latest request; -999 until the first request is sent.
	 */
	private int lastSelectedIndex = -999;

	private class ChartRefresher implements ICallback, IObserver {

		private boolean isReleased = false;

		private int status = 0;

		public ChartRefresher() {
			// This check keeps the same refresher from being registered twice.
			if (!NetworkManager.getInstance().hasObserver(ChartRefresher.this)) {
				NetworkManager.getInstance().addObserver(this);
			}
		}

		public void release() {
			isReleased = true;
			NetworkManager.getInstance().removeObserver(this);
		}

		public void loadChartData() {
			if (!autoTextDisabled) {
				// The label is sized to one seventh of the screen width, with text no larger than
				// the smaller of the ratio width for 14 and 16 density-scaled units.
				UICalculator.setAutoText((TextView) rootLayout.findViewById(R.id.btn_frequency), tdConfig.timeProperty, (int) UICalculator.getWidth(activity) / 7,
	    				Math.min(UICalculator.getRatioWidth(activity, 14), getResources().getDisplayMetrics().density * 16.0F));
			}
			showLoading();
			status = 0;
			callbackCount = 0;
			// Each load replaces the series, so points from a previous frequency or code are not
			// kept. The previous request's number is cleared first, so its reply, arriving before
			// the new number is stored, is dropped instead of filling the new series.
			lastSelectedIndex = -999;
			chartData = new OhlcSeries(tdConfig.frequency, stockItem.code, 2);
			try {
				// A non-empty cache entry is handed to the UI handler instead of making a network
				// request.
				if (isDiskCacheEnabled && diskCache != null) {
					byte[] chartCache = DiskCacheUtility.loadDataFromCache(diskCache, buildChartKey());
					if (chartCache != null && chartCache.length > 0) {
						// hand the cached chart bytes to the UI handler
						handler.sendMessage(handler.obtainMessage(8, chartCache));
					} else {
						requestTick("", tdConfig, isComposite ? compositeRequestType : maximumBarCountTemp);
					}
				} else {
					requestTick("", tdConfig, isComposite ? compositeRequestType : maximumBarCountTemp);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(100001, properties.getProperty("GET_DATA_ERROR")));
			}
		}

		public void requestHistory() {
			// The series must be non-empty; the request starts from the time of its last point.
			long date = chartData.getTime(chartData.getOffset() - 1);
			if (tdConfig.periodCode.startsWith("N")) {
				// For period codes starting with "N", two zeros are appended, so a time ending
				// "0930" is sent as "093000".
				chartRefresher.requestTick(String.valueOf(date) + "00", tdConfig, "");
			} else {
				chartRefresher.requestTick(String.valueOf(date), tdConfig, "");
			}
		}

		private void requestTick(String time, DiagramConfig diagramConfig, String request_type) {

			String order = RDXTelegram.AAtick(stockItem.code, diagramConfig.periodId, diagramConfig.revertFlag, time, request_type);

			int serviceID = RDXTelegram.getServiceIDByIDCode(stockItem.code, "AAtick");
			// A service ID of 0 means no quote permission, so no request is sent.
			if (serviceID == 0) {
				if (function != null) {
					function.dismissProgressDialog();
				}
				handler.sendMessage(handler.obtainMessage(100001, "無此報價權限"));
				return;
			}
			// The callback drops any reply whose package number differs from this, so a slower
			// reply to an earlier request cannot overwrite newer data.
			lastSelectedIndex = RDXTelegram.getD2Q(serviceID, order, this);
		}

		@Override
		public void pushMessage(String encrypt, String packageNo) {

		}

		@Override
		public void callback(TelegramData data) {
			if (function != null) {
				function.dismissProgressDialog();
			}
			// The progress dialog is dismissed even after release, but the reply itself is
			// ignored.
			if (isReleased) return;
			if (data.gatewayCode == 0 && data.peterCode == 0) {
				if (eventListener != null) {
					eventListener.onCallBackEvent("");
				}
				try {
					// ignore replies to anything but the latest request
					if (data.packageNo != lastSelectedIndex) {
						return;
					}
					if (stockItem != null) {
						parseGetChartRDX(stockItem.type, tdConfig, chartData, data.json);
						// Message 100003 goes out for the first reply after loadChartData resets
						// status to 0; every later reply goes out as message 100004.
						if (status == 0) {
							status = 1;
							handler.sendMessage(handler.obtainMessage(100003, chartData));
						} else {
							handler.sendMessage(handler.obtainMessage(100004, chartData));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(100001, "TechniqueDiagram=mItemData==null"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(100001, properties.getProperty("GET_DATA_ERROR")));
				}
			}
		}

		@Override
		public void callbackTimeout() {
			if (eventListener != null) {
				eventListener.onCallBackEvent(getMessageProperties(activity).getProperty("ERROR_PUBLISH_TIMEOUT"));
			}
			// The timeout error is shown only when the series has no data yet.
			if (chartData == null || chartData.getOffset() == 0) {
				handler.sendMessage(handler.obtainMessage(100001, properties.getProperty("ERROR_PUBLISH_TIMEOUT")));
			}
		}

		@Override
		public void updateChange(EnumSet.ObserverType type, Bundle hashBundleFormatOld, Bundle hashBundleFormatNew) {

		}

		@Override
		public void pushAlarm(STKItemArray stkArr) {

		}

		@Override
		public void pushAlarm(String encrypt, String packageNo, byte[] data) {
			if (isReleased) return;
			// Only the first parsed item of the push is used.
			applyPush(RDXParser.parseSTK(RDXParser.ParserType.PUSH, data).list.get(0));
		}

		/**
		 * Merges a pushed item of the shown stock into it and appends or updates the bar it
		 * carries for the current frequency.
		 */
		void applyPush(STKItem mItem) {
			// Pushes for any other code are ignored.
			if (stockItem != null && stockItem.code.equals(mItem.code)) {
				hasPushUpdate = true;
				STKItemUtility.updateItem(stockItem, mItem);
				try {
					String[] pushCodeValues = getPushCodes(mItem, tdConfig.periodType);
					if (pushCodeValues != null) {
						for (int i = 0; i < dataBarValues.length; i++) {
							if (pushCodeValues[i] != null) {
								dataBarValues[i] = pushCodeValues[i];
							}
						}
						// A date "yyyy-MM-dd" and time "HH:mm:ss" join into the number
						// yyyyMMddHHmm, with time "09:30:00" giving "0930". A missing time gives
						// "0000".
						long _date = Long.parseLong(dataBarValues[0].replaceAll("-", "") + (dataBarValues[1] != null ? dataBarValues[1].replaceAll(":", "").substring(0, 4) : "0000"));
						float _open = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, dataBarValues[2]));
						float _high = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, dataBarValues[3]));
						float _low = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, dataBarValues[4]));
						float _close = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, dataBarValues[5]));
						// Volume may arrive with a decimal point; the cast truncates, so "12.7"
						// becomes 12.
						long _volume = dataBarValues[6].indexOf(".") > -1 ? (long) Float.parseFloat(dataBarValues[6]) : Long.parseLong(dataBarValues[6]);
						// Pushed bars are appended only after a load has filled the series, but
						// the update message is sent either way.
						if (chartData != null && chartData.getOffset() != 0) {
							// The argument order is open, close, high, low, not the field order.
							chartData.add(_date, _open, _close, _high, _low, _volume);
							// Only a push newer than any seen before sets the shared counter and
							// moves lastUpdateTime forward.
							if (_date > updateTicketTime) {
								DratetoTechniqueDiagramFragment.dataPointCount = 2;
								updateTicketTime = _date;
							}
						}
						handler.sendMessage(handler.obtainMessage(100004, chartData));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs in its own try so a failure parsing the first field set does not skip
				// it.
				try {
					String[] pushBatchValues = getPushBatch(mItem, tdConfig.periodType);
					if (pushBatchValues != null) {
						for (int i = 0; i < dataBoxValues.length; i++) {
							if (pushBatchValues[i] != null) {
								dataBoxValues[i] = pushBatchValues[i];
							}
						}
						long _date = Long.parseLong(dataBoxValues[0].replaceAll("-", "") + (dataBoxValues[1] != null ? dataBoxValues[1].replaceAll(":", "").substring(0, 4) : "0000"));
						float _open = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, dataBoxValues[2]));
						float _high = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, dataBoxValues[3]));
						float _low = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, dataBoxValues[4]));
						float _close = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, dataBoxValues[5]));
						long _volume = dataBoxValues[6].indexOf(".") > -1 ? (long) Float.parseFloat(dataBoxValues[6]) : Long.parseLong(dataBoxValues[6]);
						if (chartData != null && chartData.getOffset() != 0) {
							chartData.add(_date, _open, _close, _high, _low, _volume);
						}
						handler.sendMessage(handler.obtainMessage(100004, chartData));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
