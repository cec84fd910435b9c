package com.drateto.after;

import android.content.Context;
import android.widget.LinearLayout;

import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.nativeafter.FinancialItem;
import com.drateto.variable.utility.UICalculator;

public class SolvencyPage
  extends StockinfoFinancialView
{
  public SolvencyPage(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  protected void fillColumns(FinancialItem[] paramArrayOfFinancialItem)
  {
    // Allocated on the first call and again whenever the number of items changes.
    if (rowKeys == null || rowKeys.length != paramArrayOfFinancialItem.length) {
      rowKeys = new String[paramArrayOfFinancialItem.length];
    }
    for (int i = 0; i < paramArrayOfFinancialItem.length; i++) {
      rowKeys[i] = paramArrayOfFinancialItem[i].yq;
    }
    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)titleNameView.getLayoutParams();
    titleNameView.setGravity(19);
    localLayoutParams.width = columnWidth;
    titleNameView.setBackgroundColor(-16184821);
    UICalculator.setAutoText(titleNameView, "科目", columnWidth, UICalculator.getRatioWidth(activity, 12), -6050126);
    super.fillColumns(paramArrayOfFinancialItem);
    // Solvency uses only the first three fields, a to c.
    adapter.setKeys(new String[] { "a", "b", "c" });
  }
  
  protected String[] getRowtitle()
  {
    return messageProps.getProperty("SOLVENCY_ROW", "").split(",");
  }
  
  protected String get_header()
  {
    return messageProps.getProperty("SOLVENCY");
  }
  
  protected String getcommend()
  {
    return RDXTelegram.RDXSpStockAfter("SpNewFinRatio2", stockCode);
  }
  
  protected void onMenuSelected(int paramInt)
  {
    if (paramInt == 0) {
      adapter.setItems(commonItems);
    } else {
      adapter.setItems(otherItems);
    }
    // Unlike the other ratio pages, refreshing after the item swap is left to
    // super.onMenuSelected.
    super.onMenuSelected(paramInt);
  }
  
  protected void setupSpinner()
  {
    menuItems = configProps.getProperty("STOCK_PROFIT_LOSS_ITEM", "當季合併,累計合併").split(",");
    super.setupSpinner();
  }
}
