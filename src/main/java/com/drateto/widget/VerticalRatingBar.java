/*
 * Builds a vertical column of maxRatingNum small bar views. The lowest rating bars show a selected
 * colour or drawable and the rest a default one. initView creates the bars with ids 0 to
 * maxRatingNum - 1 and inserts each at index 0, which puts id 0 at the bottom. refreshRating finds
 * the bars again by those ids to restyle them. Setters that change the count or size rebuild every
 * bar, while those that change rating or appearance only restyle them. Each constructor casts its
 * context to Activity.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.drateto.variable.utility.UICalculator;

public class VerticalRatingBar extends LinearLayout
{

    private int maxRatingNum;
    private int ratingHeight;
    private int ratingWidth;
    private int ratingSelectColor;
    private int ratingDefaultColor;
    private int rating;
    private int bottomMargin;
    /**
     * -99 marks that no drawable is set, so the matching colour is used instead.
     */
    private int ratingSelectRes;
    private int ratingDefaultRes;

    private Activity activity;

    private final int DEFAULT_RATING_NUM = 5;
    private final int DEFAULT_RATING_HEIGHT = 4;
    private final int DEFAULT_RATING_WIDTH = 24;
    private final int DEFAULT_SELECT_COLOR = Color.RED;
    private final int DEFAULT_DEFAULT_COLOR = Color.BLACK;
    private final int DEFAULT_SELECT_NUM = 0;
    private final int DEFAULT_MARGIN_BOTTOM = 2;

    public VerticalRatingBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The cast throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
        init();
        initView();
    }

    public VerticalRatingBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        activity = (Activity) context;
        init();
        initView();
    }

    public VerticalRatingBar(Context context)
    {
        super(context);
        activity = (Activity) context;
        init();
        initView();
    }

    private void init()
    {
        maxRatingNum = DEFAULT_RATING_NUM;
        // The bar height, bar width and bottom margin are scaled through
        // UICalculator.getRatioWidth, not used as raw pixels.
        ratingHeight = UICalculator.getRatioWidth(activity, DEFAULT_RATING_HEIGHT);
        ratingWidth = UICalculator.getRatioWidth(activity, DEFAULT_RATING_WIDTH);
        ratingSelectColor = DEFAULT_SELECT_COLOR;
        ratingDefaultColor = DEFAULT_DEFAULT_COLOR;
        rating = DEFAULT_SELECT_NUM;
        bottomMargin = UICalculator.getRatioWidth(activity, DEFAULT_MARGIN_BOTTOM);
        ratingSelectRes = -99;
        ratingDefaultRes = -99;
    }

    public void setRatingMaxNum(int ratingMaxNum)
    {
        // The bars must be rebuilt here because refreshRating only visits ids below maxRatingNum
        // and initView creates exactly that many.
        this.maxRatingNum = ratingMaxNum;
        if (this.getChildCount() > 0)
            this.removeAllViews();
        initView();
        requestLayout();
        postInvalidate();
    }

    public void setRatingWidthHeight(int width, int height)
    {
        this.ratingWidth = width;
        this.ratingHeight = height;
        if (this.getChildCount() > 0)
            this.removeAllViews();
        initView();
        requestLayout();
        postInvalidate();
    }

    public void setRatingColor(int defaultColor, int selectColor)
    {
        this.ratingDefaultColor = defaultColor;
        this.ratingSelectColor = selectColor;
        this.ratingDefaultRes = -99;
        this.ratingSelectRes = -99;
        refreshRating();
        requestLayout();
        postInvalidate();
    }

    public void setRatingRes(int defaultRes, int selectRes)
    {
        this.ratingDefaultRes = defaultRes;
        this.ratingSelectRes = selectRes;
        refreshRating();
        requestLayout();
        postInvalidate();
    }

    public void setRating(int rating)
    {
        // The value is clamped to 0..maxRatingNum; with a maximum of 5, setRating(7) stores 5 and
        // setRating(-2) stores 0.
        if (rating < 0)
            this.rating = 0;
        else if (rating > this.maxRatingNum)
            this.rating = this.maxRatingNum;
        else
            this.rating = rating;
        refreshRating();
        requestLayout();
        postInvalidate();
    }

    public void setRatingAndColor(int rating, int selectColor)
    {
        if (rating < 0)
            this.rating = 0;
        else if (rating > this.maxRatingNum)
            this.rating = this.maxRatingNum;
        else
            this.rating = rating;
        // Both drawables are cleared so that refreshRating uses colours again for selected and
        // unselected bars.
        this.ratingSelectColor = selectColor;
        this.ratingDefaultRes = -99;
        this.ratingSelectRes = -99;
        refreshRating();

        requestLayout();
        postInvalidate();
    }

    public void setRatingAndRes(int rating, int selectRes)
    {
        if (rating < 0)
            this.rating = 0;
        else if (rating > this.maxRatingNum)
            this.rating = this.maxRatingNum;
        else
            this.rating = rating;
        // Only the selected drawable changes, so unselected bars keep any earlier default drawable
        // or otherwise the default colour.
        this.ratingSelectRes = selectRes;
        refreshRating();
        requestLayout();
        postInvalidate();
    }

    private void refreshRating()
    {
        // Bar i counts as selected when i < rating, and because id 0 sits at the bottom the column
        // fills upward; rating 2 of 5 styles ids 0 and 1, the two lowest bars.
        for (int i = 0; i < this.maxRatingNum; i++)
        {
            if (i < this.rating)
            {
                if (ratingSelectRes != -99)
                {
                    this.findViewById(i).setBackgroundResource(ratingSelectRes);
                }
                else
                {
                    this.findViewById(i).setBackgroundColor(ratingSelectColor);
                }
            }
            else
            {
                if (ratingDefaultRes != -99)
                {
                    this.findViewById(i).setBackgroundResource(ratingDefaultRes);
                }
                else
                {
                    this.findViewById(i).setBackgroundColor(ratingDefaultColor);
                }
            }
        }
    }

    private void initView()
    {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);

        // All bars share one LayoutParams, whose bottom margin spaces the bars apart.
        LayoutParams params = new LayoutParams(ratingWidth, ratingHeight);
        params.setMargins(0, 0, 0, bottomMargin);
        for (int i = 0; i < maxRatingNum; i++)
        {
            View view = new View(activity);
            // These ids are what refreshRating uses with findViewById to find each bar.
            view.setId(i);
            if (i < rating)
            {
                view.setBackgroundColor(ratingSelectColor);
            }
            else
            {
                view.setBackgroundColor(ratingDefaultColor);
            }
            // each new item goes on top, so the first items end up at the bottom
            this.addView(view, 0, params);
        }

    }
}
