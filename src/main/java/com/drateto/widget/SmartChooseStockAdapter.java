/*
 * Backs a list with parallel arrays of names and codes: each row shows name[position] in black,
 * while getItem returns the code and getItemName the name at that position. Rows are inflated once
 * and then reused through a ViewHolder stored in the view's tag.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateto.variable.utility.UICalculator;

public class SmartChooseStockAdapter extends BaseAdapter{
	private String[] name;
	private String[] code;
	private Context context;

	private int screenWidth;
	private float scale;

	private final int DEFAULT_TEXT_SIZE = 18;


	/**
	 * getCount uses code.length while getView reads name, so name must have at least as many
	 * entries as code.
	 */
	public SmartChooseStockAdapter(Context context, String[] name, String[] code){
		this.name = name;
		this.code = code;
		this.context = context;

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();

		scale = context.getResources().getDisplayMetrics().scaledDensity;
	}

	@Override
	public int getCount() {
		return code.length;
	}

	@Override
	public Object getItem(int position) {
		return code[position];
	}

	public Object getItemName(int position) {
		return name[position];
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_cht_ui_item1, null);
			holder = new ViewHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.androidcht_ui_listitem1_text);
			holder.imageView = (ImageView)convertView.findViewById(R.id.androidcht_ui_listitem1_image);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}

		holder.textView.setText(this.name[position]);
		int textSize = DEFAULT_TEXT_SIZE;

		holder.textView.setTextColor(Color.BLACK);

		// On screens at density 1 or below, the size comes from UICalculator.getRatioWidth with
		// 16, which needs the context to be an Activity. Otherwise the size stays at 18sp.
		if (context.getResources().getDisplayMetrics().density <= 1)
		{
			textSize = UICalculator.getRatioWidth((Activity)context, 16);
		}

		holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		return convertView;
	}

	class ViewHolder {
		TextView textView;
		ImageView imageView;
	}
}
