/*
 * Styles an add-to-custom-group popup whose close button sits at the bottom instead of in the
 * header, and lists the user's custom group names. It fills hooks of AddCustomPopup, which
 * supplies the popup view, the message texts, the names list and the buttons used here. initData
 * reads the group names from CustomStockUtilityV4, and loadListData removes the list margins and
 * restyles the bottom button strip.
 */
package com.drateto.oddlot.view.menu;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drateto.oddlot.R;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CustomStockUtilityV4;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomBottomMenuView extends AddCustomPopup {


    public CustomBottomMenuView(Activity activity, IFunction calling, Bundle bundle, STKItem stockItem) {
        super(activity, calling, bundle, stockItem);
    }

    @Override
    protected int getBackButtonBackground() {
        return SkinUtility.getColor(SkinKey.W01);
    }

    @Override
    protected void initHeader() {
        // The bottom close button serves as the right button. Its height comes from
        // UICalculator.getRatioWidth with base 40, and its auto-fitted text may span the screen
        // width minus a 10-unit margin at base size 20.
        rightButton = (Button) popupView.findViewById(R.id.bottom_close_button);
        rightButton.setBackgroundResource(SkinUtility.getColor(SkinKey.W01));
        rightButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
        UICalculator.setAutoText(rightButton, messages.getProperty("CLOSE"),
                (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 10)),
                UICalculator.getRatioWidth(activity, 20),
                SkinUtility.getColor(SkinKey.Z06));
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getItemTextColor() {
        return Color.parseColor("#ff5c6265");
    }

    @Override
    protected void initData() {
        // Builds a fresh mutable list on each call, so a repeat call replaces the names instead of
        // duplicating them. Arrays.asList alone would give a fixed-size list.
        names = new ArrayList<String>();
        names.addAll(Arrays.asList(CustomStockUtilityV4.getCustomGroupName(activity)));
    }

    @Override
    protected int getItemBackground() {
        return R.drawable.bg_item_common_add_custom;
    }

    public View getView() {
        return popupView;
    }

    @Override
    protected int getListBackground() {
        return R.drawable.bg_common_popwindow_head_v3;
    }

    @Override
    protected void loadListData() {
        ((LinearLayout.LayoutParams)((ListView)popupView.findViewById(R.id.listview)).getLayoutParams()).setMargins(0, 0, 0, 0);

        ((LinearLayout)popupView.findViewById(R.id.bottom_close_button_layout)).setBackgroundResource(getItemBackground());
        // Gives the close-button strip the same background as the list items, then makes its
        // underline visible in dark gray.
        popupView.findViewById(R.id.bottom_close_button_layout_underline).setBackgroundColor(Color.DKGRAY);
        popupView.findViewById(R.id.bottom_close_button_layout_underline).setVisibility(View.VISIBLE);
    }

    @Override
    protected int getPopupBackground() {
        return R.drawable.bg_common_popwindow_head_v3;
    }

    @Override
    protected String getTitle() {
        return messages.getProperty("BASE_COMMON_SEARCH_VIEW_V2_CUSTOM_TITLE");
    }

    @Override
    protected int getCountVisibility() {
        // Hides the count view, which CustomMenuView shows.
        return View.GONE;
    }

    @Override
    protected int getNormalTextColor() {
        return Color.DKGRAY;
    }
}
