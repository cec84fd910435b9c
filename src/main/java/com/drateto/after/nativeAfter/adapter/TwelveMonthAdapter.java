/*
 * Feeds a twelve-row month table, December first, where each row shows four year columns. In each
 * column the top text is a value and the bottom text is a rate in parentheses. setIncomeData turns
 * a list of yearly income records into those rows: it matches each record's dates to a row by
 * their two-digit month ending, writes "--" where a month has no entry, and pads to four columns
 * with earlier years. getYears returns the column year labels built along the way. setColumnIndex
 * chooses which data column the fourth cell shows. A click selects a row by its list position and
 * reports that position to the listener.
 */
package com.drateto.after.nativeAfter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.variable.object.nativeafter.NativeMISMonthIncome;
import com.drateto.variable.object.nativeafter.NativeTwelveMonthItem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.nativeafter.NativeAfterBaseChartView;

import java.util.ArrayList;

public class TwelveMonthAdapter extends BaseAdapter {
  private Activity activity;
  private String[] years;
  private ArrayList<NativeTwelveMonthItem> items;
  /**
   * Selects the data column shown in the fourth cell pair; the first three cells always show
   * columns 0, 1 and 2.
   */
  private int columnIndex = 3;
  private int bottomTextSize;
  private int topTextSize;
  private int selectedPosition = -1;
  private OnItemClickInterface itemClickListener;

  /**
   * The display labels and the month codes share an order, so index i names the same month in both
   * arrays; row 0 is December and row 11 is January.
   */
  String[] mMonth = {"12月", "11月", "10月", "9月", "8月", "7月", "6月",
      "5月", "4月", "3月", "2月", "1月"};
  String[] mMonthCode = {"12", "11", "10", "09", "08", "07", "06",
      "05", "04", "03", "02", "01"};

  public TwelveMonthAdapter(Activity activity, NativeAfterBaseChartView view) {
    this.activity = activity;
  }

  @Override
  public int getCount() {
    if (items == null) {
      return 0;
    }
    // Any non-null list counts as twelve rows, so a list passed to setItems needs at least twelve
    // entries; setIncomeData always builds exactly twelve.
    return 12;
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View view, ViewGroup viewGroup) {
    TwelveMonthViewHolder viewHolder;
    if (view == null) {
      viewHolder = new TwelveMonthViewHolder();
      view = activity.getLayoutInflater().inflate(R.layout.native_after_twelve_month_item, viewGroup, false);
      viewHolder.monthView = (TextView) view.findViewById(R.id.item_month);
      viewHolder.item1TopView = (TextView) view.findViewById(R.id.item_1_top);
      viewHolder.item2TopView = (TextView) view.findViewById(R.id.item_2_top);
      viewHolder.item3TopView = (TextView) view.findViewById(R.id.item_3_top);
      viewHolder.item4TopView = (TextView) view.findViewById(R.id.item_4_top);
      viewHolder.item1BottomView = (TextView) view.findViewById(R.id.item_1_bottom);
      viewHolder.item2BottomView = (TextView) view.findViewById(R.id.item_2_bottom);
      viewHolder.item3BottomView = (TextView) view.findViewById(R.id.item_3_bottom);
      viewHolder.item4BottomView = (TextView) view.findViewById(R.id.item_4_bottom);
      view.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
      view.setTag(viewHolder);
    } else {
      viewHolder = (TwelveMonthViewHolder) view.getTag();
    }

    // Here the selection is the row position itself, unlike the four-season table, which stores an
    // item index.
    if (selectedPosition == position) {
      view.setBackgroundColor(-14142665);
    } else {
      view.setBackgroundColor(-15657962);
    }
    // Before layout a cell's width is 0, so fixed screen fractions are used instead: one seventh
    // for the month cell and one fifth for each value cell. On a 1080 px screen that gives 154 and
    // 216.
    UICalculator.setAutoText(viewHolder.monthView
        , ((NativeTwelveMonthItem) getItem(position)).month
        , viewHolder.monthView.getWidth() == 0 ? (int) UICalculator.getWidth(activity) / 7 : viewHolder.monthView.getWidth()
        , topTextSize, -1973791);
    UICalculator.setAutoText(viewHolder.item1TopView
        , ((NativeTwelveMonthItem) getItem(position)).getItem1(0)
        , viewHolder.item1TopView.getWidth() == 0 ? (int) UICalculator.getWidth(activity) / 5 : viewHolder.item1TopView.getWidth()
        , topTextSize, -1973791);
    UICalculator.setAutoText(viewHolder.item1BottomView
        , ((NativeTwelveMonthItem) getItem(position)).getItem2(0)
        , viewHolder.item1BottomView.getWidth() == 0 ? (int) UICalculator.getWidth(activity) / 5 : viewHolder.item1BottomView.getWidth()
        , bottomTextSize, -6050126);

    UICalculator.setAutoText(viewHolder.item2TopView
        , ((NativeTwelveMonthItem) getItem(position)).getItem1(1)
        , viewHolder.item2TopView.getWidth() == 0 ? (int) UICalculator.getWidth(activity) / 5 : viewHolder.item2TopView.getWidth()
        , topTextSize, -1973791);
    UICalculator.setAutoText(viewHolder.item2BottomView
        , ((NativeTwelveMonthItem) getItem(position)).getItem2(1)
        , viewHolder.item2BottomView.getWidth() == 0 ? (int) UICalculator.getWidth(activity) / 5 : viewHolder.item2BottomView.getWidth()
        , bottomTextSize, -6050126);

    UICalculator.setAutoText(viewHolder.item3TopView
        , ((NativeTwelveMonthItem) getItem(position)).getItem1(2)
        , viewHolder.item3TopView.getWidth() == 0 ? (int) UICalculator.getWidth(activity) / 5 : viewHolder.item3TopView.getWidth()
        , topTextSize, -1973791);
    UICalculator.setAutoText(viewHolder.item3BottomView
        , ((NativeTwelveMonthItem) getItem(position)).getItem2(2)
        , viewHolder.item3BottomView.getWidth() == 0 ? (int) UICalculator.getWidth(activity) / 5 : viewHolder.item3BottomView.getWidth()
        , bottomTextSize, -6050126);

    // The fourth pair reads columnIndex instead of the fixed 3, so a wider data set can show any
    // one of its later columns here.
    UICalculator.setAutoText(viewHolder.item4TopView
        , ((NativeTwelveMonthItem) getItem(position)).getItem1(columnIndex)
        , viewHolder.item4TopView.getWidth() == 0 ? (int) UICalculator.getWidth(activity) / 5 : viewHolder.item4TopView.getWidth()
        , topTextSize, -1973791);
    UICalculator.setAutoText(viewHolder.item4BottomView
        , ((NativeTwelveMonthItem) getItem(position)).getItem2(columnIndex)
        , viewHolder.item4BottomView.getWidth() == 0 ? (int) UICalculator.getWidth(activity) / 5 : viewHolder.item4BottomView.getWidth()
        , bottomTextSize, -6050126);

    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        v.setBackgroundColor(-14142665);
        selectedPosition = position;
        if (itemClickListener != null) {
          itemClickListener.onItemClick(selectedPosition);
        }
        notifyDataSetChanged();
      }
    });
    return view;
  }

  public void setColumnIndex(int index) {
    this.columnIndex = index;
  }

  public void setIncomeData(ArrayList<NativeMISMonthIncome> incomeList, int isTotal) {
    ArrayList<NativeTwelveMonthItem> items = new ArrayList<>();
    for (int i = 0; i < 12; i++) {
      NativeTwelveMonthItem item = new NativeTwelveMonthItem();
      item.month = mMonth[i];
      int columnCount = 4;
      // Columns are max(4, number of yearly records), so there is room for at least four years
      // even when fewer records are supplied.
      if (incomeList.size() > 3) {
        columnCount = incomeList.size();
      }
      item.item1 = new String[columnCount];
      item.item2 = new String[columnCount];
      years = new String[columnCount];
      items.add(item);
    }

    for (int i = 0; i < 12; i++) {
      String monthCode = mMonthCode[i];
      for (int j = 0; j < incomeList.size(); j++) {
        NativeMISMonthIncome incomeItem = incomeList.get(j);
        // Each yearly record's first date supplies its column's year through the first four
        // characters, so every record must hold at least one item with a date.
        years[j] = incomeItem.items.get(0).date.substring(0, 4);
        boolean hasData = false;
        for (int k = 0; k < incomeItem.items.size(); k++) {
          String date = incomeItem.items.get(k).date;
          // A date matches a row when it ends with that row's month code; for example, a date
          // ending in "09" fills row 3, labeled 9月. The break keeps only the first match for each
          // month.
          if (date != null && date.endsWith(monthCode)) {
            // isTotal 0 shows the monthly income and its year-over-year rate; isTotal 1 shows the
            // cumulative income and its cumulative rate.
            if (isTotal == 0) {
              items.get(i).item1[j] = incomeItem.items.get(k).income;
              items.get(i).item2[j] = "(" + incomeItem.items.get(k).year_add_rate + "%)";
            } else if (isTotal == 1) {
              items.get(i).item1[j] = incomeItem.items.get(k).total_income;
              items.get(i).item2[j] = "(" + incomeItem.items.get(k).total_year_add_rate + "%)";
            }
            hasData = true;
            break;
          }
        }
        // A month with no matching date gets "--" in both cells of that column.
        if (!hasData) {
          items.get(i).item1[j] = "--";
          items.get(i).item2[j] = "--";
        }
      }
    }
    int startYear;
    // Fill the missing earlier years with placeholders so there are always four columns
    if (incomeList.size() < 4) {
      // Padding reads the first record's year, so incomeList must not be empty. If that year is Y
      // and two records are given, columns 2 and 3 are labeled Y - 2 and Y - 3 and every cell in
      // them is "--".
      String strYear = incomeList.get(0).items.get(0).date.substring(0, 4);
      startYear = Integer.parseInt(strYear);
      for (int i = incomeList.size(); i < 4; i++) {
        years[i] = String.valueOf(startYear - i);
        for (int j = 0; j < 12; j++) {
          items.get(j).item1[i] = "--";
          items.get(j).item2[i] = "--";
        }
      }
    }

    setItems(items);
  }

  public void setItems(ArrayList<NativeTwelveMonthItem> list) {
    items = list;
    // Text sizes are set here, so they are ready once getCount stops returning 0.
    topTextSize = UICalculator.getRatioWidth(activity, 15);
    bottomTextSize = UICalculator.getRatioWidth(activity, 12);
    UICalculator.getWidth(activity);
  }

  public void setOnItemClickListener(OnItemClickInterface listener) {
    this.itemClickListener = listener;
  }

  /**
   * Does not redraw; call notifyDataSetChanged for the highlight to appear.
   */
  public void setSelectedPosition(int position) {
    this.selectedPosition = position;
  }

  /**
   * Returns the labels set by the last setIncomeData call, or null before any call; its length
   * equals the column count.
   */
  public String[] getYears() {
    return years;
  }

  public interface OnItemClickInterface {
    void onItemClick(int position);
  }


  private class TwelveMonthViewHolder {
    TextView monthView;
    TextView item1TopView;
    TextView item1BottomView;
    TextView item2TopView;
    TextView item2BottomView;
    TextView item3TopView;
    TextView item3BottomView;
    TextView item4TopView;
    TextView item4BottomView;
  }
}
