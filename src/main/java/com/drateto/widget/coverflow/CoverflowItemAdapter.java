/*
 * An adapter base that caches one item view per position behind a SoftReference, so the garbage
 * collector may reclaim idle views under memory pressure. createItemView reuses a cached view
 * while it is still live and otherwise asks the subclass to build one. Setting multi-view
 * resources stores the layout ids, clears the cache and notifies observers, so every item is
 * rebuilt.
 */
package com.drateto.widget.coverflow;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CoverflowItemAdapter extends AbstractCoverflowAdapter {
	protected Map<Integer, SoftReference<View>> viewMap;
	
	private int mViewCount = 1;
	private int[] mResourceId;
	private boolean useMultiViewItem = false;
	
	public CoverflowItemAdapter(Context context) {
		super(context);
		viewMap = new LinkedHashMap<Integer, SoftReference<View>>();
	}
	
	public void setViewCount(int count) {
		mViewCount = count;
	}
	
	public int getViewCount() {
		return mViewCount;
	}
	
	public void setMultiViewResources(int[] resIds) {
		if (resIds == null || resIds.length == 0) {
			// Rejects a null or empty array with a NullPointerException before any state changes.
			throw new NullPointerException("Layout resources id can not be null or empty");
		}
		
		mResourceId = resIds;
		if (!useMultiViewItem) {
			useMultiViewItem = true;
		}
		
		viewMap.clear();
		
		notifyDataSetChanged();
	}
	
	public int[] getResourcesId() {
		return mResourceId;
	}
	
	@Override
	protected View createItemView(int position) {
		SoftReference<View> viewRef = viewMap.get(position);
		View v = null;
		// A reference whose view has been cleared is treated like a missing entry and replaced
		// below.
		if (viewRef != null && (v = viewRef.get()) != null) {
			return v;
		}
		
		v = makeAndSetupView(position);
		viewMap.put(position, new SoftReference<View>(v));
		
		return v;
	}
	
	protected abstract View makeAndSetupView(int position);
}
