/*
 * Carries a SettingTable in soundMap, with rc and message fields that hide the inherited
 * BaseResponse ones.
 */
package com.drateto.api.quote.response;

import com.drateto.loginflow.flow.SettingTable;

public class MTFGeSuondMapResponse extends BaseResponse {
    public String rc;  //错误代码
    public String message;
    public SettingTable soundMap;
}
