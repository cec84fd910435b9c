/*
 * Wraps a single LoginNotice in item, with rc and message hiding the BaseResponse fields.
 */
package com.drateto.api.quote.response;

import com.drateto.loginflow.flow.LoginNotice;

public class MTFGetFileListResponse extends BaseResponse {
    public String rc;
    public String message;
    public LoginNotice item;
}
