/*
 * Fills a fixed 15-row quote table in which each row is a name text, a value text and a flash
 * line, all found by the tags "name"+i, "value"+i and "line"+i. The caller's order matters:
 * createView builds rootView, setCodes and updateCodes supply value keys and labels, bindItem
 * supplies the item, and initialize lays out every row. setPosition then refreshes one row and
 * flashes its line for 800 ms. Rows past the end of the label array are blanked, rows labelled 漲停,
 * 跌停 or 參考 get a tint, and the remaining rows alternate shades in bands of three.
 */
package com.drateto.oddlot.fragment.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drateto.oddlot.R;
import com.drateto.oddlot.data.listener.ItemViewHandler;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoTextView;

public class DetailQuoteOldPanel implements ItemViewHandler {

    /**
     * Row labels by index; they also choose each row's background, so they must line up with
     * stkItemKeys.
     */
    private String[] statusTexts;
    /**
     * Value keys by row index; setCodes stores a copy, so later changes to the caller's array do
     * not reach the rows.
     */
    private String[] stkItemKeys;
    private View rootView;
    private STKItem stkItem;

    @Override
    public void setCodes(String[] codes) {
        if (codes == null) {
            stkItemKeys = null;
        } else {
            stkItemKeys = new String[codes.length];
            System.arraycopy(codes, 0, stkItemKeys, 0, codes.length);
        }
    }

    @Override
    public void updateCodes(String[] statusText) {
        if (statusText == null) {
            statusTexts = null;
        } else {
            statusTexts = new String[statusText.length];
            System.arraycopy(statusText, 0, statusTexts, 0, statusText.length);
        }
    }

    /**
     * 初始化View
     */
    @Override
    public void initialize(Context context) {
        DratetoTextView stkItemName;
        DratetoTextView stkItemStatus;
        View lineView;

        // The count of 15 must match the tagged rows in the layout, since a missing tag gives null
        // and the setters below would fail.
        for (int i = 0; i < 15; i++) {
        	stkItemName = (DratetoTextView) rootView
                    .findViewWithTag("name"
                            + i);

            stkItemStatus = (DratetoTextView) rootView
                    .findViewWithTag("value"
                            + i);

            lineView = rootView
                    .findViewWithTag("line"
                            + i);
            
            stkItemName.setTextSize(UICalculator.getRatioWidth(context, 16));
            stkItemName.setGravity(Gravity.LEFT);

            stkItemStatus.setTextSize(UICalculator.getRatioWidth(context, 16));
            stkItemStatus.setGravity(Gravity.RIGHT);

            // Needs statusTexts set and stkItemKeys at least as long, e.g. 10 labels fill rows 0
            // to 9 and hide rows 10 to 14.
            if (i < statusTexts.length) {

                if (stkItemName.getVisibility() != View.VISIBLE) {
                	stkItemName.setVisibility(View.VISIBLE);
                }

                stkItemName.setText(statusTexts[i]);

                if (stkItemStatus.getVisibility() != View.VISIBLE) {
                    stkItemStatus.setVisibility(View.VISIBLE);
                }

                stkItemStatus.setSTKItem(stkItem);
                stkItemStatus.setStkItemKey(stkItemKeys[i]);

                applyRowBackground(i, stkItemName);
                applyRowBackground(i, stkItemStatus);
            } else { // no data
            	stkItemName.setText(null);
            	// INVISIBLE keeps the empty row's space, so the grid does not collapse.
            	stkItemName.setVisibility(View.INVISIBLE);
                stkItemStatus.setSTKItem(null);
                stkItemStatus.setStkItemKey(null);
                stkItemStatus.setVisibility(View.INVISIBLE);
            }
            stkItemName.invalidate();
            stkItemStatus.invalidate();

            // Hides any line still showing from an earlier flash.
            if (lineView.getVisibility() == View.VISIBLE) {
                lineView.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void setPosition(int adapterOffset) {
        // A row index with no matching tag gives null and is skipped; an existing row still needs
        // its label in statusTexts for the background lookup.
        DratetoTextView stkItemStatus = (DratetoTextView) rootView
                .findViewWithTag("value"
                        + adapterOffset);

        if (stkItemStatus != null) {
            applyRowBackground(adapterOffset, stkItemStatus);
            stkItemStatus.setSTKItem(stkItem);
            stkItemStatus.invalidate();
        }

        View lineView = rootView
                .findViewWithTag("line"
                        + adapterOffset);
        if (lineView != null) {
            flashLine(lineView);
        }
    }

    /**
     * 設定背景顏色
     * 
     * @param positoin
     * @param view
     */
    private void applyRowBackground(int positoin, DratetoTextView view) {
        // Tints are translucent: red and green at alpha 70, yellow at 110.
        if (statusTexts[positoin].equals("漲停")) {
            view.setBackgroundColor(Color.argb(70, 255, 0, 0));
        } else if (statusTexts[positoin].equals("跌停")) {
            view.setBackgroundColor(Color.argb(70, 0, 255, 0));
        } else if (statusTexts[positoin].equals("參考")) {
            view.setBackgroundColor(Color.argb(110, 255, 255, 0));

        } else {

            // 每三列交替底色
            if (positoin / 3 % 2 == 0) {
                view.setBackgroundColor(0xFF232323);
            } else {
                view.setBackgroundColor(0xFF000000);
            }
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated from the context rather than the passed inflater, and it is kept
        // for initialize and setPosition.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_detail_quote_old, container, false);

        DratetoTextView stkItemName;
        DratetoTextView stkItemStatus;
        for (int i = 0; i < 15; i++) {
        	stkItemName = (DratetoTextView) rootView
                    .findViewWithTag("name"
                            + i);

            stkItemStatus = (DratetoTextView) rootView
                    .findViewWithTag("value"
                            + i);
            // Sets both text margins to a width-scaled 4 units, once per view creation.
            stkItemName.setTextMargin(UICalculator.getRatioWidth(context, 4));
            stkItemStatus.setTextMargin(UICalculator.getRatioWidth(context, 4));
        }
        return rootView;
    }

    private class HideViewTask implements Runnable {
        View target;

        public HideViewTask(View target) {
            this.target = target;
        }

        @Override
        public void run() {
            target.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the line, then hides it 800 ms later through the view's queue; repeated calls each
     * post their own hide, so the first pending one ends the flash.
     */
    private void flashLine(View lineView) {
        lineView.setVisibility(View.VISIBLE);
        lineView.postDelayed(new HideViewTask(lineView), 800);
    }

    @Override
    public void bindItem(STKItem item) {
        // Only stores the item; the views get it on the next initialize or setPosition.
        this.stkItem = item;
    }
}
