package com.drateto.after;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.nativeafter.FinancialItem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.FinanceDataLayout;
import com.drateto.widget.FinanceRowLayout;
import com.drateto.widget.FinanceTextViewV3;
import com.drateto.widget.DratetoTextView;

import java.util.ArrayList;

/**
 * Ratio page built on the "SpNewFinRatio3" request. It shows three fixed groups of rows, and each
 * child row holds one value per FinancialItem.
 */
public class ManagementCapacityPage
  extends StockinfoFinancialView
{
  /**
   * These titles are read once per instance. The length of each array sets its group's child
   * count, so it must not exceed that group's key count in the adapter (4, 4, 2), or getChild
   * indexes past the built rows.
   */
  String[] childRowTitles1 = messageProps.getProperty("MANAGE_CHILD_ROW_1").split(",");
  String[] childRowTitles2 = messageProps.getProperty("MANAGE_CHILD_ROW_2").split(",");
  String[] childRowTitles3 = messageProps.getProperty("MANAGE_CHILD_ROW_3").split(",");
  String[] groupRowTitles = messageProps.getProperty("MANAGE_GROUP_ROW").split(",");
  
  public ManagementCapacityPage(Context paramContext, String paramString)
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
      // Each item's yq value becomes its column heading.
      rowKeys[i] = paramArrayOfFinancialItem[i].yq;
    }
    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)titleNameView.getLayoutParams();
    titleNameView.setGravity(19);
    localLayoutParams.width = columnWidth;
    titleNameView.setBackgroundColor(-16184821);
    UICalculator.setAutoText(titleNameView, "科目", columnWidth, UICalculator.getRatioWidth(activity, 12), -6050126);
    super.fillColumns(paramArrayOfFinancialItem);
  }
  
  protected StockinfoFinancialView.FinancialAdapter getAdapter()
  {
    return new ManagementAdapter();
  }
  
  protected String[] getRowtitle()
  {
    return super.getRowtitle();
  }
  
  protected String get_header()
  {
    return messageProps.getProperty("MANAGEMENT_CAPACITY");
  }
  
  protected String getcommend()
  {
    return RDXTelegram.RDXSpStockAfter("SpNewFinRatio3", stockCode);
  }
  
  /**
   * Index 0 selects commonItems and any other index selects otherItems. setItems rebuilds the
   * groups before the list is told to redraw.
   */
  protected void onMenuSelected(int paramInt)
  {
    if (paramInt == 0) {
      adapter.setItems(commonItems);
    } else {
      adapter.setItems(otherItems);
    }
    adapter.notifyDataSetChanged();
  }
  
  protected void setupSpinner()
  {
    // The default gives two menu entries, matching the two branches in onMenuSelected.
    menuItems = configProps.getProperty("STOCK_PROFIT_LOSS_ITEM", "當季合併,累計合併").split(",");
    super.setupSpinner();
  }
  
  /**
   * groups2.get(g).get(c) is a list of strings for row c of group g, with one entry per
   * FinancialItem in item order.
   */
  public class ManagementAdapter
    extends StockinfoFinancialView.FinancialAdapter
  {
    /**
     * Each key names the FinancialItem field that fillGroups reads. A key not handled there yields
     * "" for every item.
     */
    private String[] firstGroupKeys = { "a", "b", "c", "d" };
    private ArrayList groups2;
    private String[] secondGroupKeys = { "f", "g", "h", "i" };
    private String[] thirdGroupKeys = { "j", "k" };
    private ArrayList rows;
    
    public ManagementAdapter()
    {
      super();
    }
    
    /**
     * Rebuilds all three groups from the given items. For example, 5 items give group 0 four rows
     * of 5 strings, group 1 four rows, and group 2 two rows.
     */
    private void fillGroups(FinancialItem[] paramArrayOfFinancialItem)
    {
      if (groups2 == null) {
        groups2 = new ArrayList();
      } else {
        groups2.clear();
      }
      if (rows == null) {
        rows = new ArrayList();
      } else {
        rows.clear();
      }
      int i = 0;
      while (i < firstGroupKeys.length)
      {
        ArrayList localArrayList = new ArrayList();
        for (int j = 0; j < paramArrayOfFinancialItem.length; j++) {
          localArrayList.add(firstGroupKeys[i].equals("a") ? paramArrayOfFinancialItem[j].a : firstGroupKeys[i].equals("b") ? paramArrayOfFinancialItem[j].b : firstGroupKeys[i].equals("c") ? paramArrayOfFinancialItem[j].c : firstGroupKeys[i].equals("d") ? paramArrayOfFinancialItem[j].d : "");
        }
        rows.add(localArrayList);
        i++;
      }
      // groups2 keeps this list, so a fresh list is created for the next group. Clearing it
      // instead would empty the group just stored.
      groups2.add(rows);
      rows = new ArrayList();
      Object localObject;
      for (i = 0; i < secondGroupKeys.length; i++)
      {
        localObject = new ArrayList();
        for (int j = 0; j < paramArrayOfFinancialItem.length; j++) {
          ((ArrayList)localObject).add(secondGroupKeys[i].equals("f") ? paramArrayOfFinancialItem[j].f : secondGroupKeys[i].equals("g") ? paramArrayOfFinancialItem[j].g : secondGroupKeys[i].equals("h") ? paramArrayOfFinancialItem[j].h : secondGroupKeys[i].equals("i") ? paramArrayOfFinancialItem[j].i : "");
        }
        rows.add(localObject);
      }
      groups2.add(rows);
      rows = new ArrayList();
      for (i = 0; i < thirdGroupKeys.length; i++)
      {
        localObject = new ArrayList();
        for (int j = 0; j < paramArrayOfFinancialItem.length; j++) {
          ((ArrayList)localObject).add(thirdGroupKeys[i].equals("j") ? paramArrayOfFinancialItem[j].j : thirdGroupKeys[i].equals("k") ? paramArrayOfFinancialItem[j].k : "");
        }
        rows.add(localObject);
      }
      groups2.add(rows);
    }
    
    public void setKeys(String[] paramArrayOfString)
    {
      super.setKeys(paramArrayOfString);
    }
    
    public Object getChild(int paramInt1, int paramInt2)
    {
      // Requires setItems to have run, and a child position below the number of rows built for
      // that group.
      return ((ArrayList)groups2.get(paramInt1)).get(paramInt2);
    }
    
    public long getChildId(int paramInt1, int paramInt2)
    {
      return 0L;
    }
    
    public View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
    {
      ArrayList localArrayList = (ArrayList)getChild(paramInt1, paramInt2);
      ChildHolder localChildHolder;
      if (paramView == null)
      {
        paramView = activity.getLayoutInflater().inflate(R.layout.list_item_finance_v2, paramViewGroup, false);
        // Set only when the view is inflated, so a recycled view keeps the group position from its
        // first use.
        paramView.setContentDescription("Column" + paramInt1);
        FinanceRowLayout localFinanceRowLayout = (FinanceRowLayout)paramView.findViewById(R.id.finance_list_item_row_layout);
        // One column for the label plus one per item. For example, 5 items with columnWidth 100
        // give 600.
        localFinanceRowLayout.getLayoutParams().width = columnWidth * (localArrayList.size() + 1);
        localFinanceRowLayout.getLayoutParams().width = paramView.getLayoutParams().width = columnWidth * (localArrayList.size() + 1);
        localFinanceRowLayout.getLayoutParams().height = paramView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
        localChildHolder = new ChildHolder();
        localChildHolder.label = ((TextView)paramView.findViewById(R.id.text_name));
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)localChildHolder.label.getLayoutParams();
        localLayoutParams.width = columnWidth;
        localChildHolder.label.setLayoutParams(localLayoutParams);
        localChildHolder.label.setGravity(19);
        localChildHolder.label.setTextSize(0, UICalculator.getRatioWidth(activity, 14));
        FinanceDataLayout localFinanceDataLayout = (FinanceDataLayout)paramView.findViewById(R.id.right_data);
        localFinanceDataLayout.setContentDescription("RightColumn" + paramInt1);
        localFinanceDataLayout.setScroller(scroller);
        localFinanceDataLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
        localChildHolder.dataView = ((FinanceTextViewV3)localFinanceDataLayout.findViewById(R.id.right_data_textview));
        localChildHolder.dataView.setColumnWidth(columnWidth);
        paramView.setTag(localChildHolder);
      }
      else
      {
        localChildHolder = (ChildHolder)paramView.getTag();
      }
      // Row shading alternates by child position and restarts in each group.
      if (paramInt2 % 2 > 0)
      {
        localChildHolder.label.setBackgroundColor(-15262946);
        localChildHolder.dataView.setBackgroundColor(-15262946);
      }
      else
      {
        localChildHolder.label.setBackgroundColor(-15657962);
        localChildHolder.dataView.setBackgroundColor(-15657962);
      }
      localChildHolder.label.setText(childTitle(paramInt1, paramInt2));
      localChildHolder.label.setTag(Integer.valueOf(paramInt2));
      localChildHolder.label.invalidate();
      localChildHolder.dataView.setTag(Integer.valueOf(paramInt2));
      localChildHolder.dataView.setColumn(localArrayList);
      localChildHolder.dataView.invalidate();
      // Keep the data column aligned with the shared horizontal scroller: the fling's current x
      // while one runs, else scrollX.
      if (!ManagementCapacityPage.this.scroller.isFinished()) {
        paramView.findViewById(R.id.right_data).scrollTo(ManagementCapacityPage.this.scroller.getCurrX(), 0);
      } else {
        paramView.findViewById(R.id.right_data).scrollTo(ManagementCapacityPage.this.scrollX, 0);
      }
      return paramView;
    }
    
    public int getChildrenCount(int paramInt)
    {
      // Child counts come from the title arrays, not from the fetched data. Any group past the
      // third has no children.
      if (paramInt == 0) {
        return childRowTitles1.length;
      }
      if (paramInt == 1) {
        return childRowTitles2.length;
      }
      if (paramInt == 2) {
        return childRowTitles3.length;
      }
      return 0;
    }
    
    public Object getGroup(int paramInt)
    {
      return groupRowTitles == null ? null : groupRowTitles[paramInt];
    }
    
    public int getGroupCount()
    {
      return groupRowTitles == null ? 0 : groupRowTitles.length;
    }
    
    public long getGroupId(int paramInt)
    {
      return 0L;
    }
    
    public View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
    {
      String str = getGroup(paramInt).toString();
      GroupHolder localGroupHolder;
      if (paramView == null)
      {
        paramView = activity.getLayoutInflater().inflate(R.layout.list_item_finance_group, paramViewGroup, false);
        AbsListView.LayoutParams localListLayoutParams = (AbsListView.LayoutParams)paramView.getLayoutParams();
        // Group rows are half the list_data_height2 ratio height.
        localListLayoutParams.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2)) / 2;
        paramView.setBackgroundColor(-15195867);
        FinanceRowLayout localFinanceRowLayout = (FinanceRowLayout)paramView.findViewById(R.id.finance_list_item_row_layout);
        localFinanceRowLayout.setIsTitle(false);
        // The width comes from the group's first child row, so the group needs at least one built
        // row. It is computed only on inflation, so a recycled group view keeps its first width.
        localFinanceRowLayout.getLayoutParams().width = paramView.getLayoutParams().width = columnWidth * (((ArrayList)getChild(paramInt, 0)).size() + 1);
        localFinanceRowLayout.getLayoutParams().height = paramView.getLayoutParams().height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2)) / 2;
        localGroupHolder = new GroupHolder();
        localGroupHolder.label = ((DratetoTextView)paramView.findViewById(R.id.text_name));
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)localGroupHolder.label.getLayoutParams();
        localLayoutParams.width = columnWidth;
        // The label is 3 ratio units shorter than the half-height row.
        localLayoutParams.height = (int)(UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2)) / 2.0F - UICalculator.getRatioWidth(activity, 3));
        localGroupHolder.label.setLayoutParams(localLayoutParams);
        localGroupHolder.label.setGravity(3);
        float f = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.system_setting_custom_hint_text_size));
        localGroupHolder.label.setTextSize(f);
        FinanceDataLayout localFinanceDataLayout = (FinanceDataLayout)paramView.findViewById(R.id.right_data);
        localFinanceDataLayout.setContentDescription("RightColumn" + paramInt);
        localFinanceDataLayout.setScroller(scroller);
        paramView.setTag(localGroupHolder);
      }
      else
      {
        localGroupHolder = (GroupHolder)paramView.getTag();
      }
      localGroupHolder.label.setText(str);
      localGroupHolder.label.setTextColor(-6050126);
      localGroupHolder.label.setTag(Integer.valueOf(paramInt));
      localGroupHolder.label.invalidate();
      // Uses the same alignment as child rows.
      if (!ManagementCapacityPage.this.scroller.isFinished()) {
        paramView.findViewById(R.id.right_data).scrollTo(ManagementCapacityPage.this.scroller.getCurrX(), 0);
      } else {
        paramView.findViewById(R.id.right_data).scrollTo(ManagementCapacityPage.this.scrollX, 0);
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
    
    public void setItems(FinancialItem[] paramArrayOfFinancialItem)
    {
      fillGroups(paramArrayOfFinancialItem);
    }
    
    /**
     * Any group other than 0 or 1 takes its titles from the third array.
     */
    private String childTitle(int paramInt1, int paramInt2)
    {
      if (paramInt1 == 0)
      {
        return childRowTitles1[paramInt2];
      }
      if (paramInt1 == 1)
      {
        return childRowTitles2[paramInt2];
      }
      return childRowTitles3[paramInt2];
    }
    
    private class ChildHolder
    {
      TextView label;
      FinanceTextViewV3 dataView;
    }
    
    private class GroupHolder
    {
      DratetoTextView label;
    }
  }
}
