/*
 * Specializes the scrolling financial table for cash-flow data. It requests the SpNewCashFlow
 * dataset for the stock and labels one header column per returned item from its yq value. Each row
 * takes its values from fields a to f. The menu offers two lists, and picking one swaps the
 * adapter between the type "A" items and the rest without rebuilding the header.
 */
package com.drateto.after;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.nativeafter.FinancialItem;
import com.drateto.variable.utility.UICalculator;

public class CashFlowSheetView extends StockinfoFinancialView
{
    public CashFlowSheetView(Context context, String stockCode)
    {
        super(context, stockCode);
    }

    protected void fillColumns(FinancialItem[] items)
    {
        // rowKeys is sized by the response and reused while the item count stays the same.
        if (this.rowKeys == null || this.rowKeys.length != items.length) {
            this.rowKeys = new String[items.length];
        }

        for (int i = 0; i < items.length; i++) {
            // Each item's yq labels one header column, so header columns and data columns line up
            // one to one.
            this.rowKeys[i] = items[i].yq;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.titleNameView.getLayoutParams();
        this.titleNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layoutParams.width = this.columnWidth;
        this.titleNameView.setBackgroundColor(-15195867);
        this.titleNameView.setTextColor(-6050126);
        UICalculator.setAutoText(this.titleNameView, "科目(絕對值)", this.columnWidth, UICalculator.getRatioWidth(this.activity, 12), -1);
        super.fillColumns(items);
        // Runs after the header is built but before the handler calls setItems, so the new adapter
        // builds six rows from fields a to f. CASHFLOWLIST_ROW must then hold at least six titles.
        this.adapter.setKeys(new String[]{ "a", "b", "c", "d", "e", "f" });
    }

    protected String[] getRowtitle()
    {
        return this.messageProps.getProperty("CASHFLOWLIST_ROW", "").split(",");
    }

    protected String get_header()
    {
        return this.messageProps.getProperty("CASH_FLOW_SHEET");
    }

    protected String getCommand()
    {
        return RDXTelegram.RDXSpStockAfter("SpNewCashFlow", this.stockCode);
    }

    protected void setupSpinner()
    {
        this.menuItems = this.configProps.getProperty("STOCK_PROFIT_LOSS_ITEM", "當季合併,累計合併").split(",");
        super.setupSpinner();
    }

    protected void onMenuSelected(int index)
    {
        if (index == 0) {
            adapter.setItems(this.commonItems);
        }
        else
            adapter.setItems(this.otherItems);

        adapter.notifyDataSetChanged();
    }
}
