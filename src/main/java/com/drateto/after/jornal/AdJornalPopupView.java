/*
 * Builds the content view for a popup that shows one ADJornal record: a title bar with the
 * record's event text, and a list with one key/content row for each entry in its item list. The
 * constructor loads the config properties, derives the sizes from the screen width through
 * UICalculator, and only then inflates and fills the layout. That order matters because the views
 * read those sizes. Callers get the finished layout through getView. The list adapter reads
 * jornal.item on each call, so the rows follow that list's current contents.
 */
package com.drateto.after.jornal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.nativeafter.ADJornal;
import com.drateto.variable.object.nativeafter.ADJornalItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.Properties;

public class AdJornalPopupView extends View {

	private View contentView;
	protected Properties configProperties;
	private Activity activity;
	private PopupWindow popupWindow;
	private ADJornal jornal;
	private int titleHeight;
	private int titleTextSize;
	private int contentTextSize;
	private int contentWidth;
	private int keyWidth;

	public AdJornalPopupView(Activity activity, IFunction mainFunction, Bundle bundle, ADJornal adJornal) {
		super(activity);
		this.activity = activity;
		this.popupWindow = popupWindow;
		this.jornal = adJornal;
		configProperties = CommonUtility.getConfigProperties(activity);
		String[] indexs = configProperties.getProperty("STOCK_ADJORNAL_POPVIEW", "").split(",");
		// Sizes must be set before initViews runs, because it applies titleHeight, the text sizes
		// and the column widths to the inflated views.
		calculateSizes();
		initViews();
	}

	/**
	 * Returns the inflated layout rather than this View itself; the layout is what holds the title
	 * and the list.
	 */
	public View getView() {
		return contentView;
	}

	private void calculateSizes() {
		titleHeight = UICalculator.getRatioWidth(activity, 16);
		UICalculator.getWidth(activity);
		UICalculator.getHeight(activity);
		// The title bar height is three times the ratio width for 16, so it scales with the screen
		// width just as the title text size does.
		titleHeight = (UICalculator.getRatioWidth(activity, 16)) * 3;

		titleTextSize = UICalculator.getRatioWidth(activity, 16);
		contentTextSize = UICalculator.getRatioWidth(activity, 14);
		// The key and content columns split the screen width 40/60, each minus 10 px. On a 1080 px
		// wide screen the key column is 432 - 10 = 422 and the content column is 648 - 10 = 638.
		contentWidth = (int) (UICalculator.getWidth(activity) * 6.0F / 10.0F) - 10;
		keyWidth = (int) (UICalculator.getWidth(activity) * 4.0F / 10.0F) - 10;
	}

	private void initViews() {

		contentView = activity.getLayoutInflater().inflate(R.layout.native_jornal_popuview, null);
		// The colors in this class are packed ARGB ints, as setBackgroundColor and setTextColor
		// take them; each list row reuses this same background value.
		contentView.setBackgroundColor(-16184821);

		RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.title_layout);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight));
		layout.setBackgroundColor(-15657962);

		TextView titleTextView = (TextView) contentView.findViewById(R.id.title);
		titleTextView.setText(jornal.event);
		// Text sizes are given in raw pixels because they were computed from the screen width, not
		// in sp.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		titleTextView.setTextColor(-2434342);

		TextView closeButton = (TextView) contentView.findViewById(R.id.img_close);
		closeButton.setText("關閉");

		ListView jornalListView = (ListView) contentView.findViewById(R.id.jornal_list);
		JornalListAdapter jornalListAdapter = new JornalListAdapter();
		jornalListView.setAdapter(jornalListAdapter);
		jornalListAdapter.notifyDataSetChanged();

	}

	private class JornalListAdapter extends BaseAdapter {
		private int itemHeight;

		@Override
		public int getCount() {
			// A missing record or item list shows an empty list instead of failing. getItem has no
			// such guard, but the list only asks for positions below this count.
			if ((jornal == null) || (jornal.item == null)) {
				return 0;
			} else {
				return jornal.item.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return jornal.item.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JornalItemHolder holder;
			// The key and content widths are fixed once, when a row is first inflated; recycled
			// rows reach the same TextViews through the holder stored as the tag.
			if (convertView == null) {
				holder = new JornalItemHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.native_jornalview_list_item, parent, false);
				holder.keyView = (TextView) convertView.findViewById(R.id.item);
				holder.keyView.setTextColor(Color.WHITE);
				holder.keyView.getLayoutParams().width = keyWidth;
				holder.contentView = (TextView) convertView.findViewById(R.id.content);
				holder.contentView.getLayoutParams().width = contentWidth;
				holder.contentView.setTextColor(Color.WHITE);
				convertView.setTag(holder);
			} else {
				holder = (JornalItemHolder) convertView.getTag();
			}

			convertView.setBackgroundColor(-16184821);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
			// Text size, color and text are set on every bind, so a recycled row shows the current
			// item's key and content.
			holder.keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
			holder.keyView.setText(((ADJornalItem) getItem(position)).key);
			holder.keyView.setTextColor(-6050126);
			holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
			holder.contentView.setText(((ADJornalItem) getItem(position)).content);
			return convertView;
		}

	}

	public class JornalItemHolder {

		TextView keyView;
		TextView contentView;
	}

}
