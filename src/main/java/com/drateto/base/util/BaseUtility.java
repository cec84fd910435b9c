/*
 * Formats volume strings for display and converts between text and UTF-8 bytes. formatVolume
 * chooses a scheme by market flag: listed, OTC, futures and options values are shortened with the
 * million and billion string resources, emerging-stock values also have decimals trimmed,
 * international values pass through, and any other flag gets a K, M or B suffix. Shortening cuts
 * digits and never rounds.
 */
package com.drateto.base.util;

import android.content.Context;

import com.drateto.base.R;

import java.io.UnsupportedEncodingException;

/**
 * 基礎工具類
 *
 */
public class BaseUtility {


    /**
     * 依市場別將成交量格式化並加上單位
     *
     * @param flag  市場別
     * @param value 成交量
     * @return 格式化後的成交量，無資料時為 "--"
     */
    public static String formatVolume(Context context, String flag, String value) {
        // A null or empty value, the exact string "0" or a null flag gives "--"; other zero forms
        // such as "0.0" go on to be formatted.
        if (value == null || value.length() == 0 || value.equals("0") || flag == null)
            return "--";

        // The length counts every character, including any decimal point, and picks the unit
        // below. Emerging values whose integer part is under 7 digits use that part's length.
        int valueLength = value.length();

        // Seven or eight characters drop the last four, so "1234567" gives "123" plus the million
        // string; nine give "1.23" plus billion from "123456789", ten give "12.3" plus billion,
        // and longer values drop the last eight.
        if (flag.equals(MarketType.LISTED_COMPANY) ||
                flag.equals(MarketType.OTC) ||
                flag.equals(MarketType.TW_FUTURES) ||
                flag.equals(MarketType.TW_OPTIONS)) {
            if (valueLength < 7) return value;
            else if (valueLength < 9)
                return value.substring(0, valueLength - 4) + context.getResources().getString(R.string.million);
            else if (valueLength < 10) {
                StringBuilder result = new StringBuilder(value.substring(0, valueLength - 6));
                result.insert(result.length() - 2, ".").append(context.getResources().getString(R.string.billion));
                return result.toString();
            } else if (valueLength < 11) {
                StringBuilder result = new StringBuilder(value.substring(0, valueLength - 7));
                result.insert(result.length() - 1, ".").append(context.getResources().getString(R.string.billion));
                return result.toString();
            } else {
                return value.substring(0, valueLength - 8) + context.getResources().getString(R.string.billion);
            }

        } else if (flag.equals(MarketType.EMERGING_STOCK)) {
            if (value.indexOf(".") >= 0 && value.indexOf(".") < 7)
                valueLength = value.indexOf(".");
            // Only values with a fraction other than ".0" enter here, since valueLength is below
            // value.length() only after a point set it; integer parts of five or six digits then
            // lose the fraction, so "12345.67" gives "12345".
            if (valueLength < 7 && value.length() > valueLength && !value.endsWith(".0")) {
                // One or two integer digits keep at most three decimals, then trailing zeros and a
                // bare point go: "12.34560" is cut to "12.345", and "1.200" stays whole and trims
                // to "1.2".
                if (valueLength < 3) {
                    int tempValue = 0;
                    if (value.length() - valueLength > 4)
                        tempValue = valueLength + 4;
                    else
                        tempValue = value.length();
                    value = value.substring(0, tempValue);
                    while (value.endsWith("0"))
                        value = value.substring(0, value.length() - 1);
                    if (value.endsWith("."))
                        value = value.substring(0, value.length() - 1);
                    return value;
                } else if (valueLength < 4) {
                    int tempValue = 0;
                    if (value.length() - valueLength < 4)
                        tempValue = value.length();
                    else
                        tempValue = 6;
                    value = value.substring(0, tempValue);
                    while (value.endsWith("0"))
                        value = value.substring(0, value.length() - 1);
                    if (value.endsWith("."))
                        value = value.substring(0, value.length() - 1);
                    return value;
                } else if (valueLength < 5) {
                    int tempValue = 0;
                    if (value.length() - valueLength < 4)
                        tempValue = value.length();
                    else
                        tempValue = 6;
                    value = value.substring(0, tempValue);
                    while (value.endsWith("0"))
                        value = value.substring(0, value.length() - 1);
                    if (value.endsWith("."))
                        value = value.substring(0, value.length() - 1);
                    return value;
                } else
                    return value.substring(0, valueLength);
            } else if (valueLength < 7) {
                if (value.endsWith(".0"))
                    value = value.substring(0, value.length() - 2);
                return value;
            } else if (valueLength < 9) {
                if (value.indexOf(".") < 0) {
                    StringBuffer result = new StringBuffer(value.substring(0, valueLength - 4));
                    return result.append(context.getResources().getString(R.string.million)).toString();
                } else {
                    StringBuffer result = new StringBuffer(value.substring(0, 6));
                    return result.toString();
                }
            } else if (valueLength < 10) {
                if (value.indexOf(".") < 0) {
                    StringBuffer result = new StringBuffer(value.substring(0, valueLength - 6));
                    result.insert(result.length() - 2, ".").append(context.getResources().getString(R.string.billion));
                    return result.toString();
                } else {
                    StringBuffer result = new StringBuffer(value.substring(0, value.indexOf(".")));
                    return result.toString();
                }
            } else if (valueLength < 11) {
                if (value.indexOf(".") < 0) {
                    StringBuffer result = new StringBuffer(value.substring(0, valueLength - 7));
                    result.insert(result.length() - 1, ".").append(context.getResources().getString(R.string.billion));
                    return result.toString();
                } else {
                    StringBuffer result = new StringBuffer(value.substring(0, value.indexOf(".")));
                    return result.toString();
                }
            } else {
                return value.substring(0, valueLength - 8) + context.getResources().getString(R.string.billion);
            }
        } else if (flag.equals(MarketType.INTERNATIONAL)) {
            return value;
        }

        // Other flags keep three leading digits: "12345" gives "12.3K", "123456" gives "123K",
        // "1234567" gives "1.23M", and so on up to "B"; under five characters the value is
        // unchanged.
        if (valueLength < 5) return value;
        else if (valueLength < 6) {
            StringBuilder result = new StringBuilder(value.substring(0, valueLength - 2));
            result.insert(result.length() - 1, ".").append("K");
            return result.toString();
        } else if (valueLength < 7) {

            return value.substring(0, valueLength - 3) + "K";
        } else if (valueLength < 8) {
            StringBuilder result = new StringBuilder(value.substring(0, valueLength - 4));
            result.insert(result.length() - 2, ".").append("M");
            return result.toString();
        } else if (valueLength < 9) {
            StringBuilder result = new StringBuilder(value.substring(0, valueLength - 5));
            result.insert(result.length() - 1, ".").append("M");
            return result.toString();
        } else if (valueLength < 10) {
            return value.substring(0, valueLength - 6) + "M";
        } else if (valueLength < 11) {
            StringBuilder result = new StringBuilder(value.substring(0, valueLength - 7));
            result.insert(result.length() - 2, ".").append("B");
            return result.toString();
        } else if (valueLength < 12) {
            StringBuilder result = new StringBuilder(value.substring(0, valueLength - 8));
            result.insert(result.length() - 1, ".").append("B");
            return result.toString();
        } else {
            return value.substring(0, valueLength - 9) + "B";
        }
    }

    /**
     * A null value throws, since only the encoding exception is caught and turned into null.
     */
    public static byte[] readBytes(String value) {
        try {
            return value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null passes through; otherwise the whole array is decoded.
     */
    public static String readString(byte[] data) {
        if (data == null) {
            return null;
        }
        return readString(data, 0, data.length);
    }

    /**
     * trim drops characters up to U+0020, including NULs, so zero-padded fixed-width fields come
     * back as their text.
     */
    public static String readString(byte[] data, int begin, int length) {
        String str;
        try {
            str = new String(data, begin, length, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            str = "";
        } catch (RuntimeException e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

}
