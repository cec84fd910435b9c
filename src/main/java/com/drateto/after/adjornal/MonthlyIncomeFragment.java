/*
 * Shows one stock's monthly revenue as a chart and a list, with an income-trend tab and a
 * yearly-trend tab. refreshData clicks the current tab's button; when no data is held, that click
 * calls requestData, and telegramCallback parses the reply into mis (one entry per year) and
 * incomeItems (the first year's items, topped up to twelve from the second year). View updates go
 * through the handler: message 0 rebuilds the charts, headers and list for the current tab and
 * function index, 1 refreshes only the year selection, and 2 only redraws both charts. The
 * chart/list toggle, tab choice and function index are stored with saveBoolean/saveInt and read
 * back in onCreate, so they survive recreation.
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.after.nativeAfter.adapter.TwelveMonthAdapter;
import com.drateto.after.popup.StockPopups;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeMISMonthIncome;
import com.drateto.variable.object.nativeafter.NativeMISMonthIncomeItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.nativeafter.NativeAfterMonthlyIncomeIncomeChartView;
import com.drateto.widget.nativeafter.NativeAfterMonthlyIncomeYearlyChartView;

import java.util.ArrayList;
import java.util.Arrays;

public class MonthlyIncomeFragment extends BaseFinanceFragment {	
	/**
	 * Besides logging, TAG is the prefix of every preference key used here (TAG + "isShowChart"
	 * and so on), so renaming the class changes which stored values are found.
	 */
	private static String TAG = MonthlyIncomeFragment.class.getSimpleName();
	/**
	 * Gates the Log.d calls in the two chart touch listeners and in telegramCallback.
	 */
	private static boolean DEBUG = false;
	
	/**
	 * Per-year palette, indexed by position % colors.length: year rows in OptionAdapter use it,
	 * and it goes to yearChart.setData. With five colors, position 7 gives 7 % 5 = 2, the third
	 * entry.
	 */
	final int[] colors = new int[] {0xffffaf00, 0xff7a50a4, 0xffe64d3e, 0xff00c0ba, 0xffa9c413};
	
	private View rootView;
	/**
	 * Taken from the "stkID" argument or saved state in onCreate, replaced by setSTKItem (empty
	 * string when the item has no code), and sent with every request.
	 */
	private String stockCode;
	
	private RelativeLayout monthEndLayout;
	private View monthEndArrow;
	private LinearLayout twelveMonthTitleLayout,tabLayout , listItemLayout;
	/**
	 * Index into monthLabels for the fourth header column and the column passed to
	 * twelveMonthAdapter. It starts at 3, only MonthSelectAdapter changes it (to position + 3),
	 * and setSTKItem resets it to 3.
	 */
	private int selectedRange = 3;
	private TextView monthTitle, yearTitle1, yearTitle2, yearTitle3, yearTitle4;
	private DratetoButton incomeButton, yearButton;
	
	private TextView spinnerText, yearItem, incomeItem, rateItem, monthYearItem, monthPriceItem;
	/**
	 * 0 shows monthly figures and 1 shows yearly cumulative figures; it picks the adapter and
	 * chart mode in handler case 0 and indexes functionNames.
	 */
	private int selectedFunctionIndex = 0;
	private int defaultFunctionIndex = 0;
	/**
	 * Passed to loadIntWithMax in onCreate as the upper bound for the stored function index.
	 */
	private int maxFunctionIndex = 1;
	private ImageView switchIcon;
	/**
	 * When true, handler case 0 and onCreateView hide both chart layouts, leaving only the list.
	 */
	private boolean showChart = false;
	private boolean defaultShowChart = false;
	/**
	 * True for the income-trend tab, false for the yearly-trend tab; it decides which branch
	 * handler case 0 takes and whether income list rows react to clicks.
	 */
	private boolean incomeTabSelected = true;
	private boolean defaultIncomeTab = true;
	
	private LinearLayout monthLayout, yearLayout;
	private LinearLayout contentLayout;
	private NativeAfterMonthlyIncomeIncomeChartView monthChart;			//月營收(圖)
	private NativeAfterMonthlyIncomeYearlyChartView yearChart;			//年度走勢(圖)
	
	private ListPopupWindow yearPopup, monthPopup, monthMorePopup;
	private Drawable monthOpenIcon, monthCloseIcon, yearOpenIcon, yearCloseIcon;
	
	private String[] functionNames;
	private TwelveMonthAdapter twelveMonthAdapter;
	private String[] monthLabels;
	
	/**
	 * selectedIncomeItem is the income row or bar the list scrolls to in case 0 and is reset to 0
	 * on each tab click; selectedYearIndex is the chosen year, set from yearChart touches,
	 * twelveMonthAdapter clicks or the year popup.
	 */
	private int selectedIncomeItem, selectedYearIndex;
	
	private PopupWindow detailPopup;
	private ListView listView;
	private MonthIncomeAdapter incomeAdapter;
	private YearIncomeAdapter yearAdapter;
	/**
	 * null means no reply has been parsed yet; handler case 0 uses that, together with noError, to
	 * tell "still waiting" from "nothing to show".
	 */
	private ArrayList<NativeMISMonthIncome> mis = null;
	/**
	 * Set together with mis in telegramCallback and cleared with it in setSTKItem, so whenever mis
	 * is non-null this list is non-null too.
	 */
	private ArrayList<NativeMISMonthIncomeItem> incomeItems = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A fresh start reads the stock code from the arguments; recreation reads the copy written
		// by onSaveInstanceState.
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
			stockCode = getArguments().getString("stkID", "");
		} else {
			stockCode = savedInstanceState.getString("stkID");
		}
		
		// The three persisted view choices are restored here, before onCreateView, which styles
		// the buttons and layouts from them.
		showChart = loadBoolean(TAG + "isShowChart", defaultShowChart);
		incomeTabSelected = loadBoolean(TAG + "upTabIndex", defaultIncomeTab);
		selectedFunctionIndex = loadIntWithMax(TAG + "selectFunctionItemIndex", defaultFunctionIndex, maxFunctionIndex);
	}

	/**
	 * Builds the view tree and wires every listener; no data is requested here, so the list is
	 * only filled after refreshData or a tab click.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		messageProperties = CommonUtility.getMessageProperties(activity);
		configProperties = CommonUtility.getConfigProperties(activity);
		final int perTextWidth = (int)UICalculator.getWidth(activity)/5;
		
		// 載入頁面Layout
		rootView = inflater.inflate(R.layout.native_monthly_income_statement_layout, container, false);
		rootView.setBackgroundColor(0xff111416);
		/*----- TAB-1 ---- */
		final int spinnerTextWidth = (int)(UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) - 10)/3;
		tabLayout = (LinearLayout)rootView.findViewById(R.id.tab_layout);
		tabLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
		//切換月份
		spinnerText = (TextView)rootView.findViewById(R.id.spinner_item_text);
		spinnerText.getLayoutParams().width = spinnerTextWidth; 
		spinnerText.setBackgroundColor(0xff2c3235);
		spinnerText.setTextColor(0xffe1e1e1);
		spinnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
		spinnerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the popup switches the arrow to the close icon and highlights the text;
				// the dismiss listener below restores both.
				monthPopup.show();
				spinnerText.setCompoundDrawables(null, null, monthCloseIcon, null);
				spinnerText.setTextColor(0xff0c8bcf);
			}
		});
		monthOpenIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
		monthOpenIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
		monthCloseIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
		monthCloseIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15),UICalculator.getRatioWidth(activity, 12));
		monthPopup = new ListPopupWindow(activity);
		monthPopup.setWidth((int)UICalculator.getWidth(activity) * 1/2);
		monthPopup.setModal(true);
		monthPopup.setAnchorView(spinnerText);
		monthPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
		//生成 PopupListViewItem
		functionNames = configProperties.getProperty("STOCK_INCOME_STATEMENT","").split(",");
		spinnerText.setText(functionNames[selectedFunctionIndex]);
		spinnerText.setCompoundDrawables(null, null, monthOpenIcon, null);
		// true marks this as the function list, so rows show no prefix, keep the default text
		// color and highlight selectedFunctionIndex.
		monthPopup.setAdapter(new OptionAdapter(functionNames, true));
		monthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				spinnerText.setCompoundDrawables(null, null, monthOpenIcon, null);
				spinnerText.setTextColor(0xffe1e1e1);
			}
		});
		/*----- TAB-2 ---- */
		listItemLayout = (LinearLayout)rootView.findViewById(R.id.list_item);
		((LinearLayout)rootView.findViewById(R.id.list_item)).setBackgroundColor(0xff090a0b);
		
		//營收
		incomeButton = (DratetoButton)rootView.findViewById(R.id.the_income);
			//年度
		yearButton = (DratetoButton)rootView.findViewById(R.id.the_year);
		//營收-月份
		incomeButton.setText("營收走勢");
		incomeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,13));
		incomeButton.getLayoutParams().width = spinnerTextWidth;
		incomeButton.setTextColor(0xffe1e1e1);
		incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
		incomeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The income tab click restyles both buttons, fetches data if none is held or else
				// rebinds the list, then resets the bar selection and asks for a full rebuild.
				incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
				incomeButton.setTextColor(0xffe1e1e1);
				yearButton.setTextColor(0xffa3aeb2);
				yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
				// With mis null this only sends the request; message 0 below then returns early in
				// the handler while noError is true, and the rebuild happens when telegramCallback
				// posts its own message.
				if(mis == null){
					//重新下命令取取資料
					requestData();
				}else{
					// Rebinds the adapter that matches the function index so the list is right
					// before the rebuild message is handled.
					if (selectedFunctionIndex == 0) {
						// *--------- 取 selectFunctionItemIndex<=0 ------- */
						incomeAdapter.setItems(incomeItems);
						incomeAdapter.notifyDataSetChanged();
						listView.setAdapter(incomeAdapter);
					}else{
						// *--------- 取 selectFunctionItemIndex=1 ------- */
						yearAdapter.setItems(incomeItems);
						yearAdapter.notifyDataSetChanged();
						listView.setAdapter(yearAdapter);
					}
				}
				// -1 clears any highlighted month bar, and selectedIncomeItem 0 makes case 0
				// scroll the list back to the first row.
				monthChart.setSelectBarItem(-1);
				selectedIncomeItem = 0;
				incomeTabSelected = true;
				saveBoolean(TAG + "upTabIndex", incomeTabSelected);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				// The handler does not read obj for message 0; only what is used.
				msg.obj = 0;
				handler.sendMessage(msg);
			}
		});
		//年度-年度
		yearButton.setText("年度走勢");
		yearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,13));
		yearButton.setTextColor(0xffa3aeb2);
		yearButton.getLayoutParams().width = spinnerTextWidth;
		yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
		yearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like the income tab click, but it also rebuilds the year popup from mis before
				// asking for a full rebuild.
				yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
				yearButton.setTextColor(0xffe1e1e1);
				incomeButton.setTextColor(0xffa3aeb2);
				incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
				if(mis == null){
					//重新下命令取取資料
					requestData();
				}else{
					String[] strYear = new String[mis.size()];
					// Both branches fill strYear the same way, from each entry's year field, so
					// the popup lists one row per year in the order of mis.
					if (selectedFunctionIndex == 0) {								//年度走勢-->月份
						// *--------- 取 selectFunctionItemIndex<=0 ------- */
						for(int i = 0; i < mis.size(); i++){
							strYear[i] = mis.get(i).year;		
						}
					}else{															
						// *--------- 取 selectFunctionItemIndex=1 ------- */		//年度走勢-->年度
						for(int i = 0; i < mis.size(); i++){
							strYear[i] = mis.get(i).year;							//前綴字串
						}
					}
					// false gives rows the Circle prefix, the year's palette color, and a
					// highlight on selectedYearIndex.
					yearPopup.setAdapter(new OptionAdapter(strYear, false));		//年度左上角設定
				}
				// Clears the year bar highlight; case 0 then sets it again from selectedYearIndex.
				yearChart.setSelectBarItem(-1);
				selectedIncomeItem = 0;
				incomeTabSelected = false;
				saveBoolean(TAG + "upTabIndex", incomeTabSelected);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = 0;
				handler.sendMessage(msg);
			}
		});
		//按鍵動作設定
		if (incomeTabSelected) {
			incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
			incomeButton.setTextColor(0xffe1e1e1);
			yearButton.setTextColor(0xffa3aeb2);
			yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
		}else{
			yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
			yearButton.setTextColor(0xffe1e1e1);
			incomeButton.setTextColor(0xffa3aeb2);
			incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
		}
		
		/*----- TAB-3 ---- */
		DratetoButton allButton = (DratetoButton) rootView.findViewById(R.id.the_all);
		allButton.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
		allButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
		allButton.setText(getMessageProperties(activity).getProperty("BTN_ALL"));
		allButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,13));
		allButton.setTextColor(0xffa3aeb2);
		allButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the full financial popup for the current stock code; nothing else in this
				// class reads the returned window.
				detailPopup = StockPopups.showFinancialPopup(activity, stockCode, "Stockinfo_financial_monthincome");
			}
		});
		
		RelativeLayout titleCalendar = (RelativeLayout) rootView.findViewById(R.id.icon_background);
		titleCalendar.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
		titleCalendar.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
		titleCalendar.setBackgroundColor(0xff2c3235);
		
		switchIcon = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);
		switchIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
		switchIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);
		//標題列上方之圖標初始化(圖表和表單切換)
		//圖表模式
		if(showChart){
			// The icon shows the mode a click switches to: the list icon while showChart is true,
			// the chart icon otherwise.
			switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
		}
		//表單模式
		else{
			switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
		}
		//設置監聽(當事件接收特定觸發後會顯示表單模式或圖表模式)
		titleCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips and stores the mode at once; message 0 then reapplies the layout
				// visibilities, hiding both charts when showChart is true.
				showChart = !showChart;
				saveBoolean(TAG+ "isShowChart", showChart);
				// runOnUiThread runs the Runnable immediately when called on the UI thread, as a
				// click handler is.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//圖表
						if(showChart){
							switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
						}
						//表單
						else{
							switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
						}
						handler.sendEmptyMessage(0);
					}
				});
			}
		});
		
		/*----- CHAR ---- */
		monthYearItem = (TextView)rootView.findViewById(R.id.item_month_year);
		monthYearItem.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		monthYearItem.setTextColor(0xff777e81);
		
		yearItem = (TextView)rootView.findViewById(R.id.year_item);
		yearItem.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		yearItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
		yearItem.setTextColor(0xff777e81);
		yearItem.setVisibility(View.GONE);

		incomeItem = (TextView)rootView.findViewById(R.id.income_item);
		incomeItem.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		incomeItem.setTextColor(0xff0c8bcf);
		incomeItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
		
		rateItem = (TextView)rootView.findViewById(R.id.month_year_rate_item);
		rateItem.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		rateItem.setTextColor(0xffe64d3e);
		rateItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));		
		
		monthPriceItem = (TextView)rootView.findViewById(R.id.month_price_item);
		monthPriceItem.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		monthPriceItem.setTextColor(0xff777e81);
		monthPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
		
		yearOpenIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
		yearOpenIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15),UICalculator.getRatioWidth(activity, 12));
		yearCloseIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
		yearCloseIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15),UICalculator.getRatioWidth(activity, 12));
		// monthYearItem's size and gravity are set here; handler case 0 later changes its text and
		// gravity by tab.
		monthYearItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
		monthYearItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		yearItem.setCompoundDrawables(null, null, yearOpenIcon, null);
		yearItem.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
		// Opens the year popup and shows the close arrow; the dismiss listener switches back to
		// the open arrow.
		yearItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				yearPopup.show();
				yearItem.setCompoundDrawables(null, null, yearCloseIcon, null);
				
				
			}
		});
		yearPopup = new ListPopupWindow(activity);
		yearPopup.setWidth((int)UICalculator.getWidth(activity) * 1/2);
		// Room for eight rows of 14 units; with more years the popup list scrolls.
		yearPopup.setHeight(UICalculator.getRatioWidth(activity, 14) * 8);
		yearPopup.setModal(true);
		yearPopup.setAnchorView(yearItem);
		yearPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
		
		// The popup starts with two fixed entries; the yearButton click replaces the adapter with
		// one row per year once mis holds data.
		String[] itemList = {"--","++"};
		yearPopup.setAdapter(new OptionAdapter(itemList, false));
		yearPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				yearItem.setCompoundDrawables(null, null, yearOpenIcon, null);
				
			}
		});
		//月營收圖區塊
		monthLayout = (LinearLayout)rootView.findViewById(R.id.month_layout);
		// Each chart area takes a third of the screen height minus two 14-unit rows, so both
		// charts are the same height.
		monthLayout.getLayoutParams().height = (int)UICalculator.getHeight(activity)/3-UICalculator.getRatioWidth(activity, 14)*2;
		monthChart = new NativeAfterMonthlyIncomeIncomeChartView(activity);
		monthLayout.addView(monthChart);
		monthChart.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// checkSelectBarItem returns -1 when the touch misses every bar; the last
				// selection is kept then. Each touch event posts message 0, so dragging rebuilds
				// the page on every move.
				if (DEBUG) Log.d(TAG, "layout onTouch");
				int selectedItem = monthChart.checkSelectBarItem(event);
				if (selectedItem != -1) {
					selectedIncomeItem = selectedItem;
				}
				handler.sendEmptyMessage(0);
				// The listener returns what the chart's own onTouchEvent returns, so the chart
				// still handles the gesture.
				return monthChart.onTouchEvent(event);
			}
		});
		
		yearLayout = (LinearLayout)rootView.findViewById(R.id.year_layout);
		yearLayout.getLayoutParams().height = (int)UICalculator.getHeight(activity)/3-UICalculator.getRatioWidth(activity, 14)*2;
		yearChart = new NativeAfterMonthlyIncomeYearlyChartView(activity);
		yearLayout.addView(yearChart);
		yearChart.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same pattern as the month chart, but a hit updates selectedYearIndex, which case
				// 0 passes to yearChart and twelveMonthAdapter.
				if (DEBUG) Log.d(TAG, "layout onTouch");
				int selectedItem = yearChart.checkSelectBarItem(event);
				if (selectedItem != -1) {
					selectedYearIndex = selectedItem;
				}
				handler.sendEmptyMessage(0);
				return yearChart.onTouchEvent(event);
			}
		});
		
		// Uses the restored mode to hide both charts before the first rebuild.
		if(showChart){
			yearLayout.setVisibility(View.GONE);
			monthLayout.setVisibility(View.GONE);
		}
		
		twelveMonthTitleLayout = (LinearLayout)rootView.findViewById(R.id.twelve_month_title_layout);
		twelveMonthTitleLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		
		monthTitle = (TextView)rootView.findViewById(R.id.month_title);
		// The title column takes one seventh of the screen width minus 2 units, sized to fit the
		// label text.
		UICalculator.setAutoText(monthTitle, "營收(年增)", (int)UICalculator.getWidth(activity)/7-UICalculator.getRatioWidthInt(activity, 2), UICalculator.getRatioWidth(activity, 11), 0xffa3aeb2);
		
		yearTitle1 = (TextView)rootView.findViewById(R.id.year_title_1);
		// These calls run before layout, so getWidth() returns 0 here; updateMonthTitles sets the
		// texts again later with the measured widths.
		UICalculator.setAutoText(yearTitle1, "", yearTitle1.getWidth(), UICalculator.getRatioWidth(activity, 12), 0xffa3aeb2);
		yearTitle2 = (TextView)rootView.findViewById(R.id.year_title_2);
		UICalculator.setAutoText(yearTitle2, "", yearTitle2.getWidth(), UICalculator.getRatioWidth(activity, 12), 0xffa3aeb2);
		yearTitle3 = (TextView)rootView.findViewById(R.id.year_title_3);
		UICalculator.setAutoText(yearTitle3, "", yearTitle3.getWidth(), UICalculator.getRatioWidth(activity, 12), 0xffa3aeb2);
		
		monthEndLayout = (RelativeLayout)rootView.findViewById(R.id.month_end_layout);
		yearTitle4 = (TextView)rootView.findViewById(R.id.year_title_4);
		UICalculator.setAutoText(yearTitle4, "", yearTitle4.getWidth(), UICalculator.getRatioWidth(activity, 12), 0xffa3aeb2);
		monthEndArrow = rootView.findViewById(R.id.month_end_arrow_icon);
		monthEndArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
		monthEndArrow.getLayoutParams().height = UICalculator.getRatioWidth(activity,8);
		monthEndArrow.getLayoutParams().width = UICalculator.getRatioWidth(activity, 8);
		// Only opens when there are more than four labels, listing labels from index 3 on so one
		// can be chosen for the fourth column.
		monthEndLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(monthLabels != null && monthLabels.length > 4){
					monthMorePopup.setAdapter(new MonthSelectAdapter(monthLabels));
					monthMorePopup.setAnchorView(monthTitle);
					// Re-anchors at 0.7 of the screen width each time it opens, replacing the 0.6
					// offset set when the popup is built.
					monthMorePopup.setHorizontalOffset((int)(UICalculator.getWidth(activity)*0.7));
					monthMorePopup.show();
					monthEndArrow.setBackgroundResource(R.drawable.b_btn_more_small_p);
				}
			}
		});
		
		monthMorePopup = new ListPopupWindow(activity);
		monthMorePopup.setWidth((int)UICalculator.getWidth(activity) * 1/4);
		monthMorePopup.setModal(true);
		monthMorePopup.setAnchorView(monthTitle);
		monthMorePopup.setHorizontalOffset((int)(UICalculator.getWidth(activity)*0.6));
		monthMorePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				monthEndArrow.setBackgroundResource(R.drawable.b_btn_more_small_n);
				
			}
		});
		
		// Shows the list header for the income tab or the twelve-month header for the yearly tab,
		// the same switch case 0 applies on each rebuild.
		if(incomeTabSelected){
			listItemLayout.setVisibility(View.VISIBLE);
			twelveMonthTitleLayout.setVisibility(View.GONE);
		}else{
			listItemLayout.setVisibility(View.GONE);
			twelveMonthTitleLayout.setVisibility(View.VISIBLE);
		}
		
		// 內容列表
		listView = (ListView)rootView.findViewById(R.id.basedata_listview);
		incomeAdapter = new MonthIncomeAdapter();
		yearAdapter = new YearIncomeAdapter();
		// The adapter gets yearChart; a row click highlights the matching bar and redraws the
		// chart and rows directly, without going through the handler.
		twelveMonthAdapter = new TwelveMonthAdapter(activity, yearChart);
		twelveMonthAdapter.setOnItemClickListener(new TwelveMonthAdapter.OnItemClickInterface() {
			@Override
			public void onItemClick(int position) {
				yearChart.setSelectBarItem(position);
				yearChart.invalidate();
				selectedYearIndex = position;
				twelveMonthAdapter.notifyDataSetChanged();
			}
		});
		
		// mis is non-null here only when the fields outlived an earlier view, for example after
		// returning from the back stack; the old items are then rebound at once.
		if (mis != null) {
			incomeAdapter.setItems(incomeItems);
		}
		// Initial adapter only; case 0 swaps in the one that matches the tab and function index.
		listView.setAdapter(incomeAdapter);	//BaseAdapter
		
		// 無表單資訊文字
		contentLayout = (LinearLayout)rootView.findViewById(R.id.content_layout);
		// noDataText and contentLayout are swapped by case 0 when there is nothing to show.
		noDataText = (TextView)rootView.findViewById(R.id.no_data_text);
		noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,16));
		noDataText.setTextColor(0xffa3aeb2);
		
 		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Drops queued handler messages so none runs against views that no longer exist.
		super.onDestroyView();
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Only the stock code is saved here; the view choices are already stored in preferences.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("stkID", stockCode);	
	}
	
	/**
	 * 從server拿取最新的資料
	 */
	@Override
	public void refreshData() {
		// Clicking the current tab's button replays its whole path: a request when mis is null,
		// otherwise a rebind and a full rebuild.
		super.refreshData();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( incomeTabSelected ){
					incomeButton.performClick();
				}else{
					yearButton.performClick();
				}
				
			}
		});
	}
	
	/**
	 * Switching stock clears the held data, so the next tab click sends a new request.
	 */
	@Override
	public void setSTKItem(STKItem item) {
		super.setSTKItem(item);
		if (DEBUG) Log.d(TAG, "setSTKItem");
		
		if(item.code != null){
			this.stockCode = item.code;
		} else{
			this.stockCode = "";
		}
		selectedRange = 3;
		// noError true makes case 0 wait quietly until the new reply instead of showing the
		// no-data text.
		noError = true;
		mis = null;
		incomeItems = null;
	}
	
	/**
	 * 送出月營收電文
	 */
	private void requestData() {
		// Sends nothing while the connection is down. A negative result from getD2Q is shown as a
		// toast and closes the progress dialog; otherwise the reply arrives in telegramCallback.
		if (NetworkManager.getInstance().isConnect("TACO")) {
			int result = RDXTelegram.getD2Q(RDXTelegram.RDXSpStockAfter("SpNewRev", stockCode), telegramCallback);
			if (result < 0) {
				ToastUtility.showMessage(activity, String.valueOf(result));
				function.dismissProgressDialog();
			}
		}
	}
	
	/**
	 * 切換月份選項
	 */
	private class OptionAdapter extends BaseAdapter {
		/**
		 * Rows of the function and year popups. isFunctionList decides whether a click changes the
		 * function index (full rebuild) or the year (message 1); the selection is copied when the
		 * adapter is built and then kept in selectedOption.
		 */
		String[] options;		/* 物件選項顯示 */
		boolean isFunctionList; /* 是否選擇月份 */
		String prefix;			/* 物件左側顯示 */
		int selectedOption;		/* 輸入值 */
		/* List裡面的內容 */
		public OptionAdapter(String[] options, boolean isFunctionList) {
			// The selected row is fixed when the adapter is built, so a popup opened later with
			// the same adapter still highlights what was picked last through it.
			this.options = options;
			this.isFunctionList = isFunctionList;
			if (isFunctionList) {
				selectedOption = selectedFunctionIndex; /* 特定輸入值 */
				prefix = "";
			} else {
				selectedOption = selectedYearIndex;		/* 特定輸入值 */
				prefix = activity.getResources().getString(R.string.Circle) + " ";
			}
		}
		@Override
		public int getCount() {
			return options.length;	/* 最大數組長度 */
		}
		/* 輸入值 */
		@Override
		public Object getItem(int position) {
			return options[position];
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		/* 重新設定 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is reused, so text, color, background and listener are set again for
			// every row.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
			}
			TextView view = (TextView)convertView.findViewById(R.id.textview_item);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
			view.setText(prefix + options[position]);
			
			if(!isFunctionList){
				// Year rows take the palette color of their position, matching the color in
				// yearChart; function rows keep the layout's color.
				view.setTextColor(colors[position % colors.length]);
			}
			if (position == selectedOption) {
				view.setBackgroundColor(0xff0c8bce);
			} else {
				view.setBackgroundColor(0xff2d3236);
			}

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the row already selected does nothing, and the popup stays open.
					if (selectedOption != position) {
						selectedOption = position;
						
						Message msg = handler.obtainMessage();
						msg.obj = 0;
						
						// A function change is stored, rebuilt fully and shown in the spinner; a
						// year change only needs message 1 and updates the yearItem label and
						// color.
						if (isFunctionList) {
							selectedFunctionIndex = position;
							saveInt(TAG + "selectFunctionItemIndex", selectedFunctionIndex);
							msg.what = 0;
							handler.sendMessage(msg);
							spinnerText.setText(functionNames[selectedOption]);
							monthPopup.dismiss();
						} else {
							selectedYearIndex = position;
							msg.what = 1;
							handler.sendMessage(msg);
							yearItem.setText(prefix + options[position]);
							yearItem.setTextColor(colors[position % colors.length]);
							yearPopup.dismiss();
						}
						// Clears the month bar highlight after either choice.
						monthChart.setSelectBarItem(-1);
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * 切換月份年度選項
	 */
	private class MonthSelectAdapter extends BaseAdapter{
		/**
		 * Lists only the labels from index 3 on, so row p stands for label p + 3. With six labels
		 * the rows are labels 3 to 5, and tapping the second row sets selectedRange to 4. Three or
		 * fewer labels give no rows.
		 */
		private String[] months;
		public MonthSelectAdapter(String[] monthData){
			if(monthData.length > 3){
				months = Arrays.copyOfRange(monthData, 3, monthData.length);
			}else{
				months = new String[0];
			}
		}
		
		@Override
		public int getCount() {
			return months.length;
		}
		@Override
		public Object getItem(int position) {
			return months[position];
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
			TextView view = (TextView)convertView.findViewById(R.id.textview_item);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
			view.setText(months[position]);
			// The row matching the label in the fourth column is highlighted.
			if (position + 3 == selectedRange) {
				view.setBackgroundColor(0xff0c8bce);
			} else {
				view.setBackgroundColor(0xff2d3236);
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a change triggers a rebuild; the popup closes either way.
					if (selectedRange != position+3) {
						selectedRange = position+3;
						
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.obj = 0;
						handler.sendMessage(msg);
					}
					
					monthMorePopup.dismiss();
				}
			});
			return convertView;
		}
	}
	
	/**
	 * AP 送來的要求送出及 AP 收到的資料處理
	 */
	private ICallback telegramCallback = new ICallback() {
		// Receives the revenue reply. Both paths finish by posting message 0, leaving every view
		// change to the handler.
		@Override
		public void callbackTimeout() {
			// noError false makes case 0 show the no-data text if nothing was loaded before;
			// earlier data, if any, is shown again.
			noError = false;
			ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
		@Override
		public void callback(TelegramData telegramData) {
			// The progress dialog is closed before the reply is checked, so it closes on errors
			// too.
			if (function != null) {
				function.dismissProgressDialog();
			}
			
			// Both codes must be 0, and the first "000" in the JSON must start after index 0, for
			// the reply to be parsed.
			if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
				if (DEBUG) Log.d(TAG, "telegramData.content="+telegramData.json);
				
				mis = RDXParser.parserSpNewRev(telegramData.json);	//取得月營收相關資訊

				// A shallow copy of the first year's items, so the padding below changes only
				// incomeItems and not the list inside mis. An empty mis gives an empty list.
				incomeItems = mis.isEmpty() ? new ArrayList<NativeMISMonthIncomeItem>() : (ArrayList<NativeMISMonthIncomeItem>)mis.get(0).items.clone();

				// 不足12個月時以前一年的資料補足
				if(incomeItems.size()<12){
					if(mis.size()>1){
						int missing = 12 - incomeItems.size();
						for(int z=0; z<missing;z++){
							if(mis.get(1).items.size()>z)
								incomeItems.add(mis.get(1).items.get(z));
						}
					}
				}

				Message msg = handler.obtainMessage();
				msg.what = 0;
				// obj is set to mis, but case 0 reads the fields directly.
				msg.obj = mis;
				handler.sendMessage(msg);
			} else {
				// A failed reply leaves mis as it was, so case 0 either shows the old data again
				// or, with mis null, the no-data text.
				noError = false;
				ToastUtility.showMessage(activity, telegramData.message);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * 取得年度走勢歷次資訊
	 */
	private class YearViewHolder{
		/**
		 * Cached row views for YearIncomeAdapter, stored as the row's tag.
		 */
		TextView dateView, totalIncomeView, priceView;
	}

	/**
	 * Income-tab list for function index 1: each row shows date, total_income and month_price,
	 * with "--" for null values. It keeps a reference to the list given to setItems instead of
	 * copying it.
	 */
	private class YearIncomeAdapter extends BaseAdapter {
		private ArrayList<NativeMISMonthIncomeItem> items;
		private int textSize;

		@Override
		public int getCount() {
			// An unset or empty list gives no rows, so getView never runs before setItems has set
			// textSize.
			if (items == null || items.size() == 0) {
				return 0;
			}
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The holder and the 32-unit height are set only when a row is inflated; reused rows
			// keep both.
			YearViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new YearViewHolder(); 
				convertView = activity.getLayoutInflater().inflate(R.layout.stock_pm_portfolio_item, parent, false);
				AbsListView.LayoutParams params = (AbsListView.LayoutParams)convertView.getLayoutParams();	//取得預定義項目配置
				viewHolder.dateView = (TextView)convertView.findViewById(R.id.item_pm_name);
				viewHolder.totalIncomeView = (TextView)convertView.findViewById(R.id.item_money);
				viewHolder.priceView = (TextView)convertView.findViewById(R.id.item_rate);
				convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (YearViewHolder)convertView.getTag();
			}
			
			// Highlights the row whose bar is selected in monthChart, and only while the income
			// tab is shown.
			if (incomeTabSelected && monthChart.getSelectBarItem() == position) {
				convertView.setBackgroundColor(0xff283337);
			} else {
				convertView.setBackgroundColor(0xff111416);
			}
			
			/**
			 * 年
			 */
			viewHolder.dateView.setText(items.get(position).date);
			viewHolder.dateView.setTextColor(0xffe1e1e1);
			viewHolder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			/**
			 * 年收益
			 */
			String totalIncome = (items.get(position).total_income != null) ? items.get(position).total_income: "--";
			viewHolder.totalIncomeView.setText(totalIncome);
			viewHolder.totalIncomeView.setTextColor(0xffe1e1e1);
			viewHolder.totalIncomeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			/**
			 * 股價
			 */
			String price = (items.get(position).month_price != null) ? items.get(position).month_price: "--";
			viewHolder.priceView.setText(price);
			viewHolder.priceView.setTextColor(0xffe1e1e1);
			viewHolder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignored on the yearly tab. Otherwise it selects the bar, posts message 2 to
					// redraw both charts, and notifies the adapter so the highlight moves to this
					// row.
					YearViewHolder viewHolder = (YearViewHolder)v.getTag();
					if(!incomeTabSelected)return;
					selectedIncomeItem = position;
					monthChart.setSelectBarItem(selectedIncomeItem);
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = items;
					handler.sendMessage(msg);
					yearAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
		
		/**
		 * textSize depends only on the screen, but it is set here, so setItems must run before
		 * rows are drawn.
		 */
		public void setItems(ArrayList<NativeMISMonthIncomeItem> items) {
			this.items = items;
			textSize = UICalculator.getRatioWidth(activity, 14);
			int width = (int)UICalculator.getWidth(activity);
		}
	}

	/**
	 * 取得月份走勢歷次資訊
	 */
	private class MonthViewHolder{
		/**
		 * Cached row views for MonthIncomeAdapter, stored as the row's tag.
		 */
		TextView dateView, incomeView, priceView, rateView;
	}

	/**
	 * Income-tab list for function index 0: each row shows date, income, month_price and add_rate
	 * with a "%" suffix, and "--" for any null value. Highlighting and clicks work as in
	 * YearIncomeAdapter.
	 */
	private class MonthIncomeAdapter extends BaseAdapter {
		private ArrayList<NativeMISMonthIncomeItem> items;
		private int textSize;
		@Override
		public int getCount() {
			if (items == null || items.size() == 0) {
				return 0;
			}
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MonthViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new MonthViewHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.native_mis_mi_item, parent, false);
				AbsListView.LayoutParams params = (AbsListView.LayoutParams)convertView.getLayoutParams();	//取得預定義項目配置
				viewHolder.dateView = (TextView)convertView.findViewById(R.id.item_date);
				viewHolder.incomeView = (TextView)convertView.findViewById(R.id.item_income);
				viewHolder.priceView = (TextView)convertView.findViewById(R.id.item_price);
				viewHolder.rateView = (TextView)convertView.findViewById(R.id.item_add_rate);
				convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MonthViewHolder)convertView.getTag();
			}

			// Same highlight rule as the yearly list: the row of monthChart's selected bar, only
			// on the income tab.
			if (incomeTabSelected && monthChart.getSelectBarItem() == position) {
				convertView.setBackgroundColor(0xff283337);
			} else {
				convertView.setBackgroundColor(0xff111416);
			}

			/**
			 * 月份
			 */
			viewHolder.dateView.setText(((NativeMISMonthIncomeItem)getItem(position)).date);
			viewHolder.dateView.setTextColor(0xffe1e1e1);
			viewHolder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			/**
			 * 月收益
			 */
			String income = (((NativeMISMonthIncomeItem)getItem(position)).income != null) ? ((NativeMISMonthIncomeItem)getItem(position)).income: "--";
			viewHolder.incomeView.setText(income);
			viewHolder.incomeView.setTextColor(0xffe1e1e1);
			viewHolder.incomeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			/**
			 * 股價
			 */
			String price = (((NativeMISMonthIncomeItem)getItem(position)).month_price != null) ? ((NativeMISMonthIncomeItem)getItem(position)).month_price: "--";
			viewHolder.priceView.setText(price);
			viewHolder.priceView.setTextColor(0xffe1e1e1);
			viewHolder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			/**
			 * 收益率
			 */
			String rate = (((NativeMISMonthIncomeItem)getItem(position)).add_rate != null) ? ((NativeMISMonthIncomeItem)getItem(position)).add_rate+"%": "--";
			viewHolder.rateView.setText(rate);
			viewHolder.rateView.setTextColor(0xffe1e1e1);
			viewHolder.rateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks count only on the income tab; message 2 redraws the charts, and
					// notifyDataSetChanged moves the highlight.
					MonthViewHolder viewHolder = (MonthViewHolder)v.getTag();
					if(!incomeTabSelected)return;
					selectedIncomeItem = position;
					monthChart.setSelectBarItem(selectedIncomeItem);
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
					incomeAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
		/**
		 * Keeps a shallow copy, so later changes to incomeItems show only after the next setItems.
		 * items must not be null.
		 */
		public void setItems(ArrayList<NativeMISMonthIncomeItem> items) {
			this.items = (ArrayList<NativeMISMonthIncomeItem>)items.clone();
			textSize = UICalculator.getRatioWidth(activity, 14);
			int width = (int)UICalculator.getWidth(activity);
		}
	}

	/**
	 * Fills the four yearly-tab header columns: labels 0 to 2 go to the first three, and the
	 * column picked with MonthSelectAdapter goes to the fourth. selectedRange is at least 3, so
	 * monthLabels needs at least selectedRange + 1 entries.
	 */
	private void updateMonthTitles(){
		if(monthLabels != null && monthLabels.length > 3){
			UICalculator.setAutoText(yearTitle1, monthLabels[0], yearTitle1.getWidth(), UICalculator.getRatioWidth(activity,12), 0xffa3aeb2);
		}
		UICalculator.setAutoText(yearTitle2, monthLabels[1], yearTitle2.getWidth(), UICalculator.getRatioWidth(activity, 12), 0xffa3aeb2);
		UICalculator.setAutoText(yearTitle3, monthLabels[2], yearTitle3.getWidth(), UICalculator.getRatioWidth(activity, 12), 0xffa3aeb2);
		UICalculator.setAutoText(yearTitle4, monthLabels[selectedRange], yearTitle4.getWidth(), UICalculator.getRatioWidth(activity, 12), 0xffa3aeb2);
		
		// The fourth column looks tappable only with more than four labels, the same limit the
		// monthEndLayout click checks; INVISIBLE keeps the arrow's space.
		if(monthLabels.length > 4){
			monthEndLayout.setBackgroundColor(0xff182125);
			monthEndArrow.setVisibility(View.VISIBLE);
		}else{
			monthEndLayout.setBackgroundColor(0xff090a0b);
			monthEndArrow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 訊息處理
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			//切換 月 or 年
			case 0:
				// Message 0 rebuilds the whole page. mis null with noError true means a reply is
				// still pending, so nothing changes yet.
				if(mis == null){
					if(noError){
						return true;
					}
				}

				// A failed or empty reply hides the content and shows the no-data text.
				if(mis == null || mis.size() == 0){
					contentLayout.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
					return true;
				}else{
					contentLayout.setVisibility(View.VISIBLE);
					noDataText.setVisibility(View.GONE);
				}

				yearAdapter.notifyDataSetChanged();
				incomeAdapter.notifyDataSetChanged();
				// The spinner text is set again from functionNames, covering changes made while
				// the popup was closed.
				spinnerText.setText(functionNames[selectedFunctionIndex]);

				if (incomeTabSelected) {
					listItemLayout.setVisibility(View.VISIBLE);
					twelveMonthTitleLayout.setVisibility(View.GONE);
				}else{
					listItemLayout.setVisibility(View.GONE);
					twelveMonthTitleLayout.setVisibility(View.VISIBLE);
				}

				int color0 = 0xffe64d3e;

				if (incomeTabSelected) {

					if (selectedFunctionIndex == 0) {								//證明現在是月份
						// *--------- 取 selectFunctionItemIndex<=0 ------- */
						int[] incomes = new int[] {0xff0c8bcf};
						int[] mRates = new int[] {color0};
						int stockPriceColor = 0xffe1e1e1;
						// The last argument follows the function index: 0 for monthly values here,
						// 1 in the branch below.
						monthChart.setData(incomeItems, incomes, mRates, 0);
						monthChart.postInvalidate();

						yearLayout.setVisibility(View.GONE);
						monthLayout.setVisibility(View.VISIBLE);

						monthYearItem.setText("月別");
						monthYearItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

						incomeItem.setVisibility(View.VISIBLE);
						incomeItem.setText(activity.getResources().getString(R.string.Circle) +"營業收入");

						rateItem.setVisibility(View.VISIBLE);
						rateItem.setText(activity.getResources().getString(R.string.Circle) + "月增率");
						rateItem.setTextColor(color0);

						monthPriceItem.setVisibility(View.VISIBLE);
						monthPriceItem.setText("月收盤價");
						monthPriceItem.setTextColor(stockPriceColor);

						// The adapter is given the current incomeItems, because the padded list is
						// replaced on each reply.
						incomeAdapter.setItems(incomeItems);
						incomeAdapter.notifyDataSetChanged();
						listView.setAdapter(incomeAdapter);
					}else{
						// *--------- 取 selectFunctionItemIndex=1 ------- */
						int[] incomes = new int[] {0xff0c8bcf};
						int[] mRates = new int[] {color0};
						monthChart.setData(incomeItems, incomes, mRates, 1);
						monthChart.postInvalidate();

						monthYearItem.setText("月別");
						monthYearItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

						yearLayout.setVisibility(View.GONE);

						incomeItem.setVisibility(View.VISIBLE);
						incomeItem.setText(activity.getResources().getString(R.string.Circle) +"本年累計營收");

						rateItem.setVisibility(View.VISIBLE);
						rateItem.setText(activity.getResources().getString(R.string.Circle) + "月收盤價");
						rateItem.setTextColor(color0);

						monthPriceItem.setVisibility(View.GONE);
						monthLayout.setVisibility(View.VISIBLE);

						// The yearly adapter shares the incomeItems list rather than copying it.
						yearAdapter.setItems(incomeItems);
						yearAdapter.notifyDataSetChanged();
						listView.setAdapter(yearAdapter);
					}
					// Scrolls to the selected income row; tab clicks reset it to 0.
					listView.setSelection(selectedIncomeItem);
				} else {
					if (selectedFunctionIndex == 0) {
						// *--------- 取 selectFunctionItemIndex<=0 ------- */
						yearChart.setData(mis, colors, selectedFunctionIndex);
						yearChart.setSelectBarItem(selectedYearIndex);
						yearChart.invalidate();
						monthYearItem.setText("月營收");
						monthYearItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

						yearLayout.setVisibility(View.VISIBLE);

						incomeItem.setVisibility(View.GONE);

						rateItem.setVisibility(View.VISIBLE);
						rateItem.setText("年增率");
						rateItem.setTextColor(0xff777e81);
						monthPriceItem.setVisibility(View.GONE);
						monthLayout.setVisibility(View.GONE);

						// strYear is filled from the first four characters of each year's first
						// item date, so every year in mis needs at least one item.
						String[] strYear = new String[mis.size()];
						for(int i=0; i<mis.size(); i++){
							strYear[i] = mis.get(i).items.get(0).date.substring(0, 4);
						}

						// The data must be set before getYears below so that the header labels
						// come from this reply; the column and selection follow selectedRange and
						// selectedYearIndex.
						twelveMonthAdapter.setIncomeData(mis, selectedFunctionIndex);
						twelveMonthAdapter.setColumnIndex(selectedRange);
						twelveMonthAdapter.setSelectedPosition(selectedYearIndex);

						// monthLabels is read again on every rebuild, then used by
						// updateMonthTitles and by the monthEndLayout popup.
						monthLabels = twelveMonthAdapter.getYears();	//取得年份

						updateMonthTitles();

						twelveMonthAdapter.notifyDataSetChanged();
						// The yearly tab always shows the twelve-month adapter; only the chart
						// mode depends on the function index.
						listView.setAdapter(twelveMonthAdapter);

					} else {
						// *--------- 取 selectFunctionItemIndex=1 ------- */
						yearChart.setData(mis, colors, selectedFunctionIndex);
						yearChart.setSelectBarItem(selectedYearIndex);
						yearChart.invalidate();
						yearLayout.setVisibility(View.VISIBLE);
						monthLayout.setVisibility(View.GONE);

						monthYearItem.setText("月營收");
						monthYearItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

						incomeItem.setVisibility(View.GONE);
						rateItem.setVisibility(View.VISIBLE);
						rateItem.setText("年增率");
						rateItem.setTextColor(0xff777e81);

						monthPriceItem.setVisibility(View.GONE);

						String[] strYear = new String[mis.size()];

						for(int i=0; i<mis.size(); i++){
							strYear[i] = mis.get(i).items.get(0).date.substring(0, 4);
						}

						twelveMonthAdapter.setIncomeData(mis, selectedFunctionIndex);
						twelveMonthAdapter.setColumnIndex(selectedRange);
						twelveMonthAdapter.setSelectedPosition(selectedYearIndex);

						monthLabels = twelveMonthAdapter.getYears();	//取得年份

						updateMonthTitles();

						twelveMonthAdapter.notifyDataSetChanged();
						listView.setAdapter(twelveMonthAdapter);
					}

					// Scrolls to the selected year row.
					listView.setSelection(selectedYearIndex);
				}
				// Runs after the tab branches, so the list-only mode overrides whatever chart
				// layout they made visible.
				if (showChart) {
					//年度圖,月度圖,年度走勢隱藏,另外一種依據上方設定
					monthLayout.setVisibility(View.GONE);
					yearLayout.setVisibility(View.GONE);
				}

				return true;
			//切換 年度
			case 1:
				// Message 1 follows a year choice in the popup: only the row highlights and the
				// year bar are refreshed, with no rebuild.
				twelveMonthAdapter.notifyDataSetChanged();
				yearChart.setSelectBarItem(selectedYearIndex);
				yearChart.invalidate();
				return true;
			//更新 圖表
			case 2:
				// Message 2 follows a click on an income row: both charts are redrawn so the new
				// bar highlight shows.
				monthChart.postInvalidate();
				yearChart.postInvalidate();
				return true;
			}
			// Returning false for any other message lets Handler pass it to handleMessage.
			return false;
		}
	});
}
