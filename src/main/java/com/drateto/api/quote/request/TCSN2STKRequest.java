/*
 * Looks up search data by sn2 key through a D2Q telegram and returns it in a TCSN2STKResponse. The
 * String overload converts count and pageNo and hands off to the int version. Success takes two
 * layers: the gateway and peter codes must be zero, and the SDK return code parsed from the JSON
 * must equal ReturnCode.N_000.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCSN2STKResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.AAFindData;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.SearchData;

public class TCSN2STKRequest extends BaseRequest {
    public void send(String type, String key, String sn2Key, int count, int pageNo, IDataCallback dataCallback) {
        if (!isTokenValid()) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        // Arguments go to AAsn2stk as prodID, type, key, sn2Key, pageNo, count, so pageNo comes
        // before count there, unlike in this method's signature.
        int ret = RDXTelegram.getD2Q(RDXTelegram.AAsn2stk(CommonInfo.prodID, type, key, sn2Key, pageNo, count), new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                if ((telegramData.gatewayCode == 0) && (telegramData.peterCode == 0)) {
                    TCSN2STKResponse sn2STKResponse = new TCSN2STKResponse();
                    String retCode = RDXParser.parseSDKRC(telegramData.json);
                    sn2STKResponse.rc = retCode;
                    // A non-success SDK code is reported as its integer value with the message
                    // from ReturnCode.getMessage, so rc must be numeric text or Integer.valueOf
                    // throws.
                    if (!retCode.equals(ReturnCode.N_000)) {
                        if(dataCallback != null){
                            dataCallback.exception(Integer.valueOf(sn2STKResponse.rc), ReturnCode.getMessage(sn2STKResponse.rc));
                        }
                    } else {
                        SearchData searchData = RDXParser.parseAAsn2stk(telegramData.json);
                        sn2STKResponse.searchData = searchData;

                        if (searchData != null) {
                            AAFindData findData = searchData.aaFindData;
                            if (findData != null) {
                                // When find data is present, its rc replaces the outer N_000, so
                                // the caller sees the inner result code inside a normal callback.
                                sn2STKResponse.rc = findData.rc;
                            }
                        }
                        if (dataCallback != null) {
                            dataCallback.callback(sn2STKResponse);
                        }
                    }
                } else {
                    if (dataCallback != null) {
                        dataCallback.exception(telegramData.gatewayCode, telegramData.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if (dataCallback != null) {
                    dataCallback.exception(999999, "請求超時");
                }
            }
        });
        if (ret < 0 && dataCallback != null) {
            dataCallback.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
        }

    }

    /** The same lookup with count and pageNo given as text. */
    public void send(String type, String key, String sn2Key, String count, String pageNo, IDataCallback dataCallback) {
        // Non-numeric text makes Integer.parseInt throw NumberFormatException before the token
        // check is reached.
        send(type, key, sn2Key, Integer.parseInt(count), Integer.parseInt(pageNo), dataCallback);
    }
}
