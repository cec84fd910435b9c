/*
 * Status-only result; rc and message here hide the BaseResponse fields of the same names.
 */
package com.drateto.api.quote.response;

public class MTFSetNoteResponse extends BaseResponse{
    public String rc;  //错误代码
    public String message;  // 错误讯息
}
