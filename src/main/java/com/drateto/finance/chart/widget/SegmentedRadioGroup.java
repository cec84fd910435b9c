/*
 * Radio group drawn as a row of segments. After inflation the first child gets the left
 * background, the last child the right one and the children between them the middle one, while a
 * lone child gets the single background; each can be replaced by an XML attribute. It also maps
 * the checked child id to a position, labels children from a string array, and can act as a
 * two-way toggle around the segToggleOn index. The text color and labelling code cast each child
 * to RadioButton.
 */
package com.drateto.finance.chart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drateto.techniquediagram.R;

public class SegmentedRadioGroup extends RadioGroup
{
	int singleButtonBg = R.drawable.slt_seg_standard_btn;
	int leftButtonBg = R.drawable.slt_seg_standard_left;
	int middleButtonBg = R.drawable.slt_seg_standard_middle;
	int rightButtonBg = R.drawable.slt_seg_standard_right;
	int checkedIndex = 0;
	ColorStateList textColor;

	public SegmentedRadioGroup(Context context)
	{
		// Groups built in code keep the default drawables, no text color and checkedIndex 0.
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (!isInEditMode())
		{
			final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SegRadioGroup);
			// A resource id of 0 means the attribute is absent, so the default drawable stays.
			int value = ta.getResourceId(R.styleable.SegRadioGroup_segLeftButton, 0);
			if (value != 0)
				leftButtonBg = value;
			value = ta.getResourceId(R.styleable.SegRadioGroup_segMiddleButton, 0);
			if (value != 0)
				middleButtonBg = value;
			value = ta.getResourceId(R.styleable.SegRadioGroup_segRightButton, 0);
			if (value != 0)
				rightButtonBg = value;
			value = ta.getResourceId(R.styleable.SegRadioGroup_segOneButton, 0);
			if (value != 0)
				singleButtonBg = value;
			textColor = ta.getColorStateList(R.styleable.SegRadioGroup_segTextColor);
			checkedIndex = ta.getInt(R.styleable.SegRadioGroup_segToggleOn, 0);
			ta.recycle();
		}
	}

	public void updateBackgrounds()
	{
		// Call again after adding or removing children; with four children the backgrounds run
		// left, middle, middle, right.
		final int childCount = super.getChildCount();
		if (childCount > 1)
		{
			super.getChildAt(0).setBackgroundResource(leftButtonBg);
			for (int i = 1; i < childCount - 1; i++)
			{
				super.getChildAt(i).setBackgroundResource(middleButtonBg);
			}
			super.getChildAt(childCount - 1).setBackgroundResource(rightButtonBg);
		}
		else if (childCount == 1)
		{
			super.getChildAt(0).setBackgroundResource(singleButtonBg);
		}

		for (int index = 0; index < childCount; index++)
		{
			if (textColor != null)
				((RadioButton) super.getChildAt(index)).setTextColor(textColor);
		}
	}

	public int getSelectedItemPosition()
	{
		final int checkedId = super.getCheckedRadioButtonId();
		// Returns -1 when nothing is checked or when the checked id is not a direct child.
		return checkedId < 0 ? -1 : indexOfId(checkedId);
	}

	public int indexOfId(int id)
	{
		final int childCount = super.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			if (id == super.getChildAt(i).getId())
				return i;
		}
		return -1;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (!isInEditMode())
			updateBackgrounds();
	}

	public void setAdapter(final String[] data)
	{
		final int childCount = super.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			// Extra strings are ignored, and children past the end of the array keep their text.
			if (i < data.length)
				((RadioButton) super.getChildAt(i)).setText(data[i]);
		}
	}

	public void setChecked(boolean checked)
	{
		if (checkedIndex < super.getChildCount())
		{
			// Unchecking selects child 1 when checkedIndex is 0 and child 0 otherwise, so with
			// checkedIndex 2 it checks the first child; nothing happens if checkedIndex is past
			// the last child.
			if (checked)
				super.check(super.getChildAt(checkedIndex).getId());
			else
			{
				if (checkedIndex == 0)
					super.check(super.getChildAt(1).getId());
				else
					super.check(super.getChildAt(0).getId());
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Only the children change; the group's own enabled flag is left as it was.
		for (int i = 0; i < super.getChildCount(); i++)
		{
			super.getChildAt(i).setEnabled(enabled);
		}
	}

	public void setSelection(int position)
	{
		final int childCount = getChildCount();
		// Positions outside the children are ignored.
		if (position >= 0 && position < childCount)
		{
			super.check(getChildAt(position).getId());
		}
	}
}
