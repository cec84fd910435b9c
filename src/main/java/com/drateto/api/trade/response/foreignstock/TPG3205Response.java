/*
 * Turns a JSON response with a KEYS array of column codes and a ROWS array of value arrays into a
 * list of TPG3205ResponseItem objects. parser() walks ROWS in order and pairs each value with the
 * code at the same position in KEYS. It copies sixteen recognised codes into named item fields
 * such as orderDate, price and errorMessage. The list is left in items and this is returned.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3205ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下單結果合併查詢
 * */
public class TPG3205Response extends TPResponse<TPG3205Response> {

    /**
     * Replaced, not appended to, on each parse; rows appear in ROWS order.
     */
    public ArrayList<TPG3205ResponseItem> items;


    @Override
    public TPG3205Response parser() {
        try {
            JSONObject jsonData = new JSONObject(responseText);
            JSONArray keys = jsonData.optJSONArray("KEYS");
            // Both arrays are read with optJSONArray, so a missing or non-array KEYS or ROWS gives
            // null and the list below stays empty.
            JSONArray rows = jsonData.optJSONArray("ROWS");
            items = new ArrayList<>();
            if (keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONArray row = rows.optJSONArray(i);
                    // Skipping with continue means a non-array element adds no item, so items can
                    // hold fewer entries than ROWS.
                    if (row == null)
                        continue;
                    TPG3205ResponseItem item = new TPG3205ResponseItem();
                    for (int j = 0; j < row.length(); j++) {
                        // Index j is shared by both arrays: KEYS ["D7","D12"] and row ["X","Y"]
                        // give orderDate "X" and price "Y", while a third value would pair with ""
                        // and be dropped.
                        String key = keys.optString(j, "");
                        String value = row.optString(j, "");
                        // The first matching branch wins, and a code repeated in KEYS lets the
                        // later column overwrite the earlier value. Fields whose codes are absent
                        // are left unset by this loop.
                        if (key.equals("D7"))
                            item.orderDate = value;
                        else if (key.equals("D8"))
                            item.orderTime = value;
                        else if (key.equals("D3"))
                            item.marketType = value;
                        else if (key.equals("D2"))
                            item.tradingType = value;
                        else if (key.equals("D1"))
                            item.stockID = value;
                        else if (key.equals("C1"))
                            item.stockName = value;
                        else if (key.equals("D11"))
                            item.originStockShares = value;
                        else if (key.equals("D12"))
                            item.price = value;
                        else if (key.equals("D13"))
                            item.cancelQuantity = value;
                        else if (key.equals("D14"))
                            item.dealStockShares = value;
                        else if (key.equals("D6"))
                            item.orderNumber = value;
                        else if (key.equals("D4"))
                            item.source = value;
                        else if (key.equals("D5"))
                            item.currencyType = value;
                        else if (key.equals("C28"))
                            item.stateMessage = value;
                        else if (key.equals("C16"))
                            item.errorMessage = value;
                        else if (key.equals("D70"))
                            item.d70 = value;
                    }
                    // Added even when no code matched.
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            // A body that is not a JSON object is logged and items is set to null, so no earlier
            // result is kept.
            items = null;
            e.printStackTrace();
        }
        return this;
    }
}
