/*
 * Feeds a skinned warrant filter list in which each row is one configured filter, drawn with white
 * text on the A03 skin color plus an arrow icon, showing the filter name and its picked option
 * label. Picks are kept as indexes in mSelectedIndex, one per row, and the getters map them to
 * codes or integers. The publisher and product rows reserve index 0 for an "any" choice whose code
 * is empty, so both their code lists and label lists get an entry inserted at 0; the other rows
 * index their configured lists directly. Config arrays are read through getConfigPropertyByKey,
 * which loads the properties lazily when none were passed in.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.Properties;

public class WarrantFilterAdapterV3 extends BaseAdapter
{
	private Context context;
	
	private String[] mItems;
	private String[] mCodes;
	private String[] mPublishedSecuritiesCodes;
	private String[] mSelectedProductCodes;
	
	private String[] mTypeCodes;
	private String[] mSideCodes;
	private String[] mDaysCodes;
	private String[] mRationCodes;
	private String[] mLeverageCodes;
	
	private int screenWidth;
	
	private Properties financeItem;
	/**
	 * One picked option index per row, parallel to mItems and mCodes.
	 */
	private int[] mSelectedIndex;
	
	/**
	 * Row positions within WARRANT_FILTER_Code; the getters assume the config lists filters in
	 * this order.
	 */
	private final int PUBLISH_SECURITIES = 0;
	private final int SELECTED_PRODUCT = 1;
	private final int TYPE = 2;
	private final int SIDE = 3;
	private final int DAYS = 4;
	private final int RATION = 5;
	private final int LEVERAGE = 6;
	
	public WarrantFilterAdapterV3(Context context, Properties properties)
	{
		super();
		financeItem = properties;
		this.context = context;
		initialVariable();
	}
	
	private void initialVariable()
	{
		mItems = getConfigPropertyByKey("WARRANT_FILTER_Name");
		mCodes = getConfigPropertyByKey("WARRANT_FILTER_Code");
		// The reads above load financeItem if it was null, so the containsKey check below never
		// sees a null table.
		mSelectedIndex = new int[mItems.length];
		
		for(int i=0 ; i<mItems.length ; i++)
		{
			if(mCodes[i].equals("SOS"))
			{
				if(financeItem.containsKey("SOS_DEFAULT"))
				{
					if(!getConfigPropertyByKey("SOS_DEFAULT")[0].equals(""))
					{
						String[] temp = getConfigPropertyByKey("SOS_Code");
						for(int a=0 ; a<temp.length ; a++)
						{
							if(temp[a].equals(getConfigPropertyByKey("SOS_DEFAULT")[0]))
							{
								// Plus one to skip the "any" slot at 0. Example: SOS_Code X,Y,Z
								// with SOS_DEFAULT Z gives a=2, stored as 3, which reads Z from
								// mPublishedSecuritiesCodes. No match leaves the index at 0.
								mSelectedIndex[i] = a+1;
								break;
							}
						}
					}
				}
			}
			else
				mSelectedIndex[i] = 0;
		}
		
		screenWidth = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		// 發行機構代碼
		mPublishedSecuritiesCodes = getConfigPropertyByKey("SOS_Code");
		mPublishedSecuritiesCodes = insertArrayElement(mPublishedSecuritiesCodes, "", 0);
		
		// 選定產品代碼
		mSelectedProductCodes = getConfigPropertyByKey("SOT_Code");
		// The leading empty code pairs with the 全部產業 label that getView inserts, so index 0 means
		// no product filter.
		mSelectedProductCodes = insertArrayElement(mSelectedProductCodes, "", 0);

		mTypeCodes = getConfigPropertyByKey("WF_TYPE_Code");
		mSideCodes = getConfigPropertyByKey("WF_SIDE_Code");
		mDaysCodes = getConfigPropertyByKey("WF_DAY_Code");
		mLeverageCodes = getConfigPropertyByKey("WF_LEVERAGE_Code");
		mRationCodes = getConfigPropertyByKey("WF_RATIO_Code");
	}
	
	@Override
	public int getCount()
	{
		return mItems.length;
	}
	
	public Object getItem(int position)
	{
		return mItems[position];
	}
	
	public Object getItemCode(int position)
	{
		return mCodes[position];
	}
	
	public String getPublishedSecuritiesCode()
	{
		if(mSelectedIndex[PUBLISH_SECURITIES]==0)
			return "";
		else
			return mPublishedSecuritiesCodes[mSelectedIndex[PUBLISH_SECURITIES]];
	}
	
	public String getSelectedProductCode()
	{
		if(mSelectedIndex[SELECTED_PRODUCT]==0)
			return "";
		else
			return mSelectedProductCodes[mSelectedIndex[SELECTED_PRODUCT]];
	}
	
	public int getTypeValue()
	{
		// Direct index: 0 is the first configured code, and each code must parse as an int.
		return Integer.parseInt( mTypeCodes[ mSelectedIndex[TYPE] ] );
	}
	
	public int getSideValue()
	{
		return Integer.parseInt( mSideCodes[ mSelectedIndex[SIDE] ] );
	}
	
	public int getDaysValue()
	{
		return Integer.parseInt( mDaysCodes[ mSelectedIndex[DAYS] ] );
	}
	
	public int getLeverageValue()
	{
		return Integer.parseInt( mLeverageCodes[ mSelectedIndex[LEVERAGE] ] );
	}
	
	public int getRationValue()
	{
		return Integer.parseInt( mRationCodes[ mSelectedIndex[RATION] ] );
	}
	
	public void setSelectedValue(int position, int index)
	{
		mSelectedIndex[position] = index;
		// Invalidating rebuilds the rows so the new option label appears.
		this.notifyDataSetInvalidated();
	}
	
	public long getItemId(int position)
	{
		return position;
	}
	
	public int[] getSelectedValuesIndex()
	{
		// The adapter's own array is returned, so edits by the caller change the selection without
		// a redraw.
		return mSelectedIndex;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View convertView1 = inflater.inflate(R.layout.list_cht_ui_item4_widget_v3, null);
        // Each call inflates a new row and paints it with the skin color A03.
        convertView1.setBackgroundColor(SkinUtility.getColor(SkinKey.A03));

        TextView tv1 = (TextView)convertView1.findViewById(R.id.listitem4_textv01);
        TextView tv2 = (TextView)convertView1.findViewById(R.id.listitem4_textv02);
        ImageView iv = (ImageView)convertView1.findViewById(R.id.listitem4_image);

        tv1.setText(mItems[position]);
        tv1.setTextColor(Color.WHITE);
        // Row height and sizes are set in pixels from UICalculator.getRatioWidth: 48 for the label
        // height, 18 for both texts and 16 for the square icon.
        tv1.getLayoutParams().height = UICalculator.getRatioWidth((Activity)context,48);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth((Activity)context, 18));

        // Option labels come from the row code plus _Name; SOS and SOT get a leading "any" label
        // so the shifted index still matches.
        String[] temp = getConfigPropertyByKey(mCodes[position]+"_Name");

        if(mCodes[position].equals("SOS"))
        {
            temp = insertArrayElement(temp, "不限", 0);
        }
        else if(mCodes[position].equals("SOT"))
        {
            temp = insertArrayElement(temp, "全部產業", 0);
        }

        tv2.setText(temp[mSelectedIndex[position]]);
        tv2.setTextColor(Color.WHITE);

        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth((Activity)context,18));
        iv.getLayoutParams().height = UICalculator.getRatioWidth((Activity)context,16);
        iv.getLayoutParams().width = UICalculator.getRatioWidth((Activity)context,16);

        iv.setImageResource(R.drawable.icon_function_next);
		return convertView1;
	}
	
	private String[] insertArrayElement(String[] arr, String s, int index)
	{
		// Returns a copy one longer with s placed at index, which must lie in 0..arr.length; for
		// [a,b], an empty s and index 0 the result is [empty,a,b].
		String[] temp = new String[arr.length+1];
		System.arraycopy(arr, 0, temp, 0, index);
		System.arraycopy(arr, index, temp, index+1, arr.length-index);
		temp[index] = s;
		return temp;
	}
	
	private String[] getConfigPropertyByKey(String key)
	{
		if(financeItem==null)
		{
			financeItem = CommonUtility.getConfigProperties(context);
		}
		
		String[] str = null;
		
		try
		{
			// A missing key or a non-String value makes getProperty return null, so the raw get
			// reads arrays stored directly; otherwise the value is split on commas. Any exception
			// is swallowed and the result stays null.
			if(financeItem.getProperty(key)==null)
				str = (String[])financeItem.get(key);
			else
				str = financeItem.getProperty(key).split(",");
		}catch(Exception ex){}
		
		return str;
	}
}
