/*
 * Builds one tab text view per adapter page and keeps two shared fields, currentPosition and
 * currentPositionOffset. The inner PageListener updates them from the pager's scroll callbacks,
 * and onDraw reads them to place the indicator. setViewPager must be called first and requires an
 * adapter; it registers the listener and builds the tabs. On each page scroll the strip scrolls to
 * follow the current tab and redraws. Selection recolours the tabs, and when scrolling stops the
 * strip snaps to the current tab. Each callback is then forwarded to the delegate listener.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tab titles for a ViewPager: one tab per page title, a click selects that
 * page, and an indicator line under the tabs follows the pager while it scrolls. Page events are
 * passed on to the listener given by setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    private float currentPositionOffset;
    private int indicatorHeight;
    private final int textColor = Color.GRAY;
    private final int selectedTextColor = Color.WHITE;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width, so the weighted tabs can share it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this line the indicator would never be
        // painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 3 dp in pixels, truncated: on a screen of density 2.0 this gives 6.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(Color.rgb(0xFF, 0x99, 0x00));
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Each call adds one more PageListener to the pager instead of replacing an earlier one.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager adapter's page titles. */
    public void notifyDataSetChanged() {
        // Clears old tabs first, so a rebuild after the adapter changes does not duplicate them.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // Copied to a final local so that each click handler keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Puts the indicator at rest under the pager's current tab, with no partial scroll.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
    }

    private void updateTabStyles() {
        // Colours follow the pager's current item, not currentPosition, which during a drag holds
        // the page to the left of the scroll.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? selectedTextColor : textColor);
            tab.setSelected(i == selected);
        }
    }

    /** The left and right edges of the indicator, between the current tab and the next one. */
    float[] getIndicatorBounds() {
        // getChildAt gives null when there are no tabs or currentPosition is past the last one;
        // nothing is drawn then.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return null;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            // Linear blend by the scroll fraction: at 0.5, going from a tab spanning 0 to 100
            // toward one spanning 100 to 200 gives 50 to 150.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        return new float[] {left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] bounds = getIndicatorBounds();
        if (bounds == null) {
            return;
        }
        int height = getHeight();
        // A bar indicatorHeight pixels tall along the bottom edge of the strip.
        canvas.drawRect(bounds[0], height - indicatorHeight, bounds[1], height, indicatorPaint);
    }

    private void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child != null) {
            // Brings the tab's left edge plus offset to the strip's left edge;
            // HorizontalScrollView clamps the value to its scroll range.
            scrollTo(child.getLeft() + offset, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the visible area, and positionOffset is the
            // fraction scrolled toward position + 1; getIndicatorBounds reads both.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View child = tabsContainer.getChildAt(position);
            // Scrolls by the same fraction of the tab's width: 0.25 of a 200-pixel tab moves 50
            // pixels past its left edge.
            scrollToChild(position, child == null ? 0 : (int) (positionOffset * child.getWidth()));
            // Triggers onDraw so that the indicator moves with the pager.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                // Once scrolling stops, snaps to the exact start of the current tab and drops the
                // fractional offset left by the last onPageScrolled.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            // The delegate gets every state change, including the ones that cause no snap.
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
