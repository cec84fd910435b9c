/*
 * Draws a twelve-column line chart in a custom View: rounded column backgrounds, up to three
 * left-axis series and, once setRightData has run, three more series scaled on their own right
 * axis, with six y labels per side and a date label under each column. setData reads the JSON
 * "root"/"item" array, stores the first twelve items with the newest rightmost, derives six tick
 * values with calculateYRange and re-runs init to rebuild the column and row positions that every
 * draw and touch method reads. setRightData relies on the size set by setData, so it has to come
 * second, as the three-argument setData does. onDraw always paints the backgrounds but draws
 * labels and lines only after left data has loaded, and checkSelectItem turns a touch x into a
 * selection counted from the newest item.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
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

public class NativeCommonLineChart extends View {
    protected Context activity;

    /**
     * Chart area size in pixels; ScrHeight is a third of the screen height less two scaled
     * margins, and the date labels sit just above its bottom edge.
     */
    protected int ScrHeight, ScrWidth;
    /**
     * Always 12 here; it fixes how many background columns are drawn and how many x positions
     * exist, whatever the item count.
     */
    protected int columnNumber;

    /**
     * Every constructor stores the context and runs init so xcolumn and ycolumn exist before the
     * first onDraw, which paints backgrounds even without data.
     */
    public NativeCommonLineChart(Context ctext) {
        super(ctext);
        activity = ctext;
        init();
    }

    public NativeCommonLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
        init();
    }

    /**
     * Instantiates a new chart view.
     *
     * @param context the context
     * @param attrs   the attrs
     * @param defStyle
     */
    public NativeCommonLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = context;
        init();
    }

    /**
     * Initializes the chart layout.
     */
    protected void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Layout is derived from the whole screen, not from the view's measured size, so these
        // sizes stay fixed until init runs again.
        ScrHeight = (int)UICalculator.getHeight(activity) / 3 - UICalculator.getRatioWidth(activity,14)*2;
        ScrWidth = (int)UICalculator.getWidth(activity);
        paddingRLWidth = UICalculator.getRatioWidth(activity,10) * 4;
        paddingTDHeight = UICalculator.getRatioWidth(activity,12) + 6;
        picHeight = ScrHeight - paddingTDHeight;

        // The same padding is reserved on both sides, leaving room for the left labels and for the
        // right-axis labels drawn past picWidth.
        picWidth = ScrWidth - paddingRLWidth * 2;
        columnMargin = 3;

        columnNumber = 12;
        // Each column plus its margin takes exactly picWidth / 12; for picWidth 960 the width is
        // 77 and the left edges step by 80 from paddingRLWidth.
        columnWidth = (picWidth / columnNumber) - columnMargin;

        xcolumn = new float[columnNumber];

        for (int index = 0; index < columnNumber; index++) {

            if (index == 0) {
                xcolumn[0] = paddingRLWidth;
            } else {
                xcolumn[index] = xcolumn[index - 1] + columnWidth + columnMargin;
            }
        }

        // One row position per tick value; yValueLeft always has six entries, so getYAxis and
        // getRightYAxis can read index 5.
        ycolumn = new float[yValueLeft.length];

        float adjustedHeight = picHeight - UICalculator.getRatioWidth(activity,10) ;

        // Splits the usable height into five gaps and shrinks them by 1.04, so the bottom row ends
        // above the full height; ycolumn[0] is the top row and y grows downward.
        float yOffset = (float) ((adjustedHeight / (yValueLeft.length - 1)) / 1.04);

        for (int index = 0; index < yValueLeft.length; index++) {

            if (index == 0) {
                // Both branches add the same base offset of one scaled 10 unit plus about 1% of
                // picHeight, which keeps the top label from sitting at y 0.
                ycolumn[index] = (float)(0 + UICalculator.getRatioWidth(activity,10) + picHeight * 0.0104);
            } else {
                ycolumn[index] = (float)(index * yOffset + 0 + UICalculator.getRatioWidth(activity,10) + picHeight * 0.0104);
            }
        }


    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Backgrounds go first so labels and lines paint over them; datas stays null until setData
        // succeeds, and drawText and drawPicLine read arrays that setData fills.
        drawBackground(canvas);
        if (datas != null) {
            drawText(canvas);
            drawPicLine(canvas);
        }
    }

    /**
     * Holds the last parsed item array; setData and setRightData both overwrite it.
     */
    JSONArray items;//data list
    protected float paddingRLWidth;//left and right spaces
    protected float paddingTDHeight;//top and bottom spaces
    protected float picWidth;//chart width
    protected float picHeight;//chart height
    protected float columnWidth;//the width of every column
    protected float columnMargin;//margin between columns
    protected float[] xcolumn;
    /**
     * Replaced by init with an array sized to yValueLeft; entry i is the canvas y of tick label i.
     */
    protected float[] ycolumn = new float[6];
    protected final int columnBackgroundColor = 0xff171b1d;
    protected final int columnSelectedBackgroundColor = 0xff283338;

    /**
     * Indexed [series][column]; column 0 holds the oldest of the used items and column size-1 the
     * newest.
     */
    protected float[][] datas;//data values
    /**
     * False where the JSON field was empty; such points keep the value 0 but get no dot and no
     * connecting line.
     */
    protected boolean[][] datasExist;//data exist
    protected float[][] datasRight;//data values
    protected boolean[][] datasRightExist;//data exist
    protected String[] dateTimes;//the date label of every column
    protected float[] arrPer;
    /**
     * When true, axis labels show two truncated decimals instead of the formatted integer; setData
     * and setRightData reset these to false.
     */
    protected boolean useFloatData = false;
    protected boolean useFloatDataRight = false;

    /**
     * drawPicLine reads one entry per series, so an array passed to setData needs at least three
     * colors.
     */
    protected int[] colorColumn = new int[]{0xffffaf00, 0xff0c8bcf, 0xffe64d3e, 0xff7a50a4, 0xffa9c413, 0xffff5608, 0xffaa204a, 0xff00c0ba};
    protected int[] colorColumnRight = new int[]{0xffffaf00, 0xff0c8bcf, 0xffe64d3e, 0xff7a50a4, 0xffa9c413, 0xffff5608, 0xffaa204a, 0xff00c0ba};

    protected String leftUnitText = "";
    protected String rightUnitText = "";
    protected int lineCount;
    protected int lineCountRight;

    /**
     * Left then right, because setRightData sizes its arrays from the size computed by setData.
     */
    public void setData(JSONObject json, int[] color, int[] colorRight) {
        setData(json, color);
        setRightData(json, colorRight);
    }

    /**
     * -1 means no highlighted column; otherwise drawBackground uses it directly as an index into
     * xcolumn.
     */
    protected int select_item = -1;
    protected int line_index = -1;
    protected boolean showRightDataSet = false;
    protected int nextShowDateBuffer = 1;

    /**
     * Number of items used, capped at 12; shared by setRightData and checkSelectItem.
     */
    protected int size = 0;

    public void setData(JSONObject json, int[] color) {
        try {

            // Android's JSONObject throws a JSONException when "root" or "item" is missing, which
            // lands in the catch and clears datas; an empty array returns early and keeps the
            // earlier data arrays.
            items = json.getJSONObject("root").getJSONArray("item");
            if (items == null || items.length() == 0) {
                return;
            } else {
                nextShowDateBuffer = 1;
                useFloatData = false;
                colorColumn = color;

                lineCount = 3;
                // Only the first twelve items are used, matching columnNumber.
                size = items.length() > 12 ? 12 : items.length();
                datas = new float[lineCount][size];
                datasExist = new boolean[lineCount][size];
                dateTimes = new String[size];

                for (int index = 0; index < size; index++) {
                    // Item 0 goes to the last column, so with five items item 0 lands at column 4
                    // and item 4 at column 0. getString throws if a field is absent, while an
                    // empty string parses to 0.
                    datas[0][size - 1 - index] = parseValue(items.getJSONObject(index).getString("f"));
                    datas[1][size - 1 - index] = parseValue(items.getJSONObject(index).getString("h"));
                    datas[2][size - 1 - index] = parseValue(items.getJSONObject(index).getString("j"));

                    datasExist[0][size - 1 - index] = items.getJSONObject(index).optString("f").length() > 0;
                    datasExist[1][size - 1 - index] = items.getJSONObject(index).optString("h").length() > 0;
                    datasExist[2][size - 1 - index] = items.getJSONObject(index).optString("j").length() > 0;

                    // Drops the first three characters of field "a"; a value shorter than three
                    // throws StringIndexOutOfBoundsException, which this catch does not handle.
                    dateTimes[dateTimes.length - 1 - index] = items.getJSONObject(index).getString("a").substring(3);
                }

                // The scan covers every cell, including empty ones stored as 0, so a missing point
                // pulls the range toward 0.
                float maxValue = datas[0][0];
                float minValue = datas[0][0];
                for (int row = 0; row < datas.length; row++) {
                    for (int col = 0; col < datas[row].length; col++) {
                        if (maxValue < datas[row][col]) {
                            maxValue = datas[row][col];
                        }
                        if (minValue > datas[row][col]) {
                            minValue = datas[row][col];
                        }
                    }
                }
                // Six tick values, largest first, used both for the labels and for mapping values
                // to y.
                yValueLeft = calculateYRange(maxValue, minValue);

                leftUnitText = "張";
                // Rebuilds the layout arrays against the fresh tick array.
                init();

            }
        } catch (JSONException e) {
            // Leaves onDraw showing only the column backgrounds.
            datas = null;
            e.printStackTrace();
        }
    }

    private static float parseValue(String text) {
        // Commas are removed first, so "1,234.5" gives 1234.5; a non-numeric string throws
        // NumberFormatException, which is not a JSONException.
        return text.length() > 0 ? Float.parseFloat(text.replace(",", "")) : 0f;
    }

    public void setRightData(JSONObject json, int[] color) {
        try {

            // Reads the same item list as setData and the same "f", "h" and "j" fields.
            items = json.getJSONObject("root").getJSONArray("item");
            if (items == null || items.length() == 0) {
                return;
            } else {
                colorColumnRight = color;
                useFloatDataRight = false;

                lineCountRight = 3;
                // Uses size from setData without recomputing it; if setData never ran, size is 0
                // and reading datasRight[0][0] below throws.
                datasRight = new float[lineCountRight][size];
                datasRightExist = new boolean[lineCountRight][size];

                for (int index = 0; index < size; index++) {
                    datasRight[0][size - 1 - index] = parseValue(items.getJSONObject(index).getString("f"));
                    datasRight[1][size - 1 - index] = parseValue(items.getJSONObject(index).getString("h"));
                    datasRight[2][size - 1 - index] = parseValue(items.getJSONObject(index).getString("j"));

                    datasRightExist[0][size - 1 - index] = items.getJSONObject(index).optString("f").length() > 0;
                    datasRightExist[1][size - 1 - index] = items.getJSONObject(index).optString("h").length() > 0;
                    datasRightExist[2][size - 1 - index] = items.getJSONObject(index).optString("j").length() > 0;
                }

                float maxValue = datasRight[0][0];
                float minValue = datasRight[0][0];
                for (int row = 0; row < datasRight.length; row++) {
                    for (int col = 0; col < datasRight[row].length; col++) {
                        if (maxValue < datasRight[row][col]) {
                            maxValue = datasRight[row][col];
                        }
                        if (minValue > datasRight[row][col]) {
                            minValue = datasRight[row][col];
                        }
                    }
                }
                yValueRight = calculateYRange(maxValue, minValue);

                rightUnitText = "股價";
                // Turns on the right labels in drawText and the right series in drawPicLine;
                // nothing in this class turns it off again.
                showRightDataSet = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void drawBackground(Canvas canvas) {
        Paint pictureBackgroundPaint = new Paint();
        pictureBackgroundPaint.setColor(columnBackgroundColor);
        pictureBackgroundPaint.setStyle(Paint.Style.FILL);
        // Every column spans from y 0 to picHeight, leaving the band below for the date labels.
        float Bottom = 0 + picHeight;
        float Right;
        // All twelve backgrounds are drawn even when fewer items are loaded.
        for (int index = 0; index < columnNumber; index++) {
            Right = xcolumn[index] + columnWidth;
            canvas.drawRoundRect(new RectF((int) xcolumn[index], 0, (int) Right, (int) Bottom), 8.0f, 8.0f, pictureBackgroundPaint);
        }

        // The selected column is painted again on top in the lighter color; select_item must be
        // below columnNumber or the xcolumn lookup throws.
        if (select_item != -1) {
            pictureBackgroundPaint.setColor(columnSelectedBackgroundColor);
            Right = xcolumn[select_item] + columnWidth;
            canvas.drawRoundRect(new RectF((int) xcolumn[select_item], 0, (int) Right, (int) Bottom), 8.0f, 8.0f, pictureBackgroundPaint);
        }
    }


    protected float[] yValueLeft = new float[6];
    protected float[] yValueRight = new float[6];

    protected void drawText(Canvas canvas) {

        int screenTextSizeRate = UICalculator.getRatioWidth(activity,12);

        Paint textpaint = new Paint();
        textpaint.setColor(0xffe1e1e1);
        textpaint.setTextSize(screenTextSizeRate);
        textpaint.setTextAlign(Paint.Align.RIGHT);

        // Labels start at this size and DrawTextUtility.calculateSize adjusts it per string to fit
        // its box.
        float textHeight = UICalculator.getRatioWidth(activity,10);

        textpaint.setTextSize(textHeight);
        textpaint.setTextAlign(Paint.Align.RIGHT);

        for (int index = 0; index < ycolumn.length; index++) {
            // Float mode keeps two decimals by truncation, so 12.349 shows as 12.34; integer mode
            // formats through CommonUtility.formatVolume and shows "--" as "0".
            String showText = useFloatData ? String.valueOf((int)(yValueLeft[index] * 100) / 100f) : CommonUtility.formatVolume("01", String.valueOf((int) yValueLeft[index])).replace("--", "0");
            // The box is the left padding less 10 on each side and one row gap high.
            textpaint.setTextSize(DrawTextUtility.calculateSize(showText,textpaint,(int)paddingRLWidth - 10 - 10,(int)(ycolumn[1] - ycolumn[0]),textHeight));
            // Right-aligned so every label ends 10 pixels left of the first column, at its row's
            // y.
            canvas.drawText(showText, paddingRLWidth - 10, ycolumn[index], textpaint);
        }

        textpaint.setTextSize(DrawTextUtility.calculateSize(leftUnitText,textpaint,(int)paddingRLWidth - 10 - 10,(int)(ycolumn[1] - ycolumn[0]),textHeight));
        // The unit text shares the date baseline, just under the y labels.
        canvas.drawText(leftUnitText, paddingRLWidth - 10, ScrHeight - (int) textHeight / 2 + 10, textpaint);

        textpaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < dateTimes.length; i++) {

            textpaint.setTextSize(DrawTextUtility.calculateSize(dateTimes[i], textpaint, (int)columnWidth, (int)paddingTDHeight, textHeight));

            // Sums per-character widths to center each date in its column: for a column width 77
            // and a text width 37, the text starts 20 pixels in.
            float widths[] = new float[dateTimes[i].length()];
            float count = 0;
            textpaint.getTextWidths(dateTimes[i], widths);
            for (int j = 0; j < widths.length; j++) {
                count += widths[j];
            }

            canvas.drawText(dateTimes[i], xcolumn[i] + (columnWidth - count) / 2, ScrHeight - (int) textHeight / 2 + 10, textpaint);
        }

        // Right labels are left-aligned 10 pixels past the last column, mirroring the left side.
        if (showRightDataSet) {
            textpaint.setTextSize(textHeight);
            textpaint.setTextAlign(Paint.Align.LEFT);

            for (int index = 0; index < ycolumn.length; index++) {
                String showText = useFloatDataRight ? String.valueOf((int)(yValueRight[index] * 100) / 100f) : CommonUtility.formatVolume("01", String.valueOf((int) yValueRight[index])).replace("--", "0");
                textpaint.setTextSize(DrawTextUtility.calculateSize(showText,textpaint,(int)paddingRLWidth - 10 - 10,(int)(ycolumn[1] - ycolumn[0]),textHeight));
                canvas.drawText(showText, paddingRLWidth + picWidth + 10, ycolumn[index], textpaint);
            }

            // The right unit text uses the base size without fitting.
            textpaint.setTextSize(textHeight);
            canvas.drawText(rightUnitText, paddingRLWidth + picWidth + 10, ScrHeight - (int) textHeight / 2 + 10, textpaint);
        }
    }

    private void drawPicLine(Canvas canvas) {

        for (int index = 0; index < datas.length; index++) {

            Paint lineDrawPaint = new Paint();
            lineDrawPaint.setColor(colorColumn[index]);
            lineDrawPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            lineDrawPaint.setStrokeWidth(UICalculator.getRatioWidth(activity,2));

            Paint lineDrawPaint2 = new Paint();
            lineDrawPaint2.setColor(colorColumn[index]);
            lineDrawPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
            lineDrawPaint2.setStrokeWidth(UICalculator.getRatioWidth(activity,1));

            // y and sY start at the first point so a segment to column 1 has a start before the
            // loop updates sY.
            float y = getYAxis(datas[index][0]);
            float sY = getYAxis(datas[index][0]);

            if (datasExist[index][0]) canvas.drawCircle(xcolumn[0] + columnWidth / 2, y, 4, lineDrawPaint);
            // sY only advances on existing points, and a segment is drawn only when the previous
            // column also exists, so a gap breaks the line instead of bridging it.
            for (int i = 1; i < datas[index].length; i++) {
                if (datasExist[index][i]) {

                    y = getYAxis(datas[index][i]);
                    canvas.drawCircle(xcolumn[i] + columnWidth / 2, y, 4, lineDrawPaint);

                    if (datasExist[index][i - 1])
                        canvas.drawLine(xcolumn[i - 1] + columnWidth / 2, sY, xcolumn[i] + columnWidth / 2, y, lineDrawPaint2);

                    sY = y;
                }
            }
        }


        // Same drawing as above, scaled by getRightYAxis against the right tick values.
        if (showRightDataSet) {
            for (int index = 0; index < datasRight.length; index++) {

                Paint lineDrawPaint = new Paint();
                lineDrawPaint.setColor(colorColumnRight[index]);
                lineDrawPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                lineDrawPaint.setStrokeWidth(UICalculator.getRatioWidth(activity,2));

                Paint lineDrawPaint2 = new Paint();
                lineDrawPaint2.setColor(colorColumnRight[index]);
                lineDrawPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
                lineDrawPaint2.setStrokeWidth(UICalculator.getRatioWidth(activity,1));

                float y = getRightYAxis(datasRight[index][0]);
                float sY = getRightYAxis(datasRight[index][0]);

                if (datasRightExist[index][0]) canvas.drawCircle(xcolumn[0] + columnWidth / 2, y, 4, lineDrawPaint);
                for (int i = 1; i < datasRight[index].length; i++) {
                    if (datasRightExist[index][i]) {

                        y = getRightYAxis(datasRight[index][i]);
                        canvas.drawCircle(xcolumn[i] + columnWidth / 2, y, 4, lineDrawPaint);

                        if (datasRightExist[index][i - 1])
                            canvas.drawLine(xcolumn[i - 1] + columnWidth / 2, sY, xcolumn[i] + columnWidth / 2, y, lineDrawPaint2);

                        sY = y;
                    }
                }
            }
        }
    }

    // Maps the touch x position to a column index counted from the newest item.
    public int checkSelectItem(MotionEvent event) {
        if (datas == null) {
            return -1;
        }
        // Offset from the first column's left edge; dividing by the column pitch gives the column,
        // so for pitch 80 and venX 170 that is column 2, which becomes 12 - 2 - 1 = 9 when size is
        // 12.
        float venX = event.getX() - xcolumn[0];
        int temp = select_item;

        select_item = (int) (venX / (columnWidth + columnMargin));
        // Outside the loaded columns the previous selection is converted with the same size-based
        // formula, and with no previous selection the method returns -1.
        if (venX <= 0 || select_item >= size) {
            if (temp != -1) {
                select_item = (size - temp - 1);
            } else {
                return temp;
            }
        } else {
            select_item = (size - select_item - 1);
        }

        return select_item;
    }

    public void setSelect_line(int line_index) {
        this.line_index = line_index;
    }

    public void setSelectItem(int select_item) {
        this.select_item = select_item;
    }

    public int getSelectItem() {
        return select_item;
    }

    /**
     * Linear map from value to row y: yValueLeft[0] lands on ycolumn[0] and yValueLeft[5] on
     * ycolumn[5]; with ticks 105 and -5, a value of 50 lands halfway between them.
     */
    private float getYAxis(float yValue) {
        float result;
        result = ycolumn[5] - (ycolumn[5] - ycolumn[0]) * (yValue - yValueLeft[5]) / (yValueLeft[0] - yValueLeft[5]);
        return result;
    }

    /**
     * Same map against the right-axis tick values, so both sides share rows but not scales.
     */
    private float getRightYAxis(float yValue) {
        float result;
        result = ycolumn[5] - (ycolumn[5] - ycolumn[0]) * (yValue - yValueRight[5]) / (yValueRight[0] - yValueRight[5]);
        return result;
    }

    /**
     * Pads the data span by a twentieth on each side, widens it when it is under 5, then fills
     * four evenly spaced ticks between top and bottom.
     */
    protected float[] calculateYRange(float largestData, float smallestData) {
        float[] yAxisValues = new float[6];
        if (largestData != smallestData) {

            // For max 100 and min 0 the padding is 5, giving 105 and -5, with ticks 83, 61, 39 and
            // 17 between.
            yAxisValues[0] = largestData + ((largestData - smallestData) / 20);

            yAxisValues[5] = smallestData - ((largestData - smallestData) / 20);

        } else {
            // All zeros get a fixed 3 to -2; equal nonzero values scale by 5% each way, so 10
            // gives 10.5 and 9.5, which the check below widens to 13.5 and 7.5.
            if (largestData == 0) {
                yAxisValues[0] = 3;
                yAxisValues[5] = -2;
            } else {
                yAxisValues[0] = largestData * 1.05f;
                yAxisValues[5] = smallestData * 0.95f;
            }
        }
        // Adds 3 above and 2 below, 5 in total.
        if (yAxisValues[0] - yAxisValues[5] < 5) {
            yAxisValues[0] = yAxisValues[0] + 3;
            yAxisValues[5] = yAxisValues[5] - 2;
        }

        yAxisValues[4] = yAxisValues[5] + ((yAxisValues[0] - yAxisValues[5]) / 5) * 1;
        yAxisValues[3] = yAxisValues[5] + ((yAxisValues[0] - yAxisValues[5]) / 5) * 2;
        yAxisValues[2] = yAxisValues[5] + ((yAxisValues[0] - yAxisValues[5]) / 5) * 3;
        yAxisValues[1] = yAxisValues[5] + ((yAxisValues[0] - yAxisValues[5]) / 5) * 4;

        return yAxisValues;
    }


}
