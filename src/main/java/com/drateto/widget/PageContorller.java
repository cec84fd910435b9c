/*
 * Draws a row of round dots that mark which of several pages is current. Both constructors store
 * the context; the attribute constructor only reads the page count and start index, and the dots
 * are built later when onFinishInflate runs initialization. Initialization builds two oval
 * drawables from theme colors. It then rebuilds one ImageView per page through setPages and moves
 * the active drawable onto one dot with setCurrentIndicator. Each dot passes its click and
 * position to an optional listener.
 */
package com.drateto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PageContorller extends LinearLayout 
{
	private Context mContext;
	/**
	 * Dot diameter in dp; the margin on each side is half of it, and both are scaled by screen
	 * density. At density 2.0 this gives 14 px dots with 7 px margins.
	 */
	private int mIndicatorSize = 7;
	private Drawable activeDrawable,inactiveDrawable;
	private ArrayList<ImageView> mIndicators = new ArrayList<ImageView>();
	
	
    private int mPages = 1;
    
    public PageContorller(Context context) {
		super(context);
		this.mContext = context;
		initialization();
	}

	public PageContorller(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.PageController);
		mPages = typedArray.getInt(R.styleable.PageController_pages, 1);
		// This index is only applied once onFinishInflate builds the dots.
		mIndicatorIndex = typedArray.getInt(R.styleable.PageController_indicatorIndex, 0);
	}
	
	/**
	 * Rebuilds the drawables and the dots for the current page count, leaving the first dot
	 * active.
	 */
	public void resetDefault()
	{
		mIndicatorIndex = 0;
		initialization();
	}
	@Override
	protected void onFinishInflate()
	{
		initialization();
	}
	
	
	private void initialization()
	{
		initialDrawable();
		setPages(mPages);
		setCurrentIndicator(mIndicatorIndex);
	}
	
	private void initialDrawable()
	{
		//shape drawable
    	activeDrawable = new ShapeDrawable();
    	inactiveDrawable = new ShapeDrawable();
    	activeDrawable.setBounds(0,  0, mIndicatorSize, mIndicatorSize);
    	inactiveDrawable.setBounds(0, 0, mIndicatorSize, mIndicatorSize);
    	
    	
		Shape mActiveShape = new OvalShape();
		mActiveShape.resize(mIndicatorSize, mIndicatorSize);
		Shape mInactiveShape = new OvalShape();
		mInactiveShape.resize(mIndicatorSize, mIndicatorSize);

		//get theme color
		int[] attrs = new int[] { 
		android.R.attr.textColorSecondary,
		android.R.attr.textColorSecondaryInverse };

		// Theme index 0 colors the active dot and index 1 the inactive ones, with dark and light
		// gray as fallbacks.
		TypedArray colorResId = mContext.getTheme().obtainStyledAttributes(attrs);
		((ShapeDrawable) activeDrawable).getPaint().setColor(colorResId.getColor(0, Color.DKGRAY));
		((ShapeDrawable) inactiveDrawable).getPaint().setColor(colorResId.getColor(1, Color.LTGRAY));

		((ShapeDrawable)activeDrawable).setShape(mActiveShape);
		((ShapeDrawable)inactiveDrawable).setShape(mInactiveShape);
	}
	
	private int measureHeight(int dp)
	{
		// Converts dp to pixels and truncates. 7 dp at density 1.5 gives 10 px.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
	
	private int measureWidth(int dp)
	{
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
	
	private void createIndicatorDrawable(int numberOfIndicator)
	{
		// A count of zero or less returns before the list is cleared, so mIndicators keeps its
		// earlier entries.
		if (numberOfIndicator <= 0)
			return;
		
		mIndicators.clear();
		
		for (int i=0; i<numberOfIndicator; i++)
		{
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(measureWidth(mIndicatorSize), measureHeight(mIndicatorSize));
			params.gravity = Gravity.CENTER;
			params.setMargins(measureWidth(mIndicatorSize) / 2, measureHeight(mIndicatorSize) / 2, measureWidth(mIndicatorSize) / 2, measureHeight(mIndicatorSize) / 2);
			imageView.setLayoutParams(params);
			// All dots share the same inactive drawable instance.
			imageView.setBackgroundDrawable(inactiveDrawable);
			// Each handler keeps its loop index, so the listener learns which dot was tapped.
			imageView.setOnClickListener(new OnIndicatorClickEventhandler(i));
			addView(imageView);
			mIndicators.add(imageView);
		}
	}
	
	class OnIndicatorClickEventhandler implements View.OnClickListener
	{
		private int position;
		public OnIndicatorClickEventhandler(int position)
		{
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			
			if (onIndicatorClickListener != null)
				onIndicatorClickListener.OnClick(v, position);
		}
		
	}
	
	/**
	 * Declared here but also written by the attribute constructor and by resetDefault.
	 */
	private int mIndicatorIndex = 0;
	public void setCurrentIndicator(int indicatorIndex)
	{
		// Negative indexes and those at or beyond the dot count are ignored.
		if (indicatorIndex >= 0 && indicatorIndex < mIndicators.size())
		{
			// The old dot is cleared only while the stored index still points into the list; new
			// pages start with every dot inactive.
			if (mIndicatorIndex < mIndicators.size())
				mIndicators.get(mIndicatorIndex).setBackgroundDrawable(inactiveDrawable);
			mIndicators.get(indicatorIndex).setBackgroundDrawable(activeDrawable);
			mIndicatorIndex = indicatorIndex;
		}
	}
	
	public void setPages(int page)
	{
		// Removes the old dots without requesting a new layout pass.
		this.removeAllViewsInLayout();
		mPages = page;
		// No dot is marked active here, so a caller must follow with setCurrentIndicator.
		createIndicatorDrawable(mPages);
	}
	
	public int getPages()
	{
		return mPages;
	}
	
	public int getIndicatorIndex()
	{
		return mIndicatorIndex;
	}
	
	public void setIndicatorIndex(int indicatorIndex)
	{	
		// setCurrentIndicator updates mIndicatorIndex and resets the previous indicator
		setCurrentIndicator(indicatorIndex);
	}
	
	/**
	 * Stays null until it is set, and clicks are ignored until then.
	 */
	private OnIndicatorClickListener onIndicatorClickListener;
	public void setOnIndicatorClickListener(OnIndicatorClickListener onIndicatorClickListener)
	{
		this.onIndicatorClickListener = onIndicatorClickListener;
	}
	
	public interface OnIndicatorClickListener
	{
		/**
		 * The index is the zero-based position of the tapped dot.
		 */
		public void OnClick(View view, int index);
	}
}
