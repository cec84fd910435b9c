/*
 * Carries a SettingRow in params, with rc and message hiding the BaseResponse fields.
 */
package com.drateto.api.quote.response;

import com.drateto.loginflow.flow.SettingRow;

public class MTFGetParamResponse extends BaseResponse {
    public String rc;
    public SettingRow params;
    public String message;
}
