/*
 * Inflates a layout holding a left label, a left list and a right list whose width is set through
 * a horizontal scroll view. It pairs the two CrossListViews so each one's touches are mirrored to
 * the other. Each list's group-click, child-click and long-click events go through a wrapper that
 * calls the caller's listener only when that list was touched directly. The wrapper reads the
 * listener fields at event time, so listeners can be set or replaced at any point after
 * construction. The size setters cast layout params, so they depend on each view's parent type in
 * the inflated layout.
 */
package com.drateto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CrossView extends RelativeLayout {
    private final static String TAG = "CrossView";

    private Context mContext;

    private TextView textLeft;
    private CrossListView listViewLeft, listViewRight;
    private LinearLayout viewColumn;
    private HorizontalScrollView scrollView;

    private ExpandableListView.OnGroupClickListener leftGroupClickListener;
    private ExpandableListView.OnChildClickListener leftChildClickListener;
    private AdapterView.OnItemLongClickListener leftItemLongClickListener;

    private ExpandableListView.OnGroupClickListener rightGroupClickListener;
    private ExpandableListView.OnChildClickListener rightChildClickListener;
    private AdapterView.OnItemLongClickListener rightItemLongClickListener;

    public CrossView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CrossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views directly, so findViewById below
        // can locate them.
        LayoutInflater.from(mContext).inflate(R.layout.merge_cross_view, this);

        textLeft = (TextView) findViewById(R.id.text_item_name);
        listViewLeft = (CrossListView) findViewById(R.id.list_left);
        listViewRight = (CrossListView) findViewById(R.id.list_right);

        viewColumn = (LinearLayout) findViewById(R.id.view_column);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);

        listViewLeft.setOnGroupExpandListener(null);
        // Linking is done in both directions, because a CrossListView forwards direct touches to
        // its partner without a null check.
        listViewLeft.setOtherListView(listViewRight);
        listViewLeft.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Parsed as (listener set AND touched directly) ? listener result : false. On the
                // mirrored list isTouch is false, so this returns false and ExpandableListView
                // applies its default expand or collapse there too. That keeps both lists' groups
                // in step when the user taps one.
                return leftGroupClickListener != null && listViewLeft.isTouch() ? leftGroupClickListener.onGroupClick(parent, v, groupPosition, id) : false;
            }
        });
        listViewLeft.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Same filter for child clicks: only the list the user touched runs the caller's
                // listener, and the mirrored one reports the click as unhandled.
                return leftChildClickListener != null && listViewLeft.isTouch() ? leftChildClickListener.onChildClick(parent, v, groupPosition, childPosition, id) : false;
            }
        });
        listViewLeft.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false for the mirrored list, or when no listener is set, leaves the
                // long press unconsumed.
                return leftItemLongClickListener != null && listViewLeft.isTouch() ? leftItemLongClickListener.onItemLongClick(parent, view, position, id) : false;
            }
        });

        listViewRight.setOnGroupExpandListener(null);
        listViewRight.setOtherListView(listViewLeft);
        // Mirrors the left-side wiring, with the right list's own isTouch deciding whether its
        // listeners run.
        listViewRight.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return rightGroupClickListener != null && listViewRight.isTouch() ? rightGroupClickListener.onGroupClick(parent, v, groupPosition, id) : false;
            }
        });
        listViewRight.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return rightChildClickListener != null && listViewRight.isTouch() ? rightChildClickListener.onChildClick(parent, v, groupPosition, childPosition, id) : false;
            }
        });
        listViewRight.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return rightItemLongClickListener != null && listViewRight.isTouch() ? rightItemLongClickListener.onItemLongClick(parent, view, position, id) : false;
            }
        });
    }

    public TextView getLeftText() {
        return textLeft;
    }

    /**
     * Returns the list typed as ExpandableListView, so callers cannot re-pair it through
     * setOtherListView.
     */
    public ExpandableListView getLeftListView() {
        return listViewLeft;
    }

    public ExpandableListView getRightListView() {
        return listViewRight;
    }

    public LinearLayout getViewColumn() {
        return viewColumn;
    }

    /**
     * The cast assumes the left list's parent is a RelativeLayout in the inflated layout, or it
     * throws ClassCastException.
     */
    public void setLeftListViewSize(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listViewLeft.getLayoutParams();
        params.width = width;
        params.height = height;
        listViewLeft.setLayoutParams(params);
    }

    /**
     * The cast assumes the right list sits inside a LinearLayout, unlike the left list.
     */
    public void setRightListViewSize(int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listViewRight.getLayoutParams();
        params.width = width;
        params.height = height;
        listViewRight.setLayoutParams(params);
    }

    /**
     * Sets only the scroll view's width, which bounds the visible part of the right list; its
     * height is left unchanged.
     */
    public void setRightViewSize(int width) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        params.width = width;
        scrollView.setLayoutParams(params);
    }

    /**
     * Passing null disables the callback; the wrapper then returns false and default handling
     * proceeds.
     */
    public void setLeftGroupClickListener(ExpandableListView.OnGroupClickListener clickListener) {
        leftGroupClickListener = clickListener;
    }

    public void setLeftChildClickListener(ExpandableListView.OnChildClickListener clickListener) {
        leftChildClickListener = clickListener;
    }

    public void setLeftItemLongClickListener(final AdapterView.OnItemLongClickListener listener) {
        leftItemLongClickListener = listener;
    }

    public void setRightGroupClickListener(ExpandableListView.OnGroupClickListener clickListener) {
        rightGroupClickListener = clickListener;
    }

    public void setRightChildClickListener(ExpandableListView.OnChildClickListener clickListener) {
        rightChildClickListener = clickListener;
    }

    public void setRightItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        rightItemLongClickListener = listener;
    }
}
