/*
 * Shows a stock's solvency ratios from the "SpNewFinRatio2" request in the same table form as the
 * profitability page. Row titles come from SOLVENCY_ROW and column headings from each item's yq.
 * The adapter receives the keys a, b and c after the base fill.
 */
package com.drateto.after;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.nativeafter.FinancialItem;
import com.drateto.variable.utility.UICalculator;

public class SolvencyPage
  extends StockinfoFinancialView
{
  public SolvencyPage(Context context, String stockCode)
  {
    super(context, stockCode);
  }
  
  protected void fillColumns(FinancialItem[] items)
  {
    // Allocated on the first call and again whenever the number of items changes.
    if (rowKeys == null || rowKeys.length != items.length) {
      rowKeys = new String[items.length];
    }
    // Each item's yq heads its column, in item order.
    for (int i = 0; i < items.length; i++) {
      rowKeys[i] = items[i].yq;
    }
    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)titleNameView.getLayoutParams();
    titleNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    titleParams.width = columnWidth;
    titleNameView.setBackgroundColor(-16184821);
    UICalculator.setAutoText(titleNameView, "科目", columnWidth, UICalculator.getRatioWidth(activity, 12), -6050126);
    super.fillColumns(items);
    adapter.setKeys(new String[] { "a", "b", "c" });
  }
  
  protected String[] getRowtitle()
  {
    // An absent property yields one empty title and so one row.
    return messageProps.getProperty("SOLVENCY_ROW", "").split(",");
  }
  
  protected String get_header()
  {
    return messageProps.getProperty("SOLVENCY");
  }
  
  protected String getCommand()
  {
    return RDXTelegram.RDXSpStockAfter("SpNewFinRatio2", stockCode);
  }
  
  protected void onMenuSelected(int index)
  {
    if (index == 0) {
      adapter.setItems(commonItems);
    } else {
      adapter.setItems(otherItems);
    }
    // Unlike the other pages, the refresh after swapping items is left to the base onMenuSelected.
    super.onMenuSelected(index);
  }
  
  protected void setupSpinner()
  {
    // The default of two labels matches the two cases of onMenuSelected.
    menuItems = configProps.getProperty("STOCK_PROFIT_LOSS_ITEM", "當季合併,累計合併").split(",");
    super.setupSpinner();
  }
}
