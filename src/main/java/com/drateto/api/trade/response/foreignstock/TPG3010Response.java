package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3010QueryItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 交易狀態查詢結果，儲存交易狀態查詢的回應資料。<br>
 * <br>
 * <pre>
 * /**
 * 商品代碼
 * /*
 * TPG3010QueryItem.d1: String
 * /**
 * 商品名稱
 * /*
 * TPG3010QueryItem.c1: String
 * /**
 * 委託股數
 * /*
 * TPG3010QueryItem.d9: String
 * /**
 * 委託單價
 * /*
 * TPG3010QueryItem.d14: String
 * /**
 * 市場別
 * /*
 * TPG3010QueryItem.d3: String
 * /**
 * 期望單價
 * /*
 * TPG3010QueryItem.d19: String
 * /**
 * 交易別
 * /*
 * TPG3010QueryItem.d2: String
 * /**
 * 成交筆數
 * /*
 * TPG3010QueryItem.d5: String
 * /**
 * 成交均價
 * /*
 * TPG3010QueryItem.d63: String
 * /**
 * 市值
 * /*
 * TPG3010QueryItem.d64: String
 * /**
 * 單號
 * /*
 * TPG3010QueryItem.d41: String
 * /**
 * 狀態
 * /*
 * TPG3010QueryItem.d42: String
 * /**
 * 說明
 * /*
 * TPG3010QueryItem.d69: String
 * </pre>
 *
 * public ArrayList<TPG3010QueryItem> items;           // 交易狀態列表<br>
 * <br>
 * </pre>
 */
public class TPG3010Response extends TPResponse<TPG3010Response>{
    public ArrayList<TPG3010QueryItem> items;

    /**
     * Rebuilds items from the KEYS/ROWS table in the stored text. Each call replaces the list, and
     * no table gives an empty list rather than null.
     */
    @Override
    public TPG3010Response parser(){
        try {
            JSONObject rootJSON = new JSONObject(responseText);

            //KEYS & ROWS 下方的JSON Array內容存放順序會相同
            JSONArray keysJSON = rootJSON.optJSONArray("KEYS");
            JSONArray rowsJSON = rootJSON.optJSONArray("ROWS");
            items = new ArrayList<>();
            if(keysJSON == null || keysJSON.length() <= 0 ||
                    rowsJSON == null || rowsJSON.length() <= 0){//代表沒有交易狀態資料
                return this;
            }

            //依KEYS中的欄位代碼取得每一列對應位置的值，欄位代碼與物件內的屬性名稱相同

            for(int rowIdx = 0; rowIdx < rowsJSON.length(); rowIdx++){
                JSONArray rowJSON = rowsJSON.optJSONArray(rowIdx);
                // Rows that are not arrays are skipped, so items may be shorter than ROWS.
                if(rowJSON == null){
                    continue;
                }
                TPG3010QueryItem item = new TPG3010QueryItem();
                // Cells pair with KEYS by index. KEYS ["D1","D9","D14"] with row
                // ["X","1000","25.5"] sets d1 "X", d9 "1000" and d14 "25.5". Cells beyond KEYS get
                // code "" and match nothing.
                for(int colIdx = 0; colIdx < rowJSON.length(); colIdx++){
                    String key = keysJSON.optString(colIdx, "");
                    String value = rowJSON.optString(colIdx, "");
                    if(key.equals("D1")){//[商品代碼]
                        item.d1 = value;
                    }else if(key.equals("C1")){//[商品名稱]
                        item.c1 = value;
                    }else if(key.equals("D9")){//[委託股數]
                        item.d9 = value;
                    }else if(key.equals("D14")){//[委託單價]
                        item.d14 = value;
                    }else if(key.equals("D3")){//[市場別]
                        item.d3 = value;
                    }else if(key.equals("D19")){//[期望單價]
                        item.d19 = value;
                    }else if(key.equals("D2")){//[交易別]
                        item.d2 = value;
                    }else if(key.equals("D5")){//[成交筆數]
                        item.d5 = value;
                    }else if(key.equals("D63")){//[成交均價]
                        item.d63 = value;
                    }else if(key.equals("D64")){//[市值]
                        item.d64 = value;
                    }else if(key.equals("D41")){//[單號]
                        item.d41 = value;
                    }else if(key.equals("D42")){//[狀態]
                        item.d42 = value;
                    }else if(key.equals("D69")){//[說明]
                        item.d69 = value;
                    }
                }
                // Added even when no code matched; any field without a column keeps its default.
                items.add(item);
            }
        }catch (JSONException exp){
            // Invalid JSON only prints the trace. The method still returns this, with items
            // set to null.
            exp.printStackTrace();
            items = null;
        }
        return this;
    }
}
