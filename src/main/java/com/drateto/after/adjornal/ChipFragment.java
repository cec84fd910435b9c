/*
 * Shows one stock's shareholding breakdown as a list of rows and an optional circle chart.
 * loadData sends a "SpNewChip" request for stkId. The callback stores the parsed reply in
 * responseJson and posts message 0 to the handler. The handler then fills the header texts, the
 * adapter and the circle view from that shared object. responseJson is cleared by refreshData and
 * setSTKItem. The list and chart also share selectedIndex, which a row tap sets, and showChart,
 * which the icon toggles and saves.
 */
package com.drateto.after.adjornal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.nativeafter.NativeCommonCircleInterface;
import com.drateto.widget.nativeafter.NativeCommonCircleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChipFragment extends BaseFinanceFragment {
	private static String TAG = ChipFragment.class.getSimpleName();
	private static boolean DEBUG = false;

	/**
	 * Stock code sent with each request. It comes from the fragment arguments or saved state, and
	 * setSTKItem replaces it with the item's code, or an empty string when the code is null.
	 */
	private String stkId;
	/**
	 * Last reply parsed from the server, or null before one arrives and after refreshData,
	 * setSTKItem or a parse failure. The handler, the adapter and the circle interface all read
	 * it.
	 */
	private JSONObject responseJson;

	View rootView;
	ChipAdapter adapter;
	ListView listView;

	LinearLayout tabLayout;
	LinearLayout circleLayout;
	LinearLayout contentLayout;
	TextView dateText;
	TextView totalHoldText;
	
	ImageView switchIcon;

	TextView itemTitleText;
	TextView holdTitleText;
	TextView rateTitleText;

	/**
	 * Index of the highlighted row, where -1 means none; a row tap sets it and the same index is
	 * passed to the circle view.
	 */
	private int selectedIndex = -1;
	private NativeCommonCircleView circleView;
	private NativeCommonCircleInterface circleInterface;

	/**
	 * Whether the circle area is shown; onCreate loads it from the stored boolean under TAG +
	 * "isShowChart", falling back to defaultShowChart.
	 */
	private boolean showChart = true;
	private boolean defaultShowChart = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On first creation the code comes from the arguments, with "" as the default; after
		// recreation it comes from the bundle written in onSaveInstanceState.
		if (savedInstanceState == null)
			stkId = getArguments().getString("stkID", "");
		else
			stkId = savedInstanceState.getString("stkID");

		showChart = loadBoolean(TAG + "isShowChart", defaultShowChart);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		messageProperties = CommonUtility.getMessageProperties(activity);
		configProperties = CommonUtility.getConfigProperties(activity);

		rootView = inflater.inflate(R.layout.native_sp_new_chip_layout, container, false);
		rootView.setBackgroundColor(0xFF111416);

		// tab
		tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
		tabLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);

		dateText = (TextView) rootView.findViewById(R.id.date);
		dateText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);

		totalHoldText = (TextView) rootView.findViewById(R.id.total_hold);
		totalHoldText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);

		int rightWidth = (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) - 10f) / 2;
		RelativeLayout icon = (RelativeLayout) rootView.findViewById(R.id.icon_background);
		icon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
		icon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
		icon.setBackgroundColor(0xFF2C3235);
		
		switchIcon = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);
		switchIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
		switchIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);
		
		if(showChart){
			switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
		}else{
			switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
		}
		
		// A tap flips showChart, stores it, swaps the icon and posts message 0. The handler then
		// applies the new visibility to circleLayout using the cached responseJson, without a new
		// request.
		icon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showChart = !showChart;
				saveBoolean(TAG + "isShowChart", showChart);
				
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(showChart){
							switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
						}else{
							switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
						}
						
						handler.sendEmptyMessage(0);
					}
				});
			}
		});

		// ListView Title
		LinearLayout itemsLinearLayout = (LinearLayout) rootView.findViewById(R.id.list_item);
		itemsLinearLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		itemsLinearLayout.setBackgroundColor(0xFF090A0B);

		itemTitleText = (TextView) rootView.findViewById(R.id.item_title);
		itemTitleText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		itemTitleText.setTextColor(0xFF777E81);
		itemTitleText.setText("項目");
		itemTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (UICalculator.getRatioWidth(activity, 12)));

		holdTitleText = (TextView) rootView.findViewById(R.id.hold_title);
		holdTitleText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		holdTitleText.setText("持股張數");
		holdTitleText.setTextColor(0xFF777E81);
		holdTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (UICalculator.getRatioWidth(activity, 12)));

		rateTitleText = (TextView) rootView.findViewById(R.id.rate_title);
		rateTitleText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		rateTitleText.setText("持股比");
		rateTitleText.setTextColor(0xFF777E81);
		rateTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (UICalculator.getRatioWidth(activity, 12)));

		// circle area
		circleLayout = (LinearLayout) rootView.findViewById(R.id.circle_layout);
		// Height of the circle area is a third of the screen height minus two 14-unit ratio
		// widths; on a 1920-pixel-high screen that is 640 minus twice getRatioWidth(activity, 14).
		circleLayout.getLayoutParams().height = (int) UICalculator.getHeight(activity) / 3 - UICalculator.getRatioWidth(activity, 14) * 2;
		circleView = new NativeCommonCircleView(activity);
		circleLayout.addView(circleView);

		if(showChart){
			circleLayout.setVisibility(View.VISIBLE);
		}else{
			circleLayout.setVisibility(View.GONE);
		}

		// Content area
		listView = (ListView) rootView.findViewById(R.id.basedata_listview);
		adapter = new ChipAdapter();
		// If a reply is already cached when the view is rebuilt, the adapter gets it at once
		// instead of waiting for the next handler pass.
		if (responseJson != null)
			adapter.setData(responseJson);
		listView.setAdapter(adapter);

		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
		noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
		noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
		noDataText.setTextColor(0xFFA3AEB2);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops queued message-0 passes, because each one touches contentLayout, noDataText and
		// the adapter of this view.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("stkID", stkId);
	}

	@Override
	public void refreshData() {
		super.refreshData();

		// The cached response is dropped before the request is issued; only a later successful
		// callback fills it again.
		responseJson = null;
		loadData();
	}

	@Override
	public void setSTKItem(STKItem item) {
		super.setSTKItem(item);

		if (DEBUG)
			Log.d(TAG, "setSTKItem");

		if (item.code != null)
			stkId = item.code;
		else
			stkId = "";

		// With the cache cleared, any handler pass before the new reply arrives shows the no-data
		// text rather than the previous stock's rows.
		responseJson = null;
	}

	private void loadData() {
		// A request is sent only while the "TACO" connection reports connected; otherwise the
		// method does nothing.
		if (NetworkManager.getInstance().isConnect("TACO")) {
			String rdxId = "SpNewChip";
			String requestData = RDXTelegram.RDXSpStockAfter(rdxId, stkId);

			// A negative result from getD2Q is shown as a toast, and the progress dialog is
			// dismissed here.
			int checkData = RDXTelegram.getD2Q(requestData, callback);
			if (checkData < 0) {
				ToastUtility.showMessage(activity, String.valueOf(checkData));
				if (function != null)
					function.dismissProgressDialog();
			}
		}
	}

	private ICallback callback = new ICallback() {

		@Override
		public void callback(TelegramData telegramData) {

			if (function != null)
				function.dismissProgressDialog();

			// The reply is rejected when either code is nonzero or "000" is not found after the
			// first character of the JSON text; indexOf returns -1 when it is missing and 0 when
			// it sits at the start. Message 0 is still posted, so the handler redraws from
			// whatever responseJson already holds.
			if (telegramData.gatewayCode != 0 || telegramData.peterCode != 0 || telegramData.json.indexOf("000") <= 0) {
				ToastUtility.showMessage(activity, telegramData.message);

				Message message = handler.obtainMessage();
				message.what = 0;
				handler.sendMessage(message);

				return;
			}

			if (DEBUG) {
				Log.d(TAG, "telegramData.content=" + telegramData.json);
			}

			// A reply that does not parse leaves responseJson null, which makes the handler show
			// the no-data text.
			try {
				responseJson = new JSONObject(telegramData.json);
			} catch (JSONException e) {
				e.printStackTrace();
				responseJson = null;
			}

			// Views are not touched here; the handler does all drawing from responseJson.
			handler.sendEmptyMessage(0);
		}

		@Override
		public void callbackTimeout() {
			ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

			Message message = handler.obtainMessage();
			message.what = 0;
			handler.sendMessage(message);
		}
	};

	/**
	 * Handles only message 0 and returns false for any other code. Each pass rebuilds the screen
	 * from responseJson: a parsed reply with root.rc equal to "000" fills the header, list and
	 * chart. A missing reply, a missing root, any other rc or a JSONException hides the content
	 * and shows noDataText.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				try {
					if (responseJson != null && responseJson.has("root")) {
						if (responseJson.getJSONObject("root").getString("rc").equals("000")) {
							contentLayout.setVisibility(View.VISIBLE);
							noDataText.setVisibility(View.GONE);

							// set auto text
							UICalculator.setAutoText(dateText, responseJson.getJSONObject("root").getString("date"), dateText.getWidth(),
							        UICalculator.getRatioWidth(getContext(), 12), 0xFFFFAF00);

							UICalculator.setAutoText(totalHoldText, "總發行張數 " + responseJson.getJSONObject("root").getString("s"), totalHoldText.getWidth(),
							        UICalculator.getRatioWidth(getContext(), 16));

							// Visibility is reapplied on every pass, so a toggle from the switch
							// icon takes effect on the next message.
							if(showChart){
								circleLayout.setVisibility(View.VISIBLE);
							}else{
								circleLayout.setVisibility(View.GONE);
							}
							circleLayout.invalidate();

							// Data is set before notifyDataSetChanged so that getCount and getView
							// already see the new item array.
							adapter.setData(responseJson);
							adapter.notifyDataSetChanged();
							adapter.setData(responseJson);

							// Collects each entry's "c" value, the one shown in the rate column,
							// for the chart; for example, three entries give a three-element
							// array.
							String[] items = new String[responseJson.getJSONObject("root").getJSONArray("item").length()];
							for (int i = 0; i < responseJson.getJSONObject("root").getJSONArray("item").length(); i++) {
								items[i] = responseJson.getJSONObject("root").getJSONArray("item").getJSONObject(i).getString("c");
							}
							circleView.setData(items);
							// Both methods read responseJson when called, not when built, so they
							// reflect the cache at draw time. A position of -1 returns an empty
							// string; otherwise the title is the entry's "a" and the content its
							// "c".
							circleInterface = new NativeCommonCircleInterface() {

								@Override
								public String getCenterTitle(int position) {
									String center = "";
									if (position > -1)
										try {
											center = responseJson.getJSONObject("root").getJSONArray("item").getJSONObject(position).getString("a");
										} catch (JSONException e) {
											e.printStackTrace();
										}
									return center;
								}

								@Override
								public String getCenterContent(int position) {
									String center = "";
									if (position > -1)
										try {
											center = responseJson.getJSONObject("root").getJSONArray("item").getJSONObject(position).getString("c");
										} catch (JSONException e) {
											e.printStackTrace();
										}
									return center;
								}
							};
							circleView.setCommonCircleViewInterface(circleInterface);
							circleView.invalidate();
						} else {
							contentLayout.setVisibility(View.GONE);
							noDataText.setVisibility(View.VISIBLE);
						}
					} else {
						contentLayout.setVisibility(View.GONE);
						noDataText.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					contentLayout.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
				}
				break;

			default:
				return false;
			}

			return true;
		}
	});

	/**
	 * Binds the root.item array to rows showing "a" (name), "b" (hold) and "c" (rate). Entries
	 * that are missing a key show "-" in its place.
	 */
	private class ChipAdapter extends BaseAdapter {

		private JSONObject rootJson;
		private JSONArray items;

		private int textSize;

		private final String squareLabel = String.valueOf(activity.getResources().getString(R.string.Square));
		/**
		 * Eight coloured square labels, picked by position % 8, so row index 8 reuses the colour
		 * of row index 0.
		 */
		private final String[] colorLabels = { "<font color='#ffaf00'>" + squareLabel + "</font>", "<font color='#0c8bcf'>" + squareLabel + "</font>",
		        "<font color='#e64d3e'>" + squareLabel + "</font>", "<font color='#7a50a4'>" + squareLabel + "</font>",
		        "<font color='#a9c413'>" + squareLabel + "</font>", "<font color='#ff5608'>" + squareLabel + " </font>",
		        "<font color='#aa204a'>" + squareLabel + "</font>", "<font color='#00c0ba'>" + squareLabel + "</font>" };

		public void setData(JSONObject rootJson) {
			this.rootJson = rootJson;
			// A reply without root or item leaves items null, which makes getCount return 0.
			if (rootJson != null)
				try {
					items = rootJson.getJSONObject("root").getJSONArray("item");
				} catch (JSONException e) {
					items = null;
				}

			// textSize is recomputed on each setData call, but it is applied only when a row view
			// is first inflated.
			textSize = UICalculator.getRatioWidth(activity, 16);
		}

		@Override
		public int getCount() {
			try {
				if (items == null)
					return 0;

				return items.length();
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ChipViewHolder holder;
			// Recycled rows keep the colours and sizes set when they were inflated; only the
			// position in the holder is refreshed.
			if (convertView != null) {
				holder = (ChipViewHolder) convertView.getTag();
				holder.position = position;

			} else {

				holder = new ChipViewHolder();

				convertView = activity.getLayoutInflater().inflate(R.layout.sp_new_chip_item, parent, false);

				holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
				holder.nameView.setTextColor(0xFFE1E1E1);
				holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

				holder.holdView = (TextView) convertView.findViewById(R.id.item_hold);
				holder.holdView.setTextColor(0xFFE1E1E1);
				holder.holdView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

				holder.rateView = (TextView) convertView.findViewById(R.id.item_rate);
				holder.rateView.setTextColor(0xFFE1E1E1);
				holder.rateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

				convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);

				convertView.setTag(holder);

			}

			// Only the row equal to selectedIndex gets the lighter background; every other row is
			// reset, since recycled views may carry an old highlight.
			if (selectedIndex != -1 && position == selectedIndex) {
				convertView.setBackgroundColor(0xFF283337);
			} else
				convertView.setBackgroundColor(0xFF111416);

			try {
				if (items != null && items.getJSONObject(position) != null) {

					holder.nameView.setText(Html.fromHtml(colorLabels[position % colorLabels.length] + " " + items.getJSONObject(position).optString("a", "-")));

					// Hold and rate texts are fitted into a third of the screen width minus 10
					// pixels; on a 1080-pixel-wide screen that is 360 - 10 = 350.
					UICalculator.setAutoText(holder.holdView, items.getJSONObject(position).optString("b", "-"), (int) UICalculator.getWidth(activity) / 3 - 10,
					        textSize);

					UICalculator.setAutoText(holder.rateView, items.getJSONObject(position).optString("c", "-"), (int) UICalculator.getWidth(activity) / 3 - 10,
					        textSize);

				}

				// The listener is replaced on every bind and captures this bind's position. A tap
				// stores the selection, passes it to the circle view and posts message 0 to
				// rebuild the chart and list data. It then notifies the adapter so the row
				// backgrounds repaint.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ChipViewHolder chipViewHolder = (ChipViewHolder) v.getTag();

						selectedIndex = position;
						circleView.setSelectItem(position);
						handler.sendEmptyMessage(0);

						adapter.notifyDataSetChanged();
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	/**
	 * Views of one inflated row, stored as its tag so recycled rows skip the findViewById lookups.
	 */
	private class ChipViewHolder {
		TextView nameView;
		TextView holdView;
		TextView rateView;
		int position;
	}

}
