/*
 * Styles the header variant of the add-to-custom-group popup: a close button at the left of the
 * header, white list items, and the stock as the title. It fills AddCustomPopup's hooks, taking
 * the group names from CustomStockUtilityV4 in initData. loadListData is left empty, so no extra
 * list layout changes are made.
 */
package com.drateto.oddlot.view.menu;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drateto.oddlot.R;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CustomStockUtilityV4;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomMenuView extends AddCustomPopup {


    public CustomMenuView(Activity activity, IFunction calling, Bundle bundle, STKItem stockItem) {
        super(activity, calling, bundle, stockItem);
    }

    @Override
    protected int getBackButtonBackground() {
        return R.drawable.selector_btn_ios_black;
    }

    @Override
    protected void initHeader() {
        // The header close button becomes the left button. Its auto-fitted text gets a quarter of
        // the screen width at base size 14, and its height is base 40 passed through
        // UICalculator.getRatioWidth.
        leftButton = (Button) popupView.findViewById(R.id.head_close_button);
        leftButton.setContentDescription("關閉");
        leftButton.setBackgroundResource(R.drawable.selector_btn_ios_black);
        leftButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
        UICalculator.setAutoText(leftButton, messages.getProperty("CLOSE"),
                (int) UICalculator.getWidth(activity) / 4,
                UICalculator.getRatioWidth(activity, 14),
                SkinUtility.getColor(SkinKey.Z06));

        leftButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Replaces the names list instead of appending to it, so calling initData again does not
        // duplicate group names.
        names = new ArrayList<String>();
        names.addAll(Arrays.asList(CustomStockUtilityV4.getCustomGroupName(activity)));
    }

    @Override
    protected int getItemBackground() {
        return R.drawable.shape_popup_background_white;
    }

    @Override
    protected int getNormalTextColor() {
        return SkinUtility.getColor(SkinKey.Z05);
    }

    public View getView() {
        return popupView;
    }

    @Override
    protected int getListBackground() {
        return R.drawable.shape_popup_background_01;
    }

    @Override
    protected void loadListData() {
    }

    @Override
    protected int getPopupBackground() {
        return R.drawable.shape_popup_background_01;
    }

    @Override
    protected String getTitle() {
        // Market types 11, 12 and 13 title the popup with the stock code. Any other type,
        // including a null one, uses the name; for example, marketType "12" with code "X" gives
        // the title "X".
        if (stockItem.marketType != null && (stockItem.marketType.equals("11") || stockItem.marketType.equals("12") || stockItem.marketType.equals("13"))) {
            return stockItem.code;
        } else {
            return stockItem.name;
        }
    }

    @Override
    protected int getItemTextColor() {
        return Color.DKGRAY;
    }

    @Override
    protected int getCountVisibility() {
        return View.VISIBLE;
    }
}
