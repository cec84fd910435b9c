/*
 * Builds the long-press menu for odd-lot quotes on top of PopupMenuView: it inflates its own
 * header layout, takes its entries from odd-lot config keys, and adds a sub-heading under a
 * shorter title. The base constructor calls loadMenuItems and then initViews. The override here
 * calls super.initViews first, so the shared title, buttons and list exist before it restyles the
 * title and fills the sub-heading.
 */
package com.drateto.oddlot.view.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.drateto.oddlot.R;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoTextView;

public class OddLotMenuView extends PopupMenuView {
    public OddLotMenuView(Activity activity, STKItem stockItem, IFunction calling, Bundle bundle, boolean isSmartMode) {
        super(activity, stockItem, calling, bundle, isSmartMode);
    }

    @Override
    protected void loadMenuItems() {
        // Loads both property sets itself because the base initViews reads messageProperties for
        // the button texts right after this method returns. Unlike the base version, it ignores
        // the bundle flags and alert support and chooses the menu only by whether the stock item
        // has an error.
        configProperties = CommonUtility.getConfigProperties(activity);
        messageProperties = CommonUtility.getMessageProperties(activity);

        if (this.stockItem.error != null) {
            menuTitles = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_ERROR", "").split(",");
            menuCodes = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_ERROR_CODE", "").split(",");
        } else {
            menuTitles = configProperties.getProperty("ODD_FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU", "").split(",");
            menuCodes = configProperties.getProperty("ODD_FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_CODE", "").split(",");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Replaces the base title height of 48 with 24, the same height given to the sub-heading
        // below.
        titleText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 24);
        titleText.setTextSize(UICalculator.getRatioWidth(activity, 18));
        titleText.setTextColor(SkinUtility.getColor(SkinKey.Z06));

        titleText.setGravity(Gravity.CENTER);
        titleText.invalidate();

        DratetoTextView subHeadText = (DratetoTextView) headerView.findViewById(R.id.sub_head_text);
        subHeadText.setText("零股報價");
        subHeadText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 24);
        subHeadText.setTextSize(UICalculator.getRatioWidth(activity, 10));
        subHeadText.setTextColor(SkinUtility.getColor(SkinKey.Z06));

        subHeadText.setGravity(Gravity.CENTER);
        subHeadText.invalidate();
    }

    @Override
    protected int getAddButtonBackground() {
        return R.drawable.selector_btn_ios_black;
    }

    @Override
    protected int getCloseButtonBackground() {
        return R.drawable.selector_btn_ios_black;
    }

    @Override
    protected int getItemBackground() {
        return R.drawable.shape_popup_background_white;
    }

    @Override
    protected int getItemTextColor() {
        return SkinUtility.getColor(SkinKey.Z05);
    }

    @Override
    protected int getListBackground() {
        return R.drawable.shape_popup_background_01;
    }

    public View getView() {
        return headerView;
    }

    @Override
    protected int getHeaderBackground() {
        return R.drawable.shape_popup_background_01;
    }

    @Override
    protected View createHeaderView(Activity activity) {
        return activity.getLayoutInflater().inflate(R.layout.popupwindow_odd_common_menu_view, null);
    }
}
