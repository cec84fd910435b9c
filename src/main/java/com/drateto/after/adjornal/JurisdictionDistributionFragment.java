/*
 * Shows a stock's holder-distribution rows in one of two modes: a plain list of every row, or a
 * chart with a detail panel for the row picked on the chart. requestDistribution sends the
 * request. dataCallback parses the reply into distributionData, hands it to the chart and the
 * adapter, and posts message 0 to uiHandler, which sets which layouts are visible and fills the
 * detail panel. Tab clicks flip monthSelected, store it in preferences and post the same message,
 * as do chart touches. setSTKItem clears the data and selection for a new stock, and it and the
 * callbacks use views and the adapter that onCreateView creates.
 */
package com.drateto.after.adjornal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.drateto.after.R;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.nativeafter.NativeSJDPicture;

public class JurisdictionDistributionFragment extends NativeAfterFragment {

	/**
	 * Also the prefix of the preference key that holds the selected mode.
	 */
	private static String TAG = JurisdictionDistributionFragment.class.getSimpleName();
	/**
	 * Gates the log call in setSTKItem.
	 */
	private static boolean debug = false;

	private View rootView;
	private DratetoButton monthButton;
	private DratetoButton yearButton;
	private NativeSJDPicture statisticsChart;
	private LinearLayout contentLayout;
	private ListView listView;
	private TextView typeTitle;
	private TextView typeContent;
	private TextView numberTitle;
	private TextView numberContent;
	private TextView countTitle;
	private TextView countContent;
	private TextView rateTitle;
	private TextView rateContent;
	private LinearLayout statisticsLayout;
	private LinearLayout listViewLayout;
	private LinearLayout listItem;
	private String stockId;
	/**
	 * Rows from RDXParser.parserSpNewOwner, read at columns 0 to 3: type, number of holders,
	 * count, and a percentage string with "%". It is null before a reply, after setSTKItem and
	 * when parsing yields null; the handler then shows the no-data text or waits.
	 */
	private String[][] distributionData;
	private JurisdictionAdapter adapter;
	/**
	 * Row shown in the detail panel and marked on the chart. It is reset to 0 for each stock and
	 * changed only by a chart touch that hits a row.
	 */
	private int selectedIndex = 0;
	/**
	 * True means list mode (monthButton), false means chart mode (yearButton). onCreate loads it
	 * from preferences, with defaultMonthSelected as the fallback.
	 */
	private boolean monthSelected = true;
	private boolean defaultMonthSelected = true;

	/**
	 * Either path dismisses the progress dialog, when function is set, before anything else.
	 */
	private ICallback dataCallback = new ICallback() {
		public void callback(TelegramData telegramData) {
			if (JurisdictionDistributionFragment.this.function != null)
				JurisdictionDistributionFragment.this.function.dismissProgressDialog();
			// A reply fails on a nonzero gateway or peter code, or when indexOf("000") is 0 or
			// less. So a "000" found only at position 0 counts as a failure, the same as not
			// finding it.
			if ((telegramData.gatewayCode != 0) || (telegramData.peterCode != 0)
					|| (telegramData.json.indexOf("000") <= 0)) {
				// Clearing noError makes the handler show the no-data text instead of waiting.
				// distributionData keeps whatever it held before.
				JurisdictionDistributionFragment.this.noError = false;
				ToastUtility.showMessage(JurisdictionDistributionFragment.this.activity,
						telegramData.message);
				Message message = JurisdictionDistributionFragment.this.uiHandler
						.obtainMessage();
				message.what = 0;
				JurisdictionDistributionFragment.this.uiHandler.sendMessage(message);
				return;
			}
			// The chart and adapter get the new array before the message is posted, so the
			// handler's redraw uses it.
			JurisdictionDistributionFragment.this.distributionData = RDXParser
					.parserSpNewOwner(telegramData.json);
			JurisdictionDistributionFragment.this.statisticsChart
					.setdata(JurisdictionDistributionFragment.this.distributionData);
			JurisdictionDistributionFragment.this.statisticsChart
					.setSelectItem(JurisdictionDistributionFragment.this.selectedIndex);
			JurisdictionDistributionFragment.this.adapter
					.setData(JurisdictionDistributionFragment.this.distributionData);
			JurisdictionDistributionFragment.this.uiHandler.sendEmptyMessage(0);
		}

		// A timeout also marks an error and posts message 0. The toast text comes from
		// messageProperties.
		public void callbackTimeout() {
			JurisdictionDistributionFragment.this.noError = false;
			ToastUtility.showMessage(JurisdictionDistributionFragment.this.activity,
					JurisdictionDistributionFragment.this.messageProperties
							.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
			Message message = JurisdictionDistributionFragment.this.uiHandler
					.obtainMessage();
			message.what = 0;
			JurisdictionDistributionFragment.this.uiHandler.sendMessage(message);
		}
	};

	/**
	 * Handles only what == 0 and returns false for any other code. It is built at field init, so
	 * it uses the Looper of the thread that constructs the fragment.
	 */
	private Handler uiHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return false;
			case 0:
				// No data and no error means the request is still pending, so the views stay as
				// they are.
				if ((JurisdictionDistributionFragment.this.distributionData == null)
						&& (JurisdictionDistributionFragment.this.noError)) {
					return true;
				}
				if (JurisdictionDistributionFragment.this.distributionData == null) {
					JurisdictionDistributionFragment.this.contentLayout
					.setVisibility(View.GONE);
					JurisdictionDistributionFragment.this.noDataText
					.setVisibility(View.VISIBLE);
				} else {
					JurisdictionDistributionFragment.this.contentLayout
					.setVisibility(View.VISIBLE);
					JurisdictionDistributionFragment.this.noDataText
					.setVisibility(View.GONE);
					JurisdictionDistributionFragment.this.adapter.notifyDataSetChanged();
					// List mode hides the chart and the detail panel and shows the full list.
					if (JurisdictionDistributionFragment.this.monthSelected) {
						JurisdictionDistributionFragment.this.statisticsLayout
						.setVisibility(View.GONE);
						JurisdictionDistributionFragment.this.listItem
						.setVisibility(View.GONE);
						JurisdictionDistributionFragment.this.adapter
						.setData(JurisdictionDistributionFragment.this.distributionData);
						JurisdictionDistributionFragment.this.adapter.notifyDataSetChanged();
						JurisdictionDistributionFragment.this.listViewLayout
						.setVisibility(View.VISIBLE);
					} else {
						// Chart mode fills the four detail fields from the selected row.
						// selectedIndex must be below distributionData.length, which holds after a
						// reset to 0 on a non-empty reply and for hits returned by
						// checkSelectItem.
						JurisdictionDistributionFragment.this.statisticsChart
						.setSelectItem(JurisdictionDistributionFragment.this.selectedIndex);
						JurisdictionDistributionFragment.this.statisticsChart
						.invalidate();
						JurisdictionDistributionFragment.this.statisticsLayout
						.setVisibility(View.VISIBLE);
						JurisdictionDistributionFragment.this.listView
						.setVisibility(View.VISIBLE);
						JurisdictionDistributionFragment.this.listItem
						.setVisibility(View.VISIBLE);
						JurisdictionDistributionFragment.this.listViewLayout
						.setVisibility(View.GONE);
						JurisdictionDistributionFragment.this.typeContent
						.setText(JurisdictionDistributionFragment.this.distributionData[JurisdictionDistributionFragment.this.selectedIndex][0]);
						JurisdictionDistributionFragment.this.numberContent
						.setText(JurisdictionDistributionFragment.this.distributionData[JurisdictionDistributionFragment.this.selectedIndex][1]);
						JurisdictionDistributionFragment.this.countContent
						.setText(JurisdictionDistributionFragment.this.distributionData[JurisdictionDistributionFragment.this.selectedIndex][2]);
						JurisdictionDistributionFragment.this.rateContent
						.setText(JurisdictionDistributionFragment.this.distributionData[JurisdictionDistributionFragment.this.selectedIndex][3]);
					}
				}
			}
			return true;
		}
	});

	/**
	 * The stock id comes from the arguments on first creation (default "") and from the saved
	 * bundle after recreation.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			this.stockId = getArguments().getString("stkID", "");
		} else {
			this.stockId = savedInstanceState.getString("stkID");
		}

		// Same key the two tab click handlers write.
		this.monthSelected = loadBoolean(TAG + "tabSelectPos",
				this.defaultMonthSelected);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.messageProperties = CommonUtility
				.getMessageProperties(this.activity);
		this.configProperties = CommonUtility
				.getConfigProperties(this.activity);

		int screenWidth = (int) UICalculator.getWidth(this.activity);

		this.rootView = inflater.inflate(R.layout.native_stockjurisdition_distribution,
				container, false);
		this.rootView.setBackgroundColor(-15657962);

		LinearLayout monthYearLayout = (LinearLayout) this.rootView.findViewById(R.id.tab_layout);
		monthYearLayout.getLayoutParams().height = (UICalculator.getRatioWidth(this.activity, 30));
		this.monthButton = ((DratetoButton) this.rootView.findViewById(R.id.the_month));
		this.yearButton = ((DratetoButton) this.rootView.findViewById(R.id.the_year));

		this.monthButton.setText("明細");
		this.monthButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,UICalculator.getRatioWidth(this.activity, 13));
		// Each tab button takes half the screen width.
		int buttonWidth = (int) UICalculator.getWidth(this.activity) / 2;
		this.monthButton.getLayoutParams().width = (buttonWidth);
		this.monthButton.setTextColor(-1973791);
		// Highlights this tab, dims the other, stores list mode and posts message 0. The handler
		// reads only what, so obj has no effect.
		this.monthButton
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						JurisdictionDistributionFragment.this.monthButton
								.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
						JurisdictionDistributionFragment.this.monthButton
								.setTextColor(-1973791);
						JurisdictionDistributionFragment.this.yearButton
								.setTextColor(-6050126);
						JurisdictionDistributionFragment.this.yearButton
								.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
						JurisdictionDistributionFragment.this.adapter
								.setData(JurisdictionDistributionFragment.this.distributionData);
						JurisdictionDistributionFragment.this.adapter
								.notifyDataSetChanged();
						JurisdictionDistributionFragment.this.monthSelected = true;
						JurisdictionDistributionFragment.this
								.saveBoolean(
										JurisdictionDistributionFragment.TAG
												+ "tabSelectPos",
										JurisdictionDistributionFragment.this.monthSelected);
						Message message = JurisdictionDistributionFragment.this.uiHandler
								.obtainMessage();
						message.what = 0;
						message.obj = Integer.valueOf(0);
						JurisdictionDistributionFragment.this.uiHandler
								.sendMessage(message);
					}
				});
		this.yearButton.setText("統計圖");
		this.yearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				UICalculator.getRatioWidth(this.activity, 13));
		this.yearButton.setTextColor(-6050126);
		this.yearButton.getLayoutParams().width = (buttonWidth);
		// Mirror of the list tab: stores chart mode and posts message 0.
		this.yearButton
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						JurisdictionDistributionFragment.this.yearButton
								.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
						JurisdictionDistributionFragment.this.yearButton
								.setTextColor(-1973791);
						JurisdictionDistributionFragment.this.monthButton
								.setTextColor(-6050126);
						JurisdictionDistributionFragment.this.monthButton
								.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
						JurisdictionDistributionFragment.this.adapter
								.setData(JurisdictionDistributionFragment.this.distributionData);
						JurisdictionDistributionFragment.this.adapter
								.notifyDataSetChanged();
						JurisdictionDistributionFragment.this.monthSelected = false;
						JurisdictionDistributionFragment.this
								.saveBoolean(
										JurisdictionDistributionFragment.TAG
												+ "tabSelectPos",
										JurisdictionDistributionFragment.this.monthSelected);
						Message message = JurisdictionDistributionFragment.this.uiHandler
								.obtainMessage();
						message.what = 0;
						message.obj = Integer.valueOf(0);
						JurisdictionDistributionFragment.this.uiHandler
								.sendMessage(message);
					}
				});
		// Styles the buttons from the stored mode without posting a message, so the content stays
		// hidden until a reply arrives or refreshData runs.
		if (this.monthSelected) {
			this.monthButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
			this.monthButton.setTextColor(-1973791);
			this.yearButton.setTextColor(-6050126);
			this.yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
		} else {
			this.yearButton
					.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
			this.yearButton.setTextColor(-1973791);
			this.monthButton.setTextColor(-6050126);
			this.monthButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
		}

		this.listItem = ((LinearLayout) this.rootView
				.findViewById(R.id.list_item));
		this.listItem.setBackgroundColor(-16184821);
		this.listViewLayout = ((LinearLayout) this.rootView
				.findViewById(R.id.layout_listview));
		// Both mode layouts start hidden, and the handler shows the one the mode needs.
		this.listItem.setVisibility(View.GONE);
		this.listViewLayout.setVisibility(View.GONE);

		this.typeTitle = ((TextView) this.rootView
				.findViewById(R.id.item_title_type));
		// Each detail label is fitted by setAutoText with a fifth of the screen width.
		UICalculator.setAutoText(
				this.typeTitle,
				"股東類別",
				(int) (UICalculator.getWidth(this.activity) / 5.0F),
				UICalculator.getRatioWidth(this.activity, 12));
		this.typeContent = ((TextView) this.rootView
				.findViewById(R.id.item_conten_type));
		this.typeContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(
				this.activity, 12));
		this.typeContent.setSingleLine(false);
		LinearLayout numberLayout = (LinearLayout) this.rootView.findViewById(R.id.item_number_layout);
		numberLayout.getLayoutParams().height = (UICalculator.getRatioWidth(this.activity, 32));
		this.numberTitle = ((TextView) this.rootView
				.findViewById(R.id.item_title_number));
		UICalculator.setAutoText(
				this.numberTitle,
				"人數",
				(int) (UICalculator.getWidth(this.activity) / 5.0F),
				UICalculator.getRatioWidth(this.activity, 16));
		this.numberContent = ((TextView) this.rootView
				.findViewById(R.id.item_conten_number));
		this.numberContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(this.activity,
				16));
		LinearLayout countLayout = (LinearLayout) this.rootView.findViewById(R.id.item_count_layout);
		countLayout.getLayoutParams().height = (UICalculator.getRatioWidth(this.activity, 32));
		this.countTitle = ((TextView) this.rootView
				.findViewById(R.id.item_title_count));
		UICalculator.setAutoText(
				this.countTitle,
				"張數",
				(int) (UICalculator.getWidth(this.activity) / 5.0F),
				UICalculator.getRatioWidth(this.activity, 16));
		this.countContent = ((TextView) this.rootView
				.findViewById(R.id.item_conten_count));
		this.countContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(
				this.activity, 16));
		LinearLayout rateLayout = (LinearLayout) this.rootView.findViewById(R.id.item_rate_layout);
		rateLayout.getLayoutParams().height = (UICalculator.getRatioWidth(this.activity, 32));
		this.rateTitle = ((TextView) this.rootView
				.findViewById(R.id.item_title_rate));
		UICalculator.setAutoText(
				this.rateTitle,
				"比例",
				(int) (UICalculator.getWidth(this.activity) / 5.0F),
				UICalculator.getRatioWidth(this.activity, 16));
		this.rateContent = ((TextView) this.rootView
				.findViewById(R.id.item_conten_rate));
		this.rateContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(this.activity,
				16));

		int margin = UICalculator.getRatioWidth(this.activity, 15);
		int rBounds = (int) UICalculator.getWidth(this.activity);
		// Column header row of the list mode.
		LinearLayout itemAll = (LinearLayout) this.rootView.findViewById(R.id.item_list);
		itemAll.setBackgroundColor(-16184821);
		TextView type = (TextView) this.rootView.findViewById(R.id.item_type);
		type.getLayoutParams().height = (UICalculator.getRatioWidth(this.activity, 32));
		type.setText("股東類別");
		type.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(this.activity,
				12));
		TextView manNumber = (TextView) this.rootView
				.findViewById(R.id.item_man_number);
		manNumber.getLayoutParams().height = (UICalculator.getRatioWidth(this.activity, 18));
		manNumber.setText("人數");
		manNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(
				this.activity, 12));
		TextView stockNumber = (TextView) this.rootView
				.findViewById(R.id.item_stock_number);
		stockNumber.getLayoutParams().height = (UICalculator.getRatioWidth(this.activity, 18));
		stockNumber.setText("張數");
		stockNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(
				this.activity, 12));
		TextView rate = (TextView) this.rootView.findViewById(R.id.item_rate);
		rate.getLayoutParams().height = (UICalculator.getRatioWidth(this.activity, 18));
		rate.setText("比例");
		rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(this.activity,
				12));

		this.statisticsLayout = ((LinearLayout) this.rootView.findViewById(R.id.statistics_layout));
		// Chart height is a third of the screen height less twice getRatioWidth(14). For example,
		// on a 1920-px-tall screen with getRatioWidth(14) = 42, it is 640 - 84 = 556.
		this.statisticsLayout.getLayoutParams().height = ((int) UICalculator.getHeight(this.activity) / 3 - UICalculator.getRatioWidth(this.activity, 14) * 2);
		// The chart is built in code and added to statisticsLayout.
		this.statisticsChart = new NativeSJDPicture(this.activity);
		this.statisticsLayout.addView(this.statisticsChart);
		this.statisticsLayout.setVisibility(View.GONE);
		// checkSelectItem maps a touch to a row, or -1 for no row, in which case the old selection
		// stays. Every touch event posts message 0 so the panel follows the finger. The event then
		// goes to the chart's own onTouchEvent, whose result is returned.
		this.statisticsChart.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int index = JurisdictionDistributionFragment.this.statisticsChart.checkSelectItem(event);
				if (index != -1) {
					JurisdictionDistributionFragment.this.selectedIndex = index;
				}
				JurisdictionDistributionFragment.this.uiHandler.sendEmptyMessage(0);

				return JurisdictionDistributionFragment.this.statisticsChart.onTouchEvent(event);
			}
		});
		this.listView = (ListView) this.rootView
				.findViewById(R.id.basedata_listview);

		// Data is set now only if a reply arrived before the view was rebuilt.
		this.adapter = new JurisdictionAdapter();
		if (this.distributionData != null) {
			this.adapter.setData(this.distributionData);
		}

		this.listView.setAdapter(this.adapter);

		this.contentLayout = ((LinearLayout) this.rootView
				.findViewById(R.id.content_layout));

		// noDataText is the inherited field that the handler toggles against contentLayout.
		this.noDataText = ((TextView) this.rootView
				.findViewById(R.id.no_data_text));
		this.noDataText.setText(this.messageProperties
				.getProperty("LISTVIEW_NO_DATA"));
		this.noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				UICalculator.getRatioWidth(this.activity, 16));
		this.noDataText.setTextColor(-6050126);

		return this.rootView;
	}

	public void onDestroyView() {
		super.onDestroyView();

		// Drops queued messages so the handler does not touch views of a destroyed layout.
		this.uiHandler.removeCallbacksAndMessages(null);
	}

	public void onResume() {
		super.onResume();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only the stock id is saved here. The mode lives in preferences.
		outState.putString("stkID", this.stockId);
	}

	/**
	 * Sends the request, then re-runs the current tab's click handler, which restyles the buttons,
	 * stores the mode again and posts message 0. That message is handled with whatever
	 * distributionData holds at that moment.
	 */
	public void refreshData() {
		super.refreshData();
		requestDistribution();
		if (this.monthSelected) {
			this.monthButton.performClick();
		} else {
			this.yearButton.performClick();
		}
		this.adapter.setData(this.distributionData);
	}

	/**
	 * item must be non-null. A null code becomes "".
	 */
	public void setSTKItem(STKItem item) {
		super.setSTKItem(item);
		if (debug)
			Log.d(TAG, "setSTKItem");
		if (item.code != null) {
			this.stockId = item.code;
		} else {
			this.stockId = "";
		}
		// Resets the error flag, selection and data, so the handler waits for the next reply
		// instead of showing stale rows. The adapter must already exist, so onCreateView has to
		// run first.
		this.noError = true;
		this.selectedIndex = 0;
		this.distributionData = null;
		this.adapter.setData(this.distributionData);
	}

	/**
	 * Counts rows from the array given to setData, but getView reads the fragment's
	 * distributionData. Each caller here assigns the field and then calls setData, so the two stay
	 * the same array.
	 */
	private class JurisdictionAdapter extends BaseAdapter {
		private String[][] data;
		private int textMargin;

		private JurisdictionAdapter() {
			String squareText = JurisdictionDistributionFragment.this.activity.getResources()
					.getString(R.string.Square);
		}

		/**
		 * Also computes textMargin, which is passed to setAutoText where the fragment's own calls
		 * pass a text size.
		 */
		public void setData(String[][] data) {
			this.data = data;
			this.textMargin = (UICalculator.getRatioWidth(
					JurisdictionDistributionFragment.this.activity, 15));
			int rBound = (int) UICalculator
					.getWidth(JurisdictionDistributionFragment.this.activity);
		}

		/**
		 * Zero rows when no data is set, so the list shows nothing.
		 */
		public int getCount() {
			if (this.data == null)
				return 0;
			return this.data.length;
		}

		/**
		 * Rows are reached only through getView, so no item object is returned.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row through its ViewHolder tag. Otherwise it inflates the row, sets
		 * its height through the anchor view, centers the type column and right-aligns the three
		 * number columns.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = JurisdictionDistributionFragment.this.activity.getLayoutInflater().inflate(
						R.layout.native_jurisdiction_item, parent, false);
				View heightAnchor = convertView.findViewById(R.id.height_anchor);
				heightAnchor.getLayoutParams().height = (UICalculator.getRatioWidth(
						JurisdictionDistributionFragment.this.activity, 40));
				holder.subjectView = ((TextView) convertView
						.findViewById(R.id.item_subject));
				holder.subjectView.setGravity(Gravity.CENTER);
				holder.q1View = ((TextView) convertView.findViewById(R.id.item_q1));
				holder.q1View.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				holder.q2View = ((TextView) convertView.findViewById(R.id.item_q2));
				holder.q2View.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				holder.q3View = ((TextView) convertView.findViewById(R.id.item_q3));
				holder.q3View.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Columns 0 to 2 are shown as given. The number columns are fitted to their width less
			// 40 px, and the percentage column to its width less 20 px.
			holder.subjectView.setText(JurisdictionDistributionFragment.this.distributionData[position][0]);
			UICalculator.setAutoText(holder.q1View,
					JurisdictionDistributionFragment.this.distributionData[position][1],
					holder.q1View.getLayoutParams().width - 40, this.textMargin, -1973791);
			UICalculator.setAutoText(holder.q2View,
					JurisdictionDistributionFragment.this.distributionData[position][2],
					holder.q2View.getLayoutParams().width - 40, this.textMargin, -1973791);
			// Round the percentage to two decimals, padding a missing second digit with "0"
			float percent = Float.parseFloat(JurisdictionDistributionFragment.this.distributionData[position][3].replaceAll("%", ""));
			// Rounds half up to two decimals from the shortest decimal form of the value. Example:
			// "12.347%" gives 12.35.
			percent = new BigDecimal(String.valueOf(percent)).setScale(2, RoundingMode.HALF_UP).floatValue();
			// The "0" is appended so a single decimal gets two digits. For example, 5.5 gives
			// "5.50", whose fraction "50" is kept, so the result is "5.50%". 12.35 gives "12.350",
			// whose fraction "350" is cut to "35", so the result is "12.35%".
			String percentText = String.valueOf(percent) + "0";
			String fractionDigits = percentText.substring(percentText.indexOf(".") + 1);
			// Three digits appear only when the rounded value already had two decimals.
			if (fractionDigits.length() == 3) {
				fractionDigits = fractionDigits.substring(0, 2);
			}
			percentText = percentText
					.substring(0, percentText.indexOf(".") + 1)
					+ fractionDigits + "%";
			UICalculator.setAutoText(holder.q3View, percentText,
					holder.q3View.getLayoutParams().width - 20, this.textMargin, -1973791);

			holder.subjectView.setTextColor(-1973791);
			holder.subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(
					JurisdictionDistributionFragment.this.activity, 12));

			 convertView.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		              ViewHolder holder = (ViewHolder) v.getTag();
		            }
		          });

			return convertView;
		}
	}

	/**
	 * Caches a row's four TextViews and is stored as the row view's tag.
	 */
	private class ViewHolder {
		TextView subjectView;
		TextView q1View;
		TextView q2View;
		TextView q3View;
	}

	/**
	 * Sends only when NetworkManager reports "TACO" connected. Otherwise nothing is sent and no
	 * callback follows.
	 */
	private void requestDistribution() {
		if (NetworkManager.getInstance().isConnect("TACO")) {
			String rdxType = RDXTelegram.RDXSpStockAfter("SpNewOwner",
					this.stockId);

			// The telegram names "SpNewOwner" and the current stock id, and the reply goes to
			// dataCallback.
			int requestId = RDXTelegram.getD2Q(rdxType, this.dataCallback);

			// A negative id means the request was not queued. The id is shown as a toast and the
			// progress dialog is closed here, since no callback will do it.
			if (requestId < 0) {
				ToastUtility.showMessage(this.activity, String.valueOf(requestId));
				this.function.dismissProgressDialog();
			}
		}
	}
}
