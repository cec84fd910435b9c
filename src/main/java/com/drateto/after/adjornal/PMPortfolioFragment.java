/*
 * Shows a stock's portfolio breakdown by month, with a month tab and a year tab, each able to show
 * a chart above a three-column list of name, amount and ratio. refreshData sends a request through
 * RDXTelegram; the callback parses the reply into portfolio and posts message 0, and the handler
 * for that message does most of the redraw: layouts, header text and popup entries. Tab buttons,
 * the chart/list switch, list rows, chart bars and popup entries change shared state
 * (monthTabSelected, showChart, selectedIndex, the month view's selected item) and then post the
 * same message. The tab and chart choices are stored with saveBoolean and read back in onCreate,
 * and onCreateView must run before refreshData because the handler and listeners use the views it
 * creates.
 */
package com.drateto.after.adjornal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.PMPortfolio;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.nativeafter.NativeAfterProtfolioChartView;
import com.drateto.widget.nativeafter.NativePMPortfolioMonth;

public class PMPortfolioFragment extends BaseFinanceFragment {
	private static String TAG = PMPortfolioFragment.class.getSimpleName();
	private static boolean DEBUG = false;
	/**
	 * Stock code sent in the request; kept across recreation through onSaveInstanceState, and an
	 * empty string when the stock item has no code.
	 */
	private String stkId;
	/**
	 * Last parsed reply; null until a reply is parsed and set back to null by setSTKItem, which
	 * lets the handler tell a pending request from a failed one.
	 */
	private PMPortfolio portfolio;

	private TextView monthYearText;

	private PortfolioListAdapter adapter;
	private NativePMPortfolioMonth monthView;
	private NativeAfterProtfolioChartView yearChartView;
	private Drawable openArrow;
	private Drawable closeArrow;
	private ListPopupWindow monthPopup;
	private RelativeLayout listLayout;
	/**
	 * Index into portfolio.items used by the list, header and popup; picked in the year tab by
	 * popup entry or chart bar, reset to 0 by the month button, and clamped to 0 by the handler
	 * when past the end.
	 */
	private int selectedIndex;
	/**
	 * Popup labels, one per portfolio item, or a single placeholder entry when there is no data.
	 */
	private String[] monthLabels;
	private LinearLayout monthLayout, yearLayout;
	private ListView listView;
	private ImageView switchIcon;
	private DratetoButton yearButton, monthButton;
	private View rootView;
	/**
	 * Whether the chart area above the list is shown; stored under TAG plus "isShowChart".
	 */
	private boolean showChart = false, showChartDefault = false;
	/**
	 * True for the month tab, false for the year tab; stored under TAG plus "upTabIndex".
	 */
	private boolean monthTabSelected = true, monthTabDefault = true;

	/**
	 * Receives the reply for requestPortfolio; success and failure both end by posting message 0,
	 * so the handler redraws from whatever portfolio holds afterwards.
	 */
	private ICallback callback = new ICallback() {
		@Override
		public void callback(TelegramData data) {
			if (function != null) {
				function.dismissProgressDialog();
			}
			// 正確回覆
			if (data.gatewayCode == 0 && data.peterCode == 0 &&
					data.json.indexOf("000") > 0) {
				// A reply counts as good only when both codes are 0 and "000" occurs after the
				// first character of the JSON; indexOf gives -1 when it is absent and 0 when it
				// starts the text, and neither passes the > 0 test.
				portfolio = RDXParser.parserSpNewMthRev(data.json);
				adapter.setPortfolio(portfolio);
				handler.sendEmptyMessage(0);
			} else {
				// With noError false the handler shows the no-data notice if no portfolio has been
				// parsed; a portfolio parsed earlier stays on screen.
				noError = false;
				ToastUtility.showMessage(activity, data.message);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void callbackTimeout() {
			// A timeout is handled like a failed reply: flag the error, show the timeout message
			// from the properties, and post the redraw.
			noError = false;
			ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Created without an explicit Looper, so messages run on the looper of the thread that
	 * constructs the fragment; the network callback posts here so view changes happen on that
	 * thread. Only what == 0 is handled.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					// Start from the list shown and the no-data text hidden; the branches below
					// hide the list again when there is nothing to show.
					adapter.notifyDataSetChanged();
					listLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					noDataText.setVisibility(View.GONE);

					// No portfolio after a failed or timed-out reply: hide every content area and
					// show a notice whose wording depends on the selected tab.
					if (portfolio == null && !noError) {
						listView.setVisibility(View.GONE);
						yearLayout.setVisibility(View.GONE);
						monthLayout.setVisibility(View.GONE);
						listLayout.setVisibility(View.GONE);
						noDataText.setVisibility(View.VISIBLE);

						if (monthTabSelected) {
							//本商品當月並未申報
							noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 10));
							noDataText.setText(Html.fromHtml(
									"<big>本商品當月並未申報</big> <br/><br/> 註：自2013.01.01起，本項改為自願申報(非必要項目)"));
						} else {
							//本商品不支援此服務
							noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 10));
							noDataText.setText(Html.fromHtml(
									"<big>本商品不支援此服務</big>"));
						}

						return true;
					} else if (portfolio == null && noError) {
						// No portfolio while noError is still true, such as when refreshData's
						// replayed click posts before the reply to a new stock arrives: leave the
						// list as it is and wait for the callback's redraw.
						return true;
					} else if (portfolio != null && portfolio.items == null) {
						// A parsed reply with no item list gets the same notice as a failure.
						listView.setVisibility(View.GONE);
						yearLayout.setVisibility(View.GONE);
						monthLayout.setVisibility(View.GONE);
						listLayout.setVisibility(View.GONE);
						noDataText.setVisibility(View.VISIBLE);

						if (monthTabSelected) {
							//本商品當月並未申報
							noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 10));
							noDataText.setText(Html.fromHtml(
									"<big>本商品當月並未申報</big> <br/><br/> 註：自2013.01.01起，本項改為自願申報(非必要項目)"));
						} else {
							//本商品不支援此服務
							noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 10));
							noDataText.setText(Html.fromHtml(
									"<big>本商品不支援此服務</big>"));
						}
						return true;
					}

					// In the month tab the header shows portfolio.date with no arrow and no click
					// listener, so the popup can only be opened from the year tab.
					if (monthTabSelected) {
						monthYearText.setCompoundDrawables(null, null, null, null);
						monthYearText.setText(portfolio.date);
						monthYearText.setOnClickListener(null);

						// The month view draws the whole portfolio; its selected item also decides
						// which list row getView highlights.
						monthView.setdata(portfolio);
						monthView.invalidate();
						yearLayout.setVisibility(View.GONE);
						// The chart area follows showChart; the other tab's chart area is always
						// hidden.
						if (showChart) {
							monthLayout.setVisibility(View.VISIBLE);
						} else {
							monthLayout.setVisibility(View.GONE);
						}
						String[] ss = new String[portfolio.items.size()];
						String datestr = portfolio.date.replace("年", "").replace("月", "");
					} else {
						// The year chart gets the whole portfolio; selecting one of its bars
						// changes selectedIndex through the touch listener.
						yearChartView.setData(portfolio);
						yearChartView.invalidate();
						monthLayout.setVisibility(View.GONE);
						if (showChart) {
							yearLayout.setVisibility(View.VISIBLE);
						} else {
							yearLayout.setVisibility(View.GONE);
						}
						listView.setVisibility(View.VISIBLE);
						noDataText.setVisibility(View.GONE);
						//設定月份選單
						if (portfolio != null && portfolio.items != null) {
							// Clamp a stale index, e.g. 5 left from an earlier stock whose new
							// reply has only 3 items, back to 0 before it is used to read items.
							if (selectedIndex >= portfolio.items.size()) {
								selectedIndex = 0;
							}
							//Select Item
							String colItemDate = portfolio.items.get(selectedIndex).list.get(0).date;

							// The first entry's date is read as yyyyMM text: "201503" becomes
							// "2015年03月". This expects the item's list to be non-empty and the
							// date to have at least four characters.
							String dateStr = colItemDate.substring(0, 4) + "年" + colItemDate.substring(4) + "月";
							monthYearText.setText(dateStr);
						} else {
							monthYearText.setText("--");
						}

						//Select popup items
						monthLabels = new String[1];
						// Labels are rebuilt on every year-tab redraw so they match the current
						// reply, using the same yyyyMM rule; without data the popup offers only
						// the placeholder.
						monthLabels[0] = "--";
						if (portfolio != null && portfolio.items != null) {
							monthLabels = new String[portfolio.items.size()];
							for (int i = 0; i < monthLabels.length; i++) {

								//Select item
								String colItemDate = portfolio.items.get(i).list.get(0).date;

								String dateStr = colItemDate.substring(0, 4) + "年" + colItemDate.substring(4) + "月";

								monthLabels[i] = dateStr;
							}

							monthPopup.setAdapter(new MonthPopupAdapter(monthLabels));

						} else {
							monthPopup.setAdapter(new MonthPopupAdapter(monthLabels));
						}

						// The open arrow marks the header as a dropdown; the click below opens the
						// popup.
						monthYearText.setCompoundDrawables(null, null, openArrow, null);
						monthYearText.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));

						monthYearText.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// While the popup is open the header is highlighted and shows the
								// close arrow; the dismiss listener set in onCreateView restores
								// both.
								monthYearText.setTextColor(-15954994);
								monthPopup.show();
								monthYearText.setCompoundDrawables(null, null, closeArrow, null);
							}
						});
					}
					break;
				default:
					return false;
			}
			return true;
		}
	});


	/**
	 * A fresh start reads the stock code from the arguments (empty when missing); a recreation
	 * reads it from the state saved in onSaveInstanceState. The chart and tab choices come back
	 * from storage keyed by TAG, defaulting to list view and the month tab.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			stkId = getArguments().getString("stkID", "");

		} else {
			stkId = savedInstanceState.getString("stkID");
		}

		showChart = loadBoolean(TAG + "isShowChart", showChartDefault);
		monthTabSelected = loadBoolean(TAG + "upTabIndex", monthTabDefault);
	}

	/**
	 * Builds and sizes every view in screen-relative units, wires the tab, switch, chart and popup
	 * listeners, and fills the header and popup from portfolio when one is already held. Views are
	 * created here, so the handler and refreshData depend on this having run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) {
		messageProperties = CommonUtility.getMessageProperties(activity);
		configProperties = CommonUtility.getConfigProperties(activity);
		int btHeight = (int) UICalculator.getWidth(activity) / 5;

		rootView = inflater.inflate(R.layout.native_pm_portfolio_layout, container, false);
		//設定跟視窗背景顏色
		rootView.setBackgroundColor(-15657962);
		//設定按鈕
		LinearLayout tab_btn_layout = (LinearLayout)rootView.findViewById(R.id.tab_layout);
		tab_btn_layout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
		monthButton = (DratetoButton) rootView.findViewById(R.id.the_month);
		yearButton = (DratetoButton) rootView.findViewById(R.id.the_year);

		//按鈕->當月
		monthButton.setText("當月");
		monthButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
		// The two tabs share the width left after the 30-unit icon square and a 10 px gap: on a
		// 1080 px screen where 30 units are 90 px, each tab is (1080 - 90 - 10) / 2 = 490 px.
		int button_width = (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) - 10.0F) / 2;
		monthButton.getLayoutParams().width = button_width;
		//如果選中月那反之
		monthButton.setTextColor(-1973791);
		monthButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);

		// Choosing the month tab restyles both buttons, resets selectedIndex to 0 so the list
		// shows the first item's entries, stores the choice and posts message 0 to redraw.
		monthButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				monthButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
				monthButton.setTextColor(-1973791);
				yearButton.setTextColor(-6050126);
				yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
				//update month
				monthYearText.setBackgroundColor(-15657962);
				monthYearText.setTextColor(-8946047);
				selectedIndex = 0;
				if (monthLabels != null && monthLabels.length > 0) {
					monthYearText.setText(monthLabels[selectedIndex]);
				}
				if (portfolio != null) {
					adapter.setPortfolio(portfolio);
					adapter.notifyDataSetChanged();
				}
				monthTabSelected = true;
				saveBoolean(TAG + "upTabIndex", monthTabSelected);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = 0;
				handler.sendMessage(msg);

			}
		});

		//按鈕->年度
		yearButton.setText("年度");
		yearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
		yearButton.setTextColor(-6050126);
		yearButton.getLayoutParams().width = button_width;
		yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

		// Choosing the year tab keeps selectedIndex, so the list returns to the month last picked;
		// the header background changes to the year-tab color before the redraw.
		yearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
				yearButton.setTextColor(-1973791);

				monthButton.setTextColor(-6050126);
				monthButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
				//update year
				if (portfolio != null) {
					adapter.setPortfolio(portfolio);
					adapter.notifyDataSetChanged();
				}
				monthYearText.setBackgroundColor(-15195867);
				monthTabSelected = false;
				saveBoolean(TAG + "upTabIndex", monthTabSelected);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = 0;
				handler.sendMessage(msg);
			}
		});


		// Apply the tab restored in onCreate to the button styling before any click happens.
		if (monthTabSelected) {
			monthButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
			monthButton.setTextColor(-1973791);
			yearButton.setTextColor(-6050126);
			yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
		} else {
			yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
			yearButton.setTextColor(-1973791);
			monthButton.setTextColor(-6050126);
			monthButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
		}
		//圖標改為列表的圖標
		RelativeLayout icon_symbol = (RelativeLayout)rootView.findViewById(R.id.icon_background);
		icon_symbol.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
		icon_symbol.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
		icon_symbol.setBackgroundColor(-13880779);
		switchIcon = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);
		switchIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
		switchIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);

		if (showChart == false) {
			switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
		} else {
			switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
		}
		// Toggling the switch flips showChart, stores it, updates the icon and posts a redraw,
		// which shows or hides the current tab's chart area.
		icon_symbol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChart = !showChart;
				saveBoolean(TAG + "isShowChart", showChart);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (showChart == false) {
							switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
						} else {
							switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
						}
						handler.sendEmptyMessage(0);
					}
				});
			}
		});

		if (showChart == false) {
			switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
		} else {
			switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
		}

		listLayout = (RelativeLayout) rootView.findViewById(R.id.list_item);
		monthYearText = (TextView) rootView.findViewById(R.id.item_month_year);
		monthYearText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		monthYearText.getLayoutParams().width = (int) UICalculator.getWidth(activity) / 3;
		monthYearText.setTextColor(-8946047);

		TextView money = (TextView) rootView.findViewById(R.id.money_item);
		money.getLayoutParams().width = (int) UICalculator.getWidth(activity) / 3;
		money.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		money.setText("金額(千)");
		money.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 10));
		money.setTextColor(-8946047);

		TextView rate = (TextView) rootView.findViewById(R.id.rate_item);
		rate.getLayoutParams().width = (int) UICalculator.getWidth(activity) / 3;
		rate.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		rate.setText("比例");
		rate.setTextColor(-8946047);
		rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 10));


		openArrow = getResources().getDrawable(R.drawable.stockinfo_btn_open);
		openArrow.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
		closeArrow = getResources().getDrawable(R.drawable.stockinfo_btn_close);
		closeArrow.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));

		monthYearText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
		// On a first build portfolio is null and the header shows "--"; when the view is rebuilt
		// while the fragment still holds a reply, the selected item's month shows at once.
		if (portfolio != null && portfolio.items != null) {
			//Select Item
			String colItemDate = portfolio.items.get(selectedIndex).list.get(0).date;
			String dateStr = colItemDate.substring(0, 4) + "年" + colItemDate.substring(4) + "月";

			monthYearText.setText(dateStr);
		} else {
			monthYearText.setText("--");
		}

		// Only the year tab gets the arrow and the popup-opening click, matching what the handler
		// sets up.
		if (monthTabSelected) {
			monthYearText.setCompoundDrawables(null, null, null, null);
		} else {

			monthYearText.setCompoundDrawables(null, null, openArrow, null);
			monthYearText.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));

			monthYearText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					monthYearText.setTextColor(-15954994);
					monthPopup.show();
					monthYearText.setCompoundDrawables(null, null, closeArrow, null);
				}
			});
		}
		// The popup is half the screen wide and eight 14-unit rows tall, modal and anchored to the
		// header text; it exists before any header click can call show.
		monthPopup = new ListPopupWindow(activity);
		monthPopup.setWidth((int) UICalculator.getWidth(activity) * 1 / 2);
		monthPopup.setHeight(UICalculator.getRatioWidth(activity, 14) * 8);
		monthPopup.setModal(true);
		monthPopup.setAnchorView(monthYearText);
		monthPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));

		monthLabels = new String[1];
		monthLabels[0] = "--";
		if (portfolio != null && portfolio.items != null) {
			monthLabels = new String[portfolio.items.size()];
			for (int i = 0; i < monthLabels.length; i++) {

				//Select item
				String colItemDate = portfolio.items.get(i).list.get(0).date;
				String dateStr = colItemDate.substring(0, 4) + "年" + colItemDate.substring(4) + "月";
				monthLabels[i] = dateStr;

			}
			monthPopup.setAdapter(new MonthPopupAdapter(monthLabels));

		} else {
			monthPopup.setAdapter(new MonthPopupAdapter(monthLabels));
		}

		// Runs on every dismissal, whether from an entry click or a touch outside, putting back
		// the normal header color and the open arrow.
		monthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				monthYearText.setTextColor(-8946047);
				monthYearText.setCompoundDrawables(null, null, openArrow, null);
			}
		});

		monthLayout = (LinearLayout) rootView.findViewById(R.id.month_layout);
		// Each chart area is a third of the screen height less two 14-unit rows; both views are
		// added to their layouts here and shown or hidden by the handler.
		monthLayout.getLayoutParams().height = (int) (UICalculator.getHeight(activity) / 3) - 2 * UICalculator.getRatioWidth(activity, 14);
		monthView = new NativePMPortfolioMonth(activity);
		monthLayout.addView(monthView);

		yearLayout = (LinearLayout) rootView.findViewById(R.id.year_layout);
		yearLayout.getLayoutParams().height = (int) (UICalculator.getHeight(activity) / 3) - 2 * UICalculator.getRatioWidth(activity, 14);
		yearChartView = new NativeAfterProtfolioChartView(activity);
		yearLayout.addView(yearChartView);

		// A touch on a bar selects that item (checkSelectBarItem returns its index, or -1 when no
		// bar is hit, which keeps the old choice); every touch posts a redraw and is then passed
		// to the chart's own onTouchEvent.
		yearChartView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (DEBUG) Log.d(TAG, "layout onTouch");
				int index = yearChartView.checkSelectBarItem(event);
				if (index != -1) {
					selectedIndex = index;
				}
				handler.sendEmptyMessage(0);
				return yearChartView.onTouchEvent(event);
			}
		});


		listView = (ListView) rootView.findViewById(R.id.basedata_listview);
		// The adapter only gets a portfolio here if one is already held; otherwise the callback
		// supplies it, and until then getCount is 0.
		adapter = new PortfolioListAdapter();
		if (portfolio != null) {
			adapter.setPortfolio(portfolio);
		}
		listView.setAdapter(adapter);

		LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);


		// Default no-data text from the properties; the handler replaces it with a tab-specific
		// notice when a reply fails or has no items.
		noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
		noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
		noDataText.setTextColor(-6050126);

		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops pending redraws so none runs against views that no longer exist.
		handler.removeCallbacksAndMessages(null);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so onCreate can read the code back after recreation.
		outState.putString("stkID", stkId);
	}

	/**
	 * Sends a new request, then replays a click on the current tab so the button styling, stored
	 * tab and a redraw are applied together; that redraw usually runs before the reply arrives.
	 */
	@Override
	public void refreshData() {
		super.refreshData();


		requestPortfolio();
		if (monthTabSelected) {
			monthButton.performClick();
		} else {
			yearButton.performClick();
		}
	}

	/**
	 * Switches to another stock: the code is stored (empty when the item has none), the error flag
	 * cleared and the fragment's portfolio dropped, so the handler treats redraws until the reply
	 * as pending.
	 */
	@Override
	public void setSTKItem(STKItem stkItem) {
		super.setSTKItem(stkItem);
		if (DEBUG) Log.d(TAG, "setSTKItem");

		if (stkItem.code != null)
			stkId = stkItem.code;
		else
			stkId = "";
		noError = true;
		portfolio = null;
	}

	/**
	 * Sends only when the named connection reports it is connected; otherwise no request goes out.
	 * A negative return from getD2Q is shown as a toast with its number and the progress dialog is
	 * closed.
	 */
	private void requestPortfolio() {
		if (NetworkManager.getInstance().isConnect("TACO")) {
			String rdx = RDXTelegram.RDXSpStockAfter("SpNewMthRev", stkId);
			int ret = RDXTelegram.getD2Q(rdx, callback);
			if (ret < 0) {
				ToastUtility.showMessage(activity, String.valueOf(ret));
				function.dismissProgressDialog();
			}
		}
	}


	/**
	 * Lists the entries of portfolio.items at selectedIndex, one row each with a colored square
	 * and name, amount and rate. It keeps its own portfolio reference, set through setPortfolio,
	 * apart from the fragment's field.
	 */
	private class PortfolioListAdapter extends BaseAdapter {
		private final String squareText = activity.getResources().getString(R.string.Square);
		/**
		 * One colored square per row, chosen by position modulo the 30 tags, so row position 31
		 * reuses the second color.
		 */
		private final String[] colorTags = {
				"<font color='#ffaf00'>" + squareText + "</font>"
				, "<font color='#0c8bcf'>" + squareText + "</font>"
				, "<font color='#e64d3e'>" + squareText + "</font>"
				, "<font color='#7a50a4'>" + squareText + "</font>"
				, "<font color='#a9c413'>" + squareText + "</font>"
				, "<font color='#ff5608'>" + squareText + "</font>"
				, "<font color='#aa204a'>" + squareText + "</font>"
				, "<font color='#00c0ba'>" + squareText + "</font>"
				, "<font color='#1CBB43'>" + squareText + "</font>"
				, "<font color='#6563DB'>" + squareText + "</font>"
				, "<font color='#E8DD41'>" + squareText + "</font>"
				, "<font color='#50D517'>" + squareText + "</font>"
				, "<font color='#0F9AC4'>" + squareText + "</font>"
				, "<font color='#264ECD'>" + squareText + "</font>"
				, "<font color='#AB7400'>" + squareText + "</font>"
				, "<font color='#CD26AD'>" + squareText + "</font>"
				, "<font color='#5E728E'>" + squareText + "</font>"
				, "<font color='#AB0000'>" + squareText + "</font>"
				, "<font color='#C09E9E'>" + squareText + "</font>"
				, "<font color='#CD265E'>" + squareText + "</font>"
				, "<font color='#D3AE71'>" + squareText + "</font>"
				, "<font color='#D37671'>" + squareText + "</font>"
				, "<font color='#71D3BF'>" + squareText + "</font>"
				, "<font color='#B571D3'>" + squareText + "</font>"
				, "<font color='#8C71D3'>" + squareText + "</font>"
				, "<font color='#D3CB71'>" + squareText + "</font>"
				, "<font color='#D371A4'>" + squareText + "</font>"
				, "<font color='#71D37F'>" + squareText + "</font>"
				, "<font color='#71A9D3'>" + squareText + "</font>"
				, "<font color='#9BBAC2'>" + squareText + "</font>"
		};
		private PMPortfolio portfolio;
		private int itemHeight;
		private int itemWidth;
		private int textSize;

		/**
		 * Also computes the sizes getView uses: text 14 units, rows 32 units high, each column a
		 * third of the screen width. Rows appear only after this, since getCount is 0 with no
		 * portfolio.
		 */
		public void setPortfolio(PMPortfolio portfolio) {
			this.portfolio = portfolio;
			this.textSize = UICalculator.getRatioWidth(activity, 14);
			this.itemWidth = (int) UICalculator.getWidth(activity) / 3;
			this.itemHeight = UICalculator.getRatioWidth(activity, 32);
		}

		@Override
		public int getCount() {
			// An index past the end gives an empty list instead of reading an item that isn't
			// there.
			if (portfolio != null && portfolio.items != null && portfolio.items.size() != 0 && selectedIndex >= portfolio.items.size()) {
				return 0;
			}
			if (portfolio != null && portfolio.items != null && portfolio.items.size() != 0) {
				return portfolio.items.get(selectedIndex).list.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int location) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			PortfolioItemHolder holder;

			// New rows are inflated and sized once, with their text views kept in a holder tag;
			// recycled rows reuse the holder.
			if (convertView == null) {
				holder = new PortfolioItemHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.stock_pm_portfolio_item, parent, false);
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();

				holder.nameText = (TextView) convertView.findViewById(R.id.item_pm_name);
				holder.nameText.getLayoutParams().width = itemWidth;
				holder.moneyText = (TextView) convertView.findViewById(R.id.item_money);
				holder.moneyText.getLayoutParams().width = itemWidth;

				holder.rateText = (TextView) convertView.findViewById(R.id.item_rate);
				holder.rateText.getLayoutParams().width = itemWidth;

				convertView.getLayoutParams().height = itemHeight;
				convertView.setTag(holder);
			} else {
				holder = (PortfolioItemHolder) convertView.getTag();
			}
			// In the month tab the row matching the month view's selected item is highlighted;
			// every other row gets the normal background, which recycled rows need.
			if (monthTabSelected && monthView.getSelectItem() == position) {
				convertView.setBackgroundColor(-14142665);
			} else {
				convertView.setBackgroundColor(-15657962);
			}


			// Null entries leave the row's text views as they were.
			if (portfolio.items.get(selectedIndex).list.get(position) != null) {
				holder.nameText.setText(Html.fromHtml(colorTags[position % colorTags.length] + " " + portfolio.items.get(selectedIndex).list.get(position).itemName));
				holder.nameText.setTextColor(-1973791);
				holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}

			if (portfolio.items.get(selectedIndex).list.get(position) != null) {

				holder.moneyText.setText(portfolio.items.get(selectedIndex).list.get(position).money);
				holder.moneyText.setTextColor(-1973791);
				holder.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

				holder.rateText.setText(portfolio.items.get(selectedIndex).list.get(position).rate + " %");
				holder.rateText.setTextColor(-1973791);
				holder.rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}


			// Row clicks only act in the month tab: they select the matching part in the month
			// view and post a redraw, which also moves the row highlight.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PortfolioItemHolder holder = (PortfolioItemHolder) v.getTag();
					if (!monthTabSelected)
						return;

					monthView.setSelectItem(position);
					handler.sendEmptyMessage(0);
				}
			});
			return convertView;
		}

	}

	private class PortfolioItemHolder {
		TextView nameText;
		TextView moneyText;
		TextView rateText;
	}

	/**
	 * Supplies the month labels to the popup and marks the entry at selectedIndex.
	 */
	private class MonthPopupAdapter extends BaseAdapter {
		String[] labels;

		public MonthPopupAdapter(String[] label) {
			labels = label;
		}

		@Override
		public int getCount() {
			return labels.length;
		}

		@Override
		public Object getItem(int location) {
			return labels[location];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);

			TextView text = (TextView) convertView.findViewById(R.id.textview_item);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
			text.setText(labels[position]);
			// The highlight follows selectedIndex, so the current month stands out each time the
			// popup is shown.
			if (position == selectedIndex) {
				text.setBackgroundColor(-15954994);
			} else {
				text.setBackgroundColor(-13815242);
			}
			// Picking another month updates selectedIndex, posts a redraw and moves the chart's
			// selected bar; the header text and color are set and the popup dismissed even when
			// the same month is picked, which runs the dismiss listener.
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedIndex != position) {
						selectedIndex = position;
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.obj = 0;
						handler.sendMessage(msg);
						yearChartView.setSelectBarItem(position);
					}
					monthYearText.setText(labels[selectedIndex]);
					monthYearText.setTextColor(-8946047);
					monthPopup.dismiss();
				}
			});
			return convertView;
		}

	}
}
