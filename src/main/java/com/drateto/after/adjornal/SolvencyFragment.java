/*
 * Shows a stock's solvency ratios as a trend chart plus a per-period list, from one
 * "SpNewFinRatio2" request keyed by stockId. requestData sends the request, telegramCallback
 * parses the reply into cached NativeProfitLoss fields, and it posts message 0 to the handler,
 * which rebuilds chart and list on the main thread. The popups, header cells and chart touches
 * change shared selection fields (selectedFunctionIndex, fourSeasonTimeIndex,
 * item1Index..item3Index, selectedBarIndex), persist some of them, and post handler messages 0, 1
 * or 2 to redraw. Views must be created in onCreateView before any handler message runs, because
 * every handler case touches them.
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
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.nativeafter.NativeAfterSolvencyChartView;

import java.util.ArrayList;

/**
 * Fragment for the solvency page; all UI updates go through the handler field, whose message codes
 * are 0 (rebuild from data), 1 (apply the chart/list toggle) and 2 (sync the selected bar).
 */
public class SolvencyFragment extends BaseFinanceFragment {
    private static String TAG = SolvencyFragment.class.getSimpleName();

    /**
     * Gates the Log.d calls; with false, nothing is logged.
     */
    private static boolean DEBUG = false;

    private View rootView;
    private ListView listView;
    private ProfitAbilityAdapter profitAbilityAdapter;
    private FourSeasonAdapter fourSeasonAdapter;
    private TextView spinnerText;
    private DratetoButton incomeButton;
    private RelativeLayout iconBackground;
    private ImageView diagramSwitchIcon;
    private TextView itemQ1, itemQ2;
    private LinearLayout itemQListLayout;
    private TextView itemQList;
    private View arrowIcon;
    private TextView itemSubject;
    private Drawable openDrawable, closeDrawable;
    private ListPopupWindow spinnerPopup;

    private TextView seasonTitle;
    private TextView seasonContentTitle1, seasonContentTitle2, seasonContentTitle3;
    private LinearLayout trendLayout, contentLayout, fourSeasonTitleLayout, listItemLayout;
    private RelativeLayout seasonTitleLayout;
    private View seasonArrowIcon;
    private ListPopupWindow seasonPopup;
    private String[] itemNames, solvencySubjects, seasonTimeOptions;
    private NativeAfterSolvencyChartView solvencyChart;

    private String stockId;
    /**
     * Picks which cached result is shown: 0 reads profitLossQuarter, 1 reads profitLossTotal and
     * makes ProfitAbilityAdapter add a "%" suffix; refreshData resets it to 0.
     */
    private int dataType;
    private NativeProfitLoss profitLossQuarter;
    private NativeProfitLoss profitLossTotal;

    private PopupWindow popupWindow;

    /**
     * Period indices for the three header columns, defaulting to 0, 1 and 2; tabSelectListener
     * changes them and saves each under a TAG-prefixed key.
     */
    private int item1Index = 0, item2Index = 1, item3Index = 2;
    private int selectedTabIndex;

    /**
     * Index into itemNames; 0 selects the pic_unit_q series and anything else the pic_total series
     * in the handler, filterItems and ProfitAbilityAdapter.
     */
    private int selectedFunctionIndex;

    /**
     * Season option index shared through the un-prefixed key "commonFourSeasonTimeIndex", so any
     * other code reading that key sees the same choice.
     */
    protected int fourSeasonTimeIndex = 0;
    private int defaultFunctionIndex = 0;

    /**
     * Upper bound passed to loadIntWithMax when restoring selectedFunctionIndex.
     */
    private int functionCount = 1;

    /**
     * When showChart is true the trend layout is hidden and the icon shows the list-switch image;
     * when false the trend layout is visible.
     */
    private boolean showChart = false, defaultShowChart = false;
    private boolean quarterMode = true;

    /**
     * Highlighted bar or row, with -1 meaning none; chart touches, list clicks and the handler
     * read and write it.
     */
    private int selectedBarIndex = -1;
    /**
     * One color per ratio row; ProfitAbilityAdapter indexes it by row position, so only rows 0 to
     * 2 get a color.
     */
    private int[] lineColors = {0xFF0080CB, 0xFFE64D3E, 0xFFFFAF00};

    /**
     * Restores the unselected colors of the three header cells and the arrow once a column popup
     * closes, undoing the highlight set by whichever cell opened it.
     */
    PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
            itemQ1.setBackgroundColor(0xFF182125);
            itemQ2.setBackgroundColor(0xFF182125);
            itemQListLayout.setBackgroundColor(0xFF182125);
            itemQList.setBackgroundColor(0xFF182125);
            itemQ1.setTextColor(0xFFA3AEB2);
            itemQ2.setTextColor(0xFFA3AEB2);
            itemQList.setTextColor(0xFFA3AEB2);
        }
    };

    /**
     * Receives the three period indices chosen in a column popup, persists them, resets the header
     * highlight and redraws.
     */
    PickerViewFunctionListInterface tabSelectListener = new PickerViewFunctionListInterface() {
        @Override
        public void selectTabItem(int[] indexAry) {
            item1Index = indexAry[0];
            item2Index = indexAry[1];
            item3Index = indexAry[2];
            // Keys carry the TAG prefix so onCreate can restore these columns the next time the
            // fragment is created.
            saveInt(TAG + "item1Index", item1Index);
            saveInt(TAG + "item2Index", item2Index);
            saveInt(TAG + "item3Index", item3Index);

            arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
            itemQ1.setBackgroundColor(0xFF182125);
            itemQ2.setBackgroundColor(0xFF182125);
            itemQListLayout.setBackgroundColor(0xFF182125);
            itemQList.setBackgroundColor(0xFF182125);
            itemQ1.setTextColor(0xFFA3AEB2);
            itemQ2.setTextColor(0xFFA3AEB2);
            itemQList.setTextColor(0xFFA3AEB2);
            // Redraws from the cache for the current dataType when it is loaded; otherwise a new
            // request is sent and the callback redraws later.
            Message msg = handler.obtainMessage();
            if (dataType == 0 && profitLossQuarter != null) {
                msg.obj = profitLossQuarter;
                msg.what = 0;
                handler.sendMessage(msg);
            } else if (dataType == 1 && profitLossTotal != null) {
                msg.obj = profitLossTotal;
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                requestData();
            }
        }
    };

    /**
     * Restores stockId and the persisted selections before onCreateView reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the id comes from the arguments with "" as fallback; after recreation
        // it comes from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            stockId = getArguments().getString("stkID", "");
        } else {
            stockId = savedInstanceState.getString("stkID");
        }
        // Preference keys prefixed with TAG are private to this page; the season key below is
        // shared.
        showChart = loadBoolean(TAG + "isShowChart", defaultShowChart);
        selectedFunctionIndex = loadIntWithMax(TAG + "selectFunctionItemIndex", defaultFunctionIndex, functionCount);
        // The season index is bounded with 4 as the upper argument to loadIntWithMax.
        fourSeasonTimeIndex = loadIntWithMax("commonFourSeasonTimeIndex", 0, 4);
        item1Index = loadInt(TAG + "item1Index", 0);
        item2Index = loadInt(TAG + "item2Index", 1);
        item3Index = loadInt(TAG + "item3Index", 2);

    }

    /**
     * Builds the whole view tree, wires every click and touch listener, and creates both popups;
     * the data arrives later through the handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);
        int rowHeight = (int) UICalculator.getWidth(activity) / 5;
        String[] subjects = configProperties.getProperty("STOCK_PERCENT_SUBJECT", "").split(",");
        solvencySubjects = configProperties.getProperty("STOCK_SOLVENCY_ABILITY", "").split(",");

        rootView = inflater.inflate(R.layout.native_solvency_list_layout, container, false);
        rootView.setBackgroundColor(0xFF111416);
        // Column width for the header: the screen width minus a 30-unit square button and 10
        // pixels, split into three; for example, a 1080-pixel screen with a 90-pixel ratio width
        // gives (1080 - 90 - 10) / 3 = 326.
        int width = ((int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) - 10) / 3);
        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = UICalculator.getRatioWidth(activity, 30);

        //title spiner button

        spinnerText = (TextView) rootView.findViewById(R.id.spinner_item_text);
        // The spinner label takes one column, and the income button below takes two (width * 2),
        // so together they fill the three columns.
        spinnerText.getLayoutParams().width = width;
        spinnerText.setBackgroundColor(0xFF2C3235);
        spinnerText.setTextColor(0xFFE1E1E1);
        spinnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        // Opening the function popup swaps in the close arrow and blue text; the popup's dismiss
        // listener below puts them back.
        spinnerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerPopup.show();
                spinnerText.setCompoundDrawables(null, null, closeDrawable, null);
                spinnerText.setTextColor(0xFF0C8BCF);
            }
        });
        // Both arrow drawables get explicit bounds because setCompoundDrawables draws a drawable
        // only within the bounds set on it.
        openDrawable = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        openDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15),
                UICalculator.getRatioWidth(activity, 12));
        closeDrawable = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        closeDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15),
                UICalculator.getRatioWidth(activity, 12));
        // Modal popup half the screen wide, anchored under the spinner label.
        spinnerPopup = new ListPopupWindow(activity);
        spinnerPopup.setWidth((int) UICalculator.getWidth(activity) * 1 / 2);
        spinnerPopup.setModal(true);
        spinnerPopup.setAnchorView(spinnerText);
        spinnerPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
        // itemNames is indexed by selectedFunctionIndex, so the restored index must stay within
        // the configured list; splitting an empty property still yields a one-element array, so
        // index 0 always exists.
        itemNames = configProperties.getProperty("STOCK_PROFIT_LOSS_ITEM", "").split(",");
        spinnerText.setText(itemNames[selectedFunctionIndex]);
        spinnerText.setCompoundDrawables(null, null, openDrawable, null);
        spinnerPopup.setAdapter(new ItemPopupAdapter(itemNames, true));
        // Restores the open arrow and the normal text color however the popup closes, whether by a
        // row click or a tap outside.
        spinnerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                spinnerText.setCompoundDrawables(null, null, openDrawable, null);
                spinnerText.setTextColor(0xFFE1E1E1);
            }
        });


        LinearLayout btnLayout = (LinearLayout) rootView.findViewById(R.id.quarter_item);

        //title button
        //走勢圖
        incomeButton = (DratetoButton) rootView.findViewById(R.id.the_income);
        DratetoButton theYearButton = (DratetoButton) rootView.findViewById(R.id.the_year);
        theYearButton.setVisibility(View.GONE);
        incomeButton.setText("走勢圖");
        incomeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        // This button only shows a label; it gets no click listener here and its background is
        // cleared.
        incomeButton.getLayoutParams().width = width * 2;
        incomeButton.setTextColor(0xFFE1E1E1);
        incomeButton.setBackgroundResource(0);

        DratetoButton allButton = (DratetoButton) rootView.findViewById(R.id.the_all);
        allButton.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
        allButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        allButton.setText(getMessageProperties(activity).getProperty("BTN_ALL"));
        allButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        allButton.setTextColor(0xFFA3AEB2);
        // Opens the full financial popup for the current stockId; the returned window is kept in
        // popupWindow.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               popupWindow = StockPopups.showFinancialPopup(activity,stockId,"Stockinfo_financial_solvency");
            }
        });


        iconBackground = (RelativeLayout) rootView.findViewById(R.id.icon_background);
        iconBackground.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
        iconBackground.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        iconBackground.setBackgroundColor(0xFF2C3235);
        diagramSwitchIcon = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);
        diagramSwitchIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
        diagramSwitchIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);
        // The icon shows the state a tap would switch to, so it is chosen from the restored
        // showChart before the first tap.
        if (showChart) {
            diagramSwitchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);

        } else {
            diagramSwitchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
        }
        // Flips the chart/list toggle, saves it, then lets handler message 1 apply the visibility
        // change.
        iconBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChart = !showChart;
                saveBoolean(TAG + "isShowChart", showChart);

                // Click callbacks already run on the main thread, where runOnUiThread runs the
                // block at once.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showChart) {
                            diagramSwitchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
                        } else {
                            diagramSwitchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
                        }
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        });

        //title item

        listItemLayout = (LinearLayout) rootView.findViewById(R.id.list_item);
        arrowIcon = rootView.findViewById(R.id.icon_arrow);
        arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
        arrowIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18) / 2;
        arrowIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 18) / 2;
        LinearLayout titleItemLayout = (LinearLayout) rootView.findViewById(R.id.list_item);
        titleItemLayout.setBackgroundColor(0xFF090A0B);
        itemSubject = (TextView) rootView.findViewById(R.id.item_subject);
        itemSubject.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        itemSubject.setTextColor(0xFF777E81);

        itemQ1 = (TextView) rootView.findViewById(R.id.item_q1);
        itemQ1.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        itemQ1.setText("--");
        itemQ1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        itemQ1.setTextColor(0xFF777E81);


        itemQ2 = (TextView) rootView.findViewById(R.id.item_q2);
        itemQ2.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        itemQ2.setText("--");
        itemQ2.setTextColor(0xFF777E81);
        itemQ2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));

        itemQListLayout = (LinearLayout) rootView.findViewById(R.id.item_q_list_layout);
        itemQList = (TextView) rootView.findViewById(R.id.item_q_list);
        itemQList.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        itemQList.setText("--");
        itemQList.setTextColor(0xFF777E81);
        itemQList.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));

        // Opens the period picker for the third header column (column index 2), using the same
        // series choice as the handler.
        itemQList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No popup until the result for the current dataType has loaded.
                if ((dataType == 0 ? profitLossQuarter : profitLossTotal) == null) {
                    return;
                }
                int[] indexAry = new int[]{item1Index, item2Index, item3Index};
                // This reads the cached result for the current dataType. Nothing opens while that
                // result is not loaded.
                if (dataType == 0) {
                    if (quarterMode && selectedFunctionIndex == 0)
                        popupWindow = StockPopups.createWindow(activity, function, config, profitLossQuarter.pic_unit_q, indexAry, 2, tabSelectListener);
                    else
                        popupWindow = StockPopups.createWindow(activity, function, config, profitLossQuarter.pic_total, indexAry, 2, tabSelectListener);
                } else {
                    if (quarterMode && selectedFunctionIndex == 0)
                        popupWindow = StockPopups.createWindow(activity, function, config, profitLossTotal.pic_unit_q, indexAry, 2, tabSelectListener);
                    else
                        popupWindow = StockPopups.createWindow(activity, function, config, profitLossTotal.pic_total, indexAry, 2, tabSelectListener);
                }
                // createWindow may return null; the cell is highlighted only when a popup opened,
                // so the dismiss listener always has something to undo.
                if (popupWindow != null) {
                    popupWindow.setOnDismissListener(popupDismissListener);
                    itemQListLayout.setBackgroundColor(0xFF0C8BCF);
                    itemQList.setBackgroundColor(0xFF0C8BCF);
                    itemQList.setTextColor(0xFFE1E1E1);
                    arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });


        // Same as the third-column handler but for the first column, passing column index 0 and
        // highlighting only itemQ1.
        itemQ1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((dataType == 0 ? profitLossQuarter : profitLossTotal) == null) {
                    return;
                }
                // The picker receives all three indices so it can show the current choice of every
                // column.
                int[] indexAry = new int[]{item1Index, item2Index, item3Index};
                if (dataType == 0) {
                    if (quarterMode && selectedFunctionIndex == 0)
                        popupWindow = StockPopups.createWindow(activity, function, config, profitLossQuarter.pic_unit_q, indexAry, 0, tabSelectListener);
                    else
                        popupWindow = StockPopups.createWindow(activity, function, config, profitLossQuarter.pic_total, indexAry, 0, tabSelectListener);
                } else {
                    if (quarterMode && selectedFunctionIndex == 0)
                        popupWindow = StockPopups.createWindow(activity, function, config, profitLossTotal.pic_unit_q, indexAry, 0, tabSelectListener);
                    else
                        popupWindow = StockPopups.createWindow(activity, function, config, profitLossTotal.pic_total, indexAry, 0, tabSelectListener);
                }
                if (popupWindow != null) {
                    popupWindow.setOnDismissListener(popupDismissListener);
                    itemQ1.setBackgroundColor(0xFF0C8BCF);
                    itemQ1.setTextColor(0xFFE1E1E1);
                    arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });
        // Second-column variant, passing column index 1 and highlighting only itemQ2.
        itemQ2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((dataType == 0 ? profitLossQuarter : profitLossTotal) == null) {
                    return;
                }
                int[] indexAry = new int[]{item1Index, item2Index, item3Index};
                if (dataType == 0) {
                    if (quarterMode && selectedFunctionIndex == 0)
                        popupWindow = StockPopups.createWindow(activity, function, config, profitLossQuarter.pic_unit_q, indexAry, 1, tabSelectListener);
                    else
                        popupWindow = StockPopups.createWindow(activity, function, config, profitLossQuarter.pic_total, indexAry, 1, tabSelectListener);
                } else {
                    if (quarterMode && selectedFunctionIndex == 0)
                        popupWindow = StockPopups.createWindow(activity, function, config, profitLossTotal.pic_unit_q, indexAry, 1, tabSelectListener);
                    else
                        popupWindow = StockPopups.createWindow(activity, function, config, profitLossTotal.pic_total, indexAry, 1, tabSelectListener);
                }
                if (popupWindow != null) {
                    popupWindow.setOnDismissListener(popupDismissListener);
                    itemQ2.setBackgroundColor(0xFF0C8BCF);
                    itemQ2.setTextColor(0xFFE1E1E1);
                    arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });

        // Starting colors match those popupDismissListener restores, so the cells look the same
        // before and after a popup.
        itemQ1.setBackgroundColor(0xFF182125);
        itemQ2.setBackgroundColor(0xFF182125);
        itemQListLayout.setBackgroundColor(0xFF182125);
        itemQList.setBackgroundColor(0xFF182125);

        fourSeasonTitleLayout = (LinearLayout) rootView.findViewById(R.id.four_season_title_layout);
        fourSeasonTitleLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        seasonTitleLayout = (RelativeLayout) rootView.findViewById(R.id.season_title_layout);
        seasonTitle = (TextView) rootView.findViewById(R.id.season_title);

        seasonArrowIcon = rootView.findViewById(R.id.four_season_time_arrow_icon);
        seasonArrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
        seasonArrowIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 8);
        seasonArrowIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 8);

        // Shows the season picker and switches its arrow to the pressed image; the dismiss
        // listener restores it.
        seasonTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seasonPopup.show();
                seasonArrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
            }
        });

        LinearLayout sessonContentTitleLayout = (LinearLayout) rootView.findViewById(R.id.season_content_title_layout);
        seasonContentTitle1 = (TextView) rootView.findViewById(R.id.season_content_title1);
        // Labels the three season columns with fixed text and one color each; the second and third
        // colors match lineColors[1] and lineColors[2].
        UICalculator.setAutoText(seasonContentTitle1, "流動比率", seasonContentTitle1.getWidth(), UICalculator.getRatioWidth(activity, 12), 0xFF0C8BCF);
        seasonContentTitle2 = (TextView) rootView.findViewById(R.id.season_content_title2);
        UICalculator.setAutoText(seasonContentTitle2, "速動比率", seasonContentTitle2.getWidth(), UICalculator.getRatioWidth(activity, 12), 0xFFE64D3E);
        seasonContentTitle3 = (TextView) rootView.findViewById(R.id.season_content_title3);
        UICalculator.setAutoText(seasonContentTitle3, "負債比率", seasonContentTitle3.getWidth(), UICalculator.getRatioWidth(activity, 12), 0xFFFFAF00);

        // The season title row is shown in place of the list item header; the handler repeats this
        // on every rebuild.
        fourSeasonTitleLayout.setVisibility(View.VISIBLE);
        listItemLayout.setVisibility(View.GONE);

        // Each comma-separated option becomes one row of the season popup, and its position
        // becomes fourSeasonTimeIndex.
        seasonTimeOptions = configProperties.getProperty("FOUR_SEASON_TIME_SELECT_CONTENT", "").split(",");
        seasonPopup = new ListPopupWindow(activity);
        seasonPopup.setWidth((int) UICalculator.getWidth(activity) * 1 / 4);
        seasonPopup.setModal(true);
        seasonPopup.setAnchorView(seasonTitle);
        seasonPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
        seasonPopup.setAdapter(new SeasonPopupAdapter(seasonTimeOptions, false));
        // Only the arrow needs restoring here, because the row highlight is recomputed in getView
        // from fourSeasonTimeIndex.
        seasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                seasonArrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
            }
        });


        trendLayout = (LinearLayout) rootView.findViewById(R.id.trend_layout);
        // The chart area gets a third of the screen height minus two 14-unit lines; for example, a
        // 1920-pixel screen with a 42-pixel ratio gives 640 - 84 = 556 pixels.
        int lineHeight = UICalculator.getRatioWidth(activity, 14) * 2;
        int height = (int) UICalculator.getHeight(activity) / 3 - lineHeight;
        ViewGroup.LayoutParams lineParams = trendLayout.getLayoutParams();
        lineParams.height = height;
        solvencyChart = new NativeAfterSolvencyChartView(activity);
        // Chart touches highlight the touched bar and sync the list through handler message 2.
        solvencyChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (DEBUG) Log.d(TAG, "layout onTouch");
                // checkSelectBarItem returns -1 when the touch hits no bar, and then the current
                // selection is kept.
                int selectItem = solvencyChart.checkSelectBarItem(motionEvent);
                if (selectItem != -1) {
                    selectedBarIndex = selectItem;
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

                // The chart still receives every event, so its own touch handling runs whether or
                // not a bar was hit.
                return solvencyChart.onTouchEvent(motionEvent);
            }
        });
        trendLayout.addView(solvencyChart);

        // Initial visibility follows the restored toggle, the same rule handler message 1 applies.
        if (showChart)
            trendLayout.setVisibility(View.GONE);
        else
            trendLayout.setVisibility(View.VISIBLE);

        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        profitAbilityAdapter = new ProfitAbilityAdapter();
        // The season adapter shares this chart instance, so list and chart work on the same
        // object.
        fourSeasonAdapter = new FourSeasonAdapter(activity, solvencyChart);
        // A list row click highlights the matching chart bar and repaints the list.
        fourSeasonAdapter.setOnItemClickListener(new FourSeasonAdapter.OnItemClickInterface() {
            @Override
            public void onItemClick(int position) {
                solvencyChart.setSelectBarItem(position);
                solvencyChart.invalidate();
                selectedBarIndex = position;
                fourSeasonAdapter.notifyDataSetChanged();
            }
        });
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        // noDataText is inherited from the base class and filled with the configured no-data
        // message.
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xFFA3AEB2);

        // The list starts on the season adapter; the handler sets it again on each rebuild.
        listView.setAdapter(fourSeasonAdapter);

        return rootView;
    }

    /**
     * Drops every pending handler message so none of them touches views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the id that onCreate reads back when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("stkID", stockId);
    }

    /**
     * Reloads the page: resets to the quarter cache, re-reads the shared season index, then
     * requests fresh data.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        dataType = 0;

        // Re-read here because the shared season key may have been changed while this fragment was
        // not visible.
        fourSeasonTimeIndex = loadIntWithMax("commonFourSeasonTimeIndex", 0, 4);
        requestData();
    }

    /**
     * Switches the page to another stock: a null code becomes "" and both caches are cleared.
     */
    @Override
    public void setSTKItem(STKItem item) {
        super.setSTKItem(item);
        if (DEBUG) Log.d(TAG, "setSTKItem");
        if (item.code != null) {
            stockId = item.code;
        } else {
            stockId = "";
        }
        // Clearing both caches makes the next column pick call requestData instead of redrawing
        // the old stock.
        profitLossQuarter = null;
        profitLossTotal = null;
    }

    /**
     * Sends the ratio request only while the named connection reports as connected; otherwise
     * nothing is sent and no handler message follows.
     */
    private void requestData() {

        if (NetworkManager.getInstance().isConnect("TACO")) {
            String content = RDXTelegram.RDXSpStockAfter("SpNewFinRatio2", stockId);
            int bizCode = RDXTelegram.getD2Q(content, telegramCallback);
            // A negative code from getD2Q means the send failed: the number itself is shown as a
            // toast, the progress dialog is closed, and no callback is awaited.
            if (bizCode < 0) {
                String errMsg = String.valueOf(bizCode);

                ToastUtility.showMessage(activity, errMsg);

                if (function != null) {
                    function.dismissProgressDialog();
                }

            }
        }
    }

    /**
     * Handles the reply on the network side, updates both caches, and hands the result to the
     * handler so views change only on the main thread.
     */
    private ICallback telegramCallback = new ICallback() {
        @Override
        public void callback(TelegramData telegramData) {
            // The progress dialog is closed before the status is checked, so it goes away on
            // success and on failure alike.
            if (function != null) {
                function.dismissProgressDialog();
            }

            // Success needs both status codes to be zero and the JSON to contain "000" at an index
            // greater than 0; a match at position 0 counts as failure.
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                if (DEBUG) Log.d(TAG, "telegramData.content=" + telegramData.json);
                // The reply is parsed three times, so the message object and both caches are
                // separate objects holding the same data.
                NativeProfitLoss profitLoss = RDXParser.parserSpNewFinRatio2(telegramData.json);

                profitLossQuarter = RDXParser.parserSpNewFinRatio2(telegramData.json);
                profitLossTotal = RDXParser.parserSpNewFinRatio2(telegramData.json);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = profitLoss;
                handler.sendMessage(msg);
            } else {
                // On failure both caches are cleared and message 0 goes out with no object, which
                // takes the handler's null branch.
                profitLossQuarter = null;
                profitLossTotal = null;
                ToastUtility.showMessage(activity, telegramData.message);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }

        // On timeout the caches keep their earlier contents; only a toast and an empty message 0
        // are sent.
        @Override
        public void callbackTimeout() {
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    };


    /**
     * Runs on the thread that created the fragment; each case returns true when handled and
     * unknown codes return false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Full rebuild: the series is chosen by selectedFunctionIndex, the saved selection
                // and season are applied, and the list is refilled from the cache for dataType.
                case 0:
                    // Message 0 with no object is sent by failures, timeouts, and popup picks made
                    // before data loaded.
                    if (msg.obj != null) {
                        NativeProfitLoss profitLoss = (NativeProfitLoss) msg.obj;
                        spinnerText.setText(itemNames[selectedFunctionIndex]);
                        fourSeasonTitleLayout.setVisibility(View.VISIBLE);
                        listItemLayout.setVisibility(View.GONE);
                        // Function index 0 draws pic_unit_q and any other index draws pic_total,
                        // the same split filterItems uses in quarter mode.
                        if (selectedFunctionIndex == 0) {
                            solvencyChart.setData(profitLoss.pic_unit_q, lineColors);
                            solvencyChart.postInvalidate();
                            trendLayout.setVisibility(View.VISIBLE);
                        } else {
                            solvencyChart.setData(profitLoss.pic_total, lineColors);
                            solvencyChart.postInvalidate();
                            trendLayout.setVisibility(View.VISIBLE);
                        }
                        // selectedBarIndex is reapplied because the chart was just given new data.
                        solvencyChart.setSelectBarItem(selectedBarIndex);
                        fourSeasonAdapter.setSeason(fourSeasonTimeIndex);
                        solvencyChart.setSelectLineIndex(selectedBarIndex);
                        listView.setAdapter(fourSeasonAdapter);
                        // The list is filled from the cache, not from msg.obj, so it reflects
                        // dataType even when the message carried the other object.
                        if (dataType == 0 && profitLossQuarter != null) {
                            ArrayList<NativeProfitLossItem> data = filterItems(profitLossQuarter);
                            fourSeasonAdapter.setProfitLossItems(data);
                        } else if (dataType == 1 && profitLossTotal != null) {
                            ArrayList<NativeProfitLossItem> data = filterItems(profitLossTotal);
                            fourSeasonAdapter.setProfitLossItems(data);
                        }
                        fourSeasonAdapter.notifyDataSetChanged();
                        // With the toggle on, the trend layout is hidden again, after the branches
                        // above made it visible, and the ratio adapter is bound to this result.
                        if (showChart) {
                            trendLayout.setVisibility(View.GONE);
                            profitAbilityAdapter.bindData(profitLoss);
                        }

                    } else {
                        // This is the branch taken when the message carries no object.
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    }
                    return true;
                // Applies the chart/list toggle without reloading data.
                case 1: {
                    if (showChart)
                        trendLayout.setVisibility(View.GONE);
                    else
                        trendLayout.setVisibility(View.VISIBLE);

                    profitAbilityAdapter.notifyDataSetChanged();
                    return true;
                }
                // Pushes the bar chosen on the chart into the list, scrolls the list to it, and
                // redraws the chart highlight.
                case 2: {
                    fourSeasonAdapter.setSelectedIndex(selectedBarIndex);
                    fourSeasonAdapter.notifyDataSetInvalidated();
                    // selectedBarIndex is only set here after a real hit, so the value is a valid
                    // bar index rather than -1.
                    listView.setSelection(selectedBarIndex);
                    solvencyChart.setSelectBarItem(selectedBarIndex);
                    solvencyChart.invalidate();
                    return true;
                }
            }
            // Unknown message codes are left unhandled.
            return false;
        }
    });

    /**
     * Returns a shallow copy of one of four series, chosen by quarterMode and
     * selectedFunctionIndex; for example, quarterMode true with index 1 returns pic_total, and
     * quarterMode false with index 0 returns list_unit_q.
     */
    public ArrayList<NativeProfitLossItem> filterItems(NativeProfitLoss profitLoss) {
        // ArrayList.clone copies the list but not its items, so the caller may reorder the copy
        // while the items stay shared with the cache.
        if (quarterMode && selectedFunctionIndex == 0) {
            return (ArrayList<NativeProfitLossItem>) profitLoss.pic_unit_q.clone();
        } else if (quarterMode && selectedFunctionIndex == 1) {
            return (ArrayList<NativeProfitLossItem>) profitLoss.pic_total.clone();
        } else if (!quarterMode && selectedFunctionIndex == 0) {
            return (ArrayList<NativeProfitLossItem>) profitLoss.list_unit_q.clone();
        } else {
            return (ArrayList<NativeProfitLossItem>) profitLoss.list_total.clone();
        }
    }

    /**
     * Adapter for the season popup; each row shows one option and the current one is highlighted.
     */
    private class SeasonPopupAdapter extends BaseAdapter {
        String[] items;

        public SeasonPopupAdapter(String[] options, boolean isSelectable) {
            items = options;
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

        /**
         * Builds or reuses a row, colors it by whether it is the current season, and sets a fresh
         * click listener bound to this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
            } else {
                view = convertView;
            }

            TextView text = (TextView) view.findViewById(R.id.textview_item);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            text.setText(items[position]);
            // Highlight follows the fragment field, so a row reused after another choice still
            // shows the right color.
            if (position == fourSeasonTimeIndex) {
                text.setBackgroundColor(0xFF0C8BCE);
            } else {
                text.setBackgroundColor(0xFF2D3236);
            }

            // The listener is replaced on every bind so a reused view never keeps an older row's
            // position.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing the current season again only closes the popup.
                    if (fourSeasonTimeIndex != position) {
                        fourSeasonTimeIndex = position;
                        saveInt("commonFourSeasonTimeIndex", fourSeasonTimeIndex);
                        // The bar selection is cleared because bar positions belong to the season
                        // that was shown before.
                        selectedBarIndex = -1;
                        Message msg = handler.obtainMessage();
                        if (dataType == 0) {
                            msg.obj = profitLossQuarter;
                        } else {
                            msg.obj = profitLossTotal;
                        }
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                    // Dismissed on every tap, whether or not the season changed.
                    seasonPopup.dismiss();
                }
            });

            return view;
        }
    }

    /**
     * Adapter for the function popup; selectedIndex is taken from selectedFunctionIndex once, when
     * the adapter is built in onCreateView.
     */
    private class ItemPopupAdapter extends BaseAdapter {
        String[] items;
        int selectedIndex;
        String prefix = "";

        /**
         * Both prefix and selectedIndex are set only here; later choices update selectedIndex in
         * the click handler.
         */
        public ItemPopupAdapter(String[] options, boolean isQuarter) {
            items = options;
            selectedIndex = selectedFunctionIndex;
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
            View view;
            if (convertView == null) {
                view = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
            } else {
                view = convertView;
            }

            TextView text = (TextView) view.findViewById(R.id.textview_item);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            text.setText(prefix + items[position]);
            // Only the row matching this adapter's own copy of the index is highlighted.
            if (position == selectedIndex) {
                text.setBackgroundColor(0xFF0C8BCE);
            } else {
                text.setBackgroundColor(0xFF2D3236);
            }

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already selected does nothing and leaves the popup
                    // open; only a new choice saves, redraws and dismisses.
                    if (selectedIndex != position) {
                        selectedIndex = position;
                        selectedFunctionIndex = position;
                        saveInt(TAG + "selectFunctionItemIndex", selectedFunctionIndex);
                        Message msg = handler.obtainMessage();
                        if (dataType == 0) {
                            msg.obj = profitLossQuarter;
                        } else {
                            msg.obj = profitLossTotal;
                        }
                        // Bar selection is reset and the chart's line selection cleared, because
                        // bar positions from the previous series do not apply to the new one.
                        selectedTabIndex = 0;
                        selectedBarIndex = -1;
                        solvencyChart.setSelectLineIndex(selectedBarIndex);
                        spinnerText.setText(itemNames[selectedIndex]);
                        msg.what = 0;
                        handler.sendMessage(msg);
                        spinnerPopup.dismiss();
                    }
                }
            });
            return view;
        }
    }

    /**
     * Holds a row's four text views so a recycled row skips findViewById.
     */
    private class ItemHolder {
        TextView subjectView, q1View, q2View, q3View;
    }

    /**
     * Adapter with one row per ratio and three value columns, taken from the periods at
     * item1Index, item2Index and item3Index; the handler fills it with bindData.
     */
    private class ProfitAbilityAdapter extends BaseAdapter {

        private ArrayList<NativeProfitLossItem> items;
        private int textSize;
        private String unitSuffix;


        /**
         * Copies the series matching the current function (pic_unit_q for index 0, otherwise
         * pic_total) and picks the unit suffix from dataType.
         */
        public void bindData(NativeProfitLoss profitLossData) {

            textSize = UICalculator.getRatioWidth(activity, 14);


            int itemWidth = (int) UICalculator.getWidth(activity) / 5;
            if (quarterMode && selectedFunctionIndex == 0)
                items = (ArrayList<NativeProfitLossItem>) profitLossData.pic_unit_q.clone();
            else
                items = (ArrayList<NativeProfitLossItem>) profitLossData.pic_total.clone();

            // Quarter values (dataType 0) show no suffix and total values (dataType 1) show "%".
            if (dataType == 0)
                unitSuffix = "";
            else
                unitSuffix = "%";

        }

        /**
         * Row count is the length of the data array in the first column's period, so every column
         * is expected to hold that many values.
         */
        @Override
        public int getCount() {
            // Returns 0 before bindData runs, on an empty series, or when the first column's entry
            // is null.
            if (items == null || items.size() == 0 || items.get(item1Index) == null)
                return 0;
            else {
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

        /**
         * Fills one ratio row: the subject label and color come from the row position, and the
         * three values from the selected periods.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ItemHolder holder;
            if (convertView == null) {
                holder = new ItemHolder();
                view = activity.getLayoutInflater().inflate(R.layout.native_profit_ability_item, parent, false);
                holder.subjectView = (TextView) view.findViewById(R.id.item_subject);
                holder.q1View = (TextView) view.findViewById(R.id.item_q1);
                holder.q2View = (TextView) view.findViewById(R.id.item_q2);
                holder.q3View = (TextView) view.findViewById(R.id.item_q3);

                view.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ItemHolder) view.getTag();
            }
            // Only the row equal to selectedBarIndex gets the highlight color; -1 highlights none.
            if (selectedBarIndex == -1 || position != selectedBarIndex) {
                view.setBackgroundColor(0xFF111416);
            } else {
                view.setBackgroundColor(0xFF283337);
            }
            // Subject text is the circle string plus the configured solvency subject for this
            // position, so solvencySubjects must have an entry for each row.
            String circle = activity.getResources().getString(R.string.Circle) + " ";
            holder.subjectView.setText(circle + solvencySubjects[position]);
            // lineColors has three entries, so this position must be below 3.
            holder.subjectView.setTextColor(lineColors[position]);
            holder.subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // A null period entry shows "--"; for example, if the entry at item1Index holds data
            // {1.5, 0.8} with dataType 1, row 0 shows "1.5%".
            if (items != null && items.get(item1Index) != null) {
                holder.q1View.setText(items.get(item1Index).data[position] + unitSuffix);
            } else
                holder.q1View.setText("--");

            holder.q1View.setTextColor(0xFFE1E1E1);
            holder.q1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (items != null && items.get(item2Index) != null) {
                holder.q2View.setText(items.get(item2Index).data[position] + unitSuffix);
            } else
                holder.q2View.setText("--");
            holder.q2View.setTextColor(0xFFE1E1E1);
            holder.q2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (items != null && items.get(item3Index) != null) {
                holder.q3View.setText(items.get(item3Index).data[position] + unitSuffix);
            } else
                holder.q3View.setText("--");


            holder.q3View.setTextColor(0xFFE1E1E1);
            holder.q3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            holder.subjectView.invalidate();
            holder.q1View.invalidate();
            holder.q2View.invalidate();
            holder.q3View.invalidate();

            // A row click selects the matching chart line, records the row in selectedBarIndex,
            // and repaints every row so the old highlight clears.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemHolder innerHolder = (ItemHolder) view.getTag();
                    // The row position is passed as the chart's line index, tying each ratio row
                    // to one drawn line.
                    solvencyChart.setSelectLineIndex(position);
                    solvencyChart.invalidate();
                    selectedBarIndex = position;
                    view.setBackgroundColor(0xFF283337);
                    profitAbilityAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    }
}
