/*
 * Parses a reply with a totals section (TCOUNT, TKEYS, TROWS) and a detail section (KEYS, ROWS)
 * into totalItems and items. parser() first turns TCOUNT into an int and reads the totals only
 * when that int is non-zero and both total arrays are non-empty. It then reads the details unless
 * the inherited count is exactly zero. In both sections a row's value at index j goes to the item
 * field tied to the key at index j, and unknown keys are ignored.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3103ResponseItem;
import com.drateto.api.trade.object.stock.TPS3103TotalResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3103Response extends TPResponse<TPS3103Response> {
    public ArrayList<TPS3103TotalResponseItem> totalItems;
    public ArrayList<TPS3103ResponseItem> items;

    @Override
    public TPS3103Response parser() {
        try {
            JSONObject json = new JSONObject(this.responseText);
            // optString falls back to "0" when TCOUNT is absent, so a missing count is handled
            // like a zero one.
            String countStr = json.optString("TCOUNT", "0");
            JSONArray tKeys = json.optJSONArray("TKEYS");
            JSONArray tRows = json.optJSONArray("TROWS");

            // Reassigned on each call once the JSON is built, so total rows from an earlier reply
            // are not carried over.
            totalItems = new ArrayList<TPS3103TotalResponseItem>();
            int tCount = 0;
            // A non-numeric TCOUNT is only logged and treated as 0, which skips the totals just
            // below.
            try {
                // parseInt accepts a leading sign, so "-1" gives -1 and passes the non-zero check
                // below, while " 3" with a space throws and leaves 0.
                tCount = Integer.parseInt(countStr);
            } catch(Exception e) {
                e.printStackTrace();
            }
            // A zero TCOUNT skips only the totals; the detail section is still parsed. A negative
            // TCOUNT goes on to parse the totals.
            if( tCount != 0 && null != tKeys && tKeys.length() > 0 &&
                null != tRows && tRows.length() > 0) {
                // Each TROWS entry becomes one totals item even if none of its keys match, so the
                // list length equals the row count.
                for(int i = 0; i < tRows.length() ; i++) {
                    JSONArray item = tRows.optJSONArray(i);
                    TPS3103TotalResponseItem formatedItem = new TPS3103TotalResponseItem();
                    // The loop runs over the row, not over TKEYS. Extra values pair with an empty
                    // key and are dropped, and missing trailing values leave their fields
                    // unassigned. For TKEYS ["T42","T40"] and row ["-5","300"], estimateProfit is
                    // "-5" and marketValue is "300".
                    for(int j = 0; j < item.length(); j++) {
                        String key = tKeys.optString(j, "");
                        String value = item.optString(j, "");

                        if(key.equals("T42")) {
                            formatedItem.estimateProfit = value;
                        } else if(key.equals("T40")) {
                            formatedItem.marketValue = value;
                        } else if(key.equals("TBU")) {
                            formatedItem.spotMarketValue = value;
                        } else if(key.equals("TBV")) {
                            formatedItem.marginMarketValue = value;
                        } else if(key.equals("TBW")) {
                            formatedItem.bidMarketValue = value;
                        } else if(key.equals("TBX")) {
                            formatedItem.askMarketValue = value;

                        }
                    }
                    totalItems.add(formatedItem);
                }
            }

            // The detail arrays are read only after the totals are done. items is reset before the
            // count check, so the early return below hands back an empty list.
            JSONArray keys = json.optJSONArray("KEYS");
            JSONArray rows = json.optJSONArray("ROWS");
            items = new ArrayList<TPS3103ResponseItem>();
            // Only an exact zero stops here; a negative count still goes on to parse the rows.
            if(count == 0)
                return this;
            if(null != keys && keys.length() > 0 &&
                    null != rows && rows.length() > 0) {
                // One TPS3103ResponseItem is added per ROWS entry, in reply order, whether or not
                // any of its keys are recognised.
                for(int i = 0; i < rows.length() ; i++) {
                    JSONArray item = rows.optJSONArray(i);
                    TPS3103ResponseItem formatedItem = new TPS3103ResponseItem();
                    // Same positional pairing as the totals: each key below maps to one field, a
                    // repeated key lets its later column win, and an unlisted key is skipped.
                    for(int j = 0; j < item.length(); j++) {
                        String key = keys.optString(j, "");
                        String value = item.optString(j, "");
                        if(key.equals("D1")) {
                            formatedItem.stockID = value;
                        } else if(key.equals("C1")) {
                            formatedItem.stockName = value;
                        } else if(key.equals("D2")) {
                            formatedItem.orderType = value;
                        } else if(key.equals("D46")) {
                            formatedItem.stockShares = value;
                        } else if(key.equals("D10")) {
                            formatedItem.dealPrice = value;
                        } else if(key.equals("D38")) {
                            formatedItem.marketPrice = value;
                        } else if(key.equals("D47")) {
                            formatedItem.costInventory = value;
                        } else if(key.equals("D48")) {
                            formatedItem.fee = value;
                        } else if(key.equals("D49")) {
                            formatedItem.texfee = value;
                        } else if(key.equals("D40")) {
                            formatedItem.marketValue = value;
                        } else if(key.equals("D50")) {
                            formatedItem.unrealizedIncome = value;
                        } else if(key.equals("D42")) {
                            formatedItem.unrealizedProfit = value;
                        } else if(key.equals("D51")) {
                            formatedItem.profitBalancePrice = value;
                        } else if(key.equals("D23")) {
                            formatedItem.orderNumber = value;
                        } else if(key.equals("D33")) {
                            formatedItem.dealDate = value;
                        } else if(key.equals("D32")) {
                            formatedItem.orderDateTime = value;
                        } else if(key.equals("D45")) {
                            formatedItem.marketType = value;
                        } else if(key.equals("D52")) {
                            formatedItem.carryforwardsValue = value;
                        } else if(key.equals("D55")) {
                            formatedItem.lastSingleRatio = value;
                        } else if(key.equals("D56")) {
                            formatedItem.singalRatio = value;
                        } else if(key.equals("D57")) {
                            formatedItem.estimateInterst = value;
                        } else if(key.equals("D35")) {
                            formatedItem.modifyVolumes = value;
                        } else if(key.equals("D58")) {
                            formatedItem.sharedVolume = value;
                        } else if(key.equals("D59")) {
                            formatedItem.remainderMarginTrading = value;
                        } else if(key.equals("D60")) {
                            formatedItem.refundmentMarginTrading = value;
                        } else if(key.equals("D61")) {
                            formatedItem.unrealizedMarginTradingInterest = value;
                        } else if(key.equals("D62")) {
                            formatedItem.reminderShortSelling = value;
                        } else if(key.equals("D63")) {
                            formatedItem.refundmentShortSelling = value;
                        } else if(key.equals("D64")) {
                            formatedItem.unrealizedSecurityDepositInterest = value;
                        } else if(key.equals("D65")) {
                            formatedItem.unrealizedSecurityInterest = value;
                        } else if(key.equals("D69")) {
                            formatedItem.financingPrice = value;
                        } else if(key.equals("D70")) {
                            formatedItem.downPayment = value;
                        } else if(key.equals("D71")) {
                            formatedItem.collateral = value;
                        } else if(key.equals("D72")) {
                            formatedItem.marginPrice = value;
                        } else if(key.equals("D43")) {
                            formatedItem.d43 = value;
                        } else if(key.equals("D4")) {
                            formatedItem.d4 = value;
                        }
                    }
                    items.add(formatedItem);
                }
            }
        } catch (JSONException e) {
            // Only logged, and this is still returned, with items set to null so no earlier rows
            // are kept. If the top-level JSON fails to parse, totalItems is not reassigned.
            e.printStackTrace();
            items = null;
        }
        // This is returned on every path, including the early return above, so callers can chain
        // on the result.
        return this;
    }
}
