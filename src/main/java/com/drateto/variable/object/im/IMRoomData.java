/*
 * Bundles a room's info, its welcome text, its image menu and an error-message string into one
 * result.
 */
package com.drateto.variable.object.im;

public class IMRoomData {

    //聊天室資訊
    public IMRoomInfo roomInfo;

    //歡迎詞資訊
    public IMWelcomeInfo imWelcomeInfo;

    //廣告圖示資訊
    public IMImageMenuInfo imImageMenuInfo;

    //錯誤訊息
    public String errorMsg;
}
