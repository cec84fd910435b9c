/*
 * Response to active-message registration whose outcome comes only from the command telegram's TCP
 * header; parser does no body parsing.
 */
package com.drateto.api.trade.login;

import com.drateto.api.trade.response.TPResponse;

public class TPActiveMsgResponse extends TPResponse<TPActiveMsgResponse> {
    public final boolean isRegActiveMsg;

    public TPActiveMsgResponse(boolean isRegActiveMsg) {
        this.isRegActiveMsg = isRegActiveMsg;
    }

    @Override
    protected void parseResponse(String rawResponse) {
        // result comes from the TCP header only
        if (commandTelegram.tcpHeader.isSuccess()) {
            this.returnCode = "000";
            this.message = "";
        }
        else {
            this.returnCode = commandTelegram.tcpHeader.getReturnCode();
            this.message = "";
        }
    }

    @Override
    public boolean isSuccess() {
        return commandTelegram.tcpHeader.isSuccess();
    }


    @Override
    public TPActiveMsgResponse parser() {
        return this;
    }
}
