/*
 * A horizontal bar of shortcut cells that can be rearranged by drag and drop. Each child view is
 * one slot, backed by a CellToolBarInfo at the same index in cellList, and refreshLayout copies
 * that data into the views. A long press on a filled cell starts a drag through the parent or
 * grandparent DragController and empties the cell. While something hovers over the bar,
 * onDragEnter snapshots the cells, each onDragOver restores the snapshot and previews the
 * placement through changeData, onDragExit restores it again, and onDrop applies the final
 * placement. View updates after hover changes go through a Handler with a short delay, and
 * listeners receive the live list after each change.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.widget.object.DragController;
import com.drateto.widget.object.DragSource;
import com.drateto.widget.object.DropTarget;

import java.util.ArrayList;

public class CellToolBar extends FrameLayout implements DropTarget, DragSource {

    /**
     * Move directions returned by findMove: MOVE_NONE replaces the hovered cell, MOVE_LEFT pushes
     * occupants toward index 0, and MOVE_RIGHT pushes them toward the last slot.
     */
    private final int MOVE_NONE = 0;
    private final int MOVE_LEFT = 1;
    private final int MOVE_RIGHT = 2;

    private final String TAG = "CellToolBar";

    /**
     * Delay in milliseconds before the Handler refreshes the views after a hover update.
     */
    private final int delayTime = 200;
    private final boolean DEBUG = false;

    /**
     * Live per-slot data, indexed like the child views; listeners receive this same list object.
     */
    private ArrayList<CellToolBarInfo> cellList;
    /**
     * Snapshot taken in onDragEnter, so each hover preview starts from the pre-drag state and an
     * exit can undo it.
     */
    private ArrayList<CellToolBarInfo> orignalCellList;

    /**
     * Controls both long-press dragging and acceptDrop.
     */
    private boolean acceptDrop;
    private onCellToolBarListener listener;
    private onCellToolBarClickListener clickListener;
    /**
     * Slot index (as a string) of the last previewed hover; together with lastMove it lets
     * onDragOver skip redundant recomputation.
     */
    private String setPosition;
    private String firstPosition;
    private String lastPosition;
    private int lastMove;
    /**
     * Direction copied from lastMove on drag exit and used by onDrop.
     */
    private int setMove;
    /**
     * Code of the item being dragged, captured in onDragEnter via String.valueOf, so null drag
     * info becomes the text "null".
     */
    private String code;
    /**
     * Side length in pixels of each square cell, taken from the measured height in onMeasure and
     * used by onLayout.
     */
    private int iconSize;

    private boolean isDrop;

    private boolean isEditMode;

    /**
     * Reused for hit tests so findPosition and findMove do not allocate on every drag event.
     */
    private Rect mRect = new Rect();

    /**
     * Starts dragging a filled cell. The pressed view's index is found by identity among the
     * children, and empty cells are refused. The drag starts through whichever of the parent or
     * grandparent is a DragController, with the view's tag (the cell code set by refreshLayout) as
     * drag info. After startDrag returns, the highlight is removed and the source slot is emptied,
     * so the item lives only in the drag until it is dropped.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (!acceptDrop) {
                return false;
            } else {
                if (getParent() == null) {
                    return false;
                }
                if (getParent() instanceof DragController) {
                    int index = -1;
                    for (int i = 0; i < getChildCount(); i++) {
                        if (getChildAt(i) == v) {
                            index = i;
                            break;
                        }
                    }

                    if (index == -1) {
                        return false;
                    }
                    if (cellList.get(index).code == null) {
                        return false;
                    }

                    // Fixed highlight colour shown on the pressed cell while startDrag runs.
                    v.setBackgroundColor(0xA010A010);
                    ((DragController) getParent()).startDrag(v, CellToolBar.this, v.getTag(), 0);
                    v.setBackgroundColor(Color.TRANSPARENT);
                    // Clearing resets code, name, drawable and canMove but keeps moveState.
                    cellList.get(index).clear();
                    refreshLayout();
                    return true;
                } else if (getParent().getParent() == null) {
                    return false;
                } else if (getParent().getParent() instanceof DragController) {
                    int index = -1;
                    for (int i = 0; i < getChildCount(); i++) {
                        if (getChildAt(i) == v) {
                            index = i;
                            break;
                        }
                    }
                    if (index == -1) {
                        return false;
                    }
                    if (cellList.get(index).code == null) {
                        return false;
                    }
                    v.setBackgroundColor(0xA010A010);
                    ((DragController) getParent().getParent()).startDrag(v, CellToolBar.this,
                            v.getTag(), 0);
                    v.setBackgroundColor(Color.TRANSPARENT);
                    cellList.get(index).clear();
                    refreshLayout();
                    return true;
                }
                return false;
            }
        }
    };

    /**
     * Any message simply triggers refreshLayout. Because it is built with the Handler(Callback)
     * constructor, it runs on the looper of the thread that created the view.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            refreshLayout();
            return true;
        }
    });
    /**
     * Forwards taps to clickListener with the tapped slot's index and its data. Taps on views not
     * found among the children are ignored.
     */
    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (clickListener == null) {
                return;
            } else {
                int index = -1;
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) == v) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    clickListener.onClick(v, index, cellList.get(index));
                }
            }
        }
    };

    public CellToolBar(Context context) {
        this(context, null);
    }

    public CellToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the slot views straight into this layout. Each one then gets an empty-slot
     * background, the shared click and long-click listeners, and a matching empty entry in both
     * cellList and the snapshot list, so the lists start with one entry per child.
     */
    public CellToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.merge_cell_toolbar, this, true);
        int buttonCount = getChildCount();
        cellList = new ArrayList<CellToolBarInfo>();
        orignalCellList = new ArrayList<CellToolBarInfo>();
        for (int i = 0; i < buttonCount; i++) {
            View view = getChildAt(i);
            view.setTag(null);
            view.setBackgroundResource(R.drawable.ic_tabbar_empty);
            view.setOnClickListener(click);
            view.setOnLongClickListener(longClickListener);
            cellList.add(new CellToolBarInfo());
            orignalCellList.add(new CellToolBarInfo());
            ((DratetoTextView) view.findViewById(R.id.text)).setGravity(Gravity.CENTER);
        }
        // Scratch holders that changeData uses to carry a displaced cell's data while neighbours
        // shift.
        buff1 = new CellToolBarInfo();
        buff2 = new CellToolBarInfo();
    }

    private CellToolBarInfo buff1;
    private CellToolBarInfo buff2;

    public static class CellToolBarInfoV2 {
        public int original = -1;
        public int change = -1;
    }

    /**
     * Data for one slot; a null code means the slot is empty. changeData moves only code, name and
     * drawable between slots, so canMove and moveState stay with the position.
     */
    public static class CellToolBarInfo {
        public String code;
        public String name;
        public Drawable drawable;
        public int moveState;
        public boolean canMove = true;

        public void clear() {
            code = null;
            name = null;
            drawable = null;
            canMove = true;
        }
    }

    /**
     * onChange fires after each preview or drop placement, and onComplite fires when a drag
     * started here finishes; both receive the live cellList.
     */
    public interface onCellToolBarListener {
        public void onComplite(ArrayList<CellToolBarInfo> list);

        public void onChange(ArrayList<CellToolBarInfo> list);
    }

    public interface onCellToolBarClickListener {
        public void onClick(View v, int index, CellToolBarInfo info);
    }

    /**
     * Lays the cells out as equal squares with equal gaps: step is a tenth of the space left after
     * five icons, which gives one step at each end and two between neighbours. Example: width 1000
     * and iconSize 100 give step 50, so cell 0 spans 50 to 150, cell 1 spans 250 to 350 and cell 4
     * spans 850 to 950, leaving 50 on the right. All cells sit at the top edge.
     */
    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom) {
        int count = this.getChildCount();
        int barWidth = this.getWidth();
        // Integer division drops any remainder, which ends up as extra space on the right.
        int step = (barWidth - iconSize * 5) / 10;

        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int point = step + index * iconSize + index * step * 2;
            child.layout(point, 0, point + iconSize, 0 + iconSize);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size from the specs whatever their mode, and sets iconSize to the height
        // so cells are square. Each child is measured with an AT_MOST limit of that square.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        int count = this.getChildCount();
        iconSize = height;
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            int w = iconSize;
            int h = iconSize;
            int widSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST);
            int heiSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST);
            child.measure(widSpec, heiSpec);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Replaces the backing list reference without refreshing. The list needs at least one entry
     * per child view, because refreshLayout and the click handlers index it by child position.
     */
    public void setCellList(ArrayList<CellToolBarInfo> cellList) {
        this.cellList = cellList;
    }

    public void setAcceptDrop(boolean acceptDrop) {
        this.acceptDrop = acceptDrop;
    }

    public void setListener(onCellToolBarListener listener) {
        this.listener = listener;
    }

    public void setClickListener(onCellToolBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Applies the final placement at the slot under the point. It uses the direction saved by the
     * last onDragExit rather than the one under the drop point, then notifies and refreshes the
     * views immediately instead of through the delayed handler.
     */
    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
                       Object dragInfo) {
        String code = String.valueOf(dragInfo);
        String position = findPosition(x, y);
        if (code == null || position == null) {
            return;
        }
        // position is the child index produced by findPosition, so parseInt always succeeds here.
        changeData(Integer.parseInt(position), setMove, false);
        if (listener != null) {
            listener.onChange(cellList);
        }
        refreshLayout();
    }

    /**
     * Called on this bar as the drag source; reports the current list through onComplite whatever
     * the success flag.
     */
    @Override
    public void onDropCompleted(View target, boolean success) {
        if (listener != null) {
            listener.onComplite(cellList);
        }
    }

    /**
     * Resets hover tracking and snapshots code, name and drawable of every cell. It first grows
     * the snapshot list in case setCellList installed a longer list.
     */
    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
                            Object dragInfo) {
        lastPosition = null;
        firstPosition = null;
        lastMove = -1;
        code = String.valueOf(dragInfo);
        while (orignalCellList.size() < cellList.size()) {
            orignalCellList.add(new CellToolBarInfo());
        }
        for (int i = 0; i < cellList.size(); i++) {
            orignalCellList.get(i).code = cellList.get(i).code;
            orignalCellList.get(i).name = cellList.get(i).name;
            orignalCellList.get(i).drawable = cellList.get(i).drawable;
        }
    }

    /**
     * Each hover event does one of two things. Over a gap or off every cell, it undoes any
     * preview. When the slot or edge zone has changed since the last event, it rebuilds the
     * preview from the snapshot. Example: moving from the middle of slot 2 into its left 50 px
     * changes move from MOVE_NONE to MOVE_RIGHT, so the snapshot is restored and changeData shifts
     * slot 2's occupant rightward.
     */
    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
                           Object dragInfo) {

        String position = findPosition(x, y);
        if (position == null) {
            setPosition = null;
            for (int i = 0; i < cellList.size(); i++) {
                cellList.get(i).code = orignalCellList.get(i).code;
                cellList.get(i).name = orignalCellList.get(i).name;
                cellList.get(i).drawable = orignalCellList.get(i).drawable;
            }
            // Refresh is deferred by delayTime. Every event over a gap posts another message, so
            // several refreshes can queue.
            handler.sendEmptyMessageDelayed(0, delayTime);
        } else {
            int move = findMove(x, y);
            // With the same slot and the same edge zone, the current preview stands and nothing is
            // posted.
            if (setPosition == null || !setPosition.equals(position) || lastMove != move) {
                setPosition = position;
                lastMove = move;
                // restore original data
                for (int i = 0; i < cellList.size(); i++) {
                    cellList.get(i).code = orignalCellList.get(i).code;
                    cellList.get(i).name = orignalCellList.get(i).name;
                    cellList.get(i).drawable = orignalCellList.get(i).drawable;
                }
                changeData(Integer.parseInt(position), move, true);
                if (listener != null) {
                    listener.onChange(cellList);
                }
                handler.sendEmptyMessageDelayed(0, delayTime);
            }
        }
    }

    /**
     * Undoes the preview and clears hover tracking, but first keeps the last direction in setMove
     * for a following onDrop.
     */
    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
                           Object dragInfo) {
        lastPosition = null;
        firstPosition = null;
        setPosition = null;
        setMove = lastMove;
        lastMove = -1;
        for (int i = 0; i < cellList.size(); i++) {
            cellList.get(i).code = orignalCellList.get(i).code;
            cellList.get(i).name = orignalCellList.get(i).name;
            cellList.get(i).drawable = orignalCellList.get(i).drawable;
        }
        handler.sendEmptyMessageDelayed(0, delayTime);
    }

    /**
     * Accepts or refuses by the flag alone; the coordinates and source are not examined.
     */
    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
                              Object dragInfo) {
        return acceptDrop;
    }

    /**
     * Returns the index, as a string, of the topmost visible child whose hit rectangle (in this
     * view's coordinates) contains the point, scanning from the last child backwards. Returns null
     * when the point lies in a gap or outside all cells.
     */
    private String findPosition(int x, int y) {
        final Rect frame = mRect;
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    int index = -1;
                    for (int nextIndex = 0; nextIndex < getChildCount(); nextIndex++) {
                        if (getChildAt(nextIndex) == child) {
                            index = i;
                            break;
                        }
                    }
                    if (index == -1) {
                        return null;
                    }
                    return String.valueOf(i);
                }
            }
        }

        return null;
    }

    /**
     * Picks a direction from where the point falls within the hit cell. Within 50 px of its left
     * edge gives MOVE_RIGHT, within 50 px of its right edge gives MOVE_LEFT, and anything else
     * gives MOVE_NONE. Example: a cell spanning 250 to 350 gives MOVE_RIGHT at x 270, MOVE_NONE at
     * x 300 and MOVE_LEFT at x 320. In cells narrower than 100 px the zones overlap and the left
     * check wins.
     */
    private int findMove(int x, int y) {
        final Rect frame = mRect;
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    if (x < frame.left + 50) {
                        return MOVE_RIGHT;
                    } else if (x > frame.right - 50) {
                        return MOVE_LEFT;
                    } else {
                        return MOVE_NONE;
                    }
                }
            }
        }

        return MOVE_NONE;
    }

    /**
     * Copies each slot's data into its view and stores the code as the view tag, which the
     * long-click handler passes as drag info. Empty slots are drawn by mode: edit mode shows the
     * empty-slot background with no image or text, and otherwise the slot gets a transparent
     * background, an add icon and a label read from the message properties under SHORT_CUT_ADD.
     */
    public void refreshLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            CellToolBarInfo info = cellList.get(i);
            v.setTag(info.code);
            if (info.code == null) {
                if (isEditMode) {
                    v.setBackgroundResource(R.drawable.ic_tabbar_empty);
                    ((ImageView) v.findViewById(R.id.image)).setImageDrawable(null);
                    ((DratetoTextView) v.findViewById(R.id.text)).setText("");
                    ((DratetoTextView) v.findViewById(R.id.text)).invalidate();
                } else {
                    v.setBackgroundColor(Color.TRANSPARENT);
                    ((ImageView) v.findViewById(R.id.image))
                            .setImageResource(R.drawable.btn_tab_add);
                    ((DratetoTextView) v.findViewById(R.id.text)).setText(CommonUtility
                            .getMessageProperties(getContext()).getProperty("SHORT_CUT_ADD"));
                    ((DratetoTextView) v.findViewById(R.id.text)).invalidate();
                }
            } else {
                v.setBackgroundColor(Color.TRANSPARENT);
                ((ImageView) v.findViewById(R.id.image)).setImageDrawable(info.drawable);
                ((DratetoTextView) v.findViewById(R.id.text)).setText(info.name);
                ((DratetoTextView) v.findViewById(R.id.text)).invalidate();
            }

        }
    }

    public void setTextSize(float size) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            ((DratetoTextView) view.findViewById(R.id.text)).setTextSize(size);
            ((DratetoTextView) view.findViewById(R.id.text)).invalidate();
        }
    }

    /**
     * Writes the icon's width and height and the label's height into each slot's existing
     * MarginLayoutParams, leaving the label width as it is. Both children must carry
     * MarginLayoutParams, or the cast throws.
     */
    public void setLayoutSize(int iconSize, int textH) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            DratetoTextView text = (DratetoTextView) view.findViewById(R.id.text);

            ViewGroup.MarginLayoutParams params2 = (MarginLayoutParams) image.getLayoutParams();
            params2.width = iconSize;
            params2.height = iconSize;
            ViewGroup.MarginLayoutParams params3 = (MarginLayoutParams) text.getLayoutParams();
            params3.height = textH;
        }
    }

    /**
     * Places the dragged code at the given index, shifting neighbouring cells
     * to the left or right according to the move direction.
     */
    private void changeData(int index, int move, boolean setMode) {
        // An empty target slot just receives the dragged code, with name and drawable left null,
        // and the move direction is ignored.
        if (cellList.get(index).code == null) {
            cellList.get(index).clear();
            cellList.get(index).code = code;
            if (listener != null) {
                listener.onChange(cellList);
            }
            return;
        }
        // MOVE_LEFT walks from the target toward index 0. The target's occupant either moves
        // straight into an empty left neighbour, which ends the shift, or is carried in buff1.
        // Each later step writes the carried data into the current slot, while the slot's old
        // content drops into an empty left neighbour or, via buff2, becomes the next carried item.
        // Example: codes [null,B,C,D,E], target 2 with code X: C is carried, slot 0 is empty so B
        // moves to 0 and C to 1, giving [B,C,X,D,E].
        if (move == MOVE_LEFT) {
            // At the first slot nothing can shift left, so the dragged code overwrites the
            // occupant and clears its name and drawable; a matching code leaves the slot
            // untouched.
            if (index == 0) {
                if (!cellList.get(index).code.equals(code)) {
                    cellList.get(index).code = code;
                    cellList.get(index).drawable = null;
                    cellList.get(index).name = null;
                }
                return;
            }
            // The loop stops at index 1, so slot 0 is only ever written as a left neighbour.
            for (int indexIndex = index; indexIndex > 0; indexIndex--) {
                if (indexIndex == index) {
                    if (cellList.get(indexIndex - 1).code == null) {
                        cellList.get(indexIndex - 1).code = cellList.get(indexIndex).code;
                        cellList.get(indexIndex - 1).name = cellList.get(indexIndex).name;
                        cellList.get(indexIndex - 1).drawable = cellList.get(indexIndex).drawable;
                        cellList.get(indexIndex).clear();
                        cellList.get(indexIndex).code = code;
                        break;
                    } else {
                        buff1.code = cellList.get(indexIndex).code;
                        buff1.name = cellList.get(indexIndex).name;
                        buff1.drawable = cellList.get(indexIndex).drawable;
                        cellList.get(indexIndex).clear();
                        cellList.get(indexIndex).code = code;
                    }
                } else {
                    // Nothing carried means an earlier step found room, so the shift is finished.
                    if (buff1.code == null) {
                        break;
                    } else {
                        if (cellList.get(indexIndex - 1).code == null) {
                            cellList.get(indexIndex - 1).code = cellList.get(indexIndex).code;
                            cellList.get(indexIndex - 1).name = cellList.get(indexIndex).name;
                            cellList.get(indexIndex - 1).drawable = cellList.get(indexIndex).drawable;
                            cellList.get(indexIndex).code = buff1.code;
                            cellList.get(indexIndex).name = buff1.name;
                            cellList.get(indexIndex).drawable = buff1.drawable;
                            buff1.clear();
                        } else {
                            buff2.code = cellList.get(indexIndex).code;
                            buff2.name = cellList.get(indexIndex).name;
                            buff2.drawable = cellList.get(indexIndex).drawable;
                            cellList.get(indexIndex).code = buff1.code;
                            cellList.get(indexIndex).name = buff1.name;
                            cellList.get(indexIndex).drawable = buff1.drawable;
                            buff1.clear();
                            buff1.code = buff2.code;
                            buff1.name = buff2.name;
                            buff1.drawable = buff2.drawable;
                            buff2.clear();
                        }
                    }
                }
            }
        } else if (move == MOVE_RIGHT) {
            // At the last slot the dragged code overwrites the occupant and clears its name and
            // drawable, unless the codes already match.
            if (index == 4) {
                if (!cellList.get(index).code.equals(code)) {
                    cellList.get(index).code = code;
                    cellList.get(index).drawable = null;
                    cellList.get(index).name = null;
                }
            } else {
                for (int indexIndex = index; indexIndex < 4; indexIndex++) {
                    if (indexIndex == index) {
                        if (cellList.get(indexIndex + 1).code == null) {
                            cellList.get(indexIndex + 1).code = cellList.get(indexIndex).code;
                            cellList.get(indexIndex + 1).name = cellList.get(indexIndex).name;
                            cellList.get(indexIndex + 1).drawable = cellList.get(indexIndex).drawable;
                            cellList.get(indexIndex).clear();
                            cellList.get(indexIndex).code = code;
                            break;
                        } else {
                            buff1.code = cellList.get(indexIndex).code;
                            buff1.name = cellList.get(indexIndex).name;
                            buff1.drawable = cellList.get(indexIndex).drawable;
                            cellList.get(indexIndex).clear();
                            cellList.get(indexIndex).code = code;
                        }
                    } else {
                        if (buff1.code == null) {
                            break;
                        } else {
                            if (cellList.get(indexIndex + 1).code == null) {
                                cellList.get(indexIndex + 1).code = cellList.get(indexIndex).code;
                                cellList.get(indexIndex + 1).name = cellList.get(indexIndex).name;
                                cellList.get(indexIndex + 1).drawable = cellList.get(indexIndex).drawable;
                                cellList.get(indexIndex).code = buff1.code;
                                cellList.get(indexIndex).name = buff1.name;
                                cellList.get(indexIndex).drawable = buff1.drawable;
                                buff1.clear();
                            } else {
                                buff2.code = cellList.get(indexIndex).code;
                                buff2.name = cellList.get(indexIndex).name;
                                buff2.drawable = cellList.get(indexIndex).drawable;
                                cellList.get(indexIndex).code = buff1.code;
                                cellList.get(indexIndex).name = buff1.name;
                                cellList.get(indexIndex).drawable = buff1.drawable;
                                buff1.clear();
                                buff1.code = buff2.code;
                                buff1.name = buff2.name;
                                buff1.drawable = buff2.drawable;
                                buff2.clear();

                            }
                        }
                    }
                }
            }
            // Reached for right shifts and for the overwrite at the last slot.
            if (listener != null) {
                listener.onChange(cellList);
            }
        } else {
            // MOVE_NONE: the hovered occupant is replaced outright by the dragged code, and
            // canMove is reset.
            cellList.get(index).clear();
            cellList.get(index).code = code;
            if (listener != null) {
                listener.onChange(cellList);
            }
        }
    }

    /**
     * Edit mode only changes how refreshLayout draws empty slots; the change is not drawn until
     * refreshLayout runs again.
     */
    public void setIsEditMode(boolean editMode) {
        isEditMode = editMode;
    }
}
