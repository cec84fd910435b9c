/*
 * Carries one SettingEntry in paramList, with rc and message hiding the inherited BaseResponse
 * fields.
 */
package com.drateto.api.quote.response;

import com.drateto.loginflow.flow.SettingEntry;

public class MTFGetParamListResponse extends BaseResponse {
    public String rc;
    public SettingEntry paramList;
    public String message;
}
