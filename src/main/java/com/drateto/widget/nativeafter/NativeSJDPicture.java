/*
 * Draws a percentage bar chart on a software layer, with 13 dark background slots, up to one bar
 * per data row, a 0–100 scale on the right and a marker triangle under the selected slot. All
 * geometry is computed once in init() from screen size. setdata() fills cash and the scale values,
 * and onDraw() paints the bars, labels and triangle only after that. Touch handling maps an x
 * coordinate to a slot index through checkSelectItem(), and the result is shared with both the
 * background and triangle drawing through select_item.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.object.nativeafter.NativeDividenditem;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;

public class NativeSJDPicture extends View {
    private Context activity;

    private final int COLUMNBACKGROUNDCOLOR = 0xFF171B1D;
    private final int SELECTCOLUMNBACKGROUNDCOLOR = 0xFF283338;
    private float columnWidth, columnMargin;
    private int columnNumber,
            ScrWidth, ScrHeight;
    private float paddingRLWidth, paddingTDHeight;
    private float picWidth, picHeight,
            ycolumn[] = new float[6],
            xcolumn[],
            yvalue[] = new float[6];
    /**
     * Index of the highlighted slot, or -1 for none; drawBackground and drawTriangle both index
     * xcolumn with it.
     */
    private int select_item = -1;
    private String[] year;
    private float[] cash, arrPer;
    private boolean isDividend;
    private final int[] color_column = {0xFF0C8BCF};
    private ArrayList<NativeDividenditem> mDividend;

    public NativeSJDPicture(Context context) {
        super(context);
        activity = context;
        init();
    }

    public NativeSJDPicture(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = context;
        init();
    }

    public NativeSJDPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Sizes come from the screen rather than the view's measured bounds: a third of the screen
        // height minus two scaled 14-unit margins.
        ScrHeight = ((int) UICalculator.getHeight(activity) / 3) - (UICalculator.getRatioWidth(activity, 14) * 2);

        ScrWidth = (int) UICalculator.getWidth(activity);
        paddingRLWidth = UICalculator.getRatioWidth(activity, 10) * 4;
        paddingTDHeight = UICalculator.getRatioWidth(activity, 12) + 6;

        picHeight = ScrHeight - paddingTDHeight;
        picWidth = ScrWidth - 2 * paddingRLWidth;

        columnMargin = 8;

        columnNumber = 13;
        // Each of the 13 slots takes an equal share of picWidth, less an 8-pixel gap; for example,
        // a picWidth of 650 gives 50-pixel slots with 42-pixel columns.
        columnWidth = picWidth / columnNumber - columnMargin;

        xcolumn = new float[columnNumber];

        for (int i = 0; i < columnNumber; i++) {
            if (i == 0)
                xcolumn[0] = paddingRLWidth;
            else
                xcolumn[i] = xcolumn[i - 1] + columnWidth + columnMargin;
        }

        // The first gridline sits one scaled 10-unit step down, and five equal steps follow, so
        // ycolumn[5] lands exactly on picHeight, the bar baseline.
        float size_y = (picHeight - UICalculator.getRatioWidth(activity, 10)) / 5.0f;

        for (int i = 0; i < 6; i++) {
            if (i == 0)
                ycolumn[i] = 0 + UICalculator.getRatioWidth(activity, 10);
            else
                ycolumn[i] = ycolumn[0] + ((i) * size_y);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawBackground(canvas);
        // The background is painted even without data, while labels, bars and the triangle wait
        // until setdata has supplied values.
        if (cash == null)
            return;
        drawText(canvas);
        drawStrip(canvas);
        drawTriangle(canvas);
    }

    /**
     * Reads the fourth field of each row as a percentage: a "-" or an unparsable value becomes 0,
     * and a "%" sign is stripped first. This does not call invalidate, so the caller must trigger
     * a redraw.
     */
    public void setdata(String[][] data) {
        if (data == null)
            return;
        isDividend = false;

        year = new String[1];
        year[0] = "";

        yvalue[5] = 0.0f;
        yvalue[4] = 20.0f;
        yvalue[3] = 40.0f;
        yvalue[2] = 60.0f;
        yvalue[1] = 80.0f;
        yvalue[0] = 100.0f;

        cash = new float[data.length];

        for (int i=0; i<cash.length; i++){
            try{
                if(data[i][3].equals("-")){
                    cash[i] = 0.0f;
                }else{
                    cash[i] = Float.parseFloat(data[i][3].replaceAll("%",""));
                }
            }catch (Exception e){
                cash[i] = 0.0f;
            }
        }
    }

    private void drawBackground(Canvas canvas) {
        float mBottom = 0.0f + picHeight;

        Paint paint = new Paint();
        paint.setColor(COLUMNBACKGROUNDCOLOR);
        paint.setStyle(Paint.Style.FILL);

        float mTop = 0.0f;

        //draw column at the background
        for (int index = 0; index < columnNumber; index++) {
            float right = xcolumn[index] + columnWidth;
            float tmp[] = new float[]{
                    xcolumn[index], mTop,
                    right, mTop,
                    right, mBottom,
                    xcolumn[index], mBottom};
            RectF r =
                    new RectF((int) tmp[0], (int) mTop, (int) tmp[4], (int) tmp[5]);
            canvas.drawRoundRect(r, 15, 15, paint);
        }

        //draw select_item's column at the background
        if (select_item != -1) {
            paint.setColor(SELECTCOLUMNBACKGROUNDCOLOR);
            float right = xcolumn[select_item] + columnWidth;
            float tmp[] = new float[]{
                    xcolumn[select_item], mTop,
                    right, mTop,
                    right, mBottom,
                    xcolumn[select_item], mBottom};
            RectF r = new RectF((int) tmp[0], (int) mTop, (int) tmp[4], (int) tmp[5]);
            canvas.drawRoundRect(r, 15, 15, paint);
        }
    }

    private void drawText(Canvas canvas) {
        int path_text = UICalculator.getRatioWidth(activity, 12);
        Paint paint = new Paint();
        paint.setColor(0xFFE1E1E1);

        paint.setTextSize(path_text);
        path_text = UICalculator.getRatioWidth(activity, 10);
        paint.setTextSize(path_text);

        for (int i = 0; i < ycolumn.length; i++) {
            String number = String.valueOf(yvalue[i]);
            // Trims labels with more than two decimals to one decimal. The scale values here print
            // as "100.0" through "20.0", and zero prints as "0".
            if (number.length() - number.indexOf(".") > 3) {
                number = number.substring(0, number.indexOf(".") + 2);
            } else if (yvalue[i] == 0.0) {
                number = "0";
            }
            canvas.drawText(number, ScrWidth - paddingRLWidth + 10, ycolumn[i], paint);
        }
        canvas.drawText("%", ScrWidth - paddingRLWidth + 10, (ScrHeight - path_text / 2 + 10), paint);
    }

    /**
     * Draw the triangle below the selected column.
     */
    private void drawTriangle(Canvas canvas) {
        if (select_item == -1)
            return;
        Paint triangle_paint = new Paint();
        triangle_paint.setStyle(Paint.Style.FILL);
        triangle_paint.setColor(0xFFAA204A);


        Path path = new Path();
        // The base spans the selected column at ScrHeight, and the apex rises by 0.87 of the
        // width, roughly the height of an equilateral triangle, then shifts 10 pixels down.
        float x_left = xcolumn[select_item], x_mid = columnWidth, x_right = x_left + x_mid, y = ScrHeight;
        path.moveTo(x_left, y);
        path.lineTo(x_right, y);
        path.lineTo((x_left + x_right) / 2, y - (float) (0.87 * x_mid) + 10);
        path.close();

        canvas.drawPath(path, triangle_paint);
    }

    private void drawStrip(Canvas canvas) {
        Paint[] paint = new Paint[color_column.length];
        for (int i = 0; i < color_column.length; i++) {
            paint[i] = new Paint();
            paint[i].setColor(color_column[i]);
            paint[i].setStyle(Paint.Style.FILL);
        }

        float mBottom = 0.0f + picHeight;
        // Gives scale units per pixel; with yvalue fixed at 100 and 0, this is 100 divided by five
        // gridline steps.
        float yPerPixel = (yvalue[0] - yvalue[5]) / (ycolumn[5] - ycolumn[0]);

        for (int i = 0; i < cash.length; i++) {
            float right = xcolumn[i] + columnWidth;
            float[] radii = new float[8];

            int j = 0;
            Path path = new Path();

            for (int k = 0; k < 8; k++) {
                radii[k] = 15;
            }
            // Maps a value onto the gridlines: 0 lands on ycolumn[5] (the baseline), and 50 lands
            // 2.5 steps above it, halfway to ycolumn[0].
            float mTopH = -1 * (cash[i] - yvalue[5]) / yPerPixel + ycolumn[5];
            float cur = (mBottom - mTopH) / picHeight;
            // keep very small values visible with a minimum height
            if (cur < 0.02 && cur > 0)
                mTopH = (float) (mBottom - (picHeight * 0.02));

            // A value of exactly 100 is drawn from the very top of the view, not from ycolumn[0].
            if ((cash[i] - yvalue[5]) == 100) {  //如果配息率是100則要畫到最高
                mTopH = 0.0f;
            }

            path.addRoundRect(new RectF((int) xcolumn[i], (int) mTopH, (int) right, (int) mBottom), radii, Path.Direction.CCW);
            // Only one colour is defined, so j stays 0 and every bar uses the same paint.
            canvas.drawPath(path, paint[j]);
        }
    }

    private void drawLine(Canvas canvas) {
        Paint paint[] = new Paint[color_column.length];
        for (int i = 0; i < paint.length; i++) {
            paint[i] = new Paint();
            paint[i].setColor(color_column[i]);
            paint[i].setStyle(Paint.Style.FILL);
        }
    }

    /*利用座標位置來判定select_item = ?*/
    public int checkSelectItem(MotionEvent event) {
        // Measures from the left edge of the first column; dividing by the slot pitch truncates
        // toward zero, so with a 50-pixel pitch an offset of 130 selects index 2.
        float end = event.getX() - xcolumn[0];
        int preItem = select_item;
        // Returns -1 without data, but select_item itself is left unchanged.
        if (cash == null)
            return -1;
        select_item = (int) (end / (columnWidth + columnMargin));
        if (end <= 0 || select_item >= cash.length) //點到第一元素之前或最後一元素之後則保留原選擇
            select_item = preItem;
        return select_item;
    }

    public void setSelectItem(int value) {
        select_item = value;
    }

    public int getSelectItem() {
        return select_item;
    }
}
