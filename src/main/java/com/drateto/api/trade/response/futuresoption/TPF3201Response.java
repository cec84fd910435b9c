/*
 * Parses responseText into a list of TPF3201ResponseItem objects, one per row of ROWS, with cells
 * named by position through the KEYS array. Each recognised key copies the cell, as a string, into
 * the item field of the same name, and other keys are skipped. Absent KEYS or ROWS yield an empty
 * list rather than an exception, because optJSONArray returns null instead of throwing.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.object.futuresoption.TPF3201ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package: com.drateto.api.trade.response.futuresoption
 * ClassName: TPF3201Response
 */
public class TPF3201Response extends TPResponse<TPF3201Response> {

    /**
     * Null before parser runs; set to a fresh list on each call once the text parses.
     */
    public ArrayList<TPF3201ResponseItem> items;

    @Override
    public TPF3201Response parser() {
        try {
            JSONObject body = new JSONObject(responseText);

            JSONArray keys = body.optJSONArray("KEYS");
            JSONArray rows = body.optJSONArray("ROWS");
            items = new ArrayList<>();

            // An empty or missing array on either side ends parsing with the empty list.
            if ( keys == null || keys.length() <= 0 || rows == null || rows.length() <= 0) {
                return this;
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONArray row = rows.optJSONArray(i);
                TPF3201ResponseItem item = new TPF3201ResponseItem();

                for (int j = 0; j < row.length(); j++) {
                    // Index j ties the key to the cell: KEYS ["D2","D3"] with row ["p","q"] sets
                    // d2 "p" and d3 "q"; cells beyond KEYS get the key "" and are dropped.
                    String key = keys.optString(j, "");
                    String value = row.optString(j, "");
                    if (key.equals("D1")) {
                        item.d1 = value;
                    } else if (key.equals("C1")) {
                        item.c1 = value;
                    } else if (key.equals("D2")) {
                        item.d2 = value;
                    } else if (key.equals("D3")) {
                        item.d3 = value;
                    } else if (key.equals("D4")) {
                        item.d4 = value;
                    } else if (key.equals("D5")) {
                        item.d5 = value;
                    } else if (key.equals("D6")) {
                        item.d6 = value;
                    } else if (key.equals("D7")) {
                        item.d7 = value;
                    } else if (key.equals("C7")) {
                        item.c7 = value;
                    } else if (key.equals("D8")) {
                        item.d8 = value;
                    } else if (key.equals("D9")) {
                        item.d9 = value;
                    } else if (key.equals("D10")) {
                        item.d10 = value;
                    } else if (key.equals("D11")) {
                        item.d11 = value;
                    } else if (key.equals("D12")) {
                        item.d12 = value;
                    } else if (key.equals("D14")) {
                        item.d14 = value;
                    } else if (key.equals("D15")) {
                        item.d15 = value;
                    } else if (key.equals("D16")) {
                        item.d16 = value;
                    } else if (key.equals("D18")) {
                        item.d18 = value;
                    } else if (key.equals("D25")) {
                        item.d25 = value;
                    } else if (key.equals("D26")) {
                        item.d26 = value;
                    } else if (key.equals("D28")) {
                        item.d28 = value;
                    } else if (key.equals("D35")) {
                        item.d35 = value;
                    } else if (key.equals("D48")) {
                        item.d48 = value;
                    }
                }
                // Added even when no key matched, keeping one item per row in row order.
                items.add(item);
            }
        } catch (JSONException e) {
            // If responseText is not valid JSON, items is never assigned and the error is only
            // printed.
            e.printStackTrace();
        }
        return this;
    }
}
