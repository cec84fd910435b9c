/*
 * Supplies coverflow item views built from drawable resource IDs, optionally with a mirrored,
 * fading reflection under each image. createItemView asks createBitmap for a position's bitmap,
 * which comes from a weak-reference cache or is built by createReflectedImages(int) and then
 * stored. The first bitmap sets the item size while width or height is still zero. Reflection is
 * switched off by initial, so createReflectedImages(int) returns the plain decoded image unless
 * reflection is switched back on later. setImageResourceIds clears the cache before notifying, so
 * no position keeps an image from the old IDs.
 */
package com.drateto.widget.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * ReflectionImageAdapter 是 AbstractCoverflowAdapter 的實作範例。
 */
public class ReflectionImageAdapter extends AbstractCoverflowAdapter
{
	/**
	 * Keyed by position. Weak references let the collector reclaim a bitmap, so a cache hit is
	 * never guaranteed.
	 */
	private Map<Integer, WeakReference<Bitmap>> bitmapMap = new HashMap<Integer, WeakReference<Bitmap>>();
	private Context mContext;
	/**
	 * Stays null after the one-argument constructor, so IDs must be set through
	 * setImageResourceIds before the adapter is asked for its count or items.
	 */
	private int[] mImageResIds = null;

	/** 啟用低鋸齒功能 */
	private PaintFlagsDrawFilter mPaintFilter;

	public ReflectionImageAdapter(Context c, int[] imageResIds)
	{
		super(c);
		this.mImageResIds = imageResIds;
		// initial runs after super so the reflection flag it sets is not left at the base class
		// value.
		initial(c);
	}

	public ReflectionImageAdapter(Context c)
	{
		super(c);
		this.mImageResIds = null;

		initial(c);
	}

	private void initial(Context c)
	{
		mContext = c;

		/** 不使用「倒影」的圖像處理功能 */
		setUseReflectionImage(false);

		// Clears no flags and adds anti-aliasing and bitmap filtering on any canvas it is set on;
		// each item view applies it in onDraw.
		mPaintFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * 設定顯示用的圖像。
	 */
	public void setImageResourceIds(int[] resIds)
	{
		mImageResIds = resIds;
		// Cache keys are positions, so entries built from the old IDs would otherwise be returned
		// for the new ones.
		bitmapMap.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mImageResIds.length;
	}

	/**
	 * Always adds a reflection, whatever isUseReflectionImage returns, and caches nothing. The
	 * reflection is the bottom half of the image, flipped. For a 200-pixel-tall image, rows 100 to
	 * 199 are flipped and the output bitmap is 300 pixels tall.
	 */
	public ImageView[] createReflectedImages(int resIds[], int reflectionGap)
	{
		int index = 0;
		ImageView[] ivs = new ImageView[resIds.length];

		for (int resId : resIds)
		{
			ImageView iv;

			/** 原始圖像 */
			Bitmap originalImage = BitmapFactory.decodeResource(mContext.getResources(), resId);

			int width = originalImage.getWidth();
			int height = originalImage.getHeight();

			/** 建立一個矩陣(Matrix)，用以翻轉圖像 */
			Matrix matrix = new Matrix();

			/** 將原本的縮放比例定為 1，垂直方向圖像為 -1 達到翻轉 */
			matrix.preScale(1, -1);

			/**
			 * 截取原始圖像的下半部分，圖像高度設定為原始的一半。
			 * 同時設定 Filter 為 false。
			 */
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height / 2, width, height / 2, matrix, false);

			// 繪圖用
			Bitmap reflectedImage = Bitmap.createBitmap(width, (height + height / 2), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(reflectedImage);

			/** 繪出原始圖像部分 */
			canvas.drawBitmap(originalImage, 0, 0, null);

			/** 繪出一個矩形區塊作原始圖像與倒影圖像區隔使用 */
			Paint defaultPaint = new Paint();

			// A default Paint is opaque black, so the gap band between image and reflection is
			// filled black.
			canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);
			/** 繪出倒影區塊 */
			canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

			Paint paint = new Paint();

			/**
			 * 產生一個漸層遮罩圖層，從半透明漸變到完全透明，使得有倒影的效果。
			 */
			LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, reflectedImage.getHeight()
					+ reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);

			/** 設定 paint 為漸層遮罩 */
			paint.setShader(shader);
			// DST_IN keeps the pixels already drawn and scales their alpha by the gradient's
			// alpha, so the reflection fades from alpha 0x70 to 0. The gradient's white colour
			// does not show.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			/** 面積與 reflectionImage 相同的矩形區塊 */
			canvas.drawRect(0, height, width, reflectedImage.getHeight() + reflectionGap, paint);

			iv = new ImageView(mContext);
			iv.setImageBitmap(reflectedImage);
			// The base class sizes are floats and are truncated to whole pixels.
			iv.setLayoutParams(new Gallery.LayoutParams((int) getItemWidth(), (int) getItemHeight()));
			iv.setScaleType(ImageView.ScaleType.MATRIX);
			ivs[index++] = iv;
		}

		return ivs;
	}

	/**
	 * Takes the split point and gap from the base class. With ratio 0.5 and height 200, rows 100
	 * to 199 are flipped and the output is 300 tall. The ratio must leave at least one row,
	 * because createBitmap rejects a height of 0.
	 */
	public Bitmap createReflectedImages(int resIds)
	{

		/** 原始圖像 */
		Bitmap originalImage = BitmapFactory.decodeResource(mContext.getResources(), resIds);

		if (isUseReflectionImage())
		{
			int width = originalImage.getWidth();
			int height = originalImage.getHeight();

			/** 建立一個矩陣(Matrix)，用以翻轉圖像 */
			Matrix matrix = new Matrix();

			float imgReflectedRatio = this.getImageReflectionRatio();
			float reflectionGap = getReflectionGap();

			/** 將原本的縮放比例定為 1，垂直方向圖像為 -1 達到翻轉 */
			matrix.preScale(1, -1);

			/**
			 * 截取原始圖像的特定部分(由使用者定義)，設定 Filter 為 false
			 */
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, (int) (height * imgReflectedRatio), width, (int) (height - (height * imgReflectedRatio)), matrix, false);

			// 繪圖用
			Bitmap reflectedImage = Bitmap.createBitmap(width, (int) (height + (height - (height * imgReflectedRatio))), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(reflectedImage);

			/** 繪出原始圖像部分 */
			canvas.drawBitmap(originalImage, 0, 0, null);

			Paint defaultPaint = new Paint();
			defaultPaint.setColor(Color.TRANSPARENT);
			defaultPaint.setAntiAlias(true);
			defaultPaint.setFilterBitmap(true);
			/** 繪出倒影區塊 */
			canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

			Paint paint = new Paint();

			/**
			 * 產生一個漸層遮罩圖層，從半透明漸變到完全透明，使得有倒影的效果。
			 */
			LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, reflectedImage.getHeight()
					+ reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);

			/** 設定 paint 為漸層遮罩 */
			paint.setShader(shader);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			/** 面積與 reflectionImage 相同的矩形區塊 */
			canvas.drawRect(0, height, width, reflectedImage.getHeight() + reflectionGap, paint);

			return reflectedImage;
		}
		else
		{
			// With reflection off the decoded resource is returned unchanged.
			return originalImage;
		}
	}

	@Override
	protected View createItemView(int position)
	{
		Bitmap bitmap = createBitmap(position);

		// An anonymous subclass, so that the shared anti-alias filter is set on the canvas before
		// every draw.
		ImageView iv = new ImageView(mContext)
		{
			@Override
			protected void onDraw(Canvas canvas)
			{
				/**
				 * 開啟 Canvas 的 Anti-Alias 功能。
				 */
				canvas.setDrawFilter(mPaintFilter);
				super.onDraw(canvas);

			}
		};

		// Only the first item built while a size is still zero sets it. Later bitmaps keep that
		// size, and CENTER_INSIDE scales them down to fit.
		if (getItemWidth() == 0 || getItemHeight() == 0)
		{
			setItemWidth(bitmap.getWidth());
			setItemHeight(bitmap.getHeight());
		}

		iv.setLayoutParams(new Gallery.LayoutParams((int) getItemWidth(), (int) getItemHeight()));
		iv.setImageBitmap(bitmap);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		((BitmapDrawable) iv.getDrawable()).setAntiAlias(true);
		iv.setPadding(0, 10, 0, 0);

		return iv;
	}

	protected Bitmap createBitmap(int position)
	{
		// An entry may still exist after its bitmap was collected or recycled. In that case the
		// bitmap is rebuilt and the entry replaced.
		WeakReference<Bitmap> ref = bitmapMap.get(position);
		if (null != ref)
		{
			Bitmap tmp = ref.get();
			if (null != tmp && !tmp.isRecycled())
			{
				return tmp;
			}
		}

		// A position outside the ID array throws ArrayIndexOutOfBoundsException.
		Bitmap bitmap = createReflectedImages(mImageResIds[position]);
		ref = new WeakReference<Bitmap>(bitmap);
		bitmapMap.put(position, ref);
		return bitmap;
	}

	public void recycleBitmap()
	{
		// Looks up keys 0 to size-1. Bitmaps recycled here are rebuilt by createBitmap the next
		// time, because it checks isRecycled.
		int size = bitmapMap.size();
		for (int i = 0; i < size; i++)
		{
			WeakReference<Bitmap> ref = bitmapMap.get(i);
			if (null != ref)
			{
				Bitmap bm = ref.get();
				if (null != bm)
				{
					bm.recycle();
				}
			}
		}
	}

}
