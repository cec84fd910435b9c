/*
 * Parses responseText into two lists: summaryItems from the TKEYS/TROWS pair and items from the
 * KEYS/ROWS pair. Both sections use the same scheme, where each row is an array read by position
 * against its key array and matching cells are copied as strings into fields named after the key.
 * The summary section is read first and does not depend on the detail section, so a response with
 * only summary rows still yields summaryItems. A missing TCOUNT aborts the whole parse.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.object.futuresoption.TPF3103ResponseDetailItem;
import com.drateto.api.trade.object.futuresoption.TPF3103ResponseSummaryItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package: com.drateto.api.trade.response.futuresoption
 * ClassName: TPF3103Response
 */
public class TPF3103Response extends TPResponse<TPF3103Response> {

    /**
     * Detail rows; null until parser gets past the TCOUNT check.
     */
    public ArrayList<TPF3103ResponseDetailItem> items;
    /**
     * Summary rows; only T42 and D20 are read into each.
     */
    public ArrayList<TPF3103ResponseSummaryItem> summaryItems;

    @Override
    public TPF3103Response parser() {
        try {
            JSONObject body = new JSONObject(responseText);

            // only checks that TCOUNT is present; the value is not used
            body.getString("TCOUNT");
            // summaryItems
            JSONArray tKeys = body.optJSONArray("TKEYS");
            JSONArray tRows = body.optJSONArray("TROWS");
            // Created before the check below, so it is empty rather than null when TKEYS or TROWS
            // is absent or empty; if getString above throws, neither list is assigned.
            summaryItems = new ArrayList<>();
            if ( tKeys != null && tKeys.length() > 0 && tRows != null && tRows.length() > 0) {
                for (int i = 0; i < tRows.length(); i++) {
                    JSONArray row = tRows.optJSONArray(i);
                    TPF3103ResponseSummaryItem item = new TPF3103ResponseSummaryItem();

                    for (int j = 0; j < row.length(); j++) {
                        // TKEYS supplies names by position; e.g. TKEYS ["T42","D20"] and a row
                        // ["a","b"] give t42 "a" and d20 "b", while other columns are ignored.
                        String key = tKeys.optString(j, "");
                        String value = row.optString(j, "");
                        if (key.equals("T42")) {
                            item.t42 = value;
                        } else if (key.equals("D20")) {
                            item.d20 = value;
                        }
                    }
                    summaryItems.add(item);
                }
            }

            JSONArray keys = body.optJSONArray("KEYS");
            JSONArray rows = body.optJSONArray("ROWS");
            // The detail list is reset on every call, independently of the summary list filled
            // above.
            items = new ArrayList<>();

            // Returning here still keeps the summaryItems already built.
            if ( keys == null || keys.length() <= 0 || rows == null || rows.length() <= 0) {
                return this;
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONArray row = rows.optJSONArray(i);
                TPF3103ResponseDetailItem item = new TPF3103ResponseDetailItem();

                for (int j = 0; j < row.length(); j++) {
                    // Same positional matching as the summary loop; D20 may appear in both
                    // sections and is stored separately in each item type.
                    String key = keys.optString(j, "");
                    String value = row.optString(j, "");
                    if (key.equals("D13")) {
                        item.d13 = value;
                    } else if (key.equals("D1")) {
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
                    } else if (key.equals("D31")) {
                        item.d31 = value;
                    } else if (key.equals("D42")) {
                        item.d42 = value;
                    } else if (key.equals("D39")) {
                        item.d39 = value;
                    } else if (key.equals("D35")) {
                        item.d35 = value;
                    } else if (key.equals("D38")) {
                        item.d38 = value;
                    } else if (key.equals("D72")) {
                        item.d72 = value;
                    } else if (key.equals("D20")) {
                        item.d20 = value;
                    } else if (key.equals("D18")) {
                        item.d18 = value;
                    } else if (key.equals("D73")) {
                        item.d73 = value;
                    } else if (key.equals("DAM")) {
                        item.dam = value;
                    } else if (key.equals("D56")) {
                        item.d56 = value;
                    } else if (key.equals("D25")) {
                        item.d25 = value;
                    } else if (key.equals("D15")) {
                        item.d15 = value;
                    } else if (key.equals("D16")) {
                        item.d16 = value;
                    }
                }
                // One item per row, whether or not any key matched.
                items.add(item);
            }
        } catch (JSONException e) {
            // An exception after the TCOUNT check leaves whatever lists and rows were filled up to
            // that point.
            e.printStackTrace();
        }
        return this;
    }
}
