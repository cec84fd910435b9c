package com.drateto.parser;

import android.os.Bundle;
import android.util.Log;
import com.drateto.api.quote.AAjbItem;
import com.drateto.api.quote.response.TCJumboResponse;
import com.drateto.variable.object.AAFindData;
import com.drateto.variable.object.ADWave;
import com.drateto.variable.object.ADWaveItem;
import com.drateto.variable.object.ATTrend;
import com.drateto.variable.object.ATTrendItem;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SearchData;
import com.drateto.variable.object.SpPdasn2sid2;
import com.drateto.variable.object.SpPdasn2sid2Detail;
import com.drateto.variable.object.SpPdasn2sid2Interrelated;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers for JSON responses wrapped in a top-level "root" object. Each returns null on
 * JSONException, which includes a missing "root".
 */
public class RDXParser {
    /**
     * The control character U+0004 as a one-character string.
     */
    public static final String SEPARATOR = String.valueOf((char)4);

    /**搜尋功能*/
    public static SpPdasn2sid2  parseAAfind(String json){
        SpPdasn2sid2 d = new SpPdasn2sid2();
        try
        {
            JSONObject jsonObject=new JSONObject(json);

            JSONObject root = jsonObject.getJSONObject("root");

            // When rc is present it must be "000" or the result is null, and when rc is absent
            // parsing goes on.
            if(root.has("rc"))
            {
                if(!"000".equals(root.getString("rc")))
                {
                    return null;
                }
            }
            if(root.has("tab"))
            {
                d.currentTab = root.getString("tab");
            }

            if(root.has("tpage"))
            {
                // A non-numeric tpage or pagecnts throws NumberFormatException, which the
                // JSONException handler does not catch.
                d.totalPage = Integer.parseInt(root.getString("tpage"));
            }

            if(root.has("pagecnts"))
            {
                d.everyPageCount = Integer.parseInt(root.getString("pagecnts"));
            }
            if(root.has("cnt1"))
            {
                d.leftTabCount = root.getString("cnt1");
            }
            if(root.has("cnt2"))
            {
                d.rightTabCount = root.getString("cnt2");
            }

            if(root.has("stock"))
            {
                d.dataArray = new ArrayList<SpPdasn2sid2Detail>();

                JSONArray jsonArray;
                try
                {
                    // When "stock" is not an array, getJSONArray throws and the catch reads it as
                    // one object.
                    jsonArray = root.getJSONArray("stock");
                }
                catch(JSONException e){
                    // The single-object branch reads only n, stk and yyyymm, never mid, and
                    // returns at once with a one-element list.
                    JSONObject jb = root.getJSONObject("stock");

                    SpPdasn2sid2Detail spDetail = new SpPdasn2sid2Detail();

                    // "stock" holds a single object instead of an array
                    if(jb.has("n"))
                    {
                        spDetail.name = jb.getString("n").trim();
                    }
                    if(jb.has("stk"))
                    {
                        spDetail.code = jb.getString("stk").trim();
                    }
                    if(jb.has("yyyymm"))
                    {
                        spDetail.date = jb.getString("yyyymm").trim();
                    }

                    d.dataArray.add(spDetail);
                    return d;
                }

                int length = jsonArray.length();

                for(int i=0;i<length;i++)
                {
                    SpPdasn2sid2Detail spDetail = new SpPdasn2sid2Detail();

                    if(((JSONObject)jsonArray.get(i)).has("stk"))
                    {
                        spDetail.code = ((JSONObject)jsonArray.get(i)).getString("stk").trim();
                    }else{
                        spDetail.code = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("n"))
                    {
                        spDetail.name = ((JSONObject)jsonArray.get(i)).getString("n").trim();
                    }else{
                        spDetail.name = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("mid"))
                    {
                        spDetail.marketType = ((JSONObject)jsonArray.get(i)).getString("mid").trim();
                        // A one-character market id is left-padded to two characters, for example
                        // "5" becomes "05".
                        if(spDetail.marketType.length() == 1)
                        {
                            spDetail.marketType = "0"+spDetail.marketType;
                        }
                    }else{
                        spDetail.marketType = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("yyyymm"))
                    {
                        spDetail.date = ((JSONObject)jsonArray.get(i)).getString("yyyymm").trim();
                    }else{
                        spDetail.date = null;
                    }

                    d.dataArray.add(spDetail);
                }
            }
            else
            {
                // No "stock" key leaves dataArray null, so callers must tell that apart from an
                // empty result.
                d.dataArray = null;
            }
        }
        catch(JSONException e)
        {
            // Any JSONException, including a missing "root" or a non-object "stock", makes the
            // whole result null.
            d = null;
            e.printStackTrace();
        }
        return d;
    }


    /**搜尋功能*/
    public static SearchData  parseAAfind3(String json){
        SearchData d = new SearchData();
        d.stk = new ArrayList<STKItem>();
        AAFindData fd = new AAFindData();
        try
        {
            if(json == null)
            {
                // Returns a fresh SearchData rather than d, so the list created above is not
                // attached.
                return new SearchData();
            }

            JSONObject jsonObject=new JSONObject(json);

            JSONObject root = jsonObject.getJSONObject("root");

            if(root.has("rc"))
            {
                fd.rc = root.getString("rc");

                // A non-"000" rc returns d with its empty stk list and with fd attached so the
                // caller can read rc. On success fd is never assigned to d.
                if(!"000".equals(fd.rc))
                {
                    d.aaFindData = fd;
                    return d;
                }
            }
            if(root.has("tab"))
            {
                fd.tab = root.getString("tab");
            }

            if(root.has("tpage"))
            {
                fd.tpage = Integer.parseInt(root.getString("tpage"));
            }

            if(root.has("pagecnts"))
            {
                fd.pagecnts = Integer.parseInt(root.getString("pagecnts"));
            }
            if(root.has("cnt1"))
            {
                fd.cnt1 = root.getString("cnt1");
                // A non-numeric cnt1 throws NumberFormatException, which is not caught here.
                d.total = Integer.parseInt(fd.cnt1);
            }

            // count is the smaller of total and page size. For example cnt1 37 with pagecnts 20
            // gives count 20, and cnt1 12 gives 12.
            if(d.total<=fd.pagecnts)
            {
                d.count = d.total;
            }
            else
            {
                d.count = fd.pagecnts;
            }


            if(root.has("stock"))
            {
                STKItem spDetail = new STKItem();

                JSONArray jsonArray;
                try
                {
                    jsonArray = root.getJSONArray("stock");
                }
                catch(JSONException e){
                    // The single-object branch also reads cat but skips mid, and returns a
                    // one-element list.
                    JSONObject jb = root.getJSONObject("stock");

                    spDetail = new STKItem();

                    // "stock" holds a single object instead of an array
                    if(jb.has("n"))
                    {
                        spDetail.name = jb.getString("n").trim();
                    }
                    if(jb.has("stk"))
                    {
                        spDetail.code = jb.getString("stk").trim();
                    }
                    if(jb.has("yyyymm"))
                    {
                        spDetail.date = jb.getString("yyyymm").trim();
                    }
                    if(jb.has("cat"))
                    {
                        spDetail.type = jb.getString("cat").trim();
                    }else{
                        spDetail.type = null;
                    }

                    d.stk.add(spDetail);
                    return d;
                }

                int length = jsonArray.length();

                for(int i=0;i<length;i++)
                {
                    spDetail = new STKItem();

                    if(((JSONObject)jsonArray.get(i)).has("stk"))
                    {
                        spDetail.code = ((JSONObject)jsonArray.get(i)).getString("stk").trim();
                    }else{
                        spDetail.code = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("n"))
                    {
                        spDetail.name = ((JSONObject)jsonArray.get(i)).getString("n").trim();
                    }else{
                        spDetail.name = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("mid"))
                    {
                        spDetail.marketType = ((JSONObject)jsonArray.get(i)).getString("mid").trim();
                        // Pads the market id as in parseAAfind, for example "5" becomes "05".
                        if(spDetail.marketType.length() == 1)
                        {
                            spDetail.marketType = "0"+spDetail.marketType;
                        }
                    }else{
                        spDetail.marketType = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("yyyymm"))
                    {
                        spDetail.date = ((JSONObject)jsonArray.get(i)).getString("yyyymm").trim();
                    }else{
                        spDetail.date = null;
                    }
                    if(((JSONObject)jsonArray.get(i)).has("cat"))
                    {
                        spDetail.type = ((JSONObject)jsonArray.get(i)).getString("cat").trim();
                    }else{
                        spDetail.type = null;
                    }

                    d.stk.add(spDetail);
                }
            }
            else
            {
                // No "stock" key yields a null list rather than an empty one.
                d.stk = null;
            }
        }
        catch(JSONException e)
        {
            d = null;
            e.printStackTrace();
        }
        return d;
    }

    /**選擇權搜尋功能*/
    public static SpPdasn2sid2Interrelated  parseAAfindOption(String json){
        SpPdasn2sid2Interrelated d = new SpPdasn2sid2Interrelated();
        Log.d("RDXParser", "parseAAfindOption="+json);
        try
        {
            JSONObject jsonObject=new JSONObject(json);
            JSONObject root = jsonObject.getJSONObject("root");

            if(root.has("rc"))
            {
                String rc = root.getString("rc");
                // Unlike the other search parsers, a non-"000" rc is only logged and parsing
                // continues.
                if(!"000".equals(rc))
                {
                    Log.d("RDXParser", "AAfind response error rc = "+rc);
                }
            }
            if(root.has("tab"))
            {
                d.currentTab = root.getString("tab");
            }

            // This response uses "pagetotal" for the page count where the other search parsers
            // read "tpage".
            if(root.has("pagetotal"))
            {
                d.totalPage = Integer.parseInt(root.getString("pagetotal"));
            }

            if(root.has("pagecnts"))
            {
                d.everyPageCount = Integer.parseInt(root.getString("pagecnts"));
            }
            if(root.has("cnt1"))
            {
                d.leftTabCount = root.getString("cnt1");
            }
            if(root.has("cnt2"))
            {
                d.rightTabCount = root.getString("cnt2");
            }

            if(root.has("stock"))
            {
                d.optionGroupName = new ArrayList<String>();
                d.optionChildDataCode = new Bundle();
                d.optionChildDataName = new Bundle();

                JSONArray jsonArray;
                try
                {
                    jsonArray = root.getJSONArray("stock");
                }
                catch(JSONException e){
                    JSONObject jb = root.getJSONObject("stock");

                    String name = "";
                    String code = "";
                    String yyyymm = "";
                    ArrayList<String> alName = new ArrayList<String>();
                    ArrayList<String> alCode = new ArrayList<String>();

                    // "stock" holds a single object instead of an array
                    if(jb.has("yyyymm"))
                    {
                        yyyymm = jb.getString("yyyymm").trim();
                    }
                    if(jb.has("n"))
                    {
                        name = jb.getString("n").trim();
                        alName.add(name);
                    }
                    if(jb.has("stk"))
                    {
                        code = jb.getString("stk").trim();
                        alCode.add(code);
                    }
                    d.optionGroupName.add(yyyymm);
                    // With no "yyyymm" in the object, the lists are stored under the empty-string
                    // key.
                    d.optionChildDataCode.putStringArrayList(yyyymm,alCode);
                    d.optionChildDataName.putStringArrayList(yyyymm,alName);
                    return d;
                }

                int length = jsonArray.length();

                d.optionGroupName = new ArrayList<String>();
                d.optionChildDataCode = new Bundle();
                d.optionChildDataName = new Bundle();
                ArrayList<String> alName = new ArrayList<String>();
                ArrayList<String> alCode = new ArrayList<String>();

                String yyyymm = "";
                // Holds the previous row's month, and an empty value marks the first row. Because
                // yyyymm is not reset, a row without "yyyymm" inherits the month of the row before
                // it.
                String yyyymm_temp = "";
                String name = "";
                String code = "";

                for(int i=0;i<length;i++)
                {
                    SpPdasn2sid2Detail spDetail = new SpPdasn2sid2Detail();

                    if(((JSONObject)jsonArray.get(i)).has("yyyymm"))
                    {
                        yyyymm = ((JSONObject)jsonArray.get(i)).getString("yyyymm").trim();
                    }else{
                        spDetail.date = null;
                    }
                    if(((JSONObject)jsonArray.get(i)).has("stk"))
                    {
                        code = ((JSONObject)jsonArray.get(i)).getString("stk").trim();
                    }else{
                        spDetail.code = null;
                        code = "";
                    }

                    if(((JSONObject)jsonArray.get(i)).has("n"))
                    {
                        name = ((JSONObject)jsonArray.get(i)).getString("n").trim();
                    }else{
                        spDetail.name = null;
                        name = "";
                    }

                    // a change of month or the last row stores the collected lists under the previous month
                    if((yyyymm.equals(yyyymm_temp) || "".equals(yyyymm_temp)) && i!=length-1)
                    {
                        if(yyyymm.equals(yyyymm_temp) || "".equals(yyyymm_temp))
                        {
                            alName.add(name);
                            alCode.add(code);
                        }
                    }
                    else
                    {
                        d.optionGroupName.add(yyyymm_temp);
                        d.optionChildDataCode.putStringArrayList(yyyymm_temp,alCode);
                        d.optionChildDataName.putStringArrayList(yyyymm_temp,alName);
                    }

                    yyyymm_temp = yyyymm;
                }
            }
            else
            {
                d.dataArray = null;
            }
        }
        catch(JSONException e)
        {
            d = null;
            e.printStackTrace();
        }
        return d;
    }


    /**
     * Parses per-time trade data ("jb") into ADWave and adds per-trade averages for total, "bv"
     * and "sv" volumes.
     */
    public static ADWave parseAAjb(String json){

        ADWave d = new ADWave();

        try
        {
            JSONObject jsonObject=new JSONObject(json);

            JSONObject root = jsonObject.getJSONObject("root");
            ArrayList<ADWaveItem> item = new ArrayList<ADWaveItem>();
            JSONArray jsonArray;

            if(root.has("msg"))
            {
                d.msg = root.getString("msg").trim();
            }else{
                d.msg = null;
            }
            if(root.has("code"))
            {
                d.code = root.getString("code").trim();
            }else{
                d.code = null;
            }
            if(root.has("jb"))
            {
                item = new ArrayList<ADWaveItem>();

                // A "jb" value that is not an array throws JSONException, so the whole result
                // becomes null.
                jsonArray = root.getJSONArray("jb");
                int length = jsonArray.length();

                for(int i=0;i<length;i++)
                {
                    ADWaveItem adItem = new ADWaveItem();
                    //t:成交時間,v:成交量,bv:內盤量,sv:外盤量,cnt:成交單數,bcnt:內盤單數,scnt:外盤單數
                    if(((JSONObject)jsonArray.get(i)).has("t"))
                    {
                        adItem.time = ((JSONObject)jsonArray.get(i)).getString("t").trim();
                    }else{
                        adItem.time = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("v"))
                    {
                        adItem.dealB = ((JSONObject)jsonArray.get(i)).getString("v").trim();
                    }else{
                        adItem.dealB = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("bv"))
                    {
                        adItem.buyC = ((JSONObject)jsonArray.get(i)).getString("bv").trim();
                    }else{
                        adItem.buyC = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("sv"))
                    {
                        adItem.sellD = ((JSONObject)jsonArray.get(i)).getString("sv").trim();
                    }else{
                        adItem.sellD = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("cnt"))
                    {
                        adItem.dealE = ((JSONObject)jsonArray.get(i)).getString("cnt").trim();
                    }else{
                        adItem.dealE = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("bcnt"))
                    {
                        adItem.buyF = ((JSONObject)jsonArray.get(i)).getString("bcnt").trim();
                    }else{
                        adItem.buyF = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("scnt"))
                    {
                        adItem.sellG = ((JSONObject)jsonArray.get(i)).getString("scnt").trim();
                    }else{
                        adItem.sellG = null;
                    }

                    if (adItem.dealB != null && adItem.dealE != null)
                    {
                        // Average size per trade, volume "v" divided by count "cnt". Both must
                        // parse as floats or NumberFormatException escapes this method.
                        adItem.dealH = String.valueOf(Float.parseFloat(adItem.dealB)/Float.parseFloat(adItem.dealE));
                        // Keeps at most two digits after the point by cutting, not rounding. For
                        // example 100/3 gives "33.333332", stored as "33.33", while "2.5" is kept
                        // as it is.
                        int j = adItem.dealH.length()>(adItem.dealH.indexOf(".")+3) ? (adItem.dealH.indexOf(".")+3) : adItem.dealH.length();
                        adItem.dealH = adItem.dealH.substring(0, j);
                    }else{
                        adItem.dealH = null;
                    }

                    if (adItem.buyC != null && adItem.buyF != null)
                    {
                        // Same two-digit cut, applied to "bv" divided by "bcnt".
                        adItem.buyI = String.valueOf(Float.parseFloat(adItem.buyC)/Float.parseFloat(adItem.buyF));
                        int j = adItem.buyI.length()>(adItem.buyI.indexOf(".")+3) ? (adItem.buyI.indexOf(".")+3) : adItem.buyI.length();
                        adItem.buyI = adItem.buyI.substring(0, j);
                    }else{
                        adItem.buyI = null;
                    }

                    if (adItem.sellD != null && adItem.sellG != null)
                    {
                        // Same two-digit cut, applied to "sv" divided by "scnt".
                        adItem.sellJ = String.valueOf(Float.parseFloat(adItem.sellD)/Float.parseFloat(adItem.sellG));
                        int j = adItem.sellJ.length()>(adItem.sellJ.indexOf(".")+3) ? (adItem.sellJ.indexOf(".")+3) : adItem.sellJ.length();
                        adItem.sellJ = adItem.sellJ.substring(0, j);
                    }else{
                        adItem.sellJ = null;
                    }

                    item.add(adItem);
                }

                d.item = item;
            }
            else
            {
                // No "jb" key leaves item null while msg and code are still set.
                d.item = null;
            }
        }
        catch(JSONException e)
        {
            d = null;
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Parses the same "jb" rows as parseAAjb into TCJumboResponse without derived values.
     */
    public static TCJumboResponse parseAAjbForSDK(String json){

        TCJumboResponse d = new TCJumboResponse();

        try
        {
            JSONObject jsonObject=new JSONObject(json);

            JSONObject root = jsonObject.getJSONObject("root");
            JSONArray jsonArray;

            if(root.has("code"))
            {
                // The response's "code" is exposed as rc. Values are copied as trimmed strings,
                // and no ratios are computed here.
                d.rc = root.getString("code").trim();
            }else{
                d.rc = null;
            }
            if(root.has("jb"))
            {
                d.list = new ArrayList<AAjbItem>();

                jsonArray = root.getJSONArray("jb");
                int length = jsonArray.length();

                for(int i=0;i<length;i++)
                {
                    AAjbItem obj = new AAjbItem();
                    //t:成交時間,v:成交量,bv:內盤量,sv:外盤量,cnt:成交單數,bcnt:內盤單數,scnt:外盤單數
                    if(((JSONObject)jsonArray.get(i)).has("t"))
                    {
                        obj.time = ((JSONObject)jsonArray.get(i)).getString("t").trim();
                    }else{
                        obj.time = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("v"))
                    {
                        obj.v = ((JSONObject)jsonArray.get(i)).getString("v").trim();
                    }else{
                        obj.v = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("bv"))
                    {
                        obj.bv = ((JSONObject)jsonArray.get(i)).getString("bv").trim();
                    }else{
                        obj.bv = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("sv"))
                    {
                        obj.sv = ((JSONObject)jsonArray.get(i)).getString("sv").trim();
                    }else{
                        obj.sv = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("cnt"))
                    {
                        obj.cnt = ((JSONObject)jsonArray.get(i)).getString("cnt").trim();
                    }else{
                        obj.cnt = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("bcnt"))
                    {
                        obj.bcnt = ((JSONObject)jsonArray.get(i)).getString("bcnt").trim();
                    }else{
                        obj.bcnt = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("scnt"))
                    {
                        obj.scnt = ((JSONObject)jsonArray.get(i)).getString("scnt").trim();
                    }else{
                        obj.scnt = null;
                    }

                    d.list.add(obj);
                }
            }
            else
            {
                d.list = null;
            }
        }
        catch(JSONException e)
        {
            d = null;
            e.printStackTrace();
        }
        return d;
    }

    /*技術分析指標*/
    public static ATTrend parseAAmatix(String json){

        ATTrend d = new ATTrend();

        try
        {
            JSONObject jsonObject=new JSONObject(json);


            JSONObject root = jsonObject.getJSONObject("root");

            // Any rc value is accepted, but without an rc key the result is null.
            if(!root.has("rc"))
            {
                return null;
            }
            if(root.has("stk"))
            {
                d.code = root.getString("stk");
            }
            if(root.has("dt"))
            {
                d.date = root.getString("dt");
            }

            d.item = new ArrayList<ATTrendItem>();

            // Despite the names, these arrays are indexed by period (t minus 3) and each holds one
            // indicator: matrix15M holds ma, matrix30M kd, matrix60M macd, matrixDAY rsi,
            // matrixWEEK dmi.
            String matrix15M[] = {"0","0","0","0","0"};
            String matrix30M[] = {"0","0","0","0","0"};
            String matrix60M[] = {"0","0","0","0","0"};
            String matrixDAY[] = {"0","0","0","0","0"};
            String matrixWEEK[] = {"0","0","0","0","0"};

            if(root.has("matrix"))
            {
                JSONArray matrix = root.getJSONArray("matrix");
                d.item = new ArrayList<ATTrendItem>();
                int length = matrix.length();

                for(int i=0;i<length;i++)
                {
                    if(((JSONObject)matrix.get(i)).has("t"))
                    {
                        int type = Integer.parseInt(((JSONObject)matrix.get(i)).getString("t").trim()) ;

                        // Only t values 3 to 7 map to a cell (index 0 to 4), and other values are
                        // skipped. A non-numeric t throws NumberFormatException, which the
                        // JSONException handler does not catch, so it reaches the caller.
                        if(type-3 < 0 || type-3 >= matrix15M.length)
                        {
                            continue;
                        }

                        if(((JSONObject)matrix.get(i)).has("ma"))
                        {
                            matrix15M[type-3] = ((JSONObject)matrix.get(i)).getString("ma").trim();
                        }

                        if(((JSONObject)matrix.get(i)).has("kd"))
                        {
                            matrix30M[type-3] = ((JSONObject)matrix.get(i)).getString("kd").trim();
                        }

                        if(((JSONObject)matrix.get(i)).has("macd"))
                        {
                            matrix60M[type-3] = ((JSONObject)matrix.get(i)).getString("macd").trim();
                        }

                        if(((JSONObject)matrix.get(i)).has("rsi"))
                        {
                            matrixDAY[type-3] = ((JSONObject)matrix.get(i)).getString("rsi").trim();
                        }

                        if(((JSONObject)matrix.get(i)).has("dmi"))
                        {
                            matrixWEEK[type-3] = ((JSONObject)matrix.get(i)).getString("dmi").trim();
                        }
                    }
                }

                // Each row of proper is one indicator in key order ma, kd, macd, rsi, dmi, and its
                // five cells are the periods for t=3..7, so the loop below turns rows into items.
                // For example {"t":"5","ma":"1.2"} sets matrix15M[2], which ends up as
                // d.item[0].m60. Only min(matrix length, 5) items are built, and cells no entry
                // filled stay "0".
                String[][] proper = {matrix15M,matrix30M,matrix60M,matrixDAY,matrixWEEK};

                // 轉置矩陣
                for(int i=0;i<length && i<proper.length;i++)
                {
                    ATTrendItem item = new ATTrendItem();
                    item.m15 = proper[i][0];
                    item.m30 = proper[i][1];
                    item.m60 = proper[i][2];
                    item.day = proper[i][3];
                    item.week = proper[i][4];
                    d.item.add(item);
                }
            }
            else
            {
                // Without "matrix" the item list is null, not the empty list set up above.
                d.item = null;
            }
        }
        catch(JSONException e)
        {
            d= null;
            e.printStackTrace();
        }
        return d;
    }

}
