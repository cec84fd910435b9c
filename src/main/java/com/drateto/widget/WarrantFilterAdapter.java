/*
 * Feeds a warrant filter list in which each row is one filter named in the config, showing its
 * name and the label of the option picked for it. Picks are held as indexes in mSelectedIndex, one
 * per row, and the getters turn them into codes or integers for a query. The publisher and product
 * rows reserve index 0 for an "any" choice that yields an empty code, so their indexes are shifted
 * by one against the configured lists; the other rows index their lists directly. All config
 * arrays come from getConfigPropertyByKey, which loads the properties on first use when none were
 * passed in.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.Properties;

public class WarrantFilterAdapter extends BaseAdapter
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
	 * One chosen option index per row, parallel to mItems and mCodes.
	 */
	private int[] mSelectedIndex;
	
	/**
	 * Row positions in WARRANT_FILTER_Code; the config must list the filters in this order for
	 * each getter to read the right row.
	 */
	private final int PUBLISH_SECURITIES = 0;
	private final int SELECTED_PRODUCT = 1;
	private final int TYPE = 2;
	private final int SIDE = 3;
	private final int DAYS = 4;
	private final int RATION = 5;
	private final int LEVERAGE = 6;
	
	public WarrantFilterAdapter(Context context, Properties properties)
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
		// The first config read above loads financeItem when it was null, so the containsKey check
		// below always has a table to look in.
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
								// Shifted by one because index 0 is the inserted "any" entry.
								// Example: SOS_Code X,Y,Z with SOS_DEFAULT Y gives a=1, stored as
								// 2, and mPublishedSecuritiesCodes[2] is Y. If no code matches,
								// the index stays 0.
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
		// An empty code at 0 lines the codes up with the 不限 label that getView puts at 0.
		mPublishedSecuritiesCodes = insertArrayElement(mPublishedSecuritiesCodes, "", 0);
		
		// 選定產品代碼
		mSelectedProductCodes = getConfigPropertyByKey("SOT_Code");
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
		// The row shows the product tree's categories with "全部產業" at 0, so the code is taken
		// from the same tree.
		if(mSelectedIndex[SELECTED_PRODUCT]==0)
			return "";
		else
			return CommonInfo.getAcTree().getListCatId(CommonInfo.prodID, "255")[mSelectedIndex[SELECTED_PRODUCT]-1];
	}
	
	public int getTypeValue()
	{
		// No offset here: index 0 is the first configured code, and that code must parse as an int
		// or Integer.parseInt throws.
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
		// Invalidating makes the list rebuild its rows, so getView shows the newly picked label.
		this.notifyDataSetInvalidated();
	}
	
	public long getItemId(int position)
	{
		return position;
	}
	
	public int[] getSelectedValuesIndex()
	{
		// Returns the adapter's own array, so a caller writing into it changes the selection
		// without a redraw.
		return mSelectedIndex;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View convertView1 = inflater.inflate(R.layout.list_cht_ui_item4, null);

        TextView tv1 = (TextView)convertView1.findViewById(R.id.listitem4_textv01);
        TextView tv2 = (TextView)convertView1.findViewById(R.id.listitem4_textv02);
        ImageView iv = (ImageView)convertView1.findViewById(R.id.listitem4_image);

        tv1.setText(mItems[position]);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth((Activity)context, 18));

        // Labels come from the row code plus _Name and are picked by the stored index; for SOS and
        // SOT a leading "any" label is added so the shifted index lands on the right name.
        String[] temp = getConfigPropertyByKey(mCodes[position]+"_Name");

        if(mCodes[position].equals("SOS"))
        {
            temp = insertArrayElement(temp, "不限", 0);
        }
        else if(mCodes[position].equals("SOT"))
        {
            // The product row's labels come from the product tree, the same list
            // getSelectedProductCode reads with its minus one.
            String[] listName = CommonInfo.getAcTree().getListName(CommonInfo.prodID, "255");
            temp = insertArrayElement(listName, "全部產業", 0);
        }

        tv2.setText(temp[mSelectedIndex[position]]);

        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth((Activity)context,16));

		return convertView1;
	}
	
	private String[] insertArrayElement(String[] arr, String s, int index)
	{
		// Returns a copy one element longer with s at index, which must lie in 0..arr.length.
		// Example: [a,b] with s empty and index 0 copies nothing first, then a,b into slots 1 and
		// 2, giving [empty,a,b].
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
			// getProperty returns null both for a missing key and for a non-String value, so the
			// raw get picks up arrays stored directly; a comma string such as A,B becomes [A,B].
			// Any exception, such as a failed cast, leaves the result null.
			if(financeItem.getProperty(key)==null)
				str = (String[])financeItem.get(key);
			else
				str = financeItem.getProperty(key).split(",");
		}catch(Exception ex){}
		
		return str;
	}
}
