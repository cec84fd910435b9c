/*
 * Default ITradeLogin whose login, telegram and callback methods do nothing and which reports no
 * custom first login view.
 */
package com.drateto.variable.object.trade;

import android.content.Context;

public class BaseImplLogin implements ITradeLogin{
    @Override
    public boolean getCustomFirstLoginView(){
        return false;
    }

    @Override
    public void runTPLogin(Context c){

    }

    @Override
    public void sendTelegram(LoginData data) {

    }

    @Override
    public void setTPLoginCallback(ITradeLoginCallBack cb){

    }

}
