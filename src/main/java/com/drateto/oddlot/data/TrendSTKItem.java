/*
 * Parent row for an expandable recycler list that wraps an STKItem, its child Bundles and the
 * row's trend data. Setting small trend data checks it at once. If the data is null, or lacks
 * itemCode, intervalValue or intervalName, it is marked noData. CM point data is stored without
 * any check. stock_code is copied from the item at construction and is not updated later.
 */
package com.drateto.oddlot.data;

import android.os.Bundle;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.drateto.variable.object.NativeCMPointTrendData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SmallTrendData;

import java.util.ArrayList;
import java.util.List;

public class TrendSTKItem implements ParentListItem{
	public STKItem stkitem;
	private SmallTrendData smallTrendData;
	private NativeCMPointTrendData cmPointData;
	private List<Bundle> childItemList = new ArrayList<Bundle>();
	private String stock_code;

	public TrendSTKItem(STKItem item, List<Bundle> childItemList){
		this.stkitem = item;
		this.childItemList= childItemList;
		if(item!=null){
			this.stock_code=item.code;
		}

	}

	/**
	 * Returns the same list object given to the constructor or setter, not a copy.
	 */
	public List<? extends Object> getChildItemList() {
		return childItemList;
	}

	public void setchildItemList(List<Bundle> receivers) {
		this.childItemList = receivers;
	}

	public SmallTrendData getSmallTrendData() {
		return smallTrendData;
	}

	public NativeCMPointTrendData getCMPointData() {
		return cmPointData;
	}

	public void updateSmallTrendData(SmallTrendData smallTrendData) {
		this.smallTrendData = smallTrendData;
		checkTrendData();
	}

	/**
	 * Despite its name, this overload only stores CM point data and runs no check, the same as
	 * setCMPointData.
	 */
	public void updateSmallTrendData(NativeCMPointTrendData cmPointTrendData) {
		this.cmPointData = cmPointTrendData;
	}

	public void setSmallTrendData(SmallTrendData smallTrendData) {
		this.smallTrendData = smallTrendData;
		checkTrendData();
	}

	public void setCMPointData(NativeCMPointTrendData cmPointData) {
		this.cmPointData = cmPointData;
	}

	private void checkTrendData() {
		if(smallTrendData==null || smallTrendData.itemCode == null
				|| (smallTrendData.itemCode != null && smallTrendData.itemCode.length()<1)
				|| smallTrendData.intervalValue ==null || smallTrendData.intervalName==null){
			notifyTrendReceiveNoData();

		}
	}
	/**
	 * A null value is replaced by a new SmallTrendData with noData true, so getSmallTrendData is
	 * non-null afterwards. An empty itemCode "" counts as missing. Complete data is left
	 * untouched.
	 */
	public void notifyTrendReceiveNoData() {
		if (smallTrendData==null){
			smallTrendData = new SmallTrendData();
			smallTrendData.noData=true;
		}else if(smallTrendData.itemCode == null
				|| (smallTrendData.itemCode != null && smallTrendData.itemCode.length()<1)
				|| smallTrendData.intervalValue ==null || smallTrendData.intervalName==null){
			smallTrendData.noData=true;
		}
	}
	/**
	 * Rows always start collapsed.
	 */
	@Override
	public boolean isInitiallyExpanded() {
		return false;
	}

	public String getStock_code() {
		return stock_code;
	}

}
