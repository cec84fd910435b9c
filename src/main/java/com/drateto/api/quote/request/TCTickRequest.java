package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCTickResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

/**
 * A. 當日交易查詢功能電文
 *
 */
public class TCTickRequest extends BaseRequest {


    /**
     *  查詢台股或期貨的當日交易資訊
     *
     * @param code 商品代碼
     * @param type :
     *
     * AAs / AAq / AAi  (個股盤中 , 簡式盤中 , 詳細試盤中)
     * AFs / AFq / AFi  (期貨盤中 , 簡式盤中 , 詳細試盤中)
     * AOs / AOq / AOi  (選擇權盤中 , 簡式盤中 , 詳細試盤中)
     *
     *
     * @param mtStartTime  撮合開始日戳記起
     * @param mtEndTime  撮合開始日戳記止(9999-99-99-99-99-99-999 為最新)
     * @param start 開始筆數
     * @param limit 回傳筆數
     * @param dataCallback 此電文的回傳資料
     */
    public void send(String code, String type, String mtStartTime, String mtEndTime, String start, String limit, IDataCallback dataCallback) {

        // An invalid token stops here with 999 and nothing is sent.
        if(!isTokenValid()){
            if(dataCallback!=null)  dataCallback.exception(999,"token失效");
            return;
        }

        // The service id is looked up from the code for "AAtick"; 0 means no quote permission and
        // is reported as 998.
        int serviceID = RDXTelegram.getServiceIDByIDCode(code , "AAtick");

        if(serviceID == 0 ){
            if(dataCallback!=null) dataCallback.exception(998,"無此報價權限");
            return;
        }

        String sendText = RDXTelegram.AAtick(code, type, mtStartTime, mtEndTime, start, limit);

        int ret = RDXTelegram.getD2Q(serviceID,sendText, new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Unlike the account queries, only gatewayCode and peterCode must be 0; there is
                // no "000" check and no JSON exception path.
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
                    TCTickResponse response = RDXParser.parseAAtick(telegramData.json);

                    if (dataCallback != null) {
                        dataCallback.callback(response);
                    }

                } else {
                    if (dataCallback != null)  dataCallback.exception(telegramData.gatewayCode, telegramData.message);
                }
            }

            @Override
            public void callbackTimeout() {
                // A timeout is reported as 999999, only when a callback is given.
                if (dataCallback != null)  dataCallback.exception(999999, "請求超時");
            }
        });
        if(ret < 0 && dataCallback != null)  dataCallback.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");

    }

}
