package com.drateto.api.quote.response;

/**
 * Subclasses that redeclare rc or message hide these fields rather than share them.
 */
public class BaseResponse {
    public int status;//请求状态
    public String rc;//错误码
    public String message;//错误信息
}
