/*
 * Builds the long-press popup menu for a stock: a header with the stock title, an add-to-custom
 * button and a close button above a list of menu entries. Construction runs loadMenuItems, which
 * reads the config and picks parallel arrays of titles and codes. It then runs initViews, which
 * inflates the header and binds the list to an inner adapter over those arrays. Subclasses supply
 * the layout, backgrounds and text color through hooks that run inside the base constructor.
 */
package com.drateto.oddlot.view.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drateto.oddlot.R;
import com.drateto.util.Tools;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.mtf.GetAlert;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.CustomStockUtilityV4;
import com.drateto.variable.utility.DBUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.DratetoTextView;

import java.util.Properties;

public abstract class PopupMenuView extends View {
    protected Activity activity;
    protected STKItem stockItem;

    /**
     * Holds the layout from createHeaderView, which also contains the title, the buttons and the
     * list; subclasses expose it from getView.
     */
    protected View headerView = null;
    protected DratetoTextView titleText = null;
    protected DratetoButton addCustomButton = null;
    protected DratetoButton closeButton = null;
    protected ListView listView = null;

    protected Properties configProperties = null;
    protected Properties messageProperties = null;

    private Bundle bundle;
    /**
     * These are parallel arrays split from comma-separated config values. The adapter takes its
     * count from menuCodes and reads menuTitles at the same positions, so titles need at least as
     * many entries as codes.
     */
    protected String[] menuTitles;
    protected String[] menuCodes;

    /**
     * Set only on the custom, error-free path, when the stock code is in the group stored under
     * the current GID key. It switches the vocal row's horn icon to on.
     */
    private boolean inCustomGroup = false;

    private MenuAdapter adapter;

    public PopupMenuView(Activity activity, STKItem stockItem, IFunction calling, Bundle bundle) {
        super(activity);
        this.activity = activity;
        this.stockItem = stockItem;
        this.bundle = bundle;

        // loadMenuItems must run before initViews, because initViews reads the messageProperties
        // that loadMenuItems loads.
        loadMenuItems();

        initViews();
    }

    public PopupMenuView(Activity activity, STKItem stockItem, IFunction calling, Bundle bundle, boolean isSmartMode) {
        super(activity);
        this.activity = activity;
        this.stockItem = stockItem;
        this.bundle = bundle;

        loadMenuItems();

        initViews();
    }

    protected void initViews() {
        // Subclasses can supply a different layout through createHeaderView, but every id looked
        // up below must exist in it.
        headerView = createHeaderView(activity);
        headerView.setBackgroundResource(getHeaderBackground());

        titleText = (DratetoTextView) headerView.findViewById(R.id.head_text);
        // Market types 11, 12 and 13 and codes ending in .US show the code as the title; all other
        // items show the name.
        if (stockItem != null && stockItem.marketType != null && (stockItem.marketType.equals("11") || stockItem.marketType.equals("12") || stockItem.marketType.equals("13"))) {
            titleText.setText(stockItem.code);
        } else if (stockItem.code.endsWith(".US")) {
            titleText.setText(stockItem.code);
        } else {
            titleText.setText(stockItem.name);
        }
        titleText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 48);
        titleText.setTextSize(UICalculator.getRatioWidth(activity, 18));
        titleText.setTextColor(SkinUtility.getColor(SkinKey.Z06));

        titleText.setGravity(Gravity.CENTER);
        titleText.invalidate();

        addCustomButton = (DratetoButton) headerView.findViewById(R.id.head_add_custom);
        addCustomButton.setContentDescription("加入自選popupwindow");
        addCustomButton.setBackgroundResource(getAddButtonBackground());
        // Each header button gets a quarter of the screen width for its auto-fitted text, at base
        // size 14.
        UICalculator.setAutoText(addCustomButton,
                messageProperties.getProperty("ADD_CUSTOM_LIST_TITLE"),
                (int) (UICalculator.getWidth(activity) / 4f),
                UICalculator.getRatioWidth(activity, 14));

        closeButton = (DratetoButton) headerView.findViewById(R.id.head_close_button);
        closeButton.setContentDescription("關閉");
        closeButton.setBackgroundResource(getCloseButtonBackground());
        UICalculator.setAutoText(closeButton, messageProperties.getProperty("CLOSE"),
                (int) (UICalculator.getWidth(activity) / 4f),
                UICalculator.getRatioWidth(activity, 14));

        listView = (ListView) headerView.findViewById(R.id.listview);
        adapter = new MenuAdapter();
        listView.setBackgroundResource(getListBackground());
        listView.setDividerHeight(1);
        listView.setDrawingCacheBackgroundColor(0);
        listView.setAdapter(adapter);
    }

    protected View createHeaderView(Activity activity) {
        return activity.getLayoutInflater().inflate(R.layout.popupwindow_common_menu_view, null);
    }

    // Picks the menu titles and codes from the config by custom, smart, delay and alert support.
    protected void loadMenuItems() {
        // Both property sets are loaded here rather than in initViews, so any override of this
        // method must also set messageProperties.
        configProperties = CommonUtility.getConfigProperties(activity);
        messageProperties = CommonUtility.getMessageProperties(activity);

        boolean hasAlert = false;
        inCustomGroup = false;
        // Bundle.getBoolean returns false for a missing key, so a bundle without isDelay, Custom
        // or isSmart takes the non-delay, non-custom and non-smart branches. The bundle itself
        // must not be null.
        boolean isDelay = bundle.getBoolean("isDelay");
        if (this.stockItem.error == null) {
            // Alert support is checked only for items without an error. The saved AlertContent
            // file, if present, is parsed from JSON into GetAlert and asked about the market type.
            // With no file, hasAlert stays false and a no-alert menu is chosen.
            byte[] content = CommonUtility.loadFile(activity, "AlertContent");
            if (content != null) {
                GetAlert getAlert = new Gson().fromJson(Tools.readString(content), GetAlert.class);
                hasAlert = getAlert.isSupport(stockItem.marketType);
            }
        }

        // The choice tests the Custom flag, then the error, then smart mode, then alert support,
        // then delay. The smart branch has no delay variant, and the non-custom branch checks the
        // error only through hasAlert.
        if (bundle.getBoolean("Custom")) {
            if (this.stockItem.error != null) {
                if (isDelay) {
                    // A missing key falls back to "", which splits into one empty string, so the
                    // list shows a single blank row instead of none.
                    menuTitles = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_ERROR_DELAY", "").split(",");
                    menuCodes = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_ERROR_CODE_DELAY", "").split(",");
                } else {
                    menuTitles = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_ERROR", "").split(",");
                    menuCodes = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_ERROR_CODE", "").split(",");
                }
            } else {
                // Reads the current group id under a key built from the product and unique ids,
                // then checks whether the stock code is in that group.
                String currentGID = DBUtility.loadData(activity, "GID_" + CommonInfo.prodID + "_" + CommonInfo.uniqueID);
                inCustomGroup = CustomStockUtilityV4.isExistItem(activity, currentGID, stockItem.code);

                if (bundle.getBoolean("isSmart")) {
                    // Product type 100003 gets the no-alert menu even when the market supports
                    // alerts.
                    if (hasAlert && CommonInfo.productType != 100003) {
                        menuTitles = configProperties.getProperty("SMART_FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU", "").split(",");
                        menuCodes = configProperties.getProperty("SMART_FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_CODE", "").split(",");
                    } else {
                        menuTitles = configProperties.getProperty("SMART_FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_NO_ALERM", "").split(",");
                        menuCodes = configProperties.getProperty("SMART_FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_NO_ALERM_CODE", "").split(",");
                    }
                } else {
                    if (hasAlert && CommonInfo.productType != 100003) {
                        if (isDelay) {
                            menuTitles = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_DELAY", "").split(",");
                            menuCodes = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_CODE_DELAY", "").split(",");
                        } else {
                            menuTitles = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU", "").split(",");
                            menuCodes = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_CODE", "").split(",");
                        }
                    } else {
                        if (isDelay) {
                            menuTitles = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_NO_ALERM_DELAY", "").split(",");
                            menuCodes = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_NO_ALERM_CODE_DELAY", "").split(",");
                        } else {
                            menuTitles = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_NO_ALERM", "").split(",");
                            menuCodes = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_NO_ALERM_CODE", "").split(",");
                        }
                    }
                }
            }
        } else {
            if (hasAlert && CommonInfo.productType != 100003) {
                if (isDelay) {
                    menuTitles = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_MENU_DELAY", "").split(",");
                    menuCodes = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_MENU_CODE_DELAY", "").split(",");
                } else {
                    menuTitles = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_MENU", "").split(",");
                    menuCodes = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_MENU_CODE", "").split(",");
                }
            } else {
                if (isDelay) {
                    menuTitles = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_MENU_NO_ALERM_DELAY", "").split(",");
                    menuCodes = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_MENU_NO_ALERM_CODE_DELAY", "").split(",");
                } else {
                    menuTitles = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_MENU_NO_ALERM", "").split(",");
                    menuCodes = configProperties.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_MENU_NO_ALERM_CODE", "").split(",");
                }
            }
        }
    }

    /**
     * Reads the outer arrays directly instead of copying them, so each call sees their current
     * contents.
     */
    private class MenuAdapter extends BaseAdapter {
        private ViewHolder holder;

        @Override
        public int getCount() {
            return menuCodes != null ? menuCodes.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return menuTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated with its parent for layout params but not attached, then
            // sized, styled and tagged with a holder. Recycled rows reuse the tagged holder.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_common_menu, parent, false);
                convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 48);
                convertView.setBackgroundResource(getItemBackground());

                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                holder.vocalIcon = (ImageView) convertView.findViewById(R.id.vocal);
                holder.vocalIcon.setBackgroundResource(R.drawable.horn_off);
                holder.vocalIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 20);
                holder.vocalIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 20);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows keep their last text and icon, so these resets stop a horn icon from a
            // VOCAL_SETTING row appearing on another entry.
            holder.textView.setText("");
            holder.vocalIcon.setBackgroundResource(R.drawable.horn_off);
            holder.vocalIcon.setVisibility(View.GONE);

            // Only the VOCAL_SETTING code shows the horn, turned on when the stock is in the
            // current custom group. For example, codes {"A","VOCAL_SETTING"} show the icon only on
            // row 1.
            if (menuCodes[position].equals("VOCAL_SETTING")) {
                holder.vocalIcon.setVisibility(View.VISIBLE);

                if (inCustomGroup) {
                    holder.vocalIcon.setBackgroundResource(R.drawable.horn_on);
                } else {
                    holder.vocalIcon.setBackgroundResource(R.drawable.horn_off);
                }
            }

            convertView.setContentDescription(menuTitles[position]);
            // The text may span the screen width minus a 10-unit margin, at base size 20, in the
            // subclass's item text color.
            UICalculator.setAutoText(holder.textView, menuTitles[position],
                    (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 10)),
                    UICalculator.getRatioWidth(activity, 20),
                    getItemTextColor());

            return convertView;
        }

        class ViewHolder {
            private TextView textView;
            private ImageView vocalIcon;
        }
    }

    /**
     * These hooks run inside the base constructor, before any subclass field initializers, so
     * their results must not depend on subclass fields.
     */
    protected abstract int getListBackground();

    protected abstract int getHeaderBackground();

    protected abstract int getItemTextColor();

    protected abstract int getItemBackground();

    protected abstract int getAddButtonBackground();

    protected abstract int getCloseButtonBackground();
}
