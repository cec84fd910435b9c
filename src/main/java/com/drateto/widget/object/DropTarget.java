package com.drateto.widget.object;

/**
 * A view that accepts dragged items. x and y are the touch point in the target's coordinates,
 * xOffset and yOffset the touch point inside the dragged view, dragInfo what the source passed to
 * DragController.startDrag.
 */
public interface DropTarget {
    void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);
}
