package com.drateto.widget.coverflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a CoverFlow. Subclasses build the view of a position (createItemView) and may refresh
 * its content each time it is shown (updateViewContent). Item size and reflection settings are kept
 * here; a zero item size means "not set yet".
 */
public abstract class AbstractCoverflowAdapter extends BaseAdapter {
    private float itemWidth;
    private float itemHeight;
    // Off until a host turns it on: a reflection is copied from the item view when it is created,
    // so it needs items that have their size and content at that point.
    private boolean useReflectionImage = false;
    private float reflectionGap = 4f;
    private float imageReflectionRatio = 0.5f;

    public AbstractCoverflowAdapter(Context context) {
    }

    protected abstract View createItemView(int position);

    /**
     * Refreshes the content of view for position; does nothing unless a subclass overrides it.
     */
    protected void updateViewContent(View view, int position) {
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = createItemView(position);
        updateViewContent(view, position);
        return view;
    }

    public float getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    public boolean isUseReflectionImage() {
        return useReflectionImage;
    }

    public void setUseReflectionImage(boolean useReflectionImage) {
        this.useReflectionImage = useReflectionImage;
    }

    /** Pixels between an item and its reflection. */
    public float getReflectionGap() {
        return reflectionGap;
    }

    /** Height of the reflection as a fraction of the item's height. */
    public float getImageReflectionRatio() {
        return imageReflectionRatio;
    }
}
