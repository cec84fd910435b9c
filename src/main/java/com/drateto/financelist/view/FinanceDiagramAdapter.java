/*
 * Turns a list of stock items, each with a list of alert Bundles, into an expandable RecyclerView.
 * Parent rows are stock tiles sized to a fixed height, or a footer for view type 2, and child rows
 * are alert rows. Taps on tiles and alerts come back through the two listener interfaces and go
 * out to a FinanceEventListener as numbered events, with a Bundle holding "ItemPosition" and
 * sometimes "AlertPosition". Each tile that is created gets the extras Bundle, and each full bind
 * gets groupId and expandFlags. updateItems swaps the data and refreshes every row.
 */
package com.drateto.financelist.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.drateto.financelist.R;
import com.drateto.financelist.adapter.AlertViewHolder;
import com.drateto.widget.object.ExpandRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FinanceDiagramAdapter extends ExpandRecyclerAdapter<FinanceDiagramViewHolder, AlertViewHolder>
        implements FinanceDiagramViewHolder.ItemActionListener, AlertViewHolder.AlertActionListener{

    /**
     * Receives every user action as doEvent(code, bundle, view); each handler skips the event when
     * this is null.
     */
    private FinanceEventListener eventHandler;
    private LayoutInflater inflater;
    /**
     * Indexed by parent position and handed to each full parent bind, where a holder reads it only
     * when its stock carries a DEAL push flag; null until setExpandFlags is called.
     */
    private ArrayList<Boolean> expandFlags;

    private Activity activity;

    /**
     * The same Bundle object goes to every stock holder created afterwards, and holders remove
     * keys from it, so those removals show here too; updateItems swaps in a new Bundle only for
     * holders created later.
     */
    private Bundle extras;

    private String groupId;

    /**
     * Height forced onto each stock tile's layout params; the footer keeps the height from its
     * layout.
     */
    private int itemHeight;
    /**
     * Read only when a footer holder is created, so changing it has no effect on footers that
     * already exist.
     */
    private boolean showSwipeHint;

    public FinanceDiagramAdapter(Activity activity
            , List<? extends ParentListItem> parentItemList
            , String groupId
            , int itemHeight
            , FinanceEventListener eventHandler
            , Bundle extras) {
        super(parentItemList);

        inflater = LayoutInflater.from(activity);
        this.activity = activity;

        this.groupId = groupId;
        this.itemHeight = itemHeight;
        this.extras = extras;

        this.eventHandler = eventHandler;
    }

    /**
     * Replaces the parent list through the superclass and redraws all rows; a null extras keeps
     * the previous Bundle.
     */
    public void updateItems(List<? extends ParentListItem> parentItemList, Bundle extras){
        super.setitems(parentItemList);

        if(extras != null){
            this.extras = extras;
        }

        notifyDataSetChanged();
    }

    /**
     * position is the alert's index inside its parent; the parent is found by stock code and the
     * first match wins. Example: codes A, B, C with code B and position 1 give ItemPosition 1 and
     * AlertPosition 1, then notifyChildItemRemoved(1, 1). An unknown code or no listener does
     * nothing, not even the notification. Event 4 goes out before the removal is announced, and
     * the list data is not changed here.
     */
    @Override
    public void onDeleteClick(int position, String code) {
        int itemPosition = -1;

        int size = getParentItemList().size();
        for (int i = 0; i < size; ++i) {
            FinanceDiagramItem item = (FinanceDiagramItem) getParentItemList().get(i);
            if(item.stockItem.code.equals(code)){
                itemPosition = i;
                break;
            }
        }

        if(itemPosition > -1 && eventHandler != null){
            Bundle bundle = new Bundle();
            bundle.putInt("ItemPosition", itemPosition);
            bundle.putInt("AlertPosition", position);
            eventHandler.doEvent(4, bundle, null);

            notifyChildItemRemoved(itemPosition, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        // Passing this adapter as the AlertActionListener is how alert rows reach onDeleteClick
        // and onNameClick.
        View view = inflater.inflate(R.layout.daigram_item_alert_v2, childViewGroup, false);
        return new AlertViewHolder(view, activity, this);
    }

    @Override
    public FinanceDiagramViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {

        View view;
        // View type 2 uses the hint constructor, which takes no action listener, so footer taps go
        // nowhere; any other type builds a stock tile.
        if(viewType == 2){
            view = inflater.inflate(R.layout.finance_diagram_footer, parentViewGroup, false);
            return new FinanceDiagramViewHolder(view, activity, this.showSwipeHint);

        } else {
            view = inflater.inflate(R.layout.item_finance_diagram, parentViewGroup, false);
            ((RecyclerView.LayoutParams) view.getLayoutParams()).height = itemHeight;

            view.setBackgroundColor(0xFF464D4F);

            return new FinanceDiagramViewHolder(view, activity, this, extras);
        }
    }

    public void setExpandFlags(ArrayList<Boolean> expandFlags) {
        this.expandFlags = expandFlags;
    }

    @Override
    public void onBindParentViewHolder(FinanceDiagramViewHolder parentViewHolder, int position, ParentListItem parentListItem) {
    }

    /**
     * A non-empty payload list is a partial update: only the small trend chart is redrawn, and the
     * holder keeps its stored click position. Otherwise the position is replaced by the item's
     * index in the parent list, because onItemClick and expandFlags are indexed by that list.
     */
    @Override
    public void onBindParentViewHolder(FinanceDiagramViewHolder parentViewHolder, int position, ParentListItem parentListItem, List<Object> payloads) {
        FinanceDiagramItem item = (FinanceDiagramItem) parentListItem;

        if(payloads.size() > 0){
            parentViewHolder.bindSmallTrend(item);

        } else {
            position = getParentItemList().indexOf(parentListItem);
            parentViewHolder.bind(item, groupId, position, expandFlags);
        }
    }

    /**
     * The child Bundle is matched to its parent with equals, which Bundle does not override, so
     * the same instance must be in a child list. Its index there is written into the Bundle itself
     * under childPosition, or -1 if no parent holds it. The position argument is not used.
     */
    @Override
    public void onBindChildViewHolder(AlertViewHolder childViewHolder, int position, Object childItem) {
        Bundle bundle = (Bundle) childItem;

        List<? extends ParentListItem> parentItems = getParentItemList();
        int size = parentItems.size();

        int itemPosition = -1;
        for (int i = 0; i < size; ++i) {
            ParentListItem item = parentItems.get(i);

            if(item.getChildItemList() != null){
                if(item.getChildItemList().contains(childItem)){
                    itemPosition = item.getChildItemList().indexOf(childItem);
                }
            }

            if(itemPosition > -1){
                break;
            }
        }

        bundle.putInt("childPosition", itemPosition);

        childViewHolder.bind(bundle);
    }

    /**
     * Same lookup as the overload without payloads; the payloads are ignored and the alert row is
     * fully rebound.
     */
    @Override
    public void onBindChildViewHolder(AlertViewHolder childViewHolder, int position, Object childItem, List<Object> payloads) {
        Bundle bundle = (Bundle) childItem;

        List<? extends ParentListItem> parentItems = getParentItemList();
        int size = parentItems.size();
        int itemPosition = -1;

        for (int i = 0; i < size; ++i) {
            ParentListItem item = parentItems.get(i);

            if(item.getChildItemList() != null){
                if (item.getChildItemList().contains(childItem)){
                    itemPosition = item.getChildItemList().indexOf(childItem);
                }
            }

            if(itemPosition > -1){
                break;
            }
        }

        bundle.putInt("childPosition", itemPosition);
        childViewHolder.bind(bundle);
    }

    /**
     * Tiles whose stock carries an error do not respond to taps; other tiles send event 2 with
     * their parent index.
     */
    @Override
    public void onItemClick(int position) {
        FinanceDiagramItem item = (FinanceDiagramItem) getParentItemList().get(position);
        if(item.stockItem.error != null){
            return;
        }

        if(eventHandler != null){
            Bundle bundle = new Bundle();
            bundle.putInt("ItemPosition", position);
            eventHandler.doEvent(2, bundle, null);
        }
    }

    /**
     * Sends event 3 and passes the tapped tile's voice icon as the view argument.
     */
    @Override
    public void onVoiceClick(int position, ImageView voiceImage) {
        if(eventHandler != null){
            Bundle bundle = new Bundle();
            bundle.putInt("ItemPosition", position);
            eventHandler.doEvent(3, bundle, voiceImage);
        }
    }

    /**
     * Sends event 5 with the same two positions as onDeleteClick, but announces no row change.
     */
    @Override
    public void onNameClick(int position, String code) {
        if(eventHandler == null){
            return;
        }

        // Same code lookup as onDeleteClick.
        int itemPosition = -1;

        int size = getParentItemList().size();
        for (int i = 0; i < size; ++i) {
            FinanceDiagramItem item = (FinanceDiagramItem) getParentItemList().get(i);
            if(item.stockItem.code.equals(code)){
                itemPosition = i;
                break;
            }
        }

        if(itemPosition > -1){
            Bundle bundle = new Bundle();
            bundle.putInt("ItemPosition", itemPosition);
            bundle.putInt("AlertPosition", position);
            eventHandler.doEvent(5, bundle, null);
        }
    }

    /**
     * The id is the position itself, so it changes whenever rows shift and does not stay with an
     * item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setShowSwipeHint(boolean showSwipeHint) {
        this.showSwipeHint = showSwipeHint;
    }

}
