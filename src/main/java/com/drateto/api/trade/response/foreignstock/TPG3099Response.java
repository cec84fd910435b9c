/*
 * Collects per-product tick information from a KEYS/ROWS reply into a map keyed by product code.
 * Each row becomes a TickInfo: its code and unit are copied from D1 and D71, and its D72 text is
 * handed to TickInfo.createTick.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.TickInfo;
import com.drateto.api.trade.response.TPResponse;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 取得商品Tick資料，詳細內容於tickInfoMap
 *
 * public HashMap<String, TickInfo> tickInfoMap;     // 回應的Tick資料的內容明細，以商品代碼為鍵
 * </pre>
 *
 */
public class TPG3099Response extends TPResponse<TPG3099Response>{
    /**
     * Created once with the object and never cleared by parser, so calling parser again adds to or
     * replaces entries from earlier calls.
     */
    public HashMap<String, TickInfo> tickInfoMap = new HashMap<>();

    @Override
    public TPG3099Response parser(){
        try {
            JSONObject rootJSON = new JSONObject(responseText);

            //KEYS & ROWS 下方的JSON Array內容存放順序會相同
            JSONArray keysJSON = rootJSON.optJSONArray("KEYS");
            JSONArray rowsJSON = rootJSON.optJSONArray("ROWS");
            // count comes from COUNT in the header parse that setResponseData runs. Without that
            // call count is 0, and nothing is read.
            if(count <= 0 || keysJSON == null || keysJSON.length() <= 0 ||
                rowsJSON == null || rowsJSON.length() <= 0){//代表沒有Tick資料
                return this;
            }

            //依KEYS中的欄位代碼取得每一列對應位置的值
            for(int rowIdx = 0, size = rowsJSON.length(); rowIdx < size; rowIdx++){
                JSONArray rowJSON = rowsJSON.optJSONArray(rowIdx);
                TickInfo tickInfo = new TickInfo();
                for(int colIdx = 0; colIdx < rowJSON.length(); colIdx++){
                    String key = keysJSON.optString(colIdx, "");
                    // Values arrive as text, so a numeric unit 100 is stored as "100".
                    String value = rowJSON.optString(colIdx, "");
                    if(key.equals("D1")){//[商品代碼]
                        tickInfo.code = value;
                    }else if(key.equals("D71")){//[單位]
                        tickInfo.minUnit = value;
                    }else if(key.equals("D72")){//[詳細資料]
                        tickInfo.createTick(value);
                    }
                }
                // Rows with the same code end up as one entry, and the later row wins.
                tickInfoMap.put(tickInfo.code, tickInfo);
            }

        }catch (JSONException exp){
            // A parse failure leaves the map as it was.
            exp.printStackTrace();
        }
        return this;
    }
}
