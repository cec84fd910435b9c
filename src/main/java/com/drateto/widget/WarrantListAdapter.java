/*
 * Lists menu labels as rows built in code: a white label taking eight ninths of the screen width
 * beside a centred arrow icon in the last ninth, on backgrounds that alternate by position.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

public class WarrantListAdapter extends BaseAdapter
{
	private Context context;
	private String[] menuName;

	public WarrantListAdapter(Context context, String[] _menuName)
	{
		super();
		this.context = context;
		menuName = _menuName;
	}

	@Override
	public int getCount()
	{
		return menuName.length;
	}

	@Override
	public Object getItem(int position)
	{
		return menuName[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is built on every call from plain views, with no layout file.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth((Activity)context, 18));
		text.setHeight(UICalculator.getRatioWidth((Activity)context, 48));
		text.setText(menuName[position]);
		text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		text.setPadding(30,0,0,0);
		// The label gets getWidth*8/9 and the icon cell getWidth*1/9, multiplied before dividing;
		// a width of 1080 gives 960 and 120.
		text.setWidth((int) UICalculator.getWidth((Activity)context)*8/9);
		// Using the label as the content description lets screen readers announce the row text.
		text.setContentDescription(menuName[position]);

		layout.addView(text);

		LinearLayout image = new LinearLayout(context);
		image.setGravity(Gravity.CENTER);
		image.setLayoutParams(new LinearLayout.LayoutParams
							(
									(int) UICalculator.getWidth((Activity)context) *1/9,
									UICalculator.getRatioWidth((Activity)context, 50)
							)
		);

		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.icon_function_next);
		imageView.setLayoutParams(new LinearLayout.LayoutParams
				(
						UICalculator.getRatioWidth((Activity)context, 16),
						UICalculator.getRatioWidth((Activity)context, 16)
				)
		);
		image.addView(imageView);

		layout.addView(image);

		// Even positions use the skin color A05 and odd ones A03, so rows 0, 1 and 2 get A05, A03
		// and A05.
		if(position%2==0)
			layout.setBackgroundColor(SkinUtility.getColor(SkinKey.A05));
		else
			layout.setBackgroundColor(SkinUtility.getColor(SkinKey.A03));

		return layout;
	}
}
