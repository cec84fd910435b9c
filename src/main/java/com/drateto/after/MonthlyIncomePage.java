/*
 * Shows a stock's monthly revenue as a flat list, with a label column and data columns that scroll
 * sideways. fillColumns takes its column headings from a message property rather than from the
 * items. MonthlyIncomeAdapter keeps the item array and binds one row per item. The menu chooses
 * which four item fields fill the data columns. Each bound row scrolls its data area to the shared
 * scroller position.
 */
package com.drateto.after;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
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
 * no children: its a field is the label, and the columns named in columnKeys are the data.
 */
public class MonthlyIncomePage
  extends StockinfoFinancialView
{
  public MonthlyIncomePage(Context context, String stockCode)
  {
    super(context, stockCode);
  }
  
  protected void fillColumns(FinancialItem[] items)
  {
    // Headings come from a comma-separated property, not from the items, so "x,y,z" gives three
    // headings whatever the item count.
    rowKeys = messageProps.getProperty("MONTH_INCOME_COLUMN").split(",");
    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)titleNameView.getLayoutParams();
    titleNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    titleParams.width = columnWidth;
    titleNameView.setBackgroundColor(-15195867);
    UICalculator.setAutoText(titleNameView, "月別", columnWidth, UICalculator.getRatioWidth(activity, 12), -6050126);
    super.fillColumns(items);
  }
  
  /**
   * Each call returns a new adapter with no items, so getGroupCount reports 0 until setItems runs.
   */
  protected StockinfoFinancialView.FinancialAdapter getAdapter()
  {
    return new MonthlyIncomeAdapter();
  }
  
  protected String get_header()
  {
    return messageProps.getProperty("MONTH_INCOME");
  }
  
  protected String getCommand()
  {
    return RDXTelegram.RDXSpStockAfter("SpNewRev", stockCode);
  }
  
  protected void onMenuSelected(int index)
  {
    // Both key sets have four entries. Row width is computed from columnKeys.length only at
    // inflation, so a set of another length would leave recycled rows at the old width.
    if (index == 0) {
      // Index 0 shows fields b, d, e, f and any other index shows c, d, e, g; the shared d and e
      // stay in the same middle positions.
      adapter.setKeys(new String[] { "b", "d", "e", "f" });
    } else {
      adapter.setKeys(new String[] { "c", "d", "e", "g" });
    }
    adapter.notifyDataSetChanged();
  }
  
  protected void setupSpinner()
  {
    // With the property absent, splitting the empty string gives one empty label, so the menu has
    // a single entry.
    menuItems = configProps.getProperty("STOCK_INCOME_STATEMENT", "").split(",");
    super.setupSpinner();
  }
  
  public class MonthlyIncomeAdapter
    extends StockinfoFinancialView.FinancialAdapter
  {
    /**
     * The initial keys match menu index 0; getGroupView passes the current array to every row it
     * binds.
     */
    private String[] columnKeys = { "b", "d", "e", "f" };
    private FinancialItem[] items;
    
    public MonthlyIncomeAdapter()
    {
      super();
    }
    
    public void setItems(FinancialItem[] newItems)
    {
      // The array is kept by reference, and getGroupCount follows its length.
      items = newItems;
    }
    
    /**
     * Groups have no children, so these child methods only satisfy the adapter contract;
     * getChildView hands back whatever view it receives.
     */
    public Object getChild(int groupPosition, int childPosition)
    {
      return Integer.valueOf(0);
    }
    
    public long getChildId(int groupPosition, int childPosition)
    {
      return 0L;
    }
    
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
      return convertView;
    }
    
    public int getChildrenCount(int groupPosition)
    {
      return 0;
    }
    
    public Object getGroup(int groupPosition)
    {
      return items == null ? null : items[groupPosition];
    }
    
    public int getGroupCount()
    {
      return items == null ? 0 : items.length;
    }
    
    public long getGroupId(int groupPosition)
    {
      return 0L;
    }
    
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
      FinancialItem item = (FinancialItem)getGroup(groupPosition);
      MonthlyIncomeHolder holder;
      if (convertView == null)
      {
        convertView = activity.getLayoutInflater().inflate(R.layout.list_item_finance, parent, false);
        convertView.setContentDescription("Column" + groupPosition);
        FinanceRowLayout rowLayout = (FinanceRowLayout)convertView.findViewById(R.id.finance_list_item_row_layout);
        // The size is set only at inflation: one label column plus one per key, so four keys give
        // five column widths.
        rowLayout.getLayoutParams().width = convertView.getLayoutParams().width = columnWidth * (columnKeys.length + 1);
        rowLayout.getLayoutParams().height = convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
        holder = new MonthlyIncomeHolder();
        holder.label = ((TextView)convertView.findViewById(R.id.text_name));
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams)holder.label.getLayoutParams();
        labelParams.width = columnWidth;
        // The label is 3 scaled units shorter than the height from list_data_height2, while the
        // row and data area use 40 scaled units.
        labelParams.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2)) - UICalculator.getRatioWidth(activity, 3);
        holder.label.setLayoutParams(labelParams);
        holder.label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 14));
        FinanceDataLayout dataLayout = (FinanceDataLayout)convertView.findViewById(R.id.right_data);
        dataLayout.setContentDescription("RightColumn" + groupPosition);
        dataLayout.setScroller(scroller);
        dataLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
        holder.dataView = ((FinanceTextViewV2)dataLayout.findViewById(R.id.right_data_textview));
        holder.dataView.setColumnWidth(columnWidth);
        convertView.setTag(holder);
      }
      else
      {
        holder = (MonthlyIncomeHolder)convertView.getTag();
      }
      // Backgrounds alternate by group position, so even and odd rows differ; label and data cell
      // match.
      if (groupPosition % 2 > 0)
      {
        holder.label.setBackgroundColor(-15262946);
        holder.dataView.setBackgroundColor(-15262946);
      }
      else
      {
        holder.label.setBackgroundColor(-15657962);
        holder.dataView.setBackgroundColor(-15657962);
      }
      holder.label.setText(item.a);
      holder.label.setTag(Integer.valueOf(groupPosition));
      holder.label.invalidate();
      holder.dataView.setTag(Integer.valueOf(groupPosition));
      // Item and keys are passed on every bind, so a recycled row shows the current item and the
      // key set chosen in the menu.
      holder.dataView.setData(item);
      holder.dataView.setColumnKey(columnKeys);
      holder.dataView.invalidate();
      // Keep the data column aligned with the shared horizontal scroller: the fling's current x
      // while one runs, else scrollX.
      if (!MonthlyIncomePage.this.scroller.isFinished()) {
        convertView.findViewById(R.id.right_data).scrollTo(MonthlyIncomePage.this.scroller.getCurrX(), 0);
      } else {
        convertView.findViewById(R.id.right_data).scrollTo(MonthlyIncomePage.this.scrollX, 0);
      }
      return convertView;
    }
    
    public boolean hasStableIds()
    {
      return false;
    }
    
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
      return true;
    }
    
    public void setKeys(String[] keys)
    {
      // Replaces the array without copying; onMenuSelected calls notifyDataSetChanged afterwards
      // so visible rows rebind with the new keys.
      columnKeys = keys;
    }
    
    private class MonthlyIncomeHolder
    {
      TextView label;
      FinanceTextViewV2 dataView;
    }
  }
}
