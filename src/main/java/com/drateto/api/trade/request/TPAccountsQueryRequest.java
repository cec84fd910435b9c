package com.drateto.api.trade.request;

import android.content.Context;

import com.drateto.api.trade.response.TPResponse;
import com.drateto.api.trade.user.Account;
import com.drateto.api.trade.user.UserInfo;

/**
 * 帳務查詢請求: a request for one account (broker + account number). createRequestString gives
 * the common header; subclasses append the account and query fields.
 *
 * @param <T> 回應物件
 */
public abstract class TPAccountsQueryRequest<T extends TPResponse> extends TPRequest<T> {

    protected String brokerId;
    protected String account;

    public TPAccountsQueryRequest(Context context, UserInfo userInfo, String brokerId, String account, T response) {
        super(context, userInfo, response);
        this.brokerId = brokerId;
        this.account = account;
    }

    /**
     * "|&gt;FUN=..|&gt;SNO=..|&gt;CLIENTIP=..|&gt;TIME=..|&gt;ORG=.."
     */
    @Override
    public String createRequestString() {
        StringBuilder sb = new StringBuilder();
        sb.append("|>FUN=").append(getFuncId());
        sb.append("|>SNO=").append(getSNO());
        sb.append("|>CLIENTIP=").append(deviceInfo == null ? "" : deviceInfo.clientIP);
        sb.append("|>TIME=").append(serverTime);
        sb.append("|>ORG=").append(deviceInfo == null ? "" : deviceInfo.deviceType);
        return sb.toString();
    }

    /**
     * The type of the queried account as the login listed it, so the server for that type is
     * used.
     */
    @Override
    protected String getAccountType() {
        if (userInfo == null) {
            return null;
        }
        Account item = userInfo.findAccount(account);
        return item == null ? null : item.accountType;
    }
}
