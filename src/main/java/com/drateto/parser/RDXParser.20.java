package com.drateto.parser;

import app.core.util.text.MessageBuilder;
import android.util.Log;

import com.google.gson.Gson;
import com.drateto.variable.object.AACat;
import com.drateto.variable.object.TickData;
import com.drateto.variable.object.nativeafter.ADJornalItem;
import com.drateto.variable.object.nativeafter.NativeBuyTreasuryStockObject;
import com.drateto.variable.object.nativeafter.NativeRelateWarrants;
import com.drateto.variable.object.nativeafter.NativeRelateWarrantsList;
import com.drateto.variable.object.nativeafter.NativeSupportPress;
import com.drateto.variable.object.nativeafter.NativeSupportPressItem;
import com.drateto.variable.object.nativeafter.StockinfoFinancialObject;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser {
    /**
     * A one-character string holding the control character with code 0x04.
     */
    public static final String SEPARATOR = String.valueOf((char)0x04);

    /**
     * Builds support and resistance rows from the "item" array of the response. Returns null when
     * "rc" is present and is not "000", when there is no "item" array, or on any JSON error. Each
     * key from "a" to "v" that is present adds one row. Only "a", the current price, is flagged
     * with isDeal.
     */
    public static NativeSupportPress parserSpNewStkRef(String response) {
        NativeSupportPress nativeSupportPress = new NativeSupportPress();
        JSONArray item = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject rootObj = jsonObject.getJSONObject("root");

            if (rootObj.has("rc") &&
                    !"000".equals(rootObj.getString("rc")))
                return null;

            // Falls back to "-" when "date" is absent.
            nativeSupportPress.date = rootObj.optString("date", "-").trim();

            if (rootObj.has("item")) {
                item = rootObj.getJSONArray("item");
            }

            if (item == null) {
                return null;
            }

            nativeSupportPress.item = new ArrayList<NativeSupportPressItem>();
            int count = item.length();
            Log.d("RDXParser", "parseADDiagStock count=" + count);
            for (int i = 0; i < count; i++) {
                // A new list is built for each entry of "item", so sorting happens only within one
                // entry. The sorted rows of each entry are appended to the result in array order.
                ArrayList<NativeSupportPressItem> allItems = new ArrayList<NativeSupportPressItem>();

                if (((JSONObject) item.get(i)).has("a")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("a").trim());
                    nativeSupportPressItem.describe = "現價";
                    nativeSupportPressItem.isDeal = true;
                    allItems.add(nativeSupportPressItem);
                    // This is assigned once per entry that has "a", so with several entries the
                    // last one's price is kept.
                    nativeSupportPress.nowPrice = ((JSONObject) item.get(i)).getString("a").trim();
                }

                if (((JSONObject) item.get(i)).has("b")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("b").trim());
                    nativeSupportPressItem.describe = "B.Band-(20MA+2σ)";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }

                if (((JSONObject) item.get(i)).has("c")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("c").trim());
                    nativeSupportPressItem.describe = "B.Band-(20MA+1σ)";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("d")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("d").trim());
                    nativeSupportPressItem.describe = "B.Band-(20MA-1σ)";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("e")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("e").trim());
                    nativeSupportPressItem.describe = "B.Band-(20MA-2σ)";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("f")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("f").trim());
                    nativeSupportPressItem.describe = "CDP-最高值AH";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("g")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("g").trim());
                    nativeSupportPressItem.describe = "CDP-近高值NH";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("h")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("h").trim());
                    nativeSupportPressItem.describe = "CDP-近低值NL";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("i")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("i").trim());
                    nativeSupportPressItem.describe = "CDP-最低值AL";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("j")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("j").trim());
                    nativeSupportPressItem.describe = "三關價-上關";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("k")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("k").trim());
                    nativeSupportPressItem.describe = "三關價-中關";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("l")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("l").trim());
                    nativeSupportPressItem.describe = "三關價-下關";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("m")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("m").trim());
                    nativeSupportPressItem.describe = "240日均價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("n")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("n").trim());
                    nativeSupportPressItem.describe = "120日均價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("o")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("o").trim());
                    nativeSupportPressItem.describe = "60日均價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("p")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("p").trim());
                    nativeSupportPressItem.describe = "20日均價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("q")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("q").trim());
                    nativeSupportPressItem.describe = "240日最高價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("r")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("r").trim());
                    nativeSupportPressItem.describe = "120日最高價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("s")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("s").trim());
                    nativeSupportPressItem.describe = "60日最高價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("t")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("t").trim());
                    nativeSupportPressItem.describe = "240日最低價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("u")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("u").trim());
                    nativeSupportPressItem.describe = "120日最低價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("v")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("v").trim());
                    nativeSupportPressItem.describe = "60日最低價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }

                int n = allItems.size();
                ArrayList<String[]> temp = new ArrayList<String[]>();

                String[][] arrayText;
                // Each row holds value, description and a "Y" or "N" deal flag, so the three
                // fields move together during the sort.
                arrayText = new String[allItems.size()][3];
                for (int mm = 0; mm < n; mm++) {
                    String fvalue = allItems.get(mm).value;
                    String fdescribe = allItems.get(mm).describe;
                    String disDeal = "N";
                    if (allItems.get(mm).isDeal) {
                        disDeal = "Y";
                    }
                    arrayText[mm][0] = fvalue;
                    arrayText[mm][1] = fdescribe;
                    arrayText[mm][2] = disDeal;
                }

                // Bubble sort by value, highest first
                for (int j = 0; j < n; j++) {
                    for (int k = 0; k < n - j - 1; k++) {
                        // Values are compared as floats, not as strings. A string comparison would
                        // place "9" above "10"; the numeric comparison puts "10" first.
                        Float afterFloat = Float.parseFloat(arrayText[k + 1][0]);
                        Float preFloat = Float.parseFloat(arrayText[k][0]);
                        if (preFloat < afterFloat) {
                            String temp0 = arrayText[k + 1][0];
                            String temp1 = arrayText[k + 1][1];
                            String temp2 = arrayText[k + 1][2];
                            arrayText[k + 1][0] = arrayText[k][0];
                            arrayText[k + 1][1] = arrayText[k][1];
                            arrayText[k + 1][2] = arrayText[k][2];
                            arrayText[k][0] = temp0;
                            arrayText[k][1] = temp1;
                            arrayText[k][2] = temp2;
                        }
                    }
                }

                for (int p = 0; p < allItems.size(); p++) {
                    NativeSupportPressItem temp_item = new NativeSupportPressItem();
                    String Value = arrayText[p][0];
                    String Describe = arrayText[p][1];
                    // Rebuilds the flag from the "Y" or "N" text written above. Any other text
                    // would read as false.
                    boolean isDeal = arrayText[p][2].equals("Y");

                    temp_item.value = Value;
                    temp_item.describe = Describe;
                    temp_item.isDeal = isDeal;
                    nativeSupportPress.item.add(temp_item);
                }


            }
        } catch (JSONException e) {
            // Any JSON error throws away the rows already built, and the caller gets null instead
            // of a partial result.
            nativeSupportPress = null;
            e.printStackTrace();
        }
        return nativeSupportPress;
    }

    /**
     * Unlike the other parsers here, a response with no "item" array returns the object with
     * "list" not set. "feature_code" and "Opt_code" are kept if they were present. Null is
     * returned only for an "rc" other than "000" or for a JSON error.
     */
    public static NativeRelateWarrantsList parserSpNewStock(String response) {
        NativeRelateWarrantsList nativeRelateWarrantsList;
        nativeRelateWarrantsList = new NativeRelateWarrantsList();
        JSONArray item = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject rootObj = jsonObject.getJSONObject("root");

            if (rootObj.has("rc") &&
                    !"000".equals(rootObj.getString("rc")))
                return null;


            if (rootObj.has("f"))
                nativeRelateWarrantsList.feature_code = rootObj.getString("f").trim();
            if (rootObj.has("o"))
                nativeRelateWarrantsList.Opt_code = rootObj.getString("o").trim();

            if (rootObj.has("item")) {
                item = rootObj.getJSONArray("item");
            }


            if (item == null) {
                return nativeRelateWarrantsList;
            }
            nativeRelateWarrantsList.list = new ArrayList<NativeRelateWarrants>();
            int count = item.length();
            Log.d("RDXParser", "parseADDiagStock count=" + count);
            for (int i = 0; i < count; i++) {
                NativeRelateWarrants nativeDiagStockItem = new NativeRelateWarrants();

                // Only "4", "5" and "8" map to a label; any other code shows "--". The type stays
                // null only when "t" is missing.
                if (((JSONObject) item.get(i)).has("t")) {
                    String t = ((JSONObject) item.get(i)).getString("t").trim();

                    if ("4".equals(t)) {
                        nativeDiagStockItem.type = "認購";
                    } else if ("5".equals(t)) {
                        nativeDiagStockItem.type = "認售";
                    } else if ("8".equals(t)) {
                        nativeDiagStockItem.type = "牛證";
                    } else {
                        nativeDiagStockItem.type = "--";
                    }
                } else {
                    nativeDiagStockItem.type = null;
                }
                // Each field that is missing is set to null rather than to a placeholder, so
                // readers of these objects must check for null.
                if (((JSONObject) item.get(i)).has("a"))
                    nativeDiagStockItem.stock_code = ((JSONObject) item.get(i)).getString("a").trim();
                else
                    nativeDiagStockItem.stock_code = null;
                if (((JSONObject) item.get(i)).has("b"))
                    nativeDiagStockItem.stock_name = ((JSONObject) item.get(i)).getString("b").trim();
                else
                    nativeDiagStockItem.stock_name = null;
                if (((JSONObject) item.get(i)).has("c"))
                    nativeDiagStockItem.price = ((JSONObject) item.get(i)).getString("c").trim();
                else
                    nativeDiagStockItem.price = null;
                if (((JSONObject) item.get(i)).has("d"))
                    nativeDiagStockItem.expire_date = ((JSONObject) item.get(i)).getString("d").trim();
                else
                    nativeDiagStockItem.expire_date = null;

                nativeRelateWarrantsList.list.add(nativeDiagStockItem);
            }
        } catch (JSONException e) {
            nativeRelateWarrantsList = null;
            e.printStackTrace();
        }
        return nativeRelateWarrantsList;
    }


    /**
     * Returns null for an "rc" other than "000", for a missing "item" array, or for a JSON error.
     * An empty "item" array gives an empty list.
     */
    public static ArrayList<NativeBuyTreasuryStockObject> parserSpNewTreasStk(String response) {
        ArrayList<NativeBuyTreasuryStockObject> nativeBuyTreasuryStockObjectArrayList;
        nativeBuyTreasuryStockObjectArrayList = new ArrayList<NativeBuyTreasuryStockObject>();
        JSONArray item = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject rootObj = jsonObject.getJSONObject("root");

            if (rootObj.has("rc") &&
                    !"000".equals(rootObj.getString("rc")))
                return null;

            if (rootObj.has("item")) {
                item = rootObj.getJSONArray("item");
            }
            if (item == null) {
                return null;
            }
            int count = item.length();
            Log.d("RDXParser", "parseADDiagStock count=" + count);
            for (int i = 0; i < count; i++) {
                NativeBuyTreasuryStockObject nativeBuyTreasuryStockObject = new NativeBuyTreasuryStockObject();
                nativeBuyTreasuryStockObject.item = new ArrayList<ADJornalItem>();

                // Every text field defaults to "-" when absent, so each object always carries
                // exactly six rows in this fixed order.
                nativeBuyTreasuryStockObject.date = ((JSONObject) item.get(i)).optString("a", "-").trim();

                ADJornalItem aDJornalItem = new ADJornalItem();
                aDJornalItem.key = "買回價格區間";
                aDJornalItem.content = ((JSONObject) item.get(i)).optString("b", "-").trim();
                nativeBuyTreasuryStockObject.item.add(aDJornalItem);

                aDJornalItem = new ADJornalItem();
                aDJornalItem.key = "預定買回期間";
                aDJornalItem.content = ((JSONObject) item.get(i)).optString("c", "-").trim();
                nativeBuyTreasuryStockObject.item.add(aDJornalItem);

                aDJornalItem = new ADJornalItem();
                aDJornalItem.key = "預定買回股數";
                aDJornalItem.content = ((JSONObject) item.get(i)).optString("d", "-").trim();
                nativeBuyTreasuryStockObject.item.add(aDJornalItem);

                aDJornalItem = new ADJornalItem();
                aDJornalItem.key = "買回金額上限";
                aDJornalItem.content = ((JSONObject) item.get(i)).optString("e", "-").trim();
                nativeBuyTreasuryStockObject.item.add(aDJornalItem);

                aDJornalItem = new ADJornalItem();
                aDJornalItem.key = "買回目的";
                aDJornalItem.content = ((JSONObject) item.get(i)).optString("f", "-").trim();
                nativeBuyTreasuryStockObject.item.add(aDJornalItem);

                aDJornalItem = new ADJornalItem();
                aDJornalItem.key = "執行完畢";
                aDJornalItem.content = ((JSONObject) item.get(i)).optString("g", "-").trim();
                nativeBuyTreasuryStockObject.item.add(aDJornalItem);


                nativeBuyTreasuryStockObjectArrayList.add(nativeBuyTreasuryStockObject);
            }
        } catch (JSONException e) {
            nativeBuyTreasuryStockObjectArrayList = null;
            e.printStackTrace();
        }
        return nativeBuyTreasuryStockObjectArrayList;
    }
    /**
     * Passes the text returned by MessageBuilder.part with arguments 1 and 8 to Gson. Any
     * exception, including malformed JSON, is logged and yields null.
     */
    public static StockinfoFinancialObject parserStockinfo_Data(String data) {
        String s = MessageBuilder.part(data, 1, 8);
        StockinfoFinancialObject object = null;
        Gson gson = new Gson();
        try {
            object = gson.fromJson(s, StockinfoFinancialObject.class);
        } catch (Exception expt) {
            expt.printStackTrace();
        }
        return object;
    }
    // Fills null or empty entries of the second array from the first one, index by index
    private static String[] fillEmptyEntries(String[] ohlcvcEntries, String[] exEntries) {
        // The loop stops at the shorter array, and any extra entries in either array are left
        // alone. The second array is changed in place and also returned. Example: {"1","2","3"}
        // with {"", null} gives {"1","2"}.
        for (int i = 0; i < ohlcvcEntries.length && i < exEntries.length; i++) {
            if (exEntries[i] == null || exEntries[i].isEmpty()) {
                exEntries[i] = ohlcvcEntries[i];
            }
        }
        return exEntries;
    }

    public static TickData parsePushTickMinutePriceV2(String src, String[] items, boolean isAStock) {
        return parsePushTickMinutePriceV2(src, items, isAStock, true);
    }

    /**
     * Builds a category with its second-level children. The top-level id falls back to
     * defaultCatId when "catid" is missing or empty. A JSONException from a non-object element is
     * passed on to the caller.
     */
    public static AACat.Cat parseTreeAACatL2(JSONObject obj, String defaultCatId) throws JSONException {
        String catId = obj.optString("catid").length() > 0 ? obj.optString("catid") : defaultCatId;
        String name = obj.optString("n");
        AACat.Cat cat = new AACat.Cat(catId, name);
        // L2 is not assigned when "L2" is missing, is JSON null, is not an array, or is empty.
        if (!obj.isNull("L2")) {
            JSONArray L2Array = obj.optJSONArray("L2");
            if (L2Array != null && L2Array.length() > 0) {
                cat.L2 = new ArrayList<>();
                for (int i = 0; i < L2Array.length(); i++) {
                    // Null elements are skipped, so the child list can be shorter than the JSON
                    // array.
                    if (L2Array.isNull(i)) {
                        continue;
                    }

                    JSONObject L2Obj = L2Array.getJSONObject(i);
                    // Children get no fallback id. A missing "catid" gives an empty string from
                    // optString.
                    catId = L2Obj.optString("catid");
                    name = L2Obj.optString("n");
                    AACat.Cat subCat = new AACat.Cat(catId, name);
                    cat.L2.add(subCat);
                }
            }
        }
        return cat;
    }

}
