/*
 * A Gallery that adds anti-aliasing and bitmap filtering to everything drawn while it draws its
 * children, which smooths scaled or transformed item images.
 */
package com.drateto.widget.coverflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.Gallery;

public class HackerGallery extends Gallery {

	private PaintFlagsDrawFilter mPaintFilter;
	
	public HackerGallery(Context context) {
		super(context);
		initial();
	}
	
	public HackerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial();
	}
	
	public HackerGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initial();
	}
	
	private void initial() {
		// Clears no paint flags (0) and sets ANTI_ALIAS and FILTER_BITMAP on every paint used with
		// the canvas.
		mPaintFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The filter is installed before super.dispatchDraw so that every child is drawn with it.
		canvas.setDrawFilter(mPaintFilter);
		super.dispatchDraw(canvas);
	}

}
