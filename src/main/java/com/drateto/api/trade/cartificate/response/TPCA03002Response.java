/*
 * Carries no fields of its own; parser returns the object unchanged, so only what TPCAResponse and
 * TPResponse parse is available.
 */
package com.drateto.api.trade.cartificate.response;

import android.content.Context;

public class TPCA03002Response extends TPCAResponse<TPCA03002Response>
{
    public TPCA03002Response(Context context)
    {
        super(context);
    }

    public TPCA03002Response parser()
    {
        return this;
    }
}
