package com.drateto.widget.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;

import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.TickData;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.widget.object.FractionRect;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 在 Canvas 上繪製報價文字.
 * <p>
 * Text is drawn inside a box (left, top, right, bottom): it is placed by the horizontal part of an
 * android.view.Gravity value, centred vertically, and made smaller when it is wider than the box.
 * Prices of products quoted in fractions (STKItem.cBuy is the denominator) are drawn as a whole
 * number followed by numerator over denominator.
 */
public class DrawTextUtility {

    /** Size of the numerator and denominator against the whole number of a fraction. */
    private static final float FRACTION_SCALE = 0.5f;

    /* ------------------------------------------------------------------ text size */

    /**
     * The largest text size, at most textSize, at which text is no wider than maxWidth and no
     * taller than maxHeight with the given paint. The paint is not changed.
     */
    public static float calculateSize(String text, Paint paint, int maxWidth, int maxHeight, float textSize) {
        if (text == null || text.length() == 0) {
            return textSize;
        }
        Paint measure = new Paint(paint);
        float size = textSize;
        while (size > 1) {
            measure.setTextSize(size);
            Paint.FontMetrics fm = measure.getFontMetrics();
            if (measure.measureText(text) <= maxWidth && (fm.descent - fm.ascent) <= maxHeight) {
                break;
            }
            size -= 0.5f;
        }
        return size;
    }

    /* ------------------------------------------------------------------ plain text */

    /**
     * Draws text in the box with the paint's colour at textSize, smaller when it does not fit the
     * box width. gravity picks left, right or centre; the text is centred vertically. The paint's
     * text size and alignment are restored afterwards.
     */
    public static void drawSimpleText(Context context, float left, float top, float right, float bottom, Canvas canvas,
                                      float textSize, Paint paint, String text, int gravity) {
        if (text == null || canvas == null || paint == null) {
            return;
        }
        float oldSize = paint.getTextSize();
        Paint.Align oldAlign = paint.getTextAlign();

        float size = fitWidth(paint, text, right - left, textSize);
        paint.setTextSize(size);

        float x;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.RIGHT) {
            paint.setTextAlign(Paint.Align.RIGHT);
            x = right;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            paint.setTextAlign(Paint.Align.CENTER);
            x = (left + right) / 2;
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
            x = left;
        }
        canvas.drawText(text, x, centerBaseline(paint, top, bottom), paint);

        paint.setTextSize(oldSize);
        paint.setTextAlign(oldAlign);
    }

    private static float fitWidth(Paint paint, String text, float width, float textSize) {
        if (width <= 0) {
            return textSize;
        }
        Paint measure = new Paint(paint);
        float size = textSize;
        measure.setTextSize(size);
        while (size > 1 && measure.measureText(text) > width) {
            size -= 0.5f;
            measure.setTextSize(size);
        }
        return size;
    }

    private static float centerBaseline(Paint paint, float top, float bottom) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (top + bottom) / 2 - (fm.ascent + fm.descent) / 2;
    }

    /* ------------------------------------------------------------------ colours */

    /**
     * Colour of value against reference: the rise colour when value is higher, the fall colour
     * when lower, the unchanged colour when equal. Thousands separators and "%" are ignored; text
     * that is not a number counts as 0.
     */
    public static int getFinanceColor(String reference, String value) {
        double ref = toNumber(reference);
        double val = toNumber(value);
        if (val > ref) {
            return SkinUtility.getColor(SkinKey.ColorUp);
        } else if (val < ref) {
            return SkinUtility.getColor(SkinKey.ColorDown);
        }
        return SkinUtility.getColor(SkinKey.ColorFlap);
    }

    private static Double toNumberOrNull(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Double.valueOf(text.replace(",", "").replace("%", "").replace("+", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double toNumber(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.replace(",", "").replace("%", "").replace("+", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /* ------------------------------------------------------------------ fractions */

    /**
     * Splits a price into {whole, numerator, denominator} over the denominator (null uses the
     * stock's cBuy): "12.5" over 32 gives {"12", "16", "32"}. The whole part keeps a minus sign
     * and is "" when it is 0 ("0.5" gives {"", "16", "32"}). A price with no decimals, or with no
     * usable denominator, gives {price, "", ""}.
     */
    private static String[] splitFraction(String price, STKItem stk, String denominator) {
        String down = denominator != null ? denominator : (stk == null ? null : stk.cBuy);
        if (price == null) {
            return new String[]{"", "", ""};
        }
        BigDecimal value;
        try {
            value = new BigDecimal(price.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return new String[]{price, "", ""};
        }
        if (value.scale() <= 0 || down == null || down.length() == 0 || down.equals("1")) {
            return new String[]{price, "", ""};
        }
        BigDecimal denominatorValue;
        try {
            denominatorValue = new BigDecimal(down);
        } catch (NumberFormatException e) {
            return new String[]{price, "", ""};
        }
        BigDecimal abs = value.abs();
        BigDecimal whole = abs.setScale(0, RoundingMode.DOWN);
        BigDecimal numerator = abs.subtract(whole).multiply(denominatorValue)
                .setScale(2, RoundingMode.DOWN).stripTrailingZeros();
        String left = whole.signum() == 0 ? "" : whole.toPlainString();
        if (value.signum() < 0) {
            left = "-" + left;
        }
        if (numerator.signum() == 0) {
            return new String[]{left.length() == 0 || left.equals("-") ? "0" : left, "", ""};
        }
        return new String[]{left, numerator.toPlainString(), down};
    }

    /**
     * A price in the text form the fraction views read: "whole@numerator|denominator", or
     * "numerator|denominator" when the whole part is 0, or the plain price when it has no
     * fraction. 12.5 over 32 gives "12@16|32".
     *
     * @param denominator the denominator, or null for the stock's cBuy
     */
    public static String getFormattedFractionString(double value, STKItem stk, String denominator) {
        String[] parts = splitFraction(BigDecimal.valueOf(value).toPlainString(), stk, denominator);
        if (parts[1].length() == 0) {
            return parts[0];
        }
        if (parts[0].length() == 0) {
            return parts[1] + "|" + parts[2];
        }
        return parts[0] + "@" + parts[1] + "|" + parts[2];
    }

    /**
     * Measures a price drawn as a fraction at textSize into rect: the whole width, the height
     * (the whole number or the stacked numerator and denominator, whichever is taller) and the
     * height of the whole number alone.
     *
     * @param denominator the denominator, or null for the stock's cBuy
     */
    public static void calculateFractionSize(String price, STKItem stk, float textSize, Paint paint, FractionRect rect, String denominator) {
        String[] parts = splitFraction(price, stk, denominator);
        Paint measure = new Paint(paint);

        measure.setTextSize(textSize);
        Paint.FontMetrics fm = measure.getFontMetrics();
        int integerWidth = (int) Math.ceil(measure.measureText(parts[0]));
        int integerHeight = (int) Math.ceil(fm.descent - fm.ascent);

        int fractionWidth = 0;
        int fractionHeight = 0;
        if (parts[1].length() > 0) {
            measure.setTextSize(textSize * FRACTION_SCALE);
            Paint.FontMetrics small = measure.getFontMetrics();
            fractionWidth = (int) Math.ceil(Math.max(measure.measureText(parts[1]), measure.measureText(parts[2])));
            fractionHeight = (int) Math.ceil(2 * (small.descent - small.ascent));
        }

        rect.width = integerWidth + fractionWidth;
        rect.height = Math.max(integerHeight, fractionHeight);
        rect.integerHeight = integerHeight;
    }

    /**
     * Draws a price as a fraction in the box (x, y, width, height) with the paint's colour:
     * whole number at textSize, then numerator over denominator at half size with a line between
     * them. gravity places the drawing left, right or centre; it is centred vertically. A price
     * with no fraction is drawn as plain text.
     */
    public static void drawFraction(Canvas canvas, String price, STKItem stk, float x, float y, float width, float height,
                                    float textSize, Paint paint, int gravity) {
        String[] parts = splitFraction(price, stk, null);
        if (parts[1].length() == 0) {
            drawSimpleText(null, x, y, x + width, y + height, canvas, textSize, paint, parts[0], gravity);
            return;
        }
        float oldSize = paint.getTextSize();
        Paint.Align oldAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);

        paint.setTextSize(textSize);
        float integerWidth = paint.measureText(parts[0]);
        float integerBaseline = centerBaseline(paint, y, y + height);

        paint.setTextSize(textSize * FRACTION_SCALE);
        float fractionWidth = Math.max(paint.measureText(parts[1]), paint.measureText(parts[2]));
        float total = integerWidth + fractionWidth;

        float startX;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.RIGHT) {
            startX = x + width - total;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            startX = x + (width - total) / 2;
        } else {
            startX = x;
        }

        paint.setTextSize(textSize);
        canvas.drawText(parts[0], startX, integerBaseline, paint);

        paint.setTextSize(textSize * FRACTION_SCALE);
        float middle = y + height / 2;
        float fractionX = startX + integerWidth;
        float numeratorX = fractionX + (fractionWidth - paint.measureText(parts[1])) / 2;
        float denominatorX = fractionX + (fractionWidth - paint.measureText(parts[2])) / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(parts[1], numeratorX, middle - fm.descent, paint);
        canvas.drawText(parts[2], denominatorX, middle - fm.ascent, paint);
        canvas.drawLine(fractionX, middle, fractionX + fractionWidth, middle, paint);

        paint.setTextSize(oldSize);
        paint.setTextAlign(oldAlign);
    }

    /* ------------------------------------------------------------------ quote fields */

    /**
     * Draws one quote field of stk in the box: text, or with text null or empty (a cleared view) the
     * value taken from stk by key, formatted for the field the key names. Keys may carry a layout suffix ("DEAL_LAND_GRID", "DEALSIMPLE") or prefix
     * ("PRICELINE_DEAL"), and "ODD_INTRA_*" / "ODD_TRY_*" read the odd-lot fields. Prices are
     * formatted for the stock's market and volumes with their units. With paint null the colour
     * follows the field (rise/fall against the reference price for prices and changes); a given
     * paint keeps its own colour.
     */
    public static void drawTextBySTK(Context context, STKItem stk, String text, String key, float left, float top, float right,
                                     float bottom, Canvas canvas, float textSize, int gravity, Paint paint) {
        drawTextBySTK(context, stk, text, key, null, left, top, right, bottom, canvas, textSize, gravity, paint, null,
                false, false, false, false);
    }

    /**
     * drawTextBySTK with the options of DratetoTextView.
     *
     * @param keyParam           extra qualifier of the key; the fields drawn here do not need it
     * @param colorArray         {fall, rise, unchanged, no reference} colours replacing the skin
     *                           colours when paint is null, or null
     * @param topQuoteFrame      the field heads the stock detail page: the value is drawn in bold
     * @param oneLineName        names are cut to one line with "..." instead of shrinking
     * @param showUpDnArrow      a rise or fall triangle is drawn before changes
     * @param showLeftRightRect  the text is framed with its colour
     */
    public static void drawTextBySTK(Context context, STKItem stk, String text, String key, String keyParam,
                                     float left, float top, float right, float bottom, Canvas canvas, float textSize,
                                     int gravity, Paint paint, int[] colorArray, boolean topQuoteFrame,
                                     boolean oneLineName, boolean showUpDnArrow, boolean showLeftRightRect) {
        if (canvas == null) {
            return;
        }
        String baseKey = normalizeKey(key);
        String value = formatField(context, stk, baseKey, key, text != null && !text.isEmpty() ? text : rawField(stk, baseKey));
        if (value == null || value.length() == 0) {
            value = "--";
        }

        Paint drawPaint = paint;
        if (drawPaint == null) {
            drawPaint = new Paint();
            drawPaint.setAntiAlias(true);
            drawPaint.setColor(fieldColor(stk, baseKey, colorArray));
        }
        boolean oldBold = drawPaint.isFakeBoldText();
        if (topQuoteFrame) {
            drawPaint.setFakeBoldText(true);
        }

        float textLeft = left;
        float textRight = right;
        if (showUpDnArrow && stk != null && isChangeKey(baseKey)) {
            int sign = changeSign(stk, baseKey);
            if (sign != 0) {
                float radius = Math.min(bottom - top, textSize) / 4;
                float cx = left + radius;
                GraphUtility.drawTriangle(cx, (top + bottom) / 2, radius, sign > 0 ? 1 : 2, drawPaint, canvas);
                textLeft = left + radius * 3;
            }
        }

        if (oneLineName && ("NAME".equals(baseKey) || "SINGLE_NAME".equals(baseKey))) {
            value = ellipsize(drawPaint, value, textSize, textRight - textLeft);
        }
        drawSimpleText(context, textLeft, top, textRight, bottom, canvas, textSize, drawPaint, value, gravity);

        if (showLeftRightRect) {
            Paint.Style style = drawPaint.getStyle();
            drawPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(left, top, right, bottom, drawPaint);
            drawPaint.setStyle(style);
        }
        drawPaint.setFakeBoldText(oldBold);
    }

    /**
     * Draws one column of a tick (trade detail) row: the time for "DATE" and the odd-lot date
     * keys, the row's price for "BUY", "SELL" and "DEAL" and their "ODDLOT_" keys (coloured against
     * the previous close), for "UPDN_PRICE" the change of text (the row's price, or a TW index row's
     * change already) against the previous close, otherwise text, in color. Volume columns are
     * given their units when newStyle is set.
     */
    public static void drawTextByTick(Context context, String key, String[] tickData, String text, STKItem stk,
                                      float left, float top, float right, float bottom, Canvas canvas, float textSize,
                                      int gravity, int color, boolean newStyle) {
        String value = text;
        String priceKey = key != null && key.startsWith("ODDLOT_") ? key.substring("ODDLOT_".length()) : key;
        int column = "BUY".equals(priceKey) ? TickData.TICK_Buy : "SELL".equals(priceKey) ? TickData.TICK_Sell
                : "DEAL".equals(priceKey) ? TickData.TICK_Deal : -1;
        if (("DATE".equals(key) || "ODD_DATE_DEAL".equals(key) || "ODD_DATE_TRY".equals(key))
                && tickData != null && tickData.length > TickData.TICK_Time) {
            value = formatTime(tickData[TickData.TICK_Time]);
        } else if (column >= 0 && tickData != null && tickData.length > column) {
            // Price columns come from the tick row, coloured against the previous close.
            value = stk == null || toNumberOrNull(tickData[column]) == null ? tickData[column]
                    : FinanceFormat.formatPrice(context, stk, tickData[column]);
            if (stk != null && stk.yClose != null && toNumberOrNull(tickData[column]) != null) {
                color = getFinanceColor(stk.yClose, tickData[column]);
            }
        } else if ("UPDN_PRICE".equals(key) && stk != null && toNumberOrNull(text) != null && toNumberOrNull(stk.yClose) != null) {
            BigDecimal change = new BigDecimal(text.replace(",", ""));
            value = (MarketType.isTWIndexItem(stk) ? change : change.subtract(new BigDecimal(stk.yClose.replace(",", "")))).toPlainString();
            color = getFinanceColor("0", value);
        } else if (newStyle && value != null && stk != null && key != null && key.endsWith("VOLUME")) {
            value = FinanceFormat.formatVolume(context, stk.marketType, value);
        }
        if (value == null || value.length() == 0) {
            value = "--";
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        drawSimpleText(context, left, top, right, bottom, canvas, textSize, paint, value, gravity);
    }

    /** "093015" gives "09:30:15", "0930" gives "09:30"; anything else is kept. */
    private static String formatTime(String time) {
        if (time == null) {
            return null;
        }
        if (time.matches("\\d{6}")) {
            return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
        }
        if (time.matches("\\d{4}")) {
            return time.substring(0, 2) + ":" + time.substring(2, 4);
        }
        return time;
    }

    private static String ellipsize(Paint paint, String text, float textSize, float width) {
        Paint measure = new Paint(paint);
        measure.setTextSize(textSize);
        if (width <= 0 || measure.measureText(text) <= width) {
            return text;
        }
        String end = "...";
        int length = text.length();
        while (length > 0 && measure.measureText(text.substring(0, length) + end) > width) {
            length--;
        }
        return text.substring(0, length) + end;
    }

    /**
     * The field a key stands for: layout suffixes ("_LAND_GRID", "_LAND", "_MINUTE", "SIMPLE")
     * and the "PRICELINE_" prefix are dropped.
     */
    private static String normalizeKey(String key) {
        if (key == null) {
            return "";
        }
        String k = key;
        if (k.startsWith("PRICELINE_")) {
            k = k.substring("PRICELINE_".length());
        }
        String[] suffixes = {"_LAND_GRID", "_LAND", "_MINUTE", "SIMPLE"};
        for (String suffix : suffixes) {
            if (k.endsWith(suffix) && k.length() > suffix.length()) {
                k = k.substring(0, k.length() - suffix.length());
            }
        }
        return k;
    }

    private static boolean isSimple(String key) {
        return key != null && key.endsWith("SIMPLE");
    }

    private static boolean isPriceKey(String key) {
        return key.equals("DEAL") || key.equals("BUY") || key.equals("SELL") || key.equals("HI") || key.equals("LOW")
                || key.equals("OPEN") || key.equals("YCLOSE") || key.equals("UP_PRICE") || key.equals("DOWN_PRICE")
                || key.equals("ADV_PRICE") || key.equals("ODD_INTRA_DEAL") || key.equals("ODD_TRY_DEAL")
                || key.equals("SIMPLE_PRICE_TEXT");
    }

    private static boolean isChangeKey(String key) {
        return key.equals("UPDN_PRICE") || key.equals("RANGE") || key.equals("ODD_INTRA_SPREAD") || key.equals("ODD_TRY_SPREAD")
                || key.equals("ODD_INTRA_RANGE") || key.equals("ODD_INTRA_UPDN_PRICE") || key.equals("ODD_INTRA_UPDN_PRICE_RANGE")
                || key.equals("ODD_TRY_UPDN_PRICE_AND_RANGE");
    }

    private static boolean isVolumeKey(String key) {
        return key.endsWith("VOLUME") || key.equals("INSIDE") || key.equals("OUTSIDE") || key.equals("ALL_VOLUME_SINGLE");
    }

    /** The raw value of a field, null when stk is null or the key is unknown. */
    private static String rawField(STKItem stk, String key) {
        if (stk == null) {
            return null;
        }
        if (key.equals("SINGLE_NAME")) {
            return stk.name;
        }
        if (key.equals("SIMPLE_VOLUME")) {
            return stk.volume;
        }
        if (key.startsWith("ODD_INTRA_")) {
            String f = key.substring("ODD_INTRA_".length());
            if (f.equals("DEAL")) return stk.oddIntraDeal;
            if (f.equals("SPREAD")) return stk.oddIntraSpread;
            if (f.equals("UPDN_PRICE")) return stk.oddIntraUpDnPrice;
            if (f.equals("RANGE")) return stk.oddIntraRange;
            if (f.equals("STARTDAY")) return stk.oddIntraStartDay;
            if (f.equals("VOLUME")) return stk.oddIntraVolume;
            if (f.equals("UPDN_PRICE_RANGE")) return joinChange(stk.oddIntraUpDnPrice, stk.oddIntraRange);
            return null;
        }
        if (key.startsWith("ODD_TRY_")) {
            String f = key.substring("ODD_TRY_".length());
            if (f.equals("DEAL")) return stk.oddTryDeal;
            if (f.equals("SPREAD") || f.equals("UPDN_PRICE")) return stk.oddTryUpDnPrice;
            if (f.equals("STARTDAY")) return stk.oddTryStartDay;
            if (f.equals("UPDN_PRICE_AND_RANGE")) return stk.oddTryUpDnPrice;
            return null;
        }
        if (key.equals("SELL")) {
            // getSTKItemColumn gives the total volume for SELL (what the lists compare); drawn, it is the ask price
            return stk.sell;
        }
        if (key.equals("DATE")) {
            // getSTKItemColumn gives the date and time (yyyyMMddHHmmss); drawn, it is the time, as STKItemUtility.setTextView shows it
            return formatTime(stk.time);
        }
        return STKItemUtility.getSTKItemColumn(stk, key);
    }

    private static String joinChange(String change, String range) {
        if (change == null) {
            return null;
        }
        return range == null ? change : change + " (" + range + "%)";
    }

    /**
     * raw formatted for its field: prices for the stock's market, volumes with their units,
     * ranges with "%". Text that is not a number ("--") is kept.
     */
    private static String formatField(Context context, STKItem stk, String key, String fullKey, String raw) {
        if (raw == null || stk == null || toNumberOrNull(raw) == null) {
            return raw;
        }
        if (isPriceKey(key)) {
            return isSimple(fullKey) ? FinanceFormat.formatPriceStyle(raw) : FinanceFormat.formatPrice(context, stk, raw);
        }
        if (isVolumeKey(key)) {
            try {
                return isSimple(fullKey) || key.equals("SIMPLE_VOLUME") ? FinanceFormat.formatVolumnStyle(raw)
                        : FinanceFormat.formatVolume(context, stk.marketType, raw);
            } catch (NumberFormatException e) {
                return raw;
            }
        }
        if (key.equals("RANGE") || key.equals("ODD_INTRA_RANGE")) {
            return raw.endsWith("%") ? raw : raw + "%";
        }
        return raw;
    }

    /** +1 for a rise, -1 for a fall, 0 when unchanged or unknown. */
    private static int changeSign(STKItem stk, String key) {
        String raw = rawField(stk, key);
        if (raw == null) {
            return 0;
        }
        int space = raw.indexOf(' ');
        double value = toNumber(space > 0 ? raw.substring(0, space) : raw);
        return value > 0 ? 1 : (value < 0 ? -1 : 0);
    }

    private static int fieldColor(STKItem stk, String key, int[] colorArray) {
        if (stk == null) {
            return Color.WHITE;
        }
        if (key.equals("UP_PRICE")) {
            return pick(colorArray, 1, SkinUtility.getColor(SkinKey.ColorUp));
        }
        if (key.equals("DOWN_PRICE")) {
            return pick(colorArray, 0, SkinUtility.getColor(SkinKey.ColorDown));
        }
        if (isPriceKey(key) && !key.equals("YCLOSE")) {
            String price = rawField(stk, key);
            if (stk.yClose == null || stk.yClose.length() == 0 || price == null) {
                return pick(colorArray, 3, SkinUtility.getColor(SkinKey.ColorFlap));
            }
            return compareColor(stk.yClose, price, colorArray);
        }
        if (isChangeKey(key)) {
            int sign = changeSign(stk, key);
            return sign > 0 ? pick(colorArray, 1, SkinUtility.getColor(SkinKey.ColorUp))
                    : sign < 0 ? pick(colorArray, 0, SkinUtility.getColor(SkinKey.ColorDown))
                    : pick(colorArray, 2, SkinUtility.getColor(SkinKey.ColorFlap));
        }
        if (isVolumeKey(key)) {
            return Color.YELLOW;
        }
        return Color.WHITE;
    }

    private static int compareColor(String reference, String value, int[] colorArray) {
        double ref = toNumber(reference);
        double val = toNumber(value);
        if (val > ref) {
            return pick(colorArray, 1, SkinUtility.getColor(SkinKey.ColorUp));
        } else if (val < ref) {
            return pick(colorArray, 0, SkinUtility.getColor(SkinKey.ColorDown));
        }
        return pick(colorArray, 2, SkinUtility.getColor(SkinKey.ColorFlap));
    }

    private static int pick(int[] colors, int index, int fallback) {
        return colors != null && colors.length > index ? colors[index] : fallback;
    }
}
