/*
 * Adds a left-edge swipe to a ViewPager that opens a side menu. A touch that starts in the left
 * fifth of mColumnNameWidth and moves right by more than a third of it is cancelled in the pager
 * and reported through PagerInterface.onOpenLeftMenu. Moves that start right of the column width
 * get default paging. Both touch methods share xDown, xUp and isOpenLeftMenu, and while the flag
 * is set the pager neither intercepts nor pages.
 */
package com.drateto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DratetoViewPagerFinance extends ViewPager {
    private final String TAG = "DratetoViewPagerFinance";
    private final boolean DEBUG = false;

    private float xDown;
    private float xUp;

    private PagerInterface pagerInterface;
    private boolean isPagingEnabled;
    private boolean isOpenLeftMenu;

    private int mColumnNameWidth;

    /**
     * Divisors of mColumnNameWidth in integer division. With a width of 300, a swipe must start
     * left of 60 px and travel more than 100 px to the right.
     */
    private final int OPEN_LEFT_MENU_DOWN_RATIO = 5;
    private final int OPEN_LEFT_MENU_SLIDE_RATIO = 3;

    public DratetoViewPagerFinance(Context context) {
        super(context);
        init();
    }

    public DratetoViewPagerFinance(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        isPagingEnabled = true;
        isOpenLeftMenu = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // getAction is compared unmasked, so multi-touch pointer actions fall through to the
        // default super call at the end.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // xDown is also written in onInterceptTouchEvent; recording it here covers a down
                // that reaches the pager directly.
                xDown = event.getRawX();
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                // Consuming the move without calling super keeps the pager from dragging.
                if (!isPagingEnabled)
                    return true;

                if (xDown > mColumnNameWidth && mColumnNameWidth != 0 && !isOpenLeftMenu) {
                    // Default
                    return super.onTouchEvent(event);
                } else {
                    if (true == isOpenLeftMenu)
                        return true;

                    // Until setColumnNameWidth gives a non-zero width, moves that reach this
                    // branch are consumed and the pager does not page.
                    if (mColumnNameWidth == 0)
                        return true;
                    
                    if (xDown <= (mColumnNameWidth / OPEN_LEFT_MENU_DOWN_RATIO)) {
                        if (!isOpenLeftMenu) {
                            return super.onTouchEvent(event);
                        } else {
                            return true;
                        }
                    }
                }

                return super.onTouchEvent(event);

            case MotionEvent.ACTION_UP:
                xUp = event.getRawX();

                if (xDown < (mColumnNameWidth / OPEN_LEFT_MENU_DOWN_RATIO) && pagerInterface != null && !isOpenLeftMenu) {
                    if (xUp - xDown > (mColumnNameWidth / OPEN_LEFT_MENU_SLIDE_RATIO)) {
                        // A copy turned into ACTION_CANCEL ends the pager's own drag, so it
                        // doesn't settle onto another page. recycle releases the obtained event.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        isOpenLeftMenu = true;
                        pagerInterface.onOpenLeftMenu();
                        return true;
                    }
                    return super.onTouchEvent(event);
                }

                // With the menu open, every up is consumed, whatever its direction.
                if ((xUp - xDown) < 0 && pagerInterface != null && true == isOpenLeftMenu) {
                    return true;
                }

                if (true == isOpenLeftMenu) {
                    return true;
                }

                return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();

                // While the menu is open, the pager never intercepts a new gesture, which leaves
                // it to the children.
                if (true == isOpenLeftMenu) {
                    return false;
                }

                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_UP:
                xUp = event.getRawX();

                if (xDown < (mColumnNameWidth / OPEN_LEFT_MENU_DOWN_RATIO) && pagerInterface != null && !isOpenLeftMenu) {
                    if ((xUp - xDown) > (mColumnNameWidth / OPEN_LEFT_MENU_SLIDE_RATIO)) {
                        return false;
                    }
                    return super.onInterceptTouchEvent(event);
                }

                if ((xUp - xDown) < 0 && pagerInterface != null && true == isOpenLeftMenu) {
                    return false;
                }

                if (true == isOpenLeftMenu) {
                    return false;
                }

                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_MOVE:

                if (!isPagingEnabled)
                    return false;

                if (xDown > mColumnNameWidth && mColumnNameWidth != 0 && !isOpenLeftMenu) {
                    // Default
                    return super.onInterceptTouchEvent(event);
                } else {
                    if (true == isOpenLeftMenu)
                        return false;

                    if (mColumnNameWidth == 0)
                        return false;

                    // Downs between a fifth of the column width and the full width get default
                    // handling; those in the left fifth are not intercepted while moving.
                    if (xDown > (mColumnNameWidth / OPEN_LEFT_MENU_DOWN_RATIO))
                        return super.onInterceptTouchEvent(event);
                }
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.isPagingEnabled = pagingEnabled;
    }

    public void setLeftMenuListener(PagerInterface handler) {
        this.pagerInterface = handler;
    }

    public void setColumnNameWidth(int width) {
        this.mColumnNameWidth = width;
    }

    /**
     * The only way to clear the open state. It must be called with false before paging works again
     * after the menu opened.
     */
    public void setIsOpenLeftMenu(boolean isOpenLeftMenu) {
        this.isOpenLeftMenu = isOpenLeftMenu;
    }

    public interface PagerInterface {
        void onOpenLeftMenu();
        void onCloseLeftMenu();
    }
}
