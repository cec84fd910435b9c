/*
 * Parses a reply with a totals section under TKEYS/TROWS and a detail section under KEYS/ROWS into
 * totalItems and items. parser() requires a TCOUNT entry but never uses its value. It reads both
 * sections whenever their arrays are non-empty, without checking TCOUNT or the inherited count.
 * Each value is stored in the item field tied to the key at the same index.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3104ResponseItem;
import com.drateto.api.trade.object.stock.TPS3104TotalResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3104Response extends TPResponse<TPS3104Response> {
    public ArrayList<TPS3104TotalResponseItem> totalItems;
    public ArrayList<TPS3104ResponseItem> items;

    @Override
    public TPS3104Response parser() {
        try {
            // If responseText is not valid JSON, or the TCOUNT lookup just below fails, the
            // exception skips every assignment that follows, so totalItems and items keep whatever
            // they held before this call.
            JSONObject json = new JSONObject(this.responseText);
            // Fails the parse when TCOUNT is missing
            json.getString("TCOUNT");
            JSONArray tKeys = json.optJSONArray("TKEYS");
            JSONArray tRows = json.optJSONArray("TROWS");

            // Rebuilt on each call; with TKEYS or TROWS missing or empty it stays an empty list.
            totalItems = new ArrayList<TPS3104TotalResponseItem>();
            if( null != tKeys && tKeys.length() > 0 &&
                null != tRows && tRows.length() > 0) {
                for(int i = 0; i < tRows.length() ; i++) {
                    JSONArray item = tRows.optJSONArray(i);
                    TPS3104TotalResponseItem formatedItem = new TPS3104TotalResponseItem();
                    // For TKEYS ["T66","T31"] and row ["10","500"], tPay is "10" and
                    // totalTradeMoney is "500". Values beyond TKEYS get an empty key and are
                    // dropped, and keys with no value in the row leave their fields unassigned.
                    for(int j = 0; j < item.length(); j++) {
                        String key = tKeys.optString(j, "");
                        String value = item.optString(j, "");

                        if(key.equals("T66")) {
                            formatedItem.tPay = value;
                        } else if(key.equals("T31")) {
                            formatedItem.totalTradeMoney = value;
                        } else if(key.equals("TBY")) {
                            formatedItem.bidAmount = value;
                        } else if(key.equals("TBZ")) {
                            formatedItem.askAmount = value;
                        } else if(key.equals("TBa")) {
                            formatedItem.stockDeal = value;
                        } else if(key.equals("TBb")) {
                            formatedItem.creditDeal = value;
                        } else if(key.equals("T75")) {
                            formatedItem.RealizedProfitTotal = value;
                        }
                    }
                    // One totals item is added per TROWS entry even when no key matches, so the
                    // list size equals the number of rows.
                    totalItems.add(formatedItem);
                }
            }

            JSONArray keys = json.optJSONArray("KEYS");
            JSONArray rows = json.optJSONArray("ROWS");
            // No count check guards this section: it is filled whenever KEYS and ROWS are both
            // non-empty and is otherwise left empty.
            items = new ArrayList<TPS3104ResponseItem>();
            if(null != keys && keys.length() > 0 &&
                    null != rows && rows.length() > 0) {
                for(int i = 0; i < rows.length() ; i++) {
                    JSONArray item = rows.optJSONArray(i);
                    TPS3104ResponseItem formatedItem = new TPS3104ResponseItem();
                    for(int j = 0; j < item.length(); j++) {
                        String key = keys.optString(j, "");
                        String value = item.optString(j, "");
                        // Column order in KEYS does not matter, since each column is matched by
                        // name. An unlisted key is skipped, and a repeated one lets its later
                        // column win.
                        if(key.equals("D33")) {
                            formatedItem.orderDate = value;
                        } else if(key.equals("D1")) {
                            formatedItem.stockID = value;
                        } else if(key.equals("C1")) {
                            formatedItem.stockName = value;
                        } else if(key.equals("D2")) {
                            formatedItem.orderType = value;
                        } else if(key.equals("D3")) {
                            formatedItem.tradingType = value;
                        } else if(key.equals("D10")) {
                            formatedItem.dealPrice = value;
                        } else if(key.equals("D7")) {
                            formatedItem.volume = value;
                        } else if(key.equals("D66")) {
                            formatedItem.netIncoming = value;
                        } else if(key.equals("D31")) {
                            formatedItem.price = value;
                        } else if(key.equals("D48")) {
                            formatedItem.serviceCharge = value;
                        } else if(key.equals("D49")) {
                            formatedItem.SecuritiesTransactionTax = value;
                        } else if(key.equals("D67")) {
                            formatedItem.capitalGainTax = value;
                        } else if(key.equals("D68")) {
                            formatedItem.sellingShortServiceCharge = value;
                        } else if(key.equals("D73")) {
                            formatedItem.marginTradingAndSellingShortInterest = value;
                        } else if(key.equals("D74")) {
                            formatedItem.supplementaryPremium = value;
                        } else if(key.equals("D75")) {
                            formatedItem.profitAndLoss = value;
                        } else if(key.equals("D76")) {
                            formatedItem.earnedInterestRate = value;
                        } else if(key.equals("D23")) {
                            formatedItem.orderNumber = value;
                        } else if(key.equals("D45")) {
                            formatedItem.market = value;
                        } else if(key.equals("D69")) {
                            formatedItem.financingPrice = value;
                        } else if(key.equals("D70")) {
                            formatedItem.downPayment = value;
                        } else if(key.equals("D71")) {
                            formatedItem.collateral = value;
                        } else if(key.equals("D72")) {
                            formatedItem.marginPrice = value;
                        }
                    }
                    // Items keep the order of ROWS.
                    items.add(formatedItem);
                }
            }
        } catch (JSONException e) {
            // Only logged; this is returned with any lists built before the failure left in place.
            e.printStackTrace();
        }
        return this;
    }
}
