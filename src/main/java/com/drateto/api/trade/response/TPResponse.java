package com.drateto.api.trade.response;

import com.drateto.api.trade.object.TPCommonTelegram;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 回應物件的「抽象」類別。
 * 回應物件主要用來放發送下單、查詢後取得的回應內容，各回應物件會有不同的屬性可用。
 * 所有回應物件都有以下屬性與方法可使用:
 * public void setResponseData(String responseData);   // 設定原始回應文字
 * public String getResponseData();                    // 取得原始回應文字
 *
 * public abstract T parser();                         // 解析原始回應文字，所有子類別需覆寫
 *
 * public void onStartParser();                        // 解析開始時的掛勾，預設不做任何事
 * public void onFinishParser();                       // 解析結束時的掛勾，預設不做任何事
 *
 * public boolean isSuccess();                         // 判斷是否成功作業
 *
 * public String funcID;                               // 功能別
 * public String serialNumber;
 * public int count;                                   // 結果筆數
 *
 * public String returnCode;                           // 交易狀態代碼
 * public String message;                              // 交易狀態訊息
 *
 * public TPCommonTelegram commandTelegram;            // 指定回應中的推播設定解析過後的資料物件
 * </pre>
 */
abstract public class TPResponse<T extends TPResponse> {
    protected String responseText;

    public String funcID;
    public String serialNumber;
    public int count;

    public String returnCode, message;

    public TPCommonTelegram commandTelegram = new TPCommonTelegram();

    /**
     * Fills the shared header fields, then passes the same parsed root to parseBody. Invalid JSON
     * only prints a stack trace and leaves every field as it was.
     */
    protected void parseResponse(String responseData){
        //推播設定解析
        commandTelegram.parser(responseData);

        try {
            JSONObject rootJSON = new JSONObject(responseData);
            //基本屬性解析
            this.funcID = rootJSON.optString("FUN", "");
            this.serialNumber = rootJSON.optString("SNO", "");
            // A missing RET becomes "500", which gets a fixed message instead of ERRMSG. A "500"
            // sent by the server is handled the same way.
            this.returnCode = rootJSON.optString("RET", "500");
            if(this.returnCode.equals("500")){
                this.message = "無法解析回傳狀態代碼";
            }else {
                this.message = rootJSON.optString("ERRMSG", "");
            }
            this.count = rootJSON.optInt("COUNT", 0);

            this.returnCode.equals("000");
            // Runs after the header fields are set, so overrides can already read returnCode and
            // count.
            parseBody(rootJSON);
        }catch (JSONException exp){
            exp.printStackTrace();
        }
    }

    /**
     * <pre>
     * 取得下單、查詢回應的文字內容
     * </pre>
     * @return 回應文字
     */
    public String getResponseData() {
        return responseText;
    }

    /**
     * Only "000" counts as success. returnCode is null until a response has been parsed.
     */
    public boolean isSuccess(){
        if("000".equals(returnCode)){
            return true;
        }
        return false;
    }

    /**
     * <pre>
     * 設定下單、查詢回應的文字內容
     * </pre>
     * @param responseData 回應文字
     */
    public void setResponseData(String responseData) {
        responseText = responseData;
        // The text is stored first because subclass parser() methods reread responseText. parser()
        // itself is not called here.
        parseResponse(responseText);
    }

    /**
     * <pre>
     * 解析回應文字
     * </pre>
     * @return 解析後的物件
     */
    public abstract T parser();

    protected void parseBody(JSONObject jsonObject){
        //留給子物件實作
    }

    /**
     * <pre>
     * 開始解析時呼叫，用來給子類別在解析前執行步驟用的
     * </pre>
     */
    public void onStartParser(){

    }

    /**
     * <pre>
     * 結束解析時呼叫，用來給子類別在解析後執行步驟用的
     * </pre>
     */
    public void onFinishParser(){

    }
}
