/*
 * Fills the rows of a four-column list of investment positions from InvestProductDataObject
 * entries. The tab and page chosen at construction pick which fields go into the columns: open
 * positions (tab 0) or closed positions with a close date (tab 1). Row views are recycled through
 * a ViewHolder that caches the four text cells. On each bind, text and colors are rewritten, and
 * gains show red with a "+" while zero or losses show green. getCount, getItem and getView all
 * read fundDataList, which updateData can swap for a new list.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.drateto.variable.utility.MathUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.invest.InvestProductDataObject;

import java.util.ArrayList;

public class InvestProfitLossAdapter extends ArrayAdapter<InvestProductDataObject> {

	private ArrayList<InvestProductDataObject> fundDataList;
    private Activity activity;
    private Context mContext;
    private float mDensity, density;
    /**
     * Design-size text height in the units UICalculator.getRatioWidth scales by screen width.
     */
    private final int TEXT_SIZE = 16;
    /**
     * tab and page are fixed per adapter; rebuilding the adapter is the only way to change the
     * column layout.
     */
    private int tab;
    private int page;
	private int width;
	private int textWidth;
	private int textSize;
	
	public InvestProfitLossAdapter(Activity activity, int textViewResourceId, ArrayList<InvestProductDataObject> objects, int tab, int page) {
		super(activity, textViewResourceId, objects);
		fundDataList = objects;
		this.activity = activity;
		this.mContext = activity.getApplicationContext();
		this.tab = tab;
		this.page = page;
		
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        textWidth = (width-20)/4;
        mDensity = mContext.getResources().getDisplayMetrics().density;
        // textSize holds the width-scaled TEXT_SIZE and is recomputed by getTextSize.
        textSize = UICalculator.getRatioWidth(activity, TEXT_SIZE);
	}
	
	/**
	 * Replaces the list that getView, getCount and getItem read and signals the data change.
	 */
	public void updateData(ArrayList<InvestProductDataObject> objects) {
		fundDataList = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fundDataList.size();
	}

	@Override
	public InvestProductDataObject getItem(int position) {
		return fundDataList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		View view;
	
		// The item is read before the recycling check, so position must be valid for fundDataList.
		final InvestProductDataObject data = fundDataList.get(position);
		
		// A new row is inflated only when there is no view to recycle. Its four cells are found by
		// the tags ending 1 to 4, and the holder is stored in the view's tag for later reuse.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_invest_profit_loss, null);
			
			holder = new ViewHolder();
			holder.text = new DratetoTextView[4];
			for(int i=0; i<holder.text.length; i++) {
				holder.text[i] = (DratetoTextView)view.findViewWithTag("androidcht_ui_listitem3_text"+(i+1));
				holder.text[i].setTextSize(UICalculator.getRatioWidth(activity, TEXT_SIZE));
				holder.text[i].setTextColor(Color.WHITE);
				holder.text[i].setGravity(Gravity.CENTER);
			}
			
			// Row height is 30 design units scaled to screen width.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 30)));
			view.setTag(holder);
			
		} else {
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
		
		final String productType = data.getType();
		final String productName = data.getProductName();
		
		// Colors are set on every bind because a recycled row keeps the previous item's colors.
		if(tab==0) {
			holder.text[0].setText(productName);
			// A current price of zero replaces the product name with a red "no such product /
			// trading stopped" message. parseDouble throws on empty or non-numeric price text.
			if(Double.parseDouble(data.getCurrPrice())==0) {
				holder.text[0].setTextColor(Color.RED);
				holder.text[0].setText("無此商品或停止交易");
			}
			else {
				holder.text[0].setTextColor(Color.WHITE);
			}

			// The type "1" is shown in red and "2" in green; any other type leaves that cell's
			// previous text and color unchanged.
			if(page==0) {
				if(productType.equals(String.valueOf(1))) {
					holder.text[1].setTextColor(Color.RED);
					holder.text[1].setText("多單");
				}
				else if(productType.equals(String.valueOf(2))) {
					holder.text[1].setTextColor(Color.GREEN);
					holder.text[1].setText("空單");
				}
				holder.text[2].setText(data.getStockAmount());
				holder.text[3].setText(data.getCurrPrice());
			}
			else {
				// Price and cost price are shown rounded to two decimals through
				// MathUtility.round.
				holder.text[0].setText(String.valueOf(MathUtility.round(data.getPrice(), 2)));
				holder.text[1].setText(MathUtility.round(data.getCostPrice(), 2));
				
				String sign = "";
				// Profit is rounded with roundHalfValue, then cast to int. Positive values get an
				// explicit "+", for example 1234 shows as "+1234", while negatives already carry
				// their minus sign.
				int profitAndLoss = (int) MathUtility.roundHalfValue(Double.valueOf(data.getProfitAndLoss()));
				if(profitAndLoss>0) {
					holder.text[2].setTextColor(Color.RED);
					sign = "+";
				}
				else {
					holder.text[2].setTextColor(Color.GREEN);
					sign = "";
				}
				holder.text[2].setText(sign+profitAndLoss);

				double plRate = MathUtility.round(Double.valueOf(data.getProfitAndLossRate()), 2);
				if(plRate>0) {
					holder.text[3].setTextColor(Color.RED);
					sign = "+";
				}
				else {
					holder.text[3].setTextColor(Color.GREEN);
					sign = "";
				}
				holder.text[3].setText(sign+String.valueOf(plRate)+"%");
			}
			
		}
		else if(tab==1) {
			// Characters 4-5 are read as month and 6-7 as day, so closeDate needs at least 8
			// characters or substring throws.
			String closeDate = data.getClosePositionDate();
			String MM = "";
			String DD = "";
			
			if(closeDate.substring(4, 6).length()==1)
				MM = "0"+closeDate.substring(4, 6);
			else MM = closeDate.substring(4, 6);
			
			if(closeDate.substring(6, 8).length()==1)
				DD = "0"+closeDate.substring(6, 8);
			else DD = closeDate.substring(6, 8);
			
			if(page==0) {
				holder.text[0].setText(MM+"/"+DD);
				holder.text[1].setTextSize(getTextSize(productName));
				holder.text[1].setText(productName);
				
				if(Double.parseDouble(data.getCurrPrice())==0) {
					holder.text[1].setTextColor(Color.RED);
					holder.text[1].setText("無此商品或停止交易");
				}
				else {
					holder.text[1].setTextColor(Color.WHITE);
				}
				
				if(productType.equals("1")) {
					holder.text[2].setTextColor(Color.RED);
					holder.text[2].setText("多單");
				} else if(productType.equals("2")) {
					holder.text[2].setTextColor(Color.GREEN);
					holder.text[2].setText("空單");
				}
				holder.text[2].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				
				holder.text[3].setText(data.getStockAmount());
				
			}
			else if(page==1) {
				
				holder.text[0].setText(MM+"/"+DD);
				holder.text[1].setTextSize(getTextSize(productName));
				holder.text[1].setText(productName);
				
				if(Double.parseDouble(data.getCurrPrice())==0) {
					holder.text[1].setTextColor(Color.RED);
					holder.text[1].setText("無此商品或停止交易");
				}
				else {
					holder.text[1].setTextColor(Color.WHITE);
				}
				
				// Cost and close prices display identically for types "1" and "2"; other types
				// leave cells 2 and 3 as the recycled row had them.
				if(productType.equals("1")) {
					holder.text[2].setTextSize(getTextSize(MathUtility.round(data.getCostPrice(), 2)));
					holder.text[2].setText(MathUtility.round(data.getCostPrice(), 2));
				}
				else if(productType.equals("2")) {
					holder.text[2].setTextSize(getTextSize(MathUtility.round(data.getCostPrice(), 2)));
					holder.text[2].setText(MathUtility.round(data.getCostPrice(), 2));
				}
					
				if(productType.equals("1")) {
					holder.text[3].setTextSize(getTextSize(MathUtility.round(data.getClosePrice(), 2)));
					holder.text[3].setText(MathUtility.round(data.getClosePrice(), 2));
				} 
				else if(productType.equals("2")) {
					holder.text[3].setTextSize(getTextSize(MathUtility.round(data.getClosePrice(), 2)));
					holder.text[3].setText(MathUtility.round(data.getClosePrice(), 2));
				}

			}
			else if(page==2) {
				
				holder.text[0].setText(MM+"/"+DD);
				holder.text[1].setTextSize(getTextSize(productName));
				holder.text[1].setText(productName);
				
				if(Double.parseDouble(data.getCurrPrice())==0) {
					holder.text[1].setTextColor(Color.RED);
					holder.text[1].setText("無此商品或停止交易");
				}
				else {
					holder.text[1].setTextColor(Color.WHITE);
				}
				
				String sign = "";

				// Math.round rounds half up, so 12.5 becomes 13 and -12.5 becomes -12 before the
				// int cast.
				int profitAndLoss = (int) Math.round(Double.valueOf(data.getProfitAndLoss()));
				if(profitAndLoss > 0) {
					holder.text[2].setTextColor(Color.RED);
					sign = "+";
				} else {
					holder.text[2].setTextColor(Color.GREEN);
					sign = "";
				}
				holder.text[2].setTextSize(getTextSize(sign+String.valueOf(profitAndLoss)));
				holder.text[2].setText(sign + profitAndLoss);
				
				// The rate is rounded to two decimals and shown with a trailing "%", for example
				// 3.456 shows as "+3.46%".
				double plRate = MathUtility.round(Double.valueOf(data.getProfitAndLossRate()), 2);
				if(plRate>0) {
					holder.text[3].setTextColor(Color.RED);
					sign = "+";
				}
				else {
					holder.text[3].setTextColor(Color.GREEN);
					sign = "";
				}
				holder.text[3].setTextSize(getTextSize(sign+String.valueOf(plRate)));
				holder.text[3].setText(sign + plRate + "%");
			}
		}
		
		// Every cell is set back to the scaled TEXT_SIZE here, so any per-cell size applied above
		// does not survive the bind.
		for(int i=0; i<holder.text.length; i++) {
			holder.text[i].setTextSize(UICalculator.getRatioWidth(activity, TEXT_SIZE));
			holder.text[i].invalidate();
		}
		
		return view;
	}
	
	/**
	 * Returns the width-scaled TEXT_SIZE whatever string is passed, and refreshes the textSize
	 * field on the way.
	 */
	private int getTextSize(String num) {
		textSize = UICalculator.getRatioWidth(activity, TEXT_SIZE);
		return textSize;
	}
	
	/**
	 * Holds the four cells in the order of their tags, so text[0] is tag suffix 1.
	 */
	static class ViewHolder {
		DratetoTextView text[];
	}
	
}
