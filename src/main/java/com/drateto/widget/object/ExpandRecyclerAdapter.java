/*
 * Presents parents and their children as one flat list of rows for a RecyclerView. mItemList
 * starts from the library helper's list built from the parents and is then changed in place:
 * expandAt and collapseAt splice a parent's children in after its wrapper or take them out again,
 * and each splice is followed by the matching RecyclerView notification so positions stay in step.
 * Holders get this adapter when they are created, so a parent row's click comes back to expandAt
 * or collapseAt with its flat position. Parent indexes and flat positions are converted by
 * scanning mItemList and counting wrappers.
 */
package com.drateto.widget.object;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapterHelper;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.Model.ParentWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter of parent rows with expandable child rows. The flat list mItemList holds a
 * ParentWrapper per parent, followed by its children while it is expanded.
 *
 * @param <PVH> holder of parent rows
 * @param <CVH> holder of child rows
 */
public abstract class ExpandRecyclerAdapter<PVH extends ParentViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder treats every type other than TYPE_CHILD as a parent type and passes it on
     * to onCreateParentViewHolder.
     */
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * Changed in place by expandAt, collapseAt and notifyChildItemRemoved; each change must be
     * followed by the matching notify call.
     */
    protected List<Object> mItemList;
    private List<? extends ParentListItem> mParentItemList;

    public ExpandRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        setitems(parentItemList);
    }

    /** Replaces the parents; the caller notifies the change. */
    public void setitems(List<? extends ParentListItem> parentItemList) {
        // A null list becomes an empty one, so indexOf in expandParent and collapseParent still
        // works.
        mParentItemList = parentItemList == null ? Collections.<ParentListItem>emptyList() : parentItemList;
        // The flat list is rebuilt, so holder positions go stale until the caller notifies the
        // change.
        mItemList = ExpandableRecyclerAdapterHelper.generateParentChildItemList(mParentItemList);
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType);

    public abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    /**
     * The payload overloads ignore payloads by default; override them for partial rebinds.
     */
    public void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem, List<Object> payloads) {
        onBindParentViewHolder(parentViewHolder, position, parentListItem);
    }

    public void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem, List<Object> payloads) {
        onBindChildViewHolder(childViewHolder, position, childListItem);
    }

    public List<? extends ParentListItem> getParentItemList() {
        return mParentItemList;
    }

    /** The wrapper or child at a flat position, or null past the end. */
    protected Object getListItem(int position) {
        // An out-of-range position gives null instead of throwing, and getItemViewType turns that
        // into its own error.
        return position >= 0 && position < mItemList.size() ? mItemList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /** 0 for parent rows, 1 for child rows; subclasses may use more types. */
    @Override
    public int getItemViewType(int position) {
        Object item = getListItem(position);
        if (item instanceof ParentWrapper) {
            return TYPE_PARENT;
        } else if (item == null) {
            throw new IllegalStateException("Null object added");
        }
        return TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CHILD) {
            RecyclerView.ViewHolder holder = onCreateChildViewHolder(viewGroup);
            // A child holder that is not a ChildViewHolder gets no adapter reference.
            if (holder instanceof ChildViewHolder) {
                ((ChildViewHolder<?>) holder).mExpandableAdapter = this;
            }
            return holder;
        }
        PVH holder = onCreateParentViewHolder(viewGroup, viewType);
        // ParentViewHolder.onClick needs this reference to expand or collapse its row.
        holder.mExpandableAdapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Object item = getListItem(position);
        if (item instanceof ParentWrapper) {
            ParentWrapper wrapper = (ParentWrapper) item;
            PVH parentHolder = (PVH) holder;
            // Holders are recycled between rows, so the flag is copied from the wrapper on each
            // bind; onClick picks expand or collapse from it.
            parentHolder.setExpanded(wrapper.isExpanded());
            onBindParentViewHolder(parentHolder, position, wrapper.getParentListItem(), payloads);
        } else {
            onBindChildViewHolder((CVH) holder, position, item, payloads);
        }
    }

    /** The flat position of the parent at parentIndex, or -1. */
    private int flatParentPosition(int parentIndex) {
        // ++index runs only for wrappers because of the short-circuit. For [P0, c, c, P1] and
        // parentIndex 1, index becomes 0 at i = 0 and 1 at i = 3, so the result is 3.
        int index = -1;
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i) instanceof ParentWrapper && ++index == parentIndex) {
                return i;
            }
        }
        return -1;
    }

    /** The index among parents of the parent owning the row at a flat position. */
    int getNearestParentPosition(int flatPosition) {
        // Counts the wrappers at or before flatPosition. For [P0, c, P1, c] and flatPosition 3,
        // that is 2 wrappers, giving 1. A negative flatPosition gives -1.
        int parentIndex = -1;
        for (int i = 0; i <= flatPosition && i < mItemList.size(); i++) {
            if (mItemList.get(i) instanceof ParentWrapper) {
                parentIndex++;
            }
        }
        return parentIndex;
    }

    /** The index of a child row among its parent's children. */
    int getChildPosition(int flatPosition) {
        // Counts the rows between this one and the nearest wrapper above it. For [P0, c, c, c] and
        // flatPosition 3, that is 2. NO_POSITION means no wrapper lies above, as at position 0.
        int childIndex = 0;
        for (int i = flatPosition - 1; i >= 0; i--) {
            if (mItemList.get(i) instanceof ParentWrapper) {
                return childIndex;
            }
            childIndex++;
        }
        return RecyclerView.NO_POSITION;
    }

    public void expandParent(ParentListItem parentListItem) {
        // indexOf uses equals, so of two equal parents the first one is expanded.
        int index = mParentItemList.indexOf(parentListItem);
        if (index >= 0) {
            expandAt(flatParentPosition(index));
        }
    }

    public void collapseParent(ParentListItem parentListItem) {
        int index = mParentItemList.indexOf(parentListItem);
        if (index >= 0) {
            collapseAt(flatParentPosition(index));
        }
    }

    void expandAt(int flatPosition) {
        Object item = getListItem(flatPosition);
        // The guard makes a second expand a no-op, so children are never inserted twice.
        if (!(item instanceof ParentWrapper) || ((ParentWrapper) item).isExpanded()) {
            return;
        }
        ParentWrapper wrapper = (ParentWrapper) item;
        wrapper.setExpanded(true);
        List<?> children = wrapper.getChildItemList();
        if (children != null && !children.isEmpty()) {
            // Children go right after their wrapper, and every later row shifts down by
            // children.size().
            mItemList.addAll(flatPosition + 1, children);
            notifyItemRangeInserted(flatPosition + 1, children.size());
        }
        // Rebinds the parent row so its holder's expanded flag is updated.
        notifyItemChanged(flatPosition);
    }

    void collapseAt(int flatPosition) {
        Object item = getListItem(flatPosition);
        if (!(item instanceof ParentWrapper) || !((ParentWrapper) item).isExpanded()) {
            return;
        }
        ParentWrapper wrapper = (ParentWrapper) item;
        wrapper.setExpanded(false);
        List<?> children = wrapper.getChildItemList();
        if (children != null && !children.isEmpty()) {
            // Each removal shifts the next child into flatPosition + 1, so the same index is
            // removed children.size() times.
            for (int i = 0; i < children.size(); i++) {
                mItemList.remove(flatPosition + 1);
            }
            notifyItemRangeRemoved(flatPosition + 1, children.size());
        }
        notifyItemChanged(flatPosition);
    }

    public void notifyParentItemChanged(int parentIndex) {
        int flat = flatParentPosition(parentIndex);
        // An out-of-range parentIndex gives -1, and the call does nothing.
        if (flat >= 0) {
            notifyItemChanged(flat);
        }
    }

    public void notifyParentItemChanged(int parentIndex, Object payload) {
        int flat = flatParentPosition(parentIndex);
        if (flat >= 0) {
            notifyItemChanged(flat, payload);
        }
    }

    /**
     * Drops the row of a child that the caller already removed from its parent's child list.
     */
    public void notifyChildItemRemoved(int parentIndex, int childIndex) {
        int flat = flatParentPosition(parentIndex);
        if (flat < 0) {
            return;
        }
        ParentWrapper wrapper = (ParentWrapper) mItemList.get(flat);
        if (wrapper.isExpanded()) {
            // A parent at flat 4 with childIndex 1 gives row 6. The check below stops at the list
            // end or at the next parent. A collapsed parent has no child rows to remove.
            int row = flat + childIndex + 1;
            if (row < mItemList.size() && !(mItemList.get(row) instanceof ParentWrapper)) {
                mItemList.remove(row);
                notifyItemRemoved(row);
            }
        }
    }
}
