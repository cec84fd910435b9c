/*
 * Draws a grid of quote rows, one child layout per row, where each cell holds a background view at
 * index 0, a text view at index 1 and an underline view at index 2. Data arrives either as STKItem
 * objects through updateRow, which builds "value_colour" strings and writes one row at once, or as
 * string arrays held in a nested adapter: cacheBaseData fixes row order by key, renewTableByIdCode
 * swaps a row's data and marks the grid dirty, and computeScroll redraws every row once both
 * enclosing scroll views stop moving. Only cells whose text changed are restyled and flashed.
 * rangeOfRenewTable must run before updateRows or the partial-column path, since the default range
 * covers no cells.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A vertical LinearLayout whose children are the rows; every cell write needs the context to be an
 * Activity, because orientation and text width are looked up through casts to Activity.
 */
public class OptionTRowLayout extends LinearLayout {
    private final String TAG = "OptionTRowLayout";

    private int startColumnIndex = 0;
    private int endColumnIndex = 0;
    private int startRowIndex = 0;
    private int endRowIndex = 0;

    /**
     * Static, so it is shared by every instance: setting it false makes both updateRow overloads
     * return at once, while the cached-array paths (updateRows, updateAllRows) still draw.
     */
    public static boolean updateRightAway = true;//為false時 updateRow 不更新 table row
    /**
     * Only stored and returned by its getter and setter; nothing else in this class reads it.
     */
    private int isLimited = -1;

    private Context context;
    /**
     * Scroll positions seen on the previous computeScroll call, compared with the current ones to
     * tell whether scrolling has stopped.
     */
    int oldX = 0;
    int oldY = 0;
    /**
     * Holds the cached row arrays and their row order for updateRows and updateAllRows.
     */
    private PushDataAdapter pushAdapter = new PushDataAdapter();
    /**
     * Set by renewTableByIdCode and cleared by updateAllRows, so a burst of pushes between two
     * frames causes one full redraw.
     */
    public boolean isDataChanged = false;
/*
 *  comment:
 *  set the table row parameter on portrain mode , can reset by self
 *  ,because different activity have different width of column
 * */
    private int portrainWidth = 0;
    /**
     * Cell widths passed to setAutoText, chosen by orientation at write time.
     */
    private int horizontalWidth = 0;
    private int portrainTextSize = 14;
    private int horizontalTextSize = 10;
    /**
     * How long, in milliseconds, the underline stays visible after a cell changes; the TableRow
     * overload of updateRow uses a fixed 800 instead.
     */
    private int flashLineTime = 800;

    /**
     * Array size for a row, counting slot 0 for the key, so a row must hold columnNum - 1 cells or
     * every write to it is skipped.
     */
    private int columnNum = 13;
    /**
     * Divisors used only by the first constructor to split the width when no column width is
     * given.
     */
    private int portrtainDisplayColumnNum = 5;
    private int horizontalDisplayColumnNum = 7;

    /**
     * Posted by flashIt to hide the underline again; INVISIBLE keeps the view's space so the row
     * layout does not shift.
     */
    private class dismissUnderline implements Runnable {
        View view;

        public dismissUnderline(View _view) {
            view = _view;
        }

        public void run() {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Falls back to defaults for non-positive arguments: a column count of 0 or less becomes 13,
     * and a width of 0 or less becomes an equal share of UICalculator.getWidth.
     */
    public OptionTRowLayout(Context context, int _columnNum, int _portrainWidth, int _horizontalWidth) {
        super(context);
        this.context = context;

        if (_columnNum <= 0) {
            columnNum = 13;
        } else {
            columnNum = _columnNum;
        }
        if (_portrainWidth <= 0) {
            // If getWidth gives 1080, portrait cells get 1080 / 5 = 216 and landscape cells 1080 /
            // 7 = 154, truncated to int.
            portrainWidth = (int) (UICalculator.getWidth((Activity) context) / portrtainDisplayColumnNum);
        } else {
            portrainWidth = _portrainWidth;
        }
        if (_horizontalWidth <= 0) {
            horizontalWidth = (int) (UICalculator.getWidth((Activity) context) / horizontalDisplayColumnNum);
        } else {
            horizontalWidth = _horizontalWidth;
        }
    }

    /**
     * Unlike the first constructor, applies every argument as given with no fallback, so a zero
     * width or display count stays zero.
     */
    public OptionTRowLayout(Context context, int _columnNum, int _portrainWidth, int _horizontalWidth, int _portrainTextSize, int _horizontalTextSize, int _flashLineTime, int _portrtainDisplayColumnNum, int _horizontalDisplayColumnNum) {
        super(context);
        this.context = context;

        columnNum = _columnNum;
        portrainWidth = _portrainWidth;
        horizontalWidth = _horizontalWidth;
        portrainTextSize = _portrainTextSize;
        horizontalTextSize = _horizontalTextSize;
        flashLineTime = _flashLineTime;
        portrtainDisplayColumnNum = _portrtainDisplayColumnNum;
        horizontalDisplayColumnNum = _horizontalDisplayColumnNum;
    }

    /**
     * Inflation path: keeps every field default, so both widths stay 0 until something else sets
     * them.
     */
    public OptionTRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public int getIsLimited() {
        return isLimited;
    }

    public void setIsLimited(int _isLimited) {
        isLimited = _isLimited;
    }
/**
* 更新範圍內的 row資料
* */
    public void updateRows() {
        String[] rowData;
        // Walks the inclusive row range set by rangeOfRenewTable and draws only the configured
        // column range of each row; the row index is also the position in the adapter's key order,
        // so rows must have been cached in display order.
        for (int i = startRowIndex; i <= endRowIndex; i++) {
            rowData = pushAdapter.getObjectByIndex(i);
            renewTableRowValue(rowData, i, false);
        }

    }
    /**
     * 更新單個row資料,用於 update 行情表
     * @param item STKItem
     * @param index 要更新row index
     * @param isNormalPush true 時欄位依正常順序填入, false 時欄位順序反過來
     * @see STKItem
     */
    public void updateRow(STKItem item, int index, boolean isNormalPush) {
        // Values are written directly into the row's views, bypassing the cache and the dirty
        // flag.
        if(!updateRightAway) return ;
        String []arr = null;
        // A missing row (index past the last child) is ignored rather than raising an error.
        final LinearLayout TRow  = (LinearLayout) getChildAt(index);

        if(TRow == null) return ;
        // Slots 0 to 12 are filled below, and the check that follows requires columnNum - 1 cells,
        // so this path expects columnNum 13 and a row of 12 cells.
        arr = new String[columnNum];
        if(arr.length-1 !=  TRow.getChildCount())
            return ;
        int childCount = TRow.getChildCount();
        if (isNormalPush) {
            // When both deal and volume are missing, every cell shows the yellow placeholder "--"
            // and only the code is set.
            if (item.deal == null && item.volume == null) {
                for (int i = 0; i < arr.length; i++) {
                    if (i == 0)
                        arr[i] = item.code;
                    else
                        arr[i] = "--"+"_Y";
                }
            }else{
                arr[0] = item.code;
                // Each non-key slot holds text, an underscore and a colour code; the cell loop
                // splits on "_" and reads element 1 as the colour, so the defineColumnColor
                // results appended below are expected to carry the underscore themselves.
                arr[1] = item.hour+":"+item.minute+":"+item.second+"_Y";

                // A value of "0" or "0.0" counts as absent and is shown as a yellow "--"; the same
                // rule applies to every field below.
                if(!item.yClose.equals("0") && !item.yClose.equals("0.0"))
                    arr[2] = item.yClose+"_Y";
                else
                    arr[2] = "--"+"_Y";

                if(!item.open.equals("0") && !item.open.equals("0.0"))
                    arr[3] = item.open+FinanceFormat.defineColumnColor(item.open, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[3] = "--"+"_Y";

                if(!item.low.equals("0") && !item.low.equals("0.0"))
                    arr[4] = item.low+FinanceFormat.defineColumnColor(item.low, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[4] = "--"+"_Y";

                if(!item.hi.equals("0") && !item.hi.equals("0.0"))
                    arr[5] = item.hi+FinanceFormat.defineColumnColor(item.hi, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[5] = "--"+"_Y";

                if(!item.volume.equals("0") && !item.volume.equals("0.0"))
                    arr[6] = item.volume+"_Y";
                else
                    arr[6] = "--"+"_Y";

                // This column is coloured by ioDishFlag instead of by price: green when the flag
                // is "0", red for any other value.
                if( ! item.startDay.equals("0") && ! item.startDay.equals("0.0")){
                    if (item.ioDishFlag.equals("0")) {
                        arr[7] = item.startDay + "_G";
                    }else{
                        arr[7] = item.startDay + "_R";
                    }
                }else{
                    arr[7] = "--"+"_Y";
                }

                if(!item.sell.equals("0") && !item.sell.equals("0.0"))
                    arr[8] = item.sell+FinanceFormat.defineColumnColor(item.sell, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[8] = "--"+"_Y";

                if(!item.buy.equals("0") && !item.buy.equals("0.0"))
                    arr[9] = item.buy+FinanceFormat.defineColumnColor(item.buy, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[9] = "--"+"_Y";

                // Range and up/down price take their colour from comparing deal with yClose, not
                // from their own values.
                if(!item.range.equals("0") && !item.range.equals("0.0"))
                    arr[10] = item.range+FinanceFormat.defineColumnColor(item.deal, item.yClose);
                else
                    arr[10] = "--"+"_Y";

                if(!item.upDnPrice.equals("0") && !item.upDnPrice.equals("0.0"))
                    arr[11] = item.upDnPrice+FinanceFormat.defineColumnColor(item.deal, item.yClose);
                else
                    arr[11] = "--"+"_Y";

                // The deal slot is formatted by the item's market type here, but the cell loop
                // rebuilds the displayed deal cell with type "01", so this string's text is not
                // what gets drawn.
                if(!item.deal.equals("0") && !item.deal.equals("0.0"))
                    arr[12] = FinanceFormat.formatPrice(item.marketType, item.deal)+FinanceFormat.defineColumnColor(item.deal, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[12] = "--"+"_Y";

            }
        }else{
            if (item.deal == null && item.volume == null) {
                for (int i = 0; i < arr.length; i++) {
                    if (i == 0)
                        arr[i] = item.code;
                    else
                        arr[i] = "--"+"_Y";
                }
            }else{
                // Reversed order mirrors the normal layout: time goes to slot 12, deal to slot 1,
                // and every field between swaps ends, so slot k here holds what slot 13 - k holds
                // in normal order.
                arr[0] = item.code;
                arr[12] = item.hour+":"+item.minute+":"+item.second+"_Y";
                if(!item.yClose.equals("0") && !item.yClose.equals("0.0"))
                    arr[11] = item.yClose+"_Y";
                else
                    arr[11] = "--"+"_Y";

                if(!item.open.equals("0") && !item.open.equals("0.0"))
                    arr[10] = item.open+FinanceFormat.defineColumnColor(item.open, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[10] = "--"+"_Y";

                if(!item.low.equals("0") && !item.low.equals("0.0"))
                    arr[9] = item.low+FinanceFormat.defineColumnColor(item.low, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[9] = "--"+"_Y";

                if(!item.hi.equals("0") && !item.hi.equals("0.0"))
                    arr[8] = item.hi+FinanceFormat.defineColumnColor(item.hi, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[8] = "--"+"_Y";

                if(!item.volume.equals("0") && !item.volume.equals("0.0"))
                    arr[7] = item.volume+"_Y";
                else
                    arr[7] = "--"+"_Y";

                if( ! item.startDay.equals("0") && ! item.startDay.equals("0.0")){
                    if (item.ioDishFlag.equals("0")) {
                        arr[6] = item.startDay + "_G";
                    }else{
                        arr[6] = item.startDay + "_R";
                    }
                }else{
                    arr[6] = "--"+"_Y";
                }

                if(!item.sell.equals("0") && !item.sell.equals("0.0"))
                    arr[5] = item.sell+FinanceFormat.defineColumnColor(item.sell, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[5] = "--"+"_Y";

                if(!item.buy.equals("0") && !item.buy.equals("0.0"))
                    arr[4] = item.buy+FinanceFormat.defineColumnColor(item.buy, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[4] = "--"+"_Y";

                if(!item.range.equals("0") && !item.range.equals("0.0"))
                    arr[3] = item.range+FinanceFormat.defineColumnColor(item.deal, item.yClose);
                else
                    arr[3] = "--"+"_Y";

                if(!item.upDnPrice.equals("0") && !item.upDnPrice.equals("0.0"))
                    arr[2] = item.upDnPrice+FinanceFormat.defineColumnColor(item.deal, item.yClose);
                else
                    arr[2] = "--"+"_Y";

                if(!item.deal.equals("0") && !item.deal.equals("0.0"))
                    arr[1] = FinanceFormat.formatPrice(item.marketType, item.deal)+FinanceFormat.defineColumnColor(item.deal, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[1] = "--"+"_Y";
            }
        }

        // Cell i shows arr[i + 1] because arr[0] holds the code, which has no cell; in normal
        // order cell 0 shows the time and cell 11 the deal.
        for (int i = 0; i < childCount; i++) {
            final FrameLayout column = (FrameLayout) TRow.getChildAt(i);
            final TextView itemView = (TextView) column.getChildAt(1);
            final View background = column.getChildAt(0);
            String[] valueAndColor = arr[i + 1].split("_");

            // The deal cell (cell 11 in normal order, cell 0 in reversed order) is rebuilt from
            // item.deal and formatted with market type "01".
            if (isNormalPush) {
                if(i == 11){
                    if(!item.deal.equals("0") && !item.deal.equals("0.0")){
                        valueAndColor = (item.deal+FinanceFormat.defineColumnColor(item.deal, item.yClose, item.upPrice, item.downPrice)).split("_");
                        valueAndColor[0] = FinanceFormat.formatPrice("01", valueAndColor[0]);
                    }else{
                        valueAndColor = ("--"+"_Y").split("_");
                    }
                }
            } else {
                if(i == 0){
                    if(!item.deal.equals("0") && !item.deal.equals("0.0")){
                        valueAndColor = (item.deal+FinanceFormat.defineColumnColor(item.deal, item.yClose, item.upPrice, item.downPrice)).split("_");
                        valueAndColor[0] = FinanceFormat.formatPrice("01", valueAndColor[0]);
                    }else{
                        valueAndColor = ("--"+"_Y").split("_");
                    }
                }
            }

            // A cell whose text already matches is left alone, so its colour stays as it was and
            // no flash is shown.
            if (!itemView.getText().equals(valueAndColor[0]) ) {
                if (CommonUtility.isPortrait((Activity) context)) {
                	UICalculator.setAutoText(itemView, valueAndColor[0], portrainWidth, UICalculator.getRatioWidth( (Activity)context, portrainTextSize,false));
                }else{
                	UICalculator.setAutoText(itemView, valueAndColor[0], horizontalWidth,UICalculator.getRatioWidth( (Activity)context, horizontalTextSize,false));
                }
                // Y, R and G set only the text colour and clear the background; LU and LD switch
                // to white text on a solid red or green background. Any other code leaves the
                // previous colours in place but the cell still flashes.
                if (valueAndColor[1].equals("Y")) {
                    itemView.setTextColor(Color.YELLOW);
                    background.setBackgroundColor(Color.TRANSPARENT);
                } else if (valueAndColor[1].equals("R")) {
                    itemView.setTextColor(Color.RED);
                    background.setBackgroundColor(Color.TRANSPARENT);
                } else if (valueAndColor[1].equals("G")) {
                    itemView.setTextColor(Color.GREEN);
                    background.setBackgroundColor(Color.TRANSPARENT);
                } else if (valueAndColor[1].equals("LU")) {
                    itemView.setTextColor(Color.WHITE);
                    background.setBackgroundColor(0xff990000);
                } else if (valueAndColor[1].equals("LD")) {
                    itemView.setTextColor(Color.WHITE);
                    background.setBackgroundColor(0xff009900);
                }
                // Child 2 of the cell is the underline view, shown for flashLineTime milliseconds.
                flashIt(column.getChildAt(2),flashLineTime);
            }
        }
    }
    /**
     * 更新單個 TableRow 資料
     * @param item STKItem
     * @param index 要更新row index
     * @param isNormalPush true 時欄位依正常順序填入, false 時欄位順序反過來
     * @param isAllColumns true 時更新全部欄位, false 時只更新 rangeOfRenewTable 設定的欄位
     */
    public void updateRow(STKItem item, int index, boolean isNormalPush, boolean isAllColumns) {
        // Same string building as the other overload, but it draws only columns startColumnIndex
        // up to, not including, endColumnIndex unless isAllColumns is set, and expects the row to
        // be a TableRow.
        if(!updateRightAway) return ;
        int startIndex = startColumnIndex;
        int endIndex = endColumnIndex;
        String []arr = new String[columnNum];
        // The cast needs the child at this index to be a TableRow; a null child (index out of
        // range) returns quietly.
        final TableRow TRow  = (TableRow) getChildAt(index);

        if(TRow == null) return ;
        if(arr.length-1 !=  TRow.getChildCount())
            return ;
        // With all columns the end bound is the cell count, exclusive, so every cell 0 to count -
        // 1 is visited.
        if(isAllColumns){
            endIndex = TRow.getChildCount();
            startIndex = 0;
        }
        if (isNormalPush) {
            if (item.deal == null && item.volume == null) {
                for (int i = 0; i < arr.length; i++) {
                    if (i == 0)
                        arr[i] = item.code;
                    else
                        arr[i] = "--"+"_Y";
                }
            }else{
                arr[0] = item.code;
                arr[1] = item.hour+":"+item.minute+":"+item.second+"_Y";

                if(!item.yClose.equals("0") && !item.yClose.equals("0.0"))
                    arr[2] = item.yClose+"_Y";
                else
                    arr[2] = "--"+"_Y";

                if(!item.open.equals("0") && !item.open.equals("0.0"))
                    arr[3] = item.open+FinanceFormat.defineColumnColor(item.open, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[3] = "--"+"_Y";

                if(!item.low.equals("0") && !item.low.equals("0.0"))
                    arr[4] = item.low+FinanceFormat.defineColumnColor(item.low, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[4] = "--"+"_Y";

                if(!item.hi.equals("0") && !item.hi.equals("0.0"))
                    arr[5] = item.hi+FinanceFormat.defineColumnColor(item.hi, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[5] = "--"+"_Y";

                if(!item.volume.equals("0") && !item.volume.equals("0.0"))
                    arr[6] = item.volume+"_Y";
                else
                    arr[6] = "--"+"_Y";

                if( ! item.startDay.equals("0") && ! item.startDay.equals("0.0")){
                    if (item.ioDishFlag.equals("0")) {
                        arr[7] = item.startDay + "_G";
                    }else{
                        arr[7] = item.startDay + "_R";
                    }
                }else{
                    arr[7] = "--"+"_Y";
                }

                if(!item.sell.equals("0") && !item.sell.equals("0.0"))
                    arr[8] = item.sell+FinanceFormat.defineColumnColor(item.sell, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[8] = "--"+"_Y";

                if(!item.buy.equals("0") && !item.buy.equals("0.0"))
                    arr[9] = item.buy+FinanceFormat.defineColumnColor(item.buy, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[9] = "--"+"_Y";

                if(!item.range.equals("0") && !item.range.equals("0.0"))
                    arr[10] = item.range+FinanceFormat.defineColumnColor(item.deal, item.yClose);
                else
                    arr[10] = "--"+"_Y";

                if(!item.upDnPrice.equals("0") && !item.upDnPrice.equals("0.0"))
                    arr[11] = item.upDnPrice+FinanceFormat.defineColumnColor(item.deal, item.yClose);
                else
                    arr[11] = "--"+"_Y";

                if(!item.deal.equals("0") && !item.deal.equals("0.0"))
                    arr[12] = FinanceFormat.formatPrice(item.marketType, item.deal)+FinanceFormat.defineColumnColor(item.deal, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[12] = "--"+"_Y";

            }
        }else{
            if (item.deal == null && item.volume == null) {
                for (int i = 0; i < arr.length; i++) {
                    if (i == 0)
                        arr[i] = item.code;
                    else
                        arr[i] = "--"+"_Y";
                }
            }else{
                arr[0] = item.code;
                arr[12] = item.hour+":"+item.minute+":"+item.second+"_Y";
                if(!item.yClose.equals("0") && !item.yClose.equals("0.0"))
                    arr[11] = item.yClose+"_Y";
                else
                    arr[11] = "--"+"_Y";

                if(!item.open.equals("0") && !item.open.equals("0.0"))
                    arr[10] = item.open+FinanceFormat.defineColumnColor(item.open, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[10] = "--"+"_Y";

                if(!item.low.equals("0") && !item.low.equals("0.0"))
                    arr[9] = item.low+FinanceFormat.defineColumnColor(item.low, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[9] = "--"+"_Y";

                if(!item.hi.equals("0") && !item.hi.equals("0.0"))
                    arr[8] = item.hi+FinanceFormat.defineColumnColor(item.hi, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[8] = "--"+"_Y";

                if(!item.volume.equals("0") && !item.volume.equals("0.0"))
                    arr[7] = item.volume+"_Y";
                else
                    arr[7] = "--"+"_Y";

                if( ! item.startDay.equals("0") && ! item.startDay.equals("0.0")){
                    if (item.ioDishFlag.equals("0")) {
                        arr[6] = item.startDay + "_G";
                    }else{
                        arr[6] = item.startDay + "_R";
                    }
                }else{
                    arr[6] = "--"+"_Y";
                }

                if(!item.sell.equals("0") && !item.sell.equals("0.0"))
                    arr[5] = item.sell+FinanceFormat.defineColumnColor(item.sell, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[5] = "--"+"_Y";

                if(!item.buy.equals("0") && !item.buy.equals("0.0"))
                    arr[4] = item.buy+FinanceFormat.defineColumnColor(item.buy, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[4] = "--"+"_Y";

                if(!item.range.equals("0") && !item.range.equals("0.0"))
                    arr[3] = item.range+FinanceFormat.defineColumnColor(item.deal, item.yClose);
                else
                    arr[3] = "--"+"_Y";

                if(!item.upDnPrice.equals("0") && !item.upDnPrice.equals("0.0"))
                    arr[2] = item.upDnPrice+FinanceFormat.defineColumnColor(item.deal, item.yClose);
                else
                    arr[2] = "--"+"_Y";

                if(!item.deal.equals("0") && !item.deal.equals("0.0"))
                    arr[1] = FinanceFormat.formatPrice(item.marketType, item.deal)+FinanceFormat.defineColumnColor(item.deal, item.yClose, item.upPrice, item.downPrice);
                else
                    arr[1] = "--"+"_Y";
            }
        }

        // The end bound is exclusive here, while renewTableRowValue subtracts one and treats it as
        // inclusive; both reach the same cells.
        for (int i = startIndex; i < endIndex; i++) {
            // Cells in this overload are LinearLayouts, while the other paths cast them to
            // FrameLayout; children are read by the same index order.
            final LinearLayout column = (LinearLayout) TRow.getChildAt(i);
            final TextView itemView = (TextView) column.getChildAt(1);
            final View background = column.getChildAt(0);
            String[] valueAndColor = arr[i + 1].split("_");

            if (isNormalPush) {
                if(i == 11){
                    if(!item.deal.equals("0") && !item.deal.equals("0.0")){
                        valueAndColor = (item.deal+FinanceFormat.defineColumnColor(item.deal, item.yClose, item.upPrice, item.downPrice)).split("_");
                        valueAndColor[0] = FinanceFormat.formatPrice("01", valueAndColor[0]);
                    }else{
                        valueAndColor = ("--"+"_Y").split("_");
                    }
                }
            } else {
                if(i == 0){
                    if(!item.deal.equals("0") && !item.deal.equals("0.0")){
                        valueAndColor = (item.deal+FinanceFormat.defineColumnColor(item.deal, item.yClose, item.upPrice, item.downPrice)).split("_");
                        valueAndColor[0] = FinanceFormat.formatPrice("01", valueAndColor[0]);
                    }else{
                        valueAndColor = ("--"+"_Y").split("_");
                    }
                }
            }

            if (!itemView.getText().equals(valueAndColor[0]) ) {
                if (CommonUtility.isPortrait((Activity) context)) {
                	UICalculator.setAutoText(itemView, valueAndColor[0], portrainWidth, UICalculator.getRatioWidth( (Activity)context, portrainTextSize));
                }else{
                	UICalculator.setAutoText(itemView, valueAndColor[0], horizontalWidth,UICalculator.getRatioWidth( (Activity)context, horizontalTextSize));
                }
                if (valueAndColor[1].equals("Y")) {
                    itemView.setTextColor(Color.YELLOW);
                    background.setBackgroundColor(Color.TRANSPARENT);
                } else if (valueAndColor[1].equals("R")) {
                    itemView.setTextColor(Color.RED);
                    background.setBackgroundColor(Color.TRANSPARENT);
                } else if (valueAndColor[1].equals("G")) {
                    itemView.setTextColor(Color.GREEN);
                    background.setBackgroundColor(Color.TRANSPARENT);
                } else if (valueAndColor[1].equals("LU")) {
                    itemView.setTextColor(Color.WHITE);
                    background.setBackgroundColor(0xff990000);
                } else if (valueAndColor[1].equals("LD")) {
                    itemView.setTextColor(Color.WHITE);
                    background.setBackgroundColor(0xff009900);
                }
                // Uses a fixed 800 ms flash rather than flashLineTime.
                flashIt(column.getChildAt(2),800L);
            }
        }
    }

    /**
     * Skips the whole pass unless renewTableByIdCode has marked new data since the last redraw.
     */
    public void updateAllRows(){
        if(!isDataChanged) return ;

        // Row i draws the array for the i-th cached key, so there must be at least as many cached
        // keys as rows; all columns of each row are drawn.
        for (int i = 0; i < getChildCount(); i++) {
            final String values[] = pushAdapter.getObjectByIndex(i);
            renewTableRowValue(values, i,true);
        }

        // Cleared after the pass, so pushes that arrive later set it again and trigger the next
        // redraw.
        isDataChanged = false;
    }

    @Override
    public void computeScroll() {
        // The parent must be an ObservableHScrollView whose own parent is an ObservableScrollView,
        // or these casts fail.
        final ObservableHScrollView hScrollView = (ObservableHScrollView) getParent();
        final ObservableScrollView vScrollView = (ObservableScrollView) hScrollView.getParent();

        final int diffX = Math.abs(hScrollView.getScrollX() - oldX);
        final int diffY = Math.abs(vScrollView.getScrollY() - oldY);
        // Both offsets unchanged since the last call means scrolling is at rest; only then is the
        // grid redrawn, so cell updates do not run while the user scrolls.
        if (diffX < 1 && diffY < 1) {
            updateAllRows();
        }

        // Stored after the check so the next call compares against this call's positions.
        oldX = hScrollView.getScrollX();
        oldY = vScrollView.getScrollY();
    }

    /**
     * Appends the key (element 0) to the row order and stores the array; calling it twice with one
     * key adds two rows that both show the latest array.
     */
    public void cacheBaseData(String[] baseInformation) {
        pushAdapter.fillHashMap(baseInformation);
    }

    /**
     * Replaces the cached array for a known key without changing row order; a key never passed to
     * cacheBaseData is stored but has no row index, so it is never drawn.
     */
    public void renewTableByIdCode(String[] _ids){
/**
* @Note 第0個參數為 表格資料的 key
*/
        pushAdapter.renewValueByIdCode(_ids);
        // Redraw happens on the next computeScroll that finds both scroll views at rest.
        isDataChanged = true;
    }
/**
*  <br>作用：更新單個Table row 資料</br>
*  <p>只更新部分欄位時,要先呼叫 rangeOfRenewTable 設定範圍</p>
*  <p class="html">參數：String[] values row cell 內容</p>
*  <p class="english">values value of cell's content, values[0] is the key</p><br>
*  <p class="html">參數：current table row index </p>
*  <p class="english"> current renew table row index </p><br>
*  <p class="english"> isInRange true 時更新整個 row 的欄位, false 時只更新設定範圍內的欄位 </p><br>
*  @see #rangeOfRenewTable(int, int, int, int)
* */
    private void renewTableRowValue(String[] values, int index, boolean isInRange) {
        // Columns come from rangeOfRenewTable, and the end is made inclusive by subtracting one;
        // with the default range (0, 0) the loop draws nothing.
        int startIndex = startColumnIndex;
        int endIndex = endColumnIndex - 1;

        // No null check here, so the index must be an existing row.
        final LinearLayout TRow  = (LinearLayout) getChildAt(index);


        // The array must hold the key plus one entry per cell, otherwise the row is left
        // untouched.
        if(values.length - 1 !=  TRow.getChildCount())
            return ;

        // Despite the name, true selects the whole row (cells 0 to count - 1) and false keeps the
        // configured column range; updateAllRows passes true and updateRows passes false.
        if(isInRange){
            endIndex = TRow.getChildCount() - 1;
            startIndex = 0;
        }

        // Here both bounds are inclusive. With startColumn 2 and endColumn 3, cells 2 to 4 are
        // drawn, the same cells the TableRow overload draws.
        for (int i = startIndex; i <= endIndex; i++) {
            final FrameLayout column = (FrameLayout) TRow.getChildAt(i);
            final TextView itemView = (TextView) column.getChildAt(1);
            final View background = column.getChildAt(0);
            // values[0] is the key, so cell i reads values[i + 1], split into the text and the
            // colour code.
            String[] valueAndColor = values[i+1].split("_");
            if (!itemView.getText().equals(valueAndColor[0]) ) {
                if (CommonUtility.isPortrait((Activity) context)) {
                	UICalculator.setAutoText(itemView, valueAndColor[0], portrainWidth, UICalculator.getRatioWidth( (Activity)context, portrainTextSize));
                }else{
                	// Landscape calls the three-argument getRatioWidth with false, while portrait
                	// here uses the two-argument form.
                	UICalculator.setAutoText(itemView, valueAndColor[0], horizontalWidth,UICalculator.getRatioWidth((Activity) context, horizontalTextSize, false));
                }
                if (valueAndColor[1].equals("Y")) {
                    itemView.setTextColor(Color.YELLOW);
                    background.setBackgroundColor(Color.TRANSPARENT);
                } else if (valueAndColor[1].equals("R")) {
                    itemView.setTextColor(Color.RED);
                    background.setBackgroundColor(Color.TRANSPARENT);
                } else if (valueAndColor[1].equals("G")) {
                    itemView.setTextColor(Color.GREEN);
                    background.setBackgroundColor(Color.TRANSPARENT);
                } else if (valueAndColor[1].equals("LU")) {
                    itemView.setTextColor(Color.WHITE);
                    background.setBackgroundColor(0xff990000);
                } else if (valueAndColor[1].equals("LD")) {
                    itemView.setTextColor(Color.WHITE);
                    background.setBackgroundColor(0xff009900);
                }
                flashIt(column.getChildAt(2),flashLineTime);
            }
        }
    }
/*
 * comment: show the underline view and hide it again after flashTime
 * */
    public void flashIt(View _view,long flashTime) {
        // The hide is posted on the view's own message queue; if the same cell flashes again
        // before the delay ends, the earlier hide still runs, so with 800 ms and two changes 500
        // ms apart the line disappears 300 ms after the second.
        _view.setVisibility(View.VISIBLE);
        _view.postDelayed(new dismissUnderline(_view), flashTime);
    }

    /**
     * endColumn and endRow are counts, not end indexes: startRow 3 with endRow 5 gives rows 3 to 7
     * inclusive.
     */
    public void rangeOfRenewTable(int startColumn, int startRow, int endColumn, int endRow) {
        startColumnIndex = startColumn;
        // Stored as an exclusive end: startColumn 2 with endColumn 3 gives 5.
        endColumnIndex = startColumnIndex + endColumn;

        startRowIndex = startRow;
        // Stored as an inclusive end, which updateRows loops up to with <=.
        endRowIndex = startRowIndex + endRow -1 ;
    }

    /**
     * Returns the adapter's own map, so changes made through it affect what later redraws show.
     */
    public HashMap<String, String[]> getCacheMap() {
        return pushAdapter.getCacheHashMap();
    }

    public void dataFormat(String[] values) {
    }

    /**
     * Pairs an insertion-ordered key list, which gives each row index its key, with a map from key
     * to the latest array for that key.
     */
    private class PushDataAdapter {
        /**
         * Row order: entry i is the key drawn in row i.
         */
        ArrayList<String> idCodeArrayList;
        /**
         * Latest array per key; element 0 of each array is its key.
         */
        HashMap<String, String[]> cacheHashMap;

        public PushDataAdapter() {
            idCodeArrayList = new ArrayList<String>();
            cacheHashMap = new HashMap<String, String[]>();
        }
/**
*  <br>------ params： 用推過來的資料更新  基本資料map</br>
*  <br>------ return： void
* */
        public void renewValueByIdCode(String [] values){
            // Overwrites or adds the map entry only; the key list is not touched.
            cacheHashMap.put(values[0], values);
        }
/**
*  <br>------  @作用：填充idCode 與 arrayList</br>
*  <br><p class="english">@param values 資料內容,第一個參數一定為key,會放進 hashMap key 裡面</p></br>
*  <br>------ return： void
*  @see #fillIdByOrder
* */
        public void fillHashMap(String[] values) {
            // Key list and map are updated together so every listed key has an entry.
            fillIdByOrder(values[0]);
            cacheHashMap.put(values[0], values);
        }
/**
*  @作用：依照推進來資料get key 放進 arrayList
*  <br>------ return： void
* */
        private void fillIdByOrder(String _key) {
            idCodeArrayList.add(_key);
        }
/**
*  @作用：依照指定index 取的對應 base map 資料
*  <br>------ params：int index arrayList 指定第幾個index
*  <br>------ return： String[] 對應的資料
*  @see #fillIdByOrder
* */
        public String[] getObjectByIndex(int index) {
           // An index past the list size throws IndexOutOfBoundsException.
           return cacheHashMap.get(idCodeArrayList.get(index));
        }
        /**
        *  <br>作用：get map</br>
        *  <br>參數：void</br>
        *  <br>return：HashMap<String, String[]> cacheHashMap</br>
        * */
        public HashMap<String, String[]> getCacheHashMap() {
            return cacheHashMap;
        }
    }
}
