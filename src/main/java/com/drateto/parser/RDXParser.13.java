package com.drateto.parser;
import android.os.Bundle;
import android.util.Log;
import com.drateto.api.quote.ReturnCode;
import com.drateto.variable.object.Chart2Data;
import com.drateto.variable.object.FUNDS;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SpPdasn2sid2;
import com.drateto.variable.object.SpPdasn2sid2Detail;
import com.drateto.variable.object.SpPdasn2sid2Interrelated;
import com.drateto.variable.object.TCFQ;
import com.drateto.variable.object.TCFQItem;
import com.drateto.variable.object.TickData;
import com.drateto.variable.utility.STKItemUtility;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser
{

    /**
     * Push data is split by these control characters: 0x01 between records, 0x02 between fields
     * and 0x03 between key and value.
     */
    public static final String RECORD_SEPARATOR = String.valueOf((char) 0x01);
    public static final String FIELD_SEPARATOR = String.valueOf((char) 0x02);
    public static final String KEY_VALUE_SEPARATOR = String.valueOf((char) 0x03);
    public static final String SEPARATOR = String.valueOf((char) 0x04);
    static String tickMarker;

    /**
     * Parse pushed tick data.
     *
     * @param tick Tick string
     * @param quote Previous quote
     * @return TickData
     */
    public static TickData  parsePushTickZZ_V2(String tick, String[] quote)
    {
        TickData tickData = new TickData();
        String tempTick = tick;
        // Records are split on 0x01, fields on 0x02, and each field into key and value on 0x03.
        // Every field of a data record is expected to hold a key, 0x03, then a value.
        String[] tickAry = tempTick.split(RECORD_SEPARATOR);
        // The caller's previous quote seeds the comparison. When it is null, the first usable 0632
        // is stored as it is, without merging.
        String[] prevQuote = (quote == null) ? null : quote;
        ArrayList<String[]> tickArl = new ArrayList<>();
        String[] validTick = null;
        // prevQuote carries over from one record to the next, so each record is compared with the
        // last stored tick, whichever record produced it. New ticks are inserted at index 0, so
        // the list ends newest first: records A then B give [B, A].
        for (int i = 0; i < tickAry.length; i++)
        {
            String fields = tickAry[i];

            // Check if the record is a data record
            boolean isDataRecord = fields.contains(tickMarker);
            // Records without tickMarker are skipped. tickMarker is static and must be set before
            // this runs, because String.contains throws on null.
            if (isDataRecord)
            {
                // A fresh ten-slot array for each data record keeps values from an earlier record
                // out of this one, except through the merge.
                validTick = new String[10];
                String[] fieldAry = fields.split(FIELD_SEPARATOR);
                for (int j = 0; j < fieldAry.length; j++)
                {
                    String field = fieldAry[j];
                    String[] keyValueAry = field.split(KEY_VALUE_SEPARATOR);
                    String key = keyValueAry[0];
                    String value = keyValueAry[1];

                    if (key.equals("0602"))
                    {
                        validTick[TickData.TICK_time] = String.valueOf(value);
                    }
                    else if (key.equals("0633"))
                    {
                        validTick[TickData.TICK_Upcnts] = String.valueOf(value);
                    }
                    else if (key.equals("0634"))
                    {
                        validTick[TickData.TICK_Dncnts] = String.valueOf(value);
                    }
                    else if (key.equals("0635"))
                    {
                        validTick[TickData.TICK_Tpcnts] = String.valueOf(value);
                    }
                    else if (key.equals("0636"))
                    {
                        validTick[TickData.TICK_Bpcnts] = String.valueOf(value);
                    }
                    else if (key.equals("0637"))
                    {
                        validTick[TickData.TICK_Norcnts] = String.valueOf(value);
                    }
                    else if (key.equals("0615"))
                    {
                        validTick[TickData.TICK_m] = String.valueOf(value);
                    }
                    else if (key.equals("0604"))
                    {
                        validTick[TickData.TICK_d] = value;
                    }
                    else if (key.equals("0632"))
                    {
                        // A tick is stored only when 0632 carries a value other than "-" that
                        // differs from the last stored Dno. A repeated Dno adds nothing, so
                        // duplicate pushes collapse into one entry.
                        if (!value.equals("-"))
                        {
                            // The stored tick is a snapshot taken the moment 0632 is read. Any
                            // fields that follow 0632 in the same record never reach it, so 0632
                            // is expected to be the last field of a record.
                            if (prevQuote == null)
                            {
                                // No previous quote yet, so this is the first quote of the tick
                                validTick[TickData.TICK_POW_Dno] = String.valueOf(value);

                                // Clone valid tick into previous quote buffer
                                prevQuote = validTick.clone();

                                // Add to tick list
                                tickArl.add(0, prevQuote);
                            }
                            else if (!prevQuote[TickData.TICK_POW_Dno].equals(value))
                            {
                                validTick[TickData.TICK_POW_Dno] = String.valueOf(value);

                                // Merge the new tick with the previous quote
                                prevQuote = mergeMissing(prevQuote, validTick.clone());

                                // Add to tick list
                                tickArl.add(0, prevQuote);
                            }
                        }
                    }
                }
            }
        }
        // Input with no data records, or none with a usable 0632, yields an empty list, never
        // null.
        tickData.tick = tickArl;

        return tickData;
    }

    /**
     * Parse RTChart.
     *
     * @param item STKItem
     * @param chartData chart JSON string
     * @return Chart2Data
     */
    public static Chart2Data parseRTChartRDX(STKItem item, String chartData)
    {
        // Null or empty text, an rc other than 000, an empty tick array and malformed JSON all
        // give null.
        if (chartData == null || chartData.length() == 0) return null;
        Chart2Data chartGroup = new Chart2Data();

        try
        {
            JSONObject obj = new JSONObject(chartData);
            JSONObject root = obj.getJSONObject("root");
            String rc = root.getString("rc");
            if (!rc.equals("000"))
            {
                Log.d("RDXParser", "tele error!!\n" + obj.toString());
                return null;
            }

            String stk = root.getString("stk");
            int cnts = root.getInt("cnts");
            chartGroup.itemCode = stk;
            chartGroup.count = cnts;
            JSONArray tick = root.getJSONArray("tick");
            chartGroup.isOnlyClosePrice = false;
            if (tick.length() > 0)
            {
                // diffYearCount and diffMonthCount hold run lengths of consecutive ticks that
                // share a year or a month. A run is appended when the value changes, and the open
                // run is appended at the last tick. Years 2023, 2023, 2024 give [2, 1]; a single
                // tick gives [1].
                String prevDataYear = "";
                String prevDataMonth = "";
                int diffYearCount = 0;
                int diffMonthCount = 0;
                for (int i = 0; i < tick.length(); i++)
                {
                    JSONObject jObj = tick.getJSONObject(i);

                    // t is read as yyyyMMdd, optionally followed by HHmm, and must hold at least
                    // eight characters.
                    String time = jObj.getString("t");
                    // Prices pass through convertFractionFormat with the item's specialTag before
                    // parsing, so item must be non-null.
                    float openPrice = Float.parseFloat(STKItemUtility.convertFractionFormat(item.specialTag, jObj.getString("o")));
                    float highPrice = Float.parseFloat(STKItemUtility.convertFractionFormat(item.specialTag, jObj.getString("h")));
                    float lowPrice = Float.parseFloat(STKItemUtility.convertFractionFormat(item.specialTag, jObj.getString("l")));
                    float closePrice = Float.parseFloat(STKItemUtility.convertFractionFormat(item.specialTag, jObj.getString("c")));
                    long volume = 0;
                    if (jObj.has("v"))
                    {

                        // A volume with a decimal point is parsed as a float and truncated, so
                        // "12.7" becomes 12. A missing v counts as 0.
                        if (jObj.getString("v").contains("."))
                            volume = (long) Float.parseFloat(jObj.getString("v"));
                        else
                            volume = Long.parseLong(jObj.getString("v"));
                    }

                    // Lists are created on the first tick. hour and minute exist only when that
                    // first time is longer than the date, and later ticks are assumed to have the
                    // same length.
                    if (i == 0)
                    {
                        chartGroup.date = new ArrayList<>();
                        chartGroup.year = new ArrayList<>();
                        chartGroup.month = new ArrayList<>();
                        chartGroup.day = new ArrayList<>();
                        if (time.length() > 8)
                        {
                            chartGroup.hour = new ArrayList<>();
                            chartGroup.minute = new ArrayList<>();
                        }
                        chartGroup.diffYearCount = new ArrayList<>();
                        chartGroup.diffMonthCount = new ArrayList<>();
                        chartGroup.open = new ArrayList<>();
                        chartGroup.high = new ArrayList<>();
                        chartGroup.low = new ArrayList<>();
                        chartGroup.close = new ArrayList<>();
                        chartGroup.closeText = new ArrayList<>();
                        chartGroup.volume = new ArrayList<>();

                        prevDataYear = time.substring(0, 4);
                        prevDataMonth = time.substring(4, 6);
                        diffYearCount = 1;
                        diffMonthCount = 1;
                        if (i == tick.length() - 1)
                            chartGroup.diffYearCount.add(1);
                        if (i == tick.length() - 1)
                            chartGroup.diffMonthCount.add(1);

                    }
                    else
                    {
                        if (!prevDataYear.equals(time.substring(0, 4)))
                        {
                            prevDataYear = time.substring(0, 4);
                            chartGroup.diffYearCount.add(diffYearCount);
                            diffYearCount = 1;
                        }
                        else
                        {
                            diffYearCount++;
                        }
                        if (i == tick.length() - 1)
                            chartGroup.diffYearCount.add(diffYearCount);

                        if (!prevDataMonth.equals(time.substring(4, 6)))
                        {
                            prevDataMonth = time.substring(4, 6);
                            chartGroup.diffMonthCount.add(diffMonthCount);
                            diffMonthCount = 1;
                        }
                        else
                        {
                            diffMonthCount++;
                        }
                        if (i == tick.length() - 1)
                            chartGroup.diffMonthCount.add(diffMonthCount);
                    }

                    chartGroup.year.add(time.substring(0, 4));
                    chartGroup.month.add(time.substring(4, 6));
                    chartGroup.day.add(time.substring(6, 8));
                    if (time.length() > 8)
                    {
                        chartGroup.hour.add(time.substring(8, 10));
                        chartGroup.minute.add(time.substring(10, 12));
                    }
                    chartGroup.open.add(openPrice);
                    chartGroup.high.add(highPrice);
                    chartGroup.low.add(lowPrice);
                    chartGroup.close.add(closePrice);
                    chartGroup.closeText.add(String.valueOf(closePrice));
                    chartGroup.volume.add(volume);

                    // Price bounds follow the close only, not high or low. The first tick seeds
                    // both bounds and maxVolume.
                    if (i == 0)
                    {
                        chartGroup.maxPrice = closePrice;
                        chartGroup.maxPriceText = String.valueOf(closePrice);
                        chartGroup.minPrice = closePrice;
                        chartGroup.minPriceText = String.valueOf(closePrice);
                        chartGroup.maxVolume = volume;
                    }
                    else
                    {
                        if (closePrice > chartGroup.maxPrice)
                        {
                            chartGroup.maxPrice = closePrice;
                            chartGroup.maxPriceText = String.valueOf(closePrice);
                        }
                        if (closePrice < chartGroup.minPrice)
                        {
                            chartGroup.minPrice = closePrice;
                            chartGroup.minPriceText = String.valueOf(closePrice);
                        }
                        if (volume > chartGroup.maxVolume)
                        {
                            chartGroup.maxVolume = volume;
                        }
                    }
                }
                return chartGroup;
            }
            else
            {
                return null;
            }
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * @param inData result of sdk
     * @return return code
     */
    public static String parseSDKRC(String inData)
    {
        // Null input, a missing rc and malformed JSON all map to ReturnCode.N_999; otherwise rc is
        // returned as sent.
        if (inData == null)
        {
            return ReturnCode.N_999;
        }
        try
        {
            JSONObject obj = new JSONObject(inData);
            JSONObject root = obj.getJSONObject("root");
            if (root.has("rc"))
            {
                return root.getString("rc");
            }
            else
            {
                return ReturnCode.N_999;
            }
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
            return ReturnCode.N_999;
        }
    }

    public static STKItemArray parseSTK(ParserType type, byte[] buf)
    {
        // Passes true for QUERY and false for any other type, PUSH included.
        if (type == ParserType.QUERY)
            return parseSTK(buf, true);
        else
            return parseSTK(buf, false);
    }

    /**
     * Get the hot stock codes.
     *
     * @return String array of hot stock codes
     */
    public static String[] parseSTKHt(String inData)
    {
        JSONObject obj = null;
        try
        {
            obj = new JSONObject(inData);
            JSONObject root = obj.getJSONObject("root");
            JSONArray list = root.getJSONArray("Hot");
            int itemCount = list.length();
            String[] ret = new String[itemCount];

            for (int i = 0; i < itemCount; i++)
            {
                // Each Hot entry contributes its stk value in the order given. A JSON error
                // returns null rather than a partial array.
                ret[i] = getJsonString(list.get(i), "stk");
            }

            return ret;
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();

            return null;
        }
    }

    public static STKItemArray parseSTKJSON(String inData)
    {
        JSONObject obj = null;
        try
        {
            obj = new JSONObject(inData);

            JSONObject root = obj.getJSONObject("root");

            String rc = root.getString("rc");
            if (rc.equals("000"))
            {
                // Counts arrive as strings. Only the smaller of cnts and tcnts is read, so cnts 20
                // with tcnts 5 gives five items. Each item gets only its code, taken from sid.
                int tcnt = Integer.parseInt(root.getString("tcnts"));
                int cnts = Integer.parseInt(root.getString("cnts"));
                int tpage = Integer.parseInt(root.getString("tpage"));
                int page = Integer.parseInt(root.getString("page"));
                JSONArray list = root.getJSONArray("list");

                STKItemArray stkArray = new STKItemArray();
                stkArray.count = cnts;
                stkArray.total = tcnt;
                stkArray.tpages = tpage;
                stkArray.page = page;
                stkArray.list = new ArrayList<>();

                for (int i = 0; i < ((cnts < tcnt) ? cnts : tcnt); i++)
                {
                    STKItem item = new STKItem();
                    item.code = ((JSONObject) list.get(i)).getString("sid");

                    stkArray.list.add(item);
                }

                return stkArray;
            }
            else
            {
                // Any rc other than 000 gives null.
                return null;
            }
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();

            return null;
        }
    }

    public static SpPdasn2sid2 parseSpPdasn2sid2(String inData, boolean isTW, boolean isClearJny)
    {
        Log.d("RDXParser", "parseSpPdasn2sid2=" + inData + "=isTWStock=" + isTW + "=isLeftTab=" + isClearJny);
        if (inData == null) return null;

        // The first line is a comma-separated header holding current tab, total pages, a field not
        // read here, the left tab count and, when there are five fields, the right tab count.
        // Every later line is one row.
        String[] inDataArray = inData.split("\n");
        SpPdasn2sid2 data = new SpPdasn2sid2();

        try
        {
            Log.d("RDXParser", "parseSpPdasn2sid2 count=" + inDataArray[0].length());
            data.currentTab = inDataArray[0].split(",")[0].trim();
            data.totalPage = Integer.parseInt(inDataArray[0].split(",")[1].trim());
            // everyPageCount is the number of rows after the header, not a header field.
            data.everyPageCount = inDataArray.length - 1;
            data.leftTabCount = inDataArray[0].split(",")[3].trim();
            if (inDataArray[0].split(",").length == 5)
            {
                data.rightTabCount = inDataArray[0].split(",")[4].trim();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        data.dataArray = new ArrayList<>();
        // Data
        if (isClearJny)
        { // 左 Tab
            // When the tab count fits within the rows received, exactly that many rows are read;
            // otherwise every row is read. With a left tab count of 3 and 10 rows, only the first
            // three rows are read.
            if (Integer.parseInt(data.leftTabCount) <= data.everyPageCount)
            {
                int leftTabCount = Integer.parseInt(data.leftTabCount);
                for (int i = 1; i < leftTabCount + 1; i++)
                {
                    SpPdasn2sid2Detail detail = new SpPdasn2sid2Detail();
                    String[] temp = inDataArray[i].split(",");
                    try
                    {
                        int count = temp.length;
                        // On the TW left tab, a three-column row is code, name and market. A
                        // four-character market splits into marketType (first two characters) and
                        // Type (last two). A four-column row adds a date and keeps only the first
                        // two characters of a four-character market. Any other three-column row is
                        // code, name and date, and anything else is code and name.
                        if (isTW && isClearJny && count == 3)
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            if (temp[2].trim().length() == 4)
                            {
                                detail.marketType = temp[2].trim().substring(0, 2);
                                detail.Type = temp[2].trim().substring(2, 4);
                            }
                            else
                            {
                                detail.marketType = temp[2].trim();
                            }
                            data.dataArray.add(detail);
                        }
                        else if (count == 4)
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            if (temp[2].trim().length() == 4)
                            {
                                detail.marketType = temp[2].trim().substring(0, 2);
                            }
                            else
                            {
                                detail.marketType = temp[2].trim();
                            }
                            detail.date = temp[3].trim();
                            data.dataArray.add(detail);
                        }
                        else if (count == 3)
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            detail.date = temp[2].trim();
                            data.dataArray.add(detail);
                        }
                        else
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            data.dataArray.add(detail);
                        }
                    }
                    catch (Exception e)
                    {
                        // A row that fails to parse discards the whole result, not just that row.
                        e.printStackTrace();
                        return null;
                    }
                }
            }
            else
            {
                for (int i = 1; i < data.everyPageCount + 1; i++)
                {
                    SpPdasn2sid2Detail detail = new SpPdasn2sid2Detail();
                    String[] temp = inDataArray[i].split(",");
                    try
                    {
                        if (temp.length > 2)
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            detail.date = temp[2].trim();
                            data.dataArray.add(detail);
                        }
                        else
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            data.dataArray.add(detail);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        else
        {//右 Tab

            // The right tab uses the same count rule as the left, with rows read as code, name and
            // an optional date.
            if (Integer.parseInt(data.rightTabCount) <= data.everyPageCount)
            {
                int rightTabCount = Integer.parseInt(data.rightTabCount);
                for (int i = 1; i < rightTabCount + 1; i++)
                {
                    SpPdasn2sid2Detail detail = new SpPdasn2sid2Detail();
                    String[] temp = inDataArray[i].split(",");
                    try
                    {
                        if (temp.length > 2)
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            detail.date = temp[2].trim();
                            data.dataArray.add(detail);
                        }
                        else
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            data.dataArray.add(detail);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
            else
            {
                for (int i = 1; i < data.everyPageCount + 1; i++)
                {
                    SpPdasn2sid2Detail detail = new SpPdasn2sid2Detail();
                    String[] temp = inDataArray[i].split(",");
                    try
                    {
                        if (temp.length > 2)
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            detail.date = temp[2].trim();
                            data.dataArray.add(detail);
                        }
                        else
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            data.dataArray.add(detail);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return data;
    }

    /**
     * Unlike parseSpPdasn2sid2, everyPageCount comes from the third header field, and every row
     * after the header is read whatever the tab counts say. isClearJny is only logged.
     */
    public static SpPdasn2sid2Interrelated parseSpPdasn2sid2Iterrelated(String inData, boolean isClearJny)
    {
        Log.d("RDXParser", "parseSpPdasn2sid2Iterrelated=" + inData + "=isLeftTab=" + isClearJny);
        if (inData == null) return null;
        String[] inDataArray = inData.split("\n");
        SpPdasn2sid2Interrelated data = new SpPdasn2sid2Interrelated();

        try
        {
            Log.d("RDXParser", "parseSpPdasn2sid2Iterrelated count=" + inDataArray[0].length());
            data.currentTab = inDataArray[0].split(",")[0].trim();
            data.totalPage = Integer.parseInt(inDataArray[0].split(",")[1].trim());
            data.everyPageCount = Integer.parseInt(inDataArray[0].split(",")[2].trim());
            data.leftTabCount = inDataArray[0].split(",")[3].trim();

            int count = inDataArray[0].split(",").length;
            // A five-field header adds the center tab count, and six fields add both center and
            // right. Shorter headers leave both unassigned.
            if (count == 6)
            {
                data.centerTabCount = inDataArray[0].split(",")[4].trim();
                data.rightTabCount = inDataArray[0].split(",")[5].trim();
            }
            else if (count == 5)
            {
                data.centerTabCount = inDataArray[0].split(",")[4].trim();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        data.dataArray = new ArrayList<>();

        // Data
        int count = inDataArray.length;
        for (int i = 1; i < count; i++)
        {
            SpPdasn2sid2Detail detail = new SpPdasn2sid2Detail();
            // Each row must hold at least a code and a name.
            detail.code = inDataArray[i].split(",")[0].trim();
            detail.name = inDataArray[i].split(",")[1].trim();
            data.dataArray.add(detail);
        }

        return data;
    }

    public static SpPdasn2sid2Interrelated parseSpPdasn2sid2IterrelatedOption(String inData)
    {
        Log.d("RDXParser", "parseSpPdasn2sid2IterrelatedOption=" + inData);

        if (inData == null) return null;
        String[] inDataArray = inData.split("\n");
        SpPdasn2sid2Interrelated data = new SpPdasn2sid2Interrelated();

        try
        {
            Log.d("RDXParser", "parseSpPdasn2sid2IterrelatedOption count=" + inDataArray[0].length());
            data.currentTab = inDataArray[0].split(",")[0].trim();
            data.totalPage = Integer.parseInt(inDataArray[0].split(",")[1].trim());
            data.everyPageCount = Integer.parseInt(inDataArray[0].split(",")[2].trim());
            data.leftTabCount = inDataArray[0].split(",")[3].trim();

            int count = inDataArray[0].split(",").length;
            if (count == 6)
            {
                data.centerTabCount = inDataArray[0].split(",")[4].trim();
                data.rightTabCount = inDataArray[0].split(",")[5].trim();
            }
            else if (count == 5)
            {
                data.centerTabCount = inDataArray[0].split(",")[4].trim();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        // Data
        int count = inDataArray.length;

        // 3 導入需要的資訊
        // 3-1 到期月份
        String tempDueDay = null;
        // The third column of each row is the expiry month. At least one row after the header is
        // required.
        tempDueDay = inDataArray[1].split(",")[2].trim();
        // 3-2 到期月份array
        data.optionGroupName = new ArrayList<>();
        // Expiry months are collected in row order, and a month is added whenever it differs from
        // the previous row's. Rows are therefore expected to be grouped by month: months A, A, B
        // give [A, B].
        data.optionGroupName.add(tempDueDay);

        // 3-3 Bundle
        data.optionChildDataName = new Bundle();
        data.optionChildDataCode = new Bundle();
        // 3-4 outter layer
        for (int i = 1; i < count; i++)
        {
            // 另一頁到期月份
            if (!tempDueDay.equals(inDataArray[i].split(",")[2].trim()))
            {
                tempDueDay = inDataArray[i].split(",")[2].trim();
                data.optionGroupName.add(tempDueDay);
            }
        }

        // 4 塞入商品
        int size = data.optionGroupName.size();

        // Each month's codes and names go into the two Bundles under the month as key, as parallel
        // lists in row order. Every month rescans all rows.
        for (int j = 0; j < size; j++)
        {
            ArrayList<String> tempArrayListOptionChildDataName = new ArrayList<>();
            ArrayList<String> tempArrayListOptionChildDataCode = new ArrayList<>();
            for (int i = 1; i < count; i++)
            {
                if (data.optionGroupName.get(j).equals(inDataArray[i].split(",")[2].trim()))
                {
                    tempArrayListOptionChildDataCode.add(inDataArray[i].split(",")[0].trim());
                    tempArrayListOptionChildDataName.add(inDataArray[i].split(",")[1].trim());
                }
            }
            data.optionChildDataCode.putStringArrayList(data.optionGroupName.get(j), tempArrayListOptionChildDataCode);
            data.optionChildDataName.putStringArrayList(data.optionGroupName.get(j), tempArrayListOptionChildDataName);
        }

        return data;
    }

    /**
     * Parse the stock list of a fund.
     *
     * @param inData json string
     * @return FUNDS, or null when the data has no list
     */
    public static FUNDS parseStkFunds(String inData)
    {
        FUNDS fundData = new FUNDS();
        try
        {
            JSONObject obj = new JSONObject(inData);
            JSONObject root = obj.getJSONObject("root");

            // rc is kept in msg and mid in code. A root without list returns null even when rc is
            // present, and malformed JSON also returns null.
            if (root.has("rc"))
            {
                String rc = root.getString("rc");
                fundData.msg = rc;
            }
            if (root.has("mid"))
            {
                fundData.code = root.getString("mid");
            }
            if (root.has("list"))
            {
                JSONArray list = root.getJSONArray("list");
                fundData.items = new ArrayList<>();
                for (int i = 0; i < list.length(); i++)
                {
                    STKItem itemObj = new STKItem();
                    if (((JSONObject) list.get(i)).has("sid"))
                    {
                        itemObj.code = ((JSONObject) list.get(i)).getString("sid");
                    }
                    // Name, range and capital get fixed placeholder values. Only code comes from
                    // the data, and a row without sid leaves it unassigned.
                    itemObj.name = "";
                    itemObj.range = "0.00";
                    itemObj.capital = "0.00";
                    fundData.items.add(itemObj);
                }
            }
            else
            {
                return null;
            }
        }
        catch (JSONException e)
        {
            fundData = null;
            e.printStackTrace();
        }
        return fundData;
    }

    /**
     * When you query the shareholding, use this function to parse TCFQ.
     *
     * @param inData json string
     * @return TCFQ
     */
    public static TCFQ parseTCFQ(String inData)
    {
        TCFQ tcfqData = new TCFQ();
        try
        {
            JSONObject obj = new JSONObject(inData);
            JSONObject root = obj.getJSONObject("root");

            if (root.has("rc"))
            {
                String rc = root.getString("rc");
                tcfqData.msg = rc;
            }
            if (root.has("mid"))
            {
                tcfqData.code = root.getString("mid");
            }
            // Unlike parseStkFunds, a missing list still returns the object, with item not
            // assigned here.
            if (root.has("list"))
            {
                JSONArray list = root.getJSONArray("list");
                tcfqData.item = new ArrayList<>();

                for (int i = 0; i < list.length(); i++)
                {
                    TCFQItem itemObj = new TCFQItem();
                    // sid goes to i and w20 to s. A row lacking either leaves that field
                    // unassigned.
                    if (((JSONObject) list.get(i)).has("sid"))
                    {
                        itemObj.i = ((JSONObject) list.get(i)).getString("sid");
                    }

                    if (((JSONObject) list.get(i)).has("w20"))
                    {
                        itemObj.s = ((JSONObject) list.get(i)).getString("w20");
                    }

                    tcfqData.item.add(itemObj);
                }
            }
        }
        catch (JSONException e)
        {
            tcfqData = null;
            e.printStackTrace();
        }
        return tcfqData;
    }

    /**
     * Selects the flag parseSTK passes on: true for QUERY, false for PUSH.
     */
    public enum ParserType
    {
        QUERY,
        PUSH
    }
}//class end
