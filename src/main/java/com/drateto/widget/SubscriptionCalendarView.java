/*
 * A Button that cannot be clicked and stays disabled, used only as a display tile: it shows fitted
 * text over one of three backgrounds chosen by a subscription state code. Each setter changes
 * text, size, padding or background and then requests layout and a redraw. The width field holds
 * the last width set by setCalendarSize or setCalendarDetail, and setCalendarText fits its text
 * into that width, so the width is 0 until one of those methods runs.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.variable.utility.UICalculator;

/**
 * 訂閱商品日曆物件
 */
public class SubscriptionCalendarView extends Button
{
	private final String TAG = "SubscriptionCalenderView";
	private final boolean DEBUG = false;
	/**
	 * State codes read by setCalendarBackground and setCalendarDetail. Any value other than 0 or 1
	 * selects the end background.
	 */
	public static int SUBSCRIPTION_NOT_STARTED = 0;
	public static int SUBSCRIPTION_CAN_PURCHASE = 1;
	public static int SUBSCRIPTION_END = 2;
	private final int DEFAULT_CALENDER_FONT_SIZE = 16;

	private RelativeLayout mainLayout;
	private TextView text;
	private ImageView img;
	private int width;
	private int height;

	private Activity activity;

	public SubscriptionCalendarView(Context context)
	{
		super(context);

		// Because of this cast, the view must be created with an Activity context.
		this.activity = (Activity) context;
		initView();
	}

	public SubscriptionCalendarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.activity = (Activity) context;
		initView();
	}

	public SubscriptionCalendarView(Context context, AttributeSet attrs, int defStyle)
	{
		this(context, attrs);

		this.activity = (Activity) context;
		initView();
	}

	/**
	 * Starts in the not-started state with placeholder text, and is disabled so that it does not
	 * respond to touch.
	 */
	private void initView()
	{
		this.setBackgroundResource(R.drawable.start);
		this.setText("default");

		this.setClickable(false);
		this.setEnabled(false);
	}

	/**
	 * Defaults to base font size 16 and black through the overloads below.
	 */
	public void setCalendarText(String text)
	{
		setCalendarText(text, DEFAULT_CALENDER_FONT_SIZE);

		this.requestLayout();
		this.invalidate();
	}

	public void setCalendarText(String text, int textSize)
	{
		setCalendarText(text, textSize, Color.BLACK);
	}

	/**
	 * textSize is a base value scaled by getRatioWidth, while the stored width is used as pixels
	 * as it stands.
	 */
	public void setCalendarText(String text, int textSize, int color)
	{
		UICalculator.setAutoText(this, text, width, UICalculator.getRatioWidth(activity, textSize), color);

		this.requestLayout();
		this.invalidate();
	}

	public void setCalendarTextColor(int color)
	{
		this.setTextColor(color);

		this.requestLayout();
		this.invalidate();
	}

	public void setCalendarBackground(int type)
	{
		if (type == SUBSCRIPTION_NOT_STARTED)
		{
			this.setBackgroundResource(R.drawable.start);
		}
		else if (type == SUBSCRIPTION_CAN_PURCHASE)
		{
			this.setBackgroundResource(R.drawable.puchase);
		}
		else
		{
			this.setBackgroundResource(R.drawable.end);
		}

		this.requestLayout();
		this.invalidate();
	}

	/**
	 * Takes pixels without scaling and writes them into the layout params, so the view must
	 * already have layout params; height is not kept in the height field.
	 */
	public void setCalendarSize(int width, int height)
	{
		this.getLayoutParams().height = height;
		this.getLayoutParams().width = width;
		this.width = width;

		this.requestLayout();
		this.invalidate();
	}

	/**
	 * upSpacing is converted with UICalculator.getDimensionPixelSize, whereas setCalendarDetail
	 * converts its spacing with getRatioWidth, so the two calls take different units.
	 */
	public void setTextUpSpacing(int upSpacing)
	{
		this.setPadding(0, UICalculator.getDimensionPixelSize(activity, upSpacing), 0, 0);

		this.requestLayout();
		this.invalidate();
	}

	/**
	 * Applies size, text, background and top padding in one call. Every size argument is a base
	 * value scaled by getRatioWidth, and the scaled width is stored for later setCalendarText
	 * calls.
	 */
	public void setCalendarDetail(int widthctualView, int height, String text, int textSize, int color, int upSpacing, int type)
	{
		this.getLayoutParams().width = UICalculator.getRatioWidth(activity, widthctualView);
		this.width = this.getLayoutParams().width;
		this.getLayoutParams().height = UICalculator.getRatioWidth(activity, height);
		UICalculator.setAutoText(this, text, UICalculator.getRatioWidth(activity, widthctualView), UICalculator.getRatioWidth(activity, textSize), color);

		if (type == SUBSCRIPTION_NOT_STARTED)
		{
			this.setBackgroundResource(R.drawable.start);
		}
		else if (type == SUBSCRIPTION_CAN_PURCHASE)
		{
			this.setBackgroundResource(R.drawable.puchase);
		}
		else
		{
			this.setBackgroundResource(R.drawable.end);
		}

		this.setPadding(0, UICalculator.getRatioWidth(activity, upSpacing), 0, 0);

		this.requestLayout();
		this.invalidate();
	}
}
