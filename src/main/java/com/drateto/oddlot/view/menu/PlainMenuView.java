/*
 * Gives the long-press stock menu from PopupMenuView a light look. Both header buttons take the
 * W01 skin value as their background, rows and panels use the add-custom and head drawables, and
 * row text is dark gray.
 */
package com.drateto.oddlot.view.menu;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.drateto.oddlot.R;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;

public class PlainMenuView extends PopupMenuView {
    /**
     * Uses the four-argument base constructor, which loads the menu items and builds the views the
     * same way as the five-argument one.
     */
    public PlainMenuView(Activity activity, STKItem stockItem, IFunction calling, Bundle bundle) {
        super(activity, stockItem, calling, bundle);
    }

    @Override
    protected int getAddButtonBackground() {
        return SkinUtility.getColor(SkinKey.W01);
    }

    @Override
    protected int getCloseButtonBackground() {
        return SkinUtility.getColor(SkinKey.W01);
    }

    @Override
    protected int getItemBackground() {
        return R.drawable.bg_item_common_add_custom;
    }

    @Override
    protected int getListBackground() {
        return R.drawable.bg_common_popwindow_head_v3;
    }

    public View getView() {
        return headerView;
    }

    @Override
    protected int getHeaderBackground() {
        return R.drawable.bg_common_popwindow_head_v3;
    }

    @Override
    protected int getItemTextColor() {
        return Color.DKGRAY;
    }
}
