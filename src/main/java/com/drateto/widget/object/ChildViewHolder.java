package com.drateto.widget.object;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder representing a child list item.
 *
 * @param <C> The corresponding child object
 */
public class ChildViewHolder<C> extends RecyclerView.ViewHolder {

    /**
     * A reference to the {@link ExpandRecyclerAdapter}
     * to which this RecyclerView.ViewHolder belongs
     */
    ExpandRecyclerAdapter<?, ?> mExpandableAdapter;
    /**
     * A reference to the Child object represented by this ViewHolder
     */
    C mChild;

    public ChildViewHolder(View itemView) {
        super(itemView);
    }

    public C getChild() {
        return mChild;
    }

    /**
     * Returns the Adapter position of the parent associated with this ViewHolder
     *
     * @return The Adapter position of the Parent associated with this ViewHolder
     */
    public int getParentAdapterPosition() {
        // Stays null until an adapter is assigned. Without it, no parent lookup is possible.
        if (mExpandableAdapter == null) {
            return RecyclerView.NO_POSITION;
        }
        // getAdapterPosition returns NO_POSITION when the holder has no current position, for
        // example after removal. That value is passed through unmapped.
        int flatPosition = getAdapterPosition();
        if (flatPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // flatPosition indexes the adapter's whole list, and the adapter maps it to the nearest
        // parent.
        return mExpandableAdapter.getNearestParentPosition(flatPosition);
    }

    /**
     * Returns the child position of the child associated with this ViewHolder relative to all
     * the other children who belong to this ViewHolder's Parent
     *
     * @return The child position of the child associated with this ViewHolder relative to all
     * the other children who belong to this ViewHolder's Parent
     */
    public int getChildAdapterPosition() {
        if (mExpandableAdapter == null) {
            return RecyclerView.NO_POSITION;
        }
        int flatPosition = getAdapterPosition();
        if (flatPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // The result is relative to the parent's children, not to the whole list.
        return mExpandableAdapter.getChildPosition(flatPosition);
    }
}
