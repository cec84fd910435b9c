/*
 * Parses an account-inventory query reply into TPG3004QueryItem objects held in items. The body is
 * a column-oriented table: KEYS lists field codes, and each ROWS entry lists values in the same
 * positions. parser matches each code to the item field with the same name in lowercase, for
 * example "D45" to d45. It returns this so the call can be chained after setResponseData, which
 * must run first to store responseText.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3004QueryItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 帳戶庫存查詢結果，儲存帳戶庫存查詢的回應資料。
 *
 * public ArrayList<TPG3004QueryItem> items;           // 帳戶庫存查詢明細回報資料集合
 * </pre>
 */
public class TPG3004Response extends TPResponse<TPG3004Response>{
    /**
     * Rebuilt from scratch by each parser call. It is empty when the table is missing and null
     * when the text is not valid JSON.
     */
    public ArrayList<TPG3004QueryItem> items;


    @Override
    public TPG3004Response parser(){
        try {
            JSONObject rootJSON = new JSONObject(responseText);

            //KEYS & ROWS 下方的JSON Array內容存放順序會相同
            JSONArray keysJSON = rootJSON.optJSONArray("KEYS");
            JSONArray rowsJSON = rootJSON.optJSONArray("ROWS");
            items = new ArrayList<>();
            if(keysJSON == null || keysJSON.length() <= 0 ||
                    rowsJSON == null || rowsJSON.length() <= 0){//代表沒有帳戶庫存資料
                return this;
            }

            //依KEYS中的欄位代碼取得每一列對應位置的值，欄位代碼與物件內的屬性名稱相同
            for(int rowIdx = 0; rowIdx < rowsJSON.length(); rowIdx++){
                // Entries that are not arrays come back as null and are skipped, so items.size()
                // can be less than ROWS.length().
                JSONArray rowJSON = rowsJSON.optJSONArray(rowIdx);
                if(rowJSON == null){
                    continue;
                }
                TPG3004QueryItem item = new TPG3004QueryItem();
                // The loop runs over the row, not over KEYS, so row cells past the end of KEYS
                // read an empty code and fall through every branch.
                for(int colIdx = 0; colIdx < rowJSON.length(); colIdx++){
                    String key = keysJSON.optString(colIdx, "");
                    // Values are kept as text: a JSON number such as 1250.5 is stored as "1250.5",
                    // and a JSON null as "".
                    String value = rowJSON.optString(colIdx, "");
                    // Example: KEYS ["D1","D24","D50"] with row ["S1",-40,"-3.2"] sets d1 "S1",
                    // d24 "-40" and d50 "-3.2". No other field is assigned, and codes missing from
                    // this chain are ignored.
                    if(key.equals("D1")){//[商品代碼]
                        item.d1 = value;
                    }else if(key.equals("C1")){//[商品名稱]
                        item.c1 = value;
                    }else if(key.equals("D18")){//[庫存股數]
                        item.d18 = value;
                    }else if(key.equals("D45")){//[損益]
                        item.d45 = value;
                    }else if(key.equals("D3")){//[市場別]
                        item.d3 = value;
                    }else if(key.equals("D5")){//[商品幣別]
                        item.d5 = value;
                    }else if(key.equals("D9")){//[市場]
                        item.d9 = value;
                    }else if(key.equals("D21")){//[平均成本]
                        item.d21 = value;
                    }else if(key.equals("D2")){//[交易別]
                        item.d2 = value;
                    }else if(key.equals("D19")){//[參考現價]
                        item.d19 = value;
                    }else if(key.equals("D23")){//[參考市值]
                        item.d23 = value;
                    }else if(key.equals("D24")){//[損益(庫存)]
                        item.d24 = value;
                    }else if(key.equals("D50")){//[庫存損益率(庫存)]
                        item.d50 = value;
                    }else if(key.equals("D4")){//[來源]
                        item.d4 = value;
                    }
                }
                // One item is added per array row, in ROWS order.
                items.add(item);
            }
        }catch (JSONException exp){
            exp.printStackTrace();
            // A null list, not an empty one, signals unparseable text.
            items = null;
        }
        return this;
    }
}
