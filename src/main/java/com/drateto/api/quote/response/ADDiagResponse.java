/*
 * Adds only an rc field, which hides the rc inherited from BaseResponse.
 */
package com.drateto.api.quote.response;

public class ADDiagResponse extends BaseResponse {
    public String rc;//错误码
}
