/*
 * Parent entry of an expandable list that pairs one STKItem with its child Bundles and the small
 * chart data drawn for it. The entry starts collapsed. mergeChartData folds a later batch of chart
 * data into the stored one, so setChartData must have supplied a non-null chart before any merge.
 */
package com.drateto.financelist.adapter;

import android.os.Bundle;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SmallNCData;

import java.util.ArrayList;
import java.util.List;

public class DiagramListItem implements ParentListItem {

    public STKItem stockItem;
    public SmallNCData getChartData() {
        return chartData;
    }

    private List<Bundle> childItems = new ArrayList<>();
    private String stockCode;

    private SmallNCData chartData;

    /**
     * A null item is allowed, in which case stockCode stays null. The child list is kept by
     * reference.
     */
    public DiagramListItem(STKItem item, List<Bundle> cItemArray) {

        stockItem = item;
        childItems = cItemArray;
        if(item != null)
        stockCode = item.code;
    }

    @Override
    public List<?> getChildItemList() {
        return childItems;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public void setChildItems(List<Bundle> childItems) {
        this.childItems = childItems;
    }

    public String getStockCode() {
        return stockCode;
    }

    /**
     * Widens the stored max and min, overwrites centerPrice, hi and low, then appends points. When
     * stored points exist, only incoming entries whose idx exceeds the current last idx are added,
     * and that last value moves as entries are added. For example, stored idx 1,2,3 with incoming
     * 2,3,4,5 adds 4 and 5 together with their close values. idx and close are read as parallel
     * lists of equal length.
     */
    public void mergeChartData(SmallNCData chartData) {

        float max = chartData.maxPrice;
        if (max > this.chartData.maxPrice) {
            this.chartData.maxPrice = max;
        }
        float min = chartData.minPrice;
        if (min < this.chartData.minPrice) {
            this.chartData.minPrice = min;
        }
        String centerPrice = chartData.centerPrice;
        this.chartData.centerPrice = centerPrice;

        String hi = chartData.hi;
        this.chartData.hi = hi;

        String low = chartData.low;
        this.chartData.low = low;

        // With no incoming series, the price fields above are still updated.
        if (chartData.idx == null || chartData.close == null)
            return;
        if (this.chartData.idx.size() > 0 && this.chartData.close.size() > 0) {

            int chartIndexSize = chartData.idx.size();
            for (int i = 0; i < chartIndexSize; i++) {
                int nowIndex = 0;
                nowIndex = chartData.idx.get(i);
                if (nowIndex > this.chartData.idx.get(this.chartData.idx.size() - 1)) {
                    this.chartData.idx.add(chartData.idx.get(i));
                    this.chartData.close.add(chartData.close.get(i));
                }
            }
        } else {
            // An empty stored series takes the whole incoming series as it is.
            this.chartData.idx.addAll(chartData.idx);
            this.chartData.close.addAll(chartData.close);
        }
    }

    public void setChartData(SmallNCData chartData) {
        this.chartData = chartData;
    }
}
