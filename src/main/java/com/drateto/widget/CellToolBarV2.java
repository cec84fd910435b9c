/*
 * Arranges up to ten shortcut cells in one row (COLLAPSE) or in two rows split by a line (EXPAND,
 * EDIT), and lets the user reorder them by drag and drop. The cell views are the first ten
 * children of an inflated layout, and cellList holds their data at the same index; refreshLayout
 * binds one to the other. During a drag, list records where each item of slots 0 to 8 now sits,
 * and tempLeft and tempTop hold the pixel corner each child takes at the next layout. onDragOver
 * maps the pointer to a slot and an edge zone, then doCollapse, doEdit or doExpand move the
 * neighbouring cells with short translations. onDropCompleted rebuilds cellList from that record,
 * reports it and redraws.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.widget.CellToolBar.CellToolBarInfo;
import com.drateto.widget.CellToolBar.CellToolBarInfoV2;
import com.drateto.widget.object.DragController;
import com.drateto.widget.object.DragSource;
import com.drateto.widget.object.DropTarget;

import java.util.ArrayList;

/**
 * Serves both as the drag source when one of its cells is long-pressed and as the drop target that
 * moves the other cells aside while anything is dragged over it.
 */
public class CellToolBarV2 extends RelativeLayout implements DropTarget, DragSource {

    /**
     * Gates every Log.d call in this class; while it is false, nothing about mode changes or drag
     * steps is logged.
     */
    private static boolean DEBUG = false;
    private final String TAG = "CellToolBarV2";

    /**
     * COLLAPSE shows only children 5 to 9, as one row at the top; EXPAND and EDIT show all ten in
     * two rows. In EDIT an empty cell is drawn as a blank tile instead of an add button, and a
     * drag that began outside the bar is handled by doEdit instead of doExpand.
     */
    public enum ViewMode {
        COLLAPSE, EXPAND, EDIT;
    }

    /**
     * onClick receives the tapped child, its child index and the cellList entry at that index,
     * which may be an empty entry. onChange receives cellList itself after every completed drop.
     */
    public interface onCellToolBarListener {
        void onClick(View v, int index, CellToolBarInfo cell);

        void onChange(ArrayList<CellToolBarInfo> cellList);
    }

    /**
     * Scratch rectangle that findMove and findPosition refill with each child's hit rect.
     */
    private Rect mRect = new Rect();
    /**
     * Gap in pixels between cells and at both outer edges; a row holds five cells and six gaps.
     */
    private int padding;
    private int iconWidth;
    private int iconHeight;
    private int lineHeight;
    /**
     * Child index of the long-pressed cell for the current drag; every drag step compares slots
     * against it.
     */
    private int pressPosition;
    /**
     * Bounds of the hole chosen when a shift sequence starts, -1 when there is none. A
     * rightPosition of -2 marks a sequence that pushed slot 8 out of the bar instead of filling a
     * hole.
     */
    private int leftPosition;
    private int rightPosition;

    /**
     * Ten entries, one per cell child at the same index; an entry whose code is null is an empty
     * slot.
     */
    private ArrayList<CellToolBarInfo> cellList;
    private ArrayList<CellToolBarInfo> originalCellList;

    /**
     * Starts as COLLAPSE, which matches the constructor hiding children 0 to 4.
     */
    private ViewMode mode = ViewMode.COLLAPSE;

    /**
     * Edge zones returned by findMove and findMove2: MOVE_RIGHT near a cell's left edge, MOVE_LEFT
     * near its right edge, MOVE_NONE elsewhere.
     */
    private final int MOVE_NONE = 0;
    private final int MOVE_LEFT = 1;
    private final int MOVE_RIGHT = 2;

    /**
     * Edge zone recorded when a shift sequence starts.
     */
    private int firstMove;
    /**
     * Slot the pointer was on when the current shift sequence started.
     */
    private int firstPosition;
    /**
     * Set to pressPosition when a long-press drag leaves the bar and back to -1 on every enter. If
     * it is still set at the drop, the pressed item gets no slot and leaves the bar.
     */
    private int existPosition;
    /**
     * Slot the pointer was over at the previous drag step. At the drop it is the slot the dragged
     * item is put in.
     */
    private int lastPosition;
    private int nowPosition;

    /**
     * Built by createAnimation from the current cell sizes. Each translation equals the offset the
     * drag code adds to tempLeft and tempTop for the same move.
     */
    private Animation animationRight;
    private Animation animationLeft;
    private Animation animationDown;
    private Animation animationUp;
    private Animation animationInSide;
    private Animation animationOutSide;

    /**
     * True until a shift sequence begins; every undo path sets it back, so the next drag step
     * starts a fresh sequence.
     */
    private boolean isFirst = true;
    /**
     * While true, initLayout keeps tempLeft and tempTop as the drag has shifted them, so a
     * re-measure in the middle of a drag cannot snap cells back onto the grid.
     */
    private boolean isPressed;

    /**
     * Each listener collects the views it has to settle when its animation ends.
     */
    private CustomAnimationListener listenerRight;
    private CustomAnimationListener listenerLeft;
    private CustomAnimationListener listenerDown;
    private CustomAnimationListener listenerUp;
    private CustomAnimationListener listenerInSide;
    private CustomAnimationListener listenerOutSide;

    /**
     * Top-left corner each child gets at layout, indexed by child. initLayout fills in the grid,
     * and drag steps add offsets on top.
     */
    private int[] tempLeft;
    private int[] tempTop;
    /**
     * Slot 4 ends the top row and slot 5 starts the bottom row, so any move between them crosses
     * rows. Slot 8 (LAST) is the last slot that shifts, and MAX 9 bounds list and every drag
     * search, so slot 9 never takes part in reordering.
     */
    private int HLAF_LEFT = 4;
    private int HLAF_RIGHT = 5;
    private int LAST = 8;
    private int MAX = 9;

    /**
     * Drag record for slots 0 to 8. original is the item's slot at drag start, or -1 if the slot
     * was empty. change is the slot the item shows in now: -1 for empty or removed, -2 when pushed
     * below the bar. The record is null between drags.
     */
    private ArrayList<CellToolBarInfoV2> list;

    private CellToolBarInfo buff1, buff2;
    private int tempWidth;

    /**
     * Receives clicks and the reordered list. It may be null, in which case clicks are ignored and
     * no change is reported.
     */
    private onCellToolBarListener listener;

    /****************line************/
    private View viewLine;

    public CellToolBarV2(Context context) {
        this(context, null);
    }

    public CellToolBarV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Requires the inflated layout to give this view ten cell children at indexes 0 to 9, each
     * holding an image with id image and a text with id text; otherwise getChildAt returns null
     * and the loop below fails.
     */
    public CellToolBarV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        padding = getContext().getResources().getDimensionPixelSize(R.dimen.cell_tool_bar_padding);

        // attachToRoot true adds the merge layout's children directly to this view, which is why
        // the cells are found by child index.
        LayoutInflater.from(context).inflate(R.layout.merge_cell_toolbar_v2, this, true);

        /** init line **/
        viewLine = findViewById(R.id.short_cut_line);

        cellList = new ArrayList<CellToolBarInfo>();
        originalCellList = new ArrayList<CellToolBarInfo>();
        // Children 0 to 4 form the top row and start GONE because the mode starts as COLLAPSE.
        for (int i = 0; i < 10; i++) {
            View v = getChildAt(i);
            if (i < 5) {
                v.setVisibility(View.GONE);
            }

            // refreshLayout later replaces the null tag with the cell's code, and the long-press
            // path passes that tag to startDrag as drag info.
            v.setTag(null);
            v.setBackgroundResource(R.drawable.ic_tabbar_empty);
            v.setOnClickListener(click);
            v.setOnLongClickListener(longClickListener);

            // One empty entry per child, so lookups by child position find ten entries even before
            // setCellList is called.
            cellList.add(new CellToolBarInfo());
            originalCellList.add(new CellToolBarInfo());

            ((DratetoTextView) v.findViewById(R.id.text)).setGravity(Gravity.CENTER);
        }

        buff1 = new CellToolBarInfo();
        buff2 = new CellToolBarInfo();

        // One corner per cell child; the first measure fills them through initLayout.
        tempLeft = new int[10];
        tempTop = new int[10];
    }

    // onMeasure
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cell sizes are derived here on every measure and feed initLayout, findPosition2,
        // findMove2 and createAnimation.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        // Five cells and six gaps share the width; both branches compute the same floor division.
        // For width 1080 and padding 12: (1080 - 72) / 5 = 201, which leaves 3 pixels spare.
        if ((width - padding * 6) % 5 == 0) {
            iconWidth = (width - padding * 6) / 5;
        }
        else {
            iconWidth = (width - padding * 6) / 5;
        }

        // A single row takes the full height. lineHeight keeps its earlier value, and only code
        // for the two-row modes reads it.
        if (mode == ViewMode.COLLAPSE)
            iconHeight = height;
        else {

            lineHeight = getContext().getResources().getDimensionPixelSize(R.dimen.cell_tool_bar_line);
            if ((height - lineHeight) % 2 == 0) {
                iconHeight = (height - lineHeight) / 2;
            }
            else {
                iconHeight = (height - lineHeight - 1) / 2;
                lineHeight += 1;
            }
        }

        // Runs after the sizes above are set because initLayout derives every cell corner from
        // iconWidth, iconHeight and lineHeight.
        initLayout();

        // A child may measure smaller than its cell, but onLayout still gives each one the full
        // iconWidth by iconHeight box.
        for (int i = 0; i < 10; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.AT_MOST));
        }

        // The line is measured in every mode, though only the two-row modes lay it out.
        viewLine.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.AT_MOST));

        setMeasuredDimension(width, height);
    }

    /**
     * Places every cell at its tempLeft and tempTop corner with a fixed iconWidth by iconHeight
     * box, ignoring measured sizes, so drag offsets stored in those arrays take effect on each
     * layout pass. Both branches place the cells the same way; only the two-row modes also place
     * the line. In COLLAPSE, cells 0 to 4 get top -iconHeight, one row above the view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        if (DEBUG)
            Log.d(TAG, "Mode=" + mode);
        if (mode == ViewMode.EXPAND || mode == ViewMode.EDIT) {
            for (int i = 0; i < 5; i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int left = tempLeft[i];
                int top = tempTop[i];

                child.layout(left, top, left + iconWidth, top + iconHeight);
            }

            for (int i = 5; i < 10; i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int left = tempLeft[i];
                int top = tempTop[i];

                child.layout(left, top, left + iconWidth, top + iconHeight);
            }

            /** flow line **/
            int width = viewLine.getMeasuredWidth();
            int height = viewLine.getMeasuredHeight();
            // The line spans between the outer gaps, directly under the top row. With width 1080,
            // padding 12, iconHeight 148 and lineHeight 4 it covers (12, 148) to (1068, 152).
            viewLine.layout(padding, iconHeight, getWidth() - padding, iconHeight + lineHeight);

        }
        else {
            for (int i = 0; i < 5; i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int left = tempLeft[i];
                int top = tempTop[i];

                child.layout(left, top, left + iconWidth, top + iconHeight);
            }

            for (int i = 5; i < 10; i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int left = tempLeft[i];
                int top = tempTop[i];

                child.layout(left, top, left + iconWidth, top + iconHeight);
            }
        }
    }

    /**
     * Sets every cell's image to a square of itmeSize and its label height to textSize by editing
     * the existing layout params in place. No layout is requested here, so the new sizes apply at
     * the next layout pass.
     */
    public void setLayoutSize(int itmeSize, int textSize) {
        for (int i = 0; i < 10; i++) {
            View v = getChildAt(i);

            ImageView iv = (ImageView) v.findViewById(R.id.image);
            DratetoTextView tv = (DratetoTextView) v.findViewById(R.id.text);

            MarginLayoutParams imgLayoutParam = (MarginLayoutParams) iv.getLayoutParams();
            imgLayoutParam.width = itmeSize;
            imgLayoutParam.height = itmeSize;

            MarginLayoutParams txtLayoutParam = (MarginLayoutParams) tv.getLayoutParams();
            txtLayoutParam.height = textSize;
        }
    }

    /**
     * Applies one text size to all ten labels and redraws each one.
     */
    public void setTextSize(float itmeSize) {
        for (int i = 0; i < 10; i++) {
            View v = getChildAt(i);

            DratetoTextView tv = ((DratetoTextView) v.findViewById(R.id.text));
            tv.setTextSize(itmeSize);
            tv.invalidate();
        }
    }

    /**
     * Finds the clicked view's child index by identity and reports it with the cellList entry at
     * that index. Without a listener the click is ignored before any search.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        public void onClick(View v) {
            if (listener == null)
                return;

            int index = -1;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) == v) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                listener.onClick(v, index, cellList.get(index));
            }
        }
    };

    /**
     * Starts a drag from a cell. When the direct parent is a DragController, the item is reordered
     * inside the bar; when only the grandparent is, the item is dragged out of the bar. A null
     * parent, any other parent chain, an unmatched view or an empty cell returns false, so the
     * long press is not consumed.
     */
    private OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View pView) {
            if (getParent() == null)
                return false;

            if (getParent() instanceof DragController) {

                int index = -1;
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) == pView) {
                        index = i;
                        break;
                    }
                }

                if (index == -1)
                    return false;

                // Empty cells and cells whose canMove is false cannot be picked up for reordering.
                if (cellList.get(index).code == null) {
                    return false;
                }

                if (!cellList.get(index).canMove)
                    return false;

                // isPressed freezes the laid-out positions. isLongPress tells the drag callbacks
                // that the item comes from this bar, which selects the undo rules in onDragExit
                // and the pressed-slot handling in onDropCompleted.
                isPressed = true;
                isLongPress = true;

                /** refresh "pressPosition" and "lastPosition" **/
                if (mode == ViewMode.COLLAPSE) {
                    pressPosition = index;
                    lastPosition = index;
                }
                else {
                    pressPosition = index;
                    lastPosition = index;
                }

                // -1 means the dragged item has not left the bar yet.
                existPosition = -1;
                // Rebuilt for each drag so the translations match the sizes from the latest
                // measure.
                createAnimation();

                // The background color is changed only around the startDrag call and cleared right
                // after it.
                pView.setBackgroundColor(0xA010A010);
                // The record is built before startDrag so it is ready when the drag callbacks read
                // it.
                initData();
                ((DragController) getParent()).startDrag(pView, CellToolBarV2.this,
                        pView.getTag(), 0);
                pView.setBackgroundColor(0);
                // Hides the origin cell so the item looks lifted; refreshLayout makes every cell
                // visible again after the drop.
                getChildAt(index).setVisibility(View.INVISIBLE);

                return true;
            }
            else if (getParent().getParent() != null && getParent().getParent() instanceof DragController) {

                // Dragging out of the bar: no canMove check applies here, and the slot is cleared
                // and the bar redrawn right after startDrag returns.
                int index = -1;
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) == pView) {
                        index = i;
                        break;
                    }
                }

                if (index == -1)
                    return false;

                if (cellList.get(index).code == null) {
                    return false;
                }

                pView.setBackgroundColor(0xA010A010);
                ((DragController) getParent().getParent()).startDrag(
                        pView,
                        CellToolBarV2.this,
                        pView.getTag(),
                        0);
                pView.setBackgroundColor(0);

                cellList.get(index).clear();
                refreshLayout();

                return true;
            }
            else
                return false;

        }
    };

    /**
     * Binds every cell child to the cellList entry at its index: the tag takes the code, and the
     * image and label come from the entry, or from placeholders for an empty slot. initLayout runs
     * first, so outside a drag every cell also returns to its grid corner at the next layout.
     */
    public void refreshLayout() {
        initLayout();

        for (int i = 0; i < 10; i++) {
            final View v = getChildAt(i);
            CellToolBarInfo cell = cellList.get(i);

            v.setTag(cell.code);

            // An empty slot shows a blank tile in EDIT; in the other modes it shows an add image
            // with the text stored under SHORT_CUT_ADD in the message properties.
            if (cell.code == null) {
                if (mode == ViewMode.EDIT) {
                    v.setBackgroundResource(R.drawable.ic_tabbar_empty);
                    ((ImageView) v.findViewById(R.id.image)).setImageDrawable(null);
                    ((DratetoTextView) v.findViewById(R.id.text)).setText("");
                    v.findViewById(R.id.text).invalidate();
                }
                else {
                    v.setBackgroundColor(0);
                    ((ImageView) v.findViewById(R.id.image)).setImageResource(R.drawable.btn_tab_add);
                    ((DratetoTextView) v.findViewById(R.id.text)).setText(CommonUtility.getMessageProperties(getContext())
                            .getProperty("SHORT_CUT_ADD"));
                    v.findViewById(R.id.text).invalidate();
                }
            }
            else {
                v.setBackgroundColor(0);
                ((ImageView) v.findViewById(R.id.image)).setImageDrawable(cell.drawable);
                ((DratetoTextView) v.findViewById(R.id.text)).setText(cell.name);
                v.findViewById(R.id.text).invalidate();
            }

            // Undoes the INVISIBLE set during a drag. In COLLAPSE it also shows cells 0 to 4,
            // which initLayout has placed one row above the view.
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the caller's list itself, not a copy. The drawing and drop code read indexes 0 to 9
     * from it, onDropCompleted writes the new order back into it with set, and onChange hands the
     * same list back. Nothing is redrawn until refreshLayout is called.
     */
    public void setCellList(ArrayList<CellToolBarInfo> list) {
        this.cellList = list;
    }

    /**
     * Only toggles the visibility of cells 0 to 4. Cell positions follow at the next measure,
     * through initLayout, and the look of empty cells follows at the next refreshLayout.
     */
    public void setViewMode(ViewMode mode) {
        this.mode = mode;
        if (DEBUG)
            Log.d(TAG, "SetMode=" + mode);
        if (this.mode == ViewMode.COLLAPSE) {
            for (int i = 0; i < 5; i++)
                getChildAt(i).setVisibility(View.GONE);
        }
        else {
            for (int i = 0; i < 5; i++)
                getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    public void setClickListener(onCellToolBarListener listener) {
        this.listener = listener;
    }

    /**
     * Looks through the visible children from the last one down. For the first whose hit rect
     * holds the point, it reports the edge zone: within 50 pixels of its left edge gives
     * MOVE_RIGHT, within 50 of its right edge gives MOVE_LEFT. A point on no child gives
     * MOVE_NONE.
     */
    private int findMove(int x, int y) {
        final Rect frame = mRect;
        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {

                    if (x < frame.left + 50)
                        return MOVE_RIGHT;
                    else if (x > frame.right - 50)
                        return MOVE_LEFT;
                    else
                        return MOVE_NONE;
                }
            }
        }
        return MOVE_NONE;
    }

    /**
     * Same zones as findMove, but worked out from the column grid instead of hit rects, and
     * ignoring y. With padding 12 and iconWidth 201, column 1 spans x 226 to 426: x 240 is below
     * 275, so MOVE_RIGHT; x 400 is above 376, so MOVE_LEFT; x 300 gives MOVE_NONE. Points in gaps
     * give MOVE_NONE, and when iconWidth is under 100 the zones overlap and the left test wins.
     */
    private int findMove2(int x, int y) {
        if (x > padding && x <= padding + iconWidth) {
            if (x < padding + 50)
                return MOVE_RIGHT;
            else if (x > padding + iconWidth - 50)
                return MOVE_LEFT;
            else
                return MOVE_NONE;
        }
        else if (x > padding * 2 + iconWidth && x <= padding * 2 + iconWidth * 2) {
            if (x < padding * 2 + iconWidth + 50)
                return MOVE_RIGHT;
            else if (x > padding * 2 + iconWidth * 2 - 50)
                return MOVE_LEFT;
            else
                return MOVE_NONE;
        }
        else if (x > padding * 3 + iconWidth * 2 && x <= padding * 3 + iconWidth * 3) {
            if (x < padding * 3 + iconWidth * 2 + 50)
                return MOVE_RIGHT;
            else if (x > padding * 3 + iconWidth * 3 - 50)
                return MOVE_LEFT;
            else
                return MOVE_NONE;
        }
        else if (x > padding * 4 + iconWidth * 3 && x <= padding * 4 + iconWidth * 4) {
            if (x < padding * 4 + iconWidth * 3 + 50)
                return MOVE_RIGHT;
            else if (x > padding * 4 + iconWidth * 4 - 50)
                return MOVE_LEFT;
            else
                return MOVE_NONE;
        }
        else if (x > padding * 5 + iconWidth * 4 && x <= padding * 5 + iconWidth * 5) {
            if (x < padding * 5 + iconWidth * 4 + 50)
                return MOVE_RIGHT;
            else if (x > padding * 5 + iconWidth * 5 - 50)
                return MOVE_LEFT;
            else
                return MOVE_NONE;
        }

        return MOVE_NONE;
    }

    /**
     * Returns the child index, as a string, of the last visible child whose hit rect holds the
     * point, or null when none does. The inner loop finds the same index as i.
     */
    private String findPosition(int x, int y) {
        final Rect frame = mRect;
        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {

                    int index = -1;
                    for (int i2 = 0; i2 < getChildCount(); i2++) {
                        if (getChildAt(i2) == child) {
                            index = i2;
                            break;
                        }
                    }
                    if (index == -1)
                        return null;
                    return String.valueOf(index);
                }
            }
        }
        return null;
    }

    /**
     * Maps a point to a slot by column: column k covers x above padding*(k+1) + iconWidth*k and up
     * to iconWidth beyond that. In the two-row modes, a y below the top row and the line adds 5.
     * With padding 12, iconWidth 201, iconHeight 148 and lineHeight 4, the point (300, 200) falls
     * in column 1 with 200 > 152, so slot 6. Gaps and points past the last column give -1, and in
     * COLLAPSE only 0 to 4 come back.
     */
    private int findPosition2(int x, int y) {
        int position = -1;
        if (x > padding && x <= padding + iconWidth) {
            position = 0;
        }
        else if (x > padding * 2 + iconWidth && x <= padding * 2 + iconWidth * 2) {
            position = 1;
        }
        else if (x > padding * 3 + iconWidth * 2 && x <= padding * 3 + iconWidth * 3) {
            position = 2;
        }
        else if (x > padding * 4 + iconWidth * 3 && x <= padding * 4 + iconWidth * 4) {
            position = 3;
        }
        else if (x > padding * 5 + iconWidth * 4 && x <= padding * 5 + iconWidth * 5) {
            position = 4;
        }
        if (mode != ViewMode.COLLAPSE && position != -1 && y > iconHeight + lineHeight)
            position += 5;
        return position;
    }

    /**
     * Builds six 200 ms translations, each matching an offset that the drag steps add to tempLeft
     * and tempTop. Right and left move one pitch, iconWidth + padding. Down carries slot 4 to slot
     * 5, back four pitches and down one row plus the line: with pitch 213 that is x -852 and y
     * +152. Up is the reverse. OutSide drops slot 8 one cell height below the bar and InSide
     * brings it back. New listeners start with empty view lists.
     */
    private void createAnimation() {
        animationRight = new TranslateAnimation(0, iconWidth + padding, 0, 0);
        animationRight.setDuration(200);
        listenerRight = new CustomAnimationListener();
        animationRight.setAnimationListener(listenerRight);

        animationLeft = new TranslateAnimation(0, -(iconWidth + padding), 0, 0);
        animationLeft.setDuration(200);
        listenerLeft = new CustomAnimationListener();
        animationLeft.setAnimationListener(listenerLeft);

        animationDown = new TranslateAnimation(0, -(iconWidth + padding) * 4, 0, iconHeight
                + lineHeight);
        animationDown.setDuration(200);
        listenerDown = new CustomAnimationListener();
        animationDown.setAnimationListener(listenerDown);

        animationUp = new TranslateAnimation(0, (iconWidth + padding) * 4, 0, -(iconHeight + lineHeight));
        animationUp.setDuration(200);
        listenerUp = new CustomAnimationListener();
        animationUp.setAnimationListener(listenerUp);

        animationOutSide = new TranslateAnimation(0, 0, 0, iconHeight);
        animationOutSide.setDuration(200);
        listenerOutSide = new CustomAnimationListener();
        animationOutSide.setAnimationListener(listenerOutSide);

        animationInSide = new TranslateAnimation(0, 0, 0, -iconHeight);
        animationInSide.setDuration(200);
        listenerInSide = new CustomAnimationListener();
        animationInSide.setAnimationListener(listenerInSide);
    }

    /**
     * Rebuilds the drag record from cellList for slots 0 to 8 only. A filled slot maps to itself
     * in both original and change, and an empty one maps to -1. Recorded shifts are discarded
     * while tempLeft and tempTop keep theirs, so most reset paths animate items home before
     * calling it.
     */
    private void initData() {
        list = new ArrayList<CellToolBarInfoV2>();
        for (int i = 0; i < MAX; i++) {
            CellToolBarInfoV2 info = new CellToolBarInfoV2();
            if (cellList.get(i).code == null) {
                info.original = -1;
                info.change = -1;
            }
            else {
                info.original = i;
                info.change = i;
            }
            list.add(info);
        }
    }

    /**
     * Sets the grid corners from the current sizes, but only while no drag is in progress, so
     * shifted positions survive a re-measure. Column c of either row gets left padding*(c+1) +
     * iconWidth*c; with padding 12 and iconWidth 201, column 2 starts at 36 + 402 = 438. In
     * COLLAPSE, cells 0 to 4 all go to (0, -iconHeight) and the bottom row sits at top 0;
     * otherwise the second row starts at iconHeight + lineHeight.
     */
    private void initLayout() {
        if (!isPressed) {
            if (mode == ViewMode.COLLAPSE) {
                for (int i = 0; i < 5; i++) {
                    tempLeft[i] = 0;
                    tempTop[i] = -iconHeight;
                }

                for (int i = 5; i < 10; i++) {
                    tempLeft[i] = padding + padding * (i % 5) + iconWidth * (i % 5);
                    tempTop[i] = 0;
                }
            }
            else {
                for (int i = 0; i < 5; i++) {
                    tempLeft[i] = padding + padding * (i % 5) + iconWidth * (i % 5);
                    tempTop[i] = 0;
                }

                for (int i = 5; i < 10; i++) {
                    tempLeft[i] = padding + padding * (i % 5) + iconWidth * (i % 5);
                    tempTop[i] = iconHeight + lineHeight;
                }
            }
        }
    }

    /**
     * Runs each time a drag comes over the bar. Resetting existPosition means that a long-press
     * item which left and came back is placed again at the drop. For a drag that began outside,
     * this builds the record if needed, freezes positions and creates the animations, which a long
     * press has already done.
     */
    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset,
                            int yOffset, Object dragInfo) {
        existPosition = -1;
        if (!isLongPress) {
            if (list == null)
                initData();

            isPressed = true;
            createAnimation();
        }
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset,
                           int yOffset, Object dragInfo) {
        // Turns the pointer into a slot and an edge zone, then dispatches: COLLAPSE goes to
        // doCollapse, EDIT with an outside item goes to doEdit, and everything else, including
        // EDIT with a long-press item, goes to doExpand.
        final int firstPosition2 = findPosition2(x, y);
        final int move = findMove2(x, y);

        if (mode == ViewMode.COLLAPSE)
            doCollapse(firstPosition2, move);
        else if (mode == ViewMode.EDIT && isLongPress == false) // 移動中切回edit mode
            doEdit(firstPosition2, move);
        else
            doExpand(firstPosition2, move);
    }

    /**
     * Undoes the shifts when the pointer leaves the bar. A pushed-out item returns to slot 8,
     * row-crossing items move back across rows, and other items whose change is above lastPosition
     * (above their own slot, for an outside item in EDIT) step left while those below step right.
     * Empty slots are then shown again and isFirst is rearmed.
     */
    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset,
                           int yOffset, Object dragInfo) {
        if (mode == ViewMode.EDIT && isLongPress == false) {
            // lastPosition is set to -1; each shifted entry is compared with its own slot instead.
            lastPosition = -1;
            for (int i = 0; i < list.size(); i++) {
                int change = list.get(i).change;
                if (DEBUG)
                    Log.d(TAG, "change:" + change);
                if (change == i || change == -1)
                    continue;

                if (change == -2) {
                    if (DEBUG)
                        Log.d(TAG, "MoveInSide:" + i + "change=" + change);
                    tempTop[i] -= iconHeight;
                    listenerInSide.addView(getChildAt(i));
                    getChildAt(i).startAnimation(animationInSide);
                    list.get(i).change = LAST;
                }
                else if (change == HLAF_RIGHT && change > i) {
                    tempLeft[i] += (padding + iconWidth) * 4;
                    tempTop[i] -= iconHeight + lineHeight;
                    listenerUp.addView(getChildAt(i));
                    getChildAt(i).startAnimation(animationUp);
                    list.get(i).change--;
                }
                else if (change == HLAF_LEFT && change < i) {
                    tempLeft[i] -= (padding + iconWidth) * 4;
                    tempTop[i] += iconHeight + lineHeight;
                    listenerDown.addView(getChildAt(i));
                    getChildAt(i).startAnimation(animationDown);
                    list.get(i).change++;
                }
                else if (change > i) {
                    tempLeft[i] -= (padding + iconWidth);
                    listenerLeft.addView(getChildAt(i));
                    getChildAt(i).startAnimation(animationLeft);
                    list.get(i).change--;
                }
                else if (change < i) {
                    tempLeft[i] += (padding + iconWidth);
                    listenerRight.addView(getChildAt(i));
                    getChildAt(i).startAnimation(animationRight);
                    list.get(i).change++;
                }
            }

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).original == -1)
                    getChildAt(i).setVisibility(View.VISIBLE);
            }

            isFirst = true;
        }
        else {
            // 移動中立刻放開
            existPosition = pressPosition;
            // existPosition has just been set, so a drop while the pointer stays outside leaves
            // the pressed item out of the rebuilt list. Here each entry steps back one slot by
            // comparing its slot with lastPosition, the slot the pointer last held.
            for (int i = 0; i < list.size(); i++) {

                int change = list.get(i).change;
                int original = list.get(i).original;
                if (DEBUG)
                    Log.d(TAG, "change:" + change);
                // The pressed item, items already home and empty slots need no move.
                if (change == i || original == pressPosition || change == -1)
                    continue;

                if (change == -2) {
                    if (DEBUG)
                        Log.d(TAG, "MoveInSide:" + i + "change=" + change);
                    tempTop[i] -= iconHeight;
                    listenerInSide.addView(getChildAt(i));
                    getChildAt(i).startAnimation(animationInSide);
                    list.get(i).change = LAST;
                }
                else if (change == HLAF_RIGHT && change > lastPosition) {
                    tempLeft[i] += (padding + iconWidth) * 4;
                    tempTop[i] -= iconHeight + lineHeight;
                    listenerUp.addView(getChildAt(i));
                    getChildAt(i).startAnimation(animationUp);
                    list.get(i).change--;
                }
                else if (change == HLAF_LEFT && change < lastPosition) {
                    tempLeft[i] -= (padding + iconWidth) * 4;
                    tempTop[i] += iconHeight + lineHeight;
                    listenerDown.addView(getChildAt(i));
                    getChildAt(i).startAnimation(animationDown);
                    list.get(i).change++;
                }
                else if (change > lastPosition) {
                    tempLeft[i] -= (padding + iconWidth);
                    listenerLeft.addView(getChildAt(i));
                    getChildAt(i).startAnimation(animationLeft);
                    list.get(i).change--;
                }
                else if (change < lastPosition) {
                    tempLeft[i] += (padding + iconWidth);
                    listenerRight.addView(getChildAt(i));
                    getChildAt(i).startAnimation(animationRight);
                    list.get(i).change++;
                }
            }

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).original == -1)
                    getChildAt(i).setVisibility(View.VISIBLE);
            }

            // Points lastPosition back at the origin, so if the pointer returns and the item is
            // dropped without further moves, it goes back to its own slot.
            lastPosition = pressPosition;
            isFirst = true;
        }
    }

    /**
     * Every drop over the bar is accepted; placement is done in onDropCompleted, and onDrop does
     * nothing.
     */
    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset,
                              int yOffset, Object dragInfo) {

        return true;
    }

    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset,
                       int yOffset, Object dragInfo) {

    }

    /**
     * Set only by the long-press path and cleared on every drop, so it tells the drag callbacks
     * whether the dragged item came from this bar.
     */
    private boolean isLongPress = false;

    /**
     * Ends a drag by turning the drag record into the new cellList order. isPressed is cleared
     * first, so the refreshLayout at the end puts the cells back on the grid.
     */
    @Override
    public void onDropCompleted(View target, boolean success) {
        isPressed = false;
        isFirst = true;

        boolean droppedFromOutside = false;
        // An outside item in EDIT has no entry in list; after the rebuild it fills the hole at
        // lastPosition.
        if (mode == ViewMode.EDIT && !isLongPress) {
            droppedFromOutside = true;
        }
        else {
            // For an item from this bar: if it was last outside the bar, its change becomes -1, so
            // it gets no slot and leaves the bar; otherwise it takes lastPosition.
            if (existPosition != -1) {
                list.get(existPosition).change = -1;
            }
            else {
                list.get(pressPosition).change = lastPosition;
            }
        }
        isLongPress = false;

        // newList starts as a copy of every cell so that slot 9, which the loop below never
        // touches, keeps its value. Name, drawable, code and canMove are carried into the copies.
        ArrayList<CellToolBarInfo> newList = new ArrayList<CellToolBarInfo>();
        for (int i = 0; i < cellList.size(); i++) {
            CellToolBarInfo cell = new CellToolBarInfo();
            cell.name = cellList.get(i).name;
            cell.drawable = cellList.get(i).drawable;
            cell.code = cellList.get(i).code;
            cell.canMove = cellList.get(i).canMove;
            newList.add(cell);
        }

        // Each slot 0 to 8 takes a copy of the first item whose change equals that slot, and is
        // cleared if none does. Pressing 2 and dropping at 5 after 3, 4 and 5 shifted left gives
        // changes 3→2, 4→3, 5→4 and 2→5, so slots 2 to 5 end up holding the old 3, 4, 5 and 2.
        for (int i = 0; i < 9; i++) {
            boolean noChack = true;
            for (int j = 0; j < 9; j++) {
                if (list.get(j).change == i) {
                    CellToolBarInfo cell = new CellToolBarInfo();
                    cell.name = cellList.get(j).name;
                    cell.drawable = cellList.get(j).drawable;
                    cell.code = cellList.get(j).code;
                    cell.canMove = cellList.get(j).canMove;
                    newList.set(i, cell);
                    noChack = false;
                    break;
                }
            }
            if (noChack) {
                newList.get(i).clear();
            }
        }

        // Writes back with set, so the list held by the caller changes in place.
        for (int i = 0; i < newList.size(); i++) {
            cellList.set(i, newList.get(i));
        }

        // Fills the hole from the dropped view: its tag becomes the code, and its text and image
        // children give the name and drawable. If either lookup fails, that field keeps the value
        // left by clear.
        if (droppedFromOutside) {
            cellList.get(lastPosition).code = (String) target.getTag();

            try {
                cellList.get(lastPosition).name = ((DratetoTextView) target.findViewById(R.id.text))
                        .getText();
            } catch (Exception e) {
            }

            try {
                cellList.get(lastPosition).drawable = ((ImageView) target.findViewById(R.id.image))
                        .getDrawable();
            } catch (Exception e) {
            }
        }

        // Clearing the record lets the next outside drag build a fresh one in onDragEnter.
        list = null;
        if (listener != null)
            listener.onChange(cellList);

        // refreshLayout redraws every cell in the new order and shows any hidden ones;
        // requestLayout moves them back onto the grid.
        refreshLayout();
        requestLayout();
    }

    /**
     * One instance per animation, shared by all the views that animation moves in one drag step,
     * so they start and settle together.
     */
    private class CustomAnimationListener implements Animation.AnimationListener {

        private ArrayList<View> view;

        public CustomAnimationListener() {
            super();
            view = new ArrayList<View>();
        }

        public void addView(View v) {
            view.add(v);
        }

        /**
         * Clears each collected view's translation and lays the bar out again. Because tempLeft
         * and tempTop already hold the moved position, each view lands where its translation
         * ended. The list is then emptied so the next step starts clean.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            for (int i = 0; i < view.size(); i++) {
                view.get(i).clearAnimation();
            }

            view.clear();
            CellToolBarV2.this.requestLayout();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    /**
     * Drag step for the two-row mode with an item from this bar. A step either starts a shift
     * sequence around a hole (isFirst), extends it as the pointer moves on, or undoes it and
     * rearms isFirst when the pointer returns to the pressed slot, reaches an empty slot or passes
     * the hole. The pressed item's final slot is whatever lastPosition holds at the drop.
     */
    private void doExpand(int firstPosition, int firstMove) {
        // Gaps, points off the grid and slot 9 are ignored.
        if (firstPosition < 0 || firstPosition >= MAX)
            return;

        if (isFirst) {
            // Hovering over the origin needs no shift.
            if (firstPosition == pressPosition)
                return;

            isFirst = false;
            // An empty target is already a hole: it is hidden and becomes the drop slot without
            // moving any item.
            if (cellList.get(firstPosition).code == null) {
                this.firstMove = MOVE_NONE;
                this.firstPosition = firstPosition;
                lastPosition = firstPosition;
                this.getChildAt(firstPosition).setVisibility(View.INVISIBLE);
            }
            else {
                // MOVE_LEFT looks leftwards for a hole the items can slide into: an empty slot, or
                // the pressed slot when it lies left of the target. Pressing 1 and reaching the
                // right edge of 3 gives hole 1: items 2 and 3 slide to 1 and 2, and a drop now
                // puts the pressed item at 3.
                this.firstMove = firstMove;
                leftPosition = -1;
                rightPosition = -1;
                if (firstMove == MOVE_LEFT) {
                    for (int i = firstPosition; i >= 0; i--) {
                        if (cellList.get(i).code == null || (i == pressPosition && firstPosition > pressPosition)) {
                            leftPosition = i;
                            break;
                        }
                    }

                    // Nothing to the left can take the shift, so the step is dropped and the next
                    // one starts over.
                    if (leftPosition == -1) {
                        if (DEBUG)
                            Log.d(TAG, "ResetByLeft");
                        isFirst = true;
                        initData();
                        return;
                    }

                    rightPosition = pressPosition;
                    this.firstPosition = firstPosition;
                    lastPosition = firstPosition;

                    // Hiding the hole and the pressed cell leaves the slid items as the only
                    // visible ones in the range.
                    getChildAt(leftPosition).setVisibility(View.INVISIBLE);
                    getChildAt(pressPosition).setVisibility(View.INVISIBLE);

                    // Shifts each item in (leftPosition, firstPosition] one slot left, except the
                    // pressed one; the item at slot 5 goes up to slot 4 instead.
                    for (int i = 0; i < list.size(); i++) {
                        if (i <= leftPosition || i > firstPosition || i == pressPosition)
                            continue;

                        if (list.get(i).change == HLAF_RIGHT) {
                            tempLeft[i] += (padding + iconWidth) * 4;
                            tempTop[i] -= iconHeight + lineHeight;
                            listenerUp.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationUp);
                        }
                        else {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                        }
                        if(list.get(i).change != -1)
                        	list.get(i).change--;
                    }
                }
                else if (firstMove == MOVE_RIGHT) {
                    // MOVE_RIGHT looks rightwards, up to slot 8, for an empty slot, or for the
                    // pressed slot when it lies right of the target.
                    for (int i = firstPosition; i < MAX; i++) {
                        if (cellList.get(i).code == null || (i == pressPosition && firstPosition < pressPosition)) {
                            rightPosition = i;
                            break;
                        }
                    }

                    // With no hole to the right and the pressed slot to the left, the shift goes
                    // left toward the pressed slot instead.
                    if (rightPosition == -1 && firstPosition > pressPosition) {
                        isFirst = true;
                        doExpand(firstPosition, MOVE_LEFT);
                        return;
                    }

                    this.firstPosition = firstPosition;
                    lastPosition = firstPosition;
                    leftPosition = pressPosition;

                    if (DEBUG)
                        Log.d(TAG, "MoveRightPosition:" + rightPosition);
                    // No hole was found, so every item from the target through slot 8 moves one
                    // slot on. Slot 8 slides below the bar and is marked -2, slot 4 drops to slot
                    // 5, and the rest move right, all skipping the pressed slot. rightPosition -2
                    // records this case.
                    if (rightPosition == -1) {
                        rightPosition = -2;
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (i == pressPosition || i < firstPosition)
                                continue;
                            if (i == LAST) {
                                if (DEBUG)
                                    Log.d(TAG, "MoveOut:" + i);
                                tempTop[i] += iconHeight;
                                listenerOutSide.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationOutSide);
                                list.get(i).change = -2;
                            }
                            else if (i == HLAF_LEFT) {
                                if (DEBUG)
                                    Log.d(TAG, "MoveDown:" + i);
                                tempLeft[i] -= (padding + iconWidth) * 4;
                                tempTop[i] += iconHeight + lineHeight;
                                listenerDown.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationDown);
                                list.get(i).change++;
                            }
                            else {
                                if (DEBUG)
                                    Log.d(TAG, "MoveRight:" + i);
                                tempLeft[i] += padding + iconWidth;
                                listenerRight.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationRight);
                                list.get(i).change++;
                            }
                        }
                    }
                    else {
                        // A hole was found: items whose change lies in [firstPosition,
                        // rightPosition) move one slot right, with slot 4 dropping to slot 5.
                        // Pressing 7 and reaching the left edge of 5 gives hole 7: items 5 and 6
                        // go to 6 and 7.
                        getChildAt(pressPosition).setVisibility(View.INVISIBLE);
                        getChildAt(rightPosition).setVisibility(View.INVISIBLE);

                        if (DEBUG)
                            Log.d(TAG, "position:" + firstPosition);
                        for (int i = list.size() - 1; i >= 0; i--) {
                            int change = list.get(i).change;
                            if (DEBUG)
                                Log.d(TAG, "change:" + change);
                            if (change < firstPosition || change >= rightPosition)
                                continue;

                            if (DEBUG)
                                Log.d(TAG, "MoveRight:" + i);
                            if (list.get(i).change == HLAF_LEFT) {
                                tempLeft[i] -= (padding + iconWidth) * 4;
                                tempTop[i] += iconHeight + lineHeight;
                                listenerDown.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationDown);
                            }
                            else {
                                tempLeft[i] += padding + iconWidth;
                                listenerRight.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationRight);
                            }
                            if(list.get(i).change != -1)
                            	list.get(i).change++;
                        }

                        // The pressed item is recorded at the target slot.
                        list.get(pressPosition).change = firstPosition;
                    }

                }
                else {
                    // MOVE_NONE over a filled slot starts nothing; the next step tries again.
                    if (DEBUG)
                        Log.d(TAG, "ResetByRight");
                    leftPosition = -1;
                    rightPosition = -1;
                    isFirst = true;
                    initData();
                }
            }
        }
        else {
            // Still on the same slot, so there is nothing to do.
            if (firstPosition == lastPosition)
                return;

            if (DEBUG) {
                Log.d(TAG, "lastPosition:" + lastPosition);
                Log.d(TAG, "leftPosition:" + leftPosition);
            }

            // The pointer moved right of the slot it held at the last step.
            if (firstPosition > lastPosition) {

            	if (DEBUG)
                	Log.d(TAG, "position > lastPosition");

                // Back on the pressed slot: every shifted item steps one slot back toward home,
                // after which the whole sequence state is reset.
                if (firstPosition == pressPosition) {

                    for (int i = list.size() - 1; i >= 0; i--) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        if (DEBUG)
                            Log.d(TAG, "change:" + change);
                        // Coming from the right, only entries at or before the pressed slot, plus
                        // any item pushed out, can be away from home.
                        if ((change > pressPosition && change != -2) || original == -1)
                            continue;

                        // An item already at home needs no move, except a different item sitting
                        // in the pressed slot, which must step out of it.
                        if (change == i && !(change == pressPosition && original != pressPosition))
                            continue;

                        // In every undo, -2 brings slot 8 back inside. An item at 5 moving to 4
                        // goes up, an item at 4 moving to 5 goes down, and the rest step left or
                        // right depending on whether their slot lies above or below lastPosition.
                        if (change == -2) {
                            if (DEBUG)
                                Log.d(TAG, "MoveInSide:" + i + "change=" + change);
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change == HLAF_RIGHT && change > lastPosition) {
                            tempLeft[i] += (padding + iconWidth) * 4;
                            tempTop[i] -= iconHeight + lineHeight;
                            listenerUp.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationUp);
                            list.get(i).change--;
                        }
                        else if (change == HLAF_LEFT && change < lastPosition) {
                            tempLeft[i] -= (padding + iconWidth) * 4;
                            tempTop[i] += iconHeight + lineHeight;
                            listenerDown.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationDown);
                            list.get(i).change++;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }

                    }
                    // State returns to the start of the drag: pointer on the origin, no hole,
                    // empty slots visible again and a fresh record.
                    lastPosition = pressPosition;
                    leftPosition = -1;
                    rightPosition = -1;
                    isFirst = true;

                    // Empty slots that were hidden as holes are shown again.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    initData();
                }
                else if (list.get(firstPosition).change == -1) {
                    // The pointer moved onto an empty slot: all shifts are undone the same way,
                    // and the empty slot becomes the new drop slot; lastPosition takes it at the
                    // end of this step.
                    for (int i = 0; i < list.size(); i++) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        if (original == -1)
                            continue;

                        if (change == i && !(change == pressPosition && original != pressPosition))
                            continue;

                        if (change == -2) {
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change == HLAF_RIGHT && change > lastPosition) {
                            tempLeft[i] += (padding + iconWidth) * 4;
                            tempTop[i] -= iconHeight + lineHeight;
                            listenerUp.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationUp);
                            list.get(i).change--;
                        }
                        else if (change == HLAF_LEFT && change < lastPosition) {
                            tempLeft[i] -= (padding + iconWidth) * 4;
                            tempTop[i] += iconHeight + lineHeight;
                            listenerDown.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationDown);
                            list.get(i).change++;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }
                    }
                    leftPosition = -1;
                    rightPosition = -1;
                    lastPosition = pressPosition;
                    isFirst = true;

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    // Hidden after the re-show above so it still appears as the hole.
                    getChildAt(firstPosition).setVisibility(View.INVISIBLE);
                    initData();
                }
                else if (firstPosition > rightPosition && rightPosition != -2) {
                    // The pointer moved right past the hole: shifted items at or before the
                    // pressed slot, and any item pushed out, step back, and the next step can
                    // start a new sequence.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        // The pressed item's own entry is left alone; it gets lastPosition at the
                        // drop.
                        if ((change > pressPosition && change != -2) || original == -1)
                            continue;

                        if (original == pressPosition)
                            continue;

                        if (change == i && !(change == pressPosition && original != pressPosition))
                            continue;

                        if (change == -2) {
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change == HLAF_RIGHT && change > lastPosition) {
                            tempLeft[i] += (padding + iconWidth) * 4;
                            tempTop[i] -= iconHeight + lineHeight;
                            listenerUp.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationUp);
                            list.get(i).change--;
                        }
                        else if (change == HLAF_LEFT && change < lastPosition) {
                            tempLeft[i] -= (padding + iconWidth) * 4;
                            tempTop[i] += iconHeight + lineHeight;
                            listenerDown.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationDown);
                            list.get(i).change++;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }
                    }
                    leftPosition = -1;
                    rightPosition = -1;
                    isFirst = true;

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    initData();
                }
                else if ((rightPosition > pressPosition || rightPosition == -2)
                        && firstPosition < pressPosition) {
                    // The sequence opened right of the pressed slot, or pushed slot 8 out, while
                    // the pointer is still left of the pressed slot: items now at or past the
                    // pressed slot step back left, or back up or inside.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        if ((change < pressPosition && change != -2) || original == -1)
                            continue;

                        if (original == pressPosition)
                            continue;

                        if (change == i && !(change == pressPosition && original != pressPosition))
                            continue;

                        if (change == -2) {
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change == HLAF_RIGHT && change > lastPosition) {
                            tempLeft[i] += (padding + iconWidth) * 4;
                            tempTop[i] -= iconHeight + lineHeight;
                            listenerUp.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationUp);
                            list.get(i).change--;
                        }
                        else if (change == HLAF_LEFT && change < lastPosition) {
                            tempLeft[i] -= (padding + iconWidth) * 4;
                            tempTop[i] += iconHeight + lineHeight;
                            listenerDown.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationDown);
                            list.get(i).change++;
                        }
                        else {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                    }
                    leftPosition = -1;
                    rightPosition = -1;
                    isFirst = true;

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    initData();
                }
                else {

                    // Extends the sequence rightwards: items whose change lies in (lastPosition,
                    // firstPosition] move one slot left, with slot 5 going up to slot 4.
                    for (int i = 0; i < list.size(); i++) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        // The pressed item's recorded slot moves right by one step per call.
                        if (original == pressPosition)
                            list.get(i).change++;
                        else if (change > lastPosition && change <= firstPosition && change != -1 && change != pressPosition) {
                            if (change == HLAF_RIGHT) {
                                tempLeft[i] += (padding + iconWidth) * 4;
                                tempTop[i] -= iconHeight + lineHeight;
                                listenerUp.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationUp);
                            }
                            else {
                                tempLeft[i] -= (padding + iconWidth);
                                listenerLeft.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationLeft);
                            }
                            if(list.get(i).change != -1)
                            	list.get(i).change--;
                        }
                    }
                }
            }
            else {
            	// The pointer moved left; the cases mirror the rightward ones.
            	if (DEBUG)
                	Log.d(TAG, "position < lastPosition");
                // Back on the pressed slot: shifted items at or past it, and any item pushed out,
                // step back. The return skips the lastPosition update below, since the state is
                // already reset.
                if (firstPosition == pressPosition) {
                    for (int i = 0; i < list.size(); i++) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        if (DEBUG)
                            Log.d(TAG, "change:" + change);
                        if ((change < pressPosition && change != -2) || original == -1)
                            continue;

                        if (change == i && !(change == pressPosition && original != pressPosition))
                            continue;

                        if (change == -2) {
                            if (DEBUG)
                                Log.d(TAG, "MoveInSide:" + i + "change=" + change);
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change == HLAF_RIGHT && change > lastPosition) {
                            tempLeft[i] += (padding + iconWidth) * 4;
                            tempTop[i] -= iconHeight + lineHeight;
                            listenerUp.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationUp);
                            list.get(i).change--;
                        }
                        else if (change == HLAF_LEFT && change < lastPosition) {
                            tempLeft[i] -= (padding + iconWidth) * 4;
                            tempTop[i] += iconHeight + lineHeight;
                            listenerDown.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationDown);
                            list.get(i).change++;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }
                    }
                    leftPosition = -1;
                    rightPosition = -1;
                    lastPosition = pressPosition;
                    isFirst = true;

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    initData();
                    return;
                }
                else if (list.get(firstPosition).change == -1) {
                    // The pointer moved onto an empty slot: every shift is undone and that slot
                    // becomes the hidden drop slot.
                    for (int i = 0; i < list.size(); i++) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;

                        if (original == -1)
                            continue;

                        if (change == i && !(change == pressPosition && original != pressPosition))
                            continue;

                        if (change == -2) {
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change == HLAF_RIGHT && change > lastPosition) {
                            tempLeft[i] += (padding + iconWidth) * 4;
                            tempTop[i] -= iconHeight + lineHeight;
                            listenerUp.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationUp);
                            list.get(i).change--;
                        }
                        else if (change == HLAF_LEFT && change < lastPosition) {
                            tempLeft[i] -= (padding + iconWidth) * 4;
                            tempTop[i] += iconHeight + lineHeight;
                            listenerDown.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationDown);
                            list.get(i).change++;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }
                    }

                    leftPosition = -1;
                    rightPosition = -1;
                    lastPosition = pressPosition;
                    isFirst = true;

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    getChildAt(firstPosition).setVisibility(View.INVISIBLE);
                    initData();
                }
                else {
                    // Extends the sequence leftwards: items whose change lies in [firstPosition,
                    // lastPosition) move one slot right, with slot 4 dropping to slot 5. The
                    // pressed entry is not touched here and gets lastPosition at the drop.
                    for (int i = list.size() - 1; i >= 0; i--) {

                        int change = list.get(i).change;
                        int original = list.get(i).original;

                        // Empty entries and the pressed item are excluded, so only real neighbours
                        // move.
                        if (change < lastPosition && change >= firstPosition && change != -1
                                && original != pressPosition) {
                            if (change == HLAF_LEFT) {
                                tempLeft[i] -= (padding + iconWidth) * 4;
                                tempTop[i] += iconHeight + lineHeight;
                                listenerDown.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationDown);
                            }
                            else {
                                tempLeft[i] += (padding + iconWidth);
                                listenerRight.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationRight);
                            }
                            if(list.get(i).change != -1)
                            	list.get(i).change++;
                        }
                    }
                }
            }

            // The pointer's slot becomes lastPosition; reaching the pressed slot this way resets
            // the sequence.
            lastPosition = firstPosition;
            // A rightward extension can land on the pressed slot without taking the undo branch;
            // this catches that case.
            if (lastPosition == pressPosition) {
                leftPosition = -1;
                rightPosition = -1;
                isFirst = true;

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).original == -1)
                        getChildAt(i).setVisibility(View.VISIBLE);
                }
                initData();
            }
        }
    }

    /**
     * Same drag rules as doExpand, restricted to the single bottom row, slots 5 to 8, so no move
     * crosses rows and no up or down translation is used.
     */
    private void doCollapse(int position, int firstMove) {

        if (position < 0)
            return;

        // Columns 0 to 3 map to slots 5 to 8; column 4 would be slot 9 and is ignored below.
        position = position + 5;

        if (position >= MAX)
            return;

        if (isFirst) {

            if (position == pressPosition)
                return;

            isFirst = false;

            if (DEBUG)
                Log.d(TAG, "isFirst");

            // An empty target is hidden and recorded, and the sequence is closed at once: isFirst
            // is set again and the record rebuilt.
            if (cellList.get(position).code == null) {
                this.firstMove = MOVE_NONE;
                this.firstPosition = position;
                lastPosition = position;
                this.getChildAt(position).setVisibility(View.INVISIBLE);
                isFirst = true;
                initData();
            }
            else {
                this.firstMove = firstMove;
                leftPosition = -1;
                rightPosition = -1;
                if (firstMove == MOVE_LEFT) {

                    // The search for a hole stops at slot 5, the start of the row.
                    for (int i = position; i >= HLAF_RIGHT; i--) {

                        if (cellList.get(i).code == null || (i == pressPosition && position > pressPosition)) {
                            leftPosition = i;
                            break;
                        }
                    }

                    if (leftPosition == -1) {
                        if (DEBUG)
                            Log.d(TAG, "ResetByLeft");
                        isFirst = true;
                        initData();
                        return;
                    }

                    rightPosition = pressPosition;
                    firstPosition = position;
                    lastPosition = position;

                    getChildAt(leftPosition).setVisibility(View.INVISIBLE);
                    getChildAt(pressPosition).setVisibility(View.INVISIBLE);

                    for (int i = HLAF_RIGHT; i < list.size(); i++) {
                        // Items in (leftPosition, position] other than the pressed one move one
                        // slot left within the row.
                        if (i <= leftPosition || i > position || i == pressPosition)
                            continue;

                        tempLeft[i] -= (padding + iconWidth);
                        listenerLeft.addView(getChildAt(i));
                        getChildAt(i).startAnimation(animationLeft);

                        if(list.get(i).change != -1)
                        	list.get(i).change--;
                    }
                }
                else if (firstMove == MOVE_RIGHT) {

                    // Unlike doExpand, there is no fallback to a left shift: if no hole lies to
                    // the right, the push-out branch runs.
                    for (int i = position; i < MAX; i++) {

                        if (cellList.get(i).code == null || (i == pressPosition && position < pressPosition)) {
                            rightPosition = i;
                            break;
                        }
                    }

                    firstPosition = position;
                    lastPosition = position;
                    leftPosition = pressPosition;

                    if (DEBUG)
                        Log.d(TAG, "MoveRightPosition:" + rightPosition);
                    // Every item from the target through slot 8 moves right, except the pressed
                    // one, and slot 8 slides below the bar with change -2.
                    if (rightPosition == -1) {
                        rightPosition = -2;
                        for (int i = list.size() - 1; i >= HLAF_RIGHT; i--) {
                            if (i == pressPosition || i < position)
                                continue;
                            if (i == LAST) {
                                if (DEBUG)
                                    Log.d(TAG, "MoveOut:" + i);
                                tempTop[i] += iconHeight;
                                listenerOutSide.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationOutSide);
                                list.get(i).change = -2;
                            }
                            else {
                                if (DEBUG)
                                    Log.d(TAG, "MoveRight:" + i);
                                tempLeft[i] += padding + iconWidth;
                                listenerRight.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationRight);
                                list.get(i).change++;
                            }
                        }
                    }
                    else {
                        getChildAt(pressPosition).setVisibility(View.INVISIBLE);
                        getChildAt(rightPosition).setVisibility(View.INVISIBLE);

                        if (DEBUG)
                            Log.d(TAG, "position:" + position);
                        // Items whose change lies in [position, rightPosition) move one slot right
                        // toward the hole.
                        for (int i = list.size() - 1; i >= HLAF_RIGHT; i--) {
                            int change = list.get(i).change;
                            if (DEBUG)
                                Log.d(TAG, "change:" + change);
                            if (change < position || change >= rightPosition)
                                continue;

                            if (DEBUG)
                                Log.d(TAG, "MoveRight:" + i);

	                        tempLeft[i] += padding + iconWidth;
	                        listenerRight.addView(getChildAt(i));
	                        getChildAt(i).startAnimation(animationRight);

	                        if(list.get(i).change != -1)
                            	list.get(i).change++;

                        }

                        // The pressed item is recorded at the target slot.
                        list.get(pressPosition).change = position;
                    }

                }
                else {
                    // MOVE_NONE on a filled slot starts nothing.
                    leftPosition = -1;
                    rightPosition = -1;
                    isFirst = true;
                    initData();
                }
            }
        }
        else {

        	if (position == lastPosition)
                return;

            if (DEBUG) {
                Log.d(TAG, "lastPosition:" + lastPosition);
                Log.d(TAG, "leftPosition:" + leftPosition);
            }

            if (position > lastPosition) {

            	if (DEBUG)
                	Log.d(TAG, "position > lastPosition");

                // Back on the pressed slot from the right: entries at or before it, plus any item
                // pushed out, step back, and the sequence resets.
                if (position == pressPosition) {

                    for (int i = list.size() - 1; i >= HLAF_RIGHT; i--) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        if ((change > pressPosition && change != -2) || original == -1)
                            continue;

                        if (change == i && !(change == pressPosition && original != pressPosition))
                            continue;

                        if (change == -2) {
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);

                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }

                    }
                    // The state is reset as if the drag had just begun.
                    lastPosition = pressPosition;
                    leftPosition = -1;
                    rightPosition = -1;
                    isFirst = true;

                    for (int i = HLAF_RIGHT; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    initData();
                }
                else if (list.get(position).original == -1) {
                    // Here an empty target is detected by its original slot being -1, not by
                    // change. Every shifted item steps back and the target becomes the hidden drop
                    // slot.
                    for (int i = HLAF_RIGHT; i < list.size(); i++) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        if (original == -1)
                            continue;

                        if (change == i && !(change == pressPosition && original != pressPosition))
                            continue;

                        if (change == -2) {
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }
                    }
                    leftPosition = -1;
                    rightPosition = -1;
                    lastPosition = pressPosition;
                    isFirst = true;

                    for (int i = HLAF_RIGHT; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    // Hidden after the re-show so it appears as the hole.
                    getChildAt(position).setVisibility(View.INVISIBLE);
                    initData();
                }
                else if (position > rightPosition && rightPosition != -2) {
                    // Past the hole on the right: items at or before the pressed slot step back
                    // and a new sequence may start.
                    for (int i = list.size() - 1; i >= HLAF_RIGHT; i--) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        if ((change > pressPosition && change != -2) || original == -1)
                            continue;

                        if (original == pressPosition)
                            continue;

                        if (change == i && !(change == pressPosition && original != pressPosition))
                            continue;

                        if (change == -2) {
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }
                    }
                    leftPosition = -1;
                    rightPosition = -1;
                    isFirst = true;

                    for (int i = HLAF_RIGHT; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    initData();
                }
                else if ((rightPosition > pressPosition || rightPosition == -2)
                        && position < pressPosition) {
                    // The sequence opened right of the pressed slot while the pointer is left of
                    // it: items at or past the pressed slot step back left or come back inside.
                    for (int i = list.size() - 1; i >= HLAF_RIGHT; i--) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        if ((change < pressPosition && change != -2) || original == -1)
                            continue;

                        if (original == pressPosition)
                            continue;

                        if (change == i && !(change == pressPosition && original != pressPosition))
                            continue;

                        if (change == -2) {
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                    }
                    leftPosition = -1;
                    rightPosition = -1;
                    isFirst = true;

                    for (int i = HLAF_RIGHT; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    initData();
                }
                else {

                    // Extends rightwards: items whose change lies in (lastPosition, position] move
                    // one slot left, and the pressed entry's change moves right by one.
                    for (int i = HLAF_RIGHT; i < list.size(); i++) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        if (original == pressPosition)
                            list.get(i).change++;
                        else if (change > lastPosition && change <= position && change != -1 && change != pressPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            if(list.get(i).change != -1)
                            	list.get(i).change--;
                        }
                    }
                }
            }
            else {
            	if (DEBUG)
                	Log.d(TAG, "position < lastPosition");
                // Back on the pressed slot from the left: entries at or past it step back; the
                // return skips the final lastPosition update.
                if (position == pressPosition) {
                    for (int i = HLAF_RIGHT; i < list.size(); i++) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        if (DEBUG)
                            Log.d(TAG, "change:" + change);
                        if ((change < pressPosition && change != -2) || original == -1)
                            continue;

                        if (change == i && !(change == pressPosition && original != pressPosition))
                            continue;

                        if (change == -2) {
                            if (DEBUG)
                                Log.d(TAG, "MoveInSide:" + i + "change=" + change);
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }
                    }
                    leftPosition = -1;
                    rightPosition = -1;
                    lastPosition = pressPosition;
                    isFirst = true;

                    for (int i = HLAF_RIGHT; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    initData();
                    return;
                }
                else if (list.get(position).original == -1) {

                    // Onto an empty slot: every shift is undone and that slot becomes the hidden
                    // drop slot.
                    for (int i = HLAF_RIGHT; i < list.size(); i++) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;

                        if (original == -1)
                            continue;

                        if (change == i && !(change == pressPosition && original != pressPosition))
                            continue;

                        if (change == -2) {
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }
                    }
                    leftPosition = -1;
                    rightPosition = -1;
                    lastPosition = pressPosition;
                    isFirst = true;

                    for (int i = HLAF_RIGHT; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    getChildAt(position).setVisibility(View.INVISIBLE);
                    initData();
                }
                else {
                    // Extends leftwards: items whose change lies in [position, lastPosition),
                    // other than the pressed one, move one slot right.
                    for (int i = list.size() - 1; i >= HLAF_RIGHT; i--) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        if (change < lastPosition && change >= position && change != -1
                                && original != pressPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            if(list.get(i).change != -1)
                            	list.get(i).change++;
                        }
                    }

                }
            }

            // Records the pointer's slot; arriving on the pressed slot resets the sequence.
            lastPosition = position;
            if (lastPosition == pressPosition) {
                leftPosition = -1;
                rightPosition = -1;
                isFirst = true;

                for (int i = HLAF_RIGHT; i < list.size(); i++) {
                    if (list.get(i).original == -1)
                        getChildAt(i).setVisibility(View.VISIBLE);
                }
                initData();
            }
        }
    }

    // Dragging an item from outside into the bar while in edit mode
    private void doEdit(int firstPosition, int firstMove) {
        // Drag step for an item from outside in EDIT mode. There is no pressed slot, so a hole can
        // only be an empty slot or, when none lies to the right, the push-out of slot 8. The item
        // lands at lastPosition in onDropCompleted. Gaps and slot 9 are ignored.
        if (firstPosition < 0 || firstPosition >= MAX)
            return;

        if (isFirst) {
            if (DEBUG)
                Log.d(TAG, "First");

            isFirst = false;
            // An empty target is hidden and becomes the drop slot without moving any item.
            if (cellList.get(firstPosition).code == null) {
                this.firstMove = MOVE_NONE;
                this.firstPosition = firstPosition;
                lastPosition = firstPosition;
                this.getChildAt(firstPosition).setVisibility(View.INVISIBLE);
            }
            else {
                this.firstMove = firstMove;
                leftPosition = -1;
                rightPosition = -1;
                if (firstMove == MOVE_LEFT) {
                    // Only an empty slot can serve as the hole on the left.
                    for (int i = firstPosition; i >= 0; i--) {
                        if (cellList.get(i).code == null) {
                            leftPosition = i;
                            break;
                        }
                    }

                    // No empty slot on the left: the step is dropped and the next one starts over.
                    if (leftPosition == -1) {
                        if (DEBUG)
                            Log.d(TAG, "ResetByLeft");
                        isFirst = true;
                        initData();
                        return;
                    }

                    this.firstPosition = firstPosition;
                    lastPosition = firstPosition;

                    getChildAt(leftPosition).setVisibility(View.INVISIBLE);

                    // Items in (leftPosition, firstPosition] move one slot left, with slot 5 going
                    // up to slot 4.
                    for (int i = 0; i < list.size(); i++) {
                        if (i <= leftPosition || i > firstPosition)
                            continue;

                        if (list.get(i).change == HLAF_RIGHT) {
                            tempLeft[i] += (padding + iconWidth) * 4;
                            tempTop[i] -= iconHeight + lineHeight;
                            listenerUp.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationUp);
                        }
                        else {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                        }
                        if (list.get(i).change != -1)
                            list.get(i).change--;
                    }
                }
                else if (firstMove == MOVE_RIGHT) {
                    // Looks rightwards, up to slot 8, for an empty slot.
                    for (int i = firstPosition; i < MAX; i++) {
                        if (cellList.get(i).code == null) {
                            rightPosition = i;
                            break;
                        }
                    }

                    this.firstPosition = firstPosition;
                    lastPosition = firstPosition;

                    if (DEBUG)
                        Log.d(TAG, "MoveRightPosition:" + rightPosition);
                    // The row is full to the right: every item from the target through slot 8
                    // moves on, slot 8 slides below the bar with change -2, and slot 4 drops to
                    // slot 5.
                    if (rightPosition == -1) {
                        rightPosition = -2;
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (i < firstPosition)
                                continue;
                            if (i == LAST) {
                                if (DEBUG)
                                    Log.d(TAG, "MoveOut:" + i);
                                tempTop[i] += iconHeight;
                                listenerOutSide.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationOutSide);
                                list.get(i).change = -2;
                            }
                            else if (i == HLAF_LEFT) {
                                if (DEBUG)
                                    Log.d(TAG, "MoveDown:" + i);
                                tempLeft[i] -= (padding + iconWidth) * 4;
                                tempTop[i] += iconHeight + lineHeight;
                                listenerDown.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationDown);
                                list.get(i).change++;
                            }
                            else {
                                if (DEBUG)
                                    Log.d(TAG, "MoveRight:" + i);
                                tempLeft[i] += padding + iconWidth;
                                listenerRight.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationRight);
                                list.get(i).change++;
                            }
                        }
                    }
                    else {
                        // The hole is hidden, then items whose change lies in [firstPosition,
                        // rightPosition) move one slot right, or down from slot 4.
                        getChildAt(rightPosition).setVisibility(View.INVISIBLE);

                        if (DEBUG)
                            Log.d(TAG, "position:" + firstPosition);
                        for (int i = list.size() - 1; i >= 0; i--) {
                            int change = list.get(i).change;
                            if (DEBUG)
                                Log.d(TAG, "change:" + change);
                            if (change < firstPosition || change >= rightPosition)
                                continue;

                            if (DEBUG)
                                Log.d(TAG, "MoveRight:" + i);
                            if (list.get(i).change == HLAF_LEFT) {
                                tempLeft[i] -= (padding + iconWidth) * 4;
                                tempTop[i] += iconHeight + lineHeight;
                                listenerDown.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationDown);
                            }
                            else {
                                tempLeft[i] += padding + iconWidth;
                                listenerRight.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationRight);
                            }
                            if (list.get(i).change != -1)
                                list.get(i).change++;
                        }
                    }
                }
                else {
                    // MOVE_NONE over a filled slot starts nothing.
                    if (DEBUG)
                        Log.d(TAG, "ResetByRight");
                    leftPosition = -1;
                    rightPosition = -1;
                    isFirst = true;
                    initData();
                }
            }
        }
        else {
            if (DEBUG)
                Log.d(TAG, "Second");

            // Still on the same slot, so there is nothing to do.
            if (firstPosition == lastPosition)
                return;

            if (DEBUG) {
                Log.d(TAG, "lastPosition:" + lastPosition);
                Log.d(TAG, "leftPosition:" + leftPosition);
            }

            if (firstPosition > lastPosition) {
                if (DEBUG) {
                    Log.d(TAG, "position > lastPosition");
                    Log.d(TAG, "change=" + list.get(firstPosition).change);
                }

                // The pointer moved right onto an empty slot: every shifted item steps back and
                // the target becomes the hidden drop slot.
                if (list.get(firstPosition).change == -1) {
                    if (DEBUG)
                        Log.d(TAG, "change=-1");

                    for (int i = 0; i < list.size(); i++) {
                        int change = list.get(i).change;
                        // With no pressed slot, every non-empty entry away from home steps back.
                        if (list.get(i).original == -1 || change == i)
                            continue;

                        if (change == -2) {
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change == HLAF_RIGHT && change > lastPosition) {
                            tempLeft[i] += (padding + iconWidth) * 4;
                            tempTop[i] -= iconHeight + lineHeight;
                            listenerUp.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationUp);
                            list.get(i).change--;
                        }
                        else if (change == HLAF_LEFT && change < lastPosition) {
                            tempLeft[i] -= (padding + iconWidth) * 4;
                            tempTop[i] += iconHeight + lineHeight;
                            listenerDown.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationDown);
                            list.get(i).change++;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }
                    }
                    leftPosition = -1;
                    rightPosition = -1;
                    isFirst = true;

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    getChildAt(firstPosition).setVisibility(View.INVISIBLE);
                    initData();
                }
                else if (firstPosition > rightPosition && rightPosition != -2) {
                    // Past the hole on the right.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        int change = list.get(i).change;
                        int original = list.get(i).original;
                        // This test skips every entry whose change is not -2, so only a pushed-out
                        // item comes back inside before the sequence state and record are reset.
                        if (change != -2 || original == -1 || change == i)
                            continue;

                        if (change == -2) {
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change == HLAF_RIGHT && change > lastPosition) {
                            tempLeft[i] += (padding + iconWidth) * 4;
                            tempTop[i] -= iconHeight + lineHeight;
                            listenerUp.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationUp);
                            list.get(i).change--;
                        }
                        else if (change == HLAF_LEFT && change < lastPosition) {
                            tempLeft[i] -= (padding + iconWidth) * 4;
                            tempTop[i] += iconHeight + lineHeight;
                            listenerDown.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationDown);
                            list.get(i).change++;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }
                    }
                    leftPosition = -1;
                    rightPosition = -1;
                    isFirst = true;

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    initData();
                }
                else {
                    // Extends rightwards: items whose change lies in (lastPosition, firstPosition]
                    // move one slot left, or up from slot 5.
                    for (int i = 0; i < list.size(); i++) {
                        int change = list.get(i).change;
                        if (change > lastPosition && change <= firstPosition && change != -1) {
                            if (change == HLAF_RIGHT) {
                                tempLeft[i] += (padding + iconWidth) * 4;
                                tempTop[i] -= iconHeight + lineHeight;
                                listenerUp.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationUp);
                            }
                            else {
                                tempLeft[i] -= (padding + iconWidth);
                                listenerLeft.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationLeft);
                            }
                            if (list.get(i).change != -1)
                                list.get(i).change--;
                        }
                    }
                }
            }
            else {
                if (DEBUG)
                    Log.d(TAG, "position < lastPosition");

                // The pointer moved left onto an empty slot: every shift is undone and that slot
                // becomes the hidden drop slot.
                if (list.get(firstPosition).change == -1) {
                    for (int i = 0; i < list.size(); i++) {
                        int change = list.get(i).change;
                        if (list.get(i).original == -1 || change == i)
                            continue;

                        if (change == -2) {
                            tempTop[i] -= iconHeight;
                            listenerInSide.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationInSide);
                            list.get(i).change = LAST;
                        }
                        else if (change == HLAF_RIGHT && change > lastPosition) {
                            tempLeft[i] += (padding + iconWidth) * 4;
                            tempTop[i] -= iconHeight + lineHeight;
                            listenerUp.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationUp);
                            list.get(i).change--;
                        }
                        else if (change == HLAF_LEFT && change < lastPosition) {
                            tempLeft[i] -= (padding + iconWidth) * 4;
                            tempTop[i] += iconHeight + lineHeight;
                            listenerDown.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationDown);
                            list.get(i).change++;
                        }
                        else if (change > lastPosition) {
                            tempLeft[i] -= (padding + iconWidth);
                            listenerLeft.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationLeft);
                            list.get(i).change--;
                        }
                        else if (change < lastPosition) {
                            tempLeft[i] += (padding + iconWidth);
                            listenerRight.addView(getChildAt(i));
                            getChildAt(i).startAnimation(animationRight);
                            list.get(i).change++;
                        }
                    }
                    leftPosition = -1;
                    rightPosition = -1;
                    isFirst = true;

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).original == -1)
                            getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    getChildAt(firstPosition).setVisibility(View.INVISIBLE);
                    initData();
                }
                else {
                    // Extends leftwards: items whose change lies in [firstPosition, lastPosition)
                    // move one slot right, or down from slot 4.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        int change = list.get(i).change;
                        if (DEBUG)
                            Log.d(TAG, "Change=" + change);
                        // Empty entries are excluded by the range test on change.
                        if (change < lastPosition && change >= firstPosition && change != -1) {
                            if (change == HLAF_LEFT) {
                                tempLeft[i] -= (padding + iconWidth) * 4;
                                tempTop[i] += iconHeight + lineHeight;
                                listenerDown.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationDown);
                            }
                            else {
                                tempLeft[i] += (padding + iconWidth);
                                listenerRight.addView(getChildAt(i));
                                getChildAt(i).startAnimation(animationRight);
                            }
                            if (list.get(i).change != -1)
                                list.get(i).change++;
                        }
                    }

                    // If the slot just left is recorded as empty, it becomes rightPosition, the
                    // bound that the rightward past-the-hole test checks.
                    if (list.get(lastPosition).change == -1)
                        rightPosition = lastPosition;
                }
            }

            // The pointer's slot becomes lastPosition, which is where the item lands if dropped
            // now.
            lastPosition = firstPosition;
        }
    }

}
