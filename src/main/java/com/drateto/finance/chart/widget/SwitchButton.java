/*
 * Two-state switch built on a LinearLayout. Once inflated from XML it adds the switch_button
 * layout to itself and shows either the on views or the off views to match checked, which is also
 * exposed as the checked drawable state. A tap first asks the changing listener, which can veto
 * it, then flips the state and notifies the changed listener. setChecked updates the views through
 * switchView, which exists only after onFinishInflate.
 */
package com.drateto.finance.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.LinearLayout;

import com.drateto.techniquediagram.R;

public class SwitchButton extends LinearLayout
{
	private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
	private View switchView;
	private boolean checked;
	/**
	 * Blocks nested notifications: a setChecked call made inside onCheckedChanged stores the value
	 * and drawable state but returns before notifying, and the outer call then updates the views.
	 */
	private boolean notifying;
	private OnCheckedChangingListener changingListener = null;
	private OnCheckedChangedListener changedListener = null;

	public interface OnCheckedChangedListener
	{

		void onCheckedChanged(SwitchButton switchButton, boolean isChecked);
	}

	public interface OnCheckedChangingListener
	{

		boolean onCheckedChanging(SwitchButton switchButton, boolean toCheck);
	}

	public SwitchButton(Context context)
	{
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void updateViews()
	{
		if (checked)
		{
			switchView.findViewById(R.id.on_bg).setVisibility(VISIBLE);
			switchView.findViewById(R.id.on_layout).setVisibility(VISIBLE);
			switchView.findViewById(R.id.off_bg).setVisibility(GONE);
			switchView.findViewById(R.id.off_layout).setVisibility(GONE);
		}
		else
		{
			switchView.findViewById(R.id.on_bg).setVisibility(GONE);
			switchView.findViewById(R.id.on_layout).setVisibility(GONE);
			switchView.findViewById(R.id.off_bg).setVisibility(VISIBLE);
			switchView.findViewById(R.id.off_layout).setVisibility(VISIBLE);
		}
	}

	public boolean isChecked()
	{
		return checked;
	}
	@Override
	protected int[] onCreateDrawableState(int extraSpace)
	{
		// One extra slot is reserved for the checked state.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked())
		{
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (!isInEditMode())
		{

			// With this as the root, the layout is attached and this view is returned, so the
			// lookups in updateViews search its children.
			switchView = inflate(getContext(), R.layout.switch_button, this);
			setClickable(true);
			updateViews();
		}
	}

	@Override
	public boolean performClick()
	{
		boolean handled = false;
		if (changingListener != null)
		{
			// A veto returns true at once, with no sound, no toggle and no OnClickListener call.
			if (!changingListener.onCheckedChanging(this, !checked))
			{
				handled = true;
				return handled;
			}
		}

		playSoundEffect(SoundEffectConstants.CLICK);
		setChecked(!checked);
		return super.performClick() || handled;
	}

	public void setChecked(boolean checked)
	{
		if (this.checked != checked)
		{
			this.checked = checked;
			refreshDrawableState();

			if (notifying)
				return;
			notifying = true;

			// The changed listener runs before the on and off views are switched.
			if (changedListener != null)
				changedListener.onCheckedChanged(this, this.checked);

			updateViews();

			notifying = false;
		}
	}

	public void setOnCheckedChangedListener(OnCheckedChangedListener listener)
	{
		changedListener = listener;
	}

	public void setOnCheckedChangingListener(OnCheckedChangingListener listener)
	{
		changingListener = listener;
	}
}
