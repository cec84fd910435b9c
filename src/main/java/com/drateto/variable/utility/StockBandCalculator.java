/*
 * Tracks running high and low envelopes of parsed price strings in four nested period slots,
 * stored on an ADLoanStkResponse or ADCorpObject, and derives a center and two quarter levels from
 * each envelope. A caller passes one value at a time with a position f: slot 0 takes f below 20,
 * slot 1 below 60, slot 2 below 120, and slot 3 takes every f. A new extreme is written to the
 * slot for f and to every wider slot. Most response methods allocate their arrays of length
 * periodCount lazily, turn a parse failure into a logged 0, update the envelope, and then
 * recompute center = (low + high) / 2, second high = (center + high) / 2 and second low = (center
 * + low) / 2. computeLeftGetForPeriod instead builds the leftGet envelope in one pass from the
 * first 20, 60, 120 or 240 rows of the object's item list. The wider slots are overwritten rather
 * than compared, so they hold cumulative maxima and minima only when values arrive in ascending f
 * order.
 */
package com.drateto.variable.utility;

import com.drateto.api.quote.response.ADLoanStkResponse;
import com.drateto.variable.object.ADCorpObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * All methods are static and hold no state of their own. Every result is written into the object
 * passed in, and nothing is synchronized, so two threads updating the same object can interleave
 * the compare and write steps.
 */
public class StockBandCalculator {

    /**
     * 依 20、60、120、240 四個週期計算 leftGet 各值。
     */
    public static void updateLeftGetForAllPeriods(ADCorpObject object) {
        // Each call reads the item list from its start, so slot 0 reflects the first 20 rows and
        // slot 3 the first 240. The four calls write different slots, so their order does not
        // change the result.
        computeLeftGetForPeriod(20, object);
        computeLeftGetForPeriod(60, object);
        computeLeftGetForPeriod(120, object);
        computeLeftGetForPeriod(240, object);
    }

    /**
     * 更新左側 [第一高/第一低] 區間。
     */
    public static void updateLeftFirstRange(ADCorpObject object, String priceStr, int f) {

        // Stays 0 when priceStr is null or not numeric, and that 0 then takes part in the
        // comparisons below like any real price.
        float value = 0;
        try {
            value = Float.parseFloat(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Slot choice by f: below 20 (negative f included) is slot 0, 20 to 59 is slot 1, 60 to
        // 119 is slot 2, and 120 or more is slot 3. For example, f = 75 lands in slot 2 and can
        // change only slots 2 and 3.
        if (f < 20) {
            // The leftFirst arrays are not allocated here and must already hold at least four
            // slots. Only slot 0 is compared, yet the value also overwrites slots 1 to 3. While f
            // is still below 20 those slots equal slot 0, so the write remains a running maximum.
            // The <= means an equal value simply rewrites the same number.
            if (object.leftFirstHigh[0] <= value) {
                object.leftFirstHigh[0] = value;
                object.leftFirstHigh[1] = value;
                object.leftFirstHigh[2] = value;
                object.leftFirstHigh[3] = value;
            }

            // The low only moves downward from what is stored. If the stored low is 0, a positive
            // price never passes this test; for example, 12.5 against a stored 0 leaves the low at
            // 0.
            if (object.leftFirstLow[0] >= value) {
                object.leftFirstLow[0] = value;
                object.leftFirstLow[1] = value;
                object.leftFirstLow[2] = value;
                object.leftFirstLow[3] = value;
            }
        } else if (f >= 20 && f < 60) {
            // From f = 20 on, slot 0 is no longer written, so it keeps the extreme of the values
            // seen while f was below 20.
            if (object.leftFirstHigh[1] <= value) {
                object.leftFirstHigh[1] = value;
                object.leftFirstHigh[2] = value;
                object.leftFirstHigh[3] = value;
            }

            // Mirrors the high branch: slots 1 to 3 follow a new low, and slot 0 stays as it was.
            if (object.leftFirstLow[1] >= value) {
                object.leftFirstLow[1] = value;
                object.leftFirstLow[2] = value;
                object.leftFirstLow[3] = value;
            }
        } else if (f >= 60 && f < 120) {
            // For f from 60 to 119, only slots 2 and 3 can change.
            if (object.leftFirstHigh[2] <= value) {
                object.leftFirstHigh[2] = value;
                object.leftFirstHigh[3] = value;
            }
            if (object.leftFirstLow[2] >= value) {
                object.leftFirstLow[2] = value;
                object.leftFirstLow[3] = value;
            }
        } else {
            // Any f of 120 or more, including values well past 239, touches only slot 3.
            if (object.leftFirstHigh[3] <= value) {
                object.leftFirstHigh[3] = value;
            }
            // Only the two envelopes change in this method; no center or quarter levels are
            // derived for the left first range here.
            if (object.leftFirstLow[3] >= value) {
                object.leftFirstLow[3] = value;
            }
        }
    }

    /**
     * 更新左側 IndexC 區間，計算每個週期的高低點與中點。
     */
    public static void updateLeftIndexCRange(ADLoanStkResponse response, String priceStr, int f) {
        // 初始化陣列（若尚未初始化）
        if (response.leftIndexCFirstHigh == null) {
            // Only leftIndexCFirstHigh is tested, but all five arrays are created together.
            // periodCount must be at least 4 because slots 0 to 3 are indexed below. New float
            // arrays start at 0, and that 0 becomes the starting high and low.
            response.leftIndexCFirstHigh = new float[response.periodCount];
            response.leftIndexCSecondHigh = new float[response.periodCount];
            response.leftIndexCFirstLow = new float[response.periodCount];
            response.leftIndexCSecondLow = new float[response.periodCount];
            response.leftIndexCCenter = new float[response.periodCount];
        }

        // 解析輸入的數值
        float value;
        try {
            // A null or non-numeric string throws inside the try and falls back to 0. That 0 can
            // still raise a negative high to 0 or leave the low at 0.
            value = Float.parseFloat(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }

        // 依照 f 區間更新高低點
        if (f < 20) {
            // The value is compared against slot 0 only, then written to slots 0 to 3. For
            // example, after f = 5 with 30 and then f = 25 with 40, the high slots read 30, 40,
            // 40, 40.
            if (response.leftIndexCFirstHigh[0] <= value) {
                response.leftIndexCFirstHigh[0] = value;
                response.leftIndexCFirstHigh[1] = value;
                response.leftIndexCFirstHigh[2] = value;
                response.leftIndexCFirstHigh[3] = value;
            }

            // Starting from 0, the low slots take only zero or negative values. For a series of
            // positive prices the first low therefore stays 0, and the center below comes out as
            // half the high.
            if (response.leftIndexCFirstLow[0] >= value) {
                response.leftIndexCFirstLow[0] = value;
                response.leftIndexCFirstLow[1] = value;
                response.leftIndexCFirstLow[2] = value;
                response.leftIndexCFirstLow[3] = value;
            }
        } else if (f >= 20 && f < 60) {
            // Slot 0 is frozen from here on. Slots 1 to 3 follow the larger of their stored high
            // and the new value.
            if (response.leftIndexCFirstHigh[1] <= value) {
                response.leftIndexCFirstHigh[1] = value;
                response.leftIndexCFirstHigh[2] = value;
                response.leftIndexCFirstHigh[3] = value;
            }

            if (response.leftIndexCFirstLow[1] >= value) {
                response.leftIndexCFirstLow[1] = value;
                response.leftIndexCFirstLow[2] = value;
                response.leftIndexCFirstLow[3] = value;
            }
        } else if (f >= 60 && f < 120) {
            // A value at f between 60 and 119 reaches slots 2 and 3 only, so slots 0 and 1 keep
            // their earlier extremes.
            if (response.leftIndexCFirstHigh[2] <= value) {
                response.leftIndexCFirstHigh[2] = value;
                response.leftIndexCFirstHigh[3] = value;
            }

            if (response.leftIndexCFirstLow[2] >= value) {
                response.leftIndexCFirstLow[2] = value;
                response.leftIndexCFirstLow[3] = value;
            }
        } else {
            // Only slot 3 follows values at f of 120 or more.
            if (response.leftIndexCFirstHigh[3] <= value) {
                response.leftIndexCFirstHigh[3] = value;
            }

            if (response.leftIndexCFirstLow[3] >= value) {
                response.leftIndexCFirstLow[3] = value;
            }
        }

        // 計算每個週期的中點與參考值
        response.leftIndexCCenter[0] = (response.leftIndexCFirstLow[0] + response.leftIndexCFirstHigh[0]) / 2;
        // All four slots are recomputed on every call, whatever f is, so slots this call did not
        // touch simply get the same numbers again. For example, low 10 and high 30 give a center
        // of 20.
        response.leftIndexCCenter[1] = (response.leftIndexCFirstLow[1] + response.leftIndexCFirstHigh[1]) / 2;
        response.leftIndexCCenter[2] = (response.leftIndexCFirstLow[2] + response.leftIndexCFirstHigh[2]) / 2;
        response.leftIndexCCenter[3] = (response.leftIndexCFirstLow[3] + response.leftIndexCFirstHigh[3]) / 2;

        // Second high sits three quarters of the way up: center 20 and high 30 give 25. It reads
        // the center stored just above, so it must run after those lines.
        response.leftIndexCSecondHigh[0] = (response.leftIndexCCenter[0] + response.leftIndexCFirstHigh[0]) / 2;
        response.leftIndexCSecondHigh[1] = (response.leftIndexCCenter[1] + response.leftIndexCFirstHigh[1]) / 2;
        response.leftIndexCSecondHigh[2] = (response.leftIndexCCenter[2] + response.leftIndexCFirstHigh[2]) / 2;
        response.leftIndexCSecondHigh[3] = (response.leftIndexCCenter[3] + response.leftIndexCFirstHigh[3]) / 2;

        // Second low is the quarter point: center 20 and low 10 give 15. With the usual zero low
        // and a high of 40, the slot reads center 20, second high 30 and second low 10.
        response.leftIndexCSecondLow[0] = (response.leftIndexCCenter[0] + response.leftIndexCFirstLow[0]) / 2;
        response.leftIndexCSecondLow[1] = (response.leftIndexCCenter[1] + response.leftIndexCFirstLow[1]) / 2;
        response.leftIndexCSecondLow[2] = (response.leftIndexCCenter[2] + response.leftIndexCFirstLow[2]) / 2;
        response.leftIndexCSecondLow[3] = (response.leftIndexCCenter[3] + response.leftIndexCFirstLow[3]) / 2;
    }


    /**
     * 更新左側 C 區間，計算每個週期的高低點與中點。
     */
    public static void updateLeftCRange(ADLoanStkResponse response, String priceStr, int f) {
        // 初始化陣列（若尚未初始化）
        if (response.leftCFirstHigh == null) {
            // Allocation follows the same rule as the IndexC method. If only leftCFirstHigh is
            // reset to null, all five leftC arrays are replaced with fresh zeroed ones.
            response.leftCFirstHigh = new float[response.periodCount];
            response.leftCSecondHigh = new float[response.periodCount];
            response.leftCFirstLow = new float[response.periodCount];
            response.leftCSecondLow = new float[response.periodCount];
            response.leftCCenter = new float[response.periodCount];
        }

        // 解析輸入的數值
        float value;
        try {
            // Parse failures, including a null string, log the stack trace and continue with 0
            // rather than leaving the envelope unchanged.
            value = Float.parseFloat(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }

        // 依照 f 區間更新高低點
        if (f < 20) {
            // Uses the same slot cascade as the IndexC method, fed from its own priceStr; it
            // neither reads nor writes the IndexC arrays.
            if (response.leftCFirstHigh[0] <= value) {
                response.leftCFirstHigh[0] = value;
                response.leftCFirstHigh[1] = value;
                response.leftCFirstHigh[2] = value;
                response.leftCFirstHigh[3] = value;
            }

            // A low is replaced only by a value at or below it; on equal values the write changes
            // nothing.
            if (response.leftCFirstLow[0] >= value) {
                response.leftCFirstLow[0] = value;
                response.leftCFirstLow[1] = value;
                response.leftCFirstLow[2] = value;
                response.leftCFirstLow[3] = value;
            }
        } else if (f >= 20 && f < 60) {
            // Values for f from 20 to 59 leave slot 0 as it was and can raise slots 1 to 3.
            if (response.leftCFirstHigh[1] <= value) {
                response.leftCFirstHigh[1] = value;
                response.leftCFirstHigh[2] = value;
                response.leftCFirstHigh[3] = value;
            }

            if (response.leftCFirstLow[1] >= value) {
                response.leftCFirstLow[1] = value;
                response.leftCFirstLow[2] = value;
                response.leftCFirstLow[3] = value;
            }
        } else if (f >= 60 && f < 120) {
            // Values for f from 60 to 119 can change slots 2 and 3 only.
            if (response.leftCFirstHigh[2] <= value) {
                response.leftCFirstHigh[2] = value;
                response.leftCFirstHigh[3] = value;
            }

            if (response.leftCFirstLow[2] >= value) {
                response.leftCFirstLow[2] = value;
                response.leftCFirstLow[3] = value;
            }
        } else {
            // For f of 120 or more, only slot 3 of the high and low moves.
            if (response.leftCFirstHigh[3] <= value) {
                response.leftCFirstHigh[3] = value;
            }

            if (response.leftCFirstLow[3] >= value) {
                response.leftCFirstLow[3] = value;
            }
        }

        // 計算每個週期的中點與參考值
        response.leftCCenter[0] = (response.leftCFirstLow[0] + response.leftCFirstHigh[0]) / 2;
        // The center is recomputed for all four slots each call. For example, low 0 and high 18
        // give 9.
        response.leftCCenter[1] = (response.leftCFirstLow[1] + response.leftCFirstHigh[1]) / 2;
        response.leftCCenter[2] = (response.leftCFirstLow[2] + response.leftCFirstHigh[2]) / 2;
        response.leftCCenter[3] = (response.leftCFirstLow[3] + response.leftCFirstHigh[3]) / 2;

        // Second high reads the center just written: center 9 and high 18 give 13.5.
        response.leftCSecondHigh[0] = (response.leftCCenter[0] + response.leftCFirstHigh[0]) / 2;
        response.leftCSecondHigh[1] = (response.leftCCenter[1] + response.leftCFirstHigh[1]) / 2;
        response.leftCSecondHigh[2] = (response.leftCCenter[2] + response.leftCFirstHigh[2]) / 2;
        response.leftCSecondHigh[3] = (response.leftCCenter[3] + response.leftCFirstHigh[3]) / 2;

        // Second low: center 9 and low 0 give 4.5.
        response.leftCSecondLow[0] = (response.leftCCenter[0] + response.leftCFirstLow[0]) / 2;
        response.leftCSecondLow[1] = (response.leftCCenter[1] + response.leftCFirstLow[1]) / 2;
        response.leftCSecondLow[2] = (response.leftCCenter[2] + response.leftCFirstLow[2]) / 2;
        response.leftCSecondLow[3] = (response.leftCCenter[3] + response.leftCFirstLow[3]) / 2;
    }


    /**
     * 更新左側 D 區間，計算每個週期的高低點與中點。
     */
    public static void updateLeftDRange(ADLoanStkResponse response, String priceStr, int f) {
        // 初始化陣列（若尚未初始化）
        if (response.leftDFirstHigh == null) {
            // The five leftD arrays are created together the first time leftDFirstHigh is null,
            // each with periodCount slots, at least 4 of which are used.
            response.leftDFirstHigh = new float[response.periodCount];
            response.leftDSecondHigh = new float[response.periodCount];
            response.leftDFirstLow = new float[response.periodCount];
            response.leftDSecondLow = new float[response.periodCount];
            response.leftDCenter = new float[response.periodCount];
        }

        // 解析輸入的數值
        float value;
        try {
            // A percent sign is removed before parsing, so "12.5%" reads as 12.5. A null priceStr
            // fails on replace inside the try and falls back to 0.
            value = Float.parseFloat(priceStr.replace("%", ""));
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }

        // 將 value 格式化為最多兩位小數的字串
        DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // The pattern keeps at most two decimals with US symbols and has no grouping, so the text
        // uses '.' and reads back with Float.parseFloat. For example, 12.3456 becomes "12.35".
        // DecimalFormat rounds half-even by default.
        String formattedValue = decimalFormat.format(value);

        // 依照 f 區間更新高低點
        if (f < 20) {
            // The test compares the unrounded value, but the rounded one is stored. With a stored
            // 12.35, a new 12.351 passes and stores 12.35 again, while 12.346 fails the test even
            // though it also rounds to 12.35.
            if (response.leftDFirstHigh[0] <= value) {
                response.leftDFirstHigh[0] = Float.parseFloat(formattedValue);
                response.leftDFirstHigh[1] = Float.parseFloat(formattedValue);
                response.leftDFirstHigh[2] = Float.parseFloat(formattedValue);
                response.leftDFirstHigh[3] = Float.parseFloat(formattedValue);
            }

            // The low uses the same rounded storage; with a zero start it moves only for zero or
            // negative percentages.
            if (response.leftDFirstLow[0] >= value) {
                response.leftDFirstLow[0] = Float.parseFloat(formattedValue);
                response.leftDFirstLow[1] = Float.parseFloat(formattedValue);
                response.leftDFirstLow[2] = Float.parseFloat(formattedValue);
                response.leftDFirstLow[3] = Float.parseFloat(formattedValue);
            }
        } else if (f >= 20 && f < 60) {
            // Slot 0 is left alone for f from 20 to 59; slots 1 to 3 take the rounded value.
            if (response.leftDFirstHigh[1] <= value) {
                response.leftDFirstHigh[1] = Float.parseFloat(formattedValue);
                response.leftDFirstHigh[2] = Float.parseFloat(formattedValue);
                response.leftDFirstHigh[3] = Float.parseFloat(formattedValue);
            }

            if (response.leftDFirstLow[1] >= value) {
                response.leftDFirstLow[1] = Float.parseFloat(formattedValue);
                response.leftDFirstLow[2] = Float.parseFloat(formattedValue);
                response.leftDFirstLow[3] = Float.parseFloat(formattedValue);
            }
        } else if (f >= 60 && f < 120) {
            // For f from 60 to 119, only slots 2 and 3 change.
            if (response.leftDFirstHigh[2] <= value) {
                response.leftDFirstHigh[2] = Float.parseFloat(formattedValue);
                response.leftDFirstHigh[3] = Float.parseFloat(formattedValue);
            }

            if (response.leftDFirstLow[2] >= value) {
                response.leftDFirstLow[2] = Float.parseFloat(formattedValue);
                response.leftDFirstLow[3] = Float.parseFloat(formattedValue);
            }
        } else {
            // For f of 120 or more, only slot 3 changes.
            if (response.leftDFirstHigh[3] <= value) {
                response.leftDFirstHigh[3] = Float.parseFloat(formattedValue);
            }

            if (response.leftDFirstLow[3] >= value) {
                response.leftDFirstLow[3] = Float.parseFloat(formattedValue);
            }
        }

        // 計算每個週期的中點與參考值
        response.leftDCenter[0] = Float.parseFloat(decimalFormat.format((response.leftDFirstLow[0] + response.leftDFirstHigh[0]) / 2));
        // Each derived level is rounded to two decimals before it is stored, and the second levels
        // read the rounded center. For example, low 0 and high 10.5 give center 5.25.
        response.leftDCenter[1] = Float.parseFloat(decimalFormat.format((response.leftDFirstLow[1] + response.leftDFirstHigh[1]) / 2));
        response.leftDCenter[2] = Float.parseFloat(decimalFormat.format((response.leftDFirstLow[2] + response.leftDFirstHigh[2]) / 2));
        response.leftDCenter[3] = Float.parseFloat(decimalFormat.format((response.leftDFirstLow[3] + response.leftDFirstHigh[3]) / 2));

        // Continuing the example, (5.25 + 10.5) / 2 = 7.875 rounds half-even to 7.88.
        response.leftDSecondHigh[0] = Float.parseFloat(decimalFormat.format((response.leftDCenter[0] + response.leftDFirstHigh[0]) / 2));
        response.leftDSecondHigh[1] = Float.parseFloat(decimalFormat.format((response.leftDCenter[1] + response.leftDFirstHigh[1]) / 2));
        response.leftDSecondHigh[2] = Float.parseFloat(decimalFormat.format((response.leftDCenter[2] + response.leftDFirstHigh[2]) / 2));
        response.leftDSecondHigh[3] = Float.parseFloat(decimalFormat.format((response.leftDCenter[3] + response.leftDFirstHigh[3]) / 2));

        // Second low: (5.25 + 0) / 2 = 2.625 rounds half-even to 2.62, because the digit before
        // the dropped 5 is even.
        response.leftDSecondLow[0] = Float.parseFloat(decimalFormat.format((response.leftDCenter[0] + response.leftDFirstLow[0]) / 2));
        response.leftDSecondLow[1] = Float.parseFloat(decimalFormat.format((response.leftDCenter[1] + response.leftDFirstLow[1]) / 2));
        response.leftDSecondLow[2] = Float.parseFloat(decimalFormat.format((response.leftDCenter[2] + response.leftDFirstLow[2]) / 2));
        response.leftDSecondLow[3] = Float.parseFloat(decimalFormat.format((response.leftDCenter[3] + response.leftDFirstLow[3]) / 2));
    }


    /**
     * 更新右側 IndexA 區間，計算每個週期的高低點與中點。
     */
    public static void updateRightIndexARange(ADLoanStkResponse response, String priceStr, int f) {
        // 初始化陣列（若尚未初始化）
        if (response.rightIndexAFirstHigh == null) {
            // The right IndexA arrays are separate from the left IndexA arrays. The same series
            // fed to both gives the same envelope, except that the left method rounds to two
            // decimals and this one stores the raw float.
            response.rightIndexAFirstHigh = new float[response.periodCount];
            response.rightIndexASecondHigh = new float[response.periodCount];
            response.rightIndexAFirstLow = new float[response.periodCount];
            response.rightIndexASecondLow = new float[response.periodCount];
            response.rightIndexACenter = new float[response.periodCount];
        }

        // 解析輸入的數值
        float value;
        try {
            // A bad string becomes 0, and unlike the D method no "%" is stripped, so a
            // percent-suffixed string also ends up as 0 here.
            value = Float.parseFloat(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }

        // 依照 f 區間更新高低點
        if (f < 20) {
            // Compares only slot 0, then overwrites all four high slots. This keeps them equal
            // while f stays below 20.
            if (response.rightIndexAFirstHigh[0] <= value) {
                response.rightIndexAFirstHigh[0] = value;
                response.rightIndexAFirstHigh[1] = value;
                response.rightIndexAFirstHigh[2] = value;
                response.rightIndexAFirstHigh[3] = value;
            }

            // With a fresh zero low, only zero or negative values move it; a positive series
            // leaves all four lows at 0.
            if (response.rightIndexAFirstLow[0] >= value) {
                response.rightIndexAFirstLow[0] = value;
                response.rightIndexAFirstLow[1] = value;
                response.rightIndexAFirstLow[2] = value;
                response.rightIndexAFirstLow[3] = value;
            }
        } else if (f >= 20 && f < 60) {
            // Slots 1 to 3 take the new high; slot 0 keeps what the f below 20 calls left.
            if (response.rightIndexAFirstHigh[1] <= value) {
                response.rightIndexAFirstHigh[1] = value;
                response.rightIndexAFirstHigh[2] = value;
                response.rightIndexAFirstHigh[3] = value;
            }

            if (response.rightIndexAFirstLow[1] >= value) {
                response.rightIndexAFirstLow[1] = value;
                response.rightIndexAFirstLow[2] = value;
                response.rightIndexAFirstLow[3] = value;
            }
        } else if (f >= 60 && f < 120) {
            // For f from 60 to 119, only slots 2 and 3 change.
            if (response.rightIndexAFirstHigh[2] <= value) {
                response.rightIndexAFirstHigh[2] = value;
                response.rightIndexAFirstHigh[3] = value;
            }

            if (response.rightIndexAFirstLow[2] >= value) {
                response.rightIndexAFirstLow[2] = value;
                response.rightIndexAFirstLow[3] = value;
            }
        } else {
            // For f of 120 or more, only slot 3 changes.
            if (response.rightIndexAFirstHigh[3] <= value) {
                response.rightIndexAFirstHigh[3] = value;
            }

            if (response.rightIndexAFirstLow[3] >= value) {
                response.rightIndexAFirstLow[3] = value;
            }
        }

        // 計算每個週期的中點與參考值
        response.rightIndexACenter[0] = (response.rightIndexAFirstLow[0] + response.rightIndexAFirstHigh[0]) / 2;
        // All four centers are rebuilt on every call, so the derived arrays always match the
        // current envelopes. For example, low 2 and high 6 give 4.
        response.rightIndexACenter[1] = (response.rightIndexAFirstLow[1] + response.rightIndexAFirstHigh[1]) / 2;
        response.rightIndexACenter[2] = (response.rightIndexAFirstLow[2] + response.rightIndexAFirstHigh[2]) / 2;
        response.rightIndexACenter[3] = (response.rightIndexAFirstLow[3] + response.rightIndexAFirstHigh[3]) / 2;

        // Second high for that slot: (4 + 6) / 2 = 5.
        response.rightIndexASecondHigh[0] = (response.rightIndexACenter[0] + response.rightIndexAFirstHigh[0]) / 2;
        response.rightIndexASecondHigh[1] = (response.rightIndexACenter[1] + response.rightIndexAFirstHigh[1]) / 2;
        response.rightIndexASecondHigh[2] = (response.rightIndexACenter[2] + response.rightIndexAFirstHigh[2]) / 2;
        response.rightIndexASecondHigh[3] = (response.rightIndexACenter[3] + response.rightIndexAFirstHigh[3]) / 2;

        // Second low for that slot: (4 + 2) / 2 = 3.
        response.rightIndexASecondLow[0] = (response.rightIndexACenter[0] + response.rightIndexAFirstLow[0]) / 2;
        response.rightIndexASecondLow[1] = (response.rightIndexACenter[1] + response.rightIndexAFirstLow[1]) / 2;
        response.rightIndexASecondLow[2] = (response.rightIndexACenter[2] + response.rightIndexAFirstLow[2]) / 2;
        response.rightIndexASecondLow[3] = (response.rightIndexACenter[3] + response.rightIndexAFirstLow[3]) / 2;
    }

    /**
     * 更新左側 IndexA 區間，計算每個週期的高低點與中點。
     */
    public static void updateLeftIndexARange(ADLoanStkResponse response, String priceStr, int f) {
        // 初始化陣列（若尚未初始化）
        if (response.leftIndexAFirstHigh == null) {
            // Created on the first call while leftIndexAFirstHigh is null; periodCount must be at
            // least 4.
            response.leftIndexAFirstHigh = new float[response.periodCount];
            response.leftIndexASecondHigh = new float[response.periodCount];
            response.leftIndexAFirstLow = new float[response.periodCount];
            response.leftIndexASecondLow = new float[response.periodCount];
            response.leftIndexACenter = new float[response.periodCount];
        }

        // 解析輸入的數值
        float value;
        try {
            // Null or unparsable strings fall back to 0 after the stack trace is printed.
            value = Float.parseFloat(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }

        // 將 value 格式化為最多兩位小數的字串
        DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Rounding and storage work as in updateLeftDRange.
        // Unlike that method, priceStr is parsed without removing "%", so "12.5%" falls back to 0.
        String formattedValue = decimalFormat.format(value);

        // 依照 f 區間更新高低點
        if (f < 20) {
            // Each slot written in this cascade receives formattedValue, so slots 0 to 3 stay
            // identical while f is below 20.
            if (response.leftIndexAFirstHigh[0] <= value) {
                response.leftIndexAFirstHigh[0] = Float.parseFloat(formattedValue);
                response.leftIndexAFirstHigh[1] = Float.parseFloat(formattedValue);
                response.leftIndexAFirstHigh[2] = Float.parseFloat(formattedValue);
                response.leftIndexAFirstHigh[3] = Float.parseFloat(formattedValue);
            }

            // The low follows the same pattern and starts from the zero the array was created
            // with.
            if (response.leftIndexAFirstLow[0] >= value) {
                response.leftIndexAFirstLow[0] = Float.parseFloat(formattedValue);
                response.leftIndexAFirstLow[1] = Float.parseFloat(formattedValue);
                response.leftIndexAFirstLow[2] = Float.parseFloat(formattedValue);
                response.leftIndexAFirstLow[3] = Float.parseFloat(formattedValue);
            }
        } else if (f >= 20 && f < 60) {
            // Slots 1 to 3 take the value; slot 0 is frozen once f reaches 20.
            if (response.leftIndexAFirstHigh[1] <= value) {
                response.leftIndexAFirstHigh[1] = Float.parseFloat(formattedValue);
                response.leftIndexAFirstHigh[2] = Float.parseFloat(formattedValue);
                response.leftIndexAFirstHigh[3] = Float.parseFloat(formattedValue);
            }

            if (response.leftIndexAFirstLow[1] >= value) {
                response.leftIndexAFirstLow[1] = Float.parseFloat(formattedValue);
                response.leftIndexAFirstLow[2] = Float.parseFloat(formattedValue);
                response.leftIndexAFirstLow[3] = Float.parseFloat(formattedValue);
            }
        } else if (f >= 60 && f < 120) {
            // Only slots 2 and 3 are written for f from 60 to 119.
            if (response.leftIndexAFirstHigh[2] <= value) {
                response.leftIndexAFirstHigh[2] = Float.parseFloat(formattedValue);
                response.leftIndexAFirstHigh[3] = Float.parseFloat(formattedValue);
            }

            if (response.leftIndexAFirstLow[2] >= value) {
                response.leftIndexAFirstLow[2] = Float.parseFloat(formattedValue);
                response.leftIndexAFirstLow[3] = Float.parseFloat(formattedValue);
            }
        } else {
            // Only slot 3 is written for f of 120 or more.
            if (response.leftIndexAFirstHigh[3] <= value) {
                response.leftIndexAFirstHigh[3] = Float.parseFloat(formattedValue);
            }

            if (response.leftIndexAFirstLow[3] >= value) {
                response.leftIndexAFirstLow[3] = Float.parseFloat(formattedValue);
            }
        }

        // 計算每個週期的中點與參考值
        response.leftIndexACenter[0] = Float.parseFloat(decimalFormat.format((response.leftIndexAFirstLow[0] + response.leftIndexAFirstHigh[0]) / 2));
        // The center is rounded and stored before the second levels read it, so the second levels
        // build on the two-decimal center, not the exact midpoint.
        response.leftIndexACenter[1] = Float.parseFloat(decimalFormat.format((response.leftIndexAFirstLow[1] + response.leftIndexAFirstHigh[1]) / 2));
        response.leftIndexACenter[2] = Float.parseFloat(decimalFormat.format((response.leftIndexAFirstLow[2] + response.leftIndexAFirstHigh[2]) / 2));
        response.leftIndexACenter[3] = Float.parseFloat(decimalFormat.format((response.leftIndexAFirstLow[3] + response.leftIndexAFirstHigh[3]) / 2));

        // Second high is rounded again after averaging the rounded center with the high.
        response.leftIndexASecondHigh[0] = Float.parseFloat(decimalFormat.format((response.leftIndexACenter[0] + response.leftIndexAFirstHigh[0]) / 2));
        response.leftIndexASecondHigh[1] = Float.parseFloat(decimalFormat.format((response.leftIndexACenter[1] + response.leftIndexAFirstHigh[1]) / 2));
        response.leftIndexASecondHigh[2] = Float.parseFloat(decimalFormat.format((response.leftIndexACenter[2] + response.leftIndexAFirstHigh[2]) / 2));
        response.leftIndexASecondHigh[3] = Float.parseFloat(decimalFormat.format((response.leftIndexACenter[3] + response.leftIndexAFirstHigh[3]) / 2));

        // Second low is rounded the same way from the rounded center and the low.
        response.leftIndexASecondLow[0] = Float.parseFloat(decimalFormat.format((response.leftIndexACenter[0] + response.leftIndexAFirstLow[0]) / 2));
        response.leftIndexASecondLow[1] = Float.parseFloat(decimalFormat.format((response.leftIndexACenter[1] + response.leftIndexAFirstLow[1]) / 2));
        response.leftIndexASecondLow[2] = Float.parseFloat(decimalFormat.format((response.leftIndexACenter[2] + response.leftIndexAFirstLow[2]) / 2));
        response.leftIndexASecondLow[3] = Float.parseFloat(decimalFormat.format((response.leftIndexACenter[3] + response.leftIndexAFirstLow[3]) / 2));
    }

    /**
     * 更新右側 IndexB 區間，計算每個週期的高低點與中點。
     */
    public static void updateRightIndexBRange(ADLoanStkResponse response, String priceStr, int f) {
        // 初始化陣列（若尚未初始化）
        if (response.rightIndexBFirstHigh == null) {
            // The right IndexB arrays are created together on first use, all zero, with
            // periodCount slots each.
            response.rightIndexBFirstHigh = new float[response.periodCount];
            response.rightIndexBSecondHigh = new float[response.periodCount];
            response.rightIndexBFirstLow = new float[response.periodCount];
            response.rightIndexBSecondLow = new float[response.periodCount];
            response.rightIndexBCenter = new float[response.periodCount];
        }

        // 解析輸入的數值
        float value;
        try {
            // Unparsable or null input becomes 0 and still takes part in the comparisons.
            value = Float.parseFloat(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }

        // 依照 f 區間更新高低點
        if (f < 20) {
            // For f below 20, the new high is written to all four slots when it reaches slot 0's
            // value. For example, 7 then 9 leave 9 in every slot.
            if (response.rightIndexBFirstHigh[0] <= value) {
                response.rightIndexBFirstHigh[0] = value;
                response.rightIndexBFirstHigh[1] = value;
                response.rightIndexBFirstHigh[2] = value;
                response.rightIndexBFirstHigh[3] = value;
            }

            // The low test uses >=, so a value equal to the stored low rewrites it without change.
            if (response.rightIndexBFirstLow[0] >= value) {
                response.rightIndexBFirstLow[0] = value;
                response.rightIndexBFirstLow[1] = value;
                response.rightIndexBFirstLow[2] = value;
                response.rightIndexBFirstLow[3] = value;
            }
        } else if (f >= 20 && f < 60) {
            // Slot 0 stays fixed for f from 20 to 59.
            if (response.rightIndexBFirstHigh[1] <= value) {
                response.rightIndexBFirstHigh[1] = value;
                response.rightIndexBFirstHigh[2] = value;
                response.rightIndexBFirstHigh[3] = value;
            }

            if (response.rightIndexBFirstLow[1] >= value) {
                response.rightIndexBFirstLow[1] = value;
                response.rightIndexBFirstLow[2] = value;
                response.rightIndexBFirstLow[3] = value;
            }
        } else if (f >= 60 && f < 120) {
            // Only slots 2 and 3 change for f from 60 to 119.
            if (response.rightIndexBFirstHigh[2] <= value) {
                response.rightIndexBFirstHigh[2] = value;
                response.rightIndexBFirstHigh[3] = value;
            }

            if (response.rightIndexBFirstLow[2] >= value) {
                response.rightIndexBFirstLow[2] = value;
                response.rightIndexBFirstLow[3] = value;
            }
        } else {
            // Only slot 3 changes for f of 120 or more.
            if (response.rightIndexBFirstHigh[3] <= value) {
                response.rightIndexBFirstHigh[3] = value;
            }

            if (response.rightIndexBFirstLow[3] >= value) {
                response.rightIndexBFirstLow[3] = value;
            }
        }

        // 計算每個週期的中點與參考值
        response.rightIndexBCenter[0] = (response.rightIndexBFirstLow[0] + response.rightIndexBFirstHigh[0]) / 2;
        // All four centers are recomputed from the current low and high. For example, low 0 and
        // high 9 give 4.5.
        response.rightIndexBCenter[1] = (response.rightIndexBFirstLow[1] + response.rightIndexBFirstHigh[1]) / 2;
        response.rightIndexBCenter[2] = (response.rightIndexBFirstLow[2] + response.rightIndexBFirstHigh[2]) / 2;
        response.rightIndexBCenter[3] = (response.rightIndexBFirstLow[3] + response.rightIndexBFirstHigh[3]) / 2;

        // Second high for that example: (4.5 + 9) / 2 = 6.75.
        response.rightIndexBSecondHigh[0] = (response.rightIndexBCenter[0] + response.rightIndexBFirstHigh[0]) / 2;
        response.rightIndexBSecondHigh[1] = (response.rightIndexBCenter[1] + response.rightIndexBFirstHigh[1]) / 2;
        response.rightIndexBSecondHigh[2] = (response.rightIndexBCenter[2] + response.rightIndexBFirstHigh[2]) / 2;
        response.rightIndexBSecondHigh[3] = (response.rightIndexBCenter[3] + response.rightIndexBFirstHigh[3]) / 2;

        // Second low for that example: (4.5 + 0) / 2 = 2.25.
        response.rightIndexBSecondLow[0] = (response.rightIndexBCenter[0] + response.rightIndexBFirstLow[0]) / 2;
        response.rightIndexBSecondLow[1] = (response.rightIndexBCenter[1] + response.rightIndexBFirstLow[1]) / 2;
        response.rightIndexBSecondLow[2] = (response.rightIndexBCenter[2] + response.rightIndexBFirstLow[2]) / 2;
        response.rightIndexBSecondLow[3] = (response.rightIndexBCenter[3] + response.rightIndexBFirstLow[3]) / 2;
    }

    /**
     * 更新左側 IndexB 區間，計算每個週期的高低點與中點。
     */
    public static void updateLeftIndexBRange(ADLoanStkResponse response, String priceStr, int f) {
        // 初始化陣列（若尚未初始化）
        if (response.leftIndexBFirstHigh == null) {
            // The left IndexB set is independent of the right IndexB arrays, and its own null
            // check allocates it on first use.
            response.leftIndexBFirstHigh = new float[response.periodCount];
            response.leftIndexBSecondHigh = new float[response.periodCount];
            response.leftIndexBFirstLow = new float[response.periodCount];
            response.leftIndexBSecondLow = new float[response.periodCount];
            response.leftIndexBCenter = new float[response.periodCount];
        }

        // 解析輸入的數值
        float value;
        try {
            // Falls back to 0 on a parse failure, the same as the other single-value methods.
            value = Float.parseFloat(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }

        // 依照 f 區間更新高低點
        if (f < 20) {
            // Slot 0 decides whether all four slots take the new high.
            if (response.leftIndexBFirstHigh[0] <= value) {
                response.leftIndexBFirstHigh[0] = value;
                response.leftIndexBFirstHigh[1] = value;
                response.leftIndexBFirstHigh[2] = value;
                response.leftIndexBFirstHigh[3] = value;
            }

            if (response.leftIndexBFirstLow[0] >= value) {
                response.leftIndexBFirstLow[0] = value;
                response.leftIndexBFirstLow[1] = value;
                response.leftIndexBFirstLow[2] = value;
                response.leftIndexBFirstLow[3] = value;
            }
        } else if (f >= 20 && f < 60) {
            // Slots 1 to 3 follow values for f from 20 to 59.
            if (response.leftIndexBFirstHigh[1] <= value) {
                response.leftIndexBFirstHigh[1] = value;
                response.leftIndexBFirstHigh[2] = value;
                response.leftIndexBFirstHigh[3] = value;
            }

            if (response.leftIndexBFirstLow[1] >= value) {
                response.leftIndexBFirstLow[1] = value;
                response.leftIndexBFirstLow[2] = value;
                response.leftIndexBFirstLow[3] = value;
            }
        } else if (f >= 60 && f < 120) {
            // Slots 2 and 3 follow values for f from 60 to 119.
            if (response.leftIndexBFirstHigh[2] <= value) {
                response.leftIndexBFirstHigh[2] = value;
                response.leftIndexBFirstHigh[3] = value;
            }

            if (response.leftIndexBFirstLow[2] >= value) {
                response.leftIndexBFirstLow[2] = value;
                response.leftIndexBFirstLow[3] = value;
            }
        } else {
            // Slot 3 alone follows values for f of 120 or more.
            if (response.leftIndexBFirstHigh[3] <= value) {
                response.leftIndexBFirstHigh[3] = value;
            }

            if (response.leftIndexBFirstLow[3] >= value) {
                response.leftIndexBFirstLow[3] = value;
            }
        }
        // 計算每個週期的中點與參考值
        response.leftIndexBCenter[0] = (response.leftIndexBFirstLow[0] + response.leftIndexBFirstHigh[0]) / 2;
        // Centers are recomputed for every slot on each call, regardless of which slot f touched.
        response.leftIndexBCenter[1] = (response.leftIndexBFirstLow[1] + response.leftIndexBFirstHigh[1]) / 2;
        response.leftIndexBCenter[2] = (response.leftIndexBFirstLow[2] + response.leftIndexBFirstHigh[2]) / 2;
        response.leftIndexBCenter[3] = (response.leftIndexBFirstLow[3] + response.leftIndexBFirstHigh[3]) / 2;
        // Second highs read the centers just written above, so these lines must stay after them.
        response.leftIndexBSecondHigh[0] = (response.leftIndexBCenter[0] + response.leftIndexBFirstHigh[0]) / 2;
        response.leftIndexBSecondHigh[1] = (response.leftIndexBCenter[1] + response.leftIndexBFirstHigh[1]) / 2;
        response.leftIndexBSecondHigh[2] = (response.leftIndexBCenter[2] + response.leftIndexBFirstHigh[2]) / 2;
        response.leftIndexBSecondHigh[3] = (response.leftIndexBCenter[3] + response.leftIndexBFirstHigh[3]) / 2;
        // Second lows likewise depend on the fresh centers.
        response.leftIndexBSecondLow[0] = (response.leftIndexBCenter[0] + response.leftIndexBFirstLow[0]) / 2;
        response.leftIndexBSecondLow[1] = (response.leftIndexBCenter[1] + response.leftIndexBFirstLow[1]) / 2;
        response.leftIndexBSecondLow[2] = (response.leftIndexBCenter[2] + response.leftIndexBFirstLow[2]) / 2;
        response.leftIndexBSecondLow[3] = (response.leftIndexBCenter[3] + response.leftIndexBFirstLow[3]) / 2;
    }

    /**
     * 計算指定週期（20/60/120/240）的 leftGet 高低點、中點與次高/次低值。
     */
    private static void computeLeftGetForPeriod(int period, ADCorpObject object) {
        // Three work arrays of length period hold the high, close and low columns separately.
        // period must be at least 1, because h[0] and h[h.length - 1] are read below.
        float[] h = new float[period];
        float[] c = new float[period];
        float[] l = new float[period];

        // object.item must not be null: size() is called outside the try, so a null list throws to
        // the caller.
        int itemSize = object.item.size();

        // Rows past the end of the list are padded with zeros. With 15 rows and period 20, five
        // zero rows are added, so for positive prices the lowest sorted value, and hence the first
        // low, becomes 0.
        for (int i = 0; i < period; i++) {
            try {
                if (i >= itemSize) {
                    h[i] = 0;
                    c[i] = 0;
                    l[i] = 0;
                } else {
                    // Thousands separators are stripped, so "1,234.5" becomes 1234.5. Any failure
                    // on a row, including a null field, zeroes all three columns for that row, not
                    // just the field that failed.
                    h[i] = Float.parseFloat(object.item.get(i).high.replace(",", ""));
                    c[i] = Float.parseFloat(object.item.get(i).close.replace(",", ""));
                    l[i] = Float.parseFloat(object.item.get(i).low.replace(",", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
                h[i] = 0;
                c[i] = 0;
                l[i] = 0;
            }
        }

        // 排序（由大到小）
        for (int m = 0; m < period - 1; m++) {
            // A bubble sort puts each column in descending order on its own, so a row's high,
            // close and low no longer line up. Only index 0 and the last index are read
            // afterwards. For period 240 this is 28,680 passes of the inner loop, each comparing
            // all three columns.
            for (int n = 0; n < period - m - 1; n++) {
                if (h[n + 1] > h[n]) {
                    float temp = h[n + 1];
                    h[n + 1] = h[n];
                    h[n] = temp;
                }
                if (c[n + 1] > c[n]) {
                    float temp = c[n + 1];
                    c[n + 1] = c[n];
                    c[n] = temp;
                }
                if (l[n + 1] > l[n]) {
                    float temp = l[n + 1];
                    l[n + 1] = l[n];
                    l[n] = temp;
                }
            }
        }

        // 指定使用哪一個週期更新
        int idx;
        // Any period other than 20, 60 or 120 falls into slot 3, so 240 and any unexpected value
        // share that slot. The leftGet arrays must already exist with at least four slots.
        if (period == 20) idx = 0;
        else if (period == 60) idx = 1;
        else if (period == 120) idx = 2;
        else idx = 3;

        // First high is the largest of the three column maxima. With h[0] = 50, c[0] = 48 and l[0]
        // = 45 it takes 50. When c and l tie above h, the l branch returns that same value.
        object.leftGetFirstHigh[idx] = (h[0] >= c[0] && h[0] >= l[0]) ? h[0] :
                (c[0] > h[0] && c[0] > l[0]) ? c[0] : l[0];

        // First low chooses among the three column minima using strict comparisons: h is taken
        // only if it is below both c and l, c only if it is below both h and l, and otherwise l.
        // For example, h = 40, c = 42 and l = 41 give 40.
        object.leftGetFirstLow[idx] = (h[h.length - 1] < c[h.length - 1] && h[h.length - 1] < l[h.length - 1]) ? h[h.length - 1] :
                (c[h.length - 1] < h[h.length - 1] && c[h.length - 1] < l[h.length - 1]) ? c[h.length - 1] : l[h.length - 1];

        // With first high 50 and first low 40, the center is 45. The center must be set before the
        // two lines below, which read it.
        object.leftGetCenter[idx] = (object.leftGetFirstHigh[idx] + object.leftGetFirstLow[idx]) / 2;
        // Continuing the example: (50 + 45) / 2 = 47.5.
        object.leftGetSecondHigh[idx] = (object.leftGetFirstHigh[idx] + object.leftGetCenter[idx]) / 2;
        // Continuing the example: (40 + 45) / 2 = 42.5.
        object.leftGetSecondLow[idx] = (object.leftGetFirstLow[idx] + object.leftGetCenter[idx]) / 2;
    }

    /**
     * Maintains two envelopes in one call. indexStr feeds the leftB arrays and closeStr feeds the
     * rightB arrays, each with the same slot cascade by f and the same center and quarter levels
     * as the single-value methods.
     */
    public static void updateLeftAndRightBRange(ADLoanStkResponse response, String indexStr, String closeStr, int f) {
        // 初始化陣列（如尚未建立）
        if (response.leftBFirstHigh == null) {
            // The null check on leftBFirstHigh alone creates all ten arrays, so in this method the
            // left and right sets are allocated together. periodCount must be at least 4.
            response.leftBFirstHigh = new float[response.periodCount];
            response.leftBSecondHigh = new float[response.periodCount];
            response.leftBFirstLow = new float[response.periodCount];
            response.leftBSecondLow = new float[response.periodCount];
            response.leftBCenter = new float[response.periodCount];

            response.rightBFirstHigh = new float[response.periodCount];
            response.rightBSecondHigh = new float[response.periodCount];
            response.rightBFirstLow = new float[response.periodCount];
            response.rightBSecondLow = new float[response.periodCount];
            response.rightBCenter = new float[response.periodCount];
        }

        // Each string is parsed in its own try, so a bad closeStr still lets a good indexStr
        // through, and the other way round. A string that fails to parse stays 0.
        float indexValue = 0;
        float closeValue = 0;

        try {
            indexValue = Float.parseFloat(indexStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            closeValue = Float.parseFloat(closeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same f value selects the slot for both envelopes, so index and close values from one
        // call always land in matching slots.
        if (f < 20) {
            // Index and close values are each compared against their own slot. A new index high
            // never touches the right arrays.
            if (response.leftBFirstHigh[0] <= indexValue) {
                response.leftBFirstHigh[0] = indexValue;
                response.leftBFirstHigh[1] = indexValue;
                response.leftBFirstHigh[2] = indexValue;
                response.leftBFirstHigh[3] = indexValue;
            }

            if (response.leftBFirstLow[0] >= indexValue) {
                response.leftBFirstLow[0] = indexValue;
                response.leftBFirstLow[1] = indexValue;
                response.leftBFirstLow[2] = indexValue;
                response.leftBFirstLow[3] = indexValue;
            }

            // The close series runs the identical cascade on the rightB arrays.
            if (response.rightBFirstHigh[0] <= closeValue) {
                response.rightBFirstHigh[0] = closeValue;
                response.rightBFirstHigh[1] = closeValue;
                response.rightBFirstHigh[2] = closeValue;
                response.rightBFirstHigh[3] = closeValue;
            }

            if (response.rightBFirstLow[0] >= closeValue) {
                response.rightBFirstLow[0] = closeValue;
                response.rightBFirstLow[1] = closeValue;
                response.rightBFirstLow[2] = closeValue;
                response.rightBFirstLow[3] = closeValue;
            }
        } else if (f >= 20 && f < 60) {
            // Slot 0 of both envelopes is frozen for f from 20 to 59.
            if (response.leftBFirstHigh[1] <= indexValue) {
                response.leftBFirstHigh[1] = indexValue;
                response.leftBFirstHigh[2] = indexValue;
                response.leftBFirstHigh[3] = indexValue;
            }

            if (response.leftBFirstLow[1] >= indexValue) {
                response.leftBFirstLow[1] = indexValue;
                response.leftBFirstLow[2] = indexValue;
                response.leftBFirstLow[3] = indexValue;
            }

            if (response.rightBFirstHigh[1] <= closeValue) {
                response.rightBFirstHigh[1] = closeValue;
                response.rightBFirstHigh[2] = closeValue;
                response.rightBFirstHigh[3] = closeValue;
            }

            if (response.rightBFirstLow[1] >= closeValue) {
                response.rightBFirstLow[1] = closeValue;
                response.rightBFirstLow[2] = closeValue;
                response.rightBFirstLow[3] = closeValue;
            }
        } else if (f >= 60 && f < 120) {
            // Only slots 2 and 3 of each envelope change for f from 60 to 119.
            if (response.leftBFirstHigh[2] <= indexValue) {
                response.leftBFirstHigh[2] = indexValue;
                response.leftBFirstHigh[3] = indexValue;
            }

            if (response.leftBFirstLow[2] >= indexValue) {
                response.leftBFirstLow[2] = indexValue;
                response.leftBFirstLow[3] = indexValue;
            }

            if (response.rightBFirstHigh[2] <= closeValue) {
                response.rightBFirstHigh[2] = closeValue;
                response.rightBFirstHigh[3] = closeValue;
            }

            if (response.rightBFirstLow[2] >= closeValue) {
                response.rightBFirstLow[2] = closeValue;
                response.rightBFirstLow[3] = closeValue;
            }
        } else {
            // Only slot 3 of each envelope changes for f of 120 or more.
            if (response.leftBFirstHigh[3] <= indexValue) {
                response.leftBFirstHigh[3] = indexValue;
            }

            if (response.leftBFirstLow[3] >= indexValue) {
                response.leftBFirstLow[3] = indexValue;
            }

            if (response.rightBFirstHigh[3] <= closeValue) {
                response.rightBFirstHigh[3] = closeValue;
            }

            if (response.rightBFirstLow[3] >= closeValue) {
                response.rightBFirstLow[3] = closeValue;
            }
        }

        // 計算 leftB 中心值
        response.leftBCenter[0] = (response.leftBFirstLow[0] + response.leftBFirstHigh[0]) / 2;
        // The leftB derived levels are rebuilt for all four slots. For example, low -2 and high 6
        // give center 2.
        response.leftBCenter[1] = (response.leftBFirstLow[1] + response.leftBFirstHigh[1]) / 2;
        response.leftBCenter[2] = (response.leftBFirstLow[2] + response.leftBFirstHigh[2]) / 2;
        response.leftBCenter[3] = (response.leftBFirstLow[3] + response.leftBFirstHigh[3]) / 2;

        // Second high in that example: (2 + 6) / 2 = 4.
        response.leftBSecondHigh[0] = (response.leftBCenter[0] + response.leftBFirstHigh[0]) / 2;
        response.leftBSecondHigh[1] = (response.leftBCenter[1] + response.leftBFirstHigh[1]) / 2;
        response.leftBSecondHigh[2] = (response.leftBCenter[2] + response.leftBFirstHigh[2]) / 2;
        response.leftBSecondHigh[3] = (response.leftBCenter[3] + response.leftBFirstHigh[3]) / 2;

        // Second low in that example: (2 - 2) / 2 = 0.
        response.leftBSecondLow[0] = (response.leftBCenter[0] + response.leftBFirstLow[0]) / 2;
        response.leftBSecondLow[1] = (response.leftBCenter[1] + response.leftBFirstLow[1]) / 2;
        response.leftBSecondLow[2] = (response.leftBCenter[2] + response.leftBFirstLow[2]) / 2;
        response.leftBSecondLow[3] = (response.leftBCenter[3] + response.leftBFirstLow[3]) / 2;

        // 計算 rightB 中心值
        response.rightBCenter[0] = (response.rightBFirstLow[0] + response.rightBFirstHigh[0]) / 2;
        // The rightB levels are computed the same way from the close envelope, independently of
        // leftB.
        response.rightBCenter[1] = (response.rightBFirstLow[1] + response.rightBFirstHigh[1]) / 2;
        response.rightBCenter[2] = (response.rightBFirstLow[2] + response.rightBFirstHigh[2]) / 2;
        response.rightBCenter[3] = (response.rightBFirstLow[3] + response.rightBFirstHigh[3]) / 2;

        response.rightBSecondHigh[0] = (response.rightBCenter[0] + response.rightBFirstHigh[0]) / 2;
        response.rightBSecondHigh[1] = (response.rightBCenter[1] + response.rightBFirstHigh[1]) / 2;
        response.rightBSecondHigh[2] = (response.rightBCenter[2] + response.rightBFirstHigh[2]) / 2;
        response.rightBSecondHigh[3] = (response.rightBCenter[3] + response.rightBFirstHigh[3]) / 2;

        response.rightBSecondLow[0] = (response.rightBCenter[0] + response.rightBFirstLow[0]) / 2;
        response.rightBSecondLow[1] = (response.rightBCenter[1] + response.rightBFirstLow[1]) / 2;
        response.rightBSecondLow[2] = (response.rightBCenter[2] + response.rightBFirstLow[2]) / 2;
        response.rightBSecondLow[3] = (response.rightBCenter[3] + response.rightBFirstLow[3]) / 2;
    }

    /**
     * 更新右側 [第一高/第一低] 區間，並計算中點與次高/次低值。
     */
    public static void updateRightFirstRange(ADCorpObject object, String hStr, int f) {
        // hValue stays 0 on a parse failure. Unlike the response methods, nothing is allocated
        // here, so the object's right arrays must already exist with at least four slots.
        float hValue = 0;
        try {
            hValue = Float.parseFloat(hStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (f < 20) {
            // Compares only slot 0 and overwrites all four high slots while f is below 20.
            if (object.rightFirstHigh[0] <= hValue) {
                object.rightFirstHigh[0] = hValue;
                object.rightFirstHigh[1] = hValue;
                object.rightFirstHigh[2] = hValue;
                object.rightFirstHigh[3] = hValue;
            }
            // The == 0 test treats a zero low as unset, so the first value seeds it: with 5 then
            // 3, the low goes from 0 to 5 to 3. The same test lets any value replace a low that
            // really is 0, and a failed parse stored here is replaced by the next value.
            if (object.rightFirstLow[0] >= hValue || object.rightFirstLow[0] == 0) {
                object.rightFirstLow[0] = hValue;
                object.rightFirstLow[1] = hValue;
                object.rightFirstLow[2] = hValue;
                object.rightFirstLow[3] = hValue;
            }
            // Derived levels are recomputed only inside the branch taken, for the slot of f and
            // the wider slots. With high 8 and low 4 they come to center 6, second high 7 and
            // second low 5.
            object.rightCenter[0] = (object.rightFirstHigh[0] + object.rightFirstLow[0]) / 2;
            object.rightSecondHigh[0] = (object.rightFirstHigh[0] + object.rightCenter[0]) / 2;
            object.rightSecondLow[0] = (object.rightFirstLow[0] + object.rightCenter[0]) / 2;

            object.rightCenter[1] = (object.rightFirstHigh[1] + object.rightFirstLow[1]) / 2;
            object.rightSecondHigh[1] = (object.rightFirstHigh[1] + object.rightCenter[1]) / 2;
            object.rightSecondLow[1] = (object.rightFirstLow[1] + object.rightCenter[1]) / 2;

            object.rightCenter[2] = (object.rightFirstHigh[2] + object.rightFirstLow[2]) / 2;
            object.rightSecondHigh[2] = (object.rightFirstHigh[2] + object.rightCenter[2]) / 2;
            object.rightSecondLow[2] = (object.rightFirstLow[2] + object.rightCenter[2]) / 2;

            object.rightCenter[3] = (object.rightFirstHigh[3] + object.rightFirstLow[3]) / 2;
            object.rightSecondHigh[3] = (object.rightFirstHigh[3] + object.rightCenter[3]) / 2;
            object.rightSecondLow[3] = (object.rightFirstLow[3] + object.rightCenter[3]) / 2;
        } else if (f >= 20 && f < 60) {
            // From f = 20 on, slot 0 and its derived levels keep what the calls with f below 20
            // left.
            if (object.rightFirstHigh[1] <= hValue) {
                object.rightFirstHigh[1] = hValue;
                object.rightFirstHigh[2] = hValue;
                object.rightFirstHigh[3] = hValue;
            }
            // The zero-seeding rule applies to slot 1, so a slot 1 low that is still 0 takes the
            // first value seen at f of 20 or more.
            if (object.rightFirstLow[1] >= hValue || object.rightFirstLow[1] == 0) {
                object.rightFirstLow[1] = hValue;
                object.rightFirstLow[2] = hValue;
                object.rightFirstLow[3] = hValue;
            }
            // Slots 1 to 3 are rebuilt here; slot 0's center and quarter levels are not touched.
            object.rightCenter[1] = (object.rightFirstHigh[1] + object.rightFirstLow[1]) / 2;
            object.rightSecondHigh[1] = (object.rightFirstHigh[1] + object.rightCenter[1]) / 2;
            object.rightSecondLow[1] = (object.rightFirstLow[1] + object.rightCenter[1]) / 2;

            object.rightCenter[2] = (object.rightFirstHigh[2] + object.rightFirstLow[2]) / 2;
            object.rightSecondHigh[2] = (object.rightFirstHigh[2] + object.rightCenter[2]) / 2;
            object.rightSecondLow[2] = (object.rightFirstLow[2] + object.rightCenter[2]) / 2;

            object.rightCenter[3] = (object.rightFirstHigh[3] + object.rightFirstLow[3]) / 2;
            object.rightSecondHigh[3] = (object.rightFirstHigh[3] + object.rightCenter[3]) / 2;
            object.rightSecondLow[3] = (object.rightFirstLow[3] + object.rightCenter[3]) / 2;
        } else if (f >= 60 && f < 120) {
            // For f from 60 to 119, only slots 2 and 3 of the envelope can change.
            if (object.rightFirstHigh[2] <= hValue) {
                object.rightFirstHigh[2] = hValue;
                object.rightFirstHigh[3] = hValue;
            }
            if (object.rightFirstLow[2] >= hValue || object.rightFirstLow[2] == 0) {
                object.rightFirstLow[2] = hValue;
                object.rightFirstLow[3] = hValue;
            }
            // Derived levels for slots 2 and 3 only.
            object.rightCenter[2] = (object.rightFirstHigh[2] + object.rightFirstLow[2]) / 2;
            object.rightSecondHigh[2] = (object.rightFirstHigh[2] + object.rightCenter[2]) / 2;
            object.rightSecondLow[2] = (object.rightFirstLow[2] + object.rightCenter[2]) / 2;

            object.rightCenter[3] = (object.rightFirstHigh[3] + object.rightFirstLow[3]) / 2;
            object.rightSecondHigh[3] = (object.rightFirstHigh[3] + object.rightCenter[3]) / 2;
            object.rightSecondLow[3] = (object.rightFirstLow[3] + object.rightCenter[3]) / 2;
        } else {
            // Only slot 3 and its three derived levels change for f of 120 or more.
            if (object.rightFirstHigh[3] <= hValue) {
                object.rightFirstHigh[3] = hValue;
            }
            if (object.rightFirstLow[3] >= hValue || object.rightFirstLow[3] == 0) {
                object.rightFirstLow[3] = hValue;
            }
            object.rightCenter[3] = (object.rightFirstHigh[3] + object.rightFirstLow[3]) / 2;
            object.rightSecondHigh[3] = (object.rightFirstHigh[3] + object.rightCenter[3]) / 2;
            object.rightSecondLow[3] = (object.rightFirstLow[3] + object.rightCenter[3]) / 2;

        }
    }

    /**
     * Takes two values per call into the leftA envelope: the larger of hStr and lStr can raise the
     * high and the smaller can lower the low, using the same slot cascade by f. The derived levels
     * are centered on zero rather than on a midpoint.
     */
    public static void updateLeftARange(ADLoanStkResponse response, String hStr, String lStr, int f) {
        if (response.leftAFirstHigh == null) {
            // All five leftA arrays are created together on first use, zero-filled, with
            // periodCount of at least 4.
            response.leftAFirstHigh = new float[response.periodCount];
            response.leftASecondHigh = new float[response.periodCount];
            response.leftAFirstLow = new float[response.periodCount];
            response.leftASecondLow = new float[response.periodCount];
            response.leftACenter = new float[response.periodCount];
        }

        // Each input stays 0 if its own parse fails, and the 0 then competes as a candidate for
        // both the high and the low.
        float hValue = 0;
        float lValue = 0;

        try {
            hValue = Float.parseFloat(hStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            lValue = Float.parseFloat(lStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (f < 20) {
            // hValue <= lValue ? lValue : hValue is the larger of the two, so swapped inputs still
            // work: h = 3 and l = 5 offer 5 to the high and 3 to the low.
            if (response.leftAFirstHigh[0] <= (hValue <= lValue ? lValue : hValue)) {
                response.leftAFirstHigh[0] = hValue <= lValue ? lValue : hValue;
                response.leftAFirstHigh[1] = hValue <= lValue ? lValue : hValue;
                response.leftAFirstHigh[2] = hValue <= lValue ? lValue : hValue;
                response.leftAFirstHigh[3] = hValue <= lValue ? lValue : hValue;
            }
            // The smaller of the two inputs is tested against the stored low. With a fresh zero
            // low, only a zero or negative input changes it.
            if (response.leftAFirstLow[0] >= (hValue <= lValue ? hValue : lValue)) {
                response.leftAFirstLow[0] = hValue <= lValue ? hValue : lValue;
                response.leftAFirstLow[1] = hValue <= lValue ? hValue : lValue;
                response.leftAFirstLow[2] = hValue <= lValue ? hValue : lValue;
                response.leftAFirstLow[3] = hValue <= lValue ? hValue : lValue;
            }
        } else if (f >= 20 && f < 60) {
            // Slot 0 stays fixed for f from 20 to 59, and slots 1 to 3 take the larger input.
            if (response.leftAFirstHigh[1] <= (hValue <= lValue ? lValue : hValue)) {
                response.leftAFirstHigh[1] = hValue <= lValue ? lValue : hValue;
                response.leftAFirstHigh[2] = hValue <= lValue ? lValue : hValue;
                response.leftAFirstHigh[3] = hValue <= lValue ? lValue : hValue;
            }
            if (response.leftAFirstLow[1] >= (hValue <= lValue ? hValue : lValue)) {
                response.leftAFirstLow[1] = hValue <= lValue ? hValue : lValue;
                response.leftAFirstLow[2] = hValue <= lValue ? hValue : lValue;
                response.leftAFirstLow[3] = hValue <= lValue ? hValue : lValue;
            }
        } else if (f >= 60 && f < 120) {
            // Only slots 2 and 3 change for f from 60 to 119.
            if (response.leftAFirstHigh[2] <= (hValue <= lValue ? lValue : hValue)) {
                response.leftAFirstHigh[2] = hValue <= lValue ? lValue : hValue;
                response.leftAFirstHigh[3] = hValue <= lValue ? lValue : hValue;
            }
            if (response.leftAFirstLow[2] >= (hValue <= lValue ? hValue : lValue)) {
                response.leftAFirstLow[2] = hValue <= lValue ? hValue : lValue;
                response.leftAFirstLow[3] = hValue <= lValue ? hValue : lValue;
            }
        } else {
            // Only slot 3 changes for f of 120 or more.
            if (response.leftAFirstHigh[3] <= (hValue <= lValue ? lValue : hValue)) {
                response.leftAFirstHigh[3] = hValue <= lValue ? lValue : hValue;
            }
            if (response.leftAFirstLow[3] >= (hValue <= lValue ? hValue : lValue)) {
                response.leftAFirstLow[3] = hValue <= lValue ? hValue : lValue;
            }
        }


        // 計算每個週期的中點與參考值
        response.leftASecondHigh[0] = response.leftAFirstHigh[0] / 2;
        // Second high is half the first high, not a midpoint with the center. For example, a high
        // of 8 gives 4.
        response.leftASecondHigh[1] = response.leftAFirstHigh[1] / 2;
        response.leftASecondHigh[2] = response.leftAFirstHigh[2] / 2;
        response.leftASecondHigh[3] = response.leftAFirstHigh[3] / 2;
        // The center is fixed at 0 for all four slots on every call.
        response.leftACenter[0] = 0;
        response.leftACenter[1] = 0;
        response.leftACenter[2] = 0;
        response.leftACenter[3] = 0;
        // A low that is zero or positive is replaced by the negative of the high, so a high of 8
        // with an untouched low of 0 gives a low of -8. This mirrored value is stored and compared
        // on later calls. If the high later reaches 10 with inputs no lower than -8, the low stays
        // at -8 because it is already negative.
        if (response.leftAFirstLow[0] >= 0) {
            response.leftAFirstLow[0] = -response.leftAFirstHigh[0];
        }
        if (response.leftAFirstLow[1] >= 0) {
            response.leftAFirstLow[1] = -response.leftAFirstHigh[1];
        }
        if (response.leftAFirstLow[2] >= 0) {
            response.leftAFirstLow[2] = -response.leftAFirstHigh[2];
        }
        if (response.leftAFirstLow[3] >= 0) {
            response.leftAFirstLow[3] = -response.leftAFirstHigh[3];
        }
        // Second low is half the stored low, so -8 gives -4. It reads the low after the mirroring
        // above.
        response.leftASecondLow[0] = response.leftAFirstLow[0] / 2;
        response.leftASecondLow[1] = response.leftAFirstLow[1] / 2;
        response.leftASecondLow[2] = response.leftAFirstLow[2] / 2;
        response.leftASecondLow[3] = response.leftAFirstLow[3] / 2;
    }

    /**
     * 更新右側 IndexC 區間，計算每個週期的高低點與中點。
     */
    public static void updateRightIndexCRange(ADLoanStkResponse response, String priceStr, int f) {
        // 初始化陣列（若尚未初始化）
        if (response.rightIndexCFirstHigh == null) {
            // The right IndexC arrays are created together on first use, each with periodCount
            // slots, at least 4 of which are indexed.
            response.rightIndexCFirstHigh = new float[response.periodCount];
            response.rightIndexCSecondHigh = new float[response.periodCount];
            response.rightIndexCFirstLow = new float[response.periodCount];
            response.rightIndexCSecondLow = new float[response.periodCount];
            response.rightIndexCCenter = new float[response.periodCount];
        }

        // 解析輸入的數值
        float value;
        try {
            // A null or unparsable string is logged and replaced by 0.
            value = Float.parseFloat(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }

        // 依照 f 區間更新高低點
        if (f < 20) {
            // Slot 0 is compared, and all four high slots take the new value. For example, 11
            // after 10 sets every slot to 11.
            if (response.rightIndexCFirstHigh[0] <= value) {
                response.rightIndexCFirstHigh[0] = value;
                response.rightIndexCFirstHigh[1] = value;
                response.rightIndexCFirstHigh[2] = value;
                response.rightIndexCFirstHigh[3] = value;
            }

            // With a zero start, only zero or negative values lower these slots.
            if (response.rightIndexCFirstLow[0] >= value) {
                response.rightIndexCFirstLow[0] = value;
                response.rightIndexCFirstLow[1] = value;
                response.rightIndexCFirstLow[2] = value;
                response.rightIndexCFirstLow[3] = value;
            }
        } else if (f >= 20 && f < 60) {
            // Slot 0 is left alone for f from 20 to 59.
            if (response.rightIndexCFirstHigh[1] <= value) {
                response.rightIndexCFirstHigh[1] = value;
                response.rightIndexCFirstHigh[2] = value;
                response.rightIndexCFirstHigh[3] = value;
            }

            if (response.rightIndexCFirstLow[1] >= value) {
                response.rightIndexCFirstLow[1] = value;
                response.rightIndexCFirstLow[2] = value;
                response.rightIndexCFirstLow[3] = value;
            }
        } else if (f >= 60 && f < 120) {
            // Only slots 2 and 3 can change for f from 60 to 119.
            if (response.rightIndexCFirstHigh[2] <= value) {
                response.rightIndexCFirstHigh[2] = value;
                response.rightIndexCFirstHigh[3] = value;
            }

            if (response.rightIndexCFirstLow[2] >= value) {
                response.rightIndexCFirstLow[2] = value;
                response.rightIndexCFirstLow[3] = value;
            }
        } else {
            // Only slot 3 can change for f of 120 or more.
            if (response.rightIndexCFirstHigh[3] <= value) {
                response.rightIndexCFirstHigh[3] = value;
            }

            if (response.rightIndexCFirstLow[3] >= value) {
                response.rightIndexCFirstLow[3] = value;
            }
        }

        // 計算每個週期的中點與參考值
        response.rightIndexCCenter[0] = (response.rightIndexCFirstLow[0] + response.rightIndexCFirstHigh[0]) / 2;
        // All four centers are rebuilt each call. For example, low 0 and high 11 give 5.5.
        response.rightIndexCCenter[1] = (response.rightIndexCFirstLow[1] + response.rightIndexCFirstHigh[1]) / 2;
        response.rightIndexCCenter[2] = (response.rightIndexCFirstLow[2] + response.rightIndexCFirstHigh[2]) / 2;
        response.rightIndexCCenter[3] = (response.rightIndexCFirstLow[3] + response.rightIndexCFirstHigh[3]) / 2;

        // Second high in that example: (5.5 + 11) / 2 = 8.25.
        response.rightIndexCSecondHigh[0] = (response.rightIndexCCenter[0] + response.rightIndexCFirstHigh[0]) / 2;
        response.rightIndexCSecondHigh[1] = (response.rightIndexCCenter[1] + response.rightIndexCFirstHigh[1]) / 2;
        response.rightIndexCSecondHigh[2] = (response.rightIndexCCenter[2] + response.rightIndexCFirstHigh[2]) / 2;
        response.rightIndexCSecondHigh[3] = (response.rightIndexCCenter[3] + response.rightIndexCFirstHigh[3]) / 2;

        // Second low in that example: (5.5 + 0) / 2 = 2.75.
        response.rightIndexCSecondLow[0] = (response.rightIndexCCenter[0] + response.rightIndexCFirstLow[0]) / 2;
        response.rightIndexCSecondLow[1] = (response.rightIndexCCenter[1] + response.rightIndexCFirstLow[1]) / 2;
        response.rightIndexCSecondLow[2] = (response.rightIndexCCenter[2] + response.rightIndexCFirstLow[2]) / 2;
        response.rightIndexCSecondLow[3] = (response.rightIndexCCenter[3] + response.rightIndexCFirstLow[3]) / 2;
    }


    /**
     * 更新右側 [第一高/第一低] 區間。
     */
    public static void updateRightRange(ADLoanStkResponse response, String priceStr, int f) {
        // Allocates the same five-array set as the other methods, but this method updates only
        // rightFirstHigh and rightFirstLow. The center and second arrays keep the zeros they were
        // created with unless something else writes them.
        if (response.rightFirstHigh == null) {
            response.rightFirstHigh = new float[response.periodCount];
            response.rightSecondHigh = new float[response.periodCount];
            response.rightFirstLow = new float[response.periodCount];
            response.rightSecondLow = new float[response.periodCount];
            response.rightCenter = new float[response.periodCount];
        }

        float hValue = 0;

        try {
            // hValue stays 0 if the string is null or not numeric.
            hValue = Float.parseFloat(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (f < 20) {
            // Slot 0 is compared, and all four high slots take the new value while f is below 20.
            if (response.rightFirstHigh[0] <= hValue) {
                response.rightFirstHigh[0] = hValue;
                response.rightFirstHigh[1] = hValue;
                response.rightFirstHigh[2] = hValue;
                response.rightFirstHigh[3] = hValue;
            }

            // Unlike updateRightFirstRange there is no == 0 seeding here, so with a fresh zero low
            // only zero or negative values move it.
            if (response.rightFirstLow[0] >= hValue) {
                response.rightFirstLow[0] = hValue;
                response.rightFirstLow[1] = hValue;
                response.rightFirstLow[2] = hValue;
                response.rightFirstLow[3] = hValue;
            }
        } else if (f >= 20 && f < 60) {
            // Slots 1 to 3 follow new extremes for f from 20 to 59.
            if (response.rightFirstHigh[1] <= hValue) {
                response.rightFirstHigh[1] = hValue;
                response.rightFirstHigh[2] = hValue;
                response.rightFirstHigh[3] = hValue;
            }

            if (response.rightFirstLow[1] >= hValue) {
                response.rightFirstLow[1] = hValue;
                response.rightFirstLow[2] = hValue;
                response.rightFirstLow[3] = hValue;
            }
        } else if (f >= 60 && f < 120) {
            // Slots 2 and 3 follow new extremes for f from 60 to 119.
            if (response.rightFirstHigh[2] <= hValue) {
                response.rightFirstHigh[2] = hValue;
                response.rightFirstHigh[3] = hValue;
            }

            if (response.rightFirstLow[2] >= hValue) {
                response.rightFirstLow[2] = hValue;
                response.rightFirstLow[3] = hValue;
            }
        } else {
            // Only slot 3 follows values for f of 120 or more.
            if (response.rightFirstHigh[3] <= hValue) {
                response.rightFirstHigh[3] = hValue;
            }

            if (response.rightFirstLow[3] >= hValue) {
                response.rightFirstLow[3] = hValue;
            }
        }
    }
}
