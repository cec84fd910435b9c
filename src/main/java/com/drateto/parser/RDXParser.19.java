package com.drateto.parser;
import android.util.Log;
import com.drateto.variable.object.nativeafter.NativeDirectorQualityList;
import com.drateto.variable.object.nativeafter.NativeDirectorQualityitem;
import com.drateto.variable.object.nativeafter.NativeMISMonthIncome;
import com.drateto.variable.object.nativeafter.NativeMISMonthIncomeItem;
import com.drateto.variable.object.nativeafter.NativeProfitLoss;
import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import com.drateto.variable.object.nativeafter.NativeSpNewPHold;
import com.drateto.variable.object.nativeafter.NativeSpNewPHoldItem;
import com.drateto.variable.object.nativeafter.PMPortfolio;
import com.drateto.variable.object.nativeafter.PMPortfolioItem;
import com.drateto.variable.object.nativeafter.PMPortfolio_List;
import java.lang.reflect.Array;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser {
    public static final String SEPARATOR = String.valueOf('\u0004');
    static String tickMarker;

    public static NativeSpNewPHold parserSpNewPHold(String revData) {
        int i;
        NativeSpNewPHold spNewPHold = new NativeSpNewPHold();
        try {
            JSONObject root = new JSONObject(revData).getJSONObject("root");
            if (root.has("rc") && !"000".equals(root.getString("rc"))) {
                return null;
            }
            spNewPHold.TotalGet = root.optString("w", "-").trim();
            spNewPHold.TotalSet = root.optString("x", "-").trim();
            spNewPHold.RateSet = root.optString("y", "-").trim();
            spNewPHold.TotalRate = root.optString("z", "-").trim();
            JSONArray jar = null;
            if (root.has("item")) {
                jar = root.getJSONArray("item");
            }
            if (jar == null) {
                return null;
            }
            spNewPHold.items = new ArrayList();
            int count = jar.length();
            Log.d("RDXParser", "parserSpNewPHold count=" + count);
            for (i = 0; i < count; i++) {
                NativeSpNewPHoldItem item = new NativeSpNewPHoldItem();
                item.name = ((JSONObject) jar.get(i)).optString("a", "-").trim();
                item.title = ((JSONObject) jar.get(i)).optString("b", "-").trim();
                item.nowGetNumber = ((JSONObject) jar.get(i)).optString("c", "-").trim();
                item.setStockNumber = ((JSONObject) jar.get(i)).optString("d", "-").trim();
                item.setStockRate = ((JSONObject) jar.get(i)).optString("e", "-").trim();
                item.RelationshipGetNumber = ((JSONObject) jar.get(i)).optString("f", "-").trim();
                item.RelationshipSetNumber = ((JSONObject) jar.get(i)).optString("g", "-").trim();
                item.RelationshipSetRate = ((JSONObject) jar.get(i)).optString("h", "-").trim();
                spNewPHold.items.add(item);
            }
            return spNewPHold;
        } catch (JSONException e) {
            spNewPHold = null;
            e.printStackTrace();
        }
        return spNewPHold;
    }
    @SuppressWarnings("rawtypes")
	public static PMPortfolio parserSpNewMthRev(String revData) {
        PMPortfolio monthInfo = new PMPortfolio();
        try {
            JSONObject root = new JSONObject(revData).getJSONObject("root");
            if (root.has("rc") && !"000".equals(root.getString("rc"))) {
                return null;
            }
            monthInfo.date = root.optString("ym", "_").trim();
            monthInfo.totalMoney = root.optString("m", "_").trim();
            monthInfo.totalYearMoney = root.optString("yearm", "_").trim();
            monthInfo.monthAddRate = root.optString("p", "_").trim();
            JSONArray jsonBtype = null;
            if (root.has("btype")) {
                jsonBtype = root.getJSONArray("btype");
            }
            String[] strBtype = null;
            if (jsonBtype != null) {
                strBtype = new String[jsonBtype.length()];
                for (int i = 0; i < jsonBtype.length(); i++) {
                    strBtype[i] = ((JSONObject) jsonBtype.get(i)).optString("n","-").trim();
                }
            }
            JSONArray jsonItm = null;
            if (root.has("item")) {
                jsonItm = root.getJSONArray("item");
            }
            ArrayList<Integer> arrayItmSize = new ArrayList<>();
            if (jsonItm != null) {
                // Count consecutive items sharing the same date ("a") into groups
                int c = 0;
                int d = 0;
                String preE = "-";
                for (int i = 0; i < jsonItm.length(); i++) {
                    String e = ((JSONObject) jsonItm.get(i)).optString("a", "-").trim();
                    if (((!"-".equals(preE) ? 1 : 0) & (!"-".equals(e) ? 1 : 0)) == 0 || preE.equals(e)) {
                        c++;
                    } else {
                        arrayItmSize.add(d, c);
                        c = 1;
                        d++;
                    }
                    if (i == jsonItm.length() - 1) {
                        arrayItmSize.add(d, c);
                        d++;
                    }
                    if (!e.equals("-")) {
                        preE = e;
                    }
                }
                int count = jsonItm.length();
                Log.d("RDXParser", "parseADDiagStock count=" + count);
                monthInfo.items = new ArrayList();
                int k2 = 0;
                int iCount = 0;
                while (iCount < d) {
                    PMPortfolio_List portList = new PMPortfolio_List();
                    portList.list = new ArrayList();
                    String strName = "-";
                    int iName = 0;
                    while (iName < strBtype.length) {
                        if (iName == 0) {
                            if (((JSONObject) jsonItm.get(k2)).has("a")) {
                                strName = ((JSONObject) jsonItm.get(k2)).optString("a", "-").trim();
                            }
                            if (strName.equals("-")) {
                                break;
                            }
                        }
                        PMPortfolioItem pmItem = new PMPortfolioItem();
                        boolean isFind = false;
                        for (int k = 0; k < arrayItmSize.get(iCount); k++) {
                            if (((JSONObject) jsonItm.get(k2 + k)).optString("b", "-").equals(strBtype[iName])) {
                                isFind = true;
                                JSONObject jsonobject = (JSONObject) jsonItm.get(k2 + k);
                                pmItem.date = strName;
                                pmItem.itemName = strBtype[iName];
                                pmItem.money = jsonobject.optString("c", "-").trim();
                                pmItem.rate = jsonobject.optString("d", "-").trim();
                                portList.list.add(pmItem);
                            }
                        }
                        if (!isFind) {
                            pmItem.date = strName;
                            pmItem.itemName = strBtype[iName];
                            pmItem.money = "-";
                            pmItem.rate = "-";
                            portList.list.add(pmItem);
                        }
                        iName++;
                    }
                    k2 += arrayItmSize.get(iCount);
                    monthInfo.items.add(portList);
                    if (k2 >= count - 1) {
                        break;
                    }
                    iCount++;
                }
                monthInfo.items.get(0).list.get(0).money.replaceAll(",", "");
                float max = 0.0f;
                float min = 0.0f;
                for (int i2 = 0; i2 < monthInfo.items.size(); i2++) {
                    for (int cc = 0; cc < monthInfo.items.get(i2).list.size(); cc++) {
                        String money = monthInfo.items.get(i2).list.get(cc).money.replaceAll(",", "");
                        if (!money.equals("-")) {
                            if (max < Float.parseFloat(money)) {
                                max = Float.parseFloat(money);
                            }
                            if (min == 0.0f) {
                                min = Float.parseFloat(money);
                            } else if (min > Float.parseFloat(money)) {
                                min = Float.parseFloat(money);
                            }
                        }
                    }
                }
                monthInfo.maxMoney = max;
                monthInfo.minMoney = min;

                return monthInfo;
            }
            return null;
        } catch (JSONException e2) {
            monthInfo = null;
            e2.printStackTrace();
        }
        return monthInfo;
    }

    public static String[][] parserSpNewOwner(String revData) {
        String[][] ownerData;
        try {
            JSONObject root = new JSONObject(revData).getJSONObject("root");
            if (root.has("rc") && !"000".equals(root.getString("rc"))) {
                return null;
            }
            JSONArray jar = null;
            if (root.has("item")) {
                jar = root.getJSONArray("item");
            }
            if (jar == null) {
                return null;
            }
            ownerData = (String[][]) Array.newInstance(String.class, new int[]{jar.length(), 4});
            int count = jar.length();
            Log.d("RDXParser", "parserSpNewOwner count=" + count);
            for (int i = 0; i < count; i++) {
                ownerData[i][0] = ((JSONObject) jar.get(i)).optString("a", "-").trim();
                ownerData[i][1] = ((JSONObject) jar.get(i)).optString("b", "-").trim();
                ownerData[i][2] = ((JSONObject) jar.get(i)).optString("c", "-").trim();
                ownerData[i][3] = ((JSONObject) jar.get(i)).optString("d", "-").trim();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ownerData = null;
        }
        return ownerData;
    }

    public static ArrayList<NativeMISMonthIncome> parserSpNewRev(String revData) {
        NativeMISMonthIncome monthIncome;
        ArrayList<NativeMISMonthIncome> resultArrayList = new ArrayList();
        try {
            JSONObject root = new JSONObject(revData).getJSONObject("root");
            if (root.has("rc") && !"000".equals(root.getString("rc"))) {
                return null;
            }
            JSONArray jar = null;
            if (root.has("item")) {
                jar = root.getJSONArray("item");
            }
            if (jar == null) {
                return null;
            }
            int c = jar.length();
            int count = c / 12;
            if (c % 12 > 0) {
                count++;
            }
            Log.d("RDXParser", "parseADDiagStock count=" + c);
            int k = 0;
            for (int i = 0; i < count; i++) {
                monthIncome = new NativeMISMonthIncome();
                monthIncome.items = new ArrayList();
                String preY = "";
                int iCount = 0;
                // At most 12 months per group; a new year starts a new group
                while (iCount < 12) {
                    NativeMISMonthIncomeItem item = new NativeMISMonthIncomeItem();
                    if (!((JSONObject) jar.get(k)).has("a")) {
                        item.date = "-";
                        break;
                    }
                    item.date = ((JSONObject) jar.get(k)).getString("a").trim();
                    String y = ((JSONObject) jar.get(k)).getString("a").trim().substring(0, 4);
                    if (!preY.equals("") && !preY.equals(y)) {
                        break;
                    }
                    item.income = ((JSONObject) jar.get(k)).optString("b", "-").trim();
                    item.total_income = ((JSONObject) jar.get(k)).optString("c", "-").trim();
                    item.add_rate = ((JSONObject) jar.get(k)).optString("d", "-").trim();
                    item.year_add_rate = ((JSONObject) jar.get(k)).optString("e", "-").trim();
                    item.month_price = ((JSONObject) jar.get(k)).optString("f", "-").trim();
                    item.total_year_add_rate = ((JSONObject) jar.get(k)).optString("g", "-").trim();
                    monthIncome.items.add(item);
                    if (k >= c - 1) {
                        break;
                    }
                    k++;
                    iCount++;
                    preY = y;
                }
                resultArrayList.add(monthIncome);
                if (k >= c - 1) {
                    return resultArrayList;
                }
            }
            return resultArrayList;
        } catch (JSONException e) {
            resultArrayList = null;
            e.printStackTrace();
        }
        return resultArrayList;
    }

    public static NativeProfitLoss parserSpNewProfit(String revData) {
        NativeProfitLoss profitLoss = new NativeProfitLoss();
        try {
            JSONObject root = new JSONObject(revData).getJSONObject("root");
            if (root.has("rc") && !"000".equals(root.getString("rc"))) {
                return null;
            }
            JSONArray jar = null;
            if (root.has("item")) {
                jar = root.getJSONArray("item");
            }
            if (jar == null) {
                return null;
            }
            profitLoss.pic_unit_q = new ArrayList();
            profitLoss.pic_total = new ArrayList();
            profitLoss.list_unit_q = new ArrayList();
            profitLoss.list_total = new ArrayList();
            int count = jar.length();
            Log.d("RDXParser", "parseADDiagStock count=" + count);
            for (int iCount = 0; iCount < count; iCount++) {
                NativeProfitLossItem item_List = new NativeProfitLossItem();
                NativeProfitLossItem item_Pic = new NativeProfitLossItem();
                item_List.data = new String[10];
                item_Pic.data = new String[3];
                if (((JSONObject) jar.get(iCount)).has("yq")) {
                    item_List.quarter = ((JSONObject) jar.get(iCount)).getString("yq").trim();
                    item_Pic.quarter = ((JSONObject) jar.get(iCount)).getString("yq").trim();
                } else {
                    item_List.quarter = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("a")) {
                    item_List.data[0] = ((JSONObject) jar.get(iCount)).getString("a").trim();
                } else {
                    item_List.data[0] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("b")) {
                    item_List.data[1] = ((JSONObject) jar.get(iCount)).getString("b").trim();
                } else {
                    item_List.data[1] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("c")) {
                    item_List.data[2] = ((JSONObject) jar.get(iCount)).getString("c").trim();
                    item_Pic.data[0] = ((JSONObject) jar.get(iCount)).getString("c").trim();
                } else {
                    item_List.data[2] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("e")) {
                    item_List.data[3] = ((JSONObject) jar.get(iCount)).getString("e").trim();
                } else {
                    item_List.data[3] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("f")) {
                    item_List.data[4] = ((JSONObject) jar.get(iCount)).getString("f").trim();
                    item_Pic.data[1] = ((JSONObject) jar.get(iCount)).getString("f").trim();
                } else {
                    item_List.data[4] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("g")) {
                    item_List.data[5] = ((JSONObject) jar.get(iCount)).getString("g").trim();
                } else {
                    item_List.data[5] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("h")) {
                    item_List.data[6] = ((JSONObject) jar.get(iCount)).getString("h").trim();
                } else {
                    item_List.data[6] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("i")) {
                    item_List.data[7] = ((JSONObject) jar.get(iCount)).getString("i").trim();
                } else {
                    item_List.data[7] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("j")) {
                    item_List.data[8] = ((JSONObject) jar.get(iCount)).getString("j").trim();
                    item_Pic.data[2] = ((JSONObject) jar.get(iCount)).getString("j").trim();
                } else {
                    item_List.data[8] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("k")) {
                    item_List.data[9] = ((JSONObject) jar.get(iCount)).getString("k").trim();
                } else {
                    item_List.data[9] = "-";
                }
                // "A" marks single-quarter figures, anything else cumulative ones
                if (((JSONObject) jar.get(iCount)).has("t")) {
                    if ("A".equals(((JSONObject) jar.get(iCount)).getString("t").trim())) {
                        profitLoss.list_unit_q.add(item_List);
                        profitLoss.pic_unit_q.add(item_Pic);
                    } else {
                        profitLoss.list_total.add(item_List);
                        profitLoss.pic_total.add(item_Pic);
                    }
                }
            }
            return profitLoss;
        } catch (JSONException e) {
            profitLoss = null;
            e.printStackTrace();
        }
        return profitLoss;
    }

    public static ArrayList<NativeDirectorQualityList> parserSpNewPStk(String revData) {
        ArrayList<NativeDirectorQualityList> resultArrayList = new ArrayList();
        ArrayList<NativeDirectorQualityitem> arrayList = new ArrayList();
        try {
            JSONObject root = new JSONObject(revData).getJSONObject("root");
            if (root.has("rc") && !"000".equals(root.getString("rc"))) {
                return null;
            }
            int i;
            if (root.has("date")) {
                String[] strarray = root.getString("date").trim().split(",");
                String strDate = root.getString("date").trim();
                for (i = 0; i < strarray.length; i++) {
                    strarray[i] = strarray[i].substring(0, strarray[i].indexOf("/"));
                }
                for (i = 1; i < strarray.length; i++) {
                    if (strarray[i - 1].equals(strarray[i])) {
                        strarray[i - 1] = "";
                    }
                }
                int dateTypeCount = 0;
                for (i = 0; i < strarray.length; i++) {
                    if (!"".equals(strarray[i])) {
                        dateTypeCount++;
                    }
                }
                int[] NCount = new int[dateTypeCount];
                for (i = 0; i < NCount.length; i++) {
                    NCount[i] = 0;
                }
                int iCount = 0;
                for (i = 0; i < strarray.length; i++) {
                    NCount[iCount] = NCount[iCount] + 1;
                    if (!"".equals(strarray[i])) {
                        iCount++;
                    }
                }
                String[] dateArray = new String[NCount.length];
                iCount = 0;
                for (i = 0; i < strarray.length; i++) {
                    if (!"".equals(strarray[i])) {
                        dateArray[iCount] = strarray[i];
                        iCount++;
                    }
                }
                JSONArray jar = null;
                if (root.has("item")) {
                    jar = root.getJSONArray("item");
                }
                if (jar == null) {
                    return null;
                }
                int count = jar.length();
                Log.d("RDXParser", "parseADDiagStock count=" + count);
                NativeDirectorQualityList stockInfoTemp = new NativeDirectorQualityList();
                stockInfoTemp.item = new ArrayList();
                for (int iCount2 = 0; iCount2 < count; iCount2++) {
                    NativeDirectorQualityitem item = new NativeDirectorQualityitem();
                    item.date = ((JSONObject) jar.get(iCount2)).optString("a", "-").trim();
                    item.setStockNumber = ((JSONObject) jar.get(iCount2)).optString("b", "-").trim();
                    item.reverStockNumber = ((JSONObject) jar.get(iCount2)).optString("c", "-").trim();
                    item.setStockMan = ((JSONObject) jar.get(iCount2)).optString("d", "-").trim();
                    item.setStockManID = ((JSONObject) jar.get(iCount2)).optString("e", "-").trim();
                    item.totalsetStockNumber = ((JSONObject) jar.get(iCount2)).optString("f", "-").trim();
                    item.ManAble = ((JSONObject) jar.get(iCount2)).optString("g", "-").trim();
                    stockInfoTemp.item.add(item);
                }
                iCount = 0;
                for (i = 0; i < NCount.length; i++) {
                    NativeDirectorQualityList stockInfo = new NativeDirectorQualityList();
                    stockInfo.item = new ArrayList();
                    stockInfo.date = dateArray[i];
                    for (int k = 0; k < NCount[i]; k++) {
                        NativeDirectorQualityitem itemF = new NativeDirectorQualityitem();
                        itemF.date = stockInfoTemp.item.get(iCount).date;
                        itemF.setStockMan = stockInfoTemp.item.get(iCount).setStockMan;
                        itemF.setStockManID = stockInfoTemp.item.get(iCount).setStockManID;
                        itemF.setStockNumber = stockInfoTemp.item.get(iCount).setStockNumber;
                        itemF.reverStockNumber = stockInfoTemp.item.get(iCount).reverStockNumber;
                        itemF.totalsetStockNumber = stockInfoTemp.item.get(iCount).totalsetStockNumber;
                        itemF.ManAble = stockInfoTemp.item.get(iCount).ManAble;
                        stockInfo.item.add(itemF);
                        iCount++;
                    }
                    resultArrayList.add(stockInfo);
                }
                return resultArrayList;
            }
            return null;
        } catch (JSONException e) {
            resultArrayList = null;
            e.printStackTrace();
        }
        return resultArrayList;
    }
}
