/*
 * Login hooks: a custom first login view flag, starting login, setting a callback and sending a
 * LoginData telegram.
 */
package com.drateto.variable.object.trade;

import android.content.Context;

public interface ITradeLogin{
    /**
     *  增加mtk mobile登入畫面
     */
    boolean getCustomFirstLoginView();
    void runTPLogin(Context activity);
    void setTPLoginCallback(ITradeLoginCallBack callback);
    void sendTelegram(LoginData data);
}
