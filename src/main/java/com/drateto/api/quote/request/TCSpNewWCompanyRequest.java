package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

/**
 *  市場資訊 : 查詢 識別元代號 + Code(匯市公司代號) + Type(公司代號:手動填好 8 or 14 碼)
 */
public class TCSpNewWCompanyRequest extends BaseRequest {

    /**
     *  查詢公司代號 ; 目前不送出任何電文
     *
     * @param accountIDCode 帳號的 id_code
     * @param dataCallback 此電文的回傳資料
     */
    public void send( String accountIDCode , IDataCallback dataCallback ){



    }

}
