/*
 * Shows a stock's profit-and-loss figures either as a bar chart with a per-season list (the 走勢圖
 * tab) or as a three-column quarter comparison table (the 資料表 tab). onCreate restores the stock
 * code and the persisted choices: tab, function item, percent mode, season and the three column
 * indexes. onCreateView builds the tabs, popups, chart and list. requestData sends a telegram, and
 * telegramCallback stores the parsed reply in primaryProfitLoss (percent mode 0) or
 * secondaryProfitLoss (mode 1); each of its paths posts GET_TELEGRAM_DATA, and handler then
 * switches layouts and feeds chartView, fourSeasonAdapter or listAdapter. Popup, tab and picker
 * choices either repost the cached object for the current mode through that same message or, when
 * nothing is cached, call requestData again.
 */
package com.drateto.after.adjornal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.after.nativeAfter.adapter.FourSeasonAdapter;
import com.drateto.after.object.PickerViewFunctionListInterface;
import com.drateto.after.popup.StockPopups;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeProfitLoss;
import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.nativeafter.NativeAfterProfitLossChartView;

import java.util.ArrayList;

/**
 * activity, function, config, messageProperties, configProperties, noDataText and the
 * saveInt/loadInt/loadBoolean/loadIntWithMax helpers are not declared in this class, so they come
 * from NativeAfterFragment or its supertypes.
 */
public class NativeProfitLossFragment extends NativeAfterFragment {

    /**
     * Also the prefix of every per-fragment preference key, such as logTag + "item1Index", so
     * renaming the class changes the keys and the stored choices are no longer found.
     */
    private static String logTag = NativeProfitLossFragment.class.getSimpleName();
    /**
     * Gates the Log.d calls in the touch listener, setSTKItem and the telegram callback.
     */
    private static boolean debugEnabled = false;

    /**
     * Message for the main render pass; obj carries a NativeProfitLoss, or null when only the
     * content/no-data visibility should be reset.
     */
    private static final int GET_TELEGRAM_DATA = 0;
    /**
     * Message that applies the current showChart value to trendLayout's visibility.
     */
    private static final int IS_SHOW_CHART = 1;
    /**
     * Message posted by a chart touch so the list selection, scroll position and chart highlight
     * follow selectedBarIndex.
     */
    private static final int UPDATE_SELECTED_BAR = 2;

    /**
     * Default column indexes 0, 1 and 2 select the first three quarter entries of the active list
     * for the three table columns.
     */
    public static final int ITEM1_INDEX_DEFAULT = 0;
    public static final int ITEM2_INDEX_DEFAULT = 1;
    public static final int ITEM3_INDEX_DEFAULT = 2;
    /**
     * ITEM_NUM_MAX is 3, so ITEM_NUM_MAX - 1 = 2 is the column position passed to the picker when
     * the third header is tapped.
     */
    private static final int ITEM_NUM_MAX = ITEM3_INDEX_DEFAULT + 1;
    /**
     * ITEM_NUM_MIN is 1 and is passed as the upper-bound argument of loadIntWithMax for
     * functionIndex and percentMode, which the rest of the class treats as two-valued (0 or 1).
     */
    private static final int ITEM_NUM_MIN = ITEM2_INDEX_DEFAULT;

    /**
     * Indexes into the active quarter list for the left, middle and right table columns; set by
     * pickerListener, persisted per index, and pulled back into range by checkItemIndexes when a
     * list is shorter.
     */
    private int item1Index = ITEM1_INDEX_DEFAULT;
    private int item2Index = ITEM2_INDEX_DEFAULT;
    private int item3Index = ITEM3_INDEX_DEFAULT;

    /**
     * Stored under "commonFourSeasonTimeIndex", a key without the logTag prefix, unlike the other
     * settings here; refreshData reloads it before each render.
     */
    protected int seasonIndex = 0; // 季度

    private static final String KEY_CHANGE_SUBJECT_PERCENT = "changeSubjectPercent";
    private static final int CHANGE_SUBJECT_PERCENT_DEFAULT = 0;
    /**
     * 0 selects primaryProfitLoss and request argument "1", 1 selects secondaryProfitLoss and
     * argument "2"; it also indexes percentSubjectNames and turns on the "%" suffix in table
     * cells.
     */
    private int percentMode;

    private static final String KEY_SELECT_FUNCTION_ITEM_INDEX = "selectFunctionItemIndex";
    private static final int SELECT_FUNCTION_ITEM_INDEX_DEFAULT = 0;
    /**
     * Index into profitLossItemNames; together with incomeTabSelected it picks one of four lists:
     * pic_unit_q, pic_total, list_unit_q or list_total.
     */
    private int functionIndex;

    private static final String KEY_IS_SHOW_CHART = "isShowChart";
    private static final boolean IS_SHOW_CHART_DEFAULT = false;
    /**
     * When true, trendLayout is hidden and the switch icon shows the list image; when false,
     * trendLayout is visible.
     */
    private boolean showChart;

    private static final String KEY_UP_TAB_INDEX = "upTabIndex";
    private static final boolean UP_TAB_INDEX_DEFAULT = true;
    /**
     * True for the 走勢圖 tab (chart, fourSeasonAdapter, legend row) and false for the 資料表 tab
     * (listAdapter, quarter headers); persisted under the "upTabIndex" key.
     */
    private boolean incomeTabSelected;

    /**
     * All three arrays come from comma-separated config properties; sampleItemNames is re-read
     * from STOCK_SUBJECT_SAMPLE_ITEM or STOCK_SUBJECT_DETAIL_ITEM each time a tab is clicked.
     */
    private String[] percentSubjectNames;
    private String[] profitLossItemNames;
    private String[] sampleItemNames;

    /**
     * One cached reply per percent mode, so switching tabs, function items or seasons can reuse
     * data without a request; both are cleared by setSTKItem, and the current mode's copy is
     * cleared on an error reply.
     */
    private NativeProfitLoss primaryProfitLoss;
    private NativeProfitLoss secondaryProfitLoss;

    private String stockCode;

    private LinearLayout trendLayout;
    private NativeAfterProfitLossChartView chartView;

    private LinearLayout listItemLayout;
    /**
     * -1 means no bar or row is selected; the same value drives the chart highlight, the
     * fourSeasonAdapter selection and the row background in ProfitLossAdapter, and it is reset to
     * -1 whenever the underlying list changes.
     */
    private int selectedBarIndex = -1;
    /**
     * One color per chart series; ProfitLossAdapter also colors the subject text of row N with
     * barColors[N] on the chart tab, so that tab can show only three rows.
     */
    private int[] barColors = {0xFF0C8BCF, 0xFFE44736, 0xFFFFAF00};

    private LinearLayout fourSeasonTitleLayout;
    private RelativeLayout seasonTitleLayout;
    private TextView seasonTitle;
    private View seasonTitleArrow;
    private ListPopupWindow seasonPopup;
    private LinearLayout seasonContentTitleLayout;
    private TextView seasonContentTitle1;
    private TextView seasonContentTitle2;
    private TextView seasonContentTitle3;
    private View seasonEndArrow;
    private ListPopupWindow subjectPopup;
    private String[] seasonTimeNames;

    private LinearLayout contentLayout;

    private View rootView;
    private ListView listView;
    private ProfitLossAdapter listAdapter;
    private FourSeasonAdapter fourSeasonAdapter;

    private TextView spinnerText;
    private ListPopupWindow itemPopup;
    private LinearLayout itemQListLayout;
    private DratetoButton incomeTabButton;
    private DratetoButton yearTabButton;
    private RelativeLayout iconBackground;
    private ImageView switchIcon;
    private TextView subjectText;
    private Drawable openArrowDrawable;
    private Drawable closeArrowDrawable;
    private Drawable subjectOpenDrawable;
    private Drawable subjectCloseDrawable;
    private TextView itemQ1Text;
    private TextView itemQ2Text;
    private TextView itemQListText;
    private View moreArrow;
    private PopupWindow detailPopup;
    /**
     * Returns the quarter headers and the more arrow to their idle look when the column picker
     * opened from a header closes; pickerListener applies the same reset after a selection.
     */
    PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            moreArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
            itemQ1Text.setBackgroundColor(0xFF182125);
            itemQ2Text.setBackgroundColor(0xFF182125);
            itemQListLayout.setBackgroundColor(0xFF182125);
            itemQListText.setBackgroundColor(0xFF182125);

            itemQ1Text.setTextColor(0xFFA3AEB2);
            itemQ2Text.setTextColor(0xFFA3AEB2);
            itemQListText.setTextColor(0xFFA3AEB2);

        }
    };
    /**
     * Receives the three column indexes chosen in the picker window created by
     * StockPopups.createWindow.
     */
    PickerViewFunctionListInterface pickerListener = new PickerViewFunctionListInterface() {

        @Override
        public void selectTabItem(int[] indexs) {
            // indexs[0] : 最左邊選擇列的index
            // indexs[1] : 中間選擇列的index
            // indexs[2] : 最右邊選擇列的index
            item1Index = indexs[0];
            item2Index = indexs[1];
            item3Index = indexs[2];
            // Persisted so that onCreate restores the chosen columns the next time the fragment is
            // created.
            saveInt(logTag + "item1Index", item1Index);
            saveInt(logTag + "item2Index", item2Index);
            saveInt(logTag + "item3Index", item3Index);
            moreArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
            itemQ1Text.setBackgroundColor(0xFF182125);
            itemQ2Text.setBackgroundColor(0xFF182125);
            itemQListLayout.setBackgroundColor(0xFF182125);
            itemQListText.setBackgroundColor(0xFF182125);
            itemQ1Text.setTextColor(0xFFA3AEB2);
            itemQ2Text.setTextColor(0xFFA3AEB2);
            itemQListText.setTextColor(0xFFA3AEB2);
            // Reuses the cached reply for the current percent mode when there is one; for example,
            // with percentMode 1 and secondaryProfitLoss still null, it falls through to
            // requestData instead.
            Message message = handler.obtainMessage();
            if (percentMode == 0 && primaryProfitLoss != null) {
                message.obj = primaryProfitLoss;
                message.what = GET_TELEGRAM_DATA;
                handler.sendMessage(message);
            } else if (percentMode == 1 && secondaryProfitLoss != null) {
                message.obj = secondaryProfitLoss;
                message.what = GET_TELEGRAM_DATA;
                handler.sendMessage(message);
            } else {
                requestData();
            }
        }
    };

    /**
     * Restores state only; views do not exist yet, so everything loaded here is applied later in
     * onCreateView and in the GET_TELEGRAM_DATA pass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 還原現場
        if (savedInstanceState == null) {
            // On first creation the stock code comes from the "stkID" argument, defaulting to "";
            // after recreation it comes from the bundle written in onSaveInstanceState under the
            // same key.
            stockCode = getArguments().getString("stkID", "");
        } else {
            stockCode = savedInstanceState.getString("stkID");
        }

        // Each persisted choice falls back to its *_DEFAULT constant when nothing has been saved
        // yet.
        showChart = loadBoolean(logTag + KEY_IS_SHOW_CHART, IS_SHOW_CHART_DEFAULT);
        incomeTabSelected = loadBoolean(logTag + KEY_UP_TAB_INDEX, UP_TAB_INDEX_DEFAULT);
        functionIndex = loadIntWithMax(logTag + KEY_SELECT_FUNCTION_ITEM_INDEX, SELECT_FUNCTION_ITEM_INDEX_DEFAULT, ITEM_NUM_MIN);
        percentMode = loadIntWithMax(logTag + KEY_CHANGE_SUBJECT_PERCENT, CHANGE_SUBJECT_PERCENT_DEFAULT, ITEM_NUM_MIN);
        // The season index is loaded with 4 as the bound argument, from the shared key that
        // TimeSelectAdapter writes.
        seasonIndex = loadIntWithMax("commonFourSeasonTimeIndex", 0, 4);

        // Column indexes are loaded without a bound; checkItemIndexes later clamps them against
        // the actual list size.
        item1Index = loadInt(logTag + "item1Index", ITEM1_INDEX_DEFAULT);
        item2Index = loadInt(logTag + "item2Index", ITEM2_INDEX_DEFAULT);
        item3Index = loadInt(logTag + "item3Index", ITEM3_INDEX_DEFAULT);
    }

    /**
     * Builds and styles every view and creates the three ListPopupWindows, but sends no request
     * itself; the first data arrives when refreshData performs a click on the saved tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The property sets are read here rather than in onCreate because activity is used to load
        // them, and every later label and name list depends on them.
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);
        int width = (int) UICalculator.getWidth(activity) / 5;

        // Both lists are split on commas; an empty property yields a single empty name.
        percentSubjectNames = configProperties.getProperty("STOCK_PERCENT_SUBJECT", "").split(",");
        sampleItemNames = configProperties.getProperty("STOCK_SUBJECT_SAMPLE_ITEM", "").split(",");

        rootView = inflater.inflate(R.layout.native_profit_loss_list_layout, container, false);
        rootView.setBackgroundColor(0xFF111416);

        // Three equal buttons share the width left after one 30-unit square and 10 px; for
        // example, if getWidth gives 1080 and getRatioWidth(activity, 30) gives 90, each button is
        // (1080 - 90 - 10) / 3 = 326 px wide.
        int buttonWidth = (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) * 1 - 10) / 3;

        LinearLayout tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);

        // 選單
        spinnerText = (TextView) rootView.findViewById(R.id.spinner_item_text);
        spinnerText.getLayoutParams().width = buttonWidth;
        spinnerText.setBackgroundColor(0xFF2C3235);
        spinnerText.setTextColor(0xFFE1E1E1);
        spinnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        // Opening the function popup swaps in the close arrow and the highlight text color; the
        // popup's dismiss listener below restores the open arrow and the normal color.
        spinnerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemPopup.show();
                spinnerText.setCompoundDrawables(null, null, closeArrowDrawable, null);
                spinnerText.setTextColor(0xFF0C8BCF);
            }
        });

        // Bounds must be set because setCompoundDrawables draws a drawable using its existing
        // bounds; without setBounds the arrow would not appear.
        openArrowDrawable = this.getResources().getDrawable(R.drawable.stockinfo_btn_open);
        openArrowDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        closeArrowDrawable = this.getResources().getDrawable(R.drawable.stockinfo_btn_close);
        closeArrowDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));

        // Modal, half the screen wide, anchored under spinnerText; its rows come from an
        // OptionAdapter in function mode.
        itemPopup = new ListPopupWindow(activity);
        itemPopup.setWidth((int) UICalculator.getWidth(activity) * 1 / 2);
        itemPopup.setModal(true);
        itemPopup.setAnchorView(spinnerText);
        itemPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));

        profitLossItemNames = configProperties.getProperty("STOCK_PROFIT_LOSS_ITEM", "").split(",");
        // Requires STOCK_PROFIT_LOSS_ITEM to list at least functionIndex + 1 names, or this lookup
        // throws.
        spinnerText.setText(profitLossItemNames[functionIndex]);

        spinnerText.setCompoundDrawables(null, null, openArrowDrawable, null);
        // isFunction true makes a row tap change functionIndex rather than percentMode.
        itemPopup.setAdapter(new OptionAdapter(profitLossItemNames, true));
        itemPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                spinnerText.setCompoundDrawables(null, null, openArrowDrawable, null);
                spinnerText.setTextColor(0xFFE1E1E1);
            }
        });

        // 走勢圖/詳細表格/放大icon
        LinearLayout quarterItemLayout = (LinearLayout) rootView.findViewById(R.id.quarter_item);
        incomeTabButton = (DratetoButton) rootView.findViewById(R.id.the_income);
        yearTabButton = (DratetoButton) rootView.findViewById(R.id.the_year);

        // 走勢圖 & 資料表 按鈕
        incomeTabButton.setText("走勢圖");
        incomeTabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        incomeTabButton.getLayoutParams().width = buttonWidth;
        incomeTabButton.setTextColor(0xFFE1E1E1);
        incomeTabButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
        // Selecting the chart tab persists the choice, clears the bar selection, restores the
        // sample subject names, then reposts cached data or requests it; refreshData also reaches
        // this code through performClick.
        incomeTabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                incomeTabButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                incomeTabButton.setTextColor(0xFFE1E1E1);
                yearTabButton.setTextColor(0xFFA3AEB2);
                yearTabButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                iconBackground.setVisibility(View.VISIBLE);
                incomeTabSelected = true;
                // 記錄上一次選取
                saveBoolean(logTag + KEY_UP_TAB_INDEX, incomeTabSelected);
                // Cleared so a bar index from the previous list cannot highlight an unrelated row
                // in the new one.
                selectedBarIndex = -1;
                sampleItemNames = configProperties.getProperty("STOCK_SUBJECT_SAMPLE_ITEM", "").split(",");
                Message message = handler.obtainMessage();
                if (percentMode == 0 && primaryProfitLoss != null) {
                    message.obj = primaryProfitLoss;
                    message.what = GET_TELEGRAM_DATA;
                    handler.sendMessage(message);
                } else if (percentMode == 1 && secondaryProfitLoss != null) {
                    message.obj = secondaryProfitLoss;
                    message.what = GET_TELEGRAM_DATA;
                    handler.sendMessage(message);
                } else {
                    requestData();
                }
                // A new OptionAdapter is built so its highlighted row matches the current
                // percentMode, which the constructor copies; subjectPopup exists by now because
                // clicks only arrive after onCreateView has finished.
                subjectPopup.setAdapter(new OptionAdapter(percentSubjectNames, false));

            }
        });
        yearTabButton.setText("資料表");
        yearTabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        yearTabButton.setTextColor(0xFFA3AEB2);
        yearTabButton.getLayoutParams().width = buttonWidth;
        yearTabButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        // Mirror of the chart-tab handler for the 資料表 tab: it hides the chart/list switch icon and
        // loads the detail subject names instead of the sample ones.
        yearTabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                yearTabButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                yearTabButton.setTextColor(0xFFE1E1E1);
                incomeTabButton.setTextColor(0xFFA3AEB2);
                incomeTabButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                iconBackground.setVisibility(View.INVISIBLE);
                incomeTabSelected = false;
                // 記錄上一次選取
                saveBoolean(logTag + KEY_UP_TAB_INDEX, incomeTabSelected);
                selectedBarIndex = -1;
                // The table uses STOCK_SUBJECT_DETAIL_ITEM, so row labels differ from the chart
                // tab even for the same data.
                sampleItemNames = configProperties.getProperty("STOCK_SUBJECT_DETAIL_ITEM", "").split(",");
                Message message = handler.obtainMessage();
                if (percentMode == 0 && primaryProfitLoss != null) {
                    message.obj = primaryProfitLoss;
                    message.what = GET_TELEGRAM_DATA;
                    handler.sendMessage(message);
                } else if (percentMode == 1 && secondaryProfitLoss != null) {
                    message.obj = secondaryProfitLoss;
                    message.what = GET_TELEGRAM_DATA;
                    handler.sendMessage(message);
                } else {
                    requestData();
                }
                subjectPopup.setAdapter(new OptionAdapter(percentSubjectNames, false));
            }
        });

        // 表格btn
        DratetoButton allButton = (DratetoButton) rootView.findViewById(R.id.the_all);
        allButton.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
        allButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        allButton.setText(getMessageProperties(activity).getProperty("BTN_ALL"));
        allButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        allButton.setTextColor(0xFFA3AEB2);
        // Opens the full financial statement popup for stockCode through StockPopups; it does not
        // use the cached profit-and-loss objects.
        allButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detailPopup = StockPopups.showFinancialPopup(activity, stockCode, "Stockinfo_financial_income_statement");
            }
        });

        // 表格/圖表icon
        iconBackground = (RelativeLayout) rootView.findViewById(R.id.icon_background);
        iconBackground.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
        iconBackground.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        iconBackground.setBackgroundColor(0xFF2C3235);

        switchIcon = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);
        switchIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
        switchIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);

        // The icon shows the target view: the list image while the chart is hidden (showChart
        // true), the chart image otherwise.
        if (showChart) {
            switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
        } else {
            switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
        }

        // Flips and persists showChart, updates the icon, and lets the IS_SHOW_CHART message apply
        // the change to trendLayout.
        iconBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showChart = !showChart;
                // 記錄上一次選取
                saveBoolean(logTag + KEY_IS_SHOW_CHART, showChart);
                // Click callbacks already run on the UI thread, so runOnUiThread runs this
                // Runnable at once.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (showChart) {
                            switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
                        } else {
                            switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
                        }
                        handler.sendEmptyMessage(IS_SHOW_CHART);
                    }
                });
            }
        });

        // 財報tab中有走勢圖和資料表tab
        if (incomeTabSelected) {
            // Applies the saved tab's look without fetching; refreshData later performs the
            // matching click, which loads the data.
            incomeTabButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            incomeTabButton.setTextColor(0xFFE1E1E1);
            yearTabButton.setTextColor(0xFFA3AEB2);
            yearTabButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            iconBackground.setVisibility(View.VISIBLE);
        } else {
            yearTabButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            yearTabButton.setTextColor(0xFFE1E1E1);
            incomeTabButton.setTextColor(0xFFA3AEB2);
            incomeTabButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            iconBackground.setVisibility(View.INVISIBLE);
        }

        // Header row of the table tab; it starts hidden and GET_TELEGRAM_DATA shows it only when
        // incomeTabSelected is false.
        listItemLayout = (LinearLayout) rootView.findViewById(R.id.list_item);

        // 項目名稱
        moreArrow = rootView.findViewById(R.id.icon_arrow);
        moreArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
        // The more arrow is half the header row height of 18 ratio units.
        moreArrow.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18) / 2;
        moreArrow.getLayoutParams().width = UICalculator.getRatioWidth(activity, 18) / 2;

        subjectText = (TextView) rootView.findViewById(R.id.item_subject);
        subjectText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        subjectText.setTextColor(0xFF777E81);
        subjectText.setBackgroundColor(0xFF182125);

        // Headers show "--" until a GET_TELEGRAM_DATA pass on the table tab replaces them with
        // quarter names.
        itemQ1Text = (TextView) rootView.findViewById(R.id.item_q1);
        itemQ1Text.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        itemQ1Text.setText("--");
        itemQ1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        itemQ1Text.setTextColor(0xFF777E81);

        itemQ2Text = (TextView) rootView.findViewById(R.id.item_q2);
        itemQ2Text.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        itemQ2Text.setText("--");
        itemQ2Text.setTextColor(0xFF777E81);
        itemQ2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));

        itemQListLayout = (LinearLayout) rootView.findViewById(R.id.item_q_list_layout);
        itemQListText = (TextView) rootView.findViewById(R.id.item_q_list);
        itemQListText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        itemQListText.setText("--");
        itemQListText.setTextColor(0xFF777E81);
        itemQListText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        // Tapping the third header opens the column picker at column 2 (ITEM_NUM_MAX - 1) over the
        // same list that the current tab and function item display.
        itemQListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot of the current columns so the picker opens on them; the chosen values
                // come back through pickerListener.
                int[] indexs = {item1Index, item2Index, item3Index};
                if ((percentMode == 0 ? primaryProfitLoss : secondaryProfitLoss) == null) {
                    return;
                }
                // Same four-way choice as getDisplayItems, applied to the cached object of the
                // current percent mode; the early return above guarantees that object is non-null
                // here.
                if (percentMode == 0) {
                    if (incomeTabSelected && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primaryProfitLoss.pic_unit_q, indexs, ITEM_NUM_MAX - 1, pickerListener);
                    } else if (incomeTabSelected && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primaryProfitLoss.pic_total, indexs, ITEM_NUM_MAX - 1, pickerListener);
                    } else if (!incomeTabSelected && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primaryProfitLoss.list_unit_q, indexs, ITEM_NUM_MAX - 1, pickerListener);
                    } else {
                        detailPopup = StockPopups.createWindow(activity, function, config, primaryProfitLoss.list_total, indexs, ITEM_NUM_MAX - 1, pickerListener);
                    }
                } else {
                    if (incomeTabSelected && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondaryProfitLoss.pic_unit_q, indexs, ITEM_NUM_MAX - 1, pickerListener);
                    } else if (incomeTabSelected && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondaryProfitLoss.pic_total, indexs, ITEM_NUM_MAX - 1, pickerListener);
                    } else if (!incomeTabSelected && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondaryProfitLoss.list_unit_q, indexs, ITEM_NUM_MAX - 1, pickerListener);
                    } else {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondaryProfitLoss.list_total, indexs, ITEM_NUM_MAX - 1, pickerListener);
                    }
                }
                // The header is highlighted, and the dismiss listener attached, only when
                // createWindow returns a window.
                if (detailPopup != null) {
                    detailPopup.setOnDismissListener(popupDismissListener);
                    itemQListLayout.setBackgroundColor(0xFF0C8BCF);
                    itemQListText.setBackgroundColor(0xFF0C8BCF);
                    itemQListText.setTextColor(0xFFE1E1E1);
                    moreArrow.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });
        // Same flow as the third header, with picker column 0.
        itemQ1Text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int[] indexs = {item1Index, item2Index, item3Index};
                if ((percentMode == 0 ? primaryProfitLoss : secondaryProfitLoss) == null) {
                    return;
                }
                if (percentMode == 0) {
                    if (incomeTabSelected && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primaryProfitLoss.pic_unit_q, indexs, 0, pickerListener);
                    } else if (incomeTabSelected && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primaryProfitLoss.pic_total, indexs, 0, pickerListener);
                    } else if (!incomeTabSelected && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primaryProfitLoss.list_unit_q, indexs, 0, pickerListener);
                    } else {
                        detailPopup = StockPopups.createWindow(activity, function, config, primaryProfitLoss.list_total, indexs, 0, pickerListener);
                    }
                } else {
                    if (incomeTabSelected && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondaryProfitLoss.pic_unit_q, indexs, 0, pickerListener);
                    } else if (incomeTabSelected && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondaryProfitLoss.pic_total, indexs, 0, pickerListener);
                    } else if (!incomeTabSelected && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondaryProfitLoss.list_unit_q, indexs, 0, pickerListener);
                    } else {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondaryProfitLoss.list_total, indexs, 0, pickerListener);
                    }
                }
                if (detailPopup != null) {
                    detailPopup.setOnDismissListener(popupDismissListener);
                    itemQ1Text.setBackgroundColor(0xFF0C8BCF);
                    itemQ1Text.setTextColor(0xFFE1E1E1);
                    moreArrow.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });
        // Same flow as the third header, with picker column 1.
        itemQ2Text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int[] indexs = {item1Index, item2Index, item3Index};
                if ((percentMode == 0 ? primaryProfitLoss : secondaryProfitLoss) == null) {
                    return;
                }
                if (percentMode == 0) {
                    if (incomeTabSelected && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primaryProfitLoss.pic_unit_q, indexs, 1, pickerListener);
                    } else if (incomeTabSelected && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primaryProfitLoss.pic_total, indexs, 1, pickerListener);
                    } else if (!incomeTabSelected && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primaryProfitLoss.list_unit_q, indexs, 1, pickerListener);
                    } else {
                        detailPopup = StockPopups.createWindow(activity, function, config, primaryProfitLoss.list_total, indexs, 1, pickerListener);
                    }
                } else {
                    if (incomeTabSelected && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondaryProfitLoss.pic_unit_q, indexs, 1, pickerListener);
                    } else if (incomeTabSelected && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondaryProfitLoss.pic_total, indexs, 1, pickerListener);
                    } else if (!incomeTabSelected && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondaryProfitLoss.list_unit_q, indexs, 1, pickerListener);
                    } else {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondaryProfitLoss.list_total, indexs, 1, pickerListener);
                    }
                }
                if (detailPopup != null) {
                    detailPopup.setOnDismissListener(popupDismissListener);
                    itemQ2Text.setBackgroundColor(0xFF0C8BCF);
                    itemQ2Text.setTextColor(0xFFE1E1E1);
                    moreArrow.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });

        // Initial idle background for the headers, the same one the dismiss listener and
        // pickerListener restore.
        itemQ1Text.setBackgroundColor(0xFF182125);
        itemQ2Text.setBackgroundColor(0xFF182125);
        itemQListLayout.setBackgroundColor(0xFF182125);
        itemQListText.setBackgroundColor(0xFF182125);

        // 季度選單
        fourSeasonTitleLayout = (LinearLayout) rootView.findViewById(R.id.four_season_title_layout);
        fourSeasonTitleLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);

        seasonTitleLayout = (RelativeLayout) rootView.findViewById(R.id.season_title_layout);

        seasonTitle = (TextView) rootView.findViewById(R.id.season_title);

        seasonTitleArrow = rootView.findViewById(R.id.four_season_time_arrow_icon);
        seasonTitleArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
        seasonTitleArrow.getLayoutParams().height = UICalculator.getRatioWidth(activity, 8);
        seasonTitleArrow.getLayoutParams().width = UICalculator.getRatioWidth(activity, 8);

        // Opens the season popup and shows the pressed arrow; the popup's dismiss listener
        // restores the normal arrow.
        seasonTitleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                seasonPopup.show();
                seasonTitleArrow.setBackgroundResource(R.drawable.b_btn_more_small_p);
            }
        });

        seasonContentTitleLayout = (LinearLayout) rootView.findViewById(R.id.season_content_title_layout);

        seasonContentTitle1 = (TextView) rootView.findViewById(R.id.season_content_title1);
        float title_textSize = UICalculator.getRatioWidth(activity, 12);
        // Legend labels for the three chart series: 營業毛利, 營業淨利 and 稅後淨利.
        UICalculator.setAutoText(seasonContentTitle1, "營業毛利", seasonContentTitle1.getWidth(), title_textSize, 0xFF0C8BCF);
        seasonContentTitle2 = (TextView) rootView.findViewById(R.id.season_content_title2);
        UICalculator.setAutoText(seasonContentTitle2, "營業淨利", seasonContentTitle2.getWidth(), title_textSize, 0xFFE64D3E);
        seasonContentTitle3 = (TextView) rootView.findViewById(R.id.season_content_title3);
        UICalculator.setAutoText(seasonContentTitle3, "稅後淨利", seasonContentTitle3.getWidth(), title_textSize, 0xFFFFAF00);

        seasonEndArrow = rootView.findViewById(R.id.four_season_end_arrow_icon);
        seasonEndArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
        seasonEndArrow.getLayoutParams().height = UICalculator.getRatioWidth(activity, 8);
        seasonEndArrow.getLayoutParams().width = UICalculator.getRatioWidth(activity, 8);


        // 走勢圖 or 列表顯示
        fourSeasonTitleLayout.setVisibility(View.VISIBLE);
        // Initial state matches the chart tab; each GET_TELEGRAM_DATA pass sets these two
        // visibilities from incomeTabSelected.
        listItemLayout.setVisibility(View.GONE);

        // The legend row and subjectText share subjectPopup, so each opener sets its own anchor
        // and offset before show(); here the popup opens under seasonTitle, offset by 60% of the
        // screen width.
        seasonContentTitleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                subjectPopup.setAnchorView(seasonTitle);
                subjectPopup.setHorizontalOffset((int) (UICalculator.getWidth(activity) * 0.6));
                subjectPopup.show();
                seasonEndArrow.setBackgroundResource(R.drawable.b_btn_more_small_p);
            }
        });

        // Each comma-separated entry becomes one row of the season popup.
        seasonTimeNames = configProperties.getProperty("FOUR_SEASON_TIME_SELECT_CONTENT", "").split(",");
        seasonPopup = new ListPopupWindow(activity);
        seasonPopup.setWidth((int) UICalculator.getWidth(activity) * 1 / 4);
        seasonPopup.setModal(true);
        seasonPopup.setAnchorView(seasonTitle);
        seasonPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
        // The secondFourSeason argument is passed as false; rows are highlighted by comparing
        // their position with seasonIndex.
        seasonPopup.setAdapter(new TimeSelectAdapter(seasonTimeNames, false));
        seasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                seasonTitleArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
            }
        });

        subjectOpenDrawable = this.getResources().getDrawable(R.drawable.stockinfo_btn_open);
        subjectOpenDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        subjectCloseDrawable = this.getResources().getDrawable(R.drawable.stockinfo_btn_close);
        subjectCloseDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));

        // 設定預設值
        UICalculator.setAutoText(subjectText, percentSubjectNames[percentMode], (int) (UICalculator.getWidth(activity) / 6f), UICalculator.getRatioWidth(activity, 12));
        subjectText.setCompoundDrawables(null, null, subjectOpenDrawable, null);
        subjectText.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
        // The GET_TELEGRAM_DATA table pass installs an identical listener again, so changes to
        // this behavior must be made in both places.
        subjectText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                subjectPopup.setAnchorView(subjectText);
                subjectPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
                subjectPopup.show();
                subjectText.setCompoundDrawables(null, null, subjectCloseDrawable, null);
            }
        });

        // Created after the listeners that use it; they only run on later clicks, when this field
        // is already set.
        subjectPopup = new ListPopupWindow(activity);
        subjectPopup.setWidth((int) UICalculator.getWidth(activity) / 3);
        subjectPopup.setModal(true);
        subjectPopup.setAnchorView(seasonTitle);
        subjectPopup.setHorizontalOffset((int) (UICalculator.getWidth(activity) * 0.6));
        subjectPopup.setAdapter(new OptionAdapter(percentSubjectNames, false));
        subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                subjectText.setCompoundDrawables(null, null, subjectOpenDrawable, null);
                // Restores both arrows, since the popup can be opened either from subjectText or
                // from the legend row.
                if (seasonEndArrow != null) {
                    seasonEndArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
                }
            }
        });

        // 走勢圖
        trendLayout = (LinearLayout) rootView.findViewById(R.id.trend_layout);
        // A third of the screen height minus two 14-unit margins; for example, if getHeight gives
        // 1920 and getRatioWidth(activity, 14) gives 42, the height is 640 - 84 = 556 px.
        trendLayout.getLayoutParams().height = (int) UICalculator.getHeight(activity) / 3 - UICalculator.getRatioWidth(activity, 14) * 2;

        chartView = new NativeAfterProfitLossChartView(activity);
        // A touch that lands on a bar posts UPDATE_SELECTED_BAR so the list follows; every event,
        // hit or miss, is still passed to chartView.onTouchEvent and its result is returned.
        chartView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (debugEnabled) Log.d(logTag, "layout onTouch");
                // checkSelectBarItem returns the touched bar's index, or -1 when no bar was hit.
                int position = chartView.checkSelectBarItem(event);
                if (position != -1) {
                    selectedBarIndex = position;
                    Message message = handler.obtainMessage();
                    message.what = UPDATE_SELECTED_BAR;
                    handler.sendMessage(message);
                }
                return chartView.onTouchEvent(event);
            }
        });
        trendLayout.addView(chartView);

        // 走勢圖或是列表顯示
        if (showChart) {
            // showChart true hides the chart; the GET_TELEGRAM_DATA and IS_SHOW_CHART passes apply
            // the same rule later.
            trendLayout.setVisibility(View.GONE);
        } else {
            trendLayout.setVisibility(View.VISIBLE);
        }

        // ListView
        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        listAdapter = new ProfitLossAdapter();
        // The adapter is given chartView so both can show the same selection; list taps update the
        // chart directly without going through handler.
        fourSeasonAdapter = new FourSeasonAdapter(activity, chartView);
        // A tapped season row becomes the selected bar; selectedBarIndex is updated so a later
        // render keeps the selection.
        fourSeasonAdapter.setOnItemClickListener(new FourSeasonAdapter.OnItemClickInterface() {

            @Override
            public void onItemClick(int position) {
                // 設定為被選取的bar
                chartView.setSelectBarItem(position);
                chartView.invalidate();
                selectedBarIndex = position;
                fourSeasonAdapter.notifyDataSetChanged();
            }
        });

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

        // noDataText is an inherited field; GET_TELEGRAM_DATA toggles it against contentLayout.
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xFFA3AEB2);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending messages are dropped, so GET_TELEGRAM_DATA or UPDATE_SELECTED_BAR cannot update views
        // after they are destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saved under "stkID" so onCreate can read it back after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("stkID", stockCode);
    }


    /**
     * Reloads the season index, attaches the adapter for the current tab, then performs that tab's
     * click, which reposts cached data or calls requestData.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        // Reloaded because TimeSelectAdapter writes this key, and the stored value may have
        // changed since onCreate.
        seasonIndex = loadIntWithMax("commonFourSeasonTimeIndex", 0, 4);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (incomeTabSelected) {
                    listView.setAdapter(fourSeasonAdapter);
                } else {
                    listView.setAdapter(listAdapter);
                }
                // performClick runs the tab handler, which also resets the bar selection and
                // rebuilds subjectPopup's adapter.
                if (incomeTabSelected) {
                    incomeTabButton.performClick();
                } else {
                    yearTabButton.performClick();
                }
            }
        });
    }

    /**
     * Switches to another stock: a null code becomes "", and both caches are dropped so the next
     * refresh must request the new stock's data.
     */
    @Override
    public void setSTKItem(STKItem stkItem) {
        super.setSTKItem(stkItem);
        if (debugEnabled) Log.d(logTag, "setSTKItem");

        if (stkItem.code != null) {
            stockCode = stkItem.code;
        } else {
            stockCode = "";
        }
        // 清空資料
        primaryProfitLoss = null;
        secondaryProfitLoss = null;
    }

    /**
     * Sends a request only when NetworkManager reports the "TACO" connection; otherwise nothing is
     * sent and no message is posted.
     */
    private void requestData() {
        if (NetworkManager.getInstance().isConnect("TACO")) {
            int result;
            String request = "";
            // percentMode 0 sends "1" and mode 1 sends "2"; any other value leaves the request as
            // "".
            if (percentMode == 0) {
                request = RDXTelegram.RDXSpStockAfter("SpNewProfit", stockCode, "1");
            } else if (percentMode == 1) {
                request = RDXTelegram.RDXSpStockAfter("SpNewProfit", stockCode, "2");
            }
            // Captured at send time so a reply can be matched against the mode that was active
            // when it was requested.
            final int requestMode = percentMode;
            // isCurrent reports whether the mode captured at send time still equals percentMode;
            // for example, a request made in mode 0 after which the user picks mode 1 returns
            // false.
            result = RDXTelegram.getD2Q(request, new CurrentReplyCallback(handler, telegramCallback) {

                @Override
                protected boolean isCurrent() {
                    // A reply for a percent mode that is no longer active is dropped.
                    return requestMode == percentMode;
                }
            });
            // A negative getD2Q result is shown raw as a toast, and the progress dialog is
            // dismissed because no reply will follow.
            if (result < 0) {
                ToastUtility.showMessage(activity, String.valueOf(result));
                // function is read once so the null check and the call use the same reference.
                IFunction currentFunction = function;
                if (currentFunction != null) {
                    currentFunction.dismissProgressDialog();
                }
            }
        }
    }

    /**
     * Every path here, including timeout, posts GET_TELEGRAM_DATA so the screen leaves its loading
     * state.
     */
    private ICallback telegramCallback = new ICallback() {

        @Override
        public void callbackTimeout() {
            // A timeout posts a message with a null obj, which only makes the content visible and
            // hides the no-data text.
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            Message message = handler.obtainMessage();
            message.what = GET_TELEGRAM_DATA;
            handler.sendMessage(message);
        }

        @Override
        public void callback(TelegramData telegramData) {
            // 關閉progressDialog
            IFunction currentFunction = function;
            // The dialog is closed before the reply is checked, so success and error replies alike
            // end the loading state.
            if (currentFunction != null) {
                currentFunction.dismissProgressDialog();
            }
            // Success needs both codes to be 0 and "000" to appear at an index above 0 in the
            // json; a json that begins with "000" at index 0 counts as an error reply.
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
                if (telegramData.json.indexOf("000") > 0) {
                    if (debugEnabled) Log.d(logTag, "telegramData.content=" + telegramData.json);
                    NativeProfitLoss profitLoss;
                    // The cache is chosen by percentMode as it is when the reply arrives, and the
                    // message carries the freshly parsed object.
                    if (percentMode == 0) {
                        profitLoss = RDXParser.parserSpNewProfit(telegramData.json);
                        primaryProfitLoss = RDXParser.parserSpNewProfit(telegramData.json);
                    } else {
                        profitLoss = RDXParser.parserSpNewProfit(telegramData.json);
                        secondaryProfitLoss = RDXParser.parserSpNewProfit(telegramData.json);
                    }
                    Message message = handler.obtainMessage();
                    message.what = GET_TELEGRAM_DATA;
                    message.obj = profitLoss;
                    handler.sendMessage(message);
                } else {
                    // An error reply clears only the current mode's cache, so cached data for the
                    // other mode stays available.
                    if (percentMode == 0) {
                        primaryProfitLoss = null;
                    } else {
                        secondaryProfitLoss = null;
                    }
                    ToastUtility.showMessage(activity, telegramData.message);
                    Message message = handler.obtainMessage();
                    message.what = GET_TELEGRAM_DATA;
                    handler.sendMessage(message);
                }
            } else {
                if (percentMode == 0) {
                    primaryProfitLoss = null;
                } else {
                    secondaryProfitLoss = null;
                }
                ToastUtility.showMessage(activity, telegramData.message);
                Message message = handler.obtainMessage();
                message.what = GET_TELEGRAM_DATA;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * The handler is the single place where reply data reaches chartView, the adapters and the
     * headers; callbacks and clicks post messages to it.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            boolean result = false;
            switch (message.what) {
                // Render pass: it decides between no-data and content, then shows either the chart
                // layout or the table layout for incomeTabSelected.
                case GET_TELEGRAM_DATA: {
                    result = true;
                    NativeProfitLoss profitLoss;
                    // A null obj skips rendering and only makes the content visible again.
                    if (message.obj != null) {
                        profitLoss = (NativeProfitLoss) message.obj;
                        // The no-data text appears only when both caches are empty; for example,
                        // with a mode-1 object in the message but both caches cleared by
                        // setSTKItem, the no-data text is shown and nothing is drawn.
                        if (primaryProfitLoss == null && secondaryProfitLoss == null) {
                            contentLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            return result;
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                        }
                        // Same precondition as in onCreateView: profitLossItemNames must have an
                        // entry at functionIndex.
                        spinnerText.setText(profitLossItemNames[functionIndex]);

                        // 走勢圖
                        if (incomeTabSelected) {
                            fourSeasonTitleLayout.setVisibility(View.VISIBLE);
                            listItemLayout.setVisibility(View.GONE);

                            // Function 0 draws pic_unit_q from the message object; otherwise
                            // pic_total is drawn from the current mode's cache. The third argument
                            // passes 0 or 1 to match percentMode.
                            if (functionIndex == 0) {
                                if (percentMode == 0 && profitLoss != null) {
                                    chartView.setData(profitLoss.pic_unit_q, barColors, 0);
                                } else if (percentMode == 1 && profitLoss != null) {
                                    chartView.setData(profitLoss.pic_unit_q, barColors, 1);
                                }
                                chartView.postInvalidate();
                                trendLayout.setVisibility(View.VISIBLE);
                            } else {
                                // If that cache is null the chart keeps its previous data and is
                                // only redrawn.
                                if (percentMode == 0 && primaryProfitLoss != null) {
                                    chartView.setData(primaryProfitLoss.pic_total, barColors, 0);
                                } else if (percentMode == 1 && secondaryProfitLoss != null) {
                                    chartView.setData(secondaryProfitLoss.pic_total, barColors, 1);
                                }
                                chartView.postInvalidate();
                                trendLayout.setVisibility(View.VISIBLE);
                            }
                            // Reapplies the selection after new data; it is -1 after any tab,
                            // function or season change.
                            chartView.setSelectBarItem(selectedBarIndex);
                            // The adapter is told which season to show, using the index reloaded
                            // in refreshData or set by TimeSelectAdapter.
                            fourSeasonAdapter.setSeason(seasonIndex);
                        } else {
                            // Table branch: the headers show quarter names, and trendLayout is
                            // hidden whatever showChart says.
                            listItemLayout.setVisibility(View.VISIBLE);
                            fourSeasonTitleLayout.setVisibility(View.GONE);

                            if (functionIndex == 0) {
                                trendLayout.setVisibility(View.GONE);
                                // checkItemIndexes first pulls each column index into range, so
                                // the three get calls below cannot go past the list; an empty list
                                // leaves the headers unchanged.
                                if (checkItemIndexes(profitLoss.list_unit_q)) {
                                    itemQ1Text.setText(profitLoss.list_unit_q.get(item1Index).quarter);
                                    itemQ2Text.setText(profitLoss.list_unit_q.get(item2Index).quarter);
                                    itemQListText.setText(profitLoss.list_unit_q.get(item3Index).quarter);
                                }
                            } else {
                                trendLayout.setVisibility(View.GONE);
                                if (checkItemIndexes(profitLoss.list_total)) {
                                    itemQ1Text.setText(profitLoss.list_total.get(item1Index).quarter);
                                    itemQ2Text.setText(profitLoss.list_total.get(item2Index).quarter);
                                    itemQListText.setText(profitLoss.list_total.get(item3Index).quarter);
                                }
                            }

                            // Reinstalls the subjectText opener for the table header, anchoring
                            // subjectPopup to subjectText rather than seasonTitle.
                            subjectText.setCompoundDrawables(null, null, subjectOpenDrawable, null);
                            subjectText.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
                            subjectText.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    subjectPopup.setAnchorView(subjectText);
                                    subjectPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
                                    subjectPopup.show();
                                    subjectText.setCompoundDrawables(null, null, subjectCloseDrawable, null);
                                }
                            });
                        }
                        // The adapter receives a copy from getDisplayItems, so later changes to
                        // its list do not touch the cached object.
                        if (incomeTabSelected) {
                            listView.setAdapter(fourSeasonAdapter);
                            if (percentMode == 0 && primaryProfitLoss != null) {
                                ArrayList<NativeProfitLossItem> profitLossItems = getDisplayItems(primaryProfitLoss);
                                fourSeasonAdapter.setProfitLossItems(profitLossItems);
                            } else if (percentMode == 1 && secondaryProfitLoss != null) {
                                ArrayList<NativeProfitLossItem> profitLossItems = getDisplayItems(secondaryProfitLoss);
                                // Mode 1 uses the flagged setter with true, while mode 0 uses the
                                // plain setter.
                                fourSeasonAdapter.setProfitLossItemsWithFlag(profitLossItems, true);
                            }
                            fourSeasonAdapter.setSelectedIndex(selectedBarIndex);
                            fourSeasonAdapter.notifyDataSetInvalidated();
                        } else {
                            listView.setAdapter(listAdapter);
                            if (percentMode == 0 && primaryProfitLoss != null) {
                                listAdapter.setData(primaryProfitLoss);
                            } else if (percentMode == 1 && secondaryProfitLoss != null) {
                                listAdapter.setData(secondaryProfitLoss);
                            }
                            listAdapter.notifyDataSetInvalidated();
                        }

                        // Runs after the chart branch, so showChart true overrides the visibility
                        // set there.
                        if (showChart) {
                            trendLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Null-obj path (timeout, error, or a repost with nothing cached): the
                        // content view is shown with whatever it last displayed.
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    }

                    break;
                }
                // Applies a toggle from the switch icon; only trendLayout and listAdapter are
                // refreshed, not the data.
                case IS_SHOW_CHART: {
                    result = true;
                    if (showChart) {
                        trendLayout.setVisibility(View.GONE);
                    } else {
                        trendLayout.setVisibility(View.VISIBLE);
                    }
                    // Re-renders the table rows with the current state.
                    listAdapter.notifyDataSetChanged();
                    break;
                }
                // Follows a chart touch: highlights the matching season row, scrolls the list to
                // it, and redraws the chart with the same index.
                case UPDATE_SELECTED_BAR: {
                    result = true;
                    fourSeasonAdapter.setSelectedIndex(selectedBarIndex);
                    fourSeasonAdapter.notifyDataSetInvalidated();
                    // The list row index matches the bar index, so setSelection scrolls to the row
                    // for the touched bar.
                    listView.setSelection(selectedBarIndex);
                    chartView.setSelectBarItem(selectedBarIndex);
                    chartView.invalidate();
                    break;
                }
                default:
                    break;
            }
            // Returning true for the handled codes tells Handler the message was consumed; unknown
            // codes return false.
            return result;
        }
    });

    /**
     * Returns false only for an empty list; otherwise each column index at or beyond the size is
     * reset to its default, capped at size - 1, and saved. Example: size 2 with item3Index 2 gives
     * min(2, 1) = 1.
     */
    private boolean checkItemIndexes(ArrayList<NativeProfitLossItem> array) {
        boolean doClick = true;
        if (array.size() == 0) {
            doClick = false;
        } else {
            if (array.size() <= item1Index) {
                // Persisted right away so that the restored value is in range on the next
                // onCreate.
                item1Index = Math.min(ITEM1_INDEX_DEFAULT, array.size() - 1);
                saveInt(logTag + "item1Index", item1Index);
            }
            if (array.size() <= item2Index) {
                item2Index = Math.min(ITEM2_INDEX_DEFAULT, array.size() - 1);
                saveInt(logTag + "item2Index", item2Index);
            }
            if (array.size() <= item3Index) {
                item3Index = Math.min(ITEM3_INDEX_DEFAULT, array.size() - 1);
                saveInt(logTag + "item3Index", item3Index);
            }
        }
        return doClick;
    }

    /**
     * Serves two popups: with isFunction true, a row tap changes functionIndex and reposts cached
     * data; with false, it changes percentMode and requests new data.
     */
    private class OptionAdapter extends BaseAdapter {

        /**
         * Prepended to both the row text and the subjectText label; it is "" here.
         */
        String prefix = "";
        String[] items;
        boolean isFunction;
        /**
         * A copy of functionIndex or percentMode taken at construction; that is why the tab
         * handlers build a new adapter to refresh the highlight.
         */
        int selectedIndex;

        /**
         * The constructor reads the fragment's current functionIndex or percentMode, so the
         * adapter must be created after those fields are loaded.
         */
        public OptionAdapter(String[] items, boolean isFunction) {
            this.items = items;
            this.isFunction = isFunction;
            if (this.isFunction) {
                this.selectedIndex = functionIndex;
            } else {
                this.selectedIndex = percentMode;
            }
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reused rows keep their inflated layout, and only the text, color and listener are
            // reset below.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
            }

            TextView item = (TextView) convertView.findViewById(R.id.textview_item);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 10));
            item.setText(prefix + items[position]);
            // The highlighted row is the one at selectedIndex; all other rows use the normal
            // background.
            if (position == selectedIndex) {
                item.setBackgroundColor(0xFF0C8BCE);
            } else {
                item.setBackgroundColor(0xFF2D3236);
            }

            // The listener is set again on every getView call so a reused row reports its current
            // position.
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, and the popup stays
                    // open.
                    if (selectedIndex != position) {
                        selectedIndex = position;
                        if (isFunction) {
                            // A function change reposts the cached object for the current mode; if
                            // it is null, the render pass only resets visibility until new data
                            // arrives.
                            functionIndex = position;
                            // 記錄上一次選取
                            saveInt(logTag + KEY_SELECT_FUNCTION_ITEM_INDEX, functionIndex);
                            Message message = handler.obtainMessage();
                            if (percentMode == 0) {
                                message.obj = primaryProfitLoss;
                            } else {
                                message.obj = secondaryProfitLoss;
                            }
                            message.what = GET_TELEGRAM_DATA;
                            handler.sendMessage(message);
                            // 清空bar選取
                            selectedBarIndex = -1;
                            // The selection is cleared on the chart at once, because the new list
                            // may have a different number of bars.
                            chartView.setSelectBarItem(selectedBarIndex);
                            spinnerText.setText(profitLossItemNames[selectedIndex]);
                            itemPopup.dismiss();
                        } else {
                            // 記錄百分比
                            percentMode = position;
                            // 記錄上一次選取
                            saveInt(logTag + KEY_CHANGE_SUBJECT_PERCENT, percentMode);
                            // A percent-mode change always sends a new request, even when the
                            // other mode's cache is filled.
                            subjectText.setText(prefix + items[position]);
                            requestData();
                            subjectPopup.dismiss();
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Season picker rows; the highlight and the selection both use the fragment's seasonIndex, so
     * no selection state is kept in the adapter.
     */
    private class TimeSelectAdapter extends BaseAdapter {

        private String[] items;

        public TimeSelectAdapter(String[] items, boolean secondFourSeason) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
            }

            TextView item = (TextView) convertView.findViewById(R.id.textview_item);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            item.setText(items[position]);
            // The highlighted row is the one whose position equals seasonIndex.
            if (position == seasonIndex) {
                item.setBackgroundColor(0xFF0C8BCE);
            } else {
                item.setBackgroundColor(0xFF2D3236);
            }

            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A new season is saved under the shared key, clears the bar selection and
                    // reposts cached data; tapping the current season sends no message.
                    if (seasonIndex != position) {
                        seasonIndex = position;
                        // 記錄季度
                        saveInt("commonFourSeasonTimeIndex", seasonIndex);
                        selectedBarIndex = -1;
                        Message message = handler.obtainMessage();
                        if (percentMode == 0) {
                            message.obj = primaryProfitLoss;
                        } else {
                            message.obj = secondaryProfitLoss;
                        }
                        message.what = GET_TELEGRAM_DATA;
                        handler.sendMessage(message);
                    }
                    // The popup closes after any tap, including a tap on the season that is
                    // already selected.
                    seasonPopup.dismiss();
                }
            });

            return convertView;
        }
    }

    /**
     * Returns a shallow copy (ArrayList.clone) of the list chosen by tab and function item, the
     * same four-way choice made in setData and the header click handlers.
     */
    public ArrayList<NativeProfitLossItem> getDisplayItems(NativeProfitLoss profitLoss) {
        if (incomeTabSelected && functionIndex == 0) {
            return (ArrayList<NativeProfitLossItem>) profitLoss.pic_unit_q.clone();
        } else if (incomeTabSelected && functionIndex == 1) {
            return (ArrayList<NativeProfitLossItem>) profitLoss.pic_total.clone();
        } else if (!incomeTabSelected && functionIndex == 0) {
            return (ArrayList<NativeProfitLossItem>) profitLoss.list_unit_q.clone();
        } else {
            return (ArrayList<NativeProfitLossItem>) profitLoss.list_total.clone();
        }
    }

    /**
     * Table adapter: each ListView row is one subject position, and its three cells read that
     * position from the quarter items at item1Index, item2Index and item3Index.
     */
    private class ProfitLossAdapter extends BaseAdapter {

        private ArrayList<NativeProfitLossItem> rows;
        private int textSize;

        /**
         * Stores a copy of the list for the current tab and function; it must be called before
         * notifyDataSetInvalidated for the rows to change.
         */
        public void setData(NativeProfitLoss profitLoss) {
            textSize = UICalculator.getRatioWidth(activity, 14);
            int width = (int) UICalculator.getWidth(activity);

            if (incomeTabSelected && functionIndex == 0) {
                rows = (ArrayList<NativeProfitLossItem>) profitLoss.pic_unit_q.clone();
            } else if (incomeTabSelected && functionIndex == 1) {
                rows = (ArrayList<NativeProfitLossItem>) profitLoss.pic_total.clone();
            } else if (!incomeTabSelected && functionIndex == 0) {
                rows = (ArrayList<NativeProfitLossItem>) profitLoss.list_unit_q.clone();
            } else {
                rows = (ArrayList<NativeProfitLossItem>) profitLoss.list_total.clone();
            }
        }

        @Override
        public int getCount() {
            // The row count is the data length of the item1Index column; this needs item1Index to
            // be in range, which checkItemIndexes ensures in the table pass before setData.
            if (rows != null && rows.size() != 0 && rows.get(item1Index) != null) {
                return rows.get(item1Index).data.length;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the item1Index column's value for the row.
            return rows.get(item1Index).data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // ViewHolder pattern: the four text views are looked up only when a row is inflated,
            // and reused rows get them from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.native_profit_loss_item, parent, false);
                holder.subjectView = (TextView) convertView.findViewById(R.id.item_subject);
                holder.q1View = (TextView) convertView.findViewById(R.id.item_q1);
                holder.q2View = (TextView) convertView.findViewById(R.id.item_q2);
                holder.q3View = (TextView) convertView.findViewById(R.id.item_q3);
                // The row height is fixed when the row is inflated: 48 ratio units on the table
                // tab, 32 on the chart tab.
                if (!incomeTabSelected) {
                    convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 48);
                } else {
                    convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The selected row gets a highlight background, and every other row is reset because
            // rows are reused.
            if (selectedBarIndex != -1 && position == selectedBarIndex) {
                convertView.setBackgroundColor(0xFF283337); // 反黑显示该行
            } else {
                convertView.setBackgroundColor(0xFF111416);
            }

            String subject;
            // Subject labels are set only when sampleItemNames has an entry for the row; otherwise
            // a reused row keeps its old text.
            if (!incomeTabSelected) {
                if (sampleItemNames.length > position) {
                    holder.subjectView.setText(sampleItemNames[position]);
                }
                holder.subjectView.setTextColor(0xFFE1E1E1);
            } else {
                // On the chart tab each label is prefixed with the R.string.Circle text and a
                // space.
                String numberHeader = activity.getResources().getString(R.string.Circle) + " ";
                if (sampleItemNames.length > position) {
                    subject = numberHeader + sampleItemNames[position];
                    holder.subjectView.setText(subject);
                }
                // barColors has three entries, so on the chart tab only positions 0 to 2 can be
                // colored.
                holder.subjectView.setTextColor(barColors[position]);
            }
            holder.subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            String percent;
            // Mode 1 appends "%" to every cell except in a row labeled "EPS/(每股盈餘)"; for example,
            // a row value of 12.3 shows as "12.3%" unless the row is that EPS row.
            if (percentMode != 0 && !(sampleItemNames.length > position && "EPS/(每股盈餘)".equals(sampleItemNames[position]))) {
                percent = "%";
            } else {
                percent = "";
            }

            // Each column cell prints data[position] of its own quarter item, or "--" when there
            // are no rows or that item is null.
            if (rows != null && rows.get(item1Index) != null) {
                holder.q1View.setText(rows.get(item1Index).data[position] + percent);
            } else {
                holder.q1View.setText("--");
            }
            holder.q1View.setTextColor(0xFFE1E1E1);
            holder.q1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (rows != null && rows.get(item2Index) != null) {
                holder.q2View.setText(rows.get(item2Index).data[position] + percent);
            } else {
                holder.q2View.setText("--");
            }
            holder.q2View.setTextColor(0xFFE1E1E1);
            holder.q2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (rows != null && rows.get(item3Index) != null) {
                holder.q3View.setText(rows.get(item3Index).data[position] + percent);
            } else {
                holder.q3View.setText("--");
            }
            holder.q3View.setTextColor(0xFFE1E1E1);
            holder.q3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            holder.subjectView.invalidate();
            holder.q1View.invalidate();
            holder.q2View.invalidate();
            holder.q3View.invalidate();

            // A tapped row becomes the selection, and notifyDataSetChanged re-renders every row so
            // that only this one stays highlighted.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final ViewHolder viewHolder = (ViewHolder) v.getTag();
                    chartView.invalidate();
                    // Only the list's selection changes here; chartView is redrawn but is not
                    // given the new index.
                    selectedBarIndex = position;
                    v.setBackgroundColor(0xFF283337); // 反黑显示该行
                    listAdapter.notifyDataSetChanged();

                }
            });

            return convertView;
        }
    }

    /**
     * Holds the subject view and the three quarter views of one table row, stored as the row
     * view's tag.
     */
    private class ViewHolder {
        TextView subjectView;
        TextView q1View;
        TextView q2View;
        TextView q3View;
    }
}
