package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFVerifyOTPRequest extends BaseRequest {

    /**
     * 驗證 OTP token
     *
     * @param callback 回傳callback
     *        <otp></otp>
     *        <indacno></indacno>
     *
     */
    public void send(String tab, String Otp, IDataCallback callback) {

    }
}
