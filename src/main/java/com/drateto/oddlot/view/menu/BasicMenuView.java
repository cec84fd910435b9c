/*
 * Styles the shared long-press stock menu with dark header buttons, white item rows and Z05 skin
 * text. PopupMenuView's constructors load the menu entries and build the header view, and they
 * call these resource hooks while doing so.
 */
package com.drateto.oddlot.view.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.drateto.oddlot.R;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;

public class BasicMenuView extends PopupMenuView {
    public BasicMenuView(Activity activity, STKItem stockItem, IFunction calling, Bundle bundle, boolean isSmartMode) {
        super(activity, stockItem, calling, bundle, isSmartMode);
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

    /**
     * Returns the inflated header layout, which also holds the title, the buttons and the menu
     * list. The base initViews assigns it during construction.
     */
    public View getView() {
        return headerView;
    }

    @Override
    protected int getHeaderBackground() {
        return R.drawable.shape_popup_background_01;
    }
}
