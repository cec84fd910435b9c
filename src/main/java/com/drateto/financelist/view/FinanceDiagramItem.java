/*
 * Holds the parent row for one stock: the STKItem, its alert Bundles as children, and its
 * small-trend data. Setting or updating trend data always checks it, and data that is null or
 * incomplete is marked noData so the chart can tell it apart.
 */
package com.drateto.financelist.view;

import android.os.Bundle;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SmallTrendData;

import java.util.ArrayList;
import java.util.List;

public class FinanceDiagramItem implements ParentListItem {

  /**
   * Replaced by the constructor argument, which may be null; the adapter checks child lists for
   * null before searching them.
   */
  private List<Bundle> childItems = new ArrayList<>();

  public STKItem stockItem;

  private SmallTrendData trendData;

  /**
   * Copied from the stock once, at construction; stays null for a null stock and does not follow
   * later changes to the public stockItem field.
   */
  private String itemCode;

  public FinanceDiagramItem(STKItem stockItem, List<Bundle> childItems) {
    this.stockItem = stockItem;
    this.childItems = childItems;
    if (stockItem != null) {
      itemCode = stockItem.code;
    }
  }

  /**
   * Trend data counts as valid only with a non-empty itemCode and both interval fields set;
   * anything else goes to markTrendNoData.
   */
  private void validateTrendData() {

    boolean isValid = true;
    if (trendData == null) {
      isValid = false;

    } else {
      if (trendData.itemCode == null || trendData.itemCode.length() < 1) {
        isValid = false;

      } else {
        if (trendData.intervalValue == null || trendData.intervalName == null) {
          isValid = false;
        }
      }
    }

    if (!isValid) {
      markTrendNoData();
    }
  }

  @Override
  public List<?> getChildItemList() {
    return childItems;
  }

  public void setChildItems(List<Bundle> childItems) {
    this.childItems = childItems;
  }

  @Override
  public boolean isInitiallyExpanded() {
     return false;
  }

  public void setTrendData(SmallTrendData trendData) {
    this.trendData = trendData;
    validateTrendData();
  }

  /**
   * Same effect as setTrendData: store the data, then check it.
   */
  public void updateTrendData(SmallTrendData trendData) {
    this.trendData = trendData;
    validateTrendData();
  }

  public SmallTrendData getTrendData() {
    return this.trendData;
  }

  public String getItemCode() {
    return itemCode;
  }

  /**
   * Only ever sets noData to true and never clears it, so valid data keeps the flag it arrived
   * with. A null trend is replaced by a new object marked noData, which means getTrendData is
   * non-null after any set or update, even setTrendData(null).
   */
  public void markTrendNoData() {
    if (trendData == null) {
      trendData = new SmallTrendData();
      trendData.noData = true;

    } else {
      if (trendData.itemCode == null || trendData.itemCode.length() < 1) {
        trendData.noData = true;

      } else {
        if (trendData.intervalValue == null || trendData.intervalName == null) {
          trendData.noData = true;
        }
      }
    }
  }
}
