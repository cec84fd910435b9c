package com.drateto.api.trade.request;

import android.content.Context;

import com.drateto.api.trade.object.TradeInfo;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.api.trade.user.UserInfo;

/**
 * 委託請求 (下單、改單、刪單) for one account; tradeInfo holds the order fields the subclasses
 * append after the account fields.
 *
 * @param <T> 回應物件
 */
public abstract class TPOrderRequest<T extends TPResponse> extends TPAccountsQueryRequest<T> {

    protected TradeInfo tradeInfo;

    public TPOrderRequest(Context context, UserInfo userInfo, String brokerId, String account, TradeInfo tradeInfo, T response) {
        super(context, userInfo, brokerId, account, response);
        this.tradeInfo = tradeInfo;
    }
}
