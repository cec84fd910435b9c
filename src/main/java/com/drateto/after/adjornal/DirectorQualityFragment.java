/*
 * Shows director pledge-change records for one stock as an expandable list, where each group is a
 * date heading and each child a pledge row whose detail section opens on tap. refreshData calls
 * loadData to send the request. The callback parses the reply into directorQualities, or sets
 * noError to false, and then posts message 0. The handler reads both fields and either leaves the
 * views alone, shows the no-data text, or binds the list and expands every group. setSTKItem
 * resets both fields for a new stock, and the adapter keeps its own set of opened child rows.
 */
package com.drateto.after.adjornal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeDirectorQualityList;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 董監質變資訊 Fragment Class
 */
@SuppressWarnings("deprecation")
public class DirectorQualityFragment extends BaseFinanceFragment {

	private static String TAG = DirectorQualityFragment.class.getSimpleName();
	/**
	 * When true, setSTKItem writes a log line.
	 */
	private static boolean debug = false;

	private View rootView;
	private ExpandableListView expandableListView;
	private LinearLayout contentLayout;

	private DirectorQualityAdapter adapter;

	/**
	 * Null until a reply has been parsed since the last setSTKItem; the handler uses null to
	 * decide between waiting, the no-data text and binding.
	 */
	private ArrayList<NativeDirectorQualityList> directorQualities;

	/**
	 * Stock code sent with each request, kept across re-creation under the "idCode" key.
	 */
	private String stkId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On first creation the code comes from the "stkID" argument, defaulting to empty; on
		// re-creation it comes from the key written in onSaveInstanceState.
		if (savedInstanceState == null) {
			Bundle bundle = getArguments();
			stkId = bundle.getString("stkID", "");
		} else {
			stkId = savedInstanceState.getString("idCode");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		messageProperties = CommonUtility.getMessageProperties(activity);
		configProperties = CommonUtility.getConfigProperties(activity);

		int width = (int) UICalculator.getWidth(activity) / 5;

		String[] stringArray = configProperties
				.getProperty("STOCK_ADJORNAL_LISTITEM", "").split(",");

		String[] describe = configProperties.getProperty(
				"STOCK_ADJORNAL_POPVIEW", "").split(",");

		rootView = inflater.inflate(R.layout.native_directiors_quality, container, false);

		LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.teb_layout);
		// The header strip and its four column titles all get the height
		// UICalculator.getRatioWidth returns for 18.
		linearLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		linearLayout.setBackgroundColor(0xff090a0b);

		TextView changeDate = (TextView) rootView.findViewById(R.id.text_change_date);
		changeDate.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		changeDate.setText("異動日期");

		TextView setStock = (TextView) rootView.findViewById(R.id.text_set_stock);
		setStock.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		setStock.setText("設質股數");

		TextView reverStock = (TextView) rootView.findViewById(R.id.text_revers_stock);
		reverStock.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		reverStock.setText("解質股數");

		TextView reverser = (TextView) rootView.findViewById(R.id.text_reverser);
		reverser.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
		reverser.setText("設質人");

		expandableListView = (ExpandableListView) rootView.findViewById(R.id.adjornal_listview);
		expandableListView.setDivider(null);
		expandableListView.setChildDivider(null);

		adapter = new DirectorQualityAdapter();
		expandableListView.setAdapter(adapter);
		// With no group indicator, the group rows show only their date title.
		expandableListView.setGroupIndicator(null);

		expandableListView.setOnGroupClickListener(null);
		expandableListView.setOnGroupExpandListener(null);

		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
		// noDataText is an inherited field; the handler toggles it against contentLayout.
		noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
		noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
		noDataText.setTextColor(0xffa3aeb2);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops queued handler messages so none of them touch contentLayout or noDataText after
		// the view is gone.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Same key that onCreate reads back from saved state.
		outState.putString("idCode", stkId);
	}

	@Override
	public void refreshData() {
		super.refreshData();
		// loadData only sends the request; the new list arrives later through the callback.
		loadData();
		// This binds whatever list an earlier reply left; after setSTKItem it is null and binding
		// is skipped.
		if (directorQualities != null) {
			adapter.setData(directorQualities);
		}

		// With directorQualities null and noError true, the handler returns without changing the
		// views, so the screen stays as it is until the reply.
		handler.sendEmptyMessage(0);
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

		// Resetting noError makes the handler wait quietly for the reply instead of showing the
		// no-data text.
		noError = true;

		// Clearing the list keeps the handler from showing the previous stock's rows.
		directorQualities = null;
	}

	/**
	 * Requests the director pledge list for the current stock.
	 */
	private void loadData() {

		String telegram;

		NetworkManager networkmanager = NetworkManager.getInstance();
		// The request is sent only while the "TACO" connection is up; otherwise nothing is sent
		// and no message is posted.
		if (networkmanager.isConnect("TACO")) {
			telegram = RDXTelegram.RDXSpStockAfter("SpNewPStk", stkId);
			// A negative id means the request was not queued; the id itself is shown as a toast
			// and the progress dialog is closed.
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

				// A reply counts only when both codes are 0 and "000" occurs in the JSON after
				// index 0; indexOf returns 0 for a leading "000" and -1 when it is absent, and
				// both fail the test.
				if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
					if (telegramData.json.indexOf("000") > 0) {

						// The parsed list is handed to the handler through this shared field.
						directorQualities = RDXParser.parserSpNewPStk(telegramData.json);

						handler.sendEmptyMessage(0);
					} else {
						// With noError false, the handler shows the no-data text if no list is
						// held; a list left from an earlier reply is shown again.
						noError = false;
						ToastUtility.showMessage(activity, telegramData.message);

						// Same as sendEmptyMessage(0); every path ends in message 0.
						Message message = handler.obtainMessage();
						message.what = 0;
						handler.sendMessage(message);
					}

				} else {
					noError = false;
					ToastUtility.showMessage(activity, telegramData.message);

					Message message = handler.obtainMessage();
					message.what = 0;
					handler.sendMessage(message);
				}

		}

		@Override
		public void callbackTimeout() {

			// A timeout goes the same way as a failed reply: noError becomes false and message 0
			// is posted.
			noError = false;
			ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

			Message message = handler.obtainMessage();
			message.what = 0;
			handler.sendMessage(message);
		}
	};

	/**
	 * Handler that fills the list or shows the no-data text.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// Only what 0 is handled; other codes return false so the Handler falls through to its
			// own handling.
			switch (msg.what) {
				case 0:

					// Null with noError still true means no answer yet, so the views are left
					// unchanged.
					if (directorQualities == null) {
						if (noError) {
							return true;
						} else {
							contentLayout.setVisibility(View.GONE);
							noDataText.setVisibility(View.VISIBLE);
							return true;
						}
					} else {
						contentLayout.setVisibility(View.VISIBLE);
						noDataText.setVisibility(View.GONE);
					}

					adapter.setData(directorQualities);

					// Expands every group from last to first; with three groups it expands 2, then
					// 1, then 0.
					for (int i = 0; i < directorQualities.size(); i++) {
						expandableListView
								.expandGroup(directorQualities.size() - i - 1);
					}

					// Makes the list rebind all rows with the new data and group states.
					adapter.notifyDataSetChanged();

					break;
				default:
					return false;
			}

			return true;
		}
	});

	/**
	 * DirectorQualityAdapter class
	 */
	private class DirectorQualityAdapter extends BaseExpandableListAdapter {

		/**
		 * Group list; each entry holds a date and an item list of child rows, and it may be null
		 * before the first reply.
		 */
		private ArrayList<NativeDirectorQualityList> data;

		private int textSize;

		/**
		 * Width for each detail text, half the screen width.
		 */
		private int childWidth;

		/**
		 * Keys are packed child positions from getPackedPositionForChild; a key present means that
		 * child's detail is open. setData does not clear the set, so the same positions stay open
		 * on new data.
		 */
		private HashSet<Long> expandedChildren = new HashSet<Long>();

		public void setData(ArrayList<NativeDirectorQualityList> data) {
			this.data = data;

			// textSize drives the arrow, detail and title sizes; it is recomputed on every
			// setData.
			textSize = UICalculator.getRatioWidth(activity, 14);
			int width = (int) (UICalculator.getWidth(activity) - (textSize * 2)) / 4;
			// A screen width of 1080 gives a childWidth of 540.
			childWidth = (int) UICalculator.getWidth(activity) / 2;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// A group without an item list yields an empty string here.
			if (data.get(groupPosition).item == null) {
				return "";
			} else {
				return data.get(groupPosition).item.get(childPosition);
			}
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Every id is 0, matching hasStableIds returning false.
			return 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// A null item list counts as no children, so getChildView is never called for that
			// group.
			if (data.get(groupPosition).item == null) {
				return 0;
			} else {

				return data.get(groupPosition).item.size();
			}
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
		                         boolean isLastChild, View convertView, ViewGroup parent) {

			DirectorQualityChildHolder holder;
			View view = convertView;

			if (view == null) {
				view = activity.getLayoutInflater().inflate(R.layout.native_director_quallity_childitem, parent, false);

				view.setPadding(UICalculator.getRatioWidth(activity, 3),
						UICalculator.getRatioWidth(activity, 5),
						UICalculator.getRatioWidth(activity, 3),
						UICalculator.getRatioWidth(activity, 5));
				holder = new DirectorQualityChildHolder();

				holder.dateText = (TextView) view.findViewById(R.id.text_date);

				holder.dateText.setTextColor(0xffe1e1e1);

				holder.setNumberText = (TextView) view.findViewById(R.id.text_set_number);

				holder.setNumberText.setTextColor(0xffe1e1e1);

				holder.reverNumberText = (TextView) view.findViewById(R.id.text_revers_number);

				holder.reverNumberText.setTextColor(0xffe1e1e1);

				holder.reverserText = (TextView) view.findViewById(R.id.text_reverser);

				holder.reverserText.setTextColor(0xffe1e1e1);

				holder.arrowView = view.findViewById(R.id.item_arrow);
				// Arrow box is 0.8 by 1 textSize, so a textSize of 40 gives 32 by 40.
				holder.arrowView.getLayoutParams().width = (int) (textSize * 0.8);
				holder.arrowView.getLayoutParams().height = textSize;
				holder.arrowView.setVisibility(View.VISIBLE);

				holder.detailLayout = (RelativeLayout) view.findViewById(R.id.dn_layout);
				holder.detailLayout.getLayoutParams().height = textSize * 3;

				holder.idText = (TextView) view.findViewById(R.id.text_id);
				holder.idText.getLayoutParams().width = childWidth;
				holder.idText.getLayoutParams().height = (int) (textSize * 1.5);

				holder.pledgeeText = (TextView) view.findViewById(R.id.text_man);
				holder.pledgeeText.getLayoutParams().width = childWidth;
				holder.pledgeeText.getLayoutParams().height = (int) (textSize * 1.5);

				holder.totalText = (TextView) view.findViewById(R.id.text_number);
				holder.totalText.getLayoutParams().width = childWidth;
				holder.totalText.getLayoutParams().height = (int) (textSize * 1.5);

				holder.dividerView = view.findViewById(R.id.child_divider);
				holder.dividerView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 1);

				// The holder rides on the view so a recycled row skips the findViewById lookups.
				view.setTag(holder);
			} else {
				holder = (DirectorQualityChildHolder) view.getTag();
			}

			// Keeps the part after the first slash, so "A/B/C" shows "B/C"; with no slash indexOf
			// gives -1 and the whole string is shown.
			holder.dateText.setText(data.get(groupPosition).item.get(childPosition).date.substring(data.get(groupPosition).item.get(childPosition).date.indexOf("/") + 1));

			holder.setNumberText.setText(data.get(groupPosition).item.get(childPosition).setStockNumber);

			holder.reverNumberText.setText(data.get(groupPosition).item.get(childPosition).reverStockNumber);

			holder.reverserText.setText(data.get(groupPosition).item.get(childPosition).setStockMan);

			// The expanded flag is kept per child position and copied to the view holder on
			// each bind, so a reused row view shows the state of its current child.
			holder.expanded = expandedChildren.contains(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
			if (holder.expanded) {

				holder.arrowView.setBackgroundResource(R.drawable.b_tbar_list_close_p);

				holder.detailLayout.setVisibility(View.VISIBLE);

				holder.idText.setVisibility(View.VISIBLE);

				holder.pledgeeText.setVisibility(View.VISIBLE);

				holder.totalText.setVisibility(View.VISIBLE);

				// setAutoText gets the plain label and value with width childWidth - 15 and size
				// 0.95 textSize; setText then replaces the text with an HTML version of the same
				// characters, with the label in grey and the value in light grey.
				UICalculator.setAutoText(holder.idText, "設質人身分: " + data.get(groupPosition).item.get(childPosition).setStockManID, childWidth - 15, (int) (textSize * 0.95));
				String idText = "<font color=#A3AEB2>設質人身分: </font>" + "<font color=#E1E1E1>" + data.get(groupPosition).item.get(childPosition).setStockManID + "</font>";
				holder.idText.setText(Html.fromHtml(idText));

				UICalculator.setAutoText(holder.totalText, "累積質設股數: " + data.get(groupPosition).item.get(childPosition).totalsetStockNumber, childWidth - 15, (int) (textSize * 0.95));
				String totalText = "<font color=#A3AEB2>累積質設股數: </font>" + "<font color=#E1E1E1>" + data.get(groupPosition).item.get(childPosition).totalsetStockNumber + "</font>";
				holder.totalText.setText(Html.fromHtml(totalText));

				UICalculator.setAutoText(holder.pledgeeText, "質權人: " + data.get(groupPosition).item.get(childPosition).ManAble, childWidth - 15, (int) (textSize * 0.95));
				String pledgeeText = "<font color=#A3AEB2>質權人: </font>" + "<font color=#E1E1E1>" + data.get(groupPosition).item.get(childPosition).ManAble + "</font>";
				holder.pledgeeText.setText(Html.fromHtml(pledgeeText));

			} else {

				// A collapsed row shows the open arrow and hides the whole detail block.
				holder.arrowView.setBackgroundResource(R.drawable.b_tbar_list_open_n);

				holder.detailLayout.setVisibility(View.GONE);
			}


			holder.dateText.invalidate();
			holder.setNumberText.invalidate();
			holder.reverNumberText.invalidate();
			holder.reverserText.invalidate();

			holder.detailLayout.invalidate();
			holder.idText.invalidate();
			holder.pledgeeText.invalidate();
			holder.totalText.invalidate();

			// A new listener on each bind captures this row's own group and child position, so a
			// recycled view toggles the right key.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Toggle the detail section of this row
					DirectorQualityChildHolder holder = (DirectorQualityChildHolder) v.getTag();
					long key = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
					// remove returns false when the key was absent, and the key is then added, so
					// each tap flips the state once; the notify call that follows rebinds the rows
					// to show it.
					if (!expandedChildren.remove(key)) {
						expandedChildren.add(key);
					}
					adapter.notifyDataSetChanged();
				}
			});

			return view;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// The group object is its date string, the same text shown as the title.
			return data.get(groupPosition).date;
		}

		@Override
		public int getGroupCount() {
			// Null data means no groups, so the list is empty until the first setData.
			if (data == null) {
				return 0;
			} else {
				return data.size();
			}
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			DirectorQualityGroupHolder holder;
			View view = convertView;

			if (view == null) {
				view = activity.getLayoutInflater().inflate(R.layout.native_stock_adjornal_item, parent, false);

				holder = new DirectorQualityGroupHolder();

				holder.titleText = (TextView) view.findViewById(R.id.text_jornal_title);
				holder.titleText.getLayoutParams().width = (int) UICalculator.getWidth(activity);
				holder.titleText.setGravity(Gravity.LEFT);

				TextView valueText = (TextView) view.findViewById(R.id.text_jornal_value);
				valueText.setVisibility(View.GONE);

				ImageView arrowImage = (ImageView) view.findViewById(R.id.item_arrow);
				arrowImage.setVisibility(View.GONE);

				view.setTag(holder);
			} else {
				holder = (DirectorQualityGroupHolder) view.getTag();
			}

			view.setId(groupPosition);

			holder.titleText.setText(data.get(groupPosition).date);
			// Titles are drawn in amber at textSize pixels.
			holder.titleText.setTextColor(0xffffb600);
			holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			holder.titleText.invalidate();

			// This empty listener takes the tap, so the list's own group click, which would
			// collapse the group, does not fire and groups stay expanded.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows are reported as selectable.
			return true;
		}
	}

	/**
	 * DirectorQualityGroupHolder class
	 */
	private class DirectorQualityGroupHolder {
		TextView titleText;
	}

	/**
	 * DirectorQualityChildHolder class
	 */
	private class DirectorQualityChildHolder {
		TextView dateText;
		TextView setNumberText;
		TextView reverNumberText;
		TextView reverserText;

		View arrowView;

		RelativeLayout detailLayout;
		TextView idText;
		TextView pledgeeText;
		TextView totalText;

		View dividerView;

		/**
		 * Copied from expandedChildren on every bind rather than kept as the source of truth.
		 */
		boolean expanded = false;
	}

}
