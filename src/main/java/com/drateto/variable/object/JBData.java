/*
 * Turns tick data into three parallel JBItem lists, number, count and average, where the same
 * index is the same time slot, while it tracks the highest value and the range of buy-minus-sell
 * differences for each list. There are three parsing constructors. One reads comma-separated text
 * lines from bytes. One reads a single record of key/value pairs split by control characters. One
 * reads a JSON object whose root holds a cnts value and a jb array. setData later applies another
 * record to an existing instance's tick in place and widens that instance's extremes. Only the
 * JSON constructor sums the totals, through accumulateTotals.
 */
package com.drateto.variable.object;

import com.drateto.loginflow.DataUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this is for parsing
 *
 *         <root>
 *         <jb>
 *         <t>10:34</t>
 *         <v>1</v>
 *         <bv>0</bv>
 *         <sv>1</sv>
 *         <cnt>1</cnt>
 *         <bcnt>0</bcnt>
 *         <scnt>1</scnt>
 *         <d>15.140000</d>
 *         </jb>
 *         </root>
 *         as the model
 */
public class JBData {

    /**
     * hours
     */
    public static final int TICK_HOUR = 0;

    /**
     * minutes
     */
    public static final int TICK_MINUTE = 1;

    /**
     * deal number
     */
    public static final int TICK_DEAL = 2;

    /**
     * buy number
     */
    public static final int TICK_BUY = 3;

    /**
     * Sell number
     */
    public static final int TICK_SELL = 4;

    /**
     * buy and sell difference
     */
    public static final int TICK_BS_DIFF = 5;

    /**
     * record separator
     */
    private static final String recordSeparator = String.valueOf((char) 0x2);

    /**
     * field separator
     */
    private static final String fieldSeparator = String.valueOf((char) 0x3);

    /**
     * the number of items
     */
    public int count = 0;


    /**
     * Each Hi field is the largest max(V, Buy, Sell) seen in its list, and each DiffHi/DiffLow
     * pair is the range of item_diff (Buy minus Sell). The Hi fields start at 0, so they stay 0
     * when every value is zero or negative. maxIndexValue and minIndexValue are set only by the
     * JSON constructor, where -1.0 acts as the "not yet set" mark for the minimum.
     */
    public double maxNumberHi, minNumberDiffLow, maxNumberDiffHi,
            maxCountHi, minCountDiffLow, maxCountDiffHi,
            maxAverageHi, minAverageDiffLow, maxAverageDiffHi,
            maxIndexValue = 0.0, minIndexValue = -1.0,
            minAverageLow, minCountLow, minNumberLow;

    public double[][] numberTick, countTick, averageTick;
    public String[] dataRange;

    /**
     * The total fields are summed by accumulateTotals, which only the JSON constructor calls, so
     * after the other constructors they stay 0.
     */
    public double totalnumberBuy = 0.0, totalnumberSell = 0.0,
            totalnumberDeal = 0.0, totalcountBuy = 0.0, totalcountSell = 0.0,
            totalcountDeal = 0.0, totalaverageBuy = 0.0,
            totalaverageSell = 0.0, totalaverageDeal = 0.0,
            nowavgBuy = 0.0, nowavgSell = 0.0, nowavgDeal = 0.0,
            nowcountBuy = 0.0, nowcountSell = 0.0, nowcountDeal = 0.0,
            nownumberBuy = 0.0, nownumberSell = 0.0, nownumberDeal = 0.0;

    /**
     * These are parallel lists that hold one item per tick at matching indexes. In the JSON and
     * single-record paths each average item is the number value divided by the count value of the
     * same tick. The byte path reads the average values straight from the input.
     */
    public ArrayList<JBItem> numberTickV3, countTickV3, averageTickV3;

    /**
     * Leaves the three lists null and count at 0, so callers must not read the lists before
     * filling them.
     */
    public JBData()
    {

    }

    /**
     * Parses newline-separated lines of at least ten comma-separated fields. It fails with an
     * exception if a line is shorter or a field is not numeric.
     */
    public  JBData(byte[] pack)
    {
        // With no bytes the lists stay null and count stays 0, not empty lists.
        if (pack == null || pack.length <= 0)
            return;
        String str = DataUtil.bytesToString(pack);
        // String.split drops trailing empty strings, so a final newline adds no tick, but a blank
        // line in the middle would fail to parse.
        String[] line = str.split("\n");
        count = line.length;
        numberTickV3 = new ArrayList<JBItem>();
        countTickV3 = new ArrayList<JBItem>();
        averageTickV3 = new ArrayList<JBItem>();
        for (int i = 0; i < count; i++) {
            JBItem numberBcItem = new JBItem();
            JBItem countBcItem = new JBItem();
            JBItem averageBcItem = new JBItem();
            // Field 0 is HHMM, so "1034" gives hour 10 and minute 34. Fields 1-3 fill the number
            // item, 4-6 the count item and 7-9 the average item, each in V, Buy, Sell order.
            String[] temp = line[i].split(",");
            numberBcItem.item_Time_Hr = countBcItem.item_Time_Hr = averageBcItem.item_Time_Hr = Double.parseDouble(temp[0].substring(0, 2));
            numberBcItem.item_Time_Min = countBcItem.item_Time_Min =averageBcItem.item_Time_Min=Double.parseDouble(temp[0].substring(2,4));
            numberBcItem.item_V=Double.parseDouble(temp[1]);
            numberBcItem.item_Buy=Double.parseDouble(temp[2]);
            numberBcItem.item_Sell=Double.parseDouble(temp[3]);
            // For example, a number item with V=5, Buy=3, Sell=2 gives tempHi 5, which raises
            // maxNumberHi only if it is above the running value.
            double tempHi = Math.max(numberBcItem.item_V, Math.max(numberBcItem.item_Buy, numberBcItem.item_Sell));
            if (tempHi > maxNumberHi)
                maxNumberHi = tempHi;
            countBcItem.item_V = Double.parseDouble(temp[4]);
            countBcItem.item_Buy = Double.parseDouble(temp[5]);
            countBcItem.item_Sell = Double.parseDouble(temp[6]);
            tempHi = Math.max(countBcItem.item_V, Math.max(countBcItem.item_Buy, countBcItem.item_Sell));
            if (tempHi > maxCountHi)
                maxCountHi = tempHi;
            averageBcItem.item_V = Double.parseDouble(temp[7]);
            averageBcItem.item_Buy=Double.parseDouble(temp[8]);
            averageBcItem.item_Sell = Double.parseDouble(temp[9]);
            tempHi = Math.max(averageBcItem.item_V, Math.max(averageBcItem.item_Buy, averageBcItem.item_Sell));
            if (tempHi > maxAverageHi)
                this.maxAverageHi = tempHi;
            numberBcItem.item_diff = numberBcItem.item_Buy - numberBcItem.item_Sell;
            // The first line seeds both diff extremes. Without this, a series whose diffs are all
            // negative would keep a max of 0. With diffs 1, -4 and 2, the result is max 2 and min
            // -4.
            if (i == 0)
                minNumberDiffLow = maxNumberDiffHi = numberBcItem.item_diff;    // 給初值
            if (numberBcItem.item_diff > maxNumberDiffHi)
                maxNumberDiffHi = numberBcItem.item_diff;
            if (numberBcItem.item_diff < minNumberDiffLow)
                minNumberDiffLow = numberBcItem.item_diff;
            this.numberTickV3.add(numberBcItem);
            countBcItem.item_diff = countBcItem.item_Buy - countBcItem.item_Sell;
            if (i == 0)
                minCountDiffLow = maxCountDiffHi  = countBcItem.item_diff;
            if (countBcItem.item_diff > maxCountDiffHi)
                maxCountDiffHi = countBcItem.item_diff;
            if (countBcItem.item_diff < minCountDiffLow)
                minCountDiffLow = countBcItem.item_diff;
            countTickV3.add(countBcItem);

            averageBcItem.item_diff = averageBcItem.item_Buy - averageBcItem.item_Sell;
            if (i == 0)
                minAverageDiffLow = maxAverageDiffHi = averageBcItem.item_diff;
            if (averageBcItem.item_diff > maxAverageDiffHi)
                maxAverageDiffHi = averageBcItem.item_diff;
            if (averageBcItem.item_diff < minAverageDiffLow)
                minAverageDiffLow = averageBcItem.item_diff;
            averageTickV3.add(averageBcItem);
        }

    }

    /**
     * Builds a single-tick instance from a separator-delimited record.
     */
    public JBData(String data,JBData oldBCDataV3)
    {
        // Builds a one-tick instance from a record. Keys the code does not match are ignored, and
        // fields that never appear stay 0.
        String[] str = data.split(recordSeparator);
        JBItem numberBcItem = new JBItem();
        JBItem countBcItem = new JBItem();
        JBItem averageBcItem = new JBItem();
        numberTickV3 = new ArrayList<JBItem>();
        countTickV3 = new ArrayList<JBItem>();
        averageTickV3 = new ArrayList<JBItem>();
        for(int i=0;i<str.length;i++)
        {
            // Each record must have a non-empty value after the field separator. Otherwise index 1
            // is out of range and the constructor throws.
            String key = str[i].split(fieldSeparator)[0];
            String value = str[i].split(fieldSeparator)[1];

            if(key.equals("0102"))
            {
                // The time value is read as HH:MM. Characters 0-1 give the hour and characters 3-4
                // give the minute, so "10:34" gives 10 and 34.
                double temp = Double.parseDouble(value.substring(0,2));
                numberBcItem.item_Time_Hr = countBcItem.item_Time_Hr = averageBcItem.item_Time_Hr = temp ;
                temp = Double.parseDouble(value.substring(3,5));
                numberBcItem.item_Time_Min = countBcItem.item_Time_Min = averageBcItem.item_Time_Min = temp ;
            }else if(key.equals("0113")){
                numberBcItem.item_V = Double.parseDouble(value);
            }else if(key.equals("0108")){
                numberBcItem.item_Buy = Double.parseDouble(value);
            }else if(key.equals("0111")){
                numberBcItem.item_Sell = Double.parseDouble(value);
            }else if(key.equals("0116")){
                countBcItem.item_V = Double.parseDouble(value);
            }else if(key.equals("0109")){
                countBcItem.item_Buy = Double.parseDouble(value);
            }else if(key.equals("0112")){
                countBcItem.item_Sell = Double.parseDouble(value);
            }else if(key.equals("0011")){
                // Only this constructor fills item_TradeDay, and only on the count item. setData
                // does not handle this key.
                countBcItem.item_TradeDay = Double.parseDouble(value);
            }
        }
        // The extremes and the diff are set only when V, Buy and Sell are all nonzero. Otherwise
        // the diff stays 0 and the extremes keep their default of 0.
        if ((numberBcItem.item_V != 0) &&
                numberBcItem.item_Buy != 0 && numberBcItem.item_Sell != 0) {
            maxNumberHi = Math.max(numberBcItem.item_V, Math.max(numberBcItem.item_Buy, numberBcItem.item_Sell));
            numberBcItem.item_diff = numberBcItem.item_Buy - numberBcItem.item_Sell;
            minNumberDiffLow = maxNumberDiffHi = numberBcItem.item_diff;
        }
        if ((countBcItem.item_V != 0) &&
                countBcItem.item_Buy  != 0 && countBcItem.item_Sell != 0) {
            maxCountHi = Math.max(countBcItem.item_V, Math.max(countBcItem.item_Buy , countBcItem.item_Sell));
            countBcItem.item_diff = countBcItem.item_Buy - countBcItem.item_Sell;
            minCountDiffLow = maxCountDiffHi = countBcItem.item_diff;
        }
        // The average is built only when all six values are nonzero, so none of the three divisors
        // is zero. Here it is DataUtil.divideDouble called with a scale argument of 2, while
        // setData divides directly.
        if ((numberBcItem.item_V != 0) &&
                numberBcItem.item_Buy  != 0 && numberBcItem.item_Sell  != 0
                && (countBcItem.item_V != 0) &&
                countBcItem.item_Buy  != 0 && countBcItem.item_Sell  != 0) {
            averageBcItem.item_V = DataUtil.divideDouble(numberBcItem.item_V, countBcItem.item_V, 2);
            averageBcItem.item_Buy = DataUtil.divideDouble(numberBcItem.item_Buy, countBcItem.item_Buy, 2);
            averageBcItem.item_Sell = DataUtil.divideDouble(numberBcItem.item_Sell, countBcItem.item_Sell, 2);
            maxAverageHi = Math.max(averageBcItem.item_V, Math.max(averageBcItem.item_Buy , averageBcItem.item_Sell));
            averageBcItem.item_diff = averageBcItem.item_Buy  - averageBcItem.item_Sell ;
            minAverageDiffLow = maxAverageDiffHi = averageBcItem.item_diff;
        }
        // The three items are added even when their values stayed 0, so each list always holds
        // exactly one item and count is 1.
        numberTickV3.add(numberBcItem);
        countTickV3.add(countBcItem);
        averageTickV3.add(averageBcItem);
        count = 1;
    }

    /**
     * Updates the last tick of the given data from a separator-delimited record.
     */
    public JBData setData(String data,JBData oldBCDataV3)
    {
        // Parses a record the same way as the constructor above and writes the values into
        // existing JBItem objects of oldBCDataV3, not new ones. The index taken is this instance's
        // last number-tick position, so this.numberTickV3 must be non-empty.
        String[] str = data.split(recordSeparator);
        // The items are changed in place, so any holder of these JBItem references sees the new
        // values at once.
        JBItem numberBcItem = oldBCDataV3.numberTickV3.get(this.numberTickV3.size()-1);
        JBItem countBcItem = oldBCDataV3.countTickV3.get(this.numberTickV3.size()-1);
        JBItem averageBcItem = oldBCDataV3.averageTickV3.get(this.numberTickV3.size()-1);
        for(int i=0;i<str.length;i++)
        {
            String key = str[i].split(fieldSeparator)[0];
            String value = str[i].split(fieldSeparator)[1];

            if(key.equals("0102"))
            {
                double temp = Double.parseDouble(value.substring(0,2));
                numberBcItem.item_Time_Hr = countBcItem.item_Time_Hr = averageBcItem.item_Time_Hr = temp ;
                temp = Double.parseDouble(value.substring(3,5));
                numberBcItem.item_Time_Min = countBcItem.item_Time_Min = averageBcItem.item_Time_Min = temp ;
            }else if(key.equals("0113")){
                numberBcItem.item_V = Double.parseDouble(value);
            }else if(key.equals("0108")){
                numberBcItem.item_Buy = Double.parseDouble(value);
            }else if(key.equals("0111")){
                numberBcItem.item_Sell = Double.parseDouble(value);
            }else if(key.equals("0116")){
                countBcItem.item_V = Double.parseDouble(value);
            }else if(key.equals("0109")){
                countBcItem.item_Buy = Double.parseDouble(value);
            }else if(key.equals("0112")){
                countBcItem.item_Sell = Double.parseDouble(value);
            }
        }
        double temp;
        // The extremes on oldBCDataV3 are widened to take in this tick's values, keeping those of
        // earlier ticks. This happens only when all three values are nonzero.
        if ((numberBcItem.item_V != 0) &&
                numberBcItem.item_Buy != 0 && numberBcItem.item_Sell != 0) {
            temp = Math.max(numberBcItem.item_V, Math.max(numberBcItem.item_Buy, numberBcItem.item_Sell));
            oldBCDataV3.maxNumberHi = Math.max(oldBCDataV3.maxNumberHi, temp);
            numberBcItem.item_diff = numberBcItem.item_Buy - numberBcItem.item_Sell;
            oldBCDataV3.maxNumberDiffHi = Math.max(oldBCDataV3.maxNumberDiffHi, numberBcItem.item_diff);
            oldBCDataV3.minNumberDiffLow = Math.min(oldBCDataV3.minNumberDiffLow, numberBcItem.item_diff);
        }
        if ((countBcItem.item_V != 0) &&
                countBcItem.item_Buy  != 0 && countBcItem.item_Sell != 0) {
            temp = Math.max(countBcItem.item_V, Math.max(countBcItem.item_Buy , countBcItem.item_Sell));
            oldBCDataV3.maxCountHi = Math.max(oldBCDataV3.maxCountHi, temp);
            countBcItem.item_diff = countBcItem.item_Buy - countBcItem.item_Sell;
            oldBCDataV3.maxCountDiffHi = Math.max(oldBCDataV3.maxCountDiffHi, countBcItem.item_diff);
            oldBCDataV3.minCountDiffLow = Math.min(oldBCDataV3.minCountDiffLow, countBcItem.item_diff);
        }
        if ((numberBcItem.item_V != 0) &&
                numberBcItem.item_Buy  != 0 && numberBcItem.item_Sell  != 0
                && (countBcItem.item_V != 0) &&
                countBcItem.item_Buy  != 0 && countBcItem.item_Sell  != 0) {
            // The averages are truncated to two decimals by way of an int cast, not rounded. For
            // example, 7/3 = 2.333… gives 233, then 2.33, and -2.339 becomes -2.33 because the
            // cast truncates toward zero.
            averageBcItem.item_V = numberBcItem.item_V / countBcItem.item_V;
            averageBcItem.item_Buy  = numberBcItem.item_Buy  / countBcItem.item_Buy ;
            averageBcItem.item_Sell  = numberBcItem.item_Sell  / countBcItem.item_Sell ;
            averageBcItem.item_V = (int) (averageBcItem.item_V * 100) / 100.0;
            averageBcItem.item_Buy  = (int) (averageBcItem.item_Buy * 100) / 100.0;
            averageBcItem.item_Sell  = (int) (averageBcItem.item_Sell * 100) / 100.0;
            oldBCDataV3.maxAverageHi = Math.max(oldBCDataV3.maxAverageHi, Math.max(averageBcItem.item_V, Math.max(averageBcItem.item_Buy , averageBcItem.item_Sell)));
            averageBcItem.item_diff = averageBcItem.item_Buy  - averageBcItem.item_Sell ;
            oldBCDataV3.maxAverageDiffHi = Math.max(oldBCDataV3.maxAverageDiffHi, averageBcItem.item_diff);
            oldBCDataV3.minAverageDiffLow = Math.min(oldBCDataV3.minAverageDiffLow, averageBcItem.item_diff);
        }
        // Returns the same oldBCDataV3 object that was passed in, now updated. No new instance is
        // made.
        return oldBCDataV3;
    }

    /**
     * Walks averageTickV3 by index and reads numberTickV3 and countTickV3 at the same index, so
     * those two lists must be at least as long. The sums add to the current totals, so a second
     * call would double them.
     */
    private void accumulateTotals() {
        for (int i = 0; i < averageTickV3.size(); i++) {
            this.totalaverageBuy += this.averageTickV3.get(i).item_Buy;
            // The running average totals are truncated to two decimals after every addition, while
            // the number and count totals are not. For example, 1.239 + 2.0 = 3.239, which becomes
            // 3.23.
            this.totalaverageBuy = (int) (this.totalaverageBuy * 100) / 100.0;
            this.totalaverageSell += this.averageTickV3.get(i).item_Sell;
            this.totalaverageSell = (int) (this.totalaverageSell * 100) / 100.0;
            this.totalaverageDeal += this.averageTickV3.get(i).item_V;
            this.totalaverageDeal = (int) (this.totalaverageDeal * 100) / 100.0;
            //總委買
            this.totalnumberBuy += this.numberTickV3.get(i).item_Buy;
            //總委賣
            this.totalnumberSell += this.numberTickV3.get(i).item_Sell;
            //總成交
            this.totalnumberDeal += this.numberTickV3.get(i).item_V;
            //總委買筆
            this.totalcountBuy += this.countTickV3.get(i).item_Buy;
            //總委賣筆
            this.totalcountSell += this.countTickV3.get(i).item_Sell;
            //總成交筆
            this.totalcountDeal += this.countTickV3.get(i).item_V;
        }
    }
    public JBData(String bcJSON)
    {
        try {
            JSONObject object = new JSONObject(bcJSON);
            JSONObject root = object.getJSONObject("root");

            if (root.has("cnts")) {
                // cnts, not the length of jb, sets how many entries are read. If cnts is larger
                // than the array, JSONArray.get throws a JSONException, which the catch below
                // handles, and the lists are left partly filled.
                count = Integer.parseInt(root.getString("cnts").trim());
            } else
                count = 0;

            if (root.has("jb")) {
                JSONArray jbArray = root.getJSONArray("jb");
                numberTickV3 = new ArrayList<JBItem>();
                countTickV3 = new ArrayList<JBItem>();
                averageTickV3 = new ArrayList<JBItem>();
                // The loop runs from the last jb entry to the first, so index 0 of each list holds
                // the last array entry. This is why the seeding checks compare i with count - 1,
                // the first pass, and not with 0.
                for (int i = count - 1; i >= 0; i--) {
                    JBItem numberBcItem = new JBItem();
                    JBItem countBcItem = new JBItem();
                    JBItem averageBcItem = new JBItem();
                    double tempHi;
                    double temp;
                    if (((JSONObject) jbArray.get(i)).has("t")) {
                        // The time is read as HH:MM, the same way as in the record parsers. Keys
                        // that are missing leave the item's fields at 0.
                        temp = Double.parseDouble(((JSONObject) jbArray.get(i)).getString("t").trim().substring(0,2));
                        numberBcItem.item_Time_Hr = countBcItem.item_Time_Hr = averageBcItem.item_Time_Hr = temp;
                        temp = Double.parseDouble(((JSONObject) jbArray.get(i)).getString("t").trim().substring(3,5));
                        numberBcItem.item_Time_Min=countBcItem.item_Time_Min=averageBcItem.item_Time_Min=temp;
                    }
                    if (((JSONObject) jbArray.get(i)).has("v")) {
                        numberBcItem.item_V = Double.parseDouble(((JSONObject) jbArray.get(i)).getString("v").trim());
                    }
                    if (((JSONObject) jbArray.get(i)).has("bv")) {

                        numberBcItem.item_Buy = Double.parseDouble(((JSONObject) jbArray.get(i)).getString("bv").trim());

                    }
                    if (((JSONObject) jbArray.get(i)).has("sv")) {
                        numberBcItem.item_Sell = Double.parseDouble(((JSONObject) jbArray.get(i)).getString("sv").trim());
                    }
                    if (((JSONObject) jbArray.get(i)).has("d")) {
                        numberBcItem.item_Index_Value = Double.parseDouble(((JSONObject) jbArray.get(i)).getString("d").trim());

                    }
                    // The index range uses only the number item's "d" value. The -1.0 check lets
                    // the first value replace the minimum even though the field starts below it.
                    if (this.maxIndexValue < numberBcItem.item_Index_Value)
                        this.maxIndexValue = numberBcItem.item_Index_Value;
                    if (this.minIndexValue > numberBcItem.item_Index_Value || this.minIndexValue == -1.0)
                        this.minIndexValue = numberBcItem.item_Index_Value;
                    tempHi = Math.max(numberBcItem.item_V, Math.max(numberBcItem.item_Buy, numberBcItem.item_Sell));
                    if (tempHi > this.maxNumberHi)
                        this.maxNumberHi = tempHi;
                    numberBcItem.item_diff = numberBcItem.item_Buy - numberBcItem.item_Sell;
                    // The first processed entry seeds the diff extremes so that an all-negative
                    // series gets a true maximum and minimum.
                    if (i == count - 1)
                        this.maxNumberDiffHi = this.minNumberDiffLow = numberBcItem.item_diff;
                    if (numberBcItem.item_diff > this.maxNumberDiffHi)
                        this.maxNumberDiffHi = numberBcItem.item_diff;
                    if (numberBcItem.item_diff < this.minNumberDiffLow)
                        this.minNumberDiffLow = numberBcItem.item_diff;
                    this.numberTickV3.add(numberBcItem);

                    if (((JSONObject) jbArray.get(i)).has("cnt"))
                        countBcItem.item_V = Double.parseDouble(((JSONObject) jbArray.get(i)).getString("cnt").trim());
                    if (((JSONObject) jbArray.get(i)).has("bcnt"))
                        countBcItem.item_Buy = Double.parseDouble(((JSONObject) jbArray.get(i)).getString("bcnt").trim());
                    if (((JSONObject) jbArray.get(i)).has("scnt"))
                        countBcItem.item_Sell= Double.parseDouble(((JSONObject) jbArray.get(i)).getString("scnt").trim());
                    if (((JSONObject) jbArray.get(i)).has("d"))
                        countBcItem.item_Index_Value = Double.parseDouble(((JSONObject) jbArray.get(i)).getString("d").trim());
                    tempHi = Math.max(countBcItem.item_V, Math.max(countBcItem.item_Buy, countBcItem.item_Sell));
                    if (tempHi > this.maxCountHi)
                        this.maxCountHi = tempHi;
                    countBcItem.item_diff = countBcItem.item_Buy - countBcItem.item_Sell;
                    if (i == count - 1)
                        this.maxCountDiffHi = this.minCountDiffLow = countBcItem.item_diff;
                    if (countBcItem.item_diff > this.maxCountDiffHi)
                        this.maxCountDiffHi = countBcItem.item_diff;
                    if (countBcItem.item_diff < this.minCountDiffLow)
                        this.minCountDiffLow = countBcItem.item_diff;
                    this.countTickV3.add(countBcItem);

                    // Unlike the record constructor, this path divides even when some counts are
                    // zero. The result then depends on how DataUtil.divideDouble handles a zero
                    // divisor.
                    averageBcItem.item_V = DataUtil.divideDouble(numberBcItem.item_V, countBcItem.item_V, 2);
                    averageBcItem.item_Buy=DataUtil.divideDouble(numberBcItem.item_Buy, countBcItem.item_Buy, 2);
                    averageBcItem.item_Sell=DataUtil.divideDouble(numberBcItem.item_Sell,countBcItem.item_Sell,2);
                    if (((JSONObject) jbArray.get(i)).has("d"))
                        averageBcItem.item_Index_Value = Double.parseDouble(((JSONObject) jbArray.get(i)).getString("d").trim());
                    tempHi = Math.max(averageBcItem.item_V, Math.max(averageBcItem.item_Buy, averageBcItem.item_Sell));
                    if (tempHi > this.maxAverageHi)
                        this.maxAverageHi = tempHi;
                    averageBcItem.item_diff = averageBcItem.item_Buy  - averageBcItem.item_Sell;
                    if (i == count - 1)
                        this.maxAverageDiffHi = this.minAverageDiffLow = averageBcItem.item_diff;
                    if (averageBcItem.item_diff > this.maxAverageDiffHi)
                        this.maxAverageDiffHi = averageBcItem.item_diff;
                    if (averageBcItem.item_diff < this.minAverageDiffLow)
                        this.minAverageDiffLow = averageBcItem.item_diff;
                    this.averageTickV3.add(averageBcItem);
                }
                // This runs only when jb is present. Without jb the lists stay null and all totals
                // stay 0.
                accumulateTotals();
            }
        } catch (JSONException e) {
            // A JSONException is only printed and not rethrown. The caller gets an object with
            // whatever fields were set before the failure. A NumberFormatException from parseInt
            // or parseDouble is not caught and propagates.
            e.printStackTrace();
        }

    }

}
