/*
 * Adds a fixed gap below every row of a RecyclerView by setting only the bottom offset. The space
 * value is in pixels, like all Rect offsets.
 */
package com.solnelio.stockgod;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class TradeDetailRecyclerViewDecoration extends RecyclerView.ItemDecoration {
    private int space;
    public TradeDetailRecyclerViewDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}
