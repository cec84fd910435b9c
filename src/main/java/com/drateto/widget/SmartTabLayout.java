/*
 * Turns a PagerAdapter's pages into tabs whose content is an inflated custom view with a title
 * text and a count badge, and keeps those views in a list indexed like the tabs so callers can
 * restyle them later. setTabsFromPagerAdapter must run before any other styling method, because
 * setTabTextSize and the refreshTab overloads only walk the stored list and do nothing while it is
 * null or empty. setMinWidth takes effect only while tabs are being built, so it has to be called
 * before the adapter is passed in.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.drateto.variable.skin.object.CommonSkin;
import com.drateto.variable.skin.object.MTK_Black;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;

public class SmartTabLayout extends TabLayout {
    /**
     * Custom view of each tab in tab order, so index i is tab i and adapter page i; stays null
     * until the first setTabsFromPagerAdapter call.
     */
    private ArrayList<View> views;
    /**
     * Minimum title width, passed unconverted to TextView.setMinWidth, which takes pixels;
     * setMinWidth clamps it so it is never negative.
     */
    private int minWidth = 0;

    public SmartTabLayout(Context context) {
        super(context);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor sets the skin background colour; the one- and two-argument
        // constructors keep TabLayout's default.
        this.setBackgroundColor(CommonSkin.Z07);
    }

    /**
     * Negative values are stored as 0, e.g. -5 becomes 0; existing tabs keep their width until the
     * next rebuild.
     */
    public void setMinWidth(int minDp) {
        minWidth = minDp;
        if (minDp<0) {
            minWidth = 0;
        }
    }

    /**
     * Rebuilds every tab: old tabs are removed and the list is cleared first so that list indexes
     * keep matching tab indexes; an adapter with no pages leaves both empty.
     */
    @Override
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        this.removeAllTabs();
        if (views == null) {
            views = new ArrayList<>();
        } else {
            views.clear();
        }
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            Tab tab = this.newTab();

            //加入自定義tab
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_smart_item, null);
            TextView txt = (TextView) tabView.findViewById(R.id.text);
            if (minWidth >= 0) {
                txt.setMinWidth(minWidth);
            } else {
                txt.setMinWidth(0);
            }
            // A null page title becomes the text "null" through String.valueOf; the width limit
            // passed is a tenth of what UICalculator.getWidth returns.
            UICalculator.setAutoText(txt, String.valueOf(adapter.getPageTitle(i)),
                    (int) UICalculator.getWidth(getContext()) / 10,
                    UICalculator.getRatioWidth(getContext(), 16), Color.WHITE);
            // The badge starts hidden; of the methods here only the three-argument refreshTab
            // makes it visible again.
            RelativeLayout stockCountShowHistoryHeader = (RelativeLayout) tabView.findViewById(R.id.smart_stock_countshow_layout);
            stockCountShowHistoryHeader.setVisibility(View.GONE);
            TextView stockCount = (TextView) tabView.findViewById(R.id.tab_item_count);
            stockCount.setTextColor(Color.WHITE);
            // The dimension is already in pixels, so the size is set in pixel units and is not
            // scaled again.
            stockCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_stock_sub_name_text_size));
            // Added to the list just before the tab is added, in the same order, keeping both
            // aligned.
            views.add(tabView);

            tab.setCustomView(tabView);
            addTab(tab);
        }
    }

    /**
     * 設定Tab字體大小
     */
    public void setTabTextSize(float size) {
        // Size is in pixels and reaches only the tabs that exist now; tabs rebuilt by
        // setTabsFromPagerAdapter return to the layout's own size.
        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                View tabView = views.get(i);
                TextView txt = (TextView) tabView.findViewById(R.id.text);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    /**
     * 單純改變tab文字顏色
     */
    public void refreshTab(int index) {
        // Colours only the titles: the tab at index gets the focus colour and all others
        // MTK_Black.A04; an index outside the list leaves every tab unfocused, and badges are left
        // as they are.
        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                View focusTab = views.get(i);
                TextView txt = (TextView) focusTab.findViewById(R.id.text);
                if (i == index) {
                    txt.setTextColor(-16730881);
                } else {
                    txt.setTextColor(MTK_Black.A04);
                }
            }
        }
    }

    /**
     * 改變tab文字顏色與背景圓圈
     */
    public void refreshTab(Context context, int index) {
        // Also forces each badge container to a square of UICalculator.getRatioWidth(context, 16)
        // and swaps in its focus or unfocus background, but never changes its visibility, so
        // badges hidden at build time stay hidden.
        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                View focusTab = views.get(i);

                RelativeLayout layout = (RelativeLayout) focusTab.findViewById(R.id.smart_stock_countshow_layout);
                RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                layout_params.height = UICalculator.getRatioWidth(context, 16);
                layout_params.width = UICalculator.getRatioWidth(context, 16);
                layout.setLayoutParams(layout_params);
                TextView txt = (TextView) focusTab.findViewById(R.id.text);
                if (i == index) {
                    txt.setTextColor(-16730881);
                    layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.smart_tab_txt_background_focus));
                } else {
                    txt.setTextColor(MTK_Black.A04);
                    layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.smart_tab_txt_background_unfocus));
                }
            }
        }
    }
    /**
     * 改變tab文字顏色、背景圓圈與數量
     */
    public void refreshTab(Context context, int tabIndex, int itemCount) {
        // Only the tab at tabIndex gets its count and visibility updated: itemCount 3 shows the
        // badge with "3", while 0 or less hides it although the text is still set; other tabs keep
        // their earlier count and visibility and only switch to the unfocus background.
        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                View focusTab = views.get(i);

                TextView txt = (TextView) focusTab.findViewById(R.id.text);
                RelativeLayout layout = (RelativeLayout) focusTab.findViewById(R.id.smart_stock_countshow_layout);
                RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                layout_params.height = UICalculator.getRatioWidth(context, 16);
                layout_params.width = UICalculator.getRatioWidth(context, 16);
                layout.setLayoutParams(layout_params);
                TextView count = (TextView) focusTab.findViewById(R.id.tab_item_count);
                if (i == tabIndex) {
                    if (itemCount > 0) {
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                    txt.setTextColor(-16730881);
                    count.setText(String.valueOf(itemCount));
                    layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.smart_tab_txt_background_focus));
                } else {
                    txt.setTextColor(MTK_Black.A04);
                    layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.smart_tab_txt_background_unfocus));
                }
            }
        }
    }
}
