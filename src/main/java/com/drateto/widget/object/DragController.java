package com.drateto.widget.object;

import android.view.View;

/**
 * The layout that runs drags between its DragSource and DropTarget children.
 */
public interface DragController {
    /**
     * Starts dragging view v out of source; dragInfo travels to the drop target and action is the
     * kind of drag (0: move).
     */
    void startDrag(View v, DragSource source, Object dragInfo, int action);
}
