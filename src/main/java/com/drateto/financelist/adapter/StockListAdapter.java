/*
 * Adapts a list of stock items into an expandable list: each stock is a diagram row that can open
 * into a list of alert rows. getItemViewType sorts each flat position into header, parent row,
 * footer or child. The create and bind callbacks then build and fill DiagramViewHolder and
 * AlertViewHolder. Taps on rows and alerts come back through the two holder listener interfaces.
 * They are passed on to the FinanceEventListener as numbered events, with a Bundle that holds the
 * item index, shifted down by one when a header row takes index 0.
 */
package com.drateto.financelist.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.Model.ParentWrapper;
import com.drateto.financelist.R;
import com.drateto.financelist.view.FinanceEventListener;
import com.drateto.variable.object.STKItem;
import com.drateto.widget.object.ExpandRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StockListAdapter extends ExpandRecyclerAdapter<DiagramViewHolder, AlertViewHolder> implements DiagramViewHolder.ItemActionListener, AlertViewHolder.AlertActionListener {

    private LayoutInflater inflater;
    private FinanceEventListener eventHandler;
    private Activity activity;
    private String groupId;
    /**
     * Pixel height forced onto each normal parent row's layout params; footer rows keep the height
     * from their layout.
     */
    private int itemHeight;
    private Bundle extras;
    private boolean footerEnabled;
    /**
     * Handed unchanged to DiagramViewHolder.updateData on every full parent bind; null until
     * setChangeFlags is called.
     */
    private ArrayList<Boolean> changeFlags;
    private boolean animateEnabled = true;
    private boolean hasHeader;
    /**
     * Passed to each normal parent holder when it is created, so a later setRowColor only affects
     * rows created after it.
     */
    private int rowColor = 0xfff0ebe4;

    public StockListAdapter(Activity activity,
                            List<? extends ParentListItem> itemList,
                            String groupId, int height,
                            FinanceEventListener eventHandler,
                            Bundle extras) {
        super(itemList);

        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.groupId = groupId;
        this.itemHeight = height;
        this.extras = extras;
        this.eventHandler = eventHandler;
    }

    /**
     * Replaces the parent list and redraws everything; a null cacheData keeps the previous extras,
     * and new extras only reach holders created afterwards.
     */
    public void updateItems(List<? extends ParentListItem> itemList, Bundle cacheData) {
        super.setitems(itemList);
        if (cacheData != null)
            this.extras = cacheData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindChildViewHolder(AlertViewHolder holder, int position, Object childListItem) {
        // Finds the child's index within its own parent by scanning parents in order; the first
        // parent whose child list contains the item wins, and -1 stays if none does.
        Bundle data = (Bundle) childListItem;

        // locate this child's position within its parent's child list
        List<? extends ParentListItem> items = getParentItemList();
        int tChildPosition = -1;

        for (int i = 0, count = items.size(); i < count; i++) {
            ParentListItem info = items.get(i);
            if (info.getChildItemList() != null) {
                if (info.getChildItemList().contains(childListItem))
                    tChildPosition = info.getChildItemList().indexOf(childListItem);
            }

            if (tChildPosition > -1) break;
        }

        // The index is written into the child's own Bundle, so it stays in the item data after
        // binding.
        data.putInt("childPosition", tChildPosition);
        holder.bind(data);
    }

    @Override
    public void onBindChildViewHolder(AlertViewHolder holder, int position, Object childListItem,
                                      List<Object> payloads) {
        // Same lookup as the overload without payloads; the payloads themselves are not read.
        Bundle data = (Bundle) childListItem;

        // locate this child's position within its parent's child list
        List<? extends ParentListItem> items = getParentItemList();
        int tChildPosition = -1;

        for (int i = 0, count = items.size(); i < count; i++) {
            ParentListItem info = items.get(i);
            if (info.getChildItemList() != null) {
                if (info.getChildItemList().contains(childListItem))
                    tChildPosition = info.getChildItemList().indexOf(childListItem);
            }

            if (tChildPosition > -1) break;
        }

        data.putInt("childPosition", tChildPosition);
        holder.bind(data);
    }

    @Override
    public DiagramViewHolder onCreateParentViewHolder(ViewGroup parent, int parentIndex) {
        // view type 2 is the footer
        if (parentIndex == 2) {
            View parentRow = inflater.inflate(R.layout.finance_diagram_footer, parent, false);
            return new DiagramViewHolder(parentRow, activity, parentIndex, footerEnabled);
        }

        // Every view type other than 2 (including header type 3) gets the normal diagram row
        // layout.
        View parentRow = inflater.inflate(R.layout.item_finance_diagram, parent, false);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) parentRow.getLayoutParams();
        params.height = itemHeight;
        parentRow.setBackgroundColor(0xffd7d2cc);

        return new DiagramViewHolder(parentRow, activity, this, extras, rowColor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
        View childRow = inflater.inflate(R.layout.daigram_item_alert_v2, parent, false);
        return new AlertViewHolder(childRow, activity, this);
    }

    @Override
    public void onBindParentViewHolder(DiagramViewHolder parentViewHolder, int position, ParentListItem parentListItem) {
    }

    @Override
    public void onBindParentViewHolder(DiagramViewHolder parentViewHolder, int position, ParentListItem parentListItem, List<Object> payloads) {
        DiagramListItem parent = (DiagramListItem) parentListItem;
        // A non-empty payload means a partial refresh through bindItem; an empty payload does a
        // full updateData with the row's list index.
        if (payloads.size() > 0) {
            parentViewHolder.bindItem(parent);
        } else {
            int itemPosition = getParentItemList().indexOf(parent);
            // With a header, index 0 is the header row and gets no data update.
            if (hasHeader && itemPosition == 0) return;
            parentViewHolder.updateData(parent, groupId, itemPosition, animateEnabled, changeFlags);
        }
    }

    @Override
    public void onItemClick(int position) {
        STKItem stkItem = ((DiagramListItem) getParentItemList().get(position)).stockItem;

        // 虛假的股票 不會有任何反應
        if (stkItem.error != null)
            return;

        if (eventHandler != null) {
            Bundle bundle = new Bundle();
            // The event index leaves out the header: with hasHeader and a tap at position 2,
            // ItemPosition is 1.
            bundle.putInt("ItemPosition", hasHeader ? position - 1 : position);
            eventHandler.doEvent(2, bundle, null);
        }
    }

    @Override
    public void onVoiceClick(int position, ImageView imageView) {
        if (eventHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("ItemPosition", hasHeader ? position - 1 : position);

            eventHandler.doEvent(3, bundle, imageView);
        }
    }

    @Override
    public void onDeleteClick(int position, String code) {
        int index = -1;
        // Rows with a null stockItem are skipped; if no code matches, no event is sent and nothing
        // is removed.
        for (int i = 0, count = getParentItemList().size(); i < count; i++) {
            STKItem stkItem = ((DiagramListItem) getParentItemList().get(i)).stockItem;
            if (stkItem != null && stkItem.code.equals(code)) {
                index = i;
                break;
            }
        }

        if (index > -1 && eventHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("ItemPosition", hasHeader ? index - 1 : index);
            bundle.putInt("AlertPosition", position);

            eventHandler.doEvent(4, bundle, null);
            // Uses the raw parent index including the header, unlike the adjusted ItemPosition
            // sent in event 4.
            notifyChildItemRemoved(index, position);
        }
    }

    /**
     * Read only when a footer holder is created, so it must be set before the footer row is built.
     */
    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    public void setAnimateEnabled(boolean enabled) {
        this.animateEnabled = enabled;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setChangeFlags(ArrayList<Boolean> flags) {
        this.changeFlags = flags;
    }

    public void setHasHeader(boolean has) {
        this.hasHeader = has;
    }

    public void setRowColor(int rowColor) {
        this.rowColor = rowColor;
    }

    @Override
    public int getItemViewType(int position) {
        // getListItem returns the flattened entry: parents come wrapped as ParentWrapper, and
        // children appear as their raw objects.
        Object item = getListItem(position);

        // 3: header, 2: footer, 0: parent row, 1: child row
        if (item instanceof ParentWrapper) {
            if (hasHeader) {
                // A parent entry at the last flat position is the footer. If the last parent is
                // expanded, its children come last, so that entry is a child (type 1).
                if (position == 0)
                    return 3;
                else if (position == mItemList.size() - 1)
                    return 2;
                else
                    return 0;
            } else {
                if (position == mItemList.size() - 1)
                    return 2;
                else
                    return 0;
            }
        } else {
            if (item != null)
                return 1;
            else
                throw new IllegalStateException("Null object added");
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the flat position as the id, so an id follows the slot rather than the item.
        return position;
    }

    @Override
    public void onNameClick(int position, String code) {
        if (eventHandler != null) {
            int index = -1;
            for (int i = 0, count = getParentItemList().size(); i < count; i++) {
                STKItem stkItem = ((DiagramListItem) getParentItemList().get(i)).stockItem;
                if (stkItem != null && stkItem.code.equals(code)) {
                    index = i;
                    break;
                }
            }

            if (index > -1) {
                Bundle bundle = new Bundle();
                bundle.putInt("ItemPosition", hasHeader ? index - 1 : index);
                bundle.putInt("AlertPosition", position);
                eventHandler.doEvent(5, bundle, null);
            }
        }
    }
}
