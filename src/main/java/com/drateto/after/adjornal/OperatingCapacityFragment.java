/*
 * Shows one stock's operating-capacity figures as a chart in trendLayout and a per-season list in
 * listView, under three tab buttons that each pick a different group of series. onCreate restores
 * the stock id and the saved choices, and onCreateView builds every view and listener. A tab
 * click, or refreshData, either reposts the cached balanceSheet or calls requestData, whose
 * telegramCallback parses the reply and posts UI_UPDATE. All drawing goes through uiHandler, which
 * reads the shared fields tabIndex, itemIndex, seasonIndex, selectedLineIndex and
 * item1Index..item3Index to choose a series. The views must exist before refreshData or any
 * handler message runs.
 */
package com.drateto.after.adjornal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.drateto.widget.nativeafter.NativeAfterOperatingCapacityChartView;

import java.util.ArrayList;

public class OperatingCapacityFragment extends BaseFinanceFragment {
	/**
	 * Also used as the prefix of most preference keys, so changing it makes the saved tab, column
	 * and chart choices fall back to their defaults.
	 */
	private static String TAG = OperatingCapacityFragment.class.getSimpleName();
	private LinearLayout fourSeasonTitleLayout;
	/**
	 * When true, touch events and raw responses are written to Log.d.
	 */
	private static boolean DEBUG = false;

	private View rootView;
	private TextView spinnerItemText;
	private DratetoButton incomeButton;
	private DratetoButton yearButton;
	private DratetoButton cashButton;
	private RelativeLayout iconBackground;
	private ImageView chartSwitchIcon;
	private TextView itemQ1;
	private TextView itemQ2;
	private LinearLayout itemQListLayout;
	private TextView itemQList;
	private View arrowIcon;
	private TextView itemSubject;
	private Drawable openDrawable;
	private LinearLayout trendLayout;

	private LinearLayout listItemLayout;
	/**
	 * Row labels, split on commas from the config entry for the current tab. ProfitLossAdapter
	 * reads growItems[position], so it needs at least as many entries as the series has data
	 * values.
	 */
	private String[] growItems;
	/**
	 * The three item indices choose which entries of the current series list fill columns q1, q2
	 * and q3. They are persisted and passed to the column popups as one array in that order.
	 */
	private int item1Index = 0;
	private int item2Index = 1;
	private int item3Index = 2;
	/**
	 * Stored under a key without the TAG prefix, so any screen that reads
	 * "commonFourSeasonTimeIndex" sees the same value.
	 */
	protected int seasonIndex = 0;

	/**
	 * Only ever set to REFRESH_ALL, which equals the int default 0, so the "refreshMode ==
	 * REFRESH_ALL" checks below pass and the cache-or-request choice rests on balanceSheet alone.
	 */
	private int refreshMode;

	/**
	 * Index into itemNames. 0 picks the *_unit_q series of the current tab, and any other value
	 * picks the *_total series.
	 */
	private int itemIndex;
	/**
	 * When true, trendLayout is hidden and the list icon is shown. The value is persisted under
	 * TAG + PREFS_IS_SHOW_CHART.
	 */
	private boolean showChart = false;
	private boolean defaultShowChart = false;
	/**
	 * Tab 0, 1 or 2, matching incomeButton, yearButton and cashButton. maxTabIndex is passed as
	 * the upper limit when it is loaded.
	 */
	private int tabIndex = 0;
	private int defaultTabIndex = 0;
	private int maxTabIndex = 2;

	private int subSelection;
	/**
	 * Highlighted row or line, where -1 means none. The chart touch and the list click set it, and
	 * tab, season and item changes reset it to -1.
	 */
	private int selectedLineIndex = -1;

	private String stkId;
	/**
	 * Only the length of this array (4) is read: a table-row click at a lower position also
	 * selects a chart line.
	 */
	private int[] barColors = { 0xFFFFAF00, 0xFF0C8BCF, 0xFFE44736, 0xFFA2BB00 };
	private TextView seasonTitle;
	private View seasonArrowIcon;
	private RelativeLayout seasonTitleLayout;
	private TextView seasonContentTitle1;
	private TextView seasonContentTitle2;
	private TextView seasonContentTitle3;
	private TextView seasonContentTitle4;
	private TextView seasonContentTitle5;

	private String[] seasonItems;
	private ListPopupWindow seasonPopupWindow;
	private Drawable arrowCloseDrawable;
	private String[] itemNames;
	/**
	 * One color row per tab, with lengths 5, 4 and 2, matching the five, four and two season
	 * columns that updateSeasonTitles shows. ProfitLossAdapter indexes
	 * lineColors[tabIndex][position], so the row position must stay below that length.
	 */
	private int[][] lineColors = { { 0xFFFFAF00, 0xFFA9C413, 0xFFE64D3E, 0xFF7A50A4, 0xFF0C8BCF },
			{ 0xFFFFAF00, 0xFF0C8BCF, 0xFFE64D3E, 0xFFA9C413 },
			{ 0xFFFFAF00, 0xFF0C8BCF} };

	private ListPopupWindow itemPopupWindow;

	/**
	 * Holds the popup opened most recently by a column header or the all button.
	 */
	private PopupWindow popupWindow;
	private NativeAfterOperatingCapacityChartView chartView;

	private ListView listView;
	private LinearLayout contentLayout;
	/**
	 * Filled by loadSheet from UI_UPDATE only while showChart is true.
	 */
	private ProfitLossAdapter tableAdapter;

	/**
	 * Attached to listView. Its rows come from getSheetItems, and it receives chartView so that
	 * list and chart selections can be kept in step.
	 */
	private FourSeasonAdapter fourSeasonAdapter;

	/**
	 * Last parsed response. Null means no data yet: it is cleared by setSTKItem and by a failed
	 * reply, so the next tab click sends a request.
	 */
	private NativeBalanceSheet balanceSheet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On first creation the id comes from the "stkID" argument, defaulting to "". After
		// recreation it comes from the value saved in onSaveInstanceState. getArguments() must be
		// non-null here.
		if (savedInstanceState == null) {
			stkId = getArguments().getString("stkID", "");
		} else {
			stkId = savedInstanceState.getString("stkID");
		}

		// Restores the chart/list toggle, the tab (with 2 as the limit passed in) and the shared
		// season index (with 4 as the limit).
		showChart = loadBoolean(TAG + PREFS_IS_SHOW_CHART, defaultShowChart);
		tabIndex = loadIntWithMax(TAG + PREFS_UPPER_TAB, defaultTabIndex, maxTabIndex);
		seasonIndex = loadIntWithMax("commonFourSeasonTimeIndex", 0, 4);

		// Defaults 0, 1 and 2 make the three columns start on the first three entries of the
		// series list.
		item1Index = loadInt(TAG + PREFS_ITEM1_SELECTION, 0);
		item2Index = loadInt(TAG + PREFS_ITEM2_SELECTION, 1);
		item3Index = loadInt(TAG + PREFS_ITEM3_SELECTION, 2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both property sets must be loaded before any getProperty call below.
		messageProperties = CommonUtility.getMessageProperties(activity);
		configProperties = CommonUtility.getConfigProperties(activity);
		int itemWidth = (int) UICalculator.getWidth(activity) / 5;

		configProperties.getProperty("STOCK_PERCENT_SUBJECT", "").split(",");
		// Starts with the grow list. Each tab click replaces it with the list for that tab.
		growItems = configProperties.getProperty("STOCK_OPERATING_CAPACITY_GROW", "").split(",");

		// Inflated with attachToRoot false, because the fragment manager attaches the returned
		// root itself.
		rootView = inflater.inflate(R.layout.native_operating_capacity_list_layout, container, false);
		rootView.setBackgroundColor(0xFF111416);

		// Four equal slots (the spinner and three tab buttons) share the row left after the
		// 30-unit square button and 10 px. For example, a 1080 px width with
		// getRatioWidth(activity, 30) at 90 gives (1080 - 90 - 10) / 4 = 245 px.
		int spinnerWidth = (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) - 10) / 4;
		LinearLayout tabLinearLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
		tabLinearLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);

		spinnerItemText = (TextView) rootView.findViewById(R.id.spinner_item_text);
		spinnerItemText.getLayoutParams().width = spinnerWidth;
		spinnerItemText.setBackgroundColor(0xFF2C3235);
		spinnerItemText.setTextColor(0xFFE1E1E1);
		spinnerItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));
		// Opens the item list and swaps in the close arrow. The popup's dismiss listener restores
		// the open arrow and the text color.
		spinnerItemText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				itemPopupWindow.show();
				spinnerItemText.setCompoundDrawables(null, null, arrowCloseDrawable, null);
				spinnerItemText.setTextColor(0xFF0C8BCF);
			}
		});

		// setCompoundDrawables draws using the drawable's own bounds, so both arrows get explicit
		// bounds before use.
		openDrawable = this.getResources().getDrawable(R.drawable.stockinfo_btn_open);
		openDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15),
				UICalculator.getRatioWidth(activity, 12));
		arrowCloseDrawable = this.getResources().getDrawable(R.drawable.stockinfo_btn_close);
		arrowCloseDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15),
				UICalculator.getRatioWidth(activity, 12));

		// Modal, so taps outside close it before they reach other views. It is half the screen
		// wide and anchored under the spinner text.
		itemPopupWindow = new ListPopupWindow(activity);
		itemPopupWindow.setWidth((int) UICalculator.getWidth(activity) * 1 / 2);
		itemPopupWindow.setModal(true);
		itemPopupWindow.setAnchorView(spinnerItemText);
		itemPopupWindow.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));

		// An empty config value still splits into one element [""], so itemNames[itemIndex] works
		// for itemIndex 0.
		itemNames = configProperties.getProperty("STOCK_PROFIT_LOSS_ITEM", "").split(",");

		spinnerItemText.setText(itemNames[itemIndex]);
		spinnerItemText.setCompoundDrawables(null, null, openDrawable, null);

		// ItemPopupAdapter copies the current itemIndex as its highlighted row when it is built.
		itemPopupWindow.setAdapter(
				new ItemPopupAdapter(itemNames, true));

		itemPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				spinnerItemText.setCompoundDrawables(null, null, openDrawable, null);
				spinnerItemText.setTextColor(0xFFE1E1E1);
			}
		});

		LinearLayout quarterItemLayout = (LinearLayout) rootView.findViewById(R.id.quarter_item);

		incomeButton = (DratetoButton) rootView.findViewById(R.id.the_income);
		yearButton = (DratetoButton) rootView.findViewById(R.id.the_year);
		cashButton = (DratetoButton) rootView.findViewById(R.id.the_cash);

		// Tab 0. Its click handler highlights this button, dims the other two and resets the
		// selection. It saves tabIndex, loads the grow labels, then redraws from balanceSheet if
		// it is cached or requests it otherwise.
		incomeButton.setText("成長率");
		incomeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
		incomeButton.getLayoutParams().width = spinnerWidth;
		incomeButton.setTextColor(0xFFE1E1E1);
		incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
		incomeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
				incomeButton.setTextColor(0xFFE1E1E1);

				yearButton.setTextColor(0xFFA3AEB2);
				yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

				cashButton.setTextColor(0xFFA3AEB2);
				cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

				iconBackground.setVisibility(View.VISIBLE);
				refreshMode = REFRESH_ALL;
				subSelection = 0;
				tabIndex = 0;
				saveInt(TAG + PREFS_UPPER_TAB, tabIndex);
				selectedLineIndex = -1;

				// Labels are reloaded here because the other tabs overwrite growItems with their
				// own lists.
				growItems = configProperties.getProperty("STOCK_OPERATING_CAPACITY_GROW", "").split(",");

				Message msg = uiHandler.obtainMessage();
				if (refreshMode == REFRESH_ALL && balanceSheet != null) {
					msg.obj = balanceSheet;
					msg.what = UI_UPDATE;
					uiHandler.sendMessage(msg);
				} else {
					requestData();
				}
			}
		});

		// Tab 1 follows the same steps as tab 0, but with tabIndex 1 and the turnover label list.
		yearButton.setText("週轉率");
		yearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
		yearButton.setTextColor(0xFFA3AEB2);
		yearButton.getLayoutParams().width = spinnerWidth;
		yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
		yearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
				yearButton.setTextColor(0xFFE1E1E1);

				incomeButton.setTextColor(0xFFA3AEB2);
				incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

				cashButton.setTextColor(0xFFA3AEB2);
				cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

				iconBackground.setVisibility(View.VISIBLE);
				refreshMode = REFRESH_ALL;
				subSelection = 0;
				tabIndex = 1;
				saveInt(TAG + PREFS_UPPER_TAB, tabIndex);
				selectedLineIndex = -1;
				growItems = configProperties.getProperty("STOCK_OPERATING_CAPACITY_TRANS", "").split(",");
				Message msg = uiHandler.obtainMessage();
				if (refreshMode == REFRESH_ALL && balanceSheet != null) {
					msg.obj = balanceSheet;
					msg.what = UI_UPDATE;
					uiHandler.sendMessage(msg);
				} else {
					requestData();
				}
			}
		});
		// Tab 2 follows the same steps, with tabIndex 2 and the cash label list.
		cashButton.setText("變現率");
		cashButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
		cashButton.setVisibility(View.VISIBLE);
		cashButton.setTextColor(0xFFA3AEB2);
		cashButton.getLayoutParams().width = spinnerWidth;
		cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

		cashButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
				cashButton.setTextColor(0xFFE1E1E1);

				incomeButton.setTextColor(0xFFA3AEB2);
				incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

				yearButton.setTextColor(0xFFA3AEB2);
				yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
				iconBackground.setVisibility(View.VISIBLE);
				refreshMode = REFRESH_ALL;
				subSelection = 0;
				tabIndex = 2;
				saveInt(TAG + PREFS_UPPER_TAB, tabIndex);
				selectedLineIndex = -1;
				growItems = configProperties.getProperty("STOCK_OPERATING_CAPACITY_CASH", "").split(",");
				Message msg = uiHandler.obtainMessage();
				if (refreshMode == REFRESH_ALL && balanceSheet != null) {
					msg.obj = balanceSheet;
					msg.what = UI_UPDATE;
					uiHandler.sendMessage(msg);
				} else {
					requestData();
				}
			}
		});

		// Applies the restored tab's highlight directly rather than through performClick, so no
		// request is sent while the view is being built.
		if (tabIndex == 0) {
			incomeButton.setTextColor(0xFFE1E1E1);
			incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);

			yearButton.setTextColor(0xFFA3AEB2);
			yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

			cashButton.setTextColor(0xFFA3AEB2);
			cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

		} else if (tabIndex == 1) {
			incomeButton.setTextColor(0xFFA3AEB2);
			incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

			yearButton.setTextColor(0xFFE1E1E1);
			yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);

			cashButton.setTextColor(0xFFA3AEB2);
			cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

		} else if (tabIndex == 2) {
			incomeButton.setTextColor(0xFFA3AEB2);
			incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

			yearButton.setTextColor(0xFFA3AEB2);
			yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

			cashButton.setTextColor(0xFFE1E1E1);
			cashButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
		}

		// Square button that opens the full financial popup for stkId, keyed by
		// PREFS_FINANCIAL_MANAGEMENT_ADJORNAL_OPERATING_CHART.
		DratetoButton allButton = (DratetoButton) rootView.findViewById(R.id.the_all);
		allButton.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
		allButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
		allButton.setText(getMessageProperties(activity).getProperty("BTN_ALL"));
		allButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
		allButton.setTextColor(0xFFA3AEB2);
		allButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow = StockPopups.showFinancialPopup(activity, stkId, PREFS_FINANCIAL_MANAGEMENT_ADJORNAL_OPERATING_CHART);
			}
		});

		// Square toggle between chart and list. Each tab click makes it visible again.
		iconBackground = (RelativeLayout) rootView.findViewById(R.id.icon_background);
		iconBackground.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
		iconBackground.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
		iconBackground.setBackgroundColor(0xFF2C3235);

		chartSwitchIcon = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);
		chartSwitchIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
		chartSwitchIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);

		if (showChart) {
			chartSwitchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
		} else {
			chartSwitchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
		}

		// Flips and saves showChart, then swaps the icon and posts UI_UPDATE_DETAIL to apply the
		// visibility. Click handlers already run on the main thread, so runOnUiThread runs the
		// runnable at once.
		iconBackground.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showChart = !showChart;
				saveBoolean(TAG + PREFS_IS_SHOW_CHART, showChart);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (showChart) {
							chartSwitchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
						} else {
							chartSwitchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
						}
						uiHandler.sendEmptyMessage(UI_UPDATE_DETAIL);
					}
				});

			}
		});

		// The header row of the list is hidden on this screen.
		listItemLayout = (LinearLayout) rootView.findViewById(R.id.list_item);
		listItemLayout.setVisibility(View.GONE);
		arrowIcon = rootView.findViewById(R.id.icon_arrow);
		arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
		arrowIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18) / 2;
		arrowIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 18) / 2;

		LinearLayout listItemLayout = (LinearLayout) rootView.findViewById(R.id.list_item);
		listItemLayout.setBackgroundColor(0xFF090A0B);
		itemSubject = (TextView) rootView.findViewById(R.id.item_subject);
		itemSubject.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		itemSubject.setTextColor(0xFF777E81);

		// Column headers start at "--". Each one opens a popup for its own column.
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
		// Does nothing until data has arrived. It picks the series list for the current tabIndex
		// and itemIndex and passes 2, the position of item3Index inside selection; itemQ1 passes 0
		// and itemQ2 passes 1.
		itemQList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (balanceSheet == null) {
					return;
				}
				int[] selection = new int[] { item1Index, item2Index, item3Index };
				if (tabIndex == 0 && itemIndex == 0) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.pic_unit_q,
							selection, 2, tabSelectListener);
				} else if (tabIndex == 0 && itemIndex == 1) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.pic_total,
							selection, 2, tabSelectListener);

				} else if (tabIndex == 1 && itemIndex == 0) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.rate_unit_q,
							selection, 2, tabSelectListener);

				} else if (tabIndex == 1 && itemIndex == 1) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.rate_total,
							selection, 2, tabSelectListener);

				} else if (tabIndex == 2 && itemIndex == 0) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.list_unit_q,
							selection, 2, tabSelectListener);
				} else {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.list_total,
							selection, 2, tabSelectListener);

				}
				// createWindow can return null. The header is highlighted only when a popup
				// exists, and onPopupDismiss or tabSelectListener undoes the highlight.
				if (popupWindow != null) {
					popupWindow.setOnDismissListener(onPopupDismiss);
					itemQListLayout.setBackgroundColor(0xFF0C8BCF);
					itemQList.setBackgroundColor(0xFF0C8BCF);
					itemQList.setTextColor(0xFFE1E1E1);
					arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
				}
			}
		});
		// First column: same series choice as itemQList, with column position 0.
		itemQ1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (balanceSheet == null) {
					return;
				}
				int[] selection = new int[] { item1Index, item2Index, item3Index };
				if (tabIndex == 0 && itemIndex == 0) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.pic_unit_q,
							selection, 0, tabSelectListener);
				} else if (tabIndex == 0 && itemIndex == 1) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.pic_total,
							selection, 0, tabSelectListener);

				} else if (tabIndex == 1 && itemIndex == 0) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.rate_unit_q,
							selection, 0, tabSelectListener);
				} else if (tabIndex == 1 && itemIndex == 1) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.rate_total,
							selection, 0, tabSelectListener);
				} else if (tabIndex == 2 && itemIndex == 0) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.list_unit_q,
							selection, 0, tabSelectListener);
				} else {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.list_total,
							selection, 0, tabSelectListener);
				}
				if (popupWindow != null) {
					popupWindow.setOnDismissListener(onPopupDismiss);
					itemQ1.setBackgroundColor(0xFF0C8BCF);
					itemQ1.setTextColor(0xFFE1E1E1);
					arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
				}

			}
		});
		// Second column: same series choice, with column position 1.
		itemQ2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (balanceSheet == null) {
					return;
				}
				int[] selection = new int[] { item1Index, item2Index, item3Index };
				if (tabIndex == 0 && itemIndex == 0) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.pic_unit_q,
							selection, 1, tabSelectListener);
				} else if (tabIndex == 0 && itemIndex == 1) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.pic_total,
							selection, 1, tabSelectListener);

				} else if (tabIndex == 1 && itemIndex == 0) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.rate_unit_q,
							selection, 1, tabSelectListener);

				} else if (tabIndex == 1 && itemIndex == 1) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.rate_total,
							selection, 1, tabSelectListener);

				} else if (tabIndex == 2 && itemIndex == 0) {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.list_unit_q,
							selection, 1, tabSelectListener);
				} else {
					popupWindow = StockPopups.createWindow(activity, function, config, balanceSheet.list_total,
							selection, 1, tabSelectListener);
				}
				if (popupWindow != null) {
					popupWindow.setOnDismissListener(onPopupDismiss);
					itemQ2.setBackgroundColor(0xFF0C8BCF);
					itemQ2.setTextColor(0xFFE1E1E1);
					arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
				}

			}
		});
		// Resting colors, the same values that onPopupDismiss restores.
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
		// Opens the season list and shows the pressed arrow until the popup is dismissed.
		seasonTitleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				seasonPopupWindow.show();
				seasonArrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
			}
		});

		LinearLayout seasonContentTitleLayout = (LinearLayout) rootView.findViewById(R.id.season_content_title_layout);

		seasonContentTitle1 = (TextView) rootView.findViewById(R.id.season_content_title1);
		seasonContentTitle2 = (TextView) rootView.findViewById(R.id.season_content_title2);
		seasonContentTitle3 = (TextView) rootView.findViewById(R.id.season_content_title3);
		seasonContentTitle4 = (TextView) rootView.findViewById(R.id.season_content_title4);
		seasonContentTitle5 = (TextView) rootView.findViewById(R.id.season_content_title5);

		// At this point the views have not been laid out, so getWidth() returns 0 for every title.
		// UI_UPDATE calls this again once the widths are real.
		updateSeasonTitles();

		seasonItems = configProperties.getProperty("FOUR_SEASON_TIME_SELECT_CONTENT", "").split(",");

		// A quarter of the screen wide and modal. Rows are highlighted by comparing with
		// seasonIndex.
		seasonPopupWindow = new ListPopupWindow(activity);
		seasonPopupWindow.setWidth((int) UICalculator.getWidth(activity) * 1 / 4);
		seasonPopupWindow.setModal(true);
		seasonPopupWindow.setAnchorView(seasonTitle);
		seasonPopupWindow.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
		seasonPopupWindow.setAdapter(new SeasonPopupAdapter(seasonItems, false));

		seasonPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				seasonArrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
			}
		});

		itemSubject.setText("科目");
		itemSubject.setCompoundDrawables(null, null, null, null);
		itemSubject.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
		itemSubject.setGravity(Gravity.LEFT);

		// One third of the screen height minus two 14-unit gaps. For example, a 1920 px height
		// with getRatioWidth(activity, 14) at 42 gives 640 - 84 = 556 px.
		trendLayout = (LinearLayout) rootView.findViewById(R.id.trend_layout);
		trendLayout.getLayoutParams().height = (int) UICalculator.getHeight(activity) / 3
				- UICalculator.getRatioWidth(activity, 14) * 2;

		chartView = new NativeAfterOperatingCapacityChartView(activity);
		// The local itemIndex shadows the field: it holds the bar hit by this touch, or -1 for
		// none. A hit stores it as selectedLineIndex and posts UI_UPDATE_LIST to sync the list.
		// Returning chartView.onTouchEvent keeps the chart's own touch handling.
		chartView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (DEBUG) {
					Log.d(TAG, "layout onTouch");
				}

				int itemIndex = chartView.checkSelectBarItem(event);
				if (itemIndex != -1) {
					selectedLineIndex = itemIndex;
					Message msg = uiHandler.obtainMessage();
					msg.what = UI_UPDATE_LIST;
					uiHandler.sendMessage(msg);
				}
				return chartView.onTouchEvent(event);
			}
		});
		trendLayout.addView(chartView);

		// Sets the starting visibility from showChart, following the same rule as
		// UI_UPDATE_DETAIL.
		if (showChart) {
			trendLayout.setVisibility(View.GONE);
		} else {
			trendLayout.setVisibility(View.VISIBLE);
		}

		listView = (ListView) rootView.findViewById(R.id.basedata_listview);
		tableAdapter = new ProfitLossAdapter();
		fourSeasonAdapter = new FourSeasonAdapter(activity, chartView);
		// A list click updates the chart and the list directly instead of going through uiHandler,
		// then rebinds the rows so the new highlight shows.
		fourSeasonAdapter.setOnItemClickListener(new FourSeasonAdapter.OnItemClickInterface() {

			@Override
			public void onItemClick(int position) {
				chartView.setSelectBarItem(position);
				chartView.invalidate();
				selectedLineIndex = position;
				fourSeasonAdapter.notifyDataSetChanged();
			}
		});

		listView.setAdapter(fourSeasonAdapter);

		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
		// noDataText is not declared here, so it comes from BaseFinanceFragment. UI_UPDATE shows
		// it in place of contentLayout when balanceSheet is null.
		noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
		noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
		noDataText.setTextColor(0xFFA3AEB2);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops queued UI messages so none of them touch views from the destroyed hierarchy.
		uiHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the fragment is recreated.
		outState.putString("stkID", stkId);
	}

	@Override
	public void refreshData() {
		super.refreshData();
		refreshMode = REFRESH_ALL;
		// Reloads the shared season index, because another screen may have changed it under the
		// same key.
		seasonIndex = loadIntWithMax("commonFourSeasonTimeIndex", 0, 4);
		// Reuses the click path of the current tab, so it either redraws the cache or sends a
		// request. The views from onCreateView must already exist.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (tabIndex == 0) {
					incomeButton.performClick();
				} else if (tabIndex == 1) {
					yearButton.performClick();
				} else if (tabIndex == 2) {
					cashButton.performClick();
				}
			}
		});
	}

	@Override
	public void setSTKItem(STKItem item) {
		super.setSTKItem(item);
		if (DEBUG) {
			Log.d(TAG, "setSTKItem");
		}

		// A null code becomes "". Clearing balanceSheet stops the next tab click or refresh from
		// redrawing the previous stock's data.
		if (item.code != null) {
			stkId = item.code;
		} else {
			stkId = "";
		}
		balanceSheet = null;

	}

	/**
	 * Sends a request only when NetworkManager reports the "TACO" connection up. Otherwise nothing
	 * is posted and the screen keeps its current content.
	 */
	private void requestData() {
		if (NetworkManager.getInstance().isConnect("TACO")) {
			String telegram = RDXTelegram.RDXSpStockAfter("SpNewFinRatio3", stkId);

			// A negative result means the request was not sent. The numeric code is shown as a
			// toast and the progress dialog closed, because no callback will follow.
			int result = RDXTelegram.getD2Q(telegram, telegramCallback);
			if (result < 0) {
				ToastUtility.showMessage(activity, String.valueOf(result));
				function.dismissProgressDialog();
			}
		}
	}

	/**
	 * Resets every column header and the arrow, whichever header opened the popup.
	 */
	OnDismissListener onPopupDismiss = new OnDismissListener() {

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

	PickerViewFunctionListInterface tabSelectListener = new PickerViewFunctionListInterface() {

		// selection must hold at least three entries, in column order. They are saved, the headers
		// reset, and the list is redrawn from the cache, or requested when nothing is cached.
		@Override
		public void selectTabItem(int[] selection) {
			item1Index = selection[0];
			item2Index = selection[1];
			item3Index = selection[2];

			saveInt(TAG + PREFS_ITEM1_SELECTION, item1Index);
			saveInt(TAG + PREFS_ITEM2_SELECTION, item2Index);
			saveInt(TAG + PREFS_ITEM3_SELECTION, item3Index);
			arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
			itemQ1.setBackgroundColor(0xFF182125);
			itemQ2.setBackgroundColor(0xFF182125);
			itemQListLayout.setBackgroundColor(0xFF182125);
			itemQList.setBackgroundColor(0xFF182125);

			itemQ1.setTextColor(0xFFA3AEB2);
			itemQ2.setTextColor(0xFFA3AEB2);
			itemQList.setTextColor(0xFFA3AEB2);

			Message msg = uiHandler.obtainMessage();
			if (refreshMode == REFRESH_ALL && balanceSheet != null) {
				msg.obj = balanceSheet;
				msg.what = UI_UPDATE;
				uiHandler.sendMessage(msg);
			} else {
				requestData();
			}

		}
	};

	private ICallback telegramCallback = new ICallback() {

		@Override
		public void callback(TelegramData telegramData) {
			// The progress dialog is closed first, whatever the outcome of the reply.
			if (function != null) {
				function.dismissProgressDialog();
			}

			// Success needs both status codes to be 0 and "000" to appear in the JSON at an index
			// above 0. A match at the very first character does not count.
			if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
				if (DEBUG) {
					Log.d(TAG, "telegramData.content=" + telegramData.json);
				}

				// The reply is parsed twice, so the message carries one instance and balanceSheet
				// keeps another. The handler reads some series from each, and both come from the
				// same JSON.
				NativeBalanceSheet oldCash = RDXParser.parserSpNewFinRatio3(telegramData.json);
				balanceSheet = RDXParser.parserSpNewFinRatio3(telegramData.json);
				Message message = uiHandler.obtainMessage();
				message.what = UI_UPDATE;
				message.obj = oldCash;
				uiHandler.sendMessage(message);

			} else {
				// Failure clears the cache and posts UI_UPDATE without obj, so the handler takes
				// its null branch and redraws nothing.
				balanceSheet = null;

				ToastUtility.showMessage(activity, telegramData.message);
				Message message = uiHandler.obtainMessage();
				message.what = UI_UPDATE;
				uiHandler.sendMessage(message);
			}
		}

		@Override
		public void callbackTimeout() {
			ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
			Message message = uiHandler.obtainMessage();
			message.what = UI_UPDATE;
			uiHandler.sendMessage(message);
		}
	};

	/**
	 * Every view update goes through this handler, as UI_UPDATE (full redraw), UI_UPDATE_DETAIL
	 * (chart/list visibility) or UI_UPDATE_LIST (selection sync).
	 */
	private Handler uiHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UI_UPDATE: {
				// Season and item clicks post balanceSheet as obj, which can be null. Those
				// messages then fall to the else branch.
				if (msg.obj != null) {
					NativeBalanceSheet result = (NativeBalanceSheet) msg.obj;

					if (balanceSheet == null) {
						contentLayout.setVisibility(View.GONE);
						noDataText.setVisibility(View.VISIBLE);
					} else {
						contentLayout.setVisibility(View.VISIBLE);
						noDataText.setVisibility(View.GONE);

						spinnerItemText.setText(itemNames[itemIndex]);

						updateSeasonTitles();

						// tabIndex picks the family (pic, rate or list) and itemIndex picks
						// per-quarter or total. The third setData argument equals tabIndex, and
						// the colors are that tab's row.
						if (tabIndex == 0) {
							if (itemIndex == 0) {
								chartView.setData(result.pic_unit_q, lineColors[tabIndex], 0);
								chartView.postInvalidate();

							} else {
								chartView.setData(result.pic_total, lineColors[tabIndex], 0);
								chartView.postInvalidate();
								trendLayout.setVisibility(View.VISIBLE);

							}
							chartView.setSelectLineIndex(selectedLineIndex);
						} else if (tabIndex == 1) {
							if (itemIndex == 0) {
								chartView.setData(result.rate_unit_q, lineColors[tabIndex], 1);
								chartView.postInvalidate();
								trendLayout.setVisibility(View.VISIBLE);
							} else {
								chartView.setData(balanceSheet.rate_total, lineColors[tabIndex], 1);
								chartView.postInvalidate();
								trendLayout.setVisibility(View.VISIBLE);

							}
							chartView.setSelectLineIndex(selectedLineIndex);
						} else {
							if (itemIndex == 0) {
								chartView.setData(balanceSheet.list_unit_q, lineColors[tabIndex], 2);
								chartView.postInvalidate();
							} else {
								chartView.setData(balanceSheet.list_total, lineColors[tabIndex], 2);
								chartView.postInvalidate();
							}
							chartView.setSelectLineIndex(selectedLineIndex);
						}

						// Setting the adapter again makes the list rebuild its rows from the
						// start.
						listView.setAdapter(fourSeasonAdapter);

						if (balanceSheet != null) {
							// getSheetItems returns a copy of the list for the same tab and item
							// that the chart received above.
							ArrayList<NativeProfitLossItem> sheetItems = getSheetItems(balanceSheet);
							fourSeasonAdapter.setProfitLossItems(sheetItems);
							fourSeasonAdapter.notifyDataSetChanged();
							fourSeasonAdapter.notifyDataSetInvalidated();
						}

						fourSeasonAdapter.setSeason(seasonIndex);

						chartView.invalidate();

						// In this mode the chart area is hidden and the table adapter is loaded
						// from the message's sheet.
						if (showChart) {
							trendLayout.setVisibility(View.GONE);
							tableAdapter.loadSheet(result);
							tableAdapter.notifyDataSetChanged();
						}

					}
				} else {
					// No sheet in the message: the content area is shown with whatever it already
					// holds.
					contentLayout.setVisibility(View.VISIBLE);
					noDataText.setVisibility(View.GONE);
				}

			}
				return true;
			case UI_UPDATE_DETAIL: {
				if (showChart) {
					trendLayout.setVisibility(View.GONE);
				} else {
					trendLayout.setVisibility(View.VISIBLE);
				}

				// Only visibility and table rows change. No data is reloaded.
				tableAdapter.notifyDataSetChanged();
			}
				return true;
			case UI_UPDATE_LIST: {

				// Moves the list highlight and scroll position to the bar the user touched, then
				// redraws the chart with the same selection.
				fourSeasonAdapter.setSelectedIndex(selectedLineIndex);
				fourSeasonAdapter.notifyDataSetInvalidated();
				listView.setSelection(selectedLineIndex);
				chartView.setSelectBarItem(selectedLineIndex);

				chartView.invalidate();
			}
				return true;
			default:
				// Returning false lets Handler fall back to its own handleMessage for unknown
				// codes.
				return false;
			}
		}

	});

	/**
	 * Lists the season choices. The row equal to seasonIndex is highlighted.
	 */
	private class SeasonPopupAdapter extends BaseAdapter {

		private String[] items;

		public SeasonPopupAdapter(String[] items, boolean hasAll) {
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
			// Rows are recycled, so the listener is set again on each bind so that it captures the
			// current position.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
			}

			TextView textView = (TextView) convertView.findViewById(R.id.textview_item);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
			textView.setText(items[position]);
			if (position == seasonIndex) {
				textView.setBackgroundColor(0xFF0C8BCE);
			} else {
				textView.setBackgroundColor(0xFF2D3236);
			}

			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Choosing a different season saves it under the shared key, clears the
					// selection and redraws from the cache. Choosing the same season only closes
					// the popup.
					if (seasonIndex != position) {
						seasonIndex = position;
						saveInt("commonFourSeasonTimeIndex", seasonIndex);
						selectedLineIndex = -1;
						Message msg = uiHandler.obtainMessage();
						msg.obj = balanceSheet;
						msg.what = UI_UPDATE;
						uiHandler.sendMessage(msg);
					}
					seasonPopupWindow.dismiss();
				}
			});

			return convertView;
		}

	}

	/**
	 * Tab 0 shows five columns, tab 1 four and tab 2 two. Column i uses lineColors[tabIndex][i],
	 * so its color matches chart line i. Any other tabIndex leaves the titles as they are.
	 */
	private void updateSeasonTitles() {
		if (tabIndex == 0) {
			seasonContentTitle1.setVisibility(View.VISIBLE);
			seasonContentTitle2.setVisibility(View.VISIBLE);
			seasonContentTitle3.setVisibility(View.VISIBLE);
			seasonContentTitle4.setVisibility(View.VISIBLE);
			seasonContentTitle5.setVisibility(View.VISIBLE);

			UICalculator.setAutoText(seasonTitle, "季/%", seasonTitle.getWidth(),
					UICalculator.getRatioWidth(activity, 12));
			UICalculator.setAutoText(seasonContentTitle1, "營業收入", seasonContentTitle1.getWidth(),
					UICalculator.getRatioWidth(activity, 12), lineColors[tabIndex][0]);
			UICalculator.setAutoText(seasonContentTitle2, "營收利益", seasonContentTitle2.getWidth(),
					UICalculator.getRatioWidth(activity, 12), lineColors[tabIndex][1]);
			UICalculator.setAutoText(seasonContentTitle3, "稅前淨利", seasonContentTitle3.getWidth(),
					UICalculator.getRatioWidth(activity, 12), lineColors[tabIndex][2]);
			UICalculator.setAutoText(seasonContentTitle4, "稅後淨利", seasonContentTitle4.getWidth(),
					UICalculator.getRatioWidth(activity, 12), lineColors[tabIndex][3]);
			UICalculator.setAutoText(seasonContentTitle5, "EPS(元)", seasonContentTitle5.getWidth(),
					UICalculator.getRatioWidth(activity, 12), lineColors[tabIndex][4]);
		}
		if (tabIndex == 1) {
			seasonContentTitle1.setVisibility(View.VISIBLE);
			seasonContentTitle2.setVisibility(View.VISIBLE);
			seasonContentTitle3.setVisibility(View.VISIBLE);
			seasonContentTitle4.setVisibility(View.VISIBLE);
			seasonContentTitle5.setVisibility(View.GONE);

			UICalculator.setAutoText(seasonTitle, "季別", seasonTitle.getWidth(),
					UICalculator.getRatioWidth(activity, 12));
			UICalculator.setAutoText(seasonContentTitle1, "應收帳款", seasonContentTitle1.getWidth(),
					UICalculator.getRatioWidth(activity, 12), lineColors[tabIndex][0]);
			UICalculator.setAutoText(seasonContentTitle2, "存貨", seasonContentTitle2.getWidth(),
					UICalculator.getRatioWidth(activity, 12), lineColors[tabIndex][1]);
			UICalculator.setAutoText(seasonContentTitle3, "固定資產", seasonContentTitle3.getWidth(),
					UICalculator.getRatioWidth(activity, 12), lineColors[tabIndex][2]);
			UICalculator.setAutoText(seasonContentTitle4, "總資產", seasonContentTitle4.getWidth(),
					UICalculator.getRatioWidth(activity, 12), lineColors[tabIndex][3]);
		}
		if (tabIndex == 2) {
			seasonContentTitle1.setVisibility(View.VISIBLE);
			seasonContentTitle2.setVisibility(View.VISIBLE);
			seasonContentTitle3.setVisibility(View.GONE);
			seasonContentTitle4.setVisibility(View.GONE);
			seasonContentTitle5.setVisibility(View.GONE);
			UICalculator.setAutoText(seasonTitle, "季別", seasonTitle.getWidth(),
					UICalculator.getRatioWidth(activity, 12));
			UICalculator.setAutoText(seasonContentTitle1, "平均收現天數", seasonContentTitle1.getWidth(),
					UICalculator.getRatioWidth(activity, 12), lineColors[tabIndex][0]);
			UICalculator.setAutoText(seasonContentTitle2, "平均售貨天數", seasonContentTitle2.getWidth(),
					UICalculator.getRatioWidth(activity, 12), lineColors[tabIndex][1]);
		}
	}

	/**
	 * Lists itemNames. selected starts from itemIndex and then follows the clicks.
	 */
	private class ItemPopupAdapter extends BaseAdapter {
		public ItemPopupAdapter(String[] items, boolean hasAll) {
			this.items = items;
			selected = itemIndex;
		}

		String[] items;
		int selected;
		/**
		 * Prepended to every label. It is empty here.
		 */
		String prefix = "";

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
			if (position == selected) {
				textView.setBackgroundColor(0xFF0C8BCE);
			} else {
				textView.setBackgroundColor(0xFF2D3236);
			}

			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only a change of selection sends UI_UPDATE and closes the popup. Clicking
					// the highlighted row leaves the popup open.
					if (selected != position) {
						selected = position;
						itemIndex = position;

						// The message is queued on this same main thread, so the handler runs
						// after this click returns and already sees selectedLineIndex reset to -1.
						Message msg = uiHandler.obtainMessage();
						msg.obj = balanceSheet;
						msg.what = UI_UPDATE;
						uiHandler.sendMessage(msg);
						subSelection = 0;
						selectedLineIndex = -1;
						chartView.setSelectLineIndex(selectedLineIndex);

						spinnerItemText.setText(itemNames[selected]);
						itemPopupWindow.dismiss();
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * Cached in each row's tag so that getView finds the row's views only once.
	 */
	private class ProfitLossViewHolder {
		TextView subject;
		TextView subjectIcon;
		TextView q1;
		TextView q2;
		TextView q3;
	}

	/**
	 * Row count comes from column item1Index's data array. Each position indexes growItems,
	 * lineColors[tabIndex] and the data arrays of all three columns.
	 */
	private class ProfitLossAdapter extends BaseAdapter {

		private ArrayList<NativeProfitLossItem> items;

		private int itemWidth;

		/**
		 * Copies the list for the current tab and item, choosing the same way as getSheetItems.
		 * itemWidth, a 14-unit ratio, is used as the text size.
		 */
		public void loadSheet(NativeBalanceSheet result) {
			itemWidth = UICalculator.getRatioWidth(activity, 14);

			UICalculator.getWidth(activity);

			if (tabIndex == 0 && itemIndex == 0) {
				items = (ArrayList<NativeProfitLossItem>) result.pic_unit_q.clone();
			} else if (tabIndex == 0 && itemIndex == 1) {
				items = (ArrayList<NativeProfitLossItem>) result.pic_total.clone();

			} else if (tabIndex == 1 && itemIndex == 0) {
				items = (ArrayList<NativeProfitLossItem>) result.rate_unit_q.clone();
			} else if (tabIndex == 1 && itemIndex == 1) {
				items = (ArrayList<NativeProfitLossItem>) result.rate_total.clone();

			} else if (tabIndex == 2 && itemIndex == 0) {
				items = (ArrayList<NativeProfitLossItem>) result.list_unit_q.clone();
			} else {
				items = (ArrayList<NativeProfitLossItem>) result.list_total.clone();

			}

			if (refreshMode == REFRESH_ALL) {
			}

		}

		@Override
		public int getCount() {
			// No rows while nothing is loaded. Otherwise item1Index must be a valid index into
			// items.
			if (items == null || items.size() == 0) {
				return 0;
			}
			if (items.get(item1Index) != null) {
				return items.get(item1Index).data.length;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the raw value of the first column. getItemId returns the position itself.
			return items.get(item1Index).data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.native_profit_loss_item, parent, false);

			}

			// Only a newly inflated view lacks a tag. For it the holder is built and sized once,
			// and recycled views reuse that holder.
			ProfitLossViewHolder holder = null;
			if (convertView.getTag() == null) {
				holder = new ProfitLossViewHolder();
				holder.subject = (TextView) convertView.findViewById(R.id.item_subject);
				holder.subjectIcon = (TextView) convertView.findViewById(R.id.subject_icon);
				holder.subjectIcon.getLayoutParams().width = itemWidth;
				holder.subjectIcon.setVisibility(View.VISIBLE);
				holder.subjectIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						UICalculator.getRatioWidth(activity, 12));
				holder.subjectIcon.setText(activity.getResources().getString(R.string.Circle));

				holder.q1 = (TextView) convertView.findViewById(R.id.item_q1);
				holder.q2 = (TextView) convertView.findViewById(R.id.item_q2);
				holder.q3 = (TextView) convertView.findViewById(R.id.item_q3);

				convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);

				convertView.setTag(holder);
			} else {
				holder = (ProfitLossViewHolder) convertView.getTag();
			}

			// Highlights the selected row, and resets recycled rows to the normal background.
			if (selectedLineIndex != -1 && position == selectedLineIndex) {
				convertView.setBackgroundColor(0xFF283337);
			} else {
				convertView.setBackgroundColor(0xFF111416);
			}

			// growItems and lineColors[tabIndex] must both have an entry for every row position.
			holder.subject.setText(growItems[position]);
			holder.subject.setTextColor(lineColors[tabIndex][position]);
			holder.subjectIcon.setTextColor(lineColors[tabIndex][position]);
			holder.subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemWidth);

			// Shows the value with its unit suffix when one exists, or "--" when the entry or
			// value is null. The same rule applies to all three columns.
			if (items != null && items.get(item1Index) != null && items.get(item1Index).data[position] != null) {
				holder.q1.setText(items.get(item1Index).data[position]
						+ (items.get(item1Index).dataUnitStr[position] != null ? items.get(item1Index).dataUnitStr[position]
								: ""));
			} else {
				holder.q1.setText("--");
			}
			holder.q1.setTextColor(0xFFE1E1E1);
			holder.q1.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemWidth);

			if (items != null && items.get(item2Index) != null && items.get(item2Index).data[position] != null) {
				holder.q2.setText(items.get(item2Index).data[position]
						+ (items.get(item2Index).dataUnitStr[position] != null ? items.get(item2Index).dataUnitStr[position]
								: ""));
			} else {
				holder.q2.setText("--");
			}
			holder.q2.setTextColor(0xFFE1E1E1);
			holder.q2.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemWidth);

			if (items != null && items.get(item3Index) != null && items.get(item3Index).data[position] != null) {
				holder.q3.setText(items.get(item3Index).data[position]
						+ (items.get(item3Index).dataUnitStr[position] != null ? items.get(item3Index).dataUnitStr[position]
								: ""));
			} else {
				holder.q3.setText("--");
			}

			holder.q3.setTextColor(0xFFE1E1E1);
			holder.q3.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemWidth);

			holder.subject.invalidate();
			holder.q1.invalidate();
			holder.q2.invalidate();
			holder.q3.invalidate();

			// Positions below barColors.length (4) also select that chart line; for example
			// position 3 does and position 4 does not. notifyDataSetChanged rebinds every row so
			// the earlier highlight is cleared.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ProfitLossViewHolder holder = (ProfitLossViewHolder) v.getTag();
					if (position < barColors.length) {
						chartView.setSelectLineIndex(position);
						chartView.invalidate();
						selectedLineIndex = position;
						v.setBackgroundColor(0xFF283337);
						tableAdapter.notifyDataSetChanged();
					} else {
						v.setBackgroundColor(0xFF283337);
						tableAdapter.notifyDataSetChanged();
					}

				}

			});

			return convertView;
		}
	}

	/**
	 * REFRESH_ALL and UI_UPDATE are both 0 but live in separate spaces: refreshMode values and
	 * Message.what codes.
	 */
	private static final int REFRESH_ALL = 0;

	private static final int UI_UPDATE = 0;
	private static final int UI_UPDATE_DETAIL = 1;
	private static final int UI_UPDATE_LIST = 2;
	/**
	 * These keys are stored with the TAG prefix.
	 */
	private static final String PREFS_UPPER_TAB = "upTabIndex";
	private static final String PREFS_ITEM1_SELECTION = "item1Index";
	private static final String PREFS_ITEM2_SELECTION = "item2Index";
	private static final String PREFS_ITEM3_SELECTION = "item3Index";
	private static final String PREFS_FINANCIAL_MANAGEMENT_ADJORNAL_OPERATING_CHART = "Stockinfo_financial_management_capacity";
	private static final String PREFS_IS_SHOW_CHART = "isShowChart";

	/**
	 * Chooses the same way as loadSheet. ArrayList.clone is shallow, so the adapter gets its own
	 * list that still shares the item objects with the sheet.
	 */
	public ArrayList<NativeProfitLossItem> getSheetItems(NativeBalanceSheet result) {
		if (tabIndex == 0 && itemIndex == 0) {
			return (ArrayList<NativeProfitLossItem>) result.pic_unit_q.clone();
		} else if (tabIndex == 0 && itemIndex == 1) {
			return (ArrayList<NativeProfitLossItem>) result.pic_total.clone();

		} else if (tabIndex == 1 && itemIndex == 0) {
			return (ArrayList<NativeProfitLossItem>) result.rate_unit_q.clone();
		} else if (tabIndex == 1 && itemIndex == 1) {
			return (ArrayList<NativeProfitLossItem>) result.rate_total.clone();

		} else if (tabIndex == 2 && itemIndex == 0) {
			return (ArrayList<NativeProfitLossItem>) result.list_unit_q.clone();
		} else {
			return (ArrayList<NativeProfitLossItem>) result.list_total.clone();

		}
	}
}
