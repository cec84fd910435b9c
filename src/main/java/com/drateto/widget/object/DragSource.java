package com.drateto.widget.object;

import android.view.View;

/**
 * A view that items can be dragged out of.
 */
public interface DragSource {
    /**
     * Called once a drag started here ends; target is the view dropped on (may be null) and
     * success whether the drop was accepted.
     */
    void onDropCompleted(View target, boolean success);
}
