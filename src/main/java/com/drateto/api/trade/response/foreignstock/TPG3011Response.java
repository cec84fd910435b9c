package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3011QueryItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 成交回報查詢結果，儲存成交回報查詢的回應資料。<br>
 * <br>
 * <pre>
 * /**
 * 成交日期
 * /*
 * TPG3011QueryItem.d52: String
 * /**
 * 成交時間
 * /*
 * TPG3011QueryItem.d53: String
 * /**
 * 商品名稱
 * /*
 * TPG3011QueryItem.d5: String
 * /**
 * 商品代碼
 * /*
 * TPG3011QueryItem.d55: String
 * /**
 * 交易別
 * /*
 * TPG3011QueryItem.d56: String
 * /**
 * 狀態
 * /*
 * TPG3011QueryItem.d57: String
 * /**
 * 委託股數
 * /*
 * TPG3011QueryItem.d58: String
 * /**
 * 委託單價
 * /*
 * TPG3011QueryItem.d59: String
 * /**
 * 單號
 * /*
 * TPG3011QueryItem.d60: String
 * /**
 * 成交股數
 * /*
 * TPG3011QueryItem.d61: String
 * /**
 * 成交單價
 * /*
 * TPG3011QueryItem.d62: String
 * /**
 * 市場別
 * /*
 * TPG3011QueryItem.d3: String
 * </pre>
 *
 * public ArrayList<TPG3011QueryItem> items;           // 成交回報列表<br>
 * <br>
 * </pre>
 */
public class TPG3011Response extends TPResponse<TPG3011Response>{
    public ArrayList<TPG3011QueryItem> items;


    /**
     * Rebuilds items from the KEYS/ROWS table. Each call replaces the list, so a response without
     * data leaves an empty list.
     */
    @Override
    public TPG3011Response parser(){
        try {
            JSONObject rootJSON = new JSONObject(responseText);

            //KEYS & ROWS 下方的JSON Array內容存放順序會相同
            JSONArray keysJSON = rootJSON.optJSONArray("KEYS");
            JSONArray rowsJSON = rootJSON.optJSONArray("ROWS");
            items = new ArrayList<>();
            if(keysJSON == null || keysJSON.length() <= 0 ||
                    rowsJSON == null || rowsJSON.length() <= 0){//代表沒有成交回報資料
                return this;
            }

            //依KEYS中的欄位代碼取得每一列對應位置的值，欄位代碼與物件內的屬性名稱相同

            for(int rowIdx = 0; rowIdx < rowsJSON.length(); rowIdx++){
                JSONArray rowJSON = rowsJSON.optJSONArray(rowIdx);
                // Non-array rows are skipped and add no item.
                if(rowJSON == null){
                    continue;
                }
                TPG3011QueryItem item = new TPG3011QueryItem();
                // Cells pair with KEYS by index. KEYS ["D55","D61","D62"] with row
                // ["X","200","31.2"] sets d55 "X", d61 "200" and d62 "31.2". Values stay strings,
                // and cells beyond KEYS read code "" and are dropped.
                for(int colIdx = 0; colIdx < rowJSON.length(); colIdx++){
                    String key = keysJSON.optString(colIdx, "");
                    String value = rowJSON.optString(colIdx, "");
                    if(key.equals("D52")){//[成交日期]
                        item.d52 = value;
                    }else if(key.equals("D53")){//[成交時間]
                        item.d53 = value;
                    }else if(key.equals("D5")){//[商品名稱]
                        // Here the product name comes from D5 and the code from D55, unlike
                        // TPG3001 to TPG3010, which use D1 and C1.
                        item.d5 = value;
                    }else if(key.equals("D55")){//[商品代碼]
                        item.d55 = value;
                    }else if(key.equals("D56")){//[交易別]
                        item.d56 = value;
                    }else if(key.equals("D57")){//[狀態]
                        item.d57 = value;
                    }else if(key.equals("D58")){//[委託股數]
                        item.d58 = value;
                    }else if(key.equals("D59")){//[委託單價]
                        item.d59 = value;
                    }else if(key.equals("D60")){//[單號]
                        item.d60 = value;
                    }else if(key.equals("D61")){//[成交股數]
                        item.d61 = value;
                    }else if(key.equals("D62")){//[成交單價]
                        item.d62 = value;
                    }else if(key.equals("D3")){//[市場別]
                        item.d3 = value;
                    }
                }
                // One item per array row, in ROWS order, matched or not.
                items.add(item);
            }
        }catch (JSONException exp){
            // Invalid JSON only prints the trace; items is set to null.
            exp.printStackTrace();
            items = null;
        }
        return this;
    }
}
