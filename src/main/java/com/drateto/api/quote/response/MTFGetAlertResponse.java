/*
 * Wraps a GetAlert in info, with its own rc and message hiding those of BaseResponse.
 */
package com.drateto.api.quote.response;

import com.drateto.variable.object.mtf.GetAlert;

public class MTFGetAlertResponse extends BaseResponse{
    public String rc;
    public String message;
    public GetAlert info;
}
