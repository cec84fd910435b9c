/*
 * Provides an ExpandableListView that forwards every touch it receives directly to a partner
 * CrossListView, so both lists follow the same gesture. touchSource tells a direct touch (null)
 * from one mirrored by the partner. Because a mirrored event never triggers forwarding, events
 * never bounce back. setOtherListView must be called before any direct touch arrives, because
 * forwarding dereferences the partner unconditionally.
 */
package com.drateto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

public class CrossListView extends ExpandableListView {
    private final static String TAG = "CrossListView";

    private boolean DEBUG = false;

    private View touchSource;
    private CrossListView otherListView;
    private boolean isTouch;

    public CrossListView(Context context) {
        super(context);
    }

    public CrossListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Marks the event as mirrored, so the dispatch below does not forward it back to the sender.
     */
    public void dispatchTouchEvent(View sourceView, MotionEvent ev) {
        touchSource = sourceView;

        this.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (DEBUG) {
            if (touchSource == null) {
                Log.d(TAG, "dispatch ThisListView:" + ev.getAction());
            } else {
                Log.d(TAG, "dispatch OtherListView:" + ev.getAction());
            }
        }

        // A direct touch sets isTouch and mirrors the event; a forwarded one clears isTouch, so
        // click filters know which list the user actually touched.
        if (touchSource == null) {
            isTouch = true;
            otherListView.dispatchTouchEvent(this, ev);
        } else {
            isTouch = false;
        }

        // Clearing at gesture end lets the next gesture on this list count as direct again.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            touchSource = null;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * For mirrored events, interception is forced to true, so this list handles the gesture itself
     * rather than passing it to its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSource != null) {
            super.onInterceptTouchEvent(ev);
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * Mirrored events are always reported as consumed, whatever the superclass returns, so the
     * rest of the gesture keeps arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchSource != null) {
            super.onTouchEvent(ev);
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Both lists need each other as partners, since each forwards to otherListView.
     */
    public void setOtherListView(CrossListView otherListView) {
        this.otherListView = otherListView;
    }

    public boolean isTouch() {
        return isTouch;
    }
}
