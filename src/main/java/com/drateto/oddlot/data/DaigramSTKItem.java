/*
 * One parent row for an expandable RecyclerView list: a stock item, its child Bundles and an
 * optional chart series. The stock code is copied from stkitem when the row is built.
 * updateSmallNCV2 merges a newer series into the stored one: it widens the price range, replaces
 * center, hi and low, and appends only points newer than the last stored idx. Rows start
 * collapsed.
 */
package com.drateto.oddlot.data;

import android.os.Bundle;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SmallNCData;

import java.util.ArrayList;
import java.util.List;

public class DaigramSTKItem implements ParentListItem {

    private String stockCode;
    private List<Bundle> childItemList = new ArrayList<>();
    public STKItem stkitem;
    private SmallNCData smallNcData;

    public DaigramSTKItem(STKItem stkitem, List<Bundle> childItemList) {
        this.stkitem = stkitem;
        this.childItemList = childItemList;
        if (stkitem != null) {
            // stockCode stays null when stkitem is null, and it is not updated if the public
            // stkitem field is replaced later.
            stockCode = stkitem.code;
        }
    }

    @Override
    public List<?> getChildItemList() {
        return childItemList;
    }

    public SmallNCData getSmallNCV2() {
        return smallNcData;
    }

    public String getStock_code() {
        return stockCode;
    }

    public void setSmallNCV2(SmallNCData smallNcData) {
        this.smallNcData = smallNcData;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public void setchildItemList(List<Bundle> itemList) {
        this.childItemList = itemList;
    }


    /**
     * setSmallNCV2 must first have stored a series whose idx and close lists are non-null; the
     * argument must also be non-null.
     */
    public void updateSmallNCV2(SmallNCData smallNcData) {
        if (smallNcData.maxPrice > this.smallNcData.maxPrice) {
            this.smallNcData.maxPrice = smallNcData.maxPrice;
        }
        if (smallNcData.minPrice < this.smallNcData.minPrice) {
            this.smallNcData.minPrice = smallNcData.minPrice;
        }
        this.smallNcData.centerPrice = smallNcData.centerPrice;
        this.smallNcData.hi = smallNcData.hi;
        this.smallNcData.low = smallNcData.low;
        if (smallNcData.idx != null && smallNcData.close != null) {
            if (this.smallNcData.idx.size() > 0 && this.smallNcData.close.size() > 0) {
                int size = smallNcData.idx.size();
                for (int i = 0; i < size; i++) {
                    // 檢查此筆資料時間大於最新一筆
                    if (smallNcData.idx.get(i) > this.smallNcData.idx.get(this.smallNcData.idx.size() -1)) {
                        this.smallNcData.idx.add(smallNcData.idx.get(i));
                        this.smallNcData.close.add(smallNcData.close.get(i));
                    }
                }

            } else {
                // An empty stored series takes every incoming point with no filtering.
                this.smallNcData.idx.addAll(smallNcData.idx);
                this.smallNcData.close.addAll(smallNcData.close);
            }
        }
    }
}
