/*
 * Builds the foreign-stock inventory list, one TPG3003ResponseItem per row of the reply's
 * KEYS/ROWS table. KEYS names each column with a code, and every ROWS entry holds its values in
 * that same column order. parser pairs them by index and sends each value to an item field through
 * a chain of code comparisons. It parses responseText again instead of reusing the base class's
 * header parse, so setResponseData has to be called first.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3003ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 庫存資料，此物件於收到伺服器端的回應時，前端程式可由此回應物件取得伺服器端的最新庫存資料。
 *
 * public ArrayList<TPG3003ResponseItem> items;             // 庫存資料物件的集合
 * </pre>
 *
 *
 */
public class TPG3003Response extends TPResponse<TPG3003Response>{
    /**
     * Null until the first parser call, and replaced by a new list on each call after that.
     */
    public ArrayList<TPG3003ResponseItem> items;

    @Override
    public TPG3003Response parser(){
        try {
            JSONObject rootJSON = new JSONObject(responseText);

            //KEYS & ROWS 下方的JSON Array內容存放順序會相同
            JSONArray keysJSON = rootJSON.optJSONArray("KEYS");
            JSONArray rowsJSON = rootJSON.optJSONArray("ROWS");
            items = new ArrayList<>();
            // If either array is missing or empty, parsing stops with the empty list just created,
            // so callers see items.size() == 0 rather than null.
            if(keysJSON == null || keysJSON.length() <= 0 ||
                    rowsJSON == null || rowsJSON.length() <= 0){//代表沒有庫存資料
                return this;
            }

            //依KEYS中的欄位代碼取得每一列對應位置的值

            for(int rowIdx = 0; rowIdx < rowsJSON.length(); rowIdx++){
                // A ROWS entry that is not an array is skipped, not turned into a blank item.
                JSONArray rowJSON = rowsJSON.optJSONArray(rowIdx);
                if(rowJSON == null){
                    continue;
                }
                TPG3003ResponseItem item = new TPG3003ResponseItem();
                for(int colIdx = 0; colIdx < rowJSON.length(); colIdx++){
                    // The column code comes from the same index in KEYS. An index beyond the end
                    // of KEYS yields "", so that cell is dropped.
                    String key = keysJSON.optString(colIdx, "");
                    // Every value is stored as text: 1000 becomes "1000" and a JSON null becomes
                    // "".
                    String value = rowJSON.optString(colIdx, "");

                    // Example: KEYS ["D1","D37"] with row ["S1",500] sets stockID "S1" and
                    // availbleStockShares "500". Codes not listed in this chain are ignored.
                    if(key.equals("D1")){//[商品代碼]
                        item.stockID = value;
                    }else if(key.equals("C1")){//[商品中文名稱]
                        item.stockName = value;
                    }else if(key.equals("D32")){//[昨日商品庫存股數]
                        item.lastStockShare = value;
                    }else if(key.equals("D33")){//[競價委託部位]
                        // D33 and D34 fill the bid and ask sides of the commission position, and
                        // D35 and D36 do the same for the dealt position.
                        item.commissionBid = value;
                    }else if(key.equals("D34")){//[競價委託部位]
                        item.commissionAsk = value;
                    }else if(key.equals("D35")){//[競價成交部位]
                        item.dealBid = value;
                    }else if(key.equals("D36")){//[競價成交部位]
                        item.dealAsk = value;
                    }else if(key.equals("D37")){//[商品可用庫存股數]
                        item.availbleStockShares = value;
                    }else if(key.equals("D5")){//[幣別]
                        item.currencyType = value;
                    }else if(key.equals("D3")){//[市場別]
                        item.marketType = value;
                    }else if(key.equals("D38")){//[參考現價]
                        item.referencePrice = value;
                    }else if(key.equals("D39")){//[參考市值]
                        item.referenceMarketValue = value;
                    }else if(key.equals("D40")){//[商品庫存股數]
                        item.dealStockShares = value;
                    }
                }
                // Items keep the order of ROWS, minus any skipped entries.
                items.add(item);
            }
        }catch (JSONException exp){
            exp.printStackTrace();
            // After a parse failure items is null, so callers must check for null before
            // iterating.
            items = null;
        }
        return this;
    }
}
