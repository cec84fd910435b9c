/*
 * Draws a fixed row of twelve rounded column slots and, once data is set, stacks three series in
 * each column: non-negative values go up and negative values go down from a shared zero row.
 * setData parses the JSON items in reverse order into values and dates. It also tracks the tallest
 * positive stack and the deepest negative stack, which calculateYRange turns into seven symmetric
 * axis labels. init works out the slot x positions and seven label rows that every draw step
 * reads, so it must run before the first draw. checkSelectItem maps a touch x to a slot and stores
 * it so drawBackground can highlight that slot.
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

import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeCommonCenterUpDnBarChart extends View {
    /**
     * Packed ARGB ints that Paint.setColor uses as they are: one for every slot and one drawn over
     * the selected slot.
     */
    protected final int barBackgroundColor = -15262947;
    protected final int barSelectedBackgroundColor = -14142664;
    protected Context activity;
    protected JSONArray items = null;
    /**
     * Indexed as values[series][column]; setData fills columns in reverse item order, so column 0
     * holds the last parsed item.
     */
    protected int[][] values;
    protected String[] dates;

    protected int ScrWidth;
    protected int ScrHeight;

    protected int columnNumber;//column數目
    protected float columnWidth;//column寬度
    protected float columnMargin;//column邊界

    /**
     * Left edge of each slot; consecutive entries differ by columnWidth + columnMargin.
     */
    protected float[] xcolumn;
    /**
     * Seven label rows from top to bottom; because the label range is symmetric, row 3 is the zero
     * line that bars grow from.
     */
    protected float[] ycolumn = new float[7];
    /**
     * Label values matching ycolumn, from the largest at index 0 down to its negation at index 6.
     */
    protected float yvalue[] = new float[7];

    protected float paddingTDHeight;//Top
    protected float paddingRLWidth;//Rigth Left
    protected float picWidth;//圖表寬度
    protected float picHeight;//圖表高度

    protected int[] color_column = { 0xFF0C8BCF, 0xFFE64D3E, 0xFFFFAF00 };
    /**
     * Slot index into xcolumn, or -1 when nothing is selected.
     */
    protected int select_item = -1;
    protected int line_index = -1;

    protected String leftUnitText = "";
    protected String rightUnitText = "";

    public NativeCommonCenterUpDnBarChart(Context context) {
        super(context);
        activity = context;
    }

    public NativeCommonCenterUpDnBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = context;
    }

    public NativeCommonCenterUpDnBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
    }

    protected void init() {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ScrHeight = (int) UICalculator.getHeight(activity) / 3 - UICalculator.getRatioWidth(activity, 14) * 2;
        ScrWidth = (int) UICalculator.getWidth(activity);
        paddingRLWidth = UICalculator.getRatioWidth(activity, 10) * 4;
        paddingTDHeight = UICalculator.getRatioWidth(activity, 12) + 6;
        picHeight = ScrHeight - paddingTDHeight;
        picWidth = ScrWidth - paddingRLWidth * 2;

        columnMargin = 3;
        columnNumber = 12;
        // The margin is taken out of each slot's share: with picWidth 600, a slot is 600/12 - 3 =
        // 47 wide and slots start 50 apart.
        columnWidth = picWidth / columnNumber - columnMargin;
        xcolumn = new float[columnNumber];

        for (int i = 0; i < columnNumber; i++) {
            if (i == 0) {
                xcolumn[i] = paddingRLWidth;
            }
            else {
                xcolumn[i] = xcolumn[i - 1] + columnWidth + columnMargin;
            }
        }

        float ybase = 0;
        // Six equal gaps between the seven rows, each shrunk by a factor of 1.04; every row is
        // also offset down by a scaled 10 plus about 1% of picHeight.
        float yinterval = (float) ((picHeight - UICalculator.getRatioWidth(activity, 10)) / (ycolumn.length - 1) / 1.04);
        for (int i = 0; i < ycolumn.length; i++) {
            if (i == 0) {
                ycolumn[i] = (float) (ybase + UICalculator.getRatioWidth(activity, 10) + picHeight * 0.0104);
            }
            else {
                ycolumn[i] = (float) (ybase + i * yinterval + UICalculator.getRatioWidth(activity, 10) + picHeight * 0.0104);
            }
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        // The empty slots still draw before any data arrives; labels and bars wait until setData
        // has set items.
        drawBackground(canvas);

        if (items != null) {
            drawText(canvas);

            drawStrip(canvas);
        }
    }

    /**
     * colors needs at least three entries, because drawStrip reads color_column[0] to [2]. A field
     * that cannot be parsed as an int throws NumberFormatException, which the JSONException
     * handler does not catch.
     */
    public void setData(JSONObject obj_line, int[] colors) {
        float Max = 0;
        float Min = 0;
        try {
            if (obj_line != null && obj_line.has("root")) {
                JSONObject obj_root = obj_line.getJSONObject("root");
                if (obj_root.has("item")) {
                    items = obj_root.getJSONArray("item");
                    color_column = colors;

                    lineCount = 3;

                    // At most twelve items are used, one per slot.
                    size = items.length() > 12 ? 12 : items.length();

                    values = new int[lineCount][size];
                    dates = new String[size];

                    for (int i = 0; i < size; i++) {
                        // Thousands separators are removed before parsing, so "1,234" becomes
                        // 1234.
                        int value0 = Integer.parseInt(items.getJSONObject(i).getString("b").replace(",", ""));
                        int value1 = Integer.parseInt(items.getJSONObject(i).getString("c").replace(",", ""));
                        int value2 = Integer.parseInt(items.getJSONObject(i).getString("d").replace(",", ""));
                        values[0][size - 1 - i] = value0;
                        values[1][size - 1 - i] = value1;
                        values[2][size - 1 - i] = value2;
                        // The date label drops the first three characters of field "a"; a shorter
                        // string throws.
                        dates[size - 1 - i] = items.getJSONObject(i).getString("a").substring(3);
                        // Each column sums its positive and its negative parts separately: values
                        // 5, -2 and 3 give tempMax 8 and tempMin -2. Max and Min start at 0, so
                        // they never cross zero.
                        int tempMax = 0;
                        int tempMin = 0;
                        for (int j = 0; j < lineCount; j++) {
                            if (values[j][size - 1 - i] >= 0) {
                                tempMax += values[j][size - 1 - i];
                            }
                            else {
                                tempMin += values[j][size - 1 - i];
                            }
                        }
                        Max = Math.max(Max, tempMax);
                        Min = Math.min(Min, tempMin);
                    }
                    yvalue = calculateYRange(Max, Min);
                }
            }
            // This label is set even when the JSON has no root or item.
            leftUnitText = "張";
        }
        catch (JSONException e) {
            // A failure partway clears items, so the partly filled arrays are not drawn.
            items = null;
            e.printStackTrace();
        }

    }

    protected void drawBackground(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(barBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        float base = 0;
        // Every slot spans the full chart height from y 0 down to picHeight.
        float top = base + picHeight;
        for (int i = 0; i < columnNumber; i++) {
            float left = xcolumn[i];
            float right = xcolumn[i] + columnWidth;
            RectF r = new RectF((int) left, (int) base, (int) right, (int) top);
            canvas.drawRoundRect(r, 8, 8, paint);
        }

        // The highlight is drawn over the normal slot and assumes select_item is below
        // columnNumber.
        if (select_item != -1) {
            paint.setColor(barSelectedBackgroundColor);
            float left = xcolumn[select_item];
            float right = xcolumn[select_item] + columnWidth;
            RectF r = new RectF((int) left, (int) base, (int) right, (int) top);
            canvas.drawRoundRect(r, 8, 8, paint);
        }
    }

    protected void drawText(Canvas canvas) {
        int textSize = UICalculator.getRatioWidth(activity, 12);
        Paint paint = new Paint();
        paint.setColor(0xFFE1E1E1);
        paint.setTextSize(textSize);

        int defaultTextSize = UICalculator.getRatioWidth(activity, 10);
        float resizeTextSize = defaultTextSize;
        paint.setTextSize(resizeTextSize);
        for (int i = 0; i < ycolumn.length; i++) {
            paint.setTextSize(resizeTextSize);
            // Each label value is truncated to an int before formatting, and a "--" result shows
            // as 0.
            String text = CommonUtility.formatVolume("01", String.valueOf((int) yvalue[i])).replace("--", "0");
            int width = (int) paddingRLWidth - 10 - 10;
            int height = (int) (ycolumn[1] - ycolumn[0]);
            // The text is shrunk to fit the left padding minus 20 and the height of one row,
            // starting from the default size.
            paint.setTextSize(DrawTextUtility.calculateSize(text, paint, width, height, resizeTextSize));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, paddingRLWidth - 10, ycolumn[i], paint);
        }
        paint.setTextSize(defaultTextSize);

        paint.setTextAlign(Paint.Align.RIGHT);
        // The unit label shares its baseline with the date labels along the bottom.
        canvas.drawText(leftUnitText, paddingRLWidth - 10, ScrHeight - defaultTextSize / 2 + 10, paint);

        paint.setTextAlign(Paint.Align.LEFT);


        // Only size dates are drawn, so with fewer than twelve items the right-hand slots have no
        // label.
        for (int i = 0; i < size; i++) {

            int width = (int) columnWidth;
            int height = (int) paddingTDHeight;
            String text = dates[i];

            paint.setTextSize(DrawTextUtility.calculateSize(text, paint, width, height, resizeTextSize));


            // The per-character widths are summed to measure the fitted text, so the label can be
            // centered in its slot.
            float textWidth = 0;
            float[] widths = new float[text.length()];
            int num = paint.getTextWidths(text, widths);
            for (int k = 0; k < num; k++) {
                textWidth += widths[k];
            }

            // Center the date label within its column
            canvas.drawText(dates[i], xcolumn[i] + (columnWidth - textWidth) / 2, ScrHeight - defaultTextSize / 2 + 10, paint);

        }
    }

    /**
     * Series are drawn in index order, so each new segment sits on top of (or below) the ones
     * already drawn in that column.
     */
    protected void drawStrip(Canvas canvas) {
        Paint[] paints = new Paint[lineCount];

        for (int i = 0; i < lineCount; i++) {
            paints[i] = new Paint();
            paints[i].setColor(color_column[i]);
            paints[i].setStyle(Paint.Style.FILL);
        }


        float max = ycolumn[3];
        float min = ycolumn[0];
        float maxv = yvalue[0];

        Path path = new Path();

        for (int i = 0; i < size; i++) {
            // Outermost positive and negative segments get rounded corners
            int temp_i = -1;
            int temp_j = -1;
            // Scanning from the last series back to the first finds the highest-index positive and
            // negative series, which are the outermost segments in each direction. Zeros match
            // neither.
            for (int j = lineCount - 1; j > -1; j--) {
                if (temp_i == -1 && values[j][i] > 0) {
                    temp_i = j;
                }
                if (temp_j == -1 && values[j][i] < 0) {
                    temp_j = j;
                }
            }
            // Both running edges start at the zero row: positive segments move high upward
            // (smaller y) and negative segments move low downward.
            float high = ycolumn[3];
            float low = ycolumn[3];

            for (int j = 0; j < lineCount; j++) {
                float tempHeight = getYHeightLength(values[j][i]);
                if (values[j][i] >= 0) {
                    float left = xcolumn[i];
                    float top = high - tempHeight;
                    RectF r = new RectF(left, top, (int) xcolumn[i] + columnWidth, high);
                    if (j == temp_i) {
                        // The first four radii round the top-left and top-right corners and leave
                        // the bottom square, so the stack stays flush where segments meet.
                        float[] radii = { 8, 8, 8, 8, 0, 0, 0, 0 };
                        path.reset();
                        path.addRoundRect(r, radii, Path.Direction.CCW);
                        canvas.drawPath(path, paints[j]);
                    }
                    else {
                        canvas.drawRect(r, paints[j]);
                    }

                    high = top;
                }
                else {
                    float left = xcolumn[i];
                    float bottom = low + tempHeight;
                    RectF r = new RectF(left, low, (int) xcolumn[i] + columnWidth, bottom);
                    if (j == temp_j) {
                        // Only the bottom corners are rounded here, since this segment is the
                        // lowest one below zero.
                        float[] radii = { 0, 0, 0, 0, 8, 8, 8, 8 };
                        path.reset();
                        path.addRoundRect(r, radii, Path.Direction.CCW);
                        canvas.drawPath(path, paints[j]);
                    }
                    else {
                        canvas.drawRect(r, paints[j]);
                    }
                    low = bottom;
                }

            }
        }
    }

    /**
     * Returns an item index in the original JSON order, not a slot index: slot s maps to size - 1
     * - s, undoing the reversal in setData.
     */
    public int checkSelectItem(MotionEvent event) {
        if (dates == null) {
            return -1;
        }
        float x = event.getX();
        float offset = x - xcolumn[0];

        int lastItem = select_item;

        // Each slot's trailing margin counts toward that slot: with xcolumn[0] at 40 and a step of
        // 50, x = 160 gives offset 120 and slot 2.
        select_item = (int) (offset / (columnWidth + columnMargin));

        // A touch left of the first slot or past the last item keeps the previous selection and
        // returns its item index, or -1 if there was none.
        if (offset > 0 && select_item < size) {
            return size - select_item - 1;
        }
        else {
            select_item = lastItem;
            if (lastItem == -1) {
                return lastItem;
            }

        }
        return size - select_item - 1;
    }

    /**
     * The value is a slot index and nothing is redrawn here; the change shows on the next draw.
     */
    public void setSelectItem(int select) {
        select_item = select;
    }

    public int getSelectItem() {
        return select_item;
    }

    protected int lineCount;
    protected int size = 0;

    /**
     * Heights are scaled against the top label over the distance from the top row to the zero row.
     * There is a floor of 4% so small nonzero values stay visible: with yvalue[0] 105 and a
     * distance of 200, a value of 50 gives 95.2 and a value of 1 is raised from 1.9 to 8.
     */
    protected float getYHeightLength(int value) {
        if (value == 0) return 0;
        float len = 0;
        len = ycolumn[3] - ycolumn[0];
        float tempHeight = Math.abs(value) / yvalue[0] * len;
        float min = len * 0.04f;
        if (tempHeight < min) {
            return min;
        }

        return Math.abs(value) / yvalue[0] * len;
    }

    /**
     * The larger of max and -min (the test max + min >= 0) is padded by 5% and mirrored to make a
     * range symmetric about zero. For example, max 100 and min -40 give ±105 with a step of 35, so
     * the labels are 105, 70, 35, 0, -35, -70, -105.
     */
    protected float[] calculateYRange(float max, float min) {
        int maxCount = 6;
        float[] result = new float[7];
        float ymax = 0;
        float ymin = 0;
        if (max + min >= 0) {
            double maxValue = max * 1.05;
            ymax = (float) maxValue;
            ymin = -1 * ymax;
        }
        else {
            double maxValue = min * 1.05;
            ymin = (float) maxValue;
            ymax = -1 * ymin;
        }
        // Both inputs are zero only when every column is empty; the ±3 fallback keeps the divisor
        // in getYHeightLength nonzero.
        if (ymax == 0) {//ymax與ymin都等於0的狀況
            ymax = 3;
            ymin = -3;
        }

        result[0] = ymax;
        result[6] = ymin;

        // Small ranges are widened by 3 on each side: max 2 gives ±2.1, which has a span of 4.2
        // below 6 and becomes ±5.1.
        if (result[0] - result[6] < maxCount) {
            result[0] = result[0] += 3;
            result[6] = result[6] -= 3;
        }

        float oneCount = (result[0] - result[6]) / maxCount;

        result[5] = result[6] + 1 * oneCount;
        result[4] = result[6] + 2 * oneCount;
        result[3] = result[6] + 3 * oneCount;
        result[2] = result[6] + 4 * oneCount;
        result[1] = result[6] + 5 * oneCount;
        return result;
    }
}
