/*
 * Shows ex-rights and ex-dividend records for one stock in a flat five-column list: date, cash
 * dividend, stock dividend from earnings, stock dividend from reserves and total. refreshData
 * calls loadData, which sends the SpNewExInter request. The callback parses a good reply into
 * dividends, or shows the server message, and then posts message 0. The handler shows the list
 * when dividends is set and the no-data text when it is null. setSTKItem switches the stock code
 * and empties the adapter at once, and the code survives re-creation under "stkID".
 */
package com.drateto.after.adjornal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeDividenditem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;

/**
 * 除權除息 Fragment Class
 */
@SuppressWarnings("deprecation")
public class DividendListFragment extends BaseFinanceFragment {

	private static String TAG = DividendListFragment.class.getSimpleName();
	/**
	 * When true, setSTKItem and the success path of the callback write log lines.
	 */
	private static boolean debug = false;

	private View rootView;
	private ListView listView;
	private LinearLayout contentLayout;

	private DividendAdapter adapter;

	/**
	 * Null until a reply is parsed for the current stock; the handler shows the no-data text while
	 * it is null.
	 */
	private ArrayList<NativeDividenditem> dividends;

	private String stkId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments and saved state both use the "stkID" key, matching onSaveInstanceState.
		if (savedInstanceState == null) {
			Bundle bundle = getArguments();
			stkId = bundle.getString("stkID", "");
		} else {
			stkId = savedInstanceState.getString("stkID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		messageProperties = CommonUtility.getMessageProperties(activity);
		configProperties = CommonUtility.getConfigProperties(activity);

		rootView = inflater.inflate(R.layout.native_xd_xr_dr_list, container, false);

		// Header titles use the size for 12, while data rows use the size for 14 set in the
		// adapter.
		int textSize = UICalculator.getRatioWidth(activity, 12);

		TextView drDate = (TextView) rootView.findViewById(R.id.text_dr_date);

		TextView cash = (TextView) rootView.findViewById(R.id.text_cash);

		TextView stock = (TextView) rootView.findViewById(R.id.text_surplus);

		TextView right = (TextView) rootView.findViewById(R.id.text_reserve);

		TextView total = (TextView) rootView.findViewById(R.id.text_total);

		LinearLayout tbLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
		tbLayout.setBackgroundColor(0xff090a0b);

		drDate.setTextColor(0xffa3aeb2);
		drDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		drDate.setText("除權息日期");

		cash.setTextColor(0xffa3aeb2);
		cash.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		cash.setText("現金股利");

		stock.setTextColor(0xffa3aeb2);
		stock.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		stock.setText("盈餘配股");

		right.setTextColor(0xffa3aeb2);
		right.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		right.setText("公積配股");

		total.setTextColor(0xffa3aeb2);
		total.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		total.setText("合計");

		listView = (ListView) rootView.findViewById(R.id.basedata_listview);
		adapter = new DividendAdapter();

		// dividends outlives the view, so a re-created view binds the rows it already has without
		// waiting for a new reply.
		if (dividends != null) {
			adapter.setData(dividends);
		}

		listView.setAdapter(adapter);

		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
		noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
		noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
		noDataText.setTextColor(0xffa3aeb2);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops queued handler messages so none reach contentLayout or noDataText after the view
		// is gone.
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
        // Only sends the request; the list updates when the callback posts message 0.
        loadData();
    }

	@Override
	public void setSTKItem(STKItem item) {
		super.setSTKItem(item);

		if (debug) {
			Log.d(TAG, "setSTKItem");
		}

		// A null code is stored as an empty string.
		if (item.code != null) {
			stkId = item.code;
		} else {
			stkId = "";
		}

		// The adapter is created in onCreateView, so this must run after it; with data set to
		// null, getCount returns 0 and the list goes blank right away.
		dividends = null;
		adapter.setData(dividends);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Requests the dividend list for the current stock.
	 */
	private void loadData() {

		String telegram;
		NetworkManager networkmanager = NetworkManager.getInstance();
		// Nothing is sent, and no message is posted, unless the "TACO" connection is up.
		if (networkmanager.isConnect("TACO")) {
			telegram = RDXTelegram.RDXSpStockAfter("SpNewExInter", stkId);
			// A negative id means the request was not queued; the id itself is shown as a toast
			// and the progress dialog closed.
			int id = RDXTelegram.getD2Q(telegram, callback);
			if (id < 0) {
				ToastUtility.showMessage(activity, String.valueOf(id));
				function.dismissProgressDialog();
			}
		}

	}

	/**
	 * ICallback interface
	 */
	private ICallback callback = new ICallback() {

		@Override
		public void callback(TelegramData telegramData) {

				if (function != null) {
					function.dismissProgressDialog();
				}

				if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
					// Success needs both codes to be 0 and "000" after index 0; a leading "000"
					// gives indexOf 0 and fails.
					if (telegramData.json.indexOf("000") > 0) {
						if (debug) {
							Log.d(TAG, "telegramData.content=" + telegramData.json);
						}

						// The parsed list reaches the handler through this shared field.
						dividends = RDXParser.parserSpNewExInter(telegramData.json);
						handler.sendEmptyMessage(0);

					} else {
						// dividends is left as it was, so the handler shows the no-data text after
						// a stock switch, or the earlier list if one is still held.
						ToastUtility.showMessage(activity, telegramData.message);

						Message message = handler.obtainMessage();
						message.what = 0;
						handler.sendMessage(message);
					}

				} else {
					ToastUtility.showMessage(activity, telegramData.message);

					Message message = handler.obtainMessage();
					message.what = 0;
					handler.sendMessage(message);
				}
		}

		@Override
		public void callbackTimeout() {

			// A timeout takes the same path as a failed reply.
			ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

			Message message = handler.obtainMessage();
			message.what = 0;
			handler.sendMessage(message);
		}
	};

	/**
	 * Handler that switches between the list and the no-data text.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:

					// Only null selects the no-data text; an empty list shows the content layout
					// with no rows.
					if (dividends == null) {
						contentLayout.setVisibility(View.GONE);
						noDataText.setVisibility(View.VISIBLE);
					} else {
						contentLayout.setVisibility(View.VISIBLE);
						noDataText.setVisibility(View.GONE);

						adapter.setData(dividends);
						adapter.notifyDataSetChanged();
					}

					break;
				default:
					return false;
			}
			return true;
		}
	});

	/**
	 * DividendAdapter class
	 */
	private class DividendAdapter extends BaseAdapter {

		private ArrayList<NativeDividenditem> data;
		private int textSize;
		private int height;

		/**
		 * Row text size and row height are fixed from the ratios for 14 and 32 whenever data is
		 * set.
		 */
		public void setData(ArrayList<NativeDividenditem> data) {
			this.data = data;
			textSize = UICalculator.getRatioWidth(activity, 14);
			height = UICalculator.getRatioWidth(activity, 32);
		}

		@Override
		public int getCount() {

			// Null or empty data gives no rows.
			if (data != null && data != null && data.size() != 0) {
				return data.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {

			// Rows are bound straight from data, so no item object is exposed.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;
			DividendViewHolder holder;

			if (view == null) {
				holder = new DividendViewHolder();
				view = activity.getLayoutInflater().inflate(R.layout.stock_xdxrdr_list_item, parent, false);

				AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();

				holder.dateText = (TextView) view.findViewById(R.id.item_year);
				holder.cashText = (TextView) view.findViewById(R.id.item_cash);
				holder.surplusText = (TextView) view.findViewById(R.id.item_surplus);
				holder.reserveText = (TextView) view.findViewById(R.id.item_reserve);
				holder.totalText = (TextView) view.findViewById(R.id.item_total);

				// Fixed row height
				view.getLayoutParams().height = height;

				view.setTag(holder);
			} else {
				holder = (DividendViewHolder) view.getTag();
			}

			// A null entry skips binding, so the row keeps whatever text its view last showed.
			if (data.get(position) != null) {
				holder.dateText.setText(data.get(position).date);
				holder.dateText.setTextColor(0xffe1e1e1);
				holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

				holder.cashText.setText(data.get(position).cash);
				holder.cashText.setTextColor(0xffe1e1e1);
				holder.cashText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

				holder.surplusText.setText(data.get(position).surplus);
				holder.surplusText.setTextColor(0xffe1e1e1);
				holder.surplusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

				holder.reserveText.setText(data.get(position).reserve);
				holder.reserveText.setTextColor(0xffe1e1e1);
				holder.reserveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

				holder.totalText.setText(data.get(position).total);
				holder.totalText.setTextColor(0xffe1e1e1);
				holder.totalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}

			// The listener takes the tap and does nothing with it.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					DividendViewHolder holder = (DividendViewHolder) v.getTag();
				}
			});

			return view;
		}

	}

	/**
	 * DividendViewHolder class
	 */
	private class DividendViewHolder {

		TextView dateText;
		TextView cashText;
		TextView surplusText;
		TextView reserveText;
		TextView totalText;
	}
}
