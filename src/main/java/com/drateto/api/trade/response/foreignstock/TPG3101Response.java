/*
 * Turns a column-keyed JSON response body into a list of typed row objects. parser() reads the
 * KEYS array of column codes and the ROWS array of value arrays. It pairs each value with the code
 * at the same index and copies thirteen recognised codes into the fields of one
 * TPG3101ResponseItem per row. The list is left in the public items field and the same object is
 * returned so calls can be chained.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3101ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外股票成交回報查詢
 * */
public class TPG3101Response extends TPResponse<TPG3101Response> {

    public ArrayList<TPG3101ResponseItem> items;

    @Override
    public TPG3101Response parser() {
        try {
            JSONObject jsonData = new JSONObject(responseText);
            JSONArray keys = jsonData.optJSONArray("KEYS");
            JSONArray rows = jsonData.optJSONArray("ROWS");
            // Created before the KEYS/ROWS check, so a body that is a JSON object but lacks either
            // array, or has an empty one, yields an empty list rather than null.
            items = new ArrayList<>();
            if (keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONArray row = rows.optJSONArray(i);
                    // optJSONArray gives null for an element that is not an array, and such an
                    // element adds no item.
                    if (row != null) {
                        TPG3101ResponseItem item = new TPG3101ResponseItem();
                        for (int j = 0; j < row.length(); j++) {
                            // A row longer than KEYS gets "" for the extra positions, which match
                            // no branch, so those values are dropped. A shorter row leaves the
                            // remaining fields unset by this loop.
                            String key = keys.optString(j, "");
                            String value = row.optString(j, "");
                            // If a code appears twice in KEYS the later column wins: KEYS
                            // ["D1","C1","D1"] with row ["A","B","C"] gives stockID "C".
                            // Unrecognised codes are ignored.
                            if (key.equals("D3"))
                                item.marketType = value;
                            else if (key.equals("D2"))
                                item.tradingType = value;
                            else if (key.equals("D1"))
                                item.stockID = value;
                            else if (key.equals("C1"))
                                item.stockName = value;
                            else if (key.equals("D19"))
                                item.dealPrice = value;
                            else if (key.equals("D17"))
                                item.priceType = value;
                            else if (key.equals("D14"))
                                item.dealStockShares = value;
                            else if (key.equals("D10"))
                                item.orderDateTime = value;
                            else if (key.equals("D20"))
                                item.dealvalue = value;
                            else if (key.equals("D5"))
                                item.currencyType = value;
                            else if (key.equals("D4"))
                                item.source = value;
                            else if (key.equals("D6"))
                                item.orderNumber = value;
                            else if (key.equals("D9"))
                                item.dealDay = value;
                        }
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // parser() still returns this, with items set to null so no earlier rows are kept.
            e.printStackTrace();
            items = null;
        }
        return this;
    }
}
