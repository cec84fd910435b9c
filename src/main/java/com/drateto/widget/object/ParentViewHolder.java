package com.drateto.widget.object;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of a parent row of an {@link ExpandRecyclerAdapter}. A click on the row goes to
 * {@link #onClick(View)}, which by default expands or collapses the row's children.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ExpandRecyclerAdapter<?, ?> mExpandableAdapter;
    private boolean mExpanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    public void onClick(View v) {
        if (mExpandableAdapter == null || getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        if (mExpanded) {
            mExpandableAdapter.collapseAt(getAdapterPosition());
        } else {
            mExpandableAdapter.expandAt(getAdapterPosition());
        }
    }
}
