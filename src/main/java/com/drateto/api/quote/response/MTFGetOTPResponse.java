/*
 * Status-only response; its rc and message hide the inherited BaseResponse fields.
 */
package com.drateto.api.quote.response;

public class MTFGetOTPResponse extends BaseResponse {
    public String rc;
    public String message;
}
