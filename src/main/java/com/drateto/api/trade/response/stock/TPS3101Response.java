/*
 * Parses a reply with two columnar sections: totals under TKEYS/TROWS, gated by TCOUNT, and
 * details under KEYS/ROWS, gated by the inherited count. parser() reads the totals through
 * parseTotalItems first and then fills items, mapping each column to a TPS3101ResponseItem field
 * by its key. Both lists are reassigned on each call once the JSON is built.
 */
package com.drateto.api.trade.response.stock;

import android.text.TextUtils;

import com.drateto.api.trade.object.stock.TPS3101ResponseItem;
import com.drateto.api.trade.object.stock.TPS3101TotalResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3101Response extends TPResponse<TPS3101Response> {
    public ArrayList<TPS3101TotalResponseItem> totalItems;
    public ArrayList<TPS3101ResponseItem> items;

    /**
     * Uses opt lookups only, so a missing TCOUNT, TKEYS or TROWS yields an empty list rather than
     * a JSONException. A missing TCOUNT defaults to "0", which skips the section.
     */
    private ArrayList<TPS3101TotalResponseItem> parseTotalItems(JSONObject json) {
        String countStr = json.optString("TCOUNT", "0");
        JSONArray tKeys = json.optJSONArray("TKEYS");
        JSONArray tRows = json.optJSONArray("TROWS");

        ArrayList<TPS3101TotalResponseItem> totalItemArray = new ArrayList<>();
        // All three must hold: a positive TCOUNT and non-empty key and row arrays. The != 0 test
        // on tKeys means the same as > 0, since a length is never negative.
        if(Integer.parseInt(countStr) > 0 && (null != tKeys && tKeys.length() != 0) && (null != tRows && tRows.length() > 0)) {
            int size = tRows.length();
            for(int i = 0; i < size; i++) {
                JSONArray item = tRows.optJSONArray(i);
                TPS3101TotalResponseItem formatedItem = null;
                // A row that is not an array, or is empty, leaves formatedItem null and is skipped
                // below instead of adding a blank item.
                if(null != item && item.length() > 0) {
                    formatedItem = new TPS3101TotalResponseItem();
                    for(int j = 0; j < item.length(); j++) {
                        String key = tKeys.optString(j, "");
                        String value = item.optString(j, "");
                        // Positions past the end of TKEYS give an empty key and are skipped. For
                        // TKEYS ["T31","TBS","TBT"] and row ["100","60","40"], totalMoney is
                        // "100", bidMoney "60" and askMoney "40".
                        if(!TextUtils.isEmpty(key)) {
                            if(key.equals("T31")) {
                                formatedItem.totalMoney = value;
                            } else if(key.equals("TBS")) {
                                formatedItem.bidMoney = value;
                            } else if(key.equals("TBT")) {
                                formatedItem.askMoney = value;
                            }
                        }
                    }
                }
                if(null != formatedItem)
                    totalItemArray.add(formatedItem);
            }
        }
        return totalItemArray;
    }

    @Override
    public TPS3101Response parser() {
        try {
            JSONObject json = new JSONObject(this.responseText);
            totalItems = parseTotalItems(json);

            // Created before the count check, so a count of zero or less gives an empty list, not
            // null.
            items = new ArrayList<TPS3101ResponseItem>();
            if(count > 0) {
                JSONArray keys = json.optJSONArray("KEYS");
                JSONArray rows = json.optJSONArray("ROWS");

                if (null != keys && keys.length() > 0 &&
                        null != rows && rows.length() > 0) {
                    for (int i = 0; i < rows.length(); i++) {
                        JSONArray item = rows.optJSONArray(i);
                        TPS3101ResponseItem formatedItem = new TPS3101ResponseItem();
                        // As with the totals, each value takes the key at the same index. Keys not
                        // listed below are ignored, and a repeated key lets the later column win.
                        for (int j = 0; j < item.length(); j++) {
                            String key = keys.optString(j, "");
                            String value = item.optString(j, "");
                            if (key.equals("D1")) {
                                formatedItem.stockID = value;
                            } else if (key.equals("C1")) {
                                formatedItem.stockName = value;
                            } else if (key.equals("D2")) {
                                formatedItem.orderType = value;
                            } else if (key.equals("D3")) {
                                formatedItem.tradingType = value;
                            } else if (key.equals("D10")) {
                                formatedItem.dealPrice = value;
                            } else if (key.equals("D7")) {
                                formatedItem.dealStockShares = value;
                            } else if (key.equals("D31")) {
                                formatedItem.dealValue = value;
                            } else if (key.equals("D23")) {
                                formatedItem.orderNumber = value;
                            } else if (key.equals("D32")) {
                                formatedItem.orderDateTime = value;
                            } else if (key.equals("D4")) {
                                formatedItem.tradeMarket = value;
                            } else if (key.equals("D26")) {
                                formatedItem.d26 = value;
                            }
                        }
                        items.add(formatedItem);
                    }
                }
            }
        } catch (JSONException e) {
            // Only logged; this is still returned. If the text is not valid JSON, neither list is
            // reassigned on this call.
            e.printStackTrace();
        }
        return this;
    }
}
