package com.drateto.after;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.nativeafter.FinancialItem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.FinanceDataLayout;
import com.drateto.widget.FinanceRowLayout;
import com.drateto.widget.FinanceTextViewV2;

/**
 * Monthly revenue page built on the "SpNewRev" request. Each FinancialItem is one group row with
 * no children: its a field is the label, and the columns named in columnKeys2 are the data.
 */
public class MonthlyIncomePage
  extends StockinfoFinancialView
{
  public MonthlyIncomePage(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  protected void fillColumns(FinancialItem[] paramArrayOfFinancialItem)
  {
    // Unlike the ratio pages, the column keys are replaced from MONTH_INCOME_COLUMN on every call.
    rowKeys = messageProps.getProperty("MONTH_INCOME_COLUMN").split(",");
    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)titleNameView.getLayoutParams();
    titleNameView.setGravity(19);
    localLayoutParams.width = columnWidth;
    titleNameView.setBackgroundColor(-15195867);
    UICalculator.setAutoText(titleNameView, "月別", columnWidth, UICalculator.getRatioWidth(activity, 12), -6050126);
    super.fillColumns(paramArrayOfFinancialItem);
  }
  
  protected StockinfoFinancialView.FinancialAdapter getAdapter()
  {
    return new MonthlyIncomeAdapter();
  }
  
  protected String get_header()
  {
    return messageProps.getProperty("MONTH_INCOME");
  }
  
  protected String getcommend()
  {
    return RDXTelegram.RDXSpStockAfter("SpNewRev", stockCode);
  }
  
  protected void onMenuSelected(int paramInt)
  {
    // Both key sets have four entries. Row width is computed from columnKeys2.length only at
    // inflation, so a set of another length would leave recycled rows at the old width.
    if (paramInt == 0) {
      adapter.setKeys(new String[] { "b", "d", "e", "f" });
    } else {
      adapter.setKeys(new String[] { "c", "d", "e", "g" });
    }
    adapter.notifyDataSetChanged();
  }
  
  protected void setupSpinner()
  {
    // With the empty default, split returns one empty string, so menuItems holds a single blank
    // entry.
    menuItems = configProps.getProperty("STOCK_INCOME_STATEMENT", "").split(",");
    super.setupSpinner();
  }
  
  public class MonthlyIncomeAdapter
    extends StockinfoFinancialView.FinancialAdapter
  {
    /**
     * Starts as the same set that menu index 0 selects.
     */
    private String[] columnKeys2 = { "b", "d", "e", "f" };
    private FinancialItem[] items;
    
    public MonthlyIncomeAdapter()
    {
      super();
    }
    
    /**
     * Stores the reference as given. Group count and rows follow this array.
     */
    public void setItems(FinancialItem[] paramArrayOfFinancialItem)
    {
      items = paramArrayOfFinancialItem;
    }
    
    public Object getChild(int paramInt1, int paramInt2)
    {
      // getChildrenCount is always 0, so the child methods only satisfy the adapter contract.
      return Integer.valueOf(0);
    }
    
    public long getChildId(int paramInt1, int paramInt2)
    {
      return 0L;
    }
    
    public View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
    {
      return paramView;
    }
    
    public int getChildrenCount(int paramInt)
    {
      return 0;
    }
    
    public Object getGroup(int paramInt)
    {
      return items == null ? null : items[paramInt];
    }
    
    public int getGroupCount()
    {
      return items == null ? 0 : items.length;
    }
    
    public long getGroupId(int paramInt)
    {
      return 0L;
    }
    
    public View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
    {
      FinancialItem localFinancialItem = (FinancialItem)getGroup(paramInt);
      MonthlyIncomeHolder localHolder;
      if (paramView == null)
      {
        paramView = activity.getLayoutInflater().inflate(R.layout.list_item_finance, paramViewGroup, false);
        paramView.setContentDescription("Column" + paramInt);
        FinanceRowLayout localFinanceRowLayout = (FinanceRowLayout)paramView.findViewById(R.id.finance_list_item_row_layout);
        // With four keys this is five columns: the label plus four data columns.
        localFinanceRowLayout.getLayoutParams().width = paramView.getLayoutParams().width = columnWidth * (columnKeys2.length + 1);
        localFinanceRowLayout.getLayoutParams().height = paramView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
        localHolder = new MonthlyIncomeHolder();
        localHolder.label = ((TextView)paramView.findViewById(R.id.text_name));
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)localHolder.label.getLayoutParams();
        localLayoutParams.width = columnWidth;
        localLayoutParams.height = (UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2)) - UICalculator.getRatioWidth(activity, 3));
        localHolder.label.setLayoutParams(localLayoutParams);
        localHolder.label.setGravity(19);
        localHolder.label.setTextSize(0, UICalculator.getRatioWidth(activity, 14));
        FinanceDataLayout localFinanceDataLayout = (FinanceDataLayout)paramView.findViewById(R.id.right_data);
        localFinanceDataLayout.setContentDescription("RightColumn" + paramInt);
        localFinanceDataLayout.setScroller(scroller);
        localFinanceDataLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
        localHolder.dataView = ((FinanceTextViewV2)localFinanceDataLayout.findViewById(R.id.right_data_textview));
        localHolder.dataView.setColumnWidth(columnWidth);
        paramView.setTag(localHolder);
      }
      else
      {
        localHolder = (MonthlyIncomeHolder)paramView.getTag();
      }
      // Shading alternates by group position because each item is a group row.
      if (paramInt % 2 > 0)
      {
        localHolder.label.setBackgroundColor(-15262946);
        localHolder.dataView.setBackgroundColor(-15262946);
      }
      else
      {
        localHolder.label.setBackgroundColor(-15657962);
        localHolder.dataView.setBackgroundColor(-15657962);
      }
      localHolder.label.setText(localFinancialItem.a);
      localHolder.label.setTag(Integer.valueOf(paramInt));
      localHolder.label.invalidate();
      localHolder.dataView.setTag(Integer.valueOf(paramInt));
      localHolder.dataView.setData(localFinancialItem);
      // Keys are passed on every bind, so rows that are already built pick up a menu change after
      // notifyDataSetChanged.
      localHolder.dataView.setColumnKey(columnKeys2);
      localHolder.dataView.invalidate();
      // Keep the data column aligned with the shared horizontal scroller: the fling's current x
      // while one runs, else scrollX.
      if (!MonthlyIncomePage.this.scroller.isFinished()) {
        paramView.findViewById(R.id.right_data).scrollTo(MonthlyIncomePage.this.scroller.getCurrX(), 0);
      } else {
        paramView.findViewById(R.id.right_data).scrollTo(MonthlyIncomePage.this.scrollX, 0);
      }
      return paramView;
    }
    
    public boolean hasStableIds()
    {
      return false;
    }
    
    public boolean isChildSelectable(int paramInt1, int paramInt2)
    {
      return true;
    }
    
    public void setKeys(String[] paramArrayOfString)
    {
      columnKeys2 = paramArrayOfString;
    }
    
    private class MonthlyIncomeHolder
    {
      TextView label;
      FinanceTextViewV2 dataView;
    }
  }
}
