/*
 * Holds just rc and message, which hide the same-named fields of BaseResponse.
 */
package com.drateto.api.quote.response;

public class MTFVerifyOTPResponse extends BaseResponse{
    public String rc;
    public String message;
}
