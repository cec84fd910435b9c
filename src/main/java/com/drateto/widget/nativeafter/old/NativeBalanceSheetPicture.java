/*
 * Draws a fixed 12-slot chart on a software layer: rounded background columns, five y-axis
 * gridline labels, bottom labels, and either stacked bars plus three lines or just two lines,
 * depending on how many values each row holds. init derives the slot x positions and gridline y
 * positions once from UICalculator sizes. setdata then fixes the value scale in yvalue and copies
 * the rows into data; onDraw reads both, so only the background is drawn until setdata gets a
 * non-empty list. Rows are laid out in reverse, with the last of up to 12 rows in the first slot.
 * checkSelectItem maps a touch x to a slot index, and setSelect_line picks which series is drawn
 * thicker.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class NativeBalanceSheetPicture extends View
{
    /**
     * Fill for the twelve rounded slot backgrounds that drawBackground paints whether or not data
     * is set.
     */
    private final int				COLUMNBACKGROUNDCOLOR	= 0xFF171B1D;
    private final int				SELECTCOLUMNBACKGROUNDCOLOR	= 0xFF283338;
    private Context					activity;												// 傳入主程式的別名
    /**
     * ScrHeight is a third of UICalculator.getHeight less twice the scaled 14 unit, not a full
     * height, and is also the baseline for the bottom labels; ScrWidth is the full UICalculator
     * width.
     */
    private int						ScrHeight, ScrWidth;									// 螢幕的寬高
    private float					paddingRLWidth;											// 此View與父view相差的空間
    private float					paddingTDHeight;										// 此View與父view相差的空間
    private float					picWidth;												// 此View的寬高
    private float					picHeight;												// 此View的寬高
    private float					columnMargin;											// 每個直條圖中間間隔的距離
    private int						columnNumber;											// 直條圖個數
    private float[]					xcolumn;												// 直條圖的x點
    /**
     * Y positions of the five gridlines, top first; index 4 is the zero line that every bar and
     * line point is measured from.
     */
    private float[]					ycolumn			= new float[5];							// 直條圖的y點
    private float					columnWidth;											// 直條圖的寬度
    private String[]				month;													//月份
    /**
     * Raw strings copied from each item's values, commas still in; null until setdata gets a
     * non-empty list, which onDraw checks.
     */
    private String[][]				data;
    /**
     * Value at each gridline, matched to ycolumn by index: yvalue[0] is the scale maximum,
     * yvalue[4] is always 0, with equal steps between.
     */
    private float[]					yvalue			= new float[5];
    private float[]					yRprice_value	= new float[6];
    private float[]					arrPer;
    
    /**
     * drawStrip uses indices 1 and 4, drawRateLine 0 and 1, drawPicLine 0 and 3.
     */
    private final int[]				color_column	= { 0xFFFFAF00, 0xFF0C8BCF, 0xFFE64D3E, 0xFF7A50A4, 0xFFA9C413, 0xFFFF5608, 0xFFAA204A, 0xFF00C0BA };							// 直條的顏色
    /**
     * Slot chosen by touch, -1 when none; only the selection methods read or write it.
     */
    private int						select_item		= -1;
    /**
     * Series drawn with the thicker stroke: 0 or 1 in drawRateLine, 2, 3 or 4 in drawPicLine; -1
     * matches none.
     */
    private int						line_index		= -1;
    private boolean					isPercent		= true;										// 是否為百分比
    
    /**
     * Each constructor keeps the context for later scale lookups and runs init, so geometry is
     * ready before any data arrives.
     */
    public NativeBalanceSheetPicture(Context activity)
    {
        super(activity);
        this.activity = activity;
        init();
    }
    
    public NativeBalanceSheetPicture(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.activity = context;
        init();
    }
    
    public NativeBalanceSheetPicture(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.activity = context;
        init();
    }
    
    /**
     * All geometry comes from UICalculator sizes, not from the view's measured size, so later
     * layout or padding changes do not move it.
     */
    private void init()
    {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        int paddingRL = 10;
        int paddingTD = 12;
        
        ScrHeight = (int) UICalculator.getHeight(activity) / 3 - UICalculator.getRatioWidth(activity, 14) * 2;
        ScrWidth = (int) UICalculator.getWidth(activity);
        
        paddingRLWidth = UICalculator.getRatioWidth(activity, paddingRL) * 4;
        paddingTDHeight = UICalculator.getRatioWidth(activity, paddingTD) + 6;
        
        picHeight = ScrHeight - paddingTDHeight;
        picWidth = ScrWidth - paddingRLWidth * 2;
        
        columnMargin = 3;
        columnNumber = 12;
        
        // Twelve slots share picWidth equally, each pitch being columnWidth + columnMargin; e.g.
        // picWidth 600 gives a pitch of 50 and bars 47 wide.
        columnWidth = ((picWidth / columnNumber) - columnMargin);
        
        // 算出直條圖的位置
        xcolumn = new float[columnNumber];
        // Slot i starts at paddingRLWidth + i * pitch, so the last bar ends one margin short of
        // the right padding.
        for (int i = 0; i < columnNumber; i++)
        {
            
            if (i == 0)
            {
                xcolumn[0] = paddingRLWidth;
            }
            else
            {
                xcolumn[i] = xcolumn[i - 1] + columnWidth + columnMargin;
                
            }
        }
        
        int paddingNumber = UICalculator.getRatioWidth(activity, paddingRL);
        // 0至100%長度;
        
        float columnheight = (picHeight - paddingNumber) / 4;
        
        // The four grid steps of (picHeight - paddingNumber) / 4 are shrunk by 1.04 to stay inside
        // the drawable height; e.g. picHeight 400 and paddingNumber 20 give a step of about 91.35.
        double magnification = 1.04;//放大扭曲
        float price_distance = (float) (columnheight / magnification);//取得扭曲後的price間距
        
        // Gridline i sits at paddingNumber + 1.04% of picHeight + i steps; with the numbers above
        // that is about 24.2 for the top line and 389.5 for the zero line, about 10 above
        // picHeight where the bars rest.
        for (int i = 0; i < ycolumn.length; i++)
        {
            if (i == 0)
            {
                ycolumn[i] = (float) (paddingNumber + 0 + picHeight * 0.0104);
            }
            else
            {
                ycolumn[i] = (float) ((price_distance) * i + 0.0F + paddingNumber + picHeight * 0.0104);
                
            }
        }
    }
    
    @Override
    public void onDraw(Canvas canvas)
    {
        // Rows with more than two values get the stacked bars and the three-series chart; rows
        // with two or fewer get only the two-series chart.
        drawBackground(canvas);
        
        if (data != null)
        {
            // draw文字橫線
            drawText(canvas);
            if (data[0].length > 2)
            {
                // 直條、趨勢圖
                drawStrip(canvas);// draw直條
                drawPicLine(canvas);
            }
            else
            {
                drawRateLine(canvas);
            }
        }
    }
    
    /**
     * 設定資料
     *
     * @param al_businessData
     *            資料列表
     * @param unit
     *            0 表示非百分比
     */
    public void setdata(ArrayList<NativeProfitLossItem> al_businessData, int unit)
    {
        // unit only sets isPercent, and it is set even when the list is empty and the method
        // returns early, leaving any earlier data and scale in place.
        if (unit == 0)
        {
            isPercent = false;
        }
        else
        {
            isPercent = true;
        }
        
        if (al_businessData == null || al_businessData.size() == 0)
        {
            return;
        }
        // 最多取12筆，以反向順序排列
        if (al_businessData.size() > 12)
            month = new String[12];
        else
            month = new String[al_businessData.size()];
        
        // Labels go in reverse of list order: with 3 items, month[0] comes from item 2 and
        // month[2] from item 0, matching the slot order the drawing methods use.
        for (int i = 0; i < month.length; i++)
        {
            String str = al_businessData.get(month.length - i - 1).quarter;
            
            // The quarter string from its third character on comes first, then a dash and its
            // first character, e.g. "abcd" becomes "cd-a"; a string shorter than two characters
            // makes substring throw.
            String[] arrMonth = { str.substring(2) + "-" + str.substring(0, 1) };
            this.month[i] = arrMonth[0];
        }
        
        // The maximum is taken only from the first count items, at most 12, even though every item
        // is copied into data below.
        float temp_high = 100;
        int count = month.length;
        int size = al_businessData.get(0).data.length;
        // With more than three values per row only index 2 sets the maximum.
        if (size > 3)
        {
            // Starting from 0 means negative values never set the maximum; if every value is 0 or
            // below, the maximum stays 0.
            temp_high = 0;
            for (int i = 0; i < count; i++)
            {
                String strTemp_high = al_businessData.get(i).data[2].replaceAll(",", "");
                if (temp_high < Float.parseFloat(strTemp_high))
                    temp_high = Float.parseFloat(strTemp_high);
            }
        }
        else
        {
            // 找出最高值;
            temp_high = 0;
            // Here index 0 and index 1 of each row both compete for the maximum.
            for (int i = 0; i < count; i++)
            {
                String strTemp_high = al_businessData.get(i).data[0].replaceAll(",", "");
                if (temp_high < Float.parseFloat(strTemp_high))
                    temp_high = Float.parseFloat(strTemp_high);
                String strTemp_high2 = al_businessData.get(i).data[1].replaceAll(",", "");
                if (temp_high < Float.parseFloat(strTemp_high2))
                    temp_high = Float.parseFloat(strTemp_high2);
            }
            
            // Percent charts show at least 0 to 100: a maximum of 80 becomes 100, giving gridlines
            // 100, 75, 50, 25, 0, while a non-percent 80 stays 80 with steps of 20.
            if (temp_high < 100 && isPercent)
                temp_high = 100;
        }
        
        yvalue[0] = temp_high;
        yvalue[4] = 0;
        
        float distance_line_1 = (yvalue[0] - yvalue[4]) / 4;
        
        yvalue[3] = yvalue[4] + distance_line_1 * 1;
        yvalue[2] = yvalue[4] + distance_line_1 * 2;
        yvalue[1] = yvalue[4] + distance_line_1 * 3;
        
        // data is sized from the whole list and from the first item's value count, so every item
        // needs at least that many values or the copy throws ArrayIndexOutOfBoundsException.
        int[] dim = new int[2];
        dim[0] = al_businessData.size();
        dim[1] = al_businessData.get(0).data.length;
        data = (String[][]) Array.newInstance(String.class, dim);
        
        for (int i = 0; i < al_businessData.size(); i++)
        {
            for (int j = 0; j < al_businessData.get(0).data.length; j++)
            {
                data[i][j] = al_businessData.get(i).data[j];
            }
        }
    }
    
    /**
     * Each slot gets a rectangle with corner radius 15 from the top of the view down to picHeight,
     * its edges truncated to whole pixels.
     */
    private void drawBackground(Canvas canvas)
    {
        // 畫出每個直條的背景
        Paint paint = new Paint();
        paint.setColor(COLUMNBACKGROUNDCOLOR);
        paint.setStyle(Paint.Style.FILL);
        
        float topleftY = 0;
        float rightbottomX, rightbottomY;
        int radius = 15;
        
        for (int i = 0; i < columnNumber; i++)
        {
            rightbottomX = xcolumn[i] + columnWidth;
            rightbottomY = topleftY + picHeight;
            canvas.drawRoundRect(new RectF((int) xcolumn[i], (int) topleftY, (int) rightbottomX, (int) rightbottomY), radius, radius, paint);
        }
    }
    
    /**
     * Y labels are drawn right-aligned with their baselines on the gridlines; the unit and slot
     * labels share the bottom baseline ScrHeight - token / 2 + 10.
     */
    private void drawText(Canvas canvas)
    {
        int token = UICalculator.getRatioWidth(activity, 12);
        
        Paint p = new Paint();
        p.setColor(0xFFE1E1E1);
        p.setTextSize(token);
        
        // The size 12 set above is replaced at once; token is the scaled 10 from here on,
        // including in the bottom baseline.
        token = UICalculator.getRatioWidth(activity, 10);
        p.setTextSize(token);
        p.setTextAlign(Paint.Align.RIGHT);
        // Rows of up to three values whose maximum is exactly 100 keep the fixed size and draw at
        // paddingRLWidth, with one truncated decimal, e.g. 75 shows as "75.0".
        if (data[0].length <= 3 && yvalue[0] == 100)
        {
            for (int i = 0; i < ycolumn.length; i++)
            {
                canvas.drawText((int) (yvalue[i] * (float) 10) / (float) 10 + "", paddingRLWidth, ycolumn[i], p);
            }
        }
        else if (yvalue[0] < 10000)
        {
            // Below 10000 each label is sized by DrawTextUtility.calculateSize for a box
            // paddingRLWidth - 20 wide and one gridline step high, then drawn 10 px left of the
            // plot edge.
            for (int i = 0; i < ycolumn.length; i++)
            {
                float value = (int) (yvalue[i] * 10) / (float) 10;
                String value_string = String.valueOf(value);
                int width = (int) paddingRLWidth - 10 - 10;
                int high = (int) (ycolumn[1] - ycolumn[0]);
                
                p.setTextSize(DrawTextUtility.calculateSize(value_string, p, width, high, token));
                canvas.drawText((int) (yvalue[i] * 10) / (float) 10 + "", paddingRLWidth - 10, ycolumn[i], p);
            }
        }
        else
        {
            // From 10000 up, integer division by 1000 and then division by 10 give units of ten
            // thousand with one truncated decimal, e.g. 123456 -> 123 -> "12.3萬".
            for (int i = 0; i < ycolumn.length; i++)
            {
                float value = (int) yvalue[i] / 1000 / (float) 10;
                String value_string = String.valueOf(value) + "萬";
                int width = (int) paddingRLWidth - 10 - 10;
                int high = (int) (ycolumn[1] - ycolumn[0]);
                
                p.setTextSize(DrawTextUtility.calculateSize(value_string, p, width, high, token));
                canvas.drawText((int) yvalue[i] / 1000 / (float) 10 + "萬", paddingRLWidth - 10, ycolumn[i], p);
            }
        }
        
        // The unit label uses whatever text size the last y label left on the paint; more than
        // three values per row picks the first label, otherwise the percent sign.
        if (data[0].length > 3)
        {
            canvas.drawText("百萬", paddingRLWidth, ScrHeight - token / 2 + 10, p);
        }
        else
        {
            canvas.drawText("%", paddingRLWidth, ScrHeight - token / 2 + 10, p);
            
        }
        
        // Only even slots are labelled, right-aligned to the slot's right edge, and only
        // month.length / 2 of them: 5 labels draw slots 0 and 2, 12 labels draw slots 0 to 10.
        int month_num = month.length / 2;
        if (month_num > 6)
            month_num = 6;
        
        for (int i = 0; i < month_num; i++)
        {
            canvas.drawText(month[2 * i], xcolumn[2 * i] + columnWidth, ScrHeight - token / 2 + 10, p);
        }
    }
    
    /**
     * Draws row indices 2, 3 and 4 as dots of radius 4 at slot centres joined by straight lines; a
     * series whose index equals line_index gets stroke widths scaled from 3 and 4 instead of the
     * starting 1 and 2.
     */
    private void drawPicLine(Canvas canvas)
    {
        int strokeWidth = 1;
        int strokeWidth2 = 2;
        // 線
        Paint p = new Paint();
        int color = color_column[0];
        p.setColor(color);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        // 點
        Paint p2 = new Paint();
        p2.setColor(color);
        p2.setStyle(Paint.Style.FILL_AND_STROKE);
        
        if (line_index == 2)
        {
            strokeWidth = 3;
            strokeWidth2 = 4;
            p.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth));
            p2.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth2));
        }
        else
        {
            p.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth));
            p2.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth2));
        }
        
        // oldPointY only seeds the variable; no line is drawn at i == 0, so each series overwrites
        // it before reading it, and the value left by the previous series is never used.
        float oldPointY = ycolumn[ycolumn.length - 1];
        int count = xcolumn.length;
        
        // count is min(12, rows) and the loop breaks at 12, so i stays below count and row count -
        // i - 1 walks backwards from row count - 1 to row 0.
        if (count >= data.length)
            count = data.length;
        
        for (int i = 0; i < data.length; i++)
        {
            if (i >= xcolumn.length)
            {
                break;
            }
            
            // 技術p.line
            String Technical_data = data[count - i - 1][2].replaceAll(",", "");
            // Maps a value linearly from yvalue[4] at the zero line to yvalue[0] at the top line;
            // e.g. 50 on a 0-100 scale with lines at 24 and 390 lands at 390 - 0.5 * 366 = 207.
            float Technical_dataPointY = ycolumn[ycolumn.length - 1] - ((Float.parseFloat(Technical_data) - yvalue[4]) / (yvalue[0] - yvalue[4])) * (ycolumn[ycolumn.length - 1] - ycolumn[0]);
            canvas.drawCircle(xcolumn[i] + columnWidth / 2, Technical_dataPointY, 4, p2);
            if (i > 0)
            {
                canvas.drawLine(xcolumn[i - 1] + columnWidth / 2, oldPointY, xcolumn[i] + columnWidth / 2, Technical_dataPointY, p);
            }
            oldPointY = Technical_dataPointY;
            
        }
        
        // Second series: row index 3, highlighted when line_index is 3.
        color = color_column[3];
        p.setColor(color);
        p2.setColor(color);
        
        if (line_index == 3)
        {
            strokeWidth = 3;
            strokeWidth2 = 4;
            p.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth));
            p2.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth2));
        }
        else
        {
            p.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth));
            p2.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth2));
        }
        
        for (int i = 0; i < data.length; i++)
        {
            if (i >= xcolumn.length)
            {
                break;
            }
            // 技術p.line
            String Technical_data = data[count - i - 1][3].replaceAll(",", "");
            float Technical_dataPointY = ycolumn[ycolumn.length - 1] - ((Float.parseFloat(Technical_data) - yvalue[4]) / (yvalue[0] - yvalue[4])) * (ycolumn[ycolumn.length - 1] - ycolumn[0]);
            canvas.drawCircle(xcolumn[i] + columnWidth / 2, Technical_dataPointY, 4, p2);
            if (i > 0)
            {
                canvas.drawLine(xcolumn[i - 1] + columnWidth / 2, oldPointY, xcolumn[i] + columnWidth / 2, Technical_dataPointY, p);
            }
            oldPointY = Technical_dataPointY;
        }
        // Third series: row index 4 in a fixed color, highlighted when line_index is 4.
        color = 0xFFE74C3B;
        p.setColor(color);
        p2.setColor(color);
        
        if (line_index == 4)
        {
            strokeWidth = 3;
            strokeWidth2 = 4;
            p.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth));
            p2.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth2));
        }
        else
        {
            p.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth));
            p2.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth2));
        }
        
        for (int i = 0; i < data.length; i++)
        {
            if (i >= xcolumn.length)
            {
                break;
            }
            
            // 技術p.line
            String Technical_data = data[count - i - 1][4].replaceAll(",", "");
            float Technical_dataPointY = ycolumn[ycolumn.length - 1] - ((Float.parseFloat(Technical_data) - yvalue[4]) / (yvalue[0] - yvalue[4])) * (ycolumn[ycolumn.length - 1] - ycolumn[0]);
            canvas.drawCircle(xcolumn[i] + columnWidth / 2, Technical_dataPointY, 4, p2);
            if (i > 0)
            {
                canvas.drawLine(xcolumn[i - 1] + columnWidth / 2, oldPointY, xcolumn[i] + columnWidth / 2, Technical_dataPointY, p);
            }
            oldPointY = Technical_dataPointY;
        }
    }
    
    /**
     * Same dot-and-line drawing as drawPicLine for the two values rows hold here: index 0 in color
     * 0, highlighted at line_index 0, and index 1 in color 1, highlighted at line_index 1.
     */
    private void drawRateLine(Canvas canvas)
    {
        int strokeWidth = 1;
        int strokeWidth2 = 2;
        // 線
        Paint p = new Paint();
        int color = color_column[0];
        p.setColor(color);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        // 點
        Paint p2 = new Paint();
        p2.setColor(color);
        p2.setStyle(Paint.Style.FILL_AND_STROKE);
        
        if (line_index == 0)
        {
            strokeWidth = 3;
            strokeWidth2 = 4;
            p.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth));
            p2.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth2));
        }
        else
        {
            p.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth));
            p2.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth2));
        }
        
        float oldPointY = ycolumn[ycolumn.length - 1];
        int count = xcolumn.length;
        
        if (count >= data.length)
            count = data.length;
        
        for (int i = 0; i < data.length; i++)
        {
            if (i >= xcolumn.length)
            {
                break;
            }
            
            // 技術p.line
            String Technical_data = data[count - i - 1][0].replaceAll(",", "");
            float Technical_dataPointY = ycolumn[ycolumn.length - 1] - ((Float.parseFloat(Technical_data) - yvalue[4]) / (yvalue[0] - yvalue[4])) * (ycolumn[ycolumn.length - 1] - ycolumn[0]);
            canvas.drawCircle(xcolumn[i] + columnWidth / 2, Technical_dataPointY, 4, p2);
            if (i > 0)
            {
                canvas.drawLine(xcolumn[i - 1] + columnWidth / 2, oldPointY, xcolumn[i] + columnWidth / 2, Technical_dataPointY, p);
            }
            oldPointY = Technical_dataPointY;
            
        }
        
        color = color_column[1];
        p.setColor(color);
        p2.setColor(color);
        
        if (line_index == 1)
        {
            strokeWidth = 3;
            strokeWidth2 = 4;
            p.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth));
            p2.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth2));
        }
        else
        {
            p.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth));
            p2.setStrokeWidth(UICalculator.getRatioWidth(activity, strokeWidth2));
        }
        
        for (int i = 0; i < data.length; i++)
        {
            if (i >= xcolumn.length)
            {
                break;
            }
            // 技術p.line
            String Technical_data = data[count - i - 1][1].replaceAll(",", "");
            float Technical_dataPointY = ycolumn[ycolumn.length - 1] - ((Float.parseFloat(Technical_data) - yvalue[4]) / (yvalue[0] - yvalue[4])) * (ycolumn[ycolumn.length - 1] - ycolumn[0]);
            canvas.drawCircle(xcolumn[i] + columnWidth / 2, Technical_dataPointY, 4, p2);
            if (i > 0)
            {
                canvas.drawLine(xcolumn[i - 1] + columnWidth / 2, oldPointY, xcolumn[i] + columnWidth / 2, Technical_dataPointY, p);
            }
            oldPointY = Technical_dataPointY;
        }
    }
    
    private void drawStrip(Canvas canvas)
    {
        // Stacks two segments per shown slot: index 0 from picHeight up to its value, then index 1
        // on top of it up to the sum of both.
        Paint[] paint = new Paint[2];
        paint[0] = new Paint();
        paint[0].setColor(color_column[1]);
        paint[0].setStyle(Paint.Style.FILL);
        
        paint[1] = new Paint();
        paint[1].setColor(color_column[4]);
        paint[1].setStyle(Paint.Style.FILL);
        
        // 直條底部
        float rightbottomX, rightbottomY;
        rightbottomY = picHeight + 0;
        
        // Value per pixel between the top and zero gridlines; dividing by it gives the same
        // mapping as the line series, e.g. 100 over 366 px is about 0.273 per pixel.
        float price_distance = (yvalue[0] - yvalue[4]) / (ycolumn[ycolumn.length - 1] - ycolumn[0]);
        
        int count = xcolumn.length;
        
        if (count >= data.length)
            count = data.length;
        
        for (int i = 0; i < count; i++)
        {
            rightbottomX = xcolumn[i] + columnWidth;
            // addRoundRect reads the eight radii as x,y pairs in the order top-left, top-right,
            // bottom-right, bottom-left.
            float[] radius = new float[8];
            final Path path = new Path();
            // 設定圓角
            for (int j = 0; j < radius.length; j++)
            {
                int radiusA = 15;
                radius[j] = radiusA;
                
                // When index 1 is anything but the exact string "0", the first four entries (top
                // corners) go flat so the upper segment sits flush; "0.0" counts as non-zero.
                if (!"0".equals(data[count - i - 1][1]))
                {
                    if (j < 4)
                    {
                        radius[j] = 0;
                    }
                }
            }
            
            // 營收扭曲後位置
            float revenuePosition = -1 * (Float.parseFloat(data[count - i - 1][0].replaceAll(",", "")) - yvalue[4]) / price_distance + ycolumn[ycolumn.length - 1];
            // A segment shorter than 2% of picHeight but above zero is stretched to exactly 2% so
            // small values stay visible; a ratio of 0 or below is left as is.
            float revenueRatio = (rightbottomY - revenuePosition) / picHeight;
            
            // 高度過小時給予最小高度
            if ((revenueRatio < 0.02) && (revenueRatio > 0))
            {
                revenuePosition = (float) (rightbottomY - picHeight * 0.02);
            }
            
            // Edges are truncated to int, and top is reused as the bottom edge of the upper
            // segment.
            final int right = (int) rightbottomX;
            final int left = (int) xcolumn[i];
            final int bottom = (int) rightbottomY;
            final int top = (int) revenuePosition;
            
            path.addRoundRect(new RectF(left, top, right, bottom), radius, Path.Direction.CCW);
            canvas.drawPath(path, paint[0]);
            
            for (int j = 0; j < radius.length; j++)
            {
                int radiusC = 15;
                radius[j] = radiusC;
                // The upper segment goes flat at the bottom (last four entries) whenever index 0
                // is not the exact string "0".
                if (!"0".equals(data[count - i - 1][0]))
                {
                    if (j > 3)
                    {
                        radius[j] = 0;
                    }
                }
            }
            
            // 定位
            String signal_revenue = data[count - i - 1][1].replaceAll(",", "");
            
            // The upper segment ends at the mapped sum of both values, e.g. 40 and 30 on a 0-100
            // scale end at the position for 70.
            float revenueSign = Float.parseFloat(data[count - i - 1][0].replaceAll(",", "")) + Float.parseFloat(signal_revenue);
            // 疊加後扭曲位置
            float signPosition = -1 * (revenueSign - yvalue[4]) / price_distance + ycolumn[ycolumn.length - 1];
            float signRatio = (revenuePosition - signPosition) / picHeight;
            
            // Same 2% minimum, measured from the top of the possibly stretched lower segment.
            if ((signRatio < 0.02) && (signRatio > 0))
            {
                signPosition = (float) (revenuePosition - picHeight * 0.02);
            }
            
            final RectF rectF1 = new RectF(left, (int) (signPosition), right, top);
            // The one Path is cleared and reused for the upper segment.
            path.reset();
            
            path.addRoundRect(rectF1, radius, Path.Direction.CCW);
            canvas.drawPath(path, paint[1]);
        }
    }
    
    /**
     * 回傳點選的柱狀圖
     * @param event
     *            觸控事件，用其x座標判斷是哪個柱狀圖。
     * @return value<br>
     *         >=0 => 選到第幾個柱狀圖。<br>
     *         -1 => 未選到柱狀圖。
     */
    public int checkSelectItem(MotionEvent event)
    {
        // The slot is the touch offset from the first slot divided by the pitch and truncated, so
        // a gap counts toward the slot on its left; e.g. pitch 50 and offset 120 give slot 2.
        float selectX = event.getX() - xcolumn[0];
        int temp_select_item = select_item;
        // Without data it returns -1 and leaves select_item untouched.
        if (data == null)
        {
            return -1;
        }
        
        select_item = (int) ((selectX / (columnWidth + columnMargin)));
        // Touches left of the first slot or past slot 11 keep the previous selection; the index is
        // not limited by how many rows data holds.
        if (selectX <= 0)
            select_item = temp_select_item;
        if (select_item > 11)
            select_item = temp_select_item;
        return select_item;
    }
    
    /**
     * 設定要畫線的線索引.
     *
     * @param line
     *            線的索引
     */
    public void setSelect_line(int line)
    {
        // line_index is only read while drawing, so the new stroke shows on the next onDraw.
        this.line_index = line;
    }
    
    /**
     * 設定目前選到第幾根柱狀圖
     *
     * @param item
     *            -1代表沒選到。
     */
    public void setSelectItem(int item)
    {
        // Stored as given, with no range check.
        select_item = item;
    }
    
    /**
     * 取得目前選到第幾根柱狀圖
     *
     * @return
     *          >=0 => 選到第幾根柱狀圖<br>
     *          -1 => 沒有選到
     */
    public int getSelectItem()
    {
        return select_item;
    }
}
