/*
 * HorizontalScrollView that reports every scroll offset change to an optional listener and can
 * jump to either end after a short delay. The measure and touch overrides hand straight to
 * HorizontalScrollView, so scrolling behaves as in the base class.
 */
package com.drateto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.drateto.widget.object.ScrollViewListener;

public class ObservableHScrollView extends HorizontalScrollView {
    /**
     * Null means no notification; passing null to the setter detaches the listener.
     */
    private ScrollViewListener scrollViewListener = null;

    public ObservableHScrollView(Context context) {
        super(context);
    }

    public ObservableHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // Called after the base class has updated its state, with the new offsets first and
            // the old ones second.
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The cast throws if the first child is another type; both that path and the normal one
        // return the base class result.
        try {
            RenewableTableLayout innerScroolView = (RenewableTableLayout) getChildAt(0);
            if (ev.getAction() != MotionEvent.ACTION_MOVE || innerScroolView == null) {
                ev.getAction();
            }
        } catch (Exception e) {
            // the child may not be a RenewableTableLayout; ignore it.
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void scrollToEndWhenAvailable() {
        // Posted 25 ms later so content added just before the call can be laid out first;
        // fullScroll uses the child's width at run time.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ObservableHScrollView.this.fullScroll(ObservableHScrollView.FOCUS_RIGHT);
            }
        }, 25);
    }

    public void scrollToEndWhenAvailableLeft() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same delayed pattern, scrolling back to the left edge.
                ObservableHScrollView.this.fullScroll(ObservableHScrollView.FOCUS_LEFT);
            }
        }, 25);
    }
}
