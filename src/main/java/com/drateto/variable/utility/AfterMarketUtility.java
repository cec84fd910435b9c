package com.drateto.variable.utility;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 盤後圖表的數值格式.
 */
public class AfterMarketUtility {

    /**
     * A price-axis value of the after-market charts with two decimals, for example 52.375 gives
     * "52.38". 0 means no data and gives "-", the mark the charts draw for a missing value.
     */
    public static String formatPrice(Context context, float price) {
        if (price == 0 || Float.isNaN(price) || Float.isInfinite(price)) {
            return "-";
        }
        return new BigDecimal(Float.toString(price)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
