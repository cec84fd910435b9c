/*
 * Shows a stock's profitability ratios, fetched with the "SpNewFinRatio1" request. Row titles come
 * from a property, and each column is headed by one item's yq. After the base fill the adapter
 * receives a fixed seven-key list, and the menu switches between commonItems and otherItems.
 */
package com.drateto.after;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.nativeafter.FinancialItem;
import com.drateto.variable.utility.UICalculator;

public class ProfitabilityPage
  extends StockinfoFinancialView
{
  public ProfitabilityPage(Context context, String stockCode)
  {
    super(context, stockCode);
  }
  
  protected void fillColumns(FinancialItem[] items)
  {
    // Allocated on the first call and again whenever the number of items changes.
    if (rowKeys == null || rowKeys.length != items.length) {
      rowKeys = new String[items.length];
    }
    // Three items give three headings, in item order.
    for (int i = 0; i < items.length; i++) {
      rowKeys[i] = items[i].yq;
    }
    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)titleNameView.getLayoutParams();
    titleNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    titleParams.width = columnWidth;
    titleNameView.setBackgroundColor(-16184821);
    UICalculator.setAutoText(titleNameView, "科目", columnWidth, UICalculator.getRatioWidth(activity, 12), -6050126);
    super.fillColumns(items);
    // Set after the base fill, in this exact order with g before e and f.
    adapter.setKeys(new String[] { "a", "b", "c", "d", "g", "e", "f" });
  }
  
  protected String[] getRowtitle()
  {
    // With the property absent, the empty string splits into one empty title, giving a single row.
    return messageProps.getProperty("PROFITABLITY_ROW", "").split(",");
  }
  
  protected String get_header()
  {
    return messageProps.getProperty("PROFITABILITY");
  }
  
  protected String getCommand()
  {
    return RDXTelegram.RDXSpStockAfter("SpNewFinRatio1", stockCode);
  }
  
  protected void onMenuSelected(int index)
  {
    if (index == 0) {
      adapter.setItems(commonItems);
    } else {
      adapter.setItems(otherItems);
    }
    adapter.notifyDataSetChanged();
  }
  
  protected void setupSpinner()
  {
    // The default of two labels matches the two cases of onMenuSelected.
    menuItems = configProps.getProperty("STOCK_PROFIT_LOSS_ITEM", "當季合併,累計合併").split(",");
    super.setupSpinner();
  }
}
