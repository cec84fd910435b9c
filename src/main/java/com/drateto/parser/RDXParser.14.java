package com.drateto.parser;

import sdk.common.codec.text.MessageBuilder;
import android.os.Bundle;

import com.google.gson.Gson;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.BaseResponse;
import com.drateto.api.quote.response.TCListIdxResponse;
import com.drateto.api.quote.response.TCListResponse;
import com.drateto.api.quote.response.TCPVStatisticsResponse;
import com.drateto.api.quote.response.TCQuerySubjectResponse;
import com.drateto.parser.object.AA5Dtrend;
import com.drateto.parser.object.AA5DtrendItem;
import com.drateto.variable.object.AACat;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.StockWarrantLists;
import com.drateto.variable.object.StockWarrants;
import com.drateto.variable.object.TickData;
import com.drateto.variable.object.TickItem;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser {

    // EOT (0x04) control character used as a separator
    public static final String EOT_SEPARATOR = String.valueOf('\u0004');

    static String tickMarker;

    public static Bundle parseTD(String quotationStr) {
        Bundle result = new Bundle();

        String[] msgArray = quotationStr.split("\n");

        for (String str : msgArray) {

            // drop everything up to the last NUL character
            if (str.lastIndexOf(0) != -1) {
                str = str.substring((str.lastIndexOf(0) + 1));
            }

            String[] kvPair = str.trim().split("=", 2);
            if (kvPair.length < 2) {
                result.putString(kvPair[0], "--");
            } else {
                if (kvPair[1].equals("")) {
                    kvPair[1] = "--";
                }
                result.putString(kvPair[0], kvPair[1]);
            }
        }
        return result;
    }

    public static TickData parseTickData(String responseStr, STKItem stkItem) {
        TickData result = new TickData();
        try {

            JSONObject responseObj = new JSONObject(responseStr).getJSONObject("root");

            if (responseObj.has("tcnts")) {
                result.total = Integer.parseInt(responseObj.getString("tcnts").trim());
            } else {
                result.total = 0;
            }

            if (responseObj.has("cnts")) {
                result.count = Integer.parseInt(responseObj.getString("cnts").trim());
            } else {
                result.count = 0;
            }

            if (responseObj.has("stk")) {
                result.stkId = responseObj.getString("stk").trim();
            }

            if (responseObj.has("list")) {
                JSONArray tickArray = new JSONArray();
                ArrayList<String[]> tList = new ArrayList<String[]>();
                tickArray = responseObj.getJSONArray("list");
                int count = tickArray.length();

                if (stkItem.type.equals("ZZ") && (stkItem.marketType.equals("01") || stkItem.marketType.equals("02"))) {
                    for (int i = 0; i < count; i++) {
                        String[] s = new String[10];
                        if (((JSONObject) tickArray.get(i)).has("t")) {
                            s[TickData.TICK_time] = RDXParser.getJsonString(tickArray.get(i), "t");
                        } else {
                            s[TickData.TICK_time] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("dno")) {
                            s[TickData.TICK_POW_Dno] = RDXParser.getJsonString(tickArray.get(i), "dno");
                        } else {
                            s[TickData.TICK_POW_Dno] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("upcnts")) {
                            s[TickData.TICK_Upcnts] = RDXParser.getJsonString(tickArray.get(i), "upcnts");
                        } else {
                            s[TickData.TICK_Upcnts] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("dncnts")) {
                            s[TickData.TICK_Dncnts] = RDXParser.getJsonString(tickArray.get(i), "dncnts");
                        } else {
                            s[TickData.TICK_Dncnts] = "--";
                        }


                        if (((JSONObject) tickArray.get(i)).has("tpcnts")) {
                            s[TickData.TICK_Tpcnts] = RDXParser.getJsonString(tickArray.get(i), "tpcnts");
                        } else {
                            s[TickData.TICK_Tpcnts] = "--";
                        }


                        if (((JSONObject) tickArray.get(i)).has("bpcnts")) {
                            s[TickData.TICK_Bpcnts] = RDXParser.getJsonString(tickArray.get(i), "bpcnts");
                        } else {
                            s[TickData.TICK_Bpcnts] = "--";
                        }


                        if (((JSONObject) tickArray.get(i)).has("norcnts")) {
                            s[TickData.TICK_Norcnts] = RDXParser.getJsonString(tickArray.get(i), "norcnts");
                        } else {
                            s[TickData.TICK_Norcnts] = "--";
                        }


                        if (((JSONObject) tickArray.get(i)).has("v")) {
                            s[TickData.TICK_m] = RDXParser.getJsonString(tickArray.get(i), "v");
                        } else {
                            s[TickData.TICK_m] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("d")) {
                            s[TickData.TICK_d] = RDXParser.getJsonString(tickArray.get(i), "d");
                            String tmp = ((JSONObject) tickArray.get(i)).getString("d").trim();
                            Float dif = Float.parseFloat(RDXParser.getJsonString(tickArray.get(i), "d")) - Float.parseFloat(stkItem.yClose);

                            s[TickData.TICK_Change_per] = String.valueOf(dif);
                        } else {
                            s[TickData.TICK_d] = "--";
                            s[TickData.TICK_Change_per] = "--";
                        }

                        if (i == count - 1) {
                            result.number = Integer.parseInt(s[TickData.TICK_POW_Dno]);
                        }


                        tList.add(s);


                    }
                } else {                                  //other type_market


                    for (int i = 0; i < count; i++) {


                        String[] s = new String[9];

                        if (((JSONObject) tickArray.get(i)).has("t")) {
                            s[TickData.TICK_Time] = RDXParser.getJsonString(tickArray.get(i), "t");
                        } else {
                            s[TickData.TICK_Time] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("b")) {
                            // 委買
                            s[TickData.TICK_Buy] = RDXParser.getJsonString(tickArray.get(i), "b");
                        } else {
                            s[TickData.TICK_Buy] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("s")) {
                            // 委賣
                            s[TickData.TICK_Sell] = RDXParser.getJsonString(tickArray.get(i), "s");
                        } else {
                            s[TickData.TICK_Sell] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("d")) {
                            s[TickData.TICK_Deal] = RDXParser.getJsonString(tickArray.get(i), "d");

                        } else {
                            s[TickData.TICK_Deal] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("v")) {
                            // 成交
                            s[TickData.TICK_Vol] = RDXParser.getJsonString(tickArray.get(i), "v");
                        } else {
                            s[TickData.TICK_Vol] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("io")) {
                            // 內外盤
                            s[TickData.TICK_IO] = RDXParser.getJsonString(tickArray.get(i), "io");
                        } else {
                            s[TickData.TICK_IO] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("cv")) {
                            // 成交單量
                            s[TickData.TICK_NO] = RDXParser.getJsonString(tickArray.get(i), "cv");
                        } else {
                            s[TickData.TICK_NO] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("dno")) {
                            s[TickData.TICK_Dno] = RDXParser.getJsonString(tickArray.get(i), "dno");
                        } else {
                            s[TickData.TICK_Dno] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("dp")) {
                            s[TickData.TICK_Dp] = RDXParser.getJsonString(tickArray.get(i), "dp");
                        } else {
                            s[TickData.TICK_Dp] = "--";
                        }

                        if (i == count - 1) {

                            result.number = Integer.parseInt(s[TickData.TICK_Dno]);
                        }

                        tList.add(s);//把原始資料存成字串陣列再存到list裡面


                    }
                }

                result.tick = tList;

            }

        } catch (JSONException e1) {

            result = null;
            e1.printStackTrace();
        }

        return result;
    }

    public static BaseResponse parseTickDataForSDK(String responseStr, Boolean TickIndx) {

        int count = 0;

        if (TickIndx) {

            TCListIdxResponse result = new TCListIdxResponse();

            // parse JSON response
            try {

                JSONObject responseObj = new JSONObject(responseStr).getJSONObject("root");

                if (responseObj.has("rc")) {
                    result.rc = responseObj.getString("rc");
                }

                if (responseObj.has("tcnts")) {
                    result.tcnts = Integer.parseInt(responseObj.getString("tcnts").trim());
                } else {
                    result.tcnts = 0;
                }

                if (responseObj.has("cnts")) {
                    result.cnts = Integer.parseInt(responseObj.getString("cnts").trim());
                } else {
                    result.cnts = 0;
                }

                if (responseObj.has("stk")) {
                    result.stkid = responseObj.getString("stk").trim();
                }

                if (responseObj.has("list")) {
                    JSONArray tickArray = new JSONArray();
                    ArrayList<String[]> tList = new ArrayList<String[]>();
                    tickArray = responseObj.getJSONArray("list");
                    int iCnt = tickArray.length();

                    for (int i = 0; i < iCnt; i++) {
                        String[] data = new String[14];

                        if (((JSONObject) tickArray.get(i)).has("dno")) {
                            data[TickData.NEW_TICK_Dno] = RDXParser.getJsonString(tickArray.get(i), "dno");
                        } else
                            data[TickData.NEW_TICK_Dno] = "--";

                        if (((JSONObject) tickArray.get(i)).has("t")) {
                            data[TickData.NEW_TICK_Time] = RDXParser.getJsonString(tickArray.get(i), "t");
                        } else {
                            data[TickData.NEW_TICK_Time] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("upcnts")) {
                            data[TickData.NEW_TICK_Upcnts] = RDXParser.getJsonString(tickArray.get(i), "upcnts");
                        } else
                            data[TickData.NEW_TICK_Upcnts] = "--";

                        if (((JSONObject) tickArray.get(i)).has("dncnts")) {
                            data[TickData.NEW_TICK_Dncnts] = RDXParser.getJsonString(tickArray.get(i), "dncnts");
                        } else
                            data[TickData.NEW_TICK_Dncnts] = "--";

                        if (((JSONObject) tickArray.get(i)).has("tpcnts")) {
                            data[TickData.NEW_TICK_Tpcnts] = RDXParser.getJsonString(tickArray.get(i), "tpcnts");
                        } else
                            data[TickData.NEW_TICK_Tpcnts] = "--";

                        if (((JSONObject) tickArray.get(i)).has("bpcnts")) {
                            data[TickData.NEW_TICK_Bpcnts] = RDXParser.getJsonString(tickArray.get(i), "bpcnts");
                        } else
                            data[TickData.NEW_TICK_Bpcnts] = "--";

                        if (((JSONObject) tickArray.get(i)).has("norcnts")) {
                            data[TickData.NEW_TICK_Norcnts] = RDXParser.getJsonString(tickArray.get(i), "norcnts");
                        } else
                            data[TickData.NEW_TICK_Norcnts] = "--";

                        if (((JSONObject) tickArray.get(i)).has("v")) {
                            data[TickData.NEW_TICK_m] = RDXParser.getJsonString(tickArray.get(i), "v");
                        } else
                            data[TickData.NEW_TICK_m] = "--";

                        if (((JSONObject) tickArray.get(i)).has("d")) {
                            data[TickData.NEW_TICK_Deal] = RDXParser.getJsonString(tickArray.get(i), "d");
                            String tmp = ((JSONObject) tickArray.get(i)).getString("d").trim();
                        } else
                            data[TickData.NEW_TICK_Deal] = "--";

                        tList.add(data);
                    }
                    result.tick = tList;
                } else {
                    result.tick = null;
                }
            } catch (JSONException jsonException) {
                result.rc = ReturnCode.N_999;
                jsonException.printStackTrace();
            }

            return result;
        }


        TCListResponse result = new TCListResponse();

        // parse JSON response
        try {

            JSONObject responseObj = new JSONObject(responseStr).getJSONObject("root");

            if (responseObj.has("rc")) {
                result.rc = responseObj.getString("rc");
            }

            if (responseObj.has("tcnts")) {
                result.tcnts = Integer.parseInt(responseObj.getString("tcnts").trim());
            } else {
                result.tcnts = 0;
            }

            if (responseObj.has("cnts")) {
                result.cnts = Integer.parseInt(responseObj.getString("cnts").trim());
            } else {
                result.cnts = 0;
            }

            if (responseObj.has("stk")) {
                result.stkid = responseObj.getString("stk").trim();
            }

            if (responseObj.has("list")) {

                JSONArray tickArray = new JSONArray();
                ArrayList<String[]> tList = new ArrayList<String[]>();
                tickArray = responseObj.getJSONArray("list");
                count = tickArray.length();


                for (int i = 0; i < count; i++) {


                    String[] s = new String[14];

                    if (((JSONObject) tickArray.get(i)).has("t")) {


                        s[TickData.NEW_TICK_Time] = RDXParser.getJsonString(tickArray.get(i), "t");


                    } else {
                        s[TickData.NEW_TICK_Time] = "--";
                    }


                    if (((JSONObject) tickArray.get(i)).has("b")) {
                        // 委買
                        s[TickData.NEW_TICK_Buy] = RDXParser.getJsonString(tickArray.get(i), "b");

                    } else
                        s[TickData.NEW_TICK_Buy] = "--";

                    if (((JSONObject) tickArray.get(i)).has("s")) {
                        // 委賣
                        s[TickData.NEW_TICK_Sell] = RDXParser.getJsonString(tickArray.get(i), "s");

                    } else
                        s[TickData.NEW_TICK_Sell] = "--";


                    if (((JSONObject) tickArray.get(i)).has("d")) {
                        s[TickData.NEW_TICK_Deal] = RDXParser.getJsonString(tickArray.get(i), "d");

                    } else {
                        s[TickData.NEW_TICK_Deal] = "--";
                    }

                    if (((JSONObject) tickArray.get(i)).has("v")) {
                        // 成交
                        s[TickData.NEW_TICK_Vol] = RDXParser.getJsonString(tickArray.get(i), "v");

                    } else {
                        s[TickData.NEW_TICK_Vol] = "--";
                    }


                    if (((JSONObject) tickArray.get(i)).has("io")) {
                        // 內外盤
                        s[TickData.NEW_TICK_IO] = RDXParser.getJsonString(tickArray.get(i), "io");

                    } else {
                        s[TickData.NEW_TICK_IO] = "--";
                    }


                    if (((JSONObject) tickArray.get(i)).has("cv")) {
                        // 成交單量
                        s[TickData.NEW_TICK_NO] = RDXParser.getJsonString(tickArray.get(i), "cv");

                    } else {
                        s[TickData.NEW_TICK_NO] = "--";
                    }

                    if (((JSONObject) tickArray.get(i)).has("dno")) {
                        s[TickData.NEW_TICK_Dno] = RDXParser.getJsonString(tickArray.get(i), "dno");

                    } else {
                        s[TickData.NEW_TICK_Dno] = "--";
                    }


                    tList.add(s);//把原始資料存成字串陣列再存到list裡面


                }
                result.tick = tList;
            } else {
                result.tick = null;
            }

        } catch (JSONException jsonException) {
            result.rc = ReturnCode.N_999;
            jsonException.printStackTrace();
        }

        return result;

    }

    public static AACat parseTreeAACat(String responseStr) {

        AACat result = new AACat();
        AACat.Cat mCat = null;

        try {
            //開始解析封包
            JSONObject responseObj = new JSONObject(responseStr);
            //取得回傳碼rc
            String resultCode = responseObj.getString("rc");


            //檢查回傳碼
            if (resultCode.equals("304")) { //沒更新

                result.isUpToDate = true;
                return result;

            } else if (resultCode.equals("000")) {

                //更新版號
                result.ver = responseObj.getString("ver");

                //一階目錄
                JSONArray catArray = responseObj.getJSONArray("L1");
                if (catArray != null && catArray.length() > 0) {
                    result.L1 = new ArrayList<AACat.Cat>();

                    for (int i = 0; i < catArray.length(); i++) {
                        if (!catArray.isNull(i)) {
                            mCat = parseTreeAACatL2(catArray.getJSONObject(i), String.valueOf(responseObj.getInt("tid")));
                            result.L1.add(mCat);
                        }

                    }
                }
            }
        } catch (JSONException e) {
            result = null;
            e.printStackTrace();
        }


        return result;

    }

    public static AACat.Cat parseTreeAACatL2(JSONObject catObj, int tid) throws JSONException {

        return parseTreeAACatL2(catObj, String.valueOf(tid));
    }

    public static AACat parseTreeAACatV2(String responseStr) {

        AACat.Cat mCat = null;
        AACat result = new AACat();

        try {
            //開始解析封包
            JSONArray jsonArray = new JSONArray(responseStr);
            JSONObject responseObj = jsonArray.getJSONObject(0);

            //一階目錄
            JSONArray catArray = responseObj.getJSONArray("L1");
            if (catArray != null && catArray.length() > 0) {
                result.L1 = new ArrayList<AACat.Cat>();

                for (int i = 0; i < catArray.length(); i++) {
                    if (!catArray.isNull(i)) {
                        mCat = parseTreeAACatL2(catArray.getJSONObject(i), String.valueOf(responseObj.getInt("tid")));
                        result.L1.add(mCat);
                    }

                }
            }

        } catch (JSONException e) {
            result = null;
            e.printStackTrace();
        }


        return result;

    }


    public static StockWarrantLists parseWarrantcode(String responseStr) {

        StockWarrantLists result = null;

        try {

            JSONObject jsonArry = new JSONObject(responseStr).getJSONObject("root");
            String rc = jsonArry.getString("rc");
            if (rc.equals("000")) {
                result = new StockWarrantLists();
                result.list = new ArrayList<StockWarrants>();

                if (!jsonArry.has("list")) {
                    return null;
                }

                JSONArray list = jsonArry.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    StockWarrants stockWarrants = new StockWarrants();

                    if (((JSONObject) list.get(i)).has("sid")) {
                        stockWarrants.code = ((JSONObject) list.get(i)).getString("sid");
                    }

                    if (((JSONObject) list.get(i)).has("t")) {
                        if ("C".equals(((JSONObject) list.get(i)).getString("t"))) {
                            stockWarrants.buy_sell = false;
                        } else {
                            stockWarrants.buy_sell = true;
                        }
                    }

                    result.list.add(stockWarrants);
                }


            }
        } catch (JSONException e) {

            e.printStackTrace();
            return null;
        }


        return result;
    }

    public static AA5Dtrend parserAA5Dtrend(String responseStr) {

        String jsonData = MessageBuilder.build(responseStr,1,8);


        Gson gson = new Gson();


        try {

            AA5Dtrend dtrend = gson.fromJson(jsonData, AA5Dtrend.class);

            if(dtrend != null && dtrend.tick != null) {

                BigDecimal monsonClose = new BigDecimal(dtrend.close);
                int scale = monsonClose.scale();

                for (int i = 0; i < dtrend.tick.length; i++) {
                    AA5DtrendItem item = dtrend.tick[i];
                    item.timeFormat = String.format("%s:%s", new Object[]{dtrend.tick[i].time.substring(8, 10), dtrend.tick[i].time.substring(10, 12)});
                    item.dayFormat = String.format("%s/%s", new Object[]{dtrend.tick[i].time.substring(4, 6), dtrend.tick[i].time.substring(6, 8)});

                    BigDecimal tikcClose = new BigDecimal(item.close);
                    item.range = monsonClose.subtract(tikcClose).setScale(tikcClose.scale() > scale ? tikcClose.scale() : scale, BigDecimal.ROUND_DOWN).toPlainString();

                }
            }
            return dtrend;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    public static TCQuerySubjectResponse parserAAsubject(String responseStr) {

        TCQuerySubjectResponse result = new TCQuerySubjectResponse();

        try {

            JSONObject jsonObject = new JSONObject(responseStr);
            JSONObject root = jsonObject.getJSONObject("root");

            result.rc = root.getString("rc");

            if (result.rc.equals("005")) {
                return null;
            } else {
                if (root.has("stk")) {
                    result.code = root.getString("stk");
                }
                if (root.has("subid")) {
                    result.subjectID = root.getString("subid");
                }


                return result;
            }

        } catch (JSONException e) {
            return null;
        }

    }

    // Parses the price/volume statistics response into TickData
    public static TCPVStatisticsResponse parseTCPVStatistics(String responseStr) {

        TCPVStatisticsResponse result = new TCPVStatisticsResponse();

        TickData tmpResponse = new TickData();
        int iCount = 0;
        JSONObject responseObj;
        long max = 0;
        try {
            responseObj = new JSONObject(responseStr).getJSONObject("root");
            if (responseObj.has("cnts")) {
                tmpResponse.count = Integer.parseInt(responseObj.getString("cnts").trim());
            } else {
                tmpResponse.count = 0;
            }

            if (responseObj.has("stk")) {
                tmpResponse.stkId = responseObj.getString("stk").trim();
            }


            if (responseObj.has("acv")) {

                tmpResponse.acv = responseObj.getString("acv").trim();
            }


            ArrayList<String> mTPPrices = new ArrayList<String>();
            ArrayList<String> mTPVols = new ArrayList<String>();

            ArrayList<String> mTP5MPrices = new ArrayList<String>();
            ArrayList<String> mTP5MVols = new ArrayList<String>();

            ArrayList<TickItem> tickItems = new ArrayList<TickItem>();

            if (responseObj.has("dv")) {

                JSONArray tickArray = responseObj.getJSONArray("dv");

                iCount = tickArray.length();

                for (int i = 0; i < iCount; ++i) {
                    TickItem temp = new TickItem();

                    if (((JSONObject) tickArray.get(i)).has("p")) {
                        mTPPrices.add(((JSONObject) tickArray.get(i)).getString("p").trim());

                        mTP5MPrices.add(mTPPrices.get(i));
                        temp.OrginalDeal = mTPPrices.get(i);
                        temp.Deal = mTPPrices.get(i);

                    }

                    if (((JSONObject) tickArray.get(i)).has("v")) {
                        mTPVols.add(String.valueOf((long) Float.parseFloat(((JSONObject) tickArray.get(i)).getString("v").trim())));
                        mTP5MVols.add(mTPVols.get(i));
                        temp.OrginalVol = mTPVols.get(i);
                        temp.Vol = mTPVols.get(i);

                        if (max < (long) Float.parseFloat(mTP5MVols.get(i)))
                            max = (long) Float.parseFloat(mTP5MVols.get(i));
                    }

                    tickItems.add(temp);
                }

                tmpResponse.TickItems = tickItems;
                tmpResponse.minutePriceDeal = mTPPrices;
                tmpResponse.minutePriceDealList = mTP5MPrices;

                tmpResponse.minutePriceVol = mTPVols;
                tmpResponse.minutePriceVolumeList = mTP5MVols;
                tmpResponse.minutePriceMaxVolume = max;

            } else {
                return null;
            }

        } catch (JSONException e) {
            tmpResponse = null;
            e.printStackTrace();
        }

        result.tickData = tmpResponse;

        return result;
    }


}
