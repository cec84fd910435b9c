/*
 * Registers or deregisters the subscribed accounts for active messages. The constructor flag picks
 * the function ID, and the payload is only the subscribed-account string.
 */
package com.drateto.api.trade.login;

import android.content.Context;

import com.drateto.api.trade.request.TPRequest;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.api.trade.user.UserGroup;
import com.drateto.api.trade.user.UserInfo;

public class TPActiveMsgRequest extends TPRequest {
    private boolean regActive;

    public TPActiveMsgRequest(Context context, UserInfo userInfo, TPActiveMsgResponse response, boolean regActive) {
        super(context, userInfo, response);
        this.regActive = regActive;
    }

    @Override
    public String createRequestString() {
        // With no UserInfo, the account string comes from the UserGroup singleton instead of a
        // single user.
        if (userInfo == null) {
            return UserGroup.getInstance().getSubScribeAccounts();
        }
        return userInfo.getSubScribeAccounts();
    }

    @Override
    public String getFuncId() {
        return regActive ? "regPush" : "deRegMsg";
    }

    public boolean isRegActiveMsg() {
        return regActive;
    }

    @Override
    public boolean isActiveMsg() {
        // Every instance reports itself to the base class as an active-message request.
        return true;
    }

    @Override
    protected void onTransferRequestData(TPResponse response) {
        TPActiveMsgResponse castedResponse = (TPActiveMsgResponse) response;
        onRequestCompleted();
    }

    protected void onRequestCompleted() {
        //如果需要等待response之後，做些動作就可以覆寫此function
    }
}
