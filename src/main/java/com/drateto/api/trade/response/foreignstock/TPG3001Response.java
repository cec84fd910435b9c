/*
 * Turns a foreign-stock trading-status reply into a list of TPG3001ResponseItem objects. The reply
 * holds a KEYS array of column codes and a ROWS array of value arrays. parser walks each row,
 * finds the code at the same column position, and copies the value into the matching item field.
 * It reads responseText, which the inherited setResponseData stores after the base class has
 * parsed the header fields, so setResponseData must be called before parser.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3001ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 交易狀態資料，此物件於收到伺服器端的回應時，前端程式可由此回應物件取得伺服器端的最新交易狀態資料。
 *
 * public ArrayList<TPG3001ResponseItem> items;             // 交易狀態資料物件的集合
 * </pre>
 */
public class TPG3001Response extends TPResponse<TPG3001Response>{
    /**
     * Each parser call replaces this with a new list, so a reference to an earlier list keeps the
     * old rows.
     */
    public ArrayList<TPG3001ResponseItem> items;

    @Override
    public TPG3001Response parser(){
        try {
            // Malformed text throws JSONException here, skips the rest of the method and reaches
            // the catch below.
            JSONObject rootJSON = new JSONObject(responseText);

            //KEYS & ROWS 下方的JSON Array內容存放順序會相同
            JSONArray keysJSON = rootJSON.optJSONArray("KEYS");
            JSONArray rowsJSON = rootJSON.optJSONArray("ROWS");
            // Set before the empty check, so no data gives an empty list rather than null. Invalid
            // JSON sets items to null.
            items = new ArrayList<>();
            if(keysJSON == null || keysJSON.length() <= 0 ||
                rowsJSON == null || rowsJSON.length() <= 0){//代表沒有交易狀態資料
                return this;
            }

            //依KEYS中的欄位代碼取得每一列對應位置的值
            for(int rowIdx = 0; rowIdx < rowsJSON.length(); rowIdx++){
                // optJSONArray returns null for an entry that is not an array, so such rows are
                // skipped and items can hold fewer entries than ROWS has.
                JSONArray rowJSON = rowsJSON.optJSONArray(rowIdx);
                if(rowJSON == null){
                    continue;
                }
                TPG3001ResponseItem item = new TPG3001ResponseItem();
                // The loop follows the row's own length: a cell past the end of KEYS gets the code
                // "" and matches no branch, and a field whose code is not in KEYS is never
                // assigned.
                for(int colIdx = 0; colIdx < rowJSON.length(); colIdx++){
                    String key = keysJSON.optString(colIdx, "");
                    // optString turns any value into text, so the number 300 becomes "300" and a
                    // JSON null becomes "".
                    String value = rowJSON.optString(colIdx, "");

                    // Example: KEYS ["D1","D18"] and row ["S1",300] give stockID "S1" and
                    // dealQuantity "300". If KEYS repeated a code, the later column would
                    // overwrite the earlier value.
                    if(key.equals("D3")){//[市場別]
                        item.marketType = value;
                    }else if(key.equals("D2")){//[交易別]
                        item.tradingType = value;
                    }else if(key.equals("D1")){//[商品代碼]
                        item.stockID = value;
                    }else if(key.equals("C1")){//[商品中文名稱]
                        item.stockName = value;
                    }else if(key.equals("D19")){//[成交均價]
                        item.dealMeanValue = value;
                    }else if(key.equals("D18")){//[成交數量]
                        item.dealQuantity = value;
                    }else if(key.equals("D20")){//[成交價值]
                        item.dealValue = value;
                    }else if(key.equals("D5")){//[幣別]
                        item.currencyType = value;
                    }else if(key.equals("D54")){//[成交筆數]
                        item.counts = value;
                    }
                }
                items.add(item);
            }
        }catch (JSONException exp){
            exp.printStackTrace();
            items = null;
        }
        return this;
    }
}
