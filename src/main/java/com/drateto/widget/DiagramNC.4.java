package com.drateto.widget;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.Log;
import android.view.View;
import com.drateto.variable.object.NCData;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;

/**
 * A view that draws the price and volume frames of a chart.
 */
public class DiagramNC extends View {
    /**
     * 類型:大小振幅
     */
    public enum OddViewType {
        /**
         * 大振幅
         */
        ODD_FULL,
        /**
         * 小振幅
         */
        ODD_SMALL
    }
    /**
     * 類型:量值繪製位置
     */
    public enum VolumeType
    {
        VOLUME_IN,
        /**
         * 量值區繪製於價格區下方
         */
        VOLUME_OUT
    }

    /**
     * 控制DebugLog
     */
    public static boolean DEBUG = false;

   
    /**
     * 繪圖寬度
     */
    private int width = 0;
    /**
     * 繪圖高度
     */
    private int height = 0;
    /**
     * 邊框寬度
     */
    private int borderWidth;
    /**
     * 邊框顏色
     */
    private int borderColor;
    /**
     * 背景顏色
     */
    private int bgColor;
    /**
     * 繪圖點資料
     */
    private NCData ncData;
   
    /**
     * 繪圖內距
     */
    private float padding;
    /**
     * 繪圖物件
     */
    private Paint paint;
    /**
     * 路徑物件
     */
    private Path path;

    /**
     * 為true時價格區上下不留邊距
     */
    private boolean mIsRealUpDown;
    /**
     * 振幅模式
     */
    private OddViewType oddViewType;
    private boolean isShowPrice;
    /**
     * 量值繪製方式
     */
    private VolumeType volumeType;

    private boolean isShowRange;
    /**
     * 是否要繪製振幅
     */
    private boolean isOddView;
    /**
     * 振幅線距離左邊寬度
     */
    private int priceWidth;
    /**
     * 振幅線距離右邊寬度
     */
    private int timeWidth;
    /**
     * 下方時間區高度
     */
    private int timeHeight;
    /**
     * 價格區與量值區間距
     */
    private int distance;
    private int timeDistance;
    /**
     * 價格區的頂點座標
     */
    private Vertex vertexPrice;
    /**
     * 量值區的頂點座標
     */
    private Vertex vertexVolume;
    /**
     * 價格區左側間距
     */
    private int distancePrice;
    /**
     * 水平參考線顏色
     */
    private int yHorizontalLineColor;
    private int yHorizontalLineWidth;
    /**
     * 振幅線和價格線的距離
     */
    private float rangeDistance;

    private float fakeTop;
    private float fakeBottom;
    /**
     * 頂點實作物件
     */
    class Vertex {
        /**
         * 左邊頂點X座標
         */
        public float topLeftX;
        /**
         * 左邊頂點Y座標
         */
        public float topLeftY;
        /**
         * 右邊頂點X座標
         */
        public float topRightX;
        /**
         * 右邊頂點Y座標
         */
        public float topRightY;

        /**
         * 下方左邊頂點X座標
         */
        public float bottomLeftX;
        /**
         * 下方左邊頂點Y座標
         */
        public float bottomLeftY;
        /**
         * 下方右邊頂點X座標
         */
        public float bottomRightX;
        /**
         * 下方右邊頂點Y座標
         */
        public float bottomRightY;
    }

    
    /**
     * 繪製框線
     */
    private void drawFrameLine(Canvas canvas) {
        // Clears the colour, style and width left from earlier draws. Requires paint, path,
        // vertexPrice and vertexVolume to be non-null.
        paint.reset();
        paint.setColor(borderColor);
        paint.setStyle(Style.STROKE);
        // With -1, the stroke width stays at the reset default.
        if (borderWidth != -1) {
            paint.setStrokeWidth(borderWidth);
        }

        if (DEBUG) {
            Log.i(DiagramNC.class.getSimpleName(), "VolumeType:" + volumeType + " = NeedDrawVolume:" + (ncData == null ? "false" : ncData.isNeedDrawVolume));
        }

        // The split layout is used only for VOLUME_OUT with the price shown, when there is no data
        // or the data asks for volume. Every other case falls through to the single price frame
        // below.
        if (volumeType == VolumeType.VOLUME_OUT && ((ncData != null && ncData.isNeedDrawVolume) || ncData == null) && isShowPrice()) {
            // 價格區佔2/3高度, 量值區佔1/3
            float HeightPrice = (height - distance - timeHeight - timeDistance - 2 * padding) * 2 / 3;
            float HeightVolume = (height - distance - timeHeight - timeDistance - 2 * padding) / 3;

            if (DEBUG) {
                Log.i(DiagramNC.class.getSimpleName(), "HeightPrice:" + HeightPrice + " = HeightVolume:" + HeightVolume);
            }

            // fakeTop and fakeBottom keep the outer price bounds before the one-tenth inset.
            fakeTop = padding;
            fakeBottom = fakeTop + HeightPrice;
            
            vertexPrice.topLeftX = priceWidth + distancePrice + padding;
            // Unless mIsRealUpDown, the inner price edges sit one tenth of the price height inside
            // the outer bounds. For a price height of 300, that is 30 px at the top and 30 px at
            // the bottom.
            vertexPrice.topLeftY = fakeTop + (mIsRealUpDown ? 0 : (fakeBottom - fakeTop) / 10);
            // isShowRange takes precedence over the odd view when setting the right edge.
            if (isShowRange) {
                vertexPrice.topRightX = width - timeWidth - rangeDistance;
            } else if (isOddView && oddViewType == OddViewType.ODD_FULL) {
                // Makes the right margin equal to the left inset, so the frame is centred
                // horizontally.
                vertexPrice.topRightX = width - vertexPrice.topLeftX;
            } else {
                vertexPrice.topRightX = width - timeWidth;
            }

            // padding equals fakeTop here, so this matches topLeftY.
            vertexPrice.topRightY = padding + (mIsRealUpDown ? 0 : (fakeBottom - fakeTop) / 10);

            vertexPrice.bottomLeftX = vertexPrice.topLeftX;
            vertexPrice.bottomLeftY = fakeBottom - (mIsRealUpDown ? 0 : (fakeBottom - fakeTop) / 10);

            vertexPrice.bottomRightX = vertexPrice.topRightX;
            vertexPrice.bottomRightY = vertexPrice.bottomLeftY;

            if (DEBUG) {
                Log.i(DiagramNC.class.getSimpleName(), "HeightPrice:" + HeightPrice + " = HeightVolume:" + HeightVolume);
                Log.i(DiagramNC.class.getSimpleName(), "PriceTopLeftX:" + vertexPrice.topLeftX + " = PriceTopLeftY:" + vertexPrice.topLeftY);
                Log.i(DiagramNC.class.getSimpleName(), "PriceTopRightX:" + vertexPrice.topRightX + " = PriceTopRightY:" + vertexPrice.topRightY);
                Log.i(DiagramNC.class.getSimpleName(), "PriceBottomLeftX:" + vertexPrice.bottomLeftX + " = PriceBottomLeftY:" + vertexPrice.bottomLeftY);
                Log.i(DiagramNC.class.getSimpleName(), "PriceBottomRightX:" + vertexPrice.bottomRightX + " = PriceBottomRightY:" + vertexPrice.bottomRightY);
            }
            //畫價格
            paint.setColor(bgColor);
            paint.setStyle(Style.FILL);
            // The fill and the outer frame span fakeTop to fakeBottom, not the inset vertices. The
            // inset top and bottom lines are drawn at the end of the method.
            canvas.drawRect(vertexPrice.bottomLeftX, fakeTop, vertexPrice.bottomRightX, fakeBottom, paint);

            paint.setColor(borderColor);
            paint.setStyle(Style.STROKE);

            // The path is shared, so it must be reset before each use or earlier segments are
            // drawn again.
            path.reset();
            path.moveTo(vertexPrice.topLeftX, fakeTop);
            path.lineTo(vertexPrice.topRightX, fakeTop);
            path.lineTo(vertexPrice.bottomRightX, fakeBottom);
            path.lineTo(vertexPrice.bottomLeftX, fakeBottom);
            path.close();

            canvas.drawPath(path, paint);


            vertexVolume.topLeftX = vertexPrice.bottomLeftX;
            // The volume top is placed below the inset price bottom by distance plus another tenth
            // of the price height, unless mIsRealUpDown.
            vertexVolume.topLeftY = vertexPrice.bottomLeftY + distance + (mIsRealUpDown ? 0 : (fakeBottom - fakeTop) / 10);

            vertexVolume.topRightX = vertexPrice.bottomRightX;
            vertexVolume.topRightY = vertexVolume.topLeftY;

            vertexVolume.bottomLeftX = vertexVolume.topLeftX;
            vertexVolume.bottomLeftY = vertexVolume.topLeftY + distance + HeightVolume;

            vertexVolume.bottomRightX = vertexVolume.topRightX;
            vertexVolume.bottomRightY = vertexVolume.bottomLeftY;

            //清量
            paint.setColor(bgColor);
            paint.setStyle(Style.FILL);
            canvas.drawRect(vertexVolume.bottomLeftX, vertexVolume.topLeftY, vertexVolume.bottomRightX, vertexVolume.bottomRightY, paint);
            //畫水平線
            paint.setColor(yHorizontalLineColor);
            // A negative width keeps the stroke width already on the paint, which is borderWidth
            // if that was set.
            if (yHorizontalLineWidth >= 0) {
                paint.setStrokeWidth(yHorizontalLineWidth);
            }
            paint.setStyle(Style.STROKE);

            path.reset();
            path.moveTo(vertexVolume.topLeftX, vertexVolume.topLeftY);
            path.lineTo(vertexVolume.topRightX, vertexVolume.topRightY);
            path.close();
            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo(vertexVolume.bottomRightX, vertexVolume.bottomRightY);
            path.lineTo(vertexVolume.bottomLeftX, vertexVolume.bottomLeftY);
            path.close();
            canvas.drawPath(path, paint);
            // The reset drops the horizontal-line width, so the volume side lines use the default
            // stroke width rather than borderWidth.
            paint.reset();
            paint.setColor(borderColor);
            paint.setStyle(Style.STROKE);

            path.reset();
            path.moveTo(vertexVolume.topRightX, vertexVolume.topRightY);
            path.lineTo(vertexVolume.bottomRightX, vertexVolume.bottomRightY);
            path.close();

            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo(vertexVolume.bottomLeftX, vertexVolume.bottomLeftY);
            path.lineTo(vertexVolume.topLeftX, vertexVolume.topLeftY);
            path.close();

            canvas.drawPath(path, paint);

            if (DEBUG) {
                Log.i(DiagramNC.class.getSimpleName(), "VolumeTopLeftX:" + vertexVolume.topLeftX + " = VolumeTopLeftY:" + vertexVolume.topLeftY);
                Log.i(DiagramNC.class.getSimpleName(), "VolumeTopRightX:" + vertexVolume.topRightX + " = VolumeTopRightY:" + vertexVolume.topRightY);
                Log.i(DiagramNC.class.getSimpleName(), "VolumeBottomLeftX:" + vertexVolume.bottomLeftX + " = VolumeBottomLeftY:" + vertexVolume.bottomLeftY);
                Log.i(DiagramNC.class.getSimpleName(), "VolumeBottomRightX:" + vertexVolume.bottomRightX + " = VolumeBottomLeftY:" + vertexVolume.bottomRightY);
            }
        } else {
            fakeTop = padding;
            // Without a separate volume area, the price frame takes the full height except the
            // time area and padding. distance and timeDistance are not subtracted.
            fakeBottom = height - timeHeight - padding;
            // This branch repeats the price vertex rules of the split layout, but over the full
            // height.
            vertexPrice.topLeftX = priceWidth + distancePrice + padding;
            if (mIsRealUpDown) {
                vertexPrice.topLeftY = fakeTop;
            } else {
                vertexPrice.topLeftY = fakeTop + ((fakeBottom - fakeTop) / 10);
            }
           

            if (isShowRange) {
                vertexPrice.topRightX = width - timeWidth - rangeDistance;
            } else if (isOddView && oddViewType == OddViewType.ODD_FULL) {
                vertexPrice.topRightX = width - vertexPrice.topLeftX;
            } else {
                vertexPrice.topRightX = width - timeWidth;
            }

            vertexPrice.topRightY = vertexPrice.topLeftY;
            vertexPrice.bottomLeftX = vertexPrice.topLeftX;
            if (mIsRealUpDown) {
                vertexPrice.bottomLeftY = fakeBottom;
            } else {
                vertexPrice.bottomLeftY = fakeBottom - ((fakeBottom - fakeTop) / 10);
            }

            vertexPrice.bottomRightX = vertexPrice.topRightX;
            vertexPrice.bottomRightY = vertexPrice.bottomLeftY;
            
            if (!isShowPrice()) {
                paint.setColor(SkinUtility.getColor(SkinKey.Z05));
                paint.setStyle(Style.FILL);
                canvas.drawRect(vertexPrice.topLeftX, vertexPrice.topLeftY, vertexPrice.bottomRightX, vertexPrice.bottomRightY, paint);
            }
            if (DEBUG) {
                Log.i(DiagramNC.class.getSimpleName(), "PriceTopWidth:" + priceWidth);
                Log.i(DiagramNC.class.getSimpleName(), "PriceTopLeftX:" + vertexPrice.topLeftX + " = PriceTopLeftY:" + vertexPrice.topLeftY);
                Log.i(DiagramNC.class.getSimpleName(), "PriceTopRightX:" + vertexPrice.topRightX + " = PriceTopRightY:" + vertexPrice.topRightY);
                Log.i(DiagramNC.class.getSimpleName(), "PriceBottomLeftX:" + vertexPrice.bottomLeftX + " = PriceBottomLeftY:" + vertexPrice.bottomLeftY);
                Log.i(DiagramNC.class.getSimpleName(), "PriceBottomRightX:" + vertexPrice.bottomRightX + " = PriceBottomLeftY:" + vertexPrice.bottomRightY);
            }
            //畫價格
            paint.setColor(bgColor);
            paint.setStyle(Style.FILL);
            canvas.drawRect(vertexPrice.bottomLeftX, fakeTop, vertexPrice.bottomRightX, fakeBottom, paint);

            paint.setColor(borderColor);
            paint.setStyle(Style.STROKE);

            path.reset();
            path.moveTo(vertexPrice.topLeftX, fakeTop);
            path.lineTo(vertexPrice.topRightX, fakeTop);
            path.lineTo(vertexPrice.bottomRightX, fakeBottom);
            path.lineTo(vertexPrice.bottomLeftX, fakeBottom);
            path.close();
            canvas.drawPath(path, paint);
        }

        // Draws the inset top and bottom price lines using whatever paint state the branch left:
        // border colour, stroke style. They are skipped when there is no data or no inset.
        if (ncData != null && !mIsRealUpDown) {
            canvas.drawLine(vertexPrice.topLeftX, vertexPrice.topLeftY, vertexPrice.topRightX, vertexPrice.topRightY, paint);
            canvas.drawLine(vertexPrice.bottomLeftX, vertexPrice.bottomLeftY, vertexPrice.bottomRightX, vertexPrice.bottomRightY, paint);
        }
      
    }

   
}
