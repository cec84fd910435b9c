/*
 * TextView that chooses its text size from a sorted integer array resource of dp sizes, using the
 * largest size at which the whole text fits inside the padded area. adjustTextSize does the
 * fitting and runs on layout, on size change and before each setText. It does nothing until the
 * view has a nonzero width and height.
 */
package com.drateto.finance.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.drateto.techniquediagram.R;

import java.util.Arrays;

public class MutiSizeTextView extends TextView
{
	private int[] textSizes;

	public MutiSizeTextView(Context context)
	{
		this(context, null);
	}

	public MutiSizeTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, R.style.style_mutisize_textview);
	}

	public MutiSizeTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, android.R.attr.textViewStyle);
		// textSizes stays null until this block runs, so any setText call made earlier skips the
		// fitting.
		if (!isInEditMode())
		{
			// The third constructor argument is passed as the default style resource here, and
			// R.array.mts_default is used when MutiTextSize is not set.
			final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MutiSizeTextView, 0, defStyleAttr);
			int arrayResId = ta.getResourceId(R.styleable.MutiSizeTextView_MutiTextSize, R.array.mts_default);
			textSizes = getResources().getIntArray(arrayResId);
			Arrays.sort(textSizes);
			ta.recycle();
		}
	}

	private void adjustTextSize(String message)
	{
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (viewWidth <= 0 || viewHeight <= 0)
			return;
		if (textSizes != null && textSizes.length > 0 && message != null && message.length() > 0)
		{
			int size = 0;
			DisplayMetrics display = getContext().getResources().getDisplayMetrics();
			int contentWidth = viewWidth - getPaddingRight() - getPaddingLeft();
			int contentHeight = viewHeight - getPaddingBottom() - getPaddingTop();
			TextPaint paint = new TextPaint(getPaint());
			paint.setAntiAlias(true);
			Rect rect = new Rect();
			// Sizes are tried from largest down. With {12, 16, 20}, 20 is kept if its one-line
			// bounds are strictly smaller than the content box, else 16 is tried, and if nothing
			// fits the loop ends on 12.
			for (int i = textSizes.length - 1; i >= 0; i--)
			{
				size = textSizes[i];
				paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, display));
				paint.getTextBounds(message, 0, message.length(), rect);
				if (contentWidth > rect.width() && contentHeight > rect.height()) break;
			}
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		adjustTextSize(getText().toString());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		adjustTextSize(getText().toString());
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		// The new text is measured before it is set.
		adjustTextSize(text.toString());
		super.setText(text, type);
	}
}
