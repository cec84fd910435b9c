package com.drateto.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;

public class DiagramNC extends View {

    public static boolean DEBUG;
    private Rect bounds;
    private Paint paint;

    // 圖內比率
    private float textThickness; // Thickness(粗細)
    private float textSize; // 字體大小

    // 圖內顏色

    private int XAxisLineColor; // X軸格線顏色
    private int XAxisFontColor; // X軸字體顏色

    private int XAxisLineWidth; // X軸格線大小

    /**
     * Width of one minute on the axis, rewritten on every time-axis draw.
     */
    private float pixel;
    private int width;
    private int height;
    private int timeWidth;

    /**
     * Vertical extent of the grid lines in the price area.
     */
    private float fakeTop;
    private float fakeBottom;

    private Paint textPaint;

    private Vertex vertexPrice;
    private Vertex vertexVolume;

    private final DashPathEffect dashPath;

    private VolumeType volumeType;
    private NCData ncData;
    private STKItem stk;

    private int mpadding;

    /**
     * Chooses whether grid lines also cross the volume bar area.
     */
    public enum VolumeType {
        /**
         * 内部 （柱状图不显示）
         */
        VOLUME_IN,
        /**
         * 显示柱状图
         */
        VOLUME_OUT
    }

    /**
     * Draws the vertical hour grid lines from fakeTop to fakeBottom, and over the volume area when
     * VOLUME_OUT. Hour labels go at height - mpadding. It needs at least one range string of
     * "HHMMHHMM" digits; a totalMinute of 0 makes pixel infinite or NaN.
     */
    private void drawTimeLine(Canvas canvas) {
        if (DEBUG) Log.i("DiagramNC", "--------------------StartDrawTimeLine--------------------"); // Test

        // Reset clears any path effect or stroke left from an earlier pass, such as the dash set
        // for range gaps.
        paint.reset();

        // Hiding the axis still runs the whole layout with transparent colours rather than
        // returning, so pixel is still computed.
        if (!getIsShowTime()) {
            paint.setColor(Color.TRANSPARENT);
            textPaint.setColor(Color.TRANSPARENT);
        } else {
            paint.setColor(XAxisLineColor);
            if (XAxisLineWidth >= 0) paint.setStrokeWidth(XAxisLineWidth);
            textPaint.setColor(XAxisFontColor);
        }

        textPaint.setTextSize(textSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);

        float drawX = vertexPrice.topLeftX;
        // The first range's start time decides where hour ticks begin for single-range layouts.
        int hour = Integer.parseInt(ncData.range.get(0).substring(0, 2));
        int minute = Integer.parseInt(ncData.range.get(0).substring(2, 4));

        if (ncData.isAllDay && ncData.rangeCount == 1) {

            paint.reset();
            paint.setColor(XAxisLineColor);
            if (XAxisLineWidth >= 0) paint.setStrokeWidth(XAxisLineWidth);

            // Width of one minute. For 540px over 270 minutes that is 2 px, i.e. 120 px per hour.
            pixel = 1f * (vertexPrice.topRightX - vertexPrice.topLeftX) / ncData.totalMinute;

            // Starts one timeWidth left of the plot, so the first label passes the test below.
            // Each later label then needs at least timeWidth plus the previous label's width of
            // clearance.
            float currentLeft = vertexPrice.topLeftX - timeWidth;
            // Moves to the first whole hour. For 08:45 the axis starts at +15 minutes and hour
            // becomes 9.
            if (minute != 0) {
                drawX += (60 - minute) * pixel;
                hour++;
            }
            while (drawX <= vertexPrice.bottomRightX) {
                // No grid line at the left edge, where the axis already sits.
                if (drawX != vertexPrice.bottomLeftX) { // 第一條線不畫
                    if (volumeType == VolumeType.VOLUME_OUT)
                        canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                    canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // Y軸
                }

                if (DEBUG) Log.d("DiagramNC", "DrawHour:" + hour + " = DrawX:" + drawX); // Test

                String drawTimeString = String.format("%02d", hour); // Ex: 15
                textPaint.getTextBounds(drawTimeString, 0, drawTimeString.length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                int drawTextWidth = bounds.width();
                int drawTextHeight = bounds.height();

                if (drawX - timeWidth >= currentLeft) {
                    canvas.drawText(drawTimeString, drawX - drawTextWidth / 2, height - mpadding, textPaint);
                    currentLeft = drawX + drawTextWidth;
                }
                // Ends after the tick that sits exactly on the right edge, without stepping past
                // it.
                if (drawX == vertexPrice.bottomRightX) break;

                hour++;
                if (hour == 24) hour = 0;
                drawX += pixel * 60;
                // Float steps can land just past the right edge. A tick within one minute's width
                // of the edge is snapped onto it, so the last hour still gets its line and label.
                if (drawX > vertexPrice.bottomRightX
                        && Math.abs(drawX - vertexPrice.bottomRightX) < pixel) {
                    drawX = vertexPrice.bottomRightX;
                }
            }
        } else {
            // pixel first collects the total gap amount over all range boundaries, then is turned
            // into the width of one minute below.
            pixel = 0;
            int startHour = 0;
            int startMinute = 0;
            int endHour = 0;
            int endMinute = 0;
            float currentLeft = vertexPrice.topLeftX;
            if (ncData.rangeCount <= 1) {// 單時段
                if (DEBUG) Log.d("DiagramNC", "ThisRange:" + ncData.range.get(0)); // Test

                pixel = 1f * (vertexPrice.bottomRightX - vertexPrice.topLeftX) / ncData.totalMinute;

                if (minute != 0) {
                    drawX += (60 - minute) * pixel;
                    if (++hour == 24) hour = 0;
                }

                while (drawX <= vertexPrice.bottomRightX) {
                    if (drawX != vertexPrice.bottomLeftX) { // 第一條線不畫
                        if (volumeType == VolumeType.VOLUME_OUT)
                            canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                        canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // Y軸
                    } // 第一條線不畫
                    String drawTimeString = String.format("%02d", hour); // Ex: 15

                    textPaint.getTextBounds(drawTimeString, 0, drawTimeString.length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                    int drawTextWidth = bounds.width();
                    int drawTextHeight = bounds.height();
                    if (drawX >= currentLeft) {
                        canvas.drawText(drawTimeString, drawX - drawTextWidth / 2, height - mpadding, textPaint);
                        // Adds half a label width of extra space between hour labels.
                        currentLeft = drawX + drawTextWidth + drawTextWidth / 2;// 增加留空白避免字串重疊
                    }
                    if (drawX == vertexPrice.bottomRightX) break;

                    hour++;
                    if (hour == 24) hour = 0;
                    drawX += pixel * 60;
                    if (drawX > vertexPrice.bottomRightX
                            && Math.abs(drawX - vertexPrice.bottomRightX) < pixel) {
                        drawX = vertexPrice.bottomRightX;
                    }
                }
            } else {
                for (int i = 1; i < ncData.range.size(); i++) {
                    String lastRange = ncData.range.get(i - 1);
                    String nowRange = ncData.range.get(i);
                    // Ranges are "HHMMHHMM". A gap exists only where a range does not start at the
                    // previous end, so "09001130" followed by "11301330" is one unbroken span.
                    if (!nowRange.substring(0, 4).equals(lastRange.substring(4, 8))) {// 斷
                        if (ncData.rangeDistance == -1) {// 分段斷開
                            pixel += (Integer.parseInt(nowRange.substring(0, 4)) - Integer.parseInt(lastRange.substring(0, 4))) * 60
                                    + (Integer.parseInt(nowRange.substring(4, 8)) - Integer.parseInt(lastRange.substring(4, 8)));
                        } else if (ncData.rangeDistance > 0) {// 設定斷開pixel
                            pixel += ncData.rangeDistance;
                        }
                    }
                }

                if (ncData.rangeDistance == -1) {// 分段斷開
                    // With rangeDistance -1, the gap amount summed above is added to totalMinute
                    // as extra minutes of width. With a positive rangeDistance, the fixed gap
                    // pixels are taken off the width first. For example, width 600, two 10px gaps
                    // and 290 minutes give (600 - 20) / 290 = 2 px per minute.
                    pixel = (vertexPrice.bottomRightX - vertexPrice.bottomLeftX) / (pixel + ncData.totalMinute);
                } else if (ncData.rangeDistance > 0) {// 設定斷開pixel
                    pixel = (vertexPrice.bottomRightX - vertexPrice.bottomLeftX - pixel) / ncData.totalMinute;
                } else {
                    pixel = (vertexPrice.bottomRightX - vertexPrice.bottomLeftX) / (float) ncData.totalMinute;
                }
                String tempEndHourMin = "";
                for (int i = 0; i < ncData.range.size(); i++) {
                    paint.reset();
                    paint.setColor(XAxisLineColor);
                    if (XAxisLineWidth >= 0) paint.setStrokeWidth(XAxisLineWidth);

                    String thisRange = ncData.range.get(i);
                    hour = Integer.parseInt(thisRange.substring(0, 2));
                    minute = Integer.parseInt(thisRange.substring(2, 4));
                    startHour = Integer.parseInt(thisRange.substring(0, 2));
                    startMinute = Integer.parseInt(thisRange.substring(2, 4));
                    endHour = Integer.parseInt(thisRange.substring(4, 6));
                    endMinute = Integer.parseInt(thisRange.substring(6, 8));

                    if (DEBUG) {
                        Log.d("DiagramNC", "ThisRange:" + thisRange); // Test
                        Log.d("DiagramNC", "Hour:" + hour + " = Minute:" + minute); // Test
                        Log.d("DiagramNC", "StartHour:" + startHour + " = StartMinute:" + startMinute); // Test
                        Log.d("DiagramNC", "EndHour:" + endHour + " = EndMinute:" + endMinute); // Test
                    }
                    // Codes starting with "*" use a 3-hour grid, and range hours of 24 or more are
                    // folded back to 0-23, e.g. 25 becomes 01.
                    if (stk.code.startsWith("*")) {

                        if (hour >= 24) hour = hour - 24;
                        if (startHour >= 24) startHour = startHour - 24;
                        if (endHour >= 24) endHour = endHour - 24;

                        float timeLastLine = 0;
                        if (i == 0) {// 終盤開始
                            // ---第一條----
                            if (volumeType == VolumeType.VOLUME_OUT)
                                canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                            canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // 線

                            StringBuilder sb = new StringBuilder();
                            String drawTimeString = String.format("%02d", hour); // Ex: 15
                            String drawTimeMinuteString = String.format("%02d", minute);
                            sb.append(drawTimeString);
                            sb.append(":");
                            sb.append(drawTimeMinuteString);
                            textPaint.getTextBounds(sb.toString(), 0, sb.toString().length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                            int drawTextWidth = bounds.width();
                            if (drawX >= currentLeft) {
                                currentLeft = drawX + drawTextWidth;
                                canvas.drawText(sb.toString(), drawX, height - mpadding, textPaint);
                            }

                            // ---第二條----
                            if (endHour < startHour) {
                                timeLastLine = getTotalMins(true, startHour, startMinute, endHour, endMinute) * pixel + drawX;
                            } else {
                                timeLastLine = getTotalMins(false, startHour, startMinute, endHour, endMinute) * pixel + drawX;
                            }
                            // Kept for the second range, whose opening label reads "end of first
                            // range/start of second".
                            tempEndHourMin = String.format("%02d", endHour)
                                    + ":" + String.format("%02d", endMinute);
                        } else {
                            timeLastLine = 0;
                        }

                        if (i == 1) {//終盤結束
                            Paint nextP = new Paint();
                            nextP.setColor(XAxisLineColor);
                            // The line between the two ranges is drawn thicker than the other grid
                            // lines.
                            nextP.setStrokeWidth(textThickness * 1.5f);//稍微加寬
                            StringBuilder sb = new StringBuilder();
                            // ---第一條----
                            if (volumeType == VolumeType.VOLUME_OUT)
                                canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, nextP); // 柱状虚线
                            canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, nextP); // 線

                            String drawTimeString = String.format("%02d", hour); // Ex: 15
                            String drawTimeMinuteString = String.format("%02d", minute);
                            sb.append(tempEndHourMin + "/" + drawTimeString + ":" + drawTimeMinuteString);
                            textPaint.getTextBounds(sb.toString(), 0, sb.toString().length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                            int drawTextWidth = bounds.width();
                            if (drawX >= currentLeft) {
                                currentLeft = drawX + drawTextWidth;
                                canvas.drawText(sb.toString(), drawX - drawTextWidth / 2, height - mpadding, textPaint);
                            }

                            // ---第二條----
                            if (endHour < startHour) {
                                timeLastLine = getTotalMins(true, startHour, startMinute, endHour, endMinute) * pixel + drawX;
                            } else {
                                timeLastLine = getTotalMins(false, startHour, startMinute, endHour, endMinute) * pixel + drawX;
                            }
                        }

                        // Grid lines are spaced 3 hours apart, which is 180 minutes of width.
                        hour += 3;//間隔3H
                        drawX += pixel * 180;
                        while (drawX <= timeLastLine) {
                            // ---中間點----
                            if (volumeType == VolumeType.VOLUME_OUT)
                                canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                            canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // 線

                            // 跳出
                            if (drawX >= timeLastLine)
                                break;

                            hour += 3;
                            if (hour >= 24) hour -= 24;

                            drawX += pixel * 180;
                        }

                        // The 3-hour loop leaves drawX on the first tick past the range end, so it
                        // steps back by the minutes between that tick and the end time. For
                        // example, a tick at 06:00 with end 05:00 gives a gap of 60, so drawX
                        // moves back 60 * pixel onto 05:00.
                        float gap = (hour * 60 + minute) - (endHour * 60 + endMinute);
                        drawX = drawX - gap * pixel;

                        if (i == 1) {
                            // ---最後一條----
                            if (volumeType == VolumeType.VOLUME_OUT)
                                canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                            canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // 線

                            StringBuilder sb2 = new StringBuilder();
                            String tempHour = String.format("%02d", endHour);// 最後時間03:00
                            String tempMin = String.format("%02d", endMinute);
                            sb2.append(tempHour);
                            sb2.append(":");
                            sb2.append(tempMin);
                            textPaint.getTextBounds(sb2.toString(), 0, sb2.toString().length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                            int drawTextWidth2 = bounds.width();

                            // The last label is right-aligned against the plot edge when centring
                            // it would run past it.
                            if (drawX + drawTextWidth2 > vertexPrice.bottomRightX)
                                canvas.drawText(sb2.toString(), vertexPrice.bottomRightX - drawTextWidth2, height - mpadding, textPaint);
                            else
                                canvas.drawText(sb2.toString(), drawX - drawTextWidth2 / 2, height - mpadding, textPaint);
                        }
                    } else {// 原本來的生化
                        // A range that starts off the hour labels its start hour at the range
                        // boundary, except for the first range. It then moves to the next whole
                        // hour; for start 09:45 that is +15 minutes of width.
                        if (minute != 0) {// 從半點開始
                            if (i != 0) {
                                // ---第一條----
                                if (DEBUG)
                                    Log.d("DiagramNC", "DrawHour:" + hour + " = DrawX:" + drawX); // Test
                                String drawTimeString = String.format("%02d", hour); // Ex: 15
                                textPaint.getTextBounds(drawTimeString, 0, drawTimeString.length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                                int drawTextWidth = bounds.width();
                                int drawTextHeight = bounds.height();
                                if (drawX >= currentLeft) {
                                    currentLeft = drawX + drawTextWidth;
                                    canvas.drawText(drawTimeString, drawX - drawTextWidth / 2, height - mpadding, textPaint);
                                }
                            }

                            drawX += (60 - minute) * pixel;
                            hour++;
                            if (hour == 24) hour = 0;
                        }
                        // The second clause keeps the loop going while hour is 12 or more and
                        // above endHour, so a range crossing midnight runs on. For 2100-0300 the
                        // hours go 21..23, wrap to 0, and stop at 3.
                        while (hour <= endHour || hour > endHour && hour / 12 > 0) {// hour == 24 or 12 ...
                            if (drawX != vertexPrice.bottomLeftX) { // 第一條線不畫
                                if (volumeType == VolumeType.VOLUME_OUT)
                                    canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                                canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // Y軸
                            }

                            if (DEBUG) Log.d("DiagramNC", "DrawHour:" + hour + " = DrawX:" + drawX); // Test
                            String drawTimeString = String.format("%02d", hour); // Ex: 15
                            textPaint.getTextBounds(drawTimeString, 0, drawTimeString.length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                            int drawTextWidth = bounds.width();
                            int drawTextHeight = bounds.height();

                            // 最後一條線, 時分都為整點時不畫字
                            // 例: 0000-0940/1030-1330 1300為整點
                            boolean isDrawText = i == ncData.range.size() - 1 ||
                                    hour != endHour ||
                                    endMinute != 0;

                            if (drawX >= currentLeft && isDrawText) {
                                canvas.drawText(drawTimeString, drawX - drawTextWidth / 2, height - mpadding, textPaint);
                                currentLeft = drawX + drawTextWidth;
                            }

                            // Stopping here leaves drawX on endHour:00, which the endMinute step
                            // below extends from.
                            if (hour == endHour) break;

                            drawX += pixel * 60;
                            hour++;
                            // 0:XX
                            if (hour == 24) hour = 0;

                            if (DEBUG)
                                Log.d("DiagramNC", "NowHour:" + hour + " = EndHour:" + endHour);

                        }

                        // For end 13:30 with 2 px per minute, a tick is drawn at 13:00 and drawX
                        // moves on by 60 to the range end.
                        if (endMinute != 0) {// 根據結束時間認尾巴
                            if (volumeType == VolumeType.VOLUME_OUT)
                                canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                            canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // Y軸
                            String drawTimeString = String.format("%02d", hour); // Ex: 15
                            textPaint.getTextBounds(drawTimeString, 0, drawTimeString.length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                            int drawTextWidth = bounds.width();
                            int drawTextHeight = bounds.height();
                            if (drawX >= currentLeft) {
                                currentLeft = drawX + drawTextWidth;
                                canvas.drawText(drawTimeString, drawX - drawTextWidth / 2, height - mpadding, textPaint);
                            }
                            drawX += endMinute * pixel;
                        }

                        if (DEBUG)
                            Log.d("DiagramNC", "DrawEndHour:" + hour + " = DrawEndX:" + drawX); // Test
                        if (volumeType == VolumeType.VOLUME_OUT)
                            canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                        canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // Y軸

                        // The end-of-range hour is labelled only when ranges are set apart
                        // (rangeDistance nonzero). The label is left-aligned so it starts at the
                        // boundary.
                        if (ncData.rangeDistance != 0) {
                            String drawTimeString = String.format("%02d", hour); // Ex: 15
                            textPaint.getTextBounds(drawTimeString, 0, drawTimeString.length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                            int drawTextWidth = bounds.width();
                            int drawTextHeight = bounds.height();
                            if (drawX >= currentLeft) {
                                currentLeft = drawX + drawTextWidth;
                                canvas.drawText(drawTimeString, drawX, height - mpadding, textPaint);// 特殊修正
                            }
                        }

                        if (i != ncData.range.size() - 1) {
                            if (ncData.rangeDistance == -1) {
                                // 畫虛線
                                String nextRange = ncData.range.get(i + 1);

                                float dis = (Integer.parseInt(nextRange.substring(0, 4)) - Integer.parseInt(thisRange.substring(0, 4))) * 60
                                        + (Integer.parseInt(nextRange.substring(4, 8)) - Integer.parseInt(thisRange.substring(4, 8))) * pixel;

                                for (int j = 0; j < (int) dis; j++) {
                                    if (j % 2 == 1 && dis != (int) dis) {
                                        if (volumeType == VolumeType.VOLUME_OUT)
                                            canvas.drawLine(drawX + j, vertexVolume.topLeftY, drawX + j, vertexVolume.bottomLeftY, paint); // 柱状虚线
                                        canvas.drawLine(drawX + j, fakeTop, drawX + j, fakeBottom, paint);//線
                                    }
                                }

                                // The next range begins after the gap width.
                                drawX += dis;
                            } else if (ncData.rangeDistance > 0) {
                                // 畫空白
                                paint.setPathEffect(dashPath);
                                // Steps one pixel at a time and draws on odd offsets except the
                                // final one, so the gap always advances exactly rangeDistance. For
                                // rangeDistance 6 the lines sit at +2 and +4 and drawX ends at +6.
                                for (int j = 0; j < ncData.rangeDistance; j++) {
                                    drawX += 1;

                                    if (j % 2 == 1 && j != ncData.rangeDistance - 1) {
                                        if (volumeType == VolumeType.VOLUME_OUT)
                                            canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                                        canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint);//線
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (DEBUG) Log.d("DiagramNC", "TotalMinute:" + ncData.totalMinute); // Test
        if (DEBUG) Log.d("DiagramNC", "DrawPixel:" + pixel); // Test

        if (DEBUG) Log.i("DiagramNC", "--------------------EndDrawTimeLine--------------------"); // Test
    }
}
