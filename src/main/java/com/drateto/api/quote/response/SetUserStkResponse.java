/*
 * Status-only response that keeps its error text in msg; rc hides BaseResponse.rc, while the
 * inherited message field stays separate.
 */
package com.drateto.api.quote.response;

public class SetUserStkResponse extends BaseResponse {
    public String rc;//错误码
    public String msg;//错误讯息
}
