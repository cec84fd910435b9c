package com.drateto.api;

import android.os.Message;

public interface ILoginListener {

    /**
     * 登入結果
     */
    void onResult(String exMessage, String dratetoMessage, Object tokenInfo);

    /**
     * the event callback for login result
     * @param msg the msg for login result
     */
    void event(Message msg);
}
