/*
 * Response to the password change; parser does no parsing of its own and returns this object.
 */
package com.drateto.api.trade.login;

import com.drateto.api.trade.response.TPResponse;

public class TPChangePasswordResponse extends TPResponse<TPChangePasswordResponse> {
    @Override
    public TPChangePasswordResponse parser() {
        return this;
    }
}
