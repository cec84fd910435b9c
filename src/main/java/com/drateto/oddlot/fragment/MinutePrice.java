/*
 * Specializes BaseMinutePrice to render a price-by-volume list. For odd-lot views it sizes three
 * columns from the screen width and builds a header row with price and unit labels. Each price
 * cell is labelled and colored when its price, scaled by the item's I_E3 tag, equals the current
 * deal, high, low, open or previous close. The item is captured in setPriceTextColor, so
 * bindPriceItem sees it only after the base has called that method. The odd-lot flag is read in
 * onCreate and used in onCreateView and setTickViewColor.
 */
package com.drateto.oddlot.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.oddlot.R;
import com.drateto.oddlot.data.PriceItem;
import com.drateto.oddlot.utils.BehaviorUtility;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.FinanceTickView;
import com.drateto.widget.DratetoTextView;

public class MinutePrice extends BaseMinutePrice {

	/**
	 * Set only in setPriceTextColor and read in bindPriceItem for its I_E3 multiplier.
	 */
	private STKItem stkItem;

	/**
	 * Set only for odd-lot views in onCreateView; otherwise both stay zero.
	 */
	private int leftColumnWidth, middleColumnWidth;

	@Override
	protected void setPriceTextColor(STKItem stkItem, PriceItem info, DratetoTextView priceTextView) {
		super.setPriceTextColor(stkItem, info, priceTextView);
		this.stkItem = stkItem;
	}


	@Override
	void setupSubViews() {
		mainLayout.setBackgroundColor(Color.BLACK);

        // setBackgroundResource replaces the plain color set just above as the layout background.
        mainLayout.setBackgroundResource(R.drawable.shape_black);
	}

	void updateDealSum() {
		headerLayout = (LinearLayout)rootView.findViewById(R.id.minute_price_title);
		headerLayout.setVisibility(View.VISIBLE);

		// Cleared first so repeated calls do not stack labels. The row is a right-aligned price
		// label, an empty middle spacer and a right-aligned unit label.
		headerLayout.removeAllViews();

		int h = UICalculator.getRatioWidth(activity, 18);
		UICalculator.getRatioWidth(activity, 5);


		TextView dealName2 = new TextView(activity);
		LinearLayout.LayoutParams dealP2 = new LinearLayout.LayoutParams(leftColumnWidth, h);
		dealName2.setLayoutParams(dealP2);
		dealName2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		dealName2.setTextColor(-6050126);
		dealName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidthInt(activity, 12));
		dealName2.setText("價格");
		headerLayout.addView(dealName2);

		TextView title2 = new TextView(activity);
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(middleColumnWidth, h);
		title2.setLayoutParams(p2);
		headerLayout.addView(title2);

		TextView dealVol2 = new TextView(activity);
		LinearLayout.LayoutParams dealVolP2 = new LinearLayout.LayoutParams(leftColumnWidth, h);
		dealVol2.setLayoutParams(dealVolP2);
		dealVol2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		dealVol2.setTextColor(-6050126);
		dealVol2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidthInt(activity, 12));
		dealVol2.setText("單位(股)");
		headerLayout.addView(dealVol2);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Intent callbackIntent = new Intent();
		// In the new stock detail, the id of the parent container is passed to the parent fragment
		// with request code 1003. getView must already be non-null, which holds once onCreateView
		// has returned.
		if (isNewStockDetail) {
			ViewGroup parent = (ViewGroup) (getView().getParent());
			callbackIntent.putExtra("container_id", parent.getId());
			getParentFragment().onActivityResult(1003, 0, callbackIntent);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the BehaviorUtility request code queues an entry named "MinutePrice"; other codes
		// stop at the base handling.
		if (requestCode == BehaviorUtility.requestCode) {
			BehaviorUtility.getInstance().addToQueueWithRequestCode(activity,
					"MinutePrice", BehaviorUtility.requestCode);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			isOddLot = config.getBoolean("IsOddLotView", false);
		} else {
			isOddLot = savedInstanceState.getBoolean("IsOddLotView", false);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated before the base call, so rootView is already set when the base runs.
		rootView = inflater.inflate(R.layout.fragment_deal_vol, container, false);
		super.onCreateView(inflater, container, savedInstanceState);

		if (isOddLot)  {
			// The width minus 25 scaled units is split 2/9, 5/9 and 2/9 across the three columns.
			// For example, if the width is 1080 px and the margin is 75 px, 1005 px gives a left
			// column of 223 and a middle column of 558.
			leftColumnWidth = (int)((UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 25)) * 2.0f / 9.0f);
			middleColumnWidth = (int)((UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 25)) * 5.0f / 9.0f);

			updateDealSum();
		}

        return rootView;
	}

	@Override
	void setTickViewColor(FinanceTickView tick) {
		// Base tick coloring is used only in show mode 0, outside the new stock detail and outside
		// odd-lot views; every other case uses skin color A18.
		if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot) {
			super.setTickViewColor(tick);
		} else {
			tick.setTextColor(SkinUtility.getColor(SkinKey.A18));
		}
	}

	@Override
	void bindPriceItem(PriceItem info, final DratetoTextView priceTextView, int row) {
		// Loaded on demand, because binding may run before these properties are set.
		if (messageProperties == null) {
			messageProperties = CommonUtility.getMessageProperties(activity);
		}

		if (configProperties == null) {
			configProperties = CommonUtility.getConfigProperties(activity);
		}

		int showPriceTextColor;

		// The multiplier defaults to 1. The I_E3 tag is parsed as a float and truncated, so
		// "1000.0" gives 1000, and a deal of 25 is then compared as 25000.
		int diff = 1;
		if(stkItem!=null&& stkItem.specialTag!=null && stkItem.specialTag.get("I_E3") !=null){
			diff =  (int) Float.parseFloat(stkItem.specialTag.getString("I_E3"));
		}
		
		String key = null;
		// The checks are tried in order and the first match wins. A price equal to both the deal
		// and the high shows the deal label in yellow.
		if (info.deal * diff == dealPrice) {
			showPriceTextColor = Color.YELLOW;
			key = messageProperties.getProperty("DEAL_VOL_DEAL_NAME", "現");
		} else if (info.deal * diff == highPrice) {
			showPriceTextColor = Color.RED;
			key = messageProperties.getProperty("DEAL_VOL_HI_NAME", "高");
		} else if (info.deal * diff == lowPrice) {
			showPriceTextColor = Color.GREEN;
			key = messageProperties.getProperty("DEAL_VOL_LOW_NAME", "低");
		} else if (info.deal * diff == openPrice) {
			showPriceTextColor = Color.WHITE;
			key = messageProperties.getProperty("DEAL_VOL_OPEN_NAME", "開");
		} else if(info.deal * diff == yesterdayClose){
			showPriceTextColor = Color.YELLOW;
			key = messageProperties.getProperty("DEAL_VOL_CLOSE_NAME", "昨");
		} else {
			// With no match the label is null, the text is black and the background is cleared.
			// Matched rows leave the background as it was.
			showPriceTextColor = Color.BLACK;
			priceTextView.setBackgroundColor(Color.TRANSPARENT);
		}

		priceTextView.setText(key);
		priceTextView.setTextColor(showPriceTextColor);
		priceTextView.invalidate();
	}
}
