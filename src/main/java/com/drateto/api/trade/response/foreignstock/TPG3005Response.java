/*
 * Converts the day's foreign-stock order and fill reply into TPG3005ResponseItem objects, one per
 * table row. The reply carries a KEYS array of column codes and a ROWS array of value arrays in
 * the same order. parser pairs each cell with the code at the same index and stores it in the item
 * field tied to that code. setResponseData has already filled funcID, returnCode, message and
 * count from the header before parser runs, and parser then reads the same stored text again to
 * get the table.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3005ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 當日委託/成交回報資料，儲存當日委託/成交回報的回應資料。
 *
 * public ArrayList<TPG3005ResponseItem> items;           // 成交回報明細資料集合
 * </pre>
 *
 */
public class TPG3005Response extends TPResponse<TPG3005Response>{
    /**
     * Filled only by parser, so it is null before the first call.
     */
    public ArrayList<TPG3005ResponseItem> items;


    /**
     * Rebuilds items from the KEYS/ROWS table. Each call replaces the list, and no table gives an
     * empty list rather than null. Invalid JSON sets items to null.
     */
    @Override
    public TPG3005Response parser(){
        try {
            // Malformed text throws JSONException here, skips the rest of the method and reaches
            // the catch.
            JSONObject rootJSON = new JSONObject(responseText);

            //KEYS & ROWS 下方的JSON Array內容存放順序會相同
            JSONArray keysJSON = rootJSON.optJSONArray("KEYS");
            JSONArray rowsJSON = rootJSON.optJSONArray("ROWS");
            items = new ArrayList<>();
            // If the header parses but KEYS or ROWS is missing or empty, parsing ends here and the
            // new list stays empty.
            if(keysJSON == null || keysJSON.length() <= 0 ||
                    rowsJSON == null || rowsJSON.length() <= 0){//代表沒有委託/成交回報資料
                return this;
            }

            //依KEYS中的欄位代碼取得每一列對應位置的值
            for(int rowIdx = 0; rowIdx < rowsJSON.length(); rowIdx++){
                // Rows that are not arrays are skipped, so items.size() can be smaller than
                // ROWS.length().
                JSONArray rowJSON = rowsJSON.optJSONArray(rowIdx);
                if(rowJSON == null){
                    continue;
                }
                TPG3005ResponseItem item = new TPG3005ResponseItem();
                for(int colIdx = 0; colIdx < rowJSON.length(); colIdx++){
                    // The code is looked up by column position, so KEYS and every row must share
                    // one column order. A cell past the end of KEYS gets "" and is ignored.
                    String key = keysJSON.optString(colIdx, "");
                    // optString stores every value as text: 12.5 becomes "12.5" and a JSON null
                    // becomes "".
                    String value = rowJSON.optString(colIdx, "");
                    // Example: KEYS ["D8","D1","D14"] and row ["T1","S1",0] give orderDateTime
                    // "T1", stockID "S1" and dealStockShares "0". Fields whose codes are absent
                    // from KEYS are never assigned.
                    if(key.equals("D8")){//[委託時間]
                        item.orderDateTime = value;
                    }else if(key.equals("D3")){//[市場別]
                        item.marketType = value;
                    }else if(key.equals("D26")){//[動作別]
                        item.orderType = value;
                    }else if(key.equals("D27")){//[交易市場]
                        item.tradeMarket = value;
                    }else if(key.equals("D2")){//[交易別]
                        item.tradingType = value;
                    }else if(key.equals("D1")){//[商品代碼]
                        item.stockID = value;
                    }else if(key.equals("C1")){//[商品中文名稱]
                        item.stockName = value;
                    }else if(key.equals("D11")){//[委託股數]
                        item.originStockShares = value;
                    }else if(key.equals("D12")){//[委託單價]
                        item.price = value;
                    }else if(key.equals("D13")){//[異動股數]
                        item.changeQuantity = value;
                    }else if(key.equals("D14")){//[成交股數]
                        item.dealStockShares = value;
                    }else if(key.equals("D6")){//[NB序號]
                        item.orderNumber = value;
                    }else if(key.equals("D4")){//[來源]
                        item.source = value;
                    }else if(key.equals("D5")){//[幣別]
                        item.currencyType = value;
                    }else if(key.equals("C28")){//[狀態說明]
                        item.stateMessage = value;
                    }else if(key.equals("D19")){//[成交均價]
                        item.dealMeanValue = value;
                    }else if(key.equals("D15")){//[預約單註記]
                        // The D15 and D29 to D31 flags are copied as raw text. Nothing here
                        // converts them to booleans.
                        item.isAppointment = value;
                    }else if(key.equals("D29")){//[是否可刪單]
                        item.canDeleteOrder = value;
                    }else if(key.equals("D30")){//[是否可改單]
                        item.canChangeOrder = value;
                    }else if(key.equals("D31")){//[是否可取消預刪單]
                        item.canCancelPreDelete = value;
                    }else if(key.equals("D7")){//[成交日期]
                        item.dealDate = value;
                    }else if(key.equals("C16")){//[訊息內容]
                        item.errorMessage = value;
                    }else if(key.equals("D70")){//[基準商品]
                        // Codes outside this chain are dropped. If KEYS repeats a code, the later
                        // column overwrites the earlier value on the same item.
                        item.d70 = value;
                    }
                }
                // Items are appended in ROWS order, one for each array row.
                items.add(item);
            }
        }catch (JSONException exp){
            exp.printStackTrace();
            // With items null, callers must check for null before reading the list.
            items = null;
        }
        return this;
    }
}
