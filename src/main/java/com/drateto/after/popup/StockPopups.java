/*
 * Static popup builders and config-key lookups for a stock detail screen. showFinancialPopup picks
 * a financial page by key and shows it full screen with a close button. createWindow shows a
 * picker of item quarters and reports a reordered index array to a listener. getConfigKey and
 * getDefaultFunctions probe config properties from the most specific key down to a generic
 * fallback. showJornalDetail wraps an AdJornalPopupView in a full-screen popup.
 */
package com.drateto.after.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.drateto.after.BalanceSheetView;
import com.drateto.after.CashFlowSheetView;
import com.drateto.after.IncomeStatementPage;
import com.drateto.after.ManagementCapacityPage;
import com.drateto.after.MonthlyIncomePage;
import com.drateto.after.ProfitabilityPage;
import com.drateto.after.R;
import com.drateto.after.SolvencyPage;
import com.drateto.after.StockinfoFinancialView;
import com.drateto.after.jornal.AdJornalPopupView;
import com.drateto.after.object.PickerViewFunctionListInterface;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.ADJornal;
import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Static helpers for stock detail popups and config-key lookup. Each showJornalDetail call keeps
 * its journal popup in local variables only.
 */
public class StockPopups {
    /**
     * Passed as the initial content to the PopupWindow built in showJornalDetail; setContentView
     * there then replaces it with the journal view.
     */
    private static View anchorView;

    /**
     * key must be one of the seven names below; any other key leaves page null before getView is
     * called on it.
     */
    public static PopupWindow showFinancialPopup(Activity activity, String code, String key) {
        StockinfoFinancialView page;
        if (key.equals("Stockinfo_financial_monthincome")) {
            page = new MonthlyIncomePage(activity, code);
        } else if (key.equals("Stockinfo_financial_income_statement")) {
            page = new IncomeStatementPage(activity, code);
        } else if (key.equals("Stockinfo_financial_balance_sheet")) {
            page = new BalanceSheetView(activity, code);
        } else if (key.equals("Stockinfo_financial_cashflow_sheet")) {
            page = new CashFlowSheetView(activity, code);
        } else if (key.equals("Stockinfo_financial_profitablity")) {
            page = new ProfitabilityPage(activity, code);
        } else if (key.equals("Stockinfo_financial_solvency")) {
            page = new SolvencyPage(activity, code);
        } else {
            page = key.equals("Stockinfo_financial_management_capacity") ? new ManagementCapacityPage(activity, code) : null;
        }

        View view = page.getView();
        // The window fills the screen and is focusable; the page is refreshed after the window
        // holds the view but before it is shown.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setContentView(view);
        page.refresh();
        ((DratetoButton) view.findViewById(R.id.BtnRight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.showAtLocation(view, 0, 0, 0);
        return window;
    }

    /**
     * Item picker: lists the item names (quarter) and, on a tap, gives the listener a copy of
     * positions with slot count set to the tapped index. An index already shown in another slot
     * takes that slot's old index, so the slots stay distinct.
     */
    public static PopupWindow createWindow(final Activity activity, IFunction function, Bundle bundle, final ArrayList<NativeProfitLossItem> items, final int[] positions, final int count, final PickerViewFunctionListInterface listener) {
        final PopupWindow window = new PopupWindow(activity);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<NativeProfitLossItem>(activity, R.layout.listpopup_item, R.id.textview_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                TextView text = (TextView) row.findViewById(R.id.textview_item);
                text.setText(items.get(position).quarter);
                // The entry at positions[count] is shown highlighted, all others in the normal
                // colour.
                text.setTextColor(position == positions[count] ? 0xffffaf00 : 0xffa3aeb2);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: positions {2, 5, 7}, count 0, tap 5; slot 1 already holds 5, so it
                // takes slot 0's old value 2, and slot 0 becomes 5, giving {5, 2, 7}; positions
                // itself is left unchanged.
                int[] chosen = positions.clone();
                for (int i = 0; i < chosen.length; i++) {
                    if (i != count && chosen[i] == position) chosen[i] = positions[count];
                }
                chosen[count] = position;
                // The window is dismissed before the listener runs, so the listener may open
                // another picker.
                window.dismiss();
                listener.selectTabItem(chosen);
            }
        });
        window.setContentView(list);
        window.setWidth((int) UICalculator.getWidth(activity) * 2 / 3);
        window.setHeight((int) UICalculator.getHeight(activity) / 2);
        window.setBackgroundDrawable(new ColorDrawable(0xff182125));
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return window;
    }

    /**
     * Needs a WARRANT_ITEM property, since its value is split directly; a type listed there
     * short-circuits every other lookup.
     */
    public static String getConfigKey(STKItem item, String key, Context context) {
        Properties configProperties = CommonUtility.getConfigProperties(context);
        String[] warrantTypes = configProperties.getProperty("WARRANT_ITEM").split(",");
        String type = item.type;
        boolean isWarrant = false;
        for (int i = 0; i < warrantTypes.length; i++) {
            if (warrantTypes[i].equals(type)) {
                isWarrant = true;
                break;
            }
        }

        // With code A, market M, type T and key K, the probes run "A_K", "MT_K" (market and type
        // joined with no separator), "_T_K", "M_K", and finally plain "K".
        if (isWarrant) {
            return "WARRANT_" + key;
        } else if (configProperties.containsKey(item.code + "_" + key)) {
            return item.code + "_" + key;
        } else if (configProperties.containsKey(item.marketType + item.type + "_" + key)) {
            return item.marketType + item.type + "_" + key;
        } else if (configProperties.containsKey("_" + item.type + "_" + key)) {
            return "_" + item.type + "_" + key;
        } else {
            return configProperties.containsKey(item.marketType + "_" + key) ? item.marketType + "_" + key : key;
        }
    }

    public static String[] getDefaultFunctions(Context context, STKItem item) {
        Properties configProperties = CommonUtility.getConfigProperties(context);
        String defaultFunctions;
        // When both market and type are null the lookup skips every specific key; a missing or
        // empty global value gives null, so callers must handle null.
        if (item.marketType == null && item.type == null) {
            defaultFunctions = configProperties.getProperty("STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS");
            return defaultFunctions != null && defaultFunctions.length() != 0 ? defaultFunctions.split(",") : null;
        } else {
            String type = item.type;
            String delay;
            // Warrants use "WARRANT" as their type and never the DELAY marker; other items get
            // "DELAY" only when checkDelay passes for their market.
            if (MarketType.isWarrantItem(context, type)) {
                type = "WARRANT";
                delay = "";
            } else if (CommonUtility.checkDelay(item.marketType)) {
                delay = "DELAY";
            } else {
                delay = "";
            }

            // With market M, type T, code C and delay "DELAY", keys are tried as M_T_C_, _T_C_,
            // _DELAY_M_T_, _DELAY_M_, M_T_, _T_, then M_, each followed by
            // STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS; with an empty delay the third and
            // fourth start with a double underscore, as in __M_T_.
            if (configProperties.containsKey(item.marketType + "_" + type + "_" + item.code + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS")) {
                return configProperties.getProperty(item.marketType + "_" + type + "_" + item.code + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS").split(",");
            } else if (configProperties.containsKey("_" + type + "_" + item.code + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS")) {
                return configProperties.getProperty("_" + type + "_" + item.code + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS").split(",");
            } else if (configProperties.containsKey("_" + delay + "_" + item.marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS")) {
                return configProperties.getProperty("_" + delay + "_" + item.marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS").split(",");
            } else if (configProperties.containsKey("_" + delay + "_" + item.marketType + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS")) {
                return configProperties.getProperty("_" + delay + "_" + item.marketType + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS").split(",");
            } else if (configProperties.containsKey(item.marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS")) {
                return configProperties.getProperty(item.marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS").split(",");
            } else if (configProperties.containsKey("_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS")) {
                return configProperties.getProperty("_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS").split(",");
            } else if (configProperties.containsKey(item.marketType + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS")) {
                return configProperties.getProperty(item.marketType + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS").split(",");
            } else {
                // Same fallback as the null-item branch: a missing or empty global value returns
                // null.
                defaultFunctions = configProperties.getProperty("STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS");
                return defaultFunctions != null && defaultFunctions.length() != 0 ? defaultFunctions.split(",") : null;
            }
        }
    }

    public static PopupWindow showJornalDetail(final Activity activity, IFunction function, Bundle config, ADJornal jornal) {
        // This first window is replaced a few lines below; only the second one is shown and
        // returned.
        PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        final View contentView = (new AdJornalPopupView(activity, function, config, jornal)).getView();
        UICalculator.getHeight(activity);
        UICalculator.getRatioWidth(activity, 20);
        // The returned window is focusable and sized to the full screen width and height.
        popupWindow = new PopupWindow(anchorView, (int) UICalculator.getWidth(activity), (int) UICalculator.getHeight(activity), true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        popupWindow.setSoftInputMode(48);
        popupWindow.setContentView(contentView);
        popupWindow.showAtLocation(contentView, 17, 0, 0);
        // The close listener needs a final reference, so it captures this copy of the window that
        // is actually shown.
        final PopupWindow shownWindow = popupWindow;
        contentView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dismisses the popup that this close button belongs to.
                shownWindow.dismiss();
                // After dismissing, the keyboard is hidden for the journal view so no input stays
                // open over the screen below.
                CommonUtility.hiddenKeyboard(activity, contentView);
            }
        });
        return popupWindow;
    }
}
