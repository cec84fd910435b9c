/*
 * Shows the same parallel name and code arrays as SmartChooseStockAdapter with a different row
 * layout: white text, a next icon and a row background from the skin colour SkinKey.A03. Row and
 * icon sizes come from UICalculator.getRatioWidth and are set once, when a row is inflated. Text,
 * colour, size and background are reapplied on every bind, so reused rows are restyled too.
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

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

public class SmartChooseStockAdapterV3 extends BaseAdapter{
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
	public SmartChooseStockAdapterV3(Context context, String[] name, String[] code){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_cht_ui_item1_widget_v3, null);
			holder = new ViewHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.androidcht_ui_listitem1_text);
			holder.textView.setTextColor(Color.WHITE);
			// These sizes apply only to newly inflated rows and need the context to be an
			// Activity. The text size is set again in sp on every bind below, which replaces this
			// pixel size.
			holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth((Activity)context, DEFAULT_TEXT_SIZE));
			holder.textView.getLayoutParams().height = UICalculator.getRatioWidth((Activity)context, 48);

            holder.imageView = (ImageView)convertView.findViewById(R.id.androidcht_ui_listitem1_image);
            holder.imageView.getLayoutParams().height = UICalculator.getRatioWidth((Activity)context, 16);
            holder.imageView.getLayoutParams().width = UICalculator.getRatioWidth((Activity)context, 16);
            holder.imageView.setImageResource(R.drawable.icon_function_next);

            convertView.setTag(holder);
			
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Set on every bind, so a reused row also takes the colour SkinUtility returns at that
		// moment.
		convertView.setBackgroundColor(SkinUtility.getColor(SkinKey.A03));

		holder.textView.setText(this.name[position]);
		int textSize = DEFAULT_TEXT_SIZE;

		holder.textView.setTextColor(Color.WHITE);

		// At density 1 or below, the sp size becomes getRatioWidth of 18; otherwise it stays at
		// 18sp.
		if (context.getResources().getDisplayMetrics().density <= 1)
		{
			textSize = UICalculator.getRatioWidth((Activity)context, DEFAULT_TEXT_SIZE);
		}

		holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		return convertView;
	}

	class ViewHolder {
		TextView textView;
		ImageView imageView;
	}
}
