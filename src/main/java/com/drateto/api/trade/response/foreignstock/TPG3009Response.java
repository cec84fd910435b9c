/*
 * Reads a real-time inventory reply and turns each row of its KEYS/ROWS table into a
 * TPG3009ResponseItem. KEYS gives the field code for each column position, and ROWS holds one
 * value array per holding. parser pairs codes and values by index and assigns each value through a
 * chain of code checks. The main holding values go to named fields, while the D32 to D36 position
 * codes go to fields named after the codes. setResponseData must run before parser, because parser
 * reads the text it stores.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3009ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 即時庫存資料，此物件於收到伺服器端的回應時，前端程式可由此回應物件取得伺服器端的最新即時庫存資料。
 *
 * public ArrayList<TPG3009ResponseItem> items;             // 即時庫存資料物件的集合
 *
 *
 *
 */
public class TPG3009Response extends TPResponse<TPG3009Response>{
    /**
     * Null until the first parser call.
     */
    public ArrayList<TPG3009ResponseItem> items;

    /**
     * Rebuilds items from the KEYS/ROWS table. Each call replaces the list, and a missing or empty
     * table gives an empty list. Invalid JSON sets items to null.
     */
    @Override
    public TPG3009Response parser(){
        try {
            // Malformed text throws JSONException here, and control jumps straight to the catch.
            JSONObject rootJSON = new JSONObject(responseText);

            //KEYS & ROWS 下方的JSON Array內容存放順序會相同
            JSONArray keysJSON = rootJSON.optJSONArray("KEYS");
            JSONArray rowsJSON = rootJSON.optJSONArray("ROWS");
            items = new ArrayList<>();
            // Checking both arrays first keeps the loop from reading codes out of a missing KEYS
            // array.
            if(keysJSON == null || keysJSON.length() <= 0 ||
                    rowsJSON == null || rowsJSON.length() <= 0){//代表沒有即時庫存資料
                return this;
            }

            //依KEYS中的欄位代碼取得每一列對應位置的值

            for(int rowIdx = 0; rowIdx < rowsJSON.length(); rowIdx++){
                // A ROWS entry that is not an array yields null here and is skipped.
                JSONArray rowJSON = rowsJSON.optJSONArray(rowIdx);
                if(rowJSON == null){
                    continue;
                }
                TPG3009ResponseItem item = new TPG3009ResponseItem();
                // Columns are walked by the row's length. A short row leaves later fields
                // unassigned, and the extra cells of a long row meet an empty code.
                for(int colIdx = 0; colIdx < rowJSON.length(); colIdx++){
                    String key = keysJSON.optString(colIdx, "");
                    // Every value is stored as a string: the number 1000 arrives as "1000", and a
                    // JSON null as "".
                    String value = rowJSON.optString(colIdx, "");
                    // Example: KEYS ["D1","D41","D42"] with row ["S1",-250,"-1.5"] sets stockID
                    // "S1", inventoryProfit "-250" and returnRate "-1.5".
                    if(key.equals("D1")){//[股票代碼]
                        item.stockID = value;
                    }else if(key.equals("C1")){//[股票名稱]
                        item.stockName = value;
                    }else if(key.equals("D5")){//[幣別]
                        item.currencyType = value;
                    }else if(key.equals("D37")){//[商品可用庫存股數]
                        item.availbleStockShares = value;
                    }else if(key.equals("D38")){//[參考現價]
                        item.referencePrice = value;
                    }else if(key.equals("D39")){//[參考市值]
                        item.referenceMarketValue = value;
                    }else if(key.equals("D3")){//[市場別]
                        item.marketType = value;
                    }else if(key.equals("D41")){//[庫存損益]
                        item.inventoryProfit = value;
                    }else if(key.equals("D42")){//[損益率(庫存)]
                        item.returnRate = value;
                    }else if(key.equals("D43")){//[平均成本]
                        item.cost = value;
                    }else if(key.equals("D40")){//[商品庫存股數]
                        item.dealStockShares = value;
                    }else if(key.equals("D32")){//[昨日商品庫存股數]
                        // From here on, the yesterday and auction position codes are kept in
                        // fields named after their codes.
                        item.d32 = value;
                    }else if(key.equals("D33")){//[競價委託部位]
                        item.d33 = value;
                    }else if(key.equals("D34")){//[競價委託部位]
                        item.d34 = value;
                    }else if(key.equals("D35")){//[競價成交部位]
                        item.d35 = value;
                    }else if(key.equals("D36")){//[競價成交部位]
                        item.d36 = value;
                    }
                }
                // Added in ROWS order. If KEYS repeats a code, the value from the later column is
                // the one stored.
                items.add(item);
            }
        }catch (JSONException exp){
            exp.printStackTrace();
            // Callers must tell this null apart from the empty list a reply without a table gives.
            items = null;
        }
        return this;
    }
}
