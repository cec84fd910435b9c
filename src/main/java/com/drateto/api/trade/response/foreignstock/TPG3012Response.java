/*
 * Parses a profit-and-loss query reply into TPG3012QueryItem objects. The reply's KEYS array names
 * each column with a code, and each ROWS entry lists its values in that order. parser matches
 * every cell to its code by index and stores it in the item field named after the code in
 * lowercase. It reads responseText, so setResponseData must be called first.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3012QueryItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *  損益查詢結果，儲存損益查詢的回應資料。<br>
 * <br>
 * <pre>
 * /**
 * 商品代碼
 * /*
 * TPG3012QueryItem.d65: String
 * /**
 * 商品中文名稱
 * /*
 * TPG3012QueryItem.d5: String
 * /**
 * 市場別
 * /*
 * TPG3012QueryItem.d3: String
 * /**
 * 庫存股數
 * /*
 * TPG3012QueryItem.d66: String
 * /**
 * 參考現價
 * /*
 * TPG3012QueryItem.d67: String
 * /**
 * 參考市值
 * /*
 * TPG3012QueryItem.d68: String
 * /**
 * 幣別
 * /*
 * TPG3012QueryItem.d50: String
 * </pre>
 *
 * public ArrayList<TPG3012QueryItem> items;           // 損益列表<br>
 * <br>
 * </pre>
 */
public class TPG3012Response extends TPResponse<TPG3012Response>{
    /**
     * Each parser call assigns a new list: empty when there is no table, one item per array row,
     * or null on invalid JSON.
     */
    public ArrayList<TPG3012QueryItem> items;

    @Override
    public TPG3012Response parser(){
        try {
            JSONObject rootJSON = new JSONObject(responseText);

            //KEYS & ROWS 下方的JSON Array內容存放順序會相同
            JSONArray keysJSON = rootJSON.optJSONArray("KEYS");
            JSONArray rowsJSON = rootJSON.optJSONArray("ROWS");
            items = new ArrayList<>();
            // A missing or zero-length KEYS or ROWS array returns at once with the empty list.
            if(keysJSON == null || keysJSON.length() <= 0 ||
                    rowsJSON == null || rowsJSON.length() <= 0){//代表沒有損益資料
                return this;
            }

            //依KEYS中的欄位代碼取得每一列對應位置的值，欄位代碼與物件內的屬性名稱相同
            for(int rowIdx = 0; rowIdx < rowsJSON.length(); rowIdx++){
                // Non-array rows are skipped instead of producing empty items.
                JSONArray rowJSON = rowsJSON.optJSONArray(rowIdx);
                if(rowJSON == null){
                    continue;
                }
                TPG3012QueryItem item = new TPG3012QueryItem();
                // The loop follows the row's length, so any cell whose index is past the end of
                // KEYS reads the code "".
                for(int colIdx = 0; colIdx < rowJSON.length(); colIdx++){
                    String key = keysJSON.optString(colIdx, "");
                    // Values become text: 1500 is stored as "1500" and a JSON null as "".
                    String value = rowJSON.optString(colIdx, "");
                    // Example: KEYS ["D65","D66","D67"] and row ["S1",200,"35.1"] give d65 "S1",
                    // d66 "200" and d67 "35.1". Unknown codes and cells past the end of KEYS are
                    // ignored.
                    if(key.equals("D65")){//[商品代碼]
                        item.d65 = value;
                    }else if(key.equals("D5")){//[商品中文名稱]
                        item.d5 = value;
                    }else if(key.equals("D3")){//[市場別]
                        item.d3 = value;
                    }else if(key.equals("D66")){//[庫存股數]
                        item.d66 = value;
                    }else if(key.equals("D67")){//[參考現價]
                        item.d67 = value;
                    }else if(key.equals("D68")){//[參考市值]
                        item.d68 = value;
                    }else if(key.equals("D50")){//[幣別]
                        item.d50 = value;
                    }
                }
                // Items keep ROWS order.
                items.add(item);
            }
        }catch (JSONException exp){
            exp.printStackTrace();
            // On invalid JSON the list is null, not empty, so check for null before use.
            items = null;
        }
        return this;
    }
}
