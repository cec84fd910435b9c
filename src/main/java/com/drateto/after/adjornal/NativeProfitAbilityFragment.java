/*
 * Shows profitability ratios for one stock as a chart plus a season list. The view switches
 * between a profit-ratio tab and a return-ratio tab, and between two series picked from a popup.
 * onCreate restores the stock id and the persisted choices, and onCreateView builds and wires
 * every control. Each control either reuses the cached NativeProfitLoss in quarterData or calls
 * requestData, whose telegram callback parses the reply and posts message 0 to the handler. The
 * handler fills the visible chart and the FourSeasonAdapter list, applies the chart toggle on
 * message 1, and spreads a picked row on message 2. selectedRow, upTab, functionIndex and
 * seasonIndex are read only when a message is handled, so set them before posting.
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
import com.drateto.variable.object.nativeafter.NativeProfitLoss;
import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.nativeafter.NativeAfterProfitAbilityChartView;

import java.util.ArrayList;

/**
 * Holds two parsed caches plus persisted view choices. Every UI refresh after data arrives goes
 * through handler message 0, 1 or 2 rather than touching the charts directly.
 */
public class NativeProfitAbilityFragment extends NativeAfterFragment {
    /**
     * Prefixes every persisted key owned by this class, so TAG + "isShowChart" and its siblings
     * stay separate from the unprefixed shared key "commonFourSeasonTimeIndex".
     */
    private static String TAG = NativeProfitAbilityFragment.class.getSimpleName();
    /**
     * Only gates the Log.d calls in the touch listeners, setSTKItem and the telegram callback.
     */
    private static boolean DEBUG = false;
    /**
     * Built in onCreateView around trendChart. It becomes the ListView's adapter the first time
     * message 0 carries data.
     */
    private FourSeasonAdapter fourSeasonAdapter;
    /**
     * Set as the ListView's adapter in onCreateView, until message 0 swaps in fourSeasonAdapter.
     * Message 1 still notifies it.
     */
    private ItemListAdapter itemAdapter;
    /**
     * Chart for the profit-ratio tab (upTab true). Message 0 fills it with upColors in chart mode
     * 0.
     */
    private NativeAfterProfitAbilityChartView trendChart;
    /**
     * Chart for the return-ratio tab (upTab false). Message 0 fills it with payColors in chart
     * mode 1.
     */
    private NativeAfterProfitAbilityChartView profitRateChart;
    private LinearLayout trendLayout;
    private LinearLayout profitRateLayout;
    private ListView listView;
    private View rootView;

    //依照電文返回結果
    private NativeProfitLoss quarterData,yearData;
    /**
     * Passed to the SpNewFinRatio1 request. It comes from the "stkID" argument or saved state, or
     * from setSTKItem, which uses "" when the item has no code.
     */
    private String stockId;
    /**
     * Picks which cache the click handlers and the callback use: 0 means quarterData and 1 means
     * yearData. onCreate loads it in the range 0..1, and each assignment in this class sets 0.
     */
    private int subjectMode;
    /**
     * Comma-split labels shown by seasonListPopup. A label's position is the value stored in
     * seasonIndex.
     */
    private String[] seasonNames;

    /**
     * Row labels for ItemListAdapter. onCreateView and the profit tab reload them from
     * STOCK_PROFIT_ABILITY_PROFIT, and the return tab from STOCK_PROFIT_ABILITY_PAY.
     */
    private String[] abilityTitles;
    private TextView functionText;
    private DratetoButton theIncomeButton;
    private DratetoButton theYearButton;
    private RelativeLayout iconBackground;
    private ImageView iconSwitch;
    private RelativeLayout seasonTitleLayout;
    private LinearLayout fourSeasonTitleLayout;
    private TextView seasonTitle;
    private View seasonArrowIcon;
    private TextView seasonContentTitle1;
    private TextView seasonContentTitle2;
    private TextView seasonContentTitle3;
    private TextView seasonContentTitle4;
    private TextView seasonContentTitle5;
    private TextView seasonContentTitle6;
    private TextView seasonContentTitle7;
    /**
     * Arrow drawables swapped on functionText: closeIcon while functionPopup is showing, openIcon
     * after it is dismissed.
     */
    private Drawable openIcon;
    private Drawable closeIcon;
    private String functionNames[];
    /**
     * Index into functionNames. In getDisplayItems and message 0 it picks the *_unit_q series (0)
     * or the *_total series (1).
     */
    private int functionIndex;
    /**
     * itemIndex1..3 pick which entries of an ItemListAdapter item list feed columns q1, q2 and q3.
     * The defaults 0, 1, 2 are also the fallbacks when loading.
     */
    private int itemIndex1 = 0;
    private int itemIndex2 = 1;
    private int itemIndex3 = 2;
    /**
     * Highlighted row of seasonListPopup, passed to fourSeasonAdapter.setSeason. It is persisted
     * under the unprefixed key and loaded with bounds 0 and 4.
     */
    protected int seasonIndex = 0;
    private ListPopupWindow functionPopup;
    private LinearLayout contentLayout;
    private PopupWindow seasonPopupWindow;
    private ListPopupWindow seasonListPopup;
    /**
     * Bounds handed to loadIntWithMax when restoring subjectMode and functionIndex in onCreate.
     */
    private int subjectModeMin = 0;
    private int subjectModeMax = 1;
    private int functionIndexMin = 0;
    private int functionIndexMax = 1;

    /**
     * Persisted toggle. When true, messages 0 and 1 hide both chart layouts, leaving only the
     * list.
     */
    private boolean showChart = false;
    private boolean defaultShowChart = false;

    /**
     * True selects the profit-ratio tab (theIncomeButton), false the return-ratio tab
     * (theYearButton). It drives titles, colors, the visible chart and the series picked in
     * getDisplayItems.
     */
    private boolean upTab = true;
    private boolean defaultUpTab = true;

    /**
     * Row selected via a chart bar, a list row or an adapter click; -1 means none. Tab, season and
     * function changes reset it to -1 so a stale index is not carried into new data.
     */
    private int selectedRow = -1;

    /**
     * Colors for the profit tab's series and title rows in order, the same values given to
     * seasonContentTitle1..5. Each is a packed ARGB int, negative because the opaque alpha byte
     * sets the sign bit.
     */
    private int[] upColors = {-20736, -5651437,-1684162, -8761180, -15954993};
    /**
     * Colors for the return tab's two series, matching seasonContentTitle6 and
     * seasonContentTitle7.
     */
    private int[] payColors = {-20736, -15954993};

    public NativeProfitAbilityFragment() {
        new PickerViewFunctionListInterface() {
            @Override
            public void selectTabItem(int[] indexes) {
                itemIndex1 = indexes[0];
                itemIndex2 = indexes[1];
                itemIndex3 = indexes[2];
                saveInt(TAG + "item1Index", itemIndex1);
                saveInt(TAG + "item2Index", itemIndex2);
                saveInt(TAG + "item3Index", itemIndex3);

                Message message = handler.obtainMessage();

                if (subjectMode == 0 && quarterData != null) {
                    message.obj = quarterData;
                    message.what = 0;
                    handler.sendMessage(message);
                } else if (subjectMode == 1 && yearData != null) {
                    message.obj = yearData;
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    requestData();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the id from the fragment arguments with a "" default; a recreation
        // reads the copy written by onSaveInstanceState.
        if (savedInstanceState == null) {
            stockId = getArguments().getString("stkID", "");
        } else {
            stockId = savedInstanceState.getString("stkID");
        }
        // Restores view choices from the previous session before onCreateView reads them to set
        // the initial highlight, icon and title visibility.
        showChart = loadBoolean(TAG + "isShowChart", defaultShowChart);
        upTab = loadBoolean(TAG + "upTabIndex", defaultUpTab);
        functionIndex = loadIntWithMax(TAG + "selectFunctionItemIndex", functionIndexMin, functionIndexMax);
        subjectMode = loadIntWithMax(TAG + "changeSubjectPercent", subjectModeMin, subjectModeMax);
        // Uses the unprefixed key also written by SeasonPopupAdapter, so any code using the same
        // literal key shares this season choice.
        seasonIndex = loadIntWithMax("commonFourSeasonTimeIndex", 0, 4);

        // The column indexes are loaded without bounds. They must stay below the size of the item
        // list ItemListAdapter reads, or items.get throws.
        itemIndex1 = loadInt(TAG + "item1Index", 0);
        itemIndex2 = loadInt(TAG + "item2Index", 1);
        itemIndex3 = loadInt(TAG + "item3Index", 2);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both property sets must be loaded first, because the labels, titles and season names
        // below are all read from them.
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);
        int textSize = (int) UICalculator.getWidth(activity) / 5;
        String[] stkPercentSubject = configProperties.getProperty("STOCK_PERCENT_SUBJECT", "").split(",");


        // Comma-separated row labels. An empty property yields a single empty label, since split
        // on "" returns one element.
        abilityTitles = configProperties.getProperty("STOCK_PROFIT_ABILITY_PROFIT", "").split(",");

        rootView = inflater.inflate(R.layout.native_profit_ablitity_list_layout, container, false);
        // Same color as an unselected ItemListAdapter row, so unselected rows blend into the page.
        rootView.setBackgroundColor(-15657962);

        //top tab bar height
        int topMenuBtnWidth = (int) (UICalculator.getWidth(activity)- UICalculator.getRatioWidth(activity,30)-10)/3;
        ((LinearLayout) rootView.findViewById(R.id.tab_layout)).getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);


        functionText = (TextView) rootView.findViewById(R.id.spinner_item_text);
        functionText.getLayoutParams().width = topMenuBtnWidth;
        functionText.setBackgroundColor(-13880779);
        functionText.setTextColor(-1973791);
        // Height is 4.7 times the ratio width of 14, truncated to int. For example, a ratio width
        // of 42 gives 197.
        functionText.setHeight((int) (UICalculator.getRatioWidth(activity, 14) * 4.7));
        functionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        // Opens the series popup and flips the arrow to closeIcon. The dismiss listener below
        // restores openIcon and the text color.
        functionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                functionPopup.show();
                functionText.setCompoundDrawables(null, null, closeIcon, null);
                functionText.setTextColor(-15954993);
            }
        });

        // Bounds are set explicitly because setCompoundDrawables draws a drawable at its own
        // bounds. Without them the arrow would have no size.
        openIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        openIcon.setBounds(0, 0, (UICalculator.getRatioWidth(activity, 15)), (UICalculator.getRatioWidth(activity, 12)));
        closeIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        closeIcon.setBounds(0, 0, (UICalculator.getRatioWidth(activity, 15)), (UICalculator.getRatioWidth(activity, 12)));


        functionPopup = new ListPopupWindow(activity);
        // The popup is half the screen width and modal, so touches outside dismiss it rather than
        // reaching the views beneath.
        functionPopup.setWidth((int) UICalculator.getWidth(activity) * 1 / 2);
        functionPopup.setModal(true);
        functionPopup.setAnchorView(functionText);
        functionPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));

        // functionIndex must be a valid index into this split list, or setText throws. It is
        // loaded in the range 0..1, so the property needs at least two entries.
        functionNames = configProperties.getProperty("STOCK_PROFIT_LOSS_ITEM", "").split(",");
        functionText.setText(functionNames[functionIndex]);
        functionText.setCompoundDrawables(null, null, openIcon, null);

        // FunctionPopupAdapter copies functionIndex at construction as its own selectedIndex. That
        // copy is then only changed by its own clicks.
        functionPopup.setAdapter(new FunctionPopupAdapter(functionNames, true));
        functionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                functionText.setCompoundDrawables(null, null, openIcon, null);
                functionText.setTextColor(-1973791);
            }
        });

        //top tab init
        LinearLayout quarterLayout = (LinearLayout) rootView.findViewById(R.id.quarter_item);
        theIncomeButton = (DratetoButton) rootView.findViewById(R.id.the_income);
        theYearButton = (DratetoButton) rootView.findViewById(R.id.the_year);

        theIncomeButton.setText("利潤比率");
        theIncomeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        theIncomeButton.getLayoutParams().width = topMenuBtnWidth;
        theIncomeButton.setTextColor(-1973791);
        theIncomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
        // Switches to the profit tab. It repaints both buttons, persists the tab and subjectMode,
        // clears the selection and reloads the profit labels before refreshing data.
        theIncomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                theIncomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                theIncomeButton.setTextColor(-1973791);

                theYearButton.setTextColor(-6050126);
                theYearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

                iconBackground.setVisibility(View.VISIBLE);

                // Because subjectMode is set to 0 just before the branch below, only the
                // quarterData check can pass. A cached reply is reposted as message 0, and an
                // empty cache calls requestData.
                subjectMode = 0;
                saveInt(TAG + "changeSubjectPercent", subjectMode);
                upTab = true;
                saveBoolean(TAG + "upTabIndex", upTab);
                // Cleared so message 0 does not mark a row index that came from the other tab's
                // series.
                selectedRow = -1;

                abilityTitles = configProperties.getProperty("STOCK_PROFIT_ABILITY_PROFIT", "").split(",");

                Message message = handler.obtainMessage();

                if (subjectMode == 0 && quarterData != null) {
                    message.obj = quarterData;
                    message.what = 0;
                    handler.sendMessage(message);
                } else if (subjectMode == 1 && yearData != null) {
                    message.obj = yearData;
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    requestData();
                }


            }
        });
        theYearButton.setText("報酬比率");
        theYearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        theYearButton.setTextColor(-6050126);
        theYearButton.getLayoutParams().width = topMenuBtnWidth;
        theYearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        // Mirror of the profit-tab click for the return tab. It sets upTab false and loads the
        // STOCK_PROFIT_ABILITY_PAY labels, and reuses the same cache or request rule.
        theYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                theYearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                theYearButton.setTextColor(-1973791);

                theIncomeButton.setTextColor(-6050126);
                theIncomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

                iconBackground.setVisibility(View.VISIBLE);

                subjectMode = 0;
                saveInt(TAG + "changeSubjectPercent", subjectMode);

                upTab = false;
                saveBoolean(TAG + "upTabIndex", upTab);
                selectedRow = -1;

                // The return tab's labels feed ItemListAdapter rows, whose colors come from
                // payColors, so this list must not be longer than two entries.
                abilityTitles = configProperties.getProperty("STOCK_PROFIT_ABILITY_PAY", "").split(",");

                Message message = handler.obtainMessage();

                if (subjectMode == 0 && quarterData != null) {
                    message.obj = quarterData;
                    message.what = 0;
                    handler.sendMessage(message);
                } else if (subjectMode == 1 && yearData != null) {
                    message.obj = yearData;
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    requestData();
                }

            }
        });

        // Applies the restored upTab to the initial button highlight, using the same colors and
        // backgrounds the click handlers set.
        if (upTab){
            theIncomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            theIncomeButton.setTextColor(-1973791);
            theYearButton.setTextColor(-6050126);
            theYearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        }else {

            theYearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            theYearButton.setTextColor(-1973791);
            theIncomeButton.setTextColor(-6050126);
            theIncomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

        }


        final DratetoButton all = (DratetoButton) rootView.findViewById(R.id.the_all);
        all.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
        all.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        all.setText(getMessageProperties(activity).getProperty("BTN_ALL"));
        all.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        all.setTextColor(-6050126);
        // Opens the shared financial popup for this stock. The returned window is kept in
        // seasonPopupWindow.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seasonPopupWindow = StockPopups.showFinancialPopup(activity, stockId, "Stockinfo_financial_profitablity");
            }
        });


        iconBackground = (RelativeLayout) rootView.findViewById(R.id.icon_background);
        iconBackground.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
        iconBackground.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        iconBackground.setBackgroundColor(-13880779);

        iconSwitch = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);
        iconSwitch.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
        iconSwitch.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);


        // Sets the switch image from the restored flag: the list icon when showChart is true, the
        // chart icon when it is false.
        if (showChart){
            iconSwitch.setImageResource(R.drawable.b_btn_swlist_small_n);
        } else {
            iconSwitch.setImageResource(R.drawable.b_btn_swchart_small_n);
        }

        // Flips and persists showChart, then updates the icon and posts message 1, which shows or
        // hides the chart layouts without reloading data.
        iconBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showChart = !showChart;
                saveBoolean(TAG + "isShowChart", showChart);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (showChart){
                            iconSwitch.setImageResource(R.drawable.b_btn_swlist_small_n);
                        } else {
                            iconSwitch.setImageResource(R.drawable.b_btn_swchart_small_n);
                        }

                        // Message 1 only changes visibility and notifies itemAdapter. The chart
                        // data set by the last message 0 is left as it is.
                        handler.sendEmptyMessage(1);

                    }
                });

            }
        });

        fourSeasonTitleLayout = (LinearLayout) rootView.findViewById(R.id.four_season_title_layout);
        fourSeasonTitleLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);

        seasonTitleLayout = (RelativeLayout) rootView.findViewById(R.id.season_title_layout);

        seasonTitle = (TextView) rootView.findViewById(R.id.season_title);

        seasonArrowIcon = rootView.findViewById(R.id.four_season_time_arrow_icon);
        seasonArrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
        seasonArrowIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 8);
        seasonArrowIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 8);


        // Opens the season popup and shows the pressed arrow. The popup's dismiss listener
        // restores the normal arrow.
        seasonTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seasonListPopup.show();
                seasonArrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
            }
        });


        LinearLayout seasonContentTitleLayout = (LinearLayout) rootView.findViewById(R.id.season_content_title_layout);
        seasonContentTitle1 = (TextView) rootView.findViewById(R.id.season_content_title1);
        // Title text colors use the same values as upColors, in order, so each header acts as a
        // legend for its series in trendChart.
        UICalculator.setAutoText(seasonContentTitle1,
                "毛利率",
                (int) UICalculator.getWidth(activity) / 7,
                UICalculator.getRatioWidth(activity, 12), -20736);

        seasonContentTitle2 = (TextView) rootView.findViewById(R.id.season_content_title2);
        UICalculator.setAutoText(seasonContentTitle2, "營益率",
                (int) UICalculator.getWidth(activity) / 7,
                UICalculator.getRatioWidth(activity, 12), -5651437);

        seasonContentTitle3 = (TextView) rootView.findViewById(R.id.season_content_title3);
        UICalculator.setAutoText(seasonContentTitle3, "稅前淨利率",
                (int) UICalculator.getWidth(activity) / 7,
                UICalculator.getRatioWidth(activity, 12), -1684162);

        seasonContentTitle4 = (TextView) rootView.findViewById(R.id.season_content_title4);
        UICalculator.setAutoText(seasonContentTitle4, "稅後淨利率",
                (int) UICalculator.getWidth(activity) / 7,
                UICalculator.getRatioWidth(activity, 12), -8761180);

        seasonContentTitle5 = (TextView) rootView.findViewById(R.id.season_content_title5);
        UICalculator.setAutoText(seasonContentTitle5, "EPS(元)",
                (int) UICalculator.getWidth(activity) / 7,
                UICalculator.getRatioWidth(activity, 12), -15954993);

        seasonContentTitle6 = (TextView) rootView.findViewById(R.id.season_content_title6);
        // The return-tab headers are a third of the screen wide instead of a seventh, because only
        // two of them are shown at once.
        UICalculator.setAutoText(seasonContentTitle6,
                "資產報酬率",
                (int) UICalculator.getWidth(activity) / 3,
                UICalculator.getRatioWidth(activity, 12), -20736);

        seasonContentTitle7 = (TextView) rootView.findViewById(R.id.season_content_title7);
        UICalculator.setAutoText(seasonContentTitle7, "股東權益報酬率",
                (int) UICalculator.getWidth(activity) / 3,
                UICalculator.getRatioWidth(activity, 12), -15954993);

        // Shows the five profit headers or the two return headers for the restored tab. Message 0
        // repeats this after each refresh.
        if (upTab){
            seasonContentTitle1.setVisibility(View.VISIBLE);
            seasonContentTitle2.setVisibility(View.VISIBLE);
            seasonContentTitle3.setVisibility(View.VISIBLE);
            seasonContentTitle4.setVisibility(View.VISIBLE);
            seasonContentTitle5.setVisibility(View.VISIBLE);
            seasonContentTitle6.setVisibility(View.GONE);
            seasonContentTitle7.setVisibility(View.GONE);

        }else {
            seasonContentTitle1.setVisibility(View.GONE);
            seasonContentTitle2.setVisibility(View.GONE);
            seasonContentTitle3.setVisibility(View.GONE);
            seasonContentTitle4.setVisibility(View.GONE);
            seasonContentTitle5.setVisibility(View.GONE);
            seasonContentTitle6.setVisibility(View.VISIBLE);
            seasonContentTitle7.setVisibility(View.VISIBLE);

        }


        // Season labels for the popup. Each label's position is stored as seasonIndex, which
        // onCreate restores within 0..4.
        seasonNames = configProperties.getProperty("FOUR_SEASON_TIME_SELECT_CONTENT", "").split(",");

        seasonListPopup = new ListPopupWindow(activity);
        // The popup is a quarter of the screen wide and anchored to seasonTitle, offset by the
        // ratio width of 12.
        seasonListPopup.setWidth((int) UICalculator.getWidth(activity) * 1 / 4);
        seasonListPopup.setModal(true);
        seasonListPopup.setAnchorView(seasonTitle);
        seasonListPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));

        seasonListPopup.setAdapter(new SeasonPopupAdapter(seasonNames, false));
        seasonListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                seasonArrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
            }
        });


        //獲利率
        profitRateLayout = (LinearLayout) rootView.findViewById(R.id.profit_rate_layout);
        // Each chart area takes a third of the screen height minus twice the ratio width of 14.
        // For example, 1920px high with a ratio width of 42 gives 640 - 84 = 556.
        profitRateLayout.getLayoutParams().height = (int) UICalculator.getHeight(activity) / 3 - (UICalculator.getRatioWidth(activity, 14)) * 2;
        profitRateChart = new NativeAfterProfitAbilityChartView(activity);
        // A hit bar becomes the selected row and message 2 syncs the list and both charts. The
        // event is then passed to the chart's own onTouchEvent, so its normal touch handling still
        // runs.
        profitRateChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (DEBUG)
                    Log.d(TAG, "layout onTouch");

                // checkSelectBarItem returns -1 when the touch hits no bar, and then the selection
                // is left unchanged.
                int index = profitRateChart.checkSelectBarItem(event);

                if (index != -1) {
                    selectedRow = index;
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    handler.sendMessage(message);
                }


                return profitRateChart.onTouchEvent(event);
            }
        });

        profitRateLayout.addView(profitRateChart);

        //趨勢
        trendLayout = (LinearLayout) rootView.findViewById(R.id.trend_layout);
        trendLayout.getLayoutParams().height = (int) UICalculator.getHeight(activity) / 3 - (UICalculator.getRatioWidth(activity, 14)) * 2;
        // Same touch wiring as profitRateChart. A bar hit on either chart updates the shared
        // selectedRow.
        trendChart = new NativeAfterProfitAbilityChartView(activity);
        trendChart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (DEBUG)
                    Log.d(TAG, "layout onTouch");

                int index = trendChart.checkSelectBarItem(event);

                if (index != -1) {
                    selectedRow = index;
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    handler.sendMessage(message);
                }

                return trendChart.onTouchEvent(event);

            }
        });
        trendLayout.addView(trendChart);

        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        itemAdapter = new ItemListAdapter();
        // The adapter is given trendChart directly. Its own row clicks are passed back through the
        // listener below.
        fourSeasonAdapter = new FourSeasonAdapter(activity, trendChart);
        fourSeasonAdapter.setOnItemClickListener(new FourSeasonAdapter.OnItemClickInterface() {
            @Override
            public void onItemClick(int position) {

                // A list click marks the same index on both charts, whichever one is visible, so
                // switching tabs keeps the highlight aligned.
                trendChart.setSelectBarItem(position);
                trendChart.invalidate();
                profitRateChart.setSelectBarItem(position);
                profitRateChart.invalidate();
                selectedRow = position;
                fourSeasonAdapter.notifyDataSetChanged();
            }
        });


        // Message 0 toggles these two views: the content when data exists, the no-data text when
        // both caches are null.
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(-6050126);


        // The list starts with itemAdapter; message 0 replaces it with fourSeasonAdapter when data
        // arrives.
        listView.setAdapter(itemAdapter);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages and callbacks, so no pending 0, 1 or 2 message runs against views
        // from a destroyed layout.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current stock id under the same key onCreate reads when savedInstanceState is
        // not null.
        outState.putString("stkID", stockId);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Resets to the quarterly cache and re-reads the shared season key, which other code using
        // the same key may have changed.
        subjectMode = 0;
        saveInt(TAG + "changeSubjectPercent", subjectMode);
        seasonIndex = loadIntWithMax("commonFourSeasonTimeIndex", 0, 4);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Replays the active tab's click, which reuses quarterData if cached or calls
                // requestData, and also resets the selection and labels.
                if (upTab){
                    theIncomeButton.performClick();
                }else {
                    theYearButton.performClick();
                }

            }
        });

    }

    @Override
    public void setSTKItem(STKItem stkItem) {
        super.setSTKItem(stkItem);
        if (DEBUG)
            Log.d(TAG, "setSTKItem");

        // A null code leaves stockId as an empty string rather than null, so RDXSpStockAfter
        // always receives a String.
        if (stkItem.code != null) {
            stockId = stkItem.code;
        } else {
            stockId = "";
        }
        // Both caches are cleared so the next tab click or refresh requests the new stock's data
        // instead of showing the old stock's.
        quarterData = null;
        yearData = null;
    }

    private void requestData() {
        // With no connection it returns silently. No toast is shown and no progress dialog is
        // dismissed.
        if (!NetworkManager.getInstance().isConnect("TACO")) {
            return;
        }

        // Builds the SpNewFinRatio1 request for stockId and sends it through getD2Q, which reports
        // back via telegramCallback.
        String sendMessage = RDXTelegram.RDXSpStockAfter("SpNewFinRatio1", stockId);
        int nRet = RDXTelegram.getD2Q(sendMessage, telegramCallback);
        // A negative return is shown raw as a toast. The progress dialog is closed here, because
        // no callback will arrive to close it.
        if (nRet < 0) {
            ToastUtility.showMessage(activity, String.valueOf(nRet));
            if (function != null) {
                function.dismissProgressDialog();
            }

        }
    }

    private ICallback telegramCallback = new ICallback() {
        @Override
        public void callback(TelegramData telegramData) {

            // The dialog is closed first, so it goes away on success, on failure and on timeout
            // alike.
            if (function != null) {
                function.dismissProgressDialog();
            }

            // Success needs both codes at 0 and a first "000" occurrence at an index above 0. A
            // reply whose first "000" starts at index 0, or that has none, takes the failure
            // branch.
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {

                if (DEBUG)
                    Log.d(TAG, "telegramData.content=" + telegramData.json);

                NativeProfitLoss data;
                //季報
                if (subjectMode == 0) {
                    // The JSON is parsed twice, so data and quarterData are separate objects built
                    // from the same text.
                    data = RDXParser.parserSpNewFinRatio1(telegramData.json);
                    quarterData = RDXParser.parserSpNewFinRatio1(telegramData.json);
                } else {
                    data = RDXParser.parserSpNewFinRatio1(telegramData.json);
                    // For subjectMode 1 the dispatched data comes from json, but yearData is
                    // parsed from telegramData.content read through STKItemUtility.readString.
                    yearData = RDXParser.parserSpNewFinRatio1(STKItemUtility.readString(telegramData.content));
                }

                // Posts the parsed data as message 0, so the chart and list are updated through
                // handleMessage rather than from this callback.
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = data;
                handler.sendMessage(message);
            } else {
                // On failure the server message is shown and message 0 is posted with no obj. Case
                // 0 then only shows the content layout, leaving the previous chart and list as
                // they were.
                ToastUtility.showMessage(activity, telegramData.message);
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
            }
        }

        @Override
        public void callbackTimeout() {
            // A timeout shows the configured message and posts an empty message 0, with the same
            // effect as a failure reply.
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessage(message);
        }
    };


    /**
     * Created with no Looper argument, so it uses the Looper of the thread that constructs the
     * fragment. sendMessage calls from clicks and callbacks are queued and handled there in order.
     */
    private Handler handler=new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                // Message 0 redraws everything from msg.obj. A null obj only makes the content
                // layout visible, and data present in neither cache shows the no-data text
                // instead.
                case 0:
                    if(msg.obj!=null){
                        NativeProfitLoss data=(NativeProfitLoss)msg.obj;

                        // The no-data check looks at the caches, not at data. For example, a
                        // season click with quarterData null sends a null obj and takes the else
                        // branch, not this one.
                        if (quarterData == null && yearData == null) {
                            contentLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            return true;
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);

                        }

                        // Restores the series label, because the function popup can change
                        // functionIndex between messages.
                        functionText.setText(functionNames[functionIndex]);

                        if (upTab){
                            seasonContentTitle1.setVisibility(View.VISIBLE);
                            seasonContentTitle2.setVisibility(View.VISIBLE);
                            seasonContentTitle3.setVisibility(View.VISIBLE);
                            seasonContentTitle4.setVisibility(View.VISIBLE);
                            seasonContentTitle5.setVisibility(View.VISIBLE);
                            seasonContentTitle6.setVisibility(View.GONE);
                            seasonContentTitle7.setVisibility(View.GONE);
                        }else {

                            seasonContentTitle1.setVisibility(View.GONE);
                            seasonContentTitle2.setVisibility(View.GONE);
                            seasonContentTitle3.setVisibility(View.GONE);
                            seasonContentTitle4.setVisibility(View.GONE);
                            seasonContentTitle5.setVisibility(View.GONE);
                            seasonContentTitle6.setVisibility(View.VISIBLE);
                            seasonContentTitle7.setVisibility(View.VISIBLE);
                        }


                        // The profit tab shows trendChart with upColors in mode 0, and the return
                        // tab shows profitRateChart with payColors in mode 1. Each hides the other
                        // tab's layout.
                        if (upTab){
                            trendLayout.setVisibility(View.VISIBLE);
                            profitRateLayout.setVisibility(View.GONE);

                            if (functionIndex == 0){
                                trendChart.setData(data.pic_unit_q, upColors, 0);
                                trendChart.postInvalidate();
                            }else {

                                // The total series on the profit tab is read from quarterData
                                // rather than from msg.obj, unlike the other three series.
                                trendChart.setData(quarterData.pic_total, upColors, 0);
                                trendChart.postInvalidate();
                            }

                            // Carries the current selection (or -1 after a reset) into the newly
                            // filled trend chart.
                            trendChart.setSelectLineIndex(selectedRow);
                        }else {
                            trendLayout.setVisibility(View.GONE);
                            profitRateLayout.setVisibility(View.VISIBLE);

                            if (functionIndex == 0){

                                profitRateChart.setData(data.list_unit_q, payColors, 1);
                                profitRateChart.postInvalidate();

                            }else {

                                profitRateChart.setData(data.list_total, payColors, 1);
                                profitRateChart.postInvalidate();
                            }

                        }

                        // From here on the list shows fourSeasonAdapter. The adapter is set again
                        // on every message 0.
                        listView.setAdapter(fourSeasonAdapter);

                        // The list always uses the quarterly cache, copied by getDisplayItems for
                        // the current tab and series. When quarterData is null the adapter keeps
                        // its previous items.
                        if (quarterData != null) {
                            ArrayList<NativeProfitLossItem> items = getDisplayItems(quarterData);
                            fourSeasonAdapter.setProfitLossItems(items);
                        }

                        // The adapter gets the season index, then is notified of both a change and
                        // an invalidation.
                        fourSeasonAdapter.setSeason(seasonIndex);
                        fourSeasonAdapter.notifyDataSetChanged();
                        fourSeasonAdapter.notifyDataSetInvalidated();


                        // A true showChart hides both chart areas here, as case 1 does, so the
                        // flag being true means the list-only layout.
                        if (showChart){
                            trendLayout.setVisibility(View.GONE);
                            profitRateLayout.setVisibility(View.GONE);
                        }

                    }else{
                        // Reached for a null obj, as sent on failure, timeout, or a popup click
                        // with an empty cache. Only the content layout is made visible.
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    }
                    return true;

                // Message 1 applies showChart. When the flag is false it shows only the current
                // tab's chart layout and leaves the other as message 0 set it.
                case 1:

                    if (showChart){
                        trendLayout.setVisibility(View.GONE);
                        profitRateLayout.setVisibility(View.GONE);
                    }else {

                        if (upTab){
                            trendLayout.setVisibility(View.VISIBLE);
                        }else {
                            profitRateLayout.setVisibility(View.VISIBLE);

                        }


                    }
                    // Notifies itemAdapter. Once message 0 has swapped the ListView to
                    // fourSeasonAdapter, itemAdapter is no longer the list's adapter.
                    itemAdapter.notifyDataSetChanged();

                    return true;
                // Message 2 pushes selectedRow, set by a chart bar touch, to the list adapter, the
                // list scroll position and both charts.
                case 2:

                    fourSeasonAdapter.setSelectedIndex(selectedRow);
                    fourSeasonAdapter.notifyDataSetInvalidated();
                    // Scrolls the list so the selected row is in view; the charts are repainted
                    // with the same index.
                    listView.setSelection(selectedRow);
                    trendChart.setSelectBarItem(selectedRow);
                    trendChart.invalidate();
                    profitRateChart.setSelectBarItem(selectedRow);
                    profitRateChart.invalidate();

                    return true;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Picks one of four series from the current tab and function: profit tab with 0 gives
     * pic_unit_q and with 1 gives pic_total, return tab with 0 gives list_unit_q. Any other
     * combination, including a functionIndex outside 0 and 1, gives list_total.
     */
    public ArrayList<NativeProfitLossItem> getDisplayItems(NativeProfitLoss data) {

        if (upTab && functionIndex == 0){
            // ArrayList.clone is a shallow copy: the adapter gets its own list object, but the
            // NativeProfitLossItem elements are shared with the cache.
            return (ArrayList<NativeProfitLossItem>) data.pic_unit_q.clone();
        }else if (upTab && functionIndex == 1){
            return (ArrayList<NativeProfitLossItem>) data.pic_total.clone();
        }else if (!upTab && functionIndex == 0){
            return (ArrayList<NativeProfitLossItem>) data.list_unit_q.clone();
        }else {
            return (ArrayList<NativeProfitLossItem>) data.list_total.clone();
        }
    }

    /**
     * Table adapter: one row per value in the entry at itemIndex1, with columns q1..q3 from the
     * entries at itemIndex1..3. Rows take their labels from abilityTitles and their colors from
     * upColors or payColors.
     */
    private class ItemListAdapter extends BaseAdapter {
        private int textSize;
        private ArrayList<NativeProfitLossItem> items;

        @Override
        public int getCount() {
            // Zero rows for a null or empty list or a null first-column entry. Otherwise the row
            // count is the length of that entry's data array, and itemIndex1 must be below
            // items.size().
            if (items == null || items.size() == 0)
                return 0;

            if (items.get(itemIndex1) == null)
                return 0;

            return items.get(itemIndex1).data.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the raw value for this row from the first-column entry, without the percent
            // sign getView adds.
            return items.get(itemIndex1).data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates a row and its holder only when no recycled view is offered. A recycled row
            // gets its TextViews back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.native_profit_ability_item, parent, false);
                holder.subjectView = (TextView) convertView.findViewById(R.id.item_subject);
                holder.q1View = (TextView) convertView.findViewById(R.id.item_q1);
                holder.q2View = (TextView) convertView.findViewById(R.id.item_q2);
                holder.q3View = (TextView) convertView.findViewById(R.id.item_q3);
                convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows may carry an old highlight, so every row's background is set here on
            // each bind.
            if (selectedRow != -1 && position == selectedRow) {
                convertView.setBackgroundColor(-14142665);
            } else {
                convertView.setBackgroundColor(-15657962);
            }

            // The row position indexes abilityTitles and the tab's color array, so there can be at
            // most two rows on the return tab and five on the profit tab.
            if (!upTab){
                holder.subjectView.setText(activity.getResources().getString(R.string.Circle) + " " + abilityTitles[position]);
                holder.subjectView.setTextColor(payColors[position]);
            }else {
                holder.subjectView.setText(activity.getResources().getString(R.string.Circle) + " " + abilityTitles[position]);
                holder.subjectView.setTextColor(upColors[position]);
            }

            holder.subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            String percentSymbol = "";

            // Every label except this per-share earnings title is a ratio, so its values get "%".
            // For example, 12.5 is shown as "12.5%".
            if(!"每股稅後淨利".equals(abilityTitles[position])){
                percentSymbol = "%";
            }

            // A null list, null entry or null value shows "--" instead of a number. The same check
            // is repeated for each of the three columns.
            if (items != null && items.get(itemIndex1) != null && items.get(itemIndex1).data[position] != null) {
                holder.q1View.setText(items.get(itemIndex1).data[position] + percentSymbol);
            } else {
                holder.q1View.setText("--");
            }

            holder.q1View.setTextColor(-1973791);
            holder.q1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (items != null && items.get(itemIndex2) != null && items.get(itemIndex2).data[position] != null) {
                holder.q2View.setText(items.get(itemIndex2).data[position] + percentSymbol);
            } else {
                holder.q2View.setText("--");
            }
            holder.q2View.setTextColor(-1973791);
            holder.q2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (items != null && items.get(itemIndex3) != null && items.get(itemIndex3).data[position] != null) {
                holder.q3View.setText(items.get(itemIndex3).data[position] + percentSymbol);
            } else {
                holder.q3View.setText("--");
            }
            holder.q3View.setTextColor(-1973791);
            holder.q3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            holder.subjectView.invalidate();
            holder.q1View.invalidate();
            holder.q2View.invalidate();
            holder.q3View.invalidate();


            // Marks the row on whichever chart is visible, stores it as selectedRow, and rebinds
            // the rows so the highlight moves.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();

                    if (upTab){
                        trendChart.setSelectLineIndex(position);
                        trendChart.invalidate();
                        selectedRow = position;
                        v.setBackgroundColor(-14142665);
                        itemAdapter.notifyDataSetChanged();
                    }else {

                        profitRateChart.setSelectLineIndex(position);
                        profitRateChart.invalidate();
                        selectedRow = position;
                        v.setBackgroundColor(-14142665);
                        itemAdapter.notifyDataSetChanged();

                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the four TextViews of a row so getView avoids repeated findViewById on recycled
     * views.
     */
    private class ViewHolder {
        TextView subjectView;
        TextView q1View;
        TextView q2View;
        TextView q3View;
    }

    /**
     * Popup list of season labels. It highlights seasonIndex, and a click on a different entry
     * persists it and redraws from the cache.
     */
    private class SeasonPopupAdapter extends BaseAdapter {
        private String[] items;

        public SeasonPopupAdapter(String[] items, boolean anchor) {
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
            TextView textView = (TextView) convertView.findViewById(R.id.textview_item);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            textView.setText(items[position]);
            // Uses the same two highlight colors as FunctionPopupAdapter, comparing against the
            // shared seasonIndex.
            if (position == seasonIndex) {
                textView.setBackgroundColor(-15954994);
            } else {
                textView.setBackgroundColor(-13815242);
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Picking the current season only closes the popup. A new one is saved under
                    // the shared key and clears the row selection.
                    if (seasonIndex != position) {
                        seasonIndex = position;
                        saveInt("commonFourSeasonTimeIndex", seasonIndex);

                        selectedRow = -1;

                        Message message = handler.obtainMessage();

                        // Reposts the cache for subjectMode without fetching. An empty cache sends
                        // a null obj, which case 0 treats as the failure path.
                        if (subjectMode == 0) {
                            message.obj = quarterData;
                        } else {
                            message.obj = yearData;
                        }
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                    // The popup closes on every click, whether or not the season changed.
                    seasonListPopup.dismiss();
                }
            });

            return convertView;
        }
    }

    /**
     * Popup list of series names. It keeps its own selectedIndex, copied from functionIndex at
     * construction and updated only by its own clicks.
     */
    private class FunctionPopupAdapter extends BaseAdapter {
        String prefix = "";
        String[] items;
        int selectedIndex;

        public FunctionPopupAdapter(String[] items, boolean anchor) {
            this.items = items;
            // Copies the current functionIndex so the restored series is highlighted the first
            // time the popup opens.
            selectedIndex = functionIndex;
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
            TextView textView = (TextView) convertView.findViewById(R.id.textview_item);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            textView.setText(prefix + items[position]);
            // Highlights the series this adapter last recorded, which is not reread from
            // functionIndex.
            if (position == selectedIndex) {
                textView.setBackgroundColor(-15954994);
            } else {
                textView.setBackgroundColor(-13815242);
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicking the current series does nothing and leaves the popup open. Only a
                    // new choice updates, persists and dismisses.
                    if (selectedIndex != position) {
                        selectedIndex = position;
                        functionIndex = position;
                        saveInt(TAG + "selectFunctionItemIndex", functionIndex);

                        // The message is queued, not run, so when the handler shares this click's
                        // thread, case 0 runs after this method returns and already sees
                        // selectedRow reset below.
                        Message message = handler.obtainMessage();
                        if (subjectMode == 0) {
                            message.obj = quarterData;
                        } else {
                            message.obj = yearData;
                        }
                        message.what = 0;
                        handler.sendMessage(message);

                        // Clears the selection and the trend chart's line marker so no row of the
                        // old series stays highlighted in the new one.
                        selectedRow = -1;
                        trendChart.setSelectLineIndex(selectedRow);
                        functionText.setText(functionNames[selectedIndex]);
                        // Dismissing triggers the popup's dismiss listener, which restores the
                        // open arrow and the normal text color.
                        functionPopup.dismiss();
                    }
                }
            });

            return convertView;
        }
    }


}
