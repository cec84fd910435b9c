/*
 * Wraps a GetUserInfo in info, with rc and message fields hiding the BaseResponse ones.
 */
package com.drateto.api.quote.response;

import com.drateto.variable.object.mtf.GetUserInfo;

public class MTFGetUserInfoResponse extends BaseResponse{
    public String rc;  //错误代码
    public String message;  // 错误讯息
    public GetUserInfo info;
}
