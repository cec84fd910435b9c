/*
 * Supplies coverflow items by inflating layout resources. When reflection is on, it stacks a
 * vertically flipped bitmap of the inflated view below the view inside a LinearLayout. The adapter
 * holds one or several layout IDs, and getCount prefers the base class's getViewCount when that is
 * positive. makeAndSetupView chooses a layout for the position and inflates it. With reflection
 * on, it measures and lays out the view so that createReflectViewImage can capture its drawing
 * cache.
 */
package com.drateto.widget.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ResourcesAdapter extends CoverflowItemAdapter
{
	private Context mContext;
	private int[] mResources;

	public ResourcesAdapter(Context c)
	{
		super(c);
		mContext = c;
	}

	public ResourcesAdapter(Context c, int resId)
	{
		super(c);
		mContext = c;
		mResources = new int[1];
		mResources[0] = resId;
	}

	public ResourcesAdapter(Context c, int[] resIds)
	{
		super(c);
		mContext = c;
		mResources = resIds;
	}

	@Override
	public int getCount()
	{
		// A positive view count from the base class wins; otherwise the count is the number of
		// layouts, or 0 when none are set.
		if (getViewCount() > 0)
		{
			return getViewCount();
		}
		else
		{
			return mResources == null ? 0 : mResources.length;
		}
	}

	public void setResources(int resId)
	{
		if (mResources == null)
		{
			mResources = new int[1];
		}

		// setResources serves single-layout mode only: it fills a new one-element array and throws
		// once several layouts are assigned.
		if (mResources.length > 1)
		{
			throw new IllegalArgumentException("Already assign multi-layout resoure , not alllow single layout mode here.");
		}
		else
		{
			mResources[0] = resId;
			notifyDataSetChanged();
		}
	}

	public int[] getResources()
	{
		return mResources;
	}

	public int getResourcesAt(int index)
	{
		return mResources[index];
	}

	@Override
	protected View makeAndSetupView(int position)
	{

		int count = getCount();
		// A single layout serves every position. With several, the position is the default index.
		int resPos = mResources.length == 1 ? 0 : position;

		if (position < count)
		{
			// Inside the count, the index is (position - 1) mod the number of layouts. With 3
			// layouts, position 2 uses index 1 and position 4 uses index 0. With one layout, every
			// position from 1 up uses index 0.
			resPos = (position - 1) % mResources.length;
		}

		int resId = mResources[resPos];
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(resId, null);

		if (isUseReflectionImage())
		{
			// UNSPECIFIED lets the view take its natural size. Layout then gives it real bounds,
			// so getHeight and the drawing cache are not empty.
			view.measure(View.MeasureSpec.makeMeasureSpec((int) getItemWidth(), View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec((int) getItemHeight(), View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			float imageReflectedRatio = this.getImageReflectionRatio();
			float reflectionGap = this.getReflectionGap();
			int targetWidth = view.getHeight() / 6;
            int targetHeight = view.getHeight() / 6;

            LinearLayout LL = new LinearLayout(mContext);
            // The wrapper matches the view's measured width and stacks the reflection below it.
            LL.setLayoutParams(new LinearLayout.LayoutParams(view.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
            LL.addView(view);

			Bitmap bitmap = createReflectViewImage(view);
			ImageView reflectedImageView = new ImageView(mContext);
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The reflection gap becomes the top margin of the reflection view.
			margin.setMargins(0, (int) reflectionGap, 0, 0);
			reflectedImageView.setLayoutParams(margin);
			reflectedImageView.setImageBitmap(bitmap);
			reflectedImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			LL.addView(reflectedImageView);
			return LL;
		}
		else
		{
			return view;
		}
	}

	/**
	 * Flips the part of the view below the ratio line; unlike ReflectionImageAdapter, it applies
	 * no fading gradient. With ratio 0.6 and height 100, rows 60 to 99 become a 40-row bitmap.
	 */
	private Bitmap createReflectViewImage(View view)
	{
		view.buildDrawingCache();
		Bitmap originalImage = Bitmap.createBitmap(view.getDrawingCache());
		int width = view.getMeasuredWidth();
		int height = view.getHeight();
		float imageReflectedRatio = this.getImageReflectionRatio();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, (int) (height * imageReflectedRatio), width,
				(int) (height - (height * imageReflectedRatio)), matrix, false);

		Bitmap reflectedBitmap = Bitmap.createBitmap(width, reflectionImage.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(reflectedBitmap);
		Paint defaultPaint = new Paint();
		defaultPaint.setAlpha(0);
		canvas.drawRect(0, 0, width, reflectionImage.getHeight(), defaultPaint);
		canvas.drawBitmap(reflectionImage, 0, 0, null);

		// The cache is released only after the reflection bitmap has been drawn from its copy.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(false);
		return reflectedBitmap;
	}

}
