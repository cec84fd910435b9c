/*
 * Shows a stock's balance sheet in three tabs: a trend chart with a season list (tabIndex 0), a
 * ratio chart (tabIndex 1) and a three-column data table (tabIndex 2). requestBalanceSheet sends
 * one network request. telegramCallback parses the reply into primarySheet (when percentMode is 0
 * or the tab is 0) or into secondarySheet (otherwise) and posts message 0. The handler then
 * rebuilds the visible parts from that sheet. Tab buttons, popups and the column picker change the
 * shared selection fields and persist them with saveInt. Each then either posts message 0 with a
 * cached sheet or sends a new request. onCreate restores the selections that onCreateView reads
 * when it builds the initial layout, and refreshData re-clicks the current tab button to load
 * data.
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
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeBalanceSheet;
import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.nativeafter.NativeAfterBalanceSheetDealChartView;

import java.util.ArrayList;

//資產負債表(原生)
public class NativeBalanceSheetFragment extends NativeAfterFragment {

    /**
     * The simple class name is prefixed to every preference key this fragment saves except the
     * season key, so renaming the class changes those keys.
     */
    private static String logTag = NativeBalanceSheetFragment.class.getSimpleName();
    /**
     * Gates the Log.d calls in the reply callback, the chart touch listener and setSTKItem.
     */
    private static boolean debugEnabled = false;

    /**
     * Index into seasonOptions, passed to seasonAdapter.setSeason and highlighted in
     * SeasonOptionAdapter. It is loaded with a limit of 4 from a key without the logTag prefix,
     * and refreshData reloads it.
     */
    protected int seasonIndex = 0;           //四季時間切換Index

    /**
     * When true the trend layout is hidden, both by message 1 and at the end of message 0. The
     * chart switch icon then shows the list image. Toggled by iconBackground and saved as
     * "isShowChart".
     */
    private boolean showChart = false;              //是否隱藏趨勢圖
    private boolean defaultShowChart = false;
    /**
     * 0 is selected by incomeButton (trend chart), 1 by cashButton (ratio chart), 2 by yearButton
     * (table). Saved as "upTabIndex"; tabCount is passed as the limit when it is loaded.
     */
    private int tabIndex = 0;                       //上方功能頁籤
    private int defaultTabIndex = 0;
    private int tabCount = 2;
    /**
     * 0 selects the *_unit_q lists of a sheet and any other value selects the *_total lists. It
     * also indexes functionItems for the label in functionText.
     */
    private int functionIndex;                      //單季或全部
    private int defaultFunctionIndex = 0;
    private int functionCount = 1;

    private int defaultPercentMode = 0;             //預設切換的選取形態
    /**
     * 0 means the data come from primarySheet and requests send "1"; 1 means secondarySheet and
     * "2". It also indexes percentSubjects for the label in subjectText.
     */
    private int percentMode;                        //百分比形態
    private int percentModeCount = 1;              //百分比形態項目數
    /**
     * Positions in the currently selected item list that feed the first column, second column and
     * list column. Defaults 0, 1 and 2. Each is saved on change, and ensureValidIndexes pulls them
     * back inside the list size.
     */
    private int item1Index = 0;
    private int item2Index = 1;
    private int item3Index = 2;

    private String stkId;
    /**
     * Each array comes from a comma-separated configuration property read in onCreateView. The
     * arrays are indexed by functionIndex, percentMode, row position and seasonIndex respectively.
     */
    private String[] functionItems;          // spinner item
    private String[] percentSubjects;        // spinner percent mode item
    /**
     * Replaced on each tab button click with the label list for that tab. BalanceListAdapter reads
     * it by row position and leaves the subject text unchanged for rows past its end.
     */
    private String[] tabLabels;              // tab item
    private String[] seasonOptions;          // 四季時間選取item

    private View rootView;
    private TextView functionText;
    private ImageView chartSwitchIcon;
    private DratetoButton incomeButton;
    private DratetoButton yearButton;
    private DratetoButton cashButton;
    private RelativeLayout iconBackground;
    private LinearLayout fourSeasonTitleLayout;
    private LinearLayout seasonContentLayout;
    private RelativeLayout seasonTitleLayout;
    private TextView seasonTitle;
    private LinearLayout listLayout;

    /**
     * functionPopup lists functionItems, seasonPopup lists seasonOptions and subjectPopup lists
     * percentSubjects. All three are modal and anchored to a view set in onCreateView.
     */
    private ListPopupWindow functionPopup;  //選單
    private ListPopupWindow seasonPopup;  //選單
    private ListPopupWindow subjectPopup;  //選單

    private View arrowIcon, seasonArrow, seasonEndArrow;
    private Drawable functionOpenIcon, functionCloseIcon, subjectOpenIcon, subjectCloseIcon;
    private TextView subjectText;
    private TextView quarter1Text, quarter2Text, quarterListText;
    private LinearLayout quarterListLayout;
    private TextView season1Text, season2Text, season3Text, season4Text, season5Text, season6Text, season7Text;
    private RelativeLayout season7Layout;
    private ListView listView;
    private LinearLayout trendLayout; //圖表面板
    private LinearLayout contentLayout;

    private NativeAfterBalanceSheetDealChartView chartView;
    private BalanceListAdapter listAdapter;
    private FourSeasonAdapter seasonAdapter;

    /**
     * Caches of the parsed reply: primarySheet is parsed with the true flag, secondarySheet with
     * false. setSTKItem nulls both, so the next tab click or refresh requests data for the new
     * stock instead of reusing the old one.
     */
    private NativeBalanceSheet primarySheet;
    private NativeBalanceSheet secondarySheet;

    /**
     * Holds whichever popup StockPopups returned last; each column click and the all button
     * reassign it.
     */
    private PopupWindow detailPopup;
    private int selectedRow; // 在 listView 中被選定的 item
    /**
     * -1 means no row or bar is selected; otherwise it is the index shared by chartView,
     * seasonAdapter and BalanceListAdapter. Tab, function and season changes reset it to -1.
     */
    private int selectedLine = -1; // 點選後的折線資訊

    /**
     * Restores idle colours on all three column headers and the arrow, whichever column opened the
     * picker, so the highlighted column never needs to be tracked.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
            quarter1Text.setBackgroundColor(0xff182125);
            quarter2Text.setBackgroundColor(0xff182125);
            quarterListLayout.setBackgroundColor(0xff182125);
            quarterListText.setBackgroundColor(0xff182125);

            quarter1Text.setTextColor(0xffa3aeb2);
            quarter2Text.setTextColor(0xffa3aeb2);
            quarterListText.setTextColor(0xffa3aeb2);
        }
    };

    /**
     * Receives the three column positions from the picker in column order. It stores and saves
     * them, clears the column highlight like dismissListener, then redraws.
     */
    PickerViewFunctionListInterface pickerListener = new PickerViewFunctionListInterface() {
        @Override
        public void selectTabItem(final int[] selectIndex) {
            item1Index = selectIndex[0];
            item2Index = selectIndex[1];
            item3Index = selectIndex[2];

            saveInt(logTag + "item1Index", item1Index);
            saveInt(logTag + "item2Index", item2Index);
            saveInt(logTag + "item3Index", item3Index);

            arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
            quarter1Text.setBackgroundColor(0xff182125);
            quarter2Text.setBackgroundColor(0xff182125);
            quarterListLayout.setBackgroundColor(0xff182125);
            quarterListText.setBackgroundColor(0xff182125);

            quarter1Text.setTextColor(0xffa3aeb2);
            quarter2Text.setTextColor(0xffa3aeb2);
            quarterListText.setTextColor(0xffa3aeb2);

            // 目前百分比形態已有資料就直接更新資料表，否則向 server 要求資料。
            Message msg = handler.obtainMessage();
            // A cached sheet for the current percentMode is redrawn at once. Otherwise the
            // request's callback posts message 0 later. Example: percentMode 1 with secondarySheet
            // still null sends a request with value "2".
            if (percentMode == 0 && primarySheet != null) {
                msg.obj = primarySheet;
                msg.what = 0;
                handler.sendMessage(msg);
            } else if (percentMode == 1 && secondarySheet != null) {
                msg.obj = secondarySheet;
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                requestBalanceSheet();
            }
        }
    };

    /**
     * Every path below dismisses the progress dialog and ends with message 0. Failures send it
     * without an object, so the handler switches to the no-data text.
     */
    private ICallback telegramCallback = new ICallback() {
        @Override
        public void callback(TelegramData telegramData) {
            NativeBalanceSheet sheet = null;
            if (function != null) {
                function.dismissProgressDialog();
            }
            // Both gatewayCode and peterCode must be 0 before the JSON is read at all.
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {

                // The reply counts as data only when "000" occurs in the JSON text after its first
                // character; a match at index 0 falls to the error toast.
                if (telegramData.json.indexOf("000") > 0) {

                    if (debugEnabled) {
                        Log.d(logTag, "telegramData.content=" + telegramData.json);
                    }

                    // 判斷目前選取的資料是否為實際金額、若否則另外儲存資料為百分比資料
                    if (percentMode == 0
                            || tabIndex == 0) {
                        // The JSON is parsed twice, once for the message object and once for the
                        // cache field.
                        sheet = RDXParser.parserSpNewAsset(telegramData.json, true);
                        primarySheet = RDXParser.parserSpNewAsset(telegramData.json, true);
                    } else {
                        sheet = RDXParser.parserSpNewAsset(telegramData.json, false);
                        secondarySheet = RDXParser.parserSpNewAsset(telegramData.json, false);
                    }

                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = sheet;
                    handler.sendMessage(msg);
                } else {
                    // The message below carries no object, so the handler treats it as an empty
                    // result.
                    ToastUtility.showMessage(activity, telegramData.message);
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

            } else {
                ToastUtility.showMessage(activity, telegramData.message);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void callbackTimeout() {
            // A timeout takes the same no-data route as a failed reply, after a toast with the
            // configured timeout text.
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    };

    /**
     * Created with the single-argument constructor, so it uses the Looper of the thread that
     * constructs the fragment. Message 0 redraws from a sheet, 1 applies showChart, 2 syncs a bar
     * chosen on the chart, and 3 re-clicks the current tab button.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // May be null, from error replies or from cache-driven redraws made while the
                    // cache is empty.
                    final NativeBalanceSheet sheet = (NativeBalanceSheet) message.obj;
                    // 無資料顯示

                    if (sheet == null || (tabIndex == 0 && primarySheet == null)) {
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        return true;
                    }

                    // Tab 0 shows the five amount captions, tab 1 only the two ratio captions, and
                    // the table tab swaps the season header for the column header row.
                    if (tabIndex == 0) {
                        fourSeasonTitleLayout.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                        seasonContentLayout.setBackgroundColor(0xff090a0b);
                        season1Text.setVisibility(View.VISIBLE);
                        season2Text.setVisibility(View.VISIBLE);
                        season3Text.setVisibility(View.VISIBLE);
                        season4Text.setVisibility(View.VISIBLE);
                        season5Text.setVisibility(View.VISIBLE);
                        season6Text.setVisibility(View.GONE);
                        season7Layout.setVisibility(View.GONE);
                    } else if (tabIndex == 1) {
                        fourSeasonTitleLayout.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                        seasonContentLayout.setBackgroundColor(0xff182125);
                        season1Text.setVisibility(View.GONE);
                        season2Text.setVisibility(View.GONE);
                        season3Text.setVisibility(View.GONE);
                        season4Text.setVisibility(View.GONE);
                        season5Text.setVisibility(View.GONE);
                        season6Text.setVisibility(View.VISIBLE);
                        season7Layout.setVisibility(View.VISIBLE);
                    } else {
                        fourSeasonTitleLayout.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                    }

                    // Reached only with a non-null sheet; the content stays hidden only when
                    // neither cache holds data.
                    if (primarySheet == null && secondarySheet == null) {
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    }

                    // 設置功能名稱
                    functionText.setText(functionItems[functionIndex]);
                    // Tab 0 charts primarySheet even when the message carried secondarySheet.
                    // functionIndex 0 selects the per-quarter list and other values the totals.
                    if (tabIndex == 0) {
                        // 選擇 單季 或 全部
                        if (functionIndex == 0) {
                            chartView.setData(primarySheet.pic_unit_q, 0);
                            chartView.postInvalidate();
                            trendLayout.setVisibility(View.VISIBLE);
                        } else {
                            chartView.setData(primarySheet.pic_total, 0);
                            chartView.postInvalidate();
                            trendLayout.setVisibility(View.VISIBLE);
                        }
                        // 選取趨勢圖的折線
                        chartView.setSelectLineIndex(selectedLine);

                        // 選取 四季時間
                        seasonAdapter.setSeason(seasonIndex);
                        // Tab 0 shows the first subject with no drop-down icon because subjectText
                        // ignores clicks on this tab. The text width is a fifth of the screen.
                        UICalculator.setAutoText(subjectText, percentSubjects[0], (int) UICalculator.getWidth(activity) / 5, UICalculator.getRatioWidth(activity, 12));
                        subjectText.setCompoundDrawables(null, null, null, null);

                    } else if (tabIndex == 1) {
                        if (functionIndex == 0) {
                            // The second argument is percentMode + 1 for single quarters, 1 for
                            // amounts and 2 for percentages, and 0 for totals as in tab 0.
                            chartView.setData(sheet.rate_unit_q, percentMode + 1);
                            chartView.postInvalidate();
                            trendLayout.setVisibility(View.VISIBLE);
                        } else {
                            chartView.setData(sheet.rate_total, 0);
                            chartView.postInvalidate();
                            trendLayout.setVisibility(View.VISIBLE);
                        }

                        // 選取 四季時間
                        seasonAdapter.setSeason(seasonIndex);
                        // 選取趨勢圖的折線
                        chartView.setSelectLineIndex(selectedLine);
                    } else {
                        listLayout.setVisibility(View.VISIBLE);
                        fourSeasonTitleLayout.setVisibility(View.GONE);

                        // The table tab has no chart. The column headers take the quarter field of
                        // the items at the three indexes. ensureValidIndexes first clamps those
                        // indexes, and on an empty list it returns false and leaves the headers as
                        // they were.
                        if (functionIndex == 0) {
                            trendLayout.setVisibility(View.GONE);
                            if (ensureValidIndexes(sheet.list_unit_q)) {
                                quarter1Text.setText(sheet.list_unit_q.get(item1Index).quarter);
                                quarter2Text.setText(sheet.list_unit_q.get(item2Index).quarter);
                                quarterListText.setText(sheet.list_unit_q.get(item3Index).quarter);
                            }
                        } else {
                            trendLayout.setVisibility(View.GONE);
                            if (ensureValidIndexes(sheet.list_total)) {
                                quarter1Text.setText(sheet.list_total.get(item1Index).quarter);
                                quarter2Text.setText(sheet.list_total.get(item2Index).quarter);
                                quarterListText.setText(sheet.list_total.get(item3Index).quarter);
                            }
                        }

                        // Here the subject shows the current percent mode with the open icon,
                        // since subjectText opens subjectPopup on this tab. The width is a sixth
                        // of the screen.
                        UICalculator.setAutoText(subjectText, percentSubjects[percentMode], (int) (UICalculator.getWidth(activity) / 6f), UICalculator.getRatioWidth(activity, 12));
                        subjectText.setCompoundDrawables(null, null, subjectOpenIcon, null);
                        subjectText.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
                    }

                    // Both charted tabs feed seasonAdapter a copy of the list chosen by
                    // getSelectedItems. Tab 1 picks the cache by percentMode, and a percentage
                    // list goes through setProfitLossItemsWithFlag.
                    if (tabIndex == 0 && primarySheet != null) {
                        listView.setAdapter(seasonAdapter);
                        if (primarySheet != null) {
                            ArrayList<NativeProfitLossItem> items = getSelectedItems(primarySheet);
                            seasonAdapter.setProfitLossItems(items);
                        }
                        seasonAdapter.notifyDataSetInvalidated();
                    } else if (tabIndex == 1) {
                        listView.setAdapter(seasonAdapter);

                        if (percentMode == 0 && primarySheet != null) {
                            ArrayList<NativeProfitLossItem> items = getSelectedItems(primarySheet);
                            seasonAdapter.setProfitLossItems(items);
                        } else if (percentMode == 1 && secondarySheet != null) {
                            ArrayList<NativeProfitLossItem> items = getSelectedItems(secondarySheet);
                            seasonAdapter.setProfitLossItemsWithFlag(items, true);
                        }
                        seasonAdapter.notifyDataSetInvalidated();
                    } else if (tabIndex == 2) {
                        // The table tab hands the whole sheet to listAdapter, which picks its own
                        // list from tabIndex and functionIndex.
                        if (percentMode == 0 && primarySheet != null) {
                            listAdapter.setSheet(primarySheet);
                        } else if (percentMode == 1 && secondarySheet != null) {
                            listAdapter.setSheet(secondarySheet);
                        }
                        listAdapter.notifyDataSetInvalidated();

                    }
                    // This must stay last, because every branch above sets trendLayout VISIBLE on
                    // the charted tabs and this overrides it when the chart is switched off.
                    if (showChart) {
                        trendLayout.setVisibility(View.GONE);
                    }
                    return true;
                // Sent by the chart switch after toggling showChart. It only changes visibility
                // and refreshes the table rows, without touching data.
                case 1:
                    if (showChart) {
                        trendLayout.setVisibility(View.GONE);
                    } else {
                        trendLayout.setVisibility(View.VISIBLE);
                    }
                    listAdapter.notifyDataSetChanged();
                    return true;
                // Sent when a touch on the chart selects a bar. It moves the season list
                // highlight, the list position and the chart's selected bar to selectedLine
                // together.
                case 2:
                    seasonAdapter.setSelectedIndex(selectedLine);
                    seasonAdapter.notifyDataSetInvalidated();

                    listView.setSelection(selectedLine);
                    chartView.setSelectBarItem(selectedLine);
                    chartView.invalidate();
                    return true;
                // Re-runs the current tab's click handler, which reuses the cache or requests
                // data.
                case 3:
                    if (tabIndex == 0) {
                        incomeButton.performClick();
                    } else if (tabIndex == 1) {
                        cashButton.performClick();
                    } else if (tabIndex == 2) {
                        yearButton.performClick();
                    }
                    return true;
            }
            return false;
        }
    });

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay; the
     * stock id arrives through arguments or saved state instead.
     */
    public NativeBalanceSheetFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the stock id comes from the "stkID" argument with "" as default; after
        // recreation it comes from the value onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            this.stkId = getArguments().getString("stkID", "");
        } else {
            this.stkId = savedInstanceState.getString("stkID");
        }

        // Each restored selection is read under a logTag-prefixed key with a default and, except
        // the chart flag, a limit given by the matching count field.
        showChart = loadBoolean(logTag + "isShowChart", defaultShowChart);
        tabIndex = loadIntWithMax(logTag + "upTabIndex", defaultTabIndex, tabCount);
        functionIndex = loadIntWithMax(logTag + "selectFunctionItemIndex", defaultFunctionIndex, functionCount);
        percentMode = loadIntWithMax(logTag + "changeSubjectPercent", defaultPercentMode, percentModeCount);

        // The season key has no logTag prefix, unlike the keys around it, and refreshData reads it
        // again later.
        seasonIndex = loadIntWithMax("commonFourSeasonTimeIndex", 0, 4);
        // Stored picker positions are read without a limit here; ensureValidIndexes clamps them
        // once a list is available.
        item1Index = loadInt(logTag + "item1Index", 0);
        item2Index = loadInt(logTag + "item2Index", 1);
        item3Index = loadInt(logTag + "item3Index", 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both property sets are loaded before anything below reads labels or messages from them.
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        int tabCellWidth = (int) UICalculator.getWidth(activity) / 5;

        // Subject and chart-tab labels come from configuration; tabLabels is replaced again on
        // each tab button click.
        percentSubjects = configProperties.getProperty("STOCK_PERCENT_SUBJECT", "").split(",");
        tabLabels = configProperties.getProperty("STOCK_BALANCE_SHEET_PIC", "").split(",");

        rootView = inflater.inflate(R.layout.native_balance_sheet_layout, container, false);
        rootView.setBackgroundColor(0xff111416);


        // The width is split evenly among the four function and tab cells. For example, with a
        // 1080 px screen and a 30-unit ratio width of 90 px, each cell is (1080 - 90 - 10) / 4 =
        // 245 px.
        int buttonWidth = (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) - 10) / 4;


        //----------------------------------------------------- 設置功能名稱與相關按鈕、listview ----------------------------------------------------//
        //選擇功能 Spinner
        LinearLayout tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        functionText = (TextView) rootView.findViewById(R.id.spinner_item_text);
        functionText.getLayoutParams().width = buttonWidth;
        functionText.setTextColor(0xffe1e1e1);
        functionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        functionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // setCompoundDrawables draws only within bounds set on the drawable, so each icon gets
        // explicit 15 by 12 ratio-unit bounds before use.
        functionOpenIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        functionOpenIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        functionCloseIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        functionCloseIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));

        // Half the screen wide and modal, so a touch outside dismisses it before reaching the
        // views below.
        functionPopup = new ListPopupWindow(activity);
        functionPopup.setWidth(((int) UICalculator.getWidth(activity)) * 1 / 2);
        functionPopup.setModal(true);
        functionPopup.setAnchorView(functionText);
        functionPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
        String itemText = configProperties.getProperty("STOCK_PROFIT_LOSS_ITEM", "");
        functionItems = itemText.split(",");
        // functionIndex must be below the number of configured items, or this lookup throws.
        functionText.setText(functionItems[functionIndex]);
        functionText.setCompoundDrawables(null, null, null, null);
        functionPopup.setAdapter(new SubjectOptionAdapter(functionItems, true));
        // After the function menu closes, the label shows the open icon.
        functionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                functionText.setCompoundDrawables(null, null, functionOpenIcon, null);
            }
        });

        //功能按鈕
        LinearLayout quarterItemLayout = (LinearLayout) rootView.findViewById(R.id.quarter_item);
        incomeButton = (DratetoButton) rootView.findViewById(R.id.the_income);
        yearButton = (DratetoButton) rootView.findViewById(R.id.the_year);
        incomeButton.setText("走勢圖");
        incomeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        incomeButton.getLayoutParams().width = buttonWidth;
        incomeButton.setTextColor(0xffe1e1e1);
        incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
        // Selects tab 0: it highlights this button, shows the chart switch, resets the selection
        // and saves the tab before redrawing.
        incomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                incomeButton.setTextColor(0xffe1e1e1);

                yearButton.setTextColor(0xffa3aeb2);
                yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                cashButton.setTextColor(0xffa3aeb2);
                cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

                iconBackground.setVisibility(View.VISIBLE);
                selectedRow = 0;

                tabIndex = 0;
                saveInt(logTag + "upTabIndex", tabIndex);

                selectedLine = -1;

                subjectText.setBackgroundColor(0xff090a0b);

                tabLabels = configProperties.getProperty("STOCK_BALANCE_SHEET_PIC", "").split(",");
                listView.setAdapter(seasonAdapter);

                Message msg = handler.obtainMessage();
                // Tab 0 always reads primarySheet, but the cache is reused only when percentMode
                // is also 0; otherwise a request is sent, which for tab 0 always asks for value
                // "1".
                if (percentMode == 0 && primarySheet != null) {
                    msg.obj = primarySheet;
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    requestBalanceSheet();
                }
            }
        });

        yearButton.setText("資料表");
        yearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        yearButton.setTextColor(0xffa3aeb2);
        yearButton.getLayoutParams().width = buttonWidth;
        yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        // Selects tab 2. The chart switch is made INVISIBLE rather than GONE, so its space in the
        // row is kept while the table shows.
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                yearButton.setTextColor(0xffe1e1e1);

                incomeButton.setTextColor(0xffa3aeb2);
                incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                cashButton.setTextColor(0xffa3aeb2);
                cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                iconBackground.setVisibility(View.INVISIBLE);

                selectedRow = 0;

                tabIndex = 2;
                saveInt(logTag + "upTabIndex", tabIndex);
                selectedLine = -1;
                subjectText.setBackgroundColor(0xff182125);


                // The table uses its own label list and switches the list view to listAdapter
                // before data arrive.
                tabLabels = configProperties.getProperty("STOCK_BALANCE_SHEET_LIST", "").split(",");
                listView.setAdapter(listAdapter);

                Message msg = handler.obtainMessage();
                if (percentMode == 0 && primarySheet != null) {
                    msg.obj = primarySheet;
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else if (percentMode == 1 && secondarySheet != null) {
                    msg.obj = secondarySheet;
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    requestBalanceSheet();
                }


            }
        });

        cashButton = (DratetoButton) rootView.findViewById(R.id.the_cash);
        cashButton.setText("變現比");
        cashButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        cashButton.setTextColor(0xffa3aeb2);
        cashButton.getLayoutParams().width = buttonWidth;
        cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        // Selects tab 1. The list view adapter is not changed here; the handler sets seasonAdapter
        // when it redraws tab 1.
        cashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                cashButton.setTextColor(0xffe1e1e1);

                incomeButton.setTextColor(0xffa3aeb2);
                incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                yearButton.setTextColor(0xffa3aeb2);
                yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

                iconBackground.setVisibility(View.VISIBLE);
                selectedRow = 0;

                tabIndex = 1;
                saveInt(logTag + "upTabIndex", tabIndex);

                selectedLine = -1;

                subjectText.setBackgroundColor(0xff182125);

                // Ratio labels replace the previous tab's labels; the cache choice below follows
                // percentMode as in the table tab.
                tabLabels = configProperties.getProperty("STOCK_BALANCE_SHEET_RATE", "").split(",");

                Message msg = handler.obtainMessage();
                if (percentMode == 0 && primarySheet != null) {
                    msg.obj = primarySheet;
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else if (percentMode == 1 && secondarySheet != null) {
                    msg.obj = secondarySheet;
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    requestBalanceSheet();
                }
            }
        });

        // Opens the full financial popup for the current stock. The popup is returned into
        // detailPopup, the same field the column pickers use.
        DratetoButton allButton = (DratetoButton) rootView.findViewById(R.id.the_all);
        allButton.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
        allButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        allButton.setText(getMessageProperties(activity).getProperty("BTN_ALL"));
        allButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        allButton.setTextColor(0xffa3aeb2);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPopup = StockPopups.showFinancialPopup(activity, stkId, "Stockinfo_financial_balance_sheet");
            }
        });

        // A square of 30 ratio units holding the chart/list switch icon. The icon image shows the
        // state that a click would switch to.
        iconBackground = (RelativeLayout) rootView.findViewById(R.id.icon_background);
        iconBackground.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
        iconBackground.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        iconBackground.setBackgroundColor(0xff2c3235);
        chartSwitchIcon = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);
        chartSwitchIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
        chartSwitchIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);
        if (showChart) {
            chartSwitchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
        } else {
            chartSwitchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
        }
        // Flips and saves showChart, swaps the icon, then posts message 1 so the handler applies
        // the new visibility.
        iconBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChart = !showChart;
                saveBoolean(logTag + "isShowChart", showChart);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (showChart) {
                            chartSwitchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
                        } else {
                            chartSwitchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
                        }
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        });

        // Styles the three tab buttons for the tab restored in onCreate, matching what each
        // button's click handler would set.
        if (tabIndex == 0) {
            incomeButton.setTextColor(0xffe1e1e1);
            incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            cashButton.setTextColor(0xffa3aeb2);
            cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            yearButton.setTextColor(0xffa3aeb2);
            yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            iconBackground.setVisibility(View.VISIBLE);
        } else if (tabIndex == 1) {

            incomeButton.setTextColor(0xffa3aeb2);
            incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            cashButton.setTextColor(0xffe1e1e1);
            cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            yearButton.setTextColor(0xffa3aeb2);
            yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            iconBackground.setVisibility(View.VISIBLE);

        } else if (tabIndex == 2) {
            incomeButton.setTextColor(0xffa3aeb2);
            incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            cashButton.setTextColor(0xffa3aeb2);
            cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            yearButton.setTextColor(0xffe1e1e1);
            yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            iconBackground.setVisibility(View.INVISIBLE);
        }

        // Builds the column header row used by the table tab: a subject cell, two quarter columns
        // and a list column with an arrow.
        listLayout = (LinearLayout) rootView.findViewById(R.id.list_item);
        arrowIcon = rootView.findViewById(R.id.icon_arrow);
        arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
        arrowIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18) / 2;
        arrowIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 18) / 2;
        subjectText = (TextView) rootView.findViewById(R.id.item_subject);
        subjectText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        subjectText.setTextColor(0xff777e81);
        quarter1Text = (TextView) rootView.findViewById(R.id.item_q1);
        quarter1Text.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        quarter1Text.setText("--");
        quarter1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        quarter1Text.setTextColor(0xff777e81);
        quarter2Text = (TextView) rootView.findViewById(R.id.item_q2);
        quarter2Text.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        quarter2Text.setText("--");
        quarter2Text.setTextColor(0xff777e81);
        quarter2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        quarterListLayout = (LinearLayout) rootView.findViewById(R.id.item_q_list_layout);
        quarterListText = (TextView) rootView.findViewById(R.id.item_q_list);
        quarterListText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        quarterListText.setText("--");
        quarterListText.setTextColor(0xff777e81);
        quarterListText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        quarterListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker gets the list for the current tab and function, from the cache of the
                // current percent mode. Nothing opens while that cache is empty. The last
                // argument picks the column being edited: 0 for quarter1Text, 1 for quarter2Text,
                // 2 for this one.
                if ((percentMode == 0 ? primarySheet : secondarySheet) == null) {
                    return;
                }
                int[] selectIndex = new int[]{item1Index, item2Index, item3Index};
                if (percentMode == 0) {
                    if (tabIndex == 0 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.pic_unit_q, selectIndex, 2, pickerListener);
                    } else if (tabIndex == 0 && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.pic_total, selectIndex, 2, pickerListener);
                    } else if (tabIndex == 1 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.rate_unit_q, selectIndex, 2, pickerListener);
                    } else if (tabIndex == 1 && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.rate_total, selectIndex, 2, pickerListener);
                    } else if (tabIndex == 2 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.list_unit_q, selectIndex, 2, pickerListener);
                    } else {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.list_total, selectIndex, 2, pickerListener);
                    }
                } else {
                    if (tabIndex == 0 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.pic_unit_q, selectIndex, 2, pickerListener);
                    } else if (tabIndex == 0 && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.pic_total, selectIndex, 2, pickerListener);
                    } else if (tabIndex == 1 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.rate_unit_q, selectIndex, 2, pickerListener);
                    } else if (tabIndex == 1 && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.rate_total, selectIndex, 2, pickerListener);
                    } else if (tabIndex == 2 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.list_unit_q, selectIndex, 2, pickerListener);
                    } else {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.list_total, selectIndex, 2, pickerListener);
                    }
                }

                // Only a popup that was actually created gets highlighted; dismissListener later
                // restores all three headers together.
                if (detailPopup != null) {
                    detailPopup.setOnDismissListener(dismissListener);
                    quarterListLayout.setBackgroundColor(0xff0c8bcf);
                    quarterListText.setBackgroundColor(0xff0c8bcf);
                    quarterListText.setTextColor(0xffe1e1e1);
                    arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });

        // Same selection as the list column below, but the picker edits column 0 and only this
        // header is highlighted.
        quarter1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((percentMode == 0 ? primarySheet : secondarySheet) == null) {
                    return;
                }
                int[] selectIndex = new int[]{item1Index, item2Index, item3Index};
                if (percentMode == 0) {
                    if (tabIndex == 0 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.pic_unit_q, selectIndex, 0, pickerListener);
                    } else if (tabIndex == 0 && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.pic_total, selectIndex, 0, pickerListener);
                    } else if (tabIndex == 1 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.rate_unit_q, selectIndex, 0, pickerListener);
                    } else if (tabIndex == 1 && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.rate_total, selectIndex, 0, pickerListener);
                    } else if (tabIndex == 2 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.list_unit_q, selectIndex, 0, pickerListener);
                    } else {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.list_total, selectIndex, 0, pickerListener);
                    }

                } else {

                    if (tabIndex == 0 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.pic_unit_q, selectIndex, 0, pickerListener);
                    } else if (tabIndex == 0 && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.pic_total, selectIndex, 0, pickerListener);
                    } else if (tabIndex == 1 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.rate_unit_q, selectIndex, 0, pickerListener);
                    } else if (tabIndex == 1 && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.rate_total, selectIndex, 0, pickerListener);
                    } else if (tabIndex == 2 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.list_unit_q, selectIndex, 0, pickerListener);
                    } else {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.list_total, selectIndex, 0, pickerListener);
                    }
                }

                // Highlights only this column while its picker is open.
                if (detailPopup != null) {
                    detailPopup.setOnDismissListener(dismissListener);
                    quarter1Text.setBackgroundColor(0xff0c8bcf);
                    quarter1Text.setTextColor(0xffe1e1e1);
                    arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });

        // Same as the other columns, with the picker editing column 1.
        quarter2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((percentMode == 0 ? primarySheet : secondarySheet) == null) {
                    return;
                }
                int[] selectIndex = new int[]{item1Index, item2Index, item3Index};
                if (percentMode == 0) {
                    if (tabIndex == 0 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.pic_unit_q, selectIndex, 1, pickerListener);
                    } else if (tabIndex == 0 && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.pic_total, selectIndex, 1, pickerListener);
                    } else if (tabIndex == 1 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.rate_unit_q, selectIndex, 1, pickerListener);
                    } else if (tabIndex == 1 && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.rate_total, selectIndex, 1, pickerListener);
                    } else if (tabIndex == 2 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.list_unit_q, selectIndex, 1, pickerListener);
                    } else {
                        detailPopup = StockPopups.createWindow(activity, function, config, primarySheet.list_total, selectIndex, 1, pickerListener);
                    }
                } else {
                    if (tabIndex == 0 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.pic_unit_q, selectIndex, 1, pickerListener);
                    } else if (tabIndex == 0 && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.pic_total, selectIndex, 1, pickerListener);
                    } else if (tabIndex == 1 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.rate_unit_q, selectIndex, 1, pickerListener);
                    } else if (tabIndex == 1 && functionIndex == 1) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.rate_total, selectIndex, 1, pickerListener);
                    } else if (tabIndex == 2 && functionIndex == 0) {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.list_unit_q, selectIndex, 1, pickerListener);
                    } else {
                        detailPopup = StockPopups.createWindow(activity, function, config, secondarySheet.list_total, selectIndex, 1, pickerListener);
                    }
                }

                if (detailPopup != null) {
                    detailPopup.setOnDismissListener(dismissListener);
                    quarter2Text.setBackgroundColor(0xff0c8bcf);
                    quarter2Text.setTextColor(0xffe1e1e1);
                    arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });

        // Idle colours for the column headers; dismissListener and pickerListener restore the same
        // values.
        quarter1Text.setBackgroundColor(0xff182125);
        quarter2Text.setBackgroundColor(0xff182125);
        quarterListLayout.setBackgroundColor(0xff182125);
        quarterListText.setBackgroundColor(0xff182125);


        /** ------------------------------------------------------ 設置四季時間標題條列 *----------------------------------------------------**/

        fourSeasonTitleLayout = (LinearLayout) rootView.findViewById(R.id.four_season_title_layout);
        // The season header row: a title that opens seasonPopup, seven captions, and an end arrow
        // for the ratio subject menu.
        fourSeasonTitleLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        seasonTitleLayout = (RelativeLayout) rootView.findViewById(R.id.season_title_layout);
        seasonTitle = (TextView) rootView.findViewById(R.id.season_title);
        seasonArrow = rootView.findViewById(R.id.four_season_time_arrow_icon);
        seasonArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
        seasonArrow.getLayoutParams().height = UICalculator.getRatioWidth(activity, 8);
        seasonArrow.getLayoutParams().width = UICalculator.getRatioWidth(activity, 8);
        // Opens the season menu and shows the pressed arrow until the menu's dismiss listener
        // resets it.
        seasonTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seasonPopup.show();
                seasonArrow.setBackgroundResource(R.drawable.b_btn_more_small_p);
            }
        });

        seasonContentLayout = (LinearLayout) rootView.findViewById(R.id.season_content_title_layout);
        //四季時間標題項目顏色
        int[] text_color = new int[]{0xff0c8bcf, 0xffa9c413, 0xffffaf00, 0xff7a50a4, 0xffe74c3b, 0xffffaf00, 0xff0c8bcf};
        season1Text = (TextView) rootView.findViewById(R.id.season_content_title1);
        UICalculator.setAutoText(season1Text, "股東權益", season1Text.getWidth(), UICalculator.getRatioWidth(activity, 12), text_color[0]);
        season2Text = (TextView) rootView.findViewById(R.id.season_content_title2);
        UICalculator.setAutoText(season2Text, "負債", season2Text.getWidth(), UICalculator.getRatioWidth(activity, 12), text_color[1]);
        season3Text = (TextView) rootView.findViewById(R.id.season_content_title3);
        UICalculator.setAutoText(season3Text, "資產", season3Text.getWidth(), UICalculator.getRatioWidth(activity, 12), text_color[2]);
        season4Text = (TextView) rootView.findViewById(R.id.season_content_title4);
        UICalculator.setAutoText(season4Text, "流動資產", season3Text.getWidth(), UICalculator.getRatioWidth(activity, 12), text_color[3]);
        season5Text = (TextView) rootView.findViewById(R.id.season_content_title5);
        UICalculator.setAutoText(season5Text, "流動負債", season3Text.getWidth(), UICalculator.getRatioWidth(activity, 12), text_color[4]);
        season6Text = (TextView) rootView.findViewById(R.id.season_content_title6);
        UICalculator.setAutoText(season6Text, "現金佔流動資產比", season6Text.getWidth(), UICalculator.getRatioWidth(activity, 12), text_color[5]);
        season7Layout = (RelativeLayout) rootView.findViewById(R.id.season_content_title7_layout);
        season7Text = (TextView) rootView.findViewById(R.id.season_content_title7);
        UICalculator.setAutoText(season7Text, "應收票據及帳款佔比", season7Text.getWidth(), UICalculator.getRatioWidth(activity, 12), text_color[6]);
        seasonEndArrow = rootView.findViewById(R.id.four_season_end_arrow_icon);
        seasonEndArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
        seasonEndArrow.getLayoutParams().height = UICalculator.getRatioWidth(activity, 8);
        seasonEndArrow.getLayoutParams().width = UICalculator.getRatioWidth(activity, 8);

        // Repeats the handler's per-tab header visibility, so the restored tab looks right before
        // any data arrive.
        if (tabIndex == 0) {
            fourSeasonTitleLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            seasonContentLayout.setBackgroundColor(0xff090a0b);
            season1Text.setVisibility(View.VISIBLE);
            season2Text.setVisibility(View.VISIBLE);
            season3Text.setVisibility(View.VISIBLE);
            season4Text.setVisibility(View.VISIBLE);
            season5Text.setVisibility(View.VISIBLE);
            season6Text.setVisibility(View.GONE);
            season7Layout.setVisibility(View.GONE);
        } else if (tabIndex == 1) {
            fourSeasonTitleLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            seasonContentLayout.setBackgroundColor(0xff182125);
            season1Text.setVisibility(View.GONE);
            season2Text.setVisibility(View.GONE);
            season3Text.setVisibility(View.GONE);
            season4Text.setVisibility(View.GONE);
            season5Text.setVisibility(View.GONE);
            season6Text.setVisibility(View.VISIBLE);
            season7Layout.setVisibility(View.VISIBLE);
        } else {
            fourSeasonTitleLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }

        // Only tab 1 opens the subject menu from the header row. It re-anchors subjectPopup to
        // seasonTitle, 60% of the screen to the right.
        seasonContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex == 1) {
                    subjectPopup.setAnchorView(seasonTitle);
                    subjectPopup.setHorizontalOffset((int) (UICalculator.getWidth(activity) * 0.6));
                    subjectPopup.show();
                    seasonEndArrow.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });

        //四季時間選單內容
        seasonOptions = configProperties.getProperty("FOUR_SEASON_TIME_SELECT_CONTENT", "").split(",");

        //四季時間選單
        seasonPopup = new ListPopupWindow(activity);
        // A quarter of the screen wide, anchored under the season title.
        seasonPopup.setWidth(((int) UICalculator.getWidth(activity)) * 1 / 4);
        seasonPopup.setModal(true);
        seasonPopup.setAnchorView(seasonTitle);
        seasonPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
        seasonPopup.setAdapter(new SeasonOptionAdapter(seasonOptions, false));
        seasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                seasonArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
            }
        });

        //百分比名稱選單
        subjectOpenIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        subjectOpenIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        subjectCloseIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        subjectCloseIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));

        // Tab 0 always shows the first subject; the other tabs show the restored percent mode.
        if (tabIndex != 0) {
            UICalculator.setAutoText(subjectText, percentSubjects[percentMode], (int) (UICalculator.getWidth(activity) / 6f), UICalculator.getRatioWidth(activity, 12));
        } else {
            UICalculator.setAutoText(subjectText, percentSubjects[0], (int) (UICalculator.getWidth(activity) / 6f), UICalculator.getRatioWidth(activity, 12));
        }
        subjectText.setCompoundDrawables(null, null, null, null);
        subjectText.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
        // Reads subjectPopup only when clicked, after the assignment further down has run. Clicks
        // on tab 0 are ignored.
        subjectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tabIndex == 0){
                    return;
                }
                subjectPopup.setAnchorView(subjectText);
                subjectPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
                subjectPopup.show();
                subjectText.setCompoundDrawables(null, null, subjectCloseIcon, null);
            }
        });

        //選單內容
        subjectPopup = new ListPopupWindow(activity);
        // A third of the screen wide. Its adapter shows percentSubjects with the current
        // percentMode highlighted.
        subjectPopup.setWidth(((int) UICalculator.getWidth(activity)) * 1 / 3);
        subjectPopup.setModal(true);
        subjectPopup.setAnchorView(subjectText);
        subjectPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
        subjectPopup.setAdapter(new SubjectOptionAdapter(percentSubjects, false));
        // Resets both entry points, the subject text icon and the header end arrow, because either
        // may have opened this menu.
        subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                subjectText.setCompoundDrawables(null, null, subjectOpenIcon, null);
                seasonEndArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
            }
        });

        /***********************************************************************************************
         * 設置趨勢圖 *
         ***********************************************************************************************/
        trendLayout = (LinearLayout) rootView.findViewById(R.id.trend_layout);

        // The chart takes a third of the screen height minus two 14-unit margins. For example,
        // 1920 / 3 - 2 * 42 = 556 px if the 14-unit ratio width is 42 px.
        trendLayout.getLayoutParams().height = (int) UICalculator.getHeight(activity) / 3 - UICalculator.getRatioWidth(activity, 14) * 2;
        chartView = new NativeAfterBalanceSheetDealChartView(activity);
        chartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (debugEnabled) {
                    Log.d(logTag, "layout onTouch");
                }

                // checkSelectBarItem returns -1 when the touch hits no bar. Only a hit updates
                // selectedLine and posts message 2.
                int selectedPosition = chartView.checkSelectBarItem(event);
                if (selectedPosition != -1) {
                    selectedLine = selectedPosition;
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

                // The event is still passed to the chart's own handling, and its result decides
                // whether the touch is consumed.
                return chartView.onTouchEvent(event);
            }
        });
        trendLayout.addView(chartView);

        // The chart starts hidden when switched off or on the table tab, before the first redraw
        // decides again.
        if (showChart || tabIndex == 2) {
            trendLayout.setVisibility(View.GONE);
        } else {
            trendLayout.setVisibility(View.VISIBLE);
        }

        /** 設置listview的內容*/
        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        listAdapter = new BalanceListAdapter();
        // seasonAdapter is given chartView, and a row tap selects the matching bar directly rather
        // than going through the handler.
        seasonAdapter = new FourSeasonAdapter(activity, chartView);
        seasonAdapter.setOnItemClickListener(new FourSeasonAdapter.OnItemClickInterface() {
            @Override
            public void onItemClick(int position) {
                chartView.setSelectBarItem(position);
                chartView.invalidate();
                selectedLine = position;
                seasonAdapter.notifyDataSetChanged();
            }
        });
        // listAdapter is only the starting adapter; the tab buttons and message 0 swap in
        // seasonAdapter for the charted tabs.
        listView.setAdapter(listAdapter);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text); //no data
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xffa3aeb2);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages so no pending redraw reaches the views of the destroyed hierarchy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here and read back by onCreate when the fragment is recreated.
        outState.putString("stkID", stkId);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Picks up a season chosen elsewhere under the shared key, then re-runs the current tab's
        // click on the UI thread to redraw or request data.
        seasonIndex = loadIntWithMax("commonFourSeasonTimeIndex", 0, 4);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (tabIndex == 0) {
                    incomeButton.performClick();
                } else if (tabIndex == 1) {
                    cashButton.performClick();
                } else if (tabIndex == 2) {
                    yearButton.performClick();
                }
            }
        });
    }

    @Override
    public void setSTKItem(STKItem stkItem) {
        super.setSTKItem(stkItem);
        if (debugEnabled) {
            Log.d(logTag, "setSTKItem");
        }
        // Clearing both caches makes the next tab click or refresh request data instead of
        // redrawing the previous stock.
        primarySheet = null;
        secondarySheet = null;
        if (stkItem.code != null) {
            this.stkId = stkItem.code;
        } else {
            this.stkId = "";
        }
    }

    private void requestBalanceSheet() {
        // Nothing is sent and no message is posted when the "TACO" connection is down, so the
        // screen keeps whatever it shows.
        if (NetworkManager.getInstance().isConnect("TACO")) {
            // The expression evaluates left to right: percentMode + 1 is added as integers and
            // then turned into a string, so percentMode 1 gives "2", not "11".
            String spinnerIndexValue = percentMode + 1 + "";
            if (tabIndex == 0) {
                spinnerIndexValue = "1";
            }

            // Captured at send time and compared by isCurrent with the state when the reply
            // arrives. Example: a request sent on tab 2 with percentMode 1 has requestPrimary
            // false; if the user has moved to tab 0 by then, the reply is dropped.
            final boolean requestPrimary = "1".equals(spinnerIndexValue);
            int rdxResult = RDXTelegram.getD2Q(RDXTelegram.RDXSpStockAfter("SpNewAsset", stkId, spinnerIndexValue), new CurrentReplyCallback(handler, telegramCallback) {

                @Override
                protected boolean isCurrent() {
                    // A reply for a sheet the current tab and percent mode no longer take is
                    // dropped.
                    return requestPrimary == (percentMode == 0 || tabIndex == 0);
                }
            });
            // A negative result means nothing was queued; the number is shown as a toast and the
            // progress dialog is closed, since no callback will do it.
            if (rdxResult < 0) {
                ToastUtility.showMessage(activity, String.valueOf(rdxResult));
                if (function != null) {
                    function.dismissProgressDialog();
                }
            }
        }

    }

    // 確保 item 的 index 值都有效
    private boolean ensureValidIndexes(ArrayList<NativeProfitLossItem> items) {
        // An empty list returns false and leaves the indexes unchanged. Otherwise each index at or
        // past the end is pulled back and saved. For example, with 2 items, item3Index 2 becomes
        // min(2, 1) = 1.
        if (items.size() == 0) {
            return false;
        }

        if (items.size() <= item1Index) {
            // With at least one item, min(0, size - 1) is always 0.
            item1Index = Math.min(0, items.size() - 1);
            saveInt(logTag + "item1Index", item1Index);
        }

        if (items.size() <= item2Index) {
            item2Index = Math.min(1, items.size() - 1);
            saveInt(logTag + "item2Index", item2Index);
        }

        if (items.size() <= item3Index) {
            item3Index = Math.min(2, items.size() - 1);
            saveInt(logTag + "item3Index", item3Index);
        }

        return true;
    }

    /**
     * Lists the season options in seasonPopup; the row matching seasonIndex is drawn highlighted.
     */
    private class SeasonOptionAdapter extends BaseAdapter {

        private String[] options;

        public SeasonOptionAdapter(String[] list, boolean forFunction) {
            this.options = list;
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
            }

            TextView text = (TextView) convertView.findViewById(R.id.textview_item);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            text.setText(options[position]);
            if (position == seasonIndex) {
                text.setBackgroundColor(0xff0c8bce);
            } else {
                text.setBackgroundColor(0xff2d3236);
            }

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking the current season only closes the menu. A new one is saved under
                    // the shared key, clears the selection and redraws from the cache of the
                    // current percent mode.
                    if (seasonIndex != position) {
                        seasonIndex = position;
                        saveInt("commonFourSeasonTimeIndex", seasonIndex);
                        selectedLine = -1;

                        Message msg = handler.obtainMessage();
                        // If that cache is still empty the message carries null and the handler
                        // shows the no-data text.
                        if (percentMode == 0) {
                            msg.obj = primarySheet;
                        } else {
                            msg.obj = secondarySheet;
                        }

                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                    seasonPopup.dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * Backs both functionPopup (forFunction true, bound to functionIndex) and subjectPopup (bound
     * to percentMode). The highlighted row follows whichever field it is bound to.
     */
    private class SubjectOptionAdapter extends BaseAdapter {

        private String[] options;
        private boolean isFunction;
        private int selectedIndex;
        String prefix = "";

        public SubjectOptionAdapter(String[] list, boolean forFunction) {
            this.options = list;
            this.isFunction = forFunction;
            if (isFunction) {
                selectedIndex = functionIndex;
            } else {
                selectedIndex = percentMode;
            }
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
            }

            TextView text = (TextView) convertView.findViewById(R.id.textview_item);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (UICalculator.getRatioWidth(activity, 10)));
            text.setText(prefix + options[position]);

            // Re-read on every row draw so the highlight follows changes made outside this popup,
            // such as restored settings.
            if (isFunction) {
                selectedIndex = functionIndex;
            } else {
                selectedIndex = percentMode;
            }

            if (position == selectedIndex) {
                //選取的項目和背景顏色
                text.setBackgroundColor(0xff0c8bce);
            } else {
                text.setBackgroundColor(0xff2d3236);
            }
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIndex != position) {
                        selectedIndex = position;

                        if (isFunction) {
                            // A function change needs no request: both list variants are in the
                            // cached sheet, so it redraws, clears the selection and closes the
                            // menu.
                            functionIndex = position;
                            saveInt(logTag + "selectFunctionItemIndex", functionIndex);

                            // 依目前百分比形態以既有資料更新資料表
                            Message msg = handler.obtainMessage();
                            if (percentMode == 0) {
                                msg.obj = primarySheet; //預設
                            } else {
                                msg.obj = secondarySheet;
                            }
                            msg.what = 0;
                            handler.sendMessage(msg);

                            selectedRow = 0;
                            selectedLine = -1;
                            chartView.setSelectLineIndex(selectedLine);
                            functionText.setText(functionItems[selectedIndex]);
                            functionPopup.dismiss();

                        } else {
                            // A percent mode change requests new data even when the other cache is
                            // filled, then closes the menu.
                            percentMode = position;
                            saveInt(logTag + "changeSubjectPercent", percentMode);
                            UICalculator.setAutoText(subjectText, prefix + options[position], (int) UICalculator.getWidth(activity) / 5, UICalculator.getRatioWidth(activity, 12));
                            requestBalanceSheet();
                            subjectPopup.dismiss();
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Feeds the table tab. Each row is one field position of the selected items, and the three
     * value columns come from the items at item1Index, item2Index and item3Index.
     */
    private class BalanceListAdapter extends BaseAdapter {

        private ArrayList<NativeProfitLossItem> items;
        /**
         * subjectColors gives row colours on tab 0 and circleColors on tab 1, both indexed
         * directly by row position.
         */
        private int[] subjectColors = new int[]{0xff0c8bcf, 0xffa9c413, 0xffffaf00, 0xff7a50a4, 0xffe74c3b};
        private int[] circleColors = new int[]{0xffffaf00, 0xff0c8bcf};
        private String unitSuffix;
        private int subjectTextSize;
        private int secondaryTextSize;

        /**
         * Chooses the list by tabIndex and functionIndex as getSelectedItems does, and sets the
         * percent suffix from percentMode. getView may override the suffix per tab.
         */
        public void setSheet(NativeBalanceSheet sheet) {
            subjectTextSize = UICalculator.getRatioWidth(activity, 14);
            secondaryTextSize = UICalculator.getRatioWidth(activity, 10);
            int cell = (int) UICalculator.getWidth(activity);
            if (tabIndex == 0 && functionIndex == 0) {
                items = (ArrayList<NativeProfitLossItem>) sheet.pic_unit_q.clone();

            } else if (tabIndex == 0 && functionIndex == 1) {
                items = (ArrayList<NativeProfitLossItem>) sheet.pic_total.clone();

            } else if (tabIndex == 1 && functionIndex == 0) {
                items = (ArrayList<NativeProfitLossItem>) sheet.rate_unit_q.clone();

            } else if (tabIndex == 1 && functionIndex == 1) {
                items = (ArrayList<NativeProfitLossItem>) sheet.rate_total.clone();

            } else if (tabIndex == 2 && functionIndex == 0) {
                items = (ArrayList<NativeProfitLossItem>) sheet.list_unit_q.clone();

            } else {
                items = (ArrayList<NativeProfitLossItem>) sheet.list_total.clone();
            }

            if (percentMode == 0) {
                unitSuffix = "";
            } else {
                unitSuffix = "%";
            }
        }

        @Override
        public int getCount() {
            // The row count is the length of the data array of the item in the first column. It is
            // 0 when there is no list or that item is null.
            if (items == null || items.size() == 0 || (items.get(item1Index) == null)) {
                return 0;
            } else {
                return items.get(item1Index).data.length;
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(item1Index).data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ItemHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.native_balance_sheet_item, parent, false);
                RelativeLayout layout_each = (RelativeLayout) convertView.findViewById(R.id.layout_item);
                viewHolder.subjectView = (TextView) convertView.findViewById(R.id.item_subject);
                viewHolder.circleView = (TextView) convertView.findViewById(R.id.text_item_circle);
                viewHolder.secondSubjectView = (TextView) convertView.findViewById(R.id.item_second_subject);
                viewHolder.quarter1View = (TextView) convertView.findViewById(R.id.item_q1);
                viewHolder.quarter2View = (TextView) convertView.findViewById(R.id.item_q2);
                viewHolder.quarter3View = (TextView) convertView.findViewById(R.id.item_q3);
                // Recycled rows are re-measured too, because a row may move between tabs: 32 ratio
                // units on tab 0 and 48 on the others.
                if (tabIndex == 0) {
                    convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
                } else {
                    convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 48);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemHolder) convertView.getTag();
                if (tabIndex == 0) {
                    convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);

                } else {
                    convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 48);

                }
            }

            // Only the row equal to selectedLine gets the highlight; all others are reset, which
            // clears a previous highlight on recycled views.
            if (selectedLine != -1 && position == selectedLine) {
                convertView.setBackgroundColor(0xff283337);
            } else {
                convertView.setBackgroundColor(0xff111416);
            }

            // The table tab shows plain labels without a marker and always drops the percent sign,
            // overriding the suffix chosen in setSheet.
            if (tabIndex == 2) {
                if (tabLabels.length > position) {
                    viewHolder.subjectView.setText(tabLabels[position]);
                }
                viewHolder.subjectView.setTextColor(0xffe1e1e1);
                viewHolder.secondSubjectView.setVisibility(View.GONE);
                viewHolder.circleView.setVisibility(View.GONE);
                unitSuffix = "";
            } else if (tabIndex == 1) {
                String labelCircle = activity.getResources().getString(R.string.Circle) + " ";
                viewHolder.circleView.setText(labelCircle);
                if (tabLabels.length > position) {
                    // Each label is split at its first "(": the part before it becomes the subject
                    // and the rest the second line, so "A(B)" gives "A" and "(B)".
                    viewHolder.subjectView.setText(tabLabels[position].substring(0, tabLabels[position].indexOf("(")));
                    viewHolder.secondSubjectView.setText(tabLabels[position].substring(tabLabels[position].indexOf("(")));
                }
                viewHolder.circleView.setTextColor(circleColors[position]);
                viewHolder.subjectView.setTextColor(circleColors[position]);
                viewHolder.secondSubjectView.setTextColor(circleColors[position]);
                viewHolder.secondSubjectView.setVisibility(View.VISIBLE);
                viewHolder.circleView.setVisibility(View.VISIBLE);
                if (percentMode == 0) {
                    unitSuffix = "";
                } else {
                    unitSuffix = "%";
                }
            } else {
                // Tab 0 prefixes the square marker string and colours each row by its position.
                String titleSquare = activity.getResources().getString(R.string.Square) + " ";
                if (tabLabels.length > position) {
                    viewHolder.subjectView.setText(titleSquare + tabLabels[position]);
                }
                viewHolder.subjectView.setTextColor(subjectColors[position]);
                viewHolder.secondSubjectView.setVisibility(View.GONE);
                viewHolder.circleView.setVisibility(View.GONE);

                unitSuffix = "";
            }


            viewHolder.subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subjectTextSize);
            viewHolder.circleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subjectTextSize);
            viewHolder.secondSubjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTextSize);

            // Each column shows field position of its item followed by the suffix, or "--" when
            // that item is null.
            if (items != null && items.get(item1Index) != null) {
                viewHolder.quarter1View.setText(items.get(item1Index).data[position] + unitSuffix);
            } else {
                viewHolder.quarter1View.setText("--");
            }

            viewHolder.quarter1View.setTextColor(0xffe1e1e1);
            viewHolder.quarter1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, subjectTextSize);

            if (items != null && items.get(item2Index) != null) {
                viewHolder.quarter2View.setText(items.get(item2Index).data[position] + unitSuffix);
            } else {
                viewHolder.quarter2View.setText("--");
            }
            viewHolder.quarter2View.setTextColor(0xffe1e1e1);
            viewHolder.quarter2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, subjectTextSize);

            if (items != null && items.get(item3Index) != null) {
                viewHolder.quarter3View.setText(items.get(item3Index).data[position] + unitSuffix);
            } else {
                viewHolder.quarter3View.setText("--");
            }

            viewHolder.quarter3View.setTextColor(0xffe1e1e1);
            viewHolder.quarter3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, subjectTextSize);

            viewHolder.subjectView.invalidate();
            viewHolder.quarter1View.invalidate();
            viewHolder.quarter2View.invalidate();
            viewHolder.quarter3View.invalidate();

            // Tapping a row selects the same index on the chart and then refreshes the list, so
            // the old highlight is cleared by the check above.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemHolder holder = (ItemHolder) view.getTag();
                    chartView.setSelectLineIndex(position);
                    chartView.invalidate();
                    selectedLine = position;
                    view.setBackgroundColor(0xff283337);
                    listAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    /**
     * Caches a row's views in its tag so recycled rows skip the findViewById lookups.
     */
    private class ItemHolder {
        TextView subjectView;
        TextView secondSubjectView;
        TextView quarter1View;
        TextView quarter2View;
        TextView quarter3View;
        TextView circleView;
    }

    /**
     * Picks the list for the current tab and function: pic_* on tab 0, rate_* on tab 1, list_*
     * otherwise, per-quarter when functionIndex is 0. ArrayList.clone is a shallow copy, so the
     * list is new but its items are shared with the sheet.
     */
    public ArrayList<NativeProfitLossItem> getSelectedItems(NativeBalanceSheet sheet) {
        ArrayList<NativeProfitLossItem> items = null;
        if (tabIndex == 0 && functionIndex == 0) {
            items = (ArrayList<NativeProfitLossItem>) sheet.pic_unit_q.clone();

        } else if (tabIndex == 0 && functionIndex == 1) {
            items = (ArrayList<NativeProfitLossItem>) sheet.pic_total.clone();

        } else if (tabIndex == 1 && functionIndex == 0) {
            items = (ArrayList<NativeProfitLossItem>) sheet.rate_unit_q.clone();

        } else if (tabIndex == 1 && functionIndex == 1) {
            items = (ArrayList<NativeProfitLossItem>) sheet.rate_total.clone();

        } else if (tabIndex == 2 && functionIndex == 0) {
            items = (ArrayList<NativeProfitLossItem>) sheet.list_unit_q.clone();

        } else {
            items = (ArrayList<NativeProfitLossItem>) sheet.list_total.clone();
        }
        return items;
    }

}
