/*
 * Lays its children out as a five-column grid of equal square cells and starts drags through a
 * DragController. onMeasure works out the cell size from the width and padding, and onLayout
 * places child i at row i/5 and column i%5. onInterceptTouchEvent records the child under a press
 * into a shared CellInfo stored as this view's tag, which a caller can read and pass to startDrag.
 * setDragger must be called before startDrag.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.drateto.widget.object.DragController;
import com.drateto.widget.object.DragSource;

public class CellLayout extends FrameLayout implements DragSource{
	private final String TAG = CellLayout.class.getSimpleName();
	private final boolean DEBUG = false;
	
	private DragController mDragger;
	
	private boolean isScroll;
	
	/**
	 * Gap in pixels between cells and around the edges of the grid.
	 */
	private int padding = 10;
	
	private int iconSize;
	
	private View dragNow;
	private Rect mRect = new Rect();
	/**
	 * A single reused instance that every press and release overwrites, so anyone holding the tag
	 * sees it change.
	 */
	private CellInfo mCellInfo = new CellInfo();
	private int x,y;

	public CellLayout(Context context) {
		this(context, null);
	}

	public CellLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int count = getChildCount();
		//計算icon size
		iconSize = (widthSpecSize - padding*6)/5;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Children may measure smaller than this, but onLayout still gives each one a full
			// iconSize square.
			child.measure(MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.AT_MOST));
		}
		// Takes the parent's sizes as given, whatever the measure mode or the number of rows.
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int newL,newT,newR,newB;
			int row = i / 5;
			int column = i % 5;
			
			// For child 7 (row 1, column 2) with padding 10 and iconSize 132: left = 30+264 = 294
			// and top = 20+132 = 152.
			newL = padding*(column+1) + column*iconSize;
			newT = padding*(row+1) + row*iconSize;
			newR = newL + iconSize;
			newB = newT + iconSize;
			child.layout(newL, newT, newR, newB);
		}
	}
	
	/**
	 * A one-value overload used only for the grid gaps; it takes effect at the next measure and
	 * layout pass.
	 */
	public void setPadding(int padding) {
		this.padding = padding;		
	}

	public void startDrag(CellInfo cellInfo)
    {
        View child = cellInfo.cell;
        dragNow = child;
        // The child's tag becomes the drag data, and dragNow keeps the view for onDropCompleted.
        mDragger.startDrag(child, this, child.getTag(), 0);
        this.invalidate();
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) 
	{		
		final int action = event.getAction();
        CellInfo cellInfo = mCellInfo;
        if (action == MotionEvent.ACTION_DOWN) 
        {
            Rect frame = mRect;
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            boolean found = false;            
            final int count = getChildCount();            
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);//圖示view父層
                child.getHitRect(frame);
                // There is no break, so when hit rects overlap the last matching child wins.
                if (frame.contains(x, y)) {
                    cellInfo.cell = child;
                    found = true;
                }
            }
            if (!found) {
                cellInfo.cell = null;
            }
            setTag(cellInfo);
        }
        else if (action == MotionEvent.ACTION_UP)
        {
        	// Releasing clears the recorded cell, so a later reader of the tag finds no cell.
        	cellInfo.cell = null;
            setTag(cellInfo);
        }
        // Never intercepts: it only records the touched cell and leaves the gesture to children
        // and onTouchEvent.
        return false;
	}	
	
	public void setDragger(DragController dragger) {
        mDragger = dragger;
    }
	
	@Override
	public void onDropCompleted(View target, boolean success) {
		// Forwards the dragged view to a target that is itself a DragSource, then forgets the
		// view.
		if ((target != null) && (target instanceof DragSource)) {
            ((DragSource) target).onDropCompleted(dragNow, success);
        }
        dragNow = null;
	}
	
	/*For Drag and Drop*/
    public static class CellInfo {
        public View cell;
        public boolean first;
        public boolean last;
        public View next;
        public View previous;
        public String name;
        public Drawable drawable;

    }
}
