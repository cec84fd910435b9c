/*
 * Feeds a list of quarterly rows, each with a date cell and up to six value cells, that can be
 * filtered to a single quarter. setData, or setProfitLossItemsWithFlag converting profit-loss
 * items, stores the full list and splits it into four quarter lists by the first character of each
 * date. setSeason then chooses which list getCount and getItem read, with 0 meaning all rows. A
 * row is highlighted when its item's index equals selectedPosition, and that index stays fixed
 * under filtering. A click stores the index, passes it to the listener and redraws the list.
 */
package com.drateto.after.nativeAfter.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.variable.object.nativeafter.NativeFourSeasonItem;
import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.nativeafter.NativeAfterBaseChartView;

import java.util.ArrayList;
import java.util.Arrays;

public class FourSeasonAdapter extends BaseAdapter {
  private Activity activity;
  /**
   * Holds every row; the four season lists below hold the same item objects grouped by quarter and
   * are rebuilt on each setData.
   */
  private ArrayList<NativeFourSeasonItem> allItems;
  private ArrayList<NativeFourSeasonItem> season1Items;
  private ArrayList<NativeFourSeasonItem> season2Items;
  private ArrayList<NativeFourSeasonItem> season3Items;
  private ArrayList<NativeFourSeasonItem> season4Items;
  private boolean isUpAndDown = false;
  /**
   * Maps value column i to its TextView id in the row layout, so an item's content array may hold
   * at most six entries.
   */
  private int[] mOrder = new int[] {
      R.id.item_0,
      R.id.item_1,
      R.id.item_2,
      R.id.item_3,
      R.id.item_4,
      R.id.item_5
  };
  private int textSize;
  private int selectedSeason = 0;
  /**
   * Holds the item index field of the selected row, not a list position; -1 matches no row.
   */
  private int selectedPosition = -1;
  private OnItemClickInterface itemClickListener;

  public FourSeasonAdapter(Activity activity, NativeAfterBaseChartView view) {
    this.activity = activity;
  }

  @Override
  public int getCount() {
    // Until data is set the count is 0, so no row is bound before setData has computed textSize. A
    // selectedSeason outside 1..4 falls back to the full list.
    if (allItems == null || allItems.size() == 0) {
      return 0;
    }
    if (selectedSeason == 0) {
      return allItems.size();
    } else if (selectedSeason == 1) {
      return season1Items.size();
    } else if (selectedSeason == 2) {
      return season2Items.size();
    } else if (selectedSeason == 3) {
      return season3Items.size();
    } else if (selectedSeason == 4) {
      return season4Items.size();
    }
    return allItems.size();
  }

  @Override
  public Object getItem(int position) {
    if (selectedSeason == 0) {
      return allItems.get(position);
    } else if (selectedSeason == 1) {
      return season1Items.get(position);
    } else if (selectedSeason == 2) {
      return season2Items.get(position);
    } else if (selectedSeason == 3) {
      return season3Items.get(position);
    } else if (selectedSeason == 4) {
      return season4Items.get(position);
    }
    return allItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View view, ViewGroup viewGroup) {
    FourSeasonViewHolder viewHolder;
    if (view == null) {
      viewHolder = new FourSeasonViewHolder();
      view = activity.getLayoutInflater().inflate(R.layout.native_after_four_season_item, viewGroup, false);
      AbsListView.LayoutParams params = ((AbsListView.LayoutParams) view.getLayoutParams());

      viewHolder.dateView = (TextView) view.findViewById(R.id.item_season);
      if (viewHolder.contentViews == null) {
        // The number of value cells is taken from the first item bound into a new row; a recycled
        // row keeps that count whatever item it later shows.
        viewHolder.contentViews = new TextView[((NativeFourSeasonItem) getItem(position)).content.length];
      }
      for (int i = 0; i < viewHolder.contentViews.length; i++) {
        viewHolder.contentViews[i] = (TextView) view.findViewById(mOrder[i]);
        viewHolder.contentViews[i].setVisibility(View.VISIBLE);
      }
      // Alternating stripes are applied only when a row has five or more value cells. Even columns
      // get one color and odd columns another, and rows with fewer cells use one plain background.
      if (viewHolder.contentViews.length >= 5) {
        for (int i = 0; i < viewHolder.contentViews.length; i++) {
          if (i % 2 == 0) {
            viewHolder.contentViews[i].setBackgroundColor(-15262946);
          } else {
            viewHolder.contentViews[i].setBackgroundColor(-15657962);
          }
        }
      }
      view.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
      view.setTag(viewHolder);
    } else {
      viewHolder = (FourSeasonViewHolder) view.getTag();
    }

    // Comparing the item's own index means the highlighted row is the same record in the full list
    // and in a quarter view.
    if (selectedPosition == ((NativeFourSeasonItem) getItem(position)).index) {
      view.setBackgroundColor(-14142665);
      for (int i = 0; i < viewHolder.contentViews.length; i++) {
        viewHolder.contentViews[i].setBackgroundColor(-14142665);
      }
    } else {
      view.setBackgroundColor(-15657962);
      if (viewHolder.contentViews.length >= 5) {
        for (int i = 0; i < viewHolder.contentViews.length; i++) {
          if (i % 2 == 0) {
            viewHolder.contentViews[i].setBackgroundColor(-15262946);
          } else {
            viewHolder.contentViews[i].setBackgroundColor(-15657962);
          }
        }
      } else {
        for (int i = 0; i < viewHolder.contentViews.length; i++) {
          viewHolder.contentViews[i].setBackgroundColor(-15657962);
        }
      }
    }
    viewHolder.dateView.setText(((NativeFourSeasonItem) getItem(position)).date);
    viewHolder.dateView.setTextColor(-1973791);
    viewHolder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    if (((NativeFourSeasonItem) getItem(position)).content != null) {
      for (int i = 0; i < viewHolder.contentViews.length; i++) {
        String text;
        try {
          text = ((NativeFourSeasonItem) getItem(position)).content[i];
          // When isUpAndDown is set, each value is shown as a percentage by adding a "%" sign.
          if (isUpAndDown) {
            text = text + "%";
          }
          int maxWidth;
          // Before layout a cell's width is 0, so an even share of 13/15 of the screen width is
          // used instead. For 1080 px and six cells that is 936 / 6 = 156, minus the ratio width
          // for 5.
          if (viewHolder.contentViews[i].getWidth() == 0) {
            maxWidth = ((int) UICalculator.getWidth(activity) * 13 / 15) / viewHolder.contentViews.length;
          } else {
            maxWidth = viewHolder.contentViews[i].getWidth();
          }
          maxWidth -= UICalculator.getRatioWidthInt(activity, 5);
          UICalculator.getAutoText(viewHolder.contentViews[i],
              text,
              maxWidth,
              textSize,
              -1973791);

        } catch (IndexOutOfBoundsException e) {
          // An item with fewer content entries than the row has cells lands here; those cells are
          // skipped and keep whatever text they had.
          e.printStackTrace();
        }
      }
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The immediate background change gives feedback before notifyDataSetChanged rebinds every
        // row with the new selection.
        v.setBackgroundColor(-14142665);
        selectedPosition = ((NativeFourSeasonItem) getItem(position)).index;
        if (itemClickListener != null) {
          itemClickListener.onItemClick(selectedPosition);
        }
        notifyDataSetChanged();
      }
    });
    return view;


  }

  public void setData(ArrayList<NativeFourSeasonItem> items, boolean isUpAndDown) {
    this.allItems = items;
    this.isUpAndDown = isUpAndDown;
    season1Items = new ArrayList<>();
    season2Items = new ArrayList<>();
    season3Items = new ArrayList<>();
    season4Items = new ArrayList<>();

    // Group items by the quarter digit the date starts with
    if (allItems != null && allItems.size() > 0) {
      for (int i = 0; i < allItems.size(); i++) {
        if (allItems.get(i).date != null && allItems.get(i).date.startsWith("1")) {
          season1Items.add(allItems.get(i));
        } else if (allItems.get(i).date != null && allItems.get(i).date.startsWith("2")) {
          season2Items.add(allItems.get(i));
        } else if (allItems.get(i).date != null && allItems.get(i).date.startsWith("3")) {
          season3Items.add(allItems.get(i));
        } else if (allItems.get(i).date != null && allItems.get(i).date.startsWith("4")) {
          season4Items.add(allItems.get(i));
        }
      }
    }
    // The text size is computed here rather than in the constructor, so it is ready by the time
    // getCount first returns more than 0.
    textSize = UICalculator.getRatioWidth(activity, 14);
    UICalculator.getWidth(activity);
  }

  public void setSeason(int selectedSeason) {
    this.selectedSeason = selectedSeason;
    // The toast shows only once data has been loaded and the chosen quarter has no rows; an empty
    // full list also triggers it for any season.
    if (allItems != null && getCount() == 0) {
      ToastUtility.showMessage(activity, "此商品無此季度資料");
    }
  }

  public void setProfitLossItems(ArrayList<NativeProfitLossItem> profitLossItems) {
    setProfitLossItemsWithFlag(profitLossItems, false);
  }

  public void setProfitLossItemsWithFlag(ArrayList<NativeProfitLossItem> profitLossItems, boolean byChart) {
    ArrayList<NativeFourSeasonItem> items = new ArrayList<>();
    for (int i = 0; i < profitLossItems.size(); i++) {
      NativeFourSeasonItem item = new NativeFourSeasonItem();
      // The index is the item's position in the source list, and it is the value that selection,
      // highlighting and the click callback use.
      item.index = i;
      item.date = profitLossItems.get(i).quarter;
      // A full-length copy, so the adapter's cells do not share the source item's data array.
      item.content = Arrays.copyOfRange(profitLossItems.get(i).data, 0, profitLossItems.get(i).data.length);
      items.add(item);
    }
    // byChart becomes isUpAndDown, so rows built for the chart show their values with a "%"
    // suffix.
    setData(items, byChart);
  }

  public void setOnItemClickListener(OnItemClickInterface listener) {
    this.itemClickListener = listener;
  }

  /**
   * 設定選中的 index
   */
  public void setSelectedIndex(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public interface OnItemClickInterface {
    void onItemClick(int position);
  }


  private class FourSeasonViewHolder {
    TextView dateView;
    TextView[] contentViews;
  }
}
