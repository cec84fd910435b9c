/*
 * Draws one row of tick detail as equal-width text columns, one per entry in columnKey. Callers
 * set the keys, the tick string array, an optional STKItem, sizes, gravity and color through the
 * setters. onDraw then picks each column's text, alignment, font size and color from its key and
 * passes the cell to DrawTextUtility.drawTextByTick. The fields text and color are shared by all
 * columns and persist across draws, so a column whose branch sets neither reuses what the previous
 * column or a setter left. No setter calls invalidate.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.widget.utility.DrawTextUtility;

/**
 * 依 column key 將一筆明細資料分欄畫出的 view
 */
public class FinanceTickView extends View {

    private final String TAG = "FinanceTickView";

    private boolean DEBUG = false;

    private boolean isTWIndexPoint;

    private int startX, startY, endX, endY;

    private int gravity, tempGravity;

    private float textSize, dateTextSize;

    private String[] columnKey;

    private long lastVolume;

    private String[] tickData;

    private STKItem stk;

    private String text;

    private int textMargin = 10;

    private int color = 0xffffffff;

    private boolean isNewStockDetail = false;

    private boolean isOddLotView = false;

    public FinanceTickView(Context context) {
        super(context);
    }

    public FinanceTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinanceTickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (DEBUG) {
            Log.d(TAG, "OnDraw");
        }
        // columnKey must be set and non-empty, because its length divides the width and a length
        // of zero throws ArithmeticException.
        int keySize = columnKey.length;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Integer division drops the remainder: a 1000 px view with 3 keys gives 333 px columns,
        // so column 1 spans 343 to 656 after the 10 px margins.
        int columnWidth = viewWidth / keySize;

        startY = 0;
        endY = viewHeight;
        for (int i = 0; i < keySize; i++) {
            // Alignment and font size restart from the view-wide values for each column, so a
            // key's override does not carry into the next column.
            tempGravity = gravity;
            float finalSize = textSize;

            startX = columnWidth * i + textMargin;
            endX = columnWidth * (i + 1) - textMargin;

            if (DEBUG) {
                Log.d(TAG, "ColumnKey=" + columnKey[i]);
                Log.d(TAG, "StartX=" + startX);
                Log.d(TAG, "StartY=" + startY);
                Log.d(TAG, "EndX=" + endX);
                Log.d(TAG, "EndY=" + endY);
            }

            if (columnKey[i].equals("STARTDAY") || columnKey[i].equals("ODD_STARTDAY") || columnKey[i].equals("ODD_TRY_STARTDAY")) {
                // If tickData[6] is "NO" the cell shows a volume taken from tickData[4]; any other
                // tickData[6] value is shown as is.
                if (tickData[6].equals("NO")) {
                    if (tickData[4].equals("--")) {
                        text = tickData[4];
                    }
                    else {
                        long volume = 0;
                        // The cell shows the rise over lastVolume, or the full value when that
                        // rise is zero or less. With tickData[4] "1500", lastVolume 1200 gives
                        // "300" and lastVolume 2000 gives "1500". Values other than "--" must
                        // parse as a long, or NumberFormatException is thrown.
                        volume = Long.parseLong(tickData[4]) - lastVolume;
                        if (volume <= 0) {
                            volume = Long.parseLong(tickData[4]);
                        }
                        text = Long.toString(volume);
                    }
                }
                else
                    text = tickData[6];
            }
            else if (columnKey[i].equals("VOLUME")) {
                text = tickData[4];
                if (CommonInfo.showMode == 0) {
                    if (!isOddLotView)
                        color = Color.WHITE;
                }
            }
            else if (columnKey[i].equals("UPDN_PRICE")) {
                // This branch accepts a null stk and reads tickData[7], using an empty string for
                // shorter arrays.
                if (isTWIndexPoint) {
                    text = FinanceFormat.formatPrice((stk != null) ? stk.marketType : null, (tickData.length > 7) ? tickData[7] : "");
                }
                else if ((stk.specialTag != null) && (stk.specialTag.get("I_E3") != null) && (Double.parseDouble(stk.specialTag.get("I_E3").toString()) > 1)) {
                    // Here stk must be non-null, because the condition reads stk.specialTag
                    // directly. With the I_E3 tag above 1, tickData[3] is multiplied by it, so
                    // "12.5" and a tag of 2 give "25.0". A parse failure falls back to the raw
                    // string, and arrays of three or fewer entries give an empty string.
                    String price = "";
                    if (tickData.length > 3) {
                        try {
                            price = String.valueOf(Double.parseDouble(tickData[3]) * Double.parseDouble(stk.specialTag.get("I_E3").toString()));
                        }
                        catch (Exception e) {
                            price = tickData[3];
                        }
                    }
                    text = FinanceFormat.formatPrice((stk != null) ? stk.marketType : null, price);
                }
                else {
                    text = FinanceFormat.formatPrice((stk != null) ? stk.marketType : null, (tickData.length > 3) ? tickData[3] : "");
                }
            }
            else if (columnKey[i].equals("ODD_DATE_DEAL") || columnKey[i].equals("ODD_DATE_TRY")) {
                // These keys change only alignment; text is left as it was.
                tempGravity = Gravity.LEFT;
            }
            else if (columnKey[i].equals("DATE")) {
                // DATE is left-aligned in any non-zero showMode and in the new-detail and odd-lot
                // layouts, is centered otherwise, and is always drawn at dateTextSize.
                if (CommonInfo.showMode != 0) {
                    tempGravity = Gravity.LEFT;
                }
                else if (isNewStockDetail || isOddLotView) {
                    tempGravity = Gravity.LEFT;
                }
                else
                {
                    tempGravity = Gravity.CENTER;
                }
                finalSize = dateTextSize;
            }
            else if (columnKey[i].equals("COMBINE_VOLUME")) {
                if (CommonInfo.showMode == 0) {
                    tempGravity = Gravity.LEFT;
                }
            }
            else if(columnKey[i].equals("ODDLOT_TITLE")){
            	tempGravity = Gravity.CENTER;
                finalSize = dateTextSize;
                color = Color.WHITE;
                text = tickData[0];
            }else if(columnKey[i].equals("ODDLOT_VOLUME")){
            	color = 0xffffb600;
            	// A null or "-" entry is shown as "--".
            	if(tickData[4] != null && !tickData[4].equals("-"))
            		text = tickData[4];
            	else
            		text = "--";
            }
            // The last argument is true for either the new-detail or the odd-lot layout.
            DrawTextUtility.drawTextByTick(getContext(), columnKey[i], tickData, text, stk, startX, startY, endX, endY, canvas, finalSize, tempGravity, color, isNewStockDetail||isOddLotView);
        }
    }

    public void setColumnKey(String key) {
        // A null key is ignored and the previous keys stay; the array overload stores null as
        // given.
        if (key != null) {
            this.columnKey = new String[] { key };
        }
    }

    public void setColumnKey(String[] key) {
        this.columnKey = key;
    }

    public void setIsTWIndexPoint(boolean isTWIndexPoint) {
        this.isTWIndexPoint = isTWIndexPoint;
    }

    public void setTickData(String[] tickData) {
        this.tickData = tickData;
    }

    public void setLastVolume(long volume) {
        this.lastVolume = volume;
    }

    public void setSTKItem(STKItem stk) {
        this.stk = stk;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setText(String txt) {
        this.text = txt;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDateTextSize(float dateTextSize) {
        this.dateTextSize = dateTextSize;
    }

    /**
     * 設定是否為新版明細
     * 
     * @param isNewStockDetail
     */
    public void setIsNewStockDetail(boolean isNewStockDetail) {
        this.isNewStockDetail = isNewStockDetail;
    }

    public void setIsOddLotView(boolean isOddLotView) {
        this.isOddLotView = isOddLotView;
    }
}
