package com.drateto.variable.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精確的十進位運算 (BigDecimal), for prices kept as text.
 */
public class MathUtility {

    /**
     * value rounded half up to scale decimals.
     */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A decimal text rounded half up to scale decimals, for example ("12.345", 2) gives "12.35".
     * Text that is not a number is returned unchanged.
     */
    public static String round(String value, int scale) {
        if (value == null) {
            return null;
        }
        try {
            return new BigDecimal(value.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * value rounded half up to a whole number: 2.5 gives 3, -2.5 gives -3.
     */
    public static double roundHalfValue(double value) {
        return new BigDecimal(Double.toString(value)).setScale(0, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * v1 × v2 as decimal text.
     */
    public static String mul(String v1, String v2) {
        return new BigDecimal(v1.trim()).multiply(new BigDecimal(v2.trim())).toPlainString();
    }

    /**
     * v1 ÷ v2 rounded half up to scale decimals, as decimal text.
     */
    public static String div(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("scale must not be negative");
        }
        return new BigDecimal(v1.trim()).divide(new BigDecimal(v2.trim()), scale, RoundingMode.HALF_UP).toPlainString();
    }
}
