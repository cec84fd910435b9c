package com.drateto.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.view.View;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.object.FractionRect;
import com.drateto.widget.utility.DrawTextUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * View that draws a price scale beside a chart area: labels and horizontal grid lines at the
 * maximum, center and minimum prices and halfway between them. It can also show percentage change
 * against the center price on the right, or spread labels when the percentage is hidden.
 */
public class DiagramNC extends View {
    /**
     * Only ODD_FULL makes drawPriceLine draw the bottom caption labels; ODD_SMALL draws none.
     */
    public static enum OddViewType {ODD_FULL, ODD_SMALL}

    private boolean mIsRealUpDown = false;

    private Paint paint;
    private Paint textPaint;
    private BigDecimal two;
    private BigDecimal hundred;

    private float textSize;

    private int width;

    private int height;

    private int priceHeight;

    private int priceWidth;
    private Vertex vertexPrice;

    private int distancePrice = 0;

    private BigDecimal minPrice;
    private BigDecimal maxPrice;
    private BigDecimal centerPrice;

    private int distance = 0;

    private boolean isShowPrice;
    private boolean isShowRange;
    private float rangeDistance;
    private int ycloseLineColor;
    private int ycloseLineWidth;
    private int yHorizontalLineColor;
    private int yHorizontalLineWidth;
    private int priceRiseFontColor;
    private int yCloseFontColor;
    private int priceFallFontColor;
    private int RangeRiseFontColor;
    private int RangeFallFontColor;

    private boolean isShowSpread;
    private BigDecimal minSpread;
    private BigDecimal maxSpread;
    private BigDecimal minSpreadShow;
    private BigDecimal maxSpreadShow;
    private BigDecimal zero;

    private OddViewType oddViewType;
    private boolean isOddView;
    private int mpadding;
    private Rect bounds;
    private boolean yloseNeedPathEffect;

    private boolean isFraction = false;
    private STKItem stk;
    private FractionRect fractionRect;

    /**
     * Splits the area between vertexPrice top and bottom into four equal bands. Top to bottom the
     * rows are maxPrice, an upper midpoint, centerPrice, a lower midpoint and minPrice. Paint
     * state is changed step by step, so moving a block also moves the color, stroke and dash it
     * inherits.
     */
    private void drawPriceLine(Canvas canvas) {


        // Clears stroke width, dash and style left from the previous pass, so every draw starts
        // from default paint.
        paint.reset();
        BigDecimal preMaxprice;
        BigDecimal price;
        paint.getStrokeWidth();
        // Right alignment is kept for every price label; only the caption block switches to LEFT,
        // and it switches back afterwards.
        textPaint.setTextAlign(Align.RIGHT);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        // In this mode the maximum price sits in white on a filled red box sized to its text, with
        // 2 px of padding on each side.
        if (mIsRealUpDown) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            if (isShowPrice()) {

                if (isFraction) {
                    DrawTextUtility.calculateFractionSize(maxPrice.toPlainString(), stk, textSize, textPaint,
                            fractionRect, null);
                    canvas.drawRect(
                            vertexPrice.topLeftX - distancePrice - fractionRect.width,
                            vertexPrice.topLeftY,
                            vertexPrice.topLeftX - distancePrice,
                            vertexPrice.topLeftY + fractionRect.height, paint);
                } else {
                    textPaint.getTextBounds(maxPrice.toPlainString(), 0, maxPrice.toPlainString().length(), bounds);
                    canvas.drawRect(
                            vertexPrice.topLeftX - distancePrice - bounds.width() - 2,
                            vertexPrice.topLeftY - 2,
                            vertexPrice.topLeftX - distancePrice + 2,
                            vertexPrice.topLeftY + bounds.height() + 2, paint);
                }
            }

        } else {
            textPaint.setColor(priceRiseFontColor);
        }

        textPaint.setTextSize(textSize);

        if (isShowPrice()) {

            if (isFraction) {
                DrawTextUtility.drawFraction(canvas,
                        FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString()), stk,
                        vertexPrice.topLeftX - distancePrice - priceWidth,
                        vertexPrice.topLeftY, priceWidth, priceHeight, textSize, textPaint, 5);
            } else {
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth, vertexPrice.topLeftY - 2, vertexPrice.topLeftX - distancePrice + 2,
                        vertexPrice.topLeftY + priceHeight + 2, canvas, textSize,
                        textPaint, FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString()), 5);
            }
        }

        if (isShowRange) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(RangeRiseFontColor);
            // Percentage is truncated, not rounded. With maxPrice 105.50 and centerPrice 100.00:
            // 5.50/100 = 0.0550, times 100 is 5.5000, shown as "+5.50%". A zero centerPrice makes
            // divide throw ArithmeticException.
            String text = "+"
                    + maxPrice.subtract(centerPrice)
                    .divide(centerPrice, 4, BigDecimal.ROUND_DOWN)
                    .multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN)
                    .toPlainString() + "%";
            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX + distance, vertexPrice.topRightY - 2, vertexPrice.topRightX + rangeDistance + distance,
                    vertexPrice.topRightY + priceHeight + 2, canvas, textSize,
                    textPaint, FinanceFormat.formatPrice(getContext(), stk, text), 5);
        }
        // The range label above may have switched the color to RangeRiseFontColor, so the upper
        // midpoint label goes back to the rise color.
        textPaint.setColor(priceRiseFontColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(yHorizontalLineColor);
        // A negative width means none is configured, and the stroke width is left as it is.
        if (yHorizontalLineWidth >= 0)
            paint.setStrokeWidth(yHorizontalLineWidth);
        BigDecimal is = maxPrice.subtract(centerPrice);

        // The midpoint keeps maxPrice's scale and rounds down. With max 105.5 and center 100.0 the
        // half-gap is 2.7, not 2.75, so the label reads 102.8.
        BigDecimal space = is.divide(BigDecimal.valueOf(2), maxPrice.scale(), RoundingMode.DOWN);
        // One quarter of the area height. With top 0 and bottom 200 this is 50, so the lines sit
        // at 50, 100 (center) and 150.
        float spaceY = (vertexPrice.bottomLeftY - vertexPrice.topLeftY) / (float) 2 / 2;
        preMaxprice = maxPrice;

        float spaceLineY = vertexPrice.topLeftY;
        // Runs once, so only one intermediate line is drawn between max and center.
        for (int i = 0; i < 1; i++) {
            textPaint.setTextSize(textSize);
            preMaxprice = preMaxprice.subtract(space);
            price = preMaxprice;
            spaceLineY += spaceY;
            if (isShowPrice()) {
                if (isFraction) {
                    DrawTextUtility.drawFraction(canvas,
                            FinanceFormat.formatPrice(getContext(), stk, price.toPlainString()), stk,
                            vertexPrice.topLeftX - distancePrice - priceWidth,
                            spaceLineY - priceHeight / 2, priceWidth, priceHeight, textSize, textPaint, 5);
                } else {
                    DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth,
                            spaceLineY - priceHeight / 2,
                            vertexPrice.topLeftX - distancePrice + 2,
                            spaceLineY + priceHeight / 2, canvas,
                            textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk, price.toPlainString()), 5);
                }
                // Grid lines are drawn only together with price labels; hiding prices also hides
                // them.
                canvas.drawLine(vertexPrice.topLeftX, spaceLineY,
                        vertexPrice.topRightX, spaceLineY, paint);
            }
            if (isShowRange) {
                textPaint.setTextSize(textSize);
                String text = "+"
                        + price.subtract(centerPrice)
                        .divide(centerPrice, 4, BigDecimal.ROUND_DOWN)
                        .multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN)
                        .toPlainString() + "%";
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, spaceLineY - priceHeight / 2,
                        vertexPrice.topRightX + rangeDistance + distance,
                        spaceLineY + priceHeight / 2, canvas,
                        textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk, text), 5);

            }

        }
        textPaint.setColor(yCloseFontColor);
        textPaint.setTextSize(textSize);
        paint.setColor(ycloseLineColor);
        // Keeps the horizontal-line width so the lower midpoint line can return to it when
        // yHorizontalLineWidth is negative. Otherwise it would inherit the center-line width.
        float tempSet = paint.getStrokeWidth();
        if (ycloseLineWidth >= 0)
            paint.setStrokeWidth(ycloseLineWidth);
        // The dash applies only to the center line; it is cleared again before the lower midpoint
        // line.
        if (yloseNeedPathEffect) {
            paint.setPathEffect(new DashPathEffect(new float[]{16, 4}, 0));
        }
        float spaceLineYClose = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;
        if (isShowPrice()) {
            if (isFraction) {
                DrawTextUtility.drawFraction(canvas,
                        FinanceFormat.formatPrice(getContext(), stk, centerPrice.toPlainString()), stk,
                        vertexPrice.topLeftX - distancePrice - priceWidth,
                        spaceLineYClose - priceHeight / 2, priceWidth, priceHeight, textSize, textPaint, 5);
            } else {
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice
                                - priceWidth, spaceLineYClose - priceHeight / 2,
                        vertexPrice.topLeftX - distancePrice + 2,
                        spaceLineYClose + priceHeight / 2, canvas, textSize,
                        textPaint, FinanceFormat.formatPrice(getContext(), stk, centerPrice.toPlainString()), 5);
            }

            canvas.drawLine(vertexPrice.topLeftX, spaceLineYClose,
                    vertexPrice.topRightX, spaceLineYClose, paint);
        }

        BigDecimal preMinprice = centerPrice;
        textPaint.setColor(priceFallFontColor);
        paint.setColor(yHorizontalLineColor);
        if (yHorizontalLineWidth >= 0)
            paint.setStrokeWidth(yHorizontalLineWidth);
        else
            paint.setStrokeWidth(tempSet);
        paint.setPathEffect(null);
        // Same half-gap rule as above, at centerPrice's scale, rounding down.
        BigDecimal spaceMin = centerPrice.subtract(minPrice).divide(BigDecimal.valueOf(2), centerPrice.scale(), RoundingMode.DOWN);
        // Starts at the center line; adding spaceY once lands on the three-quarter position.
        float spaceLineYbelow = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;
        for (int i = 0; i < 1; i++) {
            textPaint.setTextSize(textSize);
            preMinprice = preMinprice.subtract(spaceMin);
            price = preMinprice;
            spaceLineYbelow += spaceY;
            if (isShowPrice()) {
                if (isFraction) {
                    DrawTextUtility.drawFraction(canvas,
                            FinanceFormat.formatPrice(getContext(), stk, price.toPlainString()), stk,
                            vertexPrice.topLeftX - distancePrice - priceWidth,
                            spaceLineYbelow - priceHeight / 2, priceWidth, priceHeight, textSize, textPaint, 5);
                } else {
                    DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice
                                    - priceWidth, spaceLineYbelow - priceHeight / 2,
                            vertexPrice.topLeftX - distancePrice + 2,
                            spaceLineYbelow + priceHeight / 2, canvas, textSize,
                            textPaint, FinanceFormat.formatPrice(getContext(), stk, price.toPlainString()), 5);
                }

                canvas.drawLine(vertexPrice.topLeftX, spaceLineYbelow,
                        vertexPrice.topRightX, spaceLineYbelow, paint);
            }
            if (isShowRange) {
                textPaint.setTextSize(textSize);
                // The difference is taken as center minus price so the number is positive and the
                // sign comes from the "-" prefix.
                String text = "-"
                        + centerPrice
                        .subtract(price)
                        .divide(centerPrice, 4, BigDecimal.ROUND_DOWN)
                        .multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN)
                        .toPlainString() + "%";
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, spaceLineYbelow - priceHeight / 2,
                        vertexPrice.topRightX + distance + rangeDistance,
                        spaceLineYbelow + priceHeight / 2, canvas,
                        textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk, text), 5);
            }

        }

        // Mirrors the maximum-price box: white text on a filled green box. Here the box is
        // measured from the plain text bounds in both fraction and non-fraction mode.
        if (mIsRealUpDown) {
            paint.setColor(Color.rgb(0x00, 0x80, 0x00));
            paint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);

            if (isShowPrice()) {
                textPaint.getTextBounds(minPrice.toPlainString(), 0, minPrice.toPlainString().length(), bounds);
                canvas.drawRect(
                        vertexPrice.bottomLeftX - distancePrice - bounds.width() - 2,
                        vertexPrice.bottomLeftY - bounds.height() - 2,
                        vertexPrice.bottomLeftX - distancePrice + 2,
                        vertexPrice.bottomLeftY + 2, paint);
            }
        } else {
            textPaint.setColor(priceFallFontColor);
        }
        textPaint.setTextSize(textSize);
        // The minimum label is aligned to the bottom edge, ending at bottomLeftY, not centered on
        // it.
        if (isShowPrice()) {
            if (isFraction) {
                DrawTextUtility.drawFraction(canvas,
                        FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString()), stk,
                        vertexPrice.bottomLeftX - distancePrice - priceWidth,
                        vertexPrice.bottomLeftY - priceHeight, priceWidth, priceHeight, textSize, textPaint, 5);
            } else {
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.bottomLeftX - distancePrice
                                - priceWidth, vertexPrice.bottomLeftY - priceHeight,
                        vertexPrice.bottomLeftX - distancePrice + 2,
                        vertexPrice.bottomLeftY + 2, canvas, textSize,
                        textPaint, FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString()), 5);

            }

        }

        if (isShowRange) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(RangeFallFontColor);
            String text = "-"
                    + centerPrice
                    .subtract(minPrice)
                    .divide(centerPrice, 4, BigDecimal.ROUND_DOWN)
                    .multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN)
                    .toPlainString() + "%";
            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.bottomRightX
                            + distance, vertexPrice.bottomLeftY - priceHeight,
                    vertexPrice.bottomRightX + distancePrice + rangeDistance,
                    vertexPrice.bottomLeftY + 2, canvas, textSize, textPaint,
                    FinanceFormat.formatPrice(getContext(), stk, text), 5);
        }

        // The spread labels share the right-hand column with the range percentages, so they appear
        // only when the range is hidden.
        if (!isShowRange && isShowSpread) {
            // Label rows at 1/4, 2/4, 3/4 and 4/4 of the area height, measured down from
            // topRightY.
            float spaceLineYAbove = (vertexPrice.bottomRightY - vertexPrice.topRightY) / 4;
            float spaceLineYclose = spaceLineYAbove * 2;
            float spaceBelow = spaceLineYAbove * 3;
            float spaceMax = spaceLineYAbove * 4;
            textPaint.setColor(Color.rgb(0xDA, 0xDA, 0xDA));
            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                            + distance, vertexPrice.topRightY + spaceLineYclose - priceHeight / 2,
                    vertexPrice.topRightX + priceWidth + distancePrice,
                    vertexPrice.topRightY + priceHeight + 2 + spaceLineYclose, canvas,
                    textSize, textPaint, "0", 5);
            // A missing or zero spread on either side gives a single grey "0" label instead of the
            // four spread values.
            if (maxSpread == null || minSpread == null || maxSpread.compareTo(zero) == 0 || minSpread.compareTo(zero) == 0) {
                textPaint.setColor(Color.rgb(0xDA, 0xDA, 0xDA));
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, (vertexPrice.bottomRightY - vertexPrice.topRightY) / 2 - 2,
                        vertexPrice.topRightX + priceWidth + distancePrice,
                        (vertexPrice.bottomRightY - vertexPrice.topRightY) / 2 + 2, canvas,
                        textSize, textPaint, "0", 5);
            } else {
                // Red labels show the full and half maximum spread; green labels show the half and
                // full minimum spread. Values are rounded half-up to two places, e.g. 1.235 gives
                // "+1.24" and its half 0.6175 gives "+0.62". Dividing by two always ends exactly,
                // so the unscaled divide cannot throw.
                textPaint.setColor(Color.RED);
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, vertexPrice.topRightY,
                        vertexPrice.topRightX + priceWidth + distancePrice,
                        vertexPrice.topRightY + priceHeight, canvas, textSize,
                        textPaint, "+" + maxSpreadShow.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), 5);

                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, vertexPrice.topRightY + spaceLineYAbove
                                - priceHeight / 2,
                        vertexPrice.topRightX + priceWidth + distancePrice,
                        vertexPrice.topRightY + spaceLineYAbove + priceHeight / 2,
                        canvas, textSize, textPaint,
                        "+" + maxSpreadShow.divide(two).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), 5);

                textPaint.setColor(Color.rgb(0x00, 0xC8, 0x00));
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, vertexPrice.topRightY + spaceBelow - priceHeight / 2,
                        vertexPrice.topRightX + priceWidth + distancePrice,
                        vertexPrice.topRightY + spaceBelow + priceHeight / 2, canvas,
                        textSize, textPaint,
                        minSpreadShow.divide(two).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), 5);

                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, vertexPrice.topRightY - 2 + spaceMax,
                        vertexPrice.topRightX + priceWidth + distancePrice,
                        vertexPrice.topRightY + priceHeight + 2 + spaceMax,
                        canvas, textSize, textPaint, minSpreadShow.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), 5);

            }

        }

        /** 整股零股文字顯示 */
        if (isOddView && oddViewType == OddViewType.ODD_FULL) {
            textPaint.setColor(Color.rgb(0xA3, 0xAE, 0xB2));
            // Caption text is sized by screen ratio, not by textSize.
            float size = UICalculator.getRatioWidth(getContext(), 9);
            textPaint.setTextSize(size);
            textPaint.setTextAlign(Align.LEFT);
            // Both captions sit on a baseline two paddings above the bottom of the view. One is
            // left-aligned at the left offset, the other right-aligned against the right edge.
            canvas.drawText("成交價", distance, height - mpadding * 2, textPaint);
            textPaint.setTextAlign(Align.RIGHT);
            if (isShowSpread) {
                // The right caption labels the spread column, so it is drawn only when spreads are
                // shown.
                canvas.drawText("價 差", width - distance, height - mpadding * 2, textPaint);
            }
        }
    }

}
