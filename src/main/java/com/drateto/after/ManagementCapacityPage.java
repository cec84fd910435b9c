/*
 * Shows management-capacity ratios for one stock as a table of collapsible groups, with a fixed
 * label column and data columns that scroll sideways. fillColumns receives the fetched items and
 * turns each item's yq into a column heading. The menu handler passes commonItems or otherItems to
 * ManagementAdapter. Its setItems call rebuilds a nested list in which each row holds one string
 * per item, and the view methods read that list by group and child position. Row and group titles
 * come from comma-separated message properties. Each bound row scrolls its data area to the shared
 * scroller position.
 */
package com.drateto.after;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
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

public class ManagementCapacityPage
  extends StockinfoFinancialView
{
  /**
   * Each property is a comma-separated list split into one title per row, so "x,y,z" yields three
   * rows; arrays 1 to 3 title the child rows of groups 0 to 2, and their lengths are the child
   * counts.
   */
  String[] childRowTitles1 = messageProps.getProperty("MANAGE_CHILD_ROW_1").split(",");
  String[] childRowTitles2 = messageProps.getProperty("MANAGE_CHILD_ROW_2").split(",");
  String[] childRowTitles3 = messageProps.getProperty("MANAGE_CHILD_ROW_3").split(",");
  /**
   * One title per group; its length is the group count reported to the list.
   */
  String[] groupRowTitles = messageProps.getProperty("MANAGE_GROUP_ROW").split(",");
  
  public ManagementCapacityPage(Context context, String stockCode)
  {
    super(context, stockCode);
  }
  
  protected void fillColumns(FinancialItem[] items)
  {
    // Allocated on the first call and again whenever the number of items changes.
    if (rowKeys == null || rowKeys.length != items.length) {
      rowKeys = new String[items.length];
    }
    // Copies each item's yq as the heading of its column, in item order, so three items give three
    // headings.
    for (int i = 0; i < items.length; i++) {
      rowKeys[i] = items[i].yq;
    }
    // The top-left title cell gets exactly one column width, so it lines up with the label column
    // of every row below; it is styled before the base fill runs.
    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)titleNameView.getLayoutParams();
    titleNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    titleParams.width = columnWidth;
    titleNameView.setBackgroundColor(-16184821);
    UICalculator.setAutoText(titleNameView, "科目", columnWidth, UICalculator.getRatioWidth(activity, 12), -6050126);
    super.fillColumns(items);
  }
  
  /**
   * Each call returns a new adapter whose groups stay null until setItems runs.
   */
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
  
  /**
   * Builds this page's request from the "SpNewFinRatio3" name and the stock code.
   */
  protected String getCommand()
  {
    return RDXTelegram.RDXSpStockAfter("SpNewFinRatio3", stockCode);
  }
  
  /**
   * Index 0 shows commonItems and any other index shows otherItems; setItems rebuilds every group
   * row, then notifyDataSetChanged makes the list rebind its visible rows.
   */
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
    // Without the property the menu gets two default labels, matching the two branches of
    // onMenuSelected; menuItems is set before the base setup runs.
    menuItems = configProps.getProperty("STOCK_PROFIT_LOSS_ITEM", "當季合併,累計合併").split(",");
    super.setupSpinner();
  }
  
  /**
   * groups.get(g).get(c) is a list of strings for row c of group g, with one entry per
   * FinancialItem in item order.
   */
  public class ManagementAdapter
    extends StockinfoFinancialView.FinancialAdapter
  {
    /**
     * Keys of the four rows in group 0; fillGroups maps each key to the item field of the same
     * name, and a key it does not know gives an empty string for every item.
     */
    private String[] firstGroupKeys = { "a", "b", "c", "d" };
    /**
     * Holds one row list per group, rebuilt in place by fillGroups.
     */
    private ArrayList groups;
    /**
     * Group 1 has four rows and group 2 has two; getChild indexes these row lists, so a child
     * title array must not be longer than its group's row count.
     */
    private String[] secondGroupKeys = { "f", "g", "h", "i" };
    private String[] thirdGroupKeys = { "j", "k" };
    /**
     * Working list for the group being built; after fillGroups it still points at the last group's
     * list.
     */
    private ArrayList rows;
    
    public ManagementAdapter()
    {
      super();
    }
    
    /**
     * With five items, group 0 gets four rows of five strings each, group 1 the same, and group 2
     * two rows of five.
     */
    private void fillGroups(FinancialItem[] items)
    {
      if (groups == null) {
        groups = new ArrayList();
      } else {
        groups.clear();
      }
      // rows still points at the previous last group, which groups no longer holds after the clear
      // above, so clearing it leaves the new data untouched.
      if (rows == null) {
        rows = new ArrayList();
      } else {
        rows.clear();
      }
      int i = 0;
      while (i < firstGroupKeys.length)
      {
        ArrayList row = new ArrayList();
        for (int j = 0; j < items.length; j++) {
          // The comparison chain picks the field named by the key; with no items the row is still
          // added but stays empty.
          row.add(firstGroupKeys[i].equals("a") ? items[j].a : firstGroupKeys[i].equals("b") ? items[j].b : firstGroupKeys[i].equals("c") ? items[j].c : firstGroupKeys[i].equals("d") ? items[j].d : "");
        }
        rows.add(row);
        i++;
      }
      // groups keeps this list, so a fresh list is created for the next group. Clearing it
      // instead would empty the group just stored.
      groups.add(rows);
      rows = new ArrayList();
      Object row;
      for (i = 0; i < secondGroupKeys.length; i++)
      {
        row = new ArrayList();
        for (int j = 0; j < items.length; j++) {
          ((ArrayList)row).add(secondGroupKeys[i].equals("f") ? items[j].f : secondGroupKeys[i].equals("g") ? items[j].g : secondGroupKeys[i].equals("h") ? items[j].h : secondGroupKeys[i].equals("i") ? items[j].i : "");
        }
        rows.add(row);
      }
      groups.add(rows);
      rows = new ArrayList();
      for (i = 0; i < thirdGroupKeys.length; i++)
      {
        row = new ArrayList();
        for (int j = 0; j < items.length; j++) {
          ((ArrayList)row).add(thirdGroupKeys[i].equals("j") ? items[j].j : thirdGroupKeys[i].equals("k") ? items[j].k : "");
        }
        rows.add(row);
      }
      // groups now holds exactly three lists, in the order of the three key arrays, matching the
      // three cases of getChildrenCount and childTitle.
      groups.add(rows);
    }
    
    public void setKeys(String[] keys)
    {
      super.setKeys(keys);
    }
    
    /**
     * groups must have been filled by setItems before the list asks for any child.
     */
    public Object getChild(int groupPosition, int childPosition)
    {
      return ((ArrayList)groups.get(groupPosition)).get(childPosition);
    }
    
    public long getChildId(int groupPosition, int childPosition)
    {
      return 0L;
    }
    
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
      ArrayList row = (ArrayList)getChild(groupPosition, childPosition);
      ChildHolder holder;
      if (convertView == null)
      {
        // A row is inflated only when there is none to recycle, and its size is fixed here, so a
        // recycled row keeps the width computed for the item count at that time.
        convertView = activity.getLayoutInflater().inflate(R.layout.list_item_finance_v2, parent, false);
        convertView.setContentDescription("Column" + groupPosition);
        FinanceRowLayout rowLayout = (FinanceRowLayout)convertView.findViewById(R.id.finance_list_item_row_layout);
        // One label column plus one column per item: five items and a column width of 100 give a
        // row 600 wide.
        rowLayout.getLayoutParams().width = columnWidth * (row.size() + 1);
        rowLayout.getLayoutParams().width = convertView.getLayoutParams().width = columnWidth * (row.size() + 1);
        rowLayout.getLayoutParams().height = convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
        holder = new ChildHolder();
        holder.label = ((TextView)convertView.findViewById(R.id.text_name));
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams)holder.label.getLayoutParams();
        labelParams.width = columnWidth;
        holder.label.setLayoutParams(labelParams);
        holder.label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 14));
        FinanceDataLayout dataLayout = (FinanceDataLayout)convertView.findViewById(R.id.right_data);
        dataLayout.setContentDescription("RightColumn" + groupPosition);
        dataLayout.setScroller(scroller);
        dataLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
        holder.dataView = ((FinanceTextViewV3)dataLayout.findViewById(R.id.right_data_textview));
        holder.dataView.setColumnWidth(columnWidth);
        // Storing the holder in the tag lets a recycled row reach its views without searching
        // again.
        convertView.setTag(holder);
      }
      else
      {
        holder = (ChildHolder)convertView.getTag();
      }
      // Odd and even child positions get different backgrounds, so rows 0 and 2 match and row 1
      // differs; the label and data cell always share a color.
      if (childPosition % 2 > 0)
      {
        holder.label.setBackgroundColor(-15262946);
        holder.dataView.setBackgroundColor(-15262946);
      }
      else
      {
        holder.label.setBackgroundColor(-15657962);
        holder.dataView.setBackgroundColor(-15657962);
      }
      // Text, tags and column data are set on every bind because a recycled view still shows its
      // previous row.
      holder.label.setText(childTitle(groupPosition, childPosition));
      holder.label.setTag(Integer.valueOf(childPosition));
      holder.label.invalidate();
      holder.dataView.setTag(Integer.valueOf(childPosition));
      holder.dataView.setColumn(row);
      holder.dataView.invalidate();
      // Keep the data column aligned with the shared horizontal scroller: the fling's current x
      // while one runs, else scrollX.
      if (!ManagementCapacityPage.this.scroller.isFinished()) {
        convertView.findViewById(R.id.right_data).scrollTo(ManagementCapacityPage.this.scroller.getCurrX(), 0);
      } else {
        convertView.findViewById(R.id.right_data).scrollTo(ManagementCapacityPage.this.scrollX, 0);
      }
      return convertView;
    }
    
    /**
     * Child counts come from the title arrays, not from the built rows; any group position above 2
     * has no children.
     */
    public int getChildrenCount(int groupPosition)
    {
      if (groupPosition == 0) {
        return childRowTitles1.length;
      }
      if (groupPosition == 1) {
        return childRowTitles2.length;
      }
      if (groupPosition == 2) {
        return childRowTitles3.length;
      }
      return 0;
    }
    
    public Object getGroup(int groupPosition)
    {
      return groupRowTitles == null ? null : groupRowTitles[groupPosition];
    }
    
    public int getGroupCount()
    {
      return groupRowTitles == null ? 0 : groupRowTitles.length;
    }
    
    public long getGroupId(int groupPosition)
    {
      return 0L;
    }
    
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
      String title = getGroup(groupPosition).toString();
      GroupHolder holder;
      if (convertView == null)
      {
        convertView = activity.getLayoutInflater().inflate(R.layout.list_item_finance_group, parent, false);
        AbsListView.LayoutParams listParams = (AbsListView.LayoutParams)convertView.getLayoutParams();
        // The group row is half the height from list_data_height2 scaled by getRatioWidth, and the
        // label below is 3 scaled units shorter than the row.
        listParams.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2)) / 2;
        convertView.setBackgroundColor(-15195867);
        FinanceRowLayout rowLayout = (FinanceRowLayout)convertView.findViewById(R.id.finance_list_item_row_layout);
        rowLayout.setIsTitle(false);
        // The width follows this group's first child row, so the group needs at least one built
        // row here; five items give six column widths, as in child rows.
        rowLayout.getLayoutParams().width = convertView.getLayoutParams().width = columnWidth * (((ArrayList)getChild(groupPosition, 0)).size() + 1);
        rowLayout.getLayoutParams().height = convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2)) / 2;
        holder = new GroupHolder();
        holder.label = ((DratetoTextView)convertView.findViewById(R.id.text_name));
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams)holder.label.getLayoutParams();
        labelParams.width = columnWidth;
        labelParams.height = (int)(UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2)) / 2.0F - UICalculator.getRatioWidth(activity, 3));
        holder.label.setLayoutParams(labelParams);
        holder.label.setGravity(Gravity.LEFT);
        float textSize = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.system_setting_custom_hint_text_size));
        holder.label.setTextSize(textSize);
        FinanceDataLayout dataLayout = (FinanceDataLayout)convertView.findViewById(R.id.right_data);
        dataLayout.setContentDescription("RightColumn" + groupPosition);
        dataLayout.setScroller(scroller);
        convertView.setTag(holder);
      }
      else
      {
        holder = (GroupHolder)convertView.getTag();
      }
      // Title, color and tag are applied on every bind because convertView may come from another
      // group.
      holder.label.setText(title);
      holder.label.setTextColor(-6050126);
      holder.label.setTag(Integer.valueOf(groupPosition));
      holder.label.invalidate();
      // Uses the same alignment as child rows.
      if (!ManagementCapacityPage.this.scroller.isFinished()) {
        convertView.findViewById(R.id.right_data).scrollTo(ManagementCapacityPage.this.scroller.getCurrX(), 0);
      } else {
        convertView.findViewById(R.id.right_data).scrollTo(ManagementCapacityPage.this.scrollX, 0);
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
    
    public void setItems(FinancialItem[] items)
    {
      fillGroups(items);
    }
    
    /**
     * Groups 0 and 1 use their own arrays; every other position falls back to the third array.
     */
    private String childTitle(int groupPosition, int childPosition)
    {
      if (groupPosition == 0)
      {
        return childRowTitles1[childPosition];
      }
      if (groupPosition == 1)
      {
        return childRowTitles2[childPosition];
      }
      return childRowTitles3[childPosition];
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
