/*
 * Callbacks a list adapter implements to receive drag moves, swipe dismissals and per-frame child
 * drawing; CustomItemTouchCallback forwards each of these to it.
 */
package com;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public interface IItemTouchAdapter {
    boolean OnItemMove(int srcPosition, int desPosition);
    void OnItemDismiss(int position);

    void OnChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dx, float dy, int actionState, boolean isCurrentlyActive);
}
