/*
 * Counts the response as successful only when returnCode is exactly "0"; a null returnCode gives
 * false instead of throwing, and parser adds no fields.
 */
package com.drateto.api.trade.cartificate.response;

import com.drateto.api.trade.response.TPResponse;

public class TPCA03010Response extends TPResponse<TPCA03010Response>
{
    public TPCA03010Response parser()
    {
        return this;
    }

    public boolean isSuccess()
    {
        if ("0".equals(this.returnCode)) {
            return true;
        }
        return false;
    }
}
