/*
 * Defines the callbacks an object provides to serve commands that arrive from JavaScript in a
 * WebView, together with the string error codes used in replies. Many handlers take an evalJS or
 * callback string alongside their data. The filter methods come in set/get pairs, so whatever
 * implements this interface holds the filter text, result map and reset state between calls.
 * onJavascriptInterfaceCall receives each raw command and answers with a boolean.
 */
package com.drateto.js;

import com.drateto.api.trade.cartificate.CACertificate;

import java.util.LinkedHashMap;

/**
 * JS call back class interface
 */
public interface JsNotifyInterface {

    void dratetoLibGetProps(String jsEvent, String tag, String value);

    void dratetoLibAlert(String value, String title, String evalJS);

    void dratetoLibGoto(String value, String title, String evalJS);

    void dratetoLibGetId(String value, String title, String content, String options, String evalJS);

    void dratetoLibClose();

    void dratetoLibSign(String value, String title, String content, String options, boolean reArrange, CACertificate certificate, String evalJS);

    void dratetoLibGetCookies(String value, String title, String content);

    void dratetoLibFilter(String value, String title, String evalJS);

    void dratetoLibResetfilter(String value, String evalJS);

    void dratetoLibWriteFile(String value, String title, String content, String evalJS);

    void dratetoLibReadFile(String value, String title, String evalJS);

    void dratetoLibSendTo(String value, String title, String content, String evalJS);

    void dratetoLibGetOrderId(String value, String evalJS);

    void dratetoLibFocus(String value, String title, String evalJS);

    void dratetoLibInitial();

    void dratetoLibError(String tag, String command, String errorMsg);

    void dratetoLibReportNotify(String tag, String command, String content);

    void dratetoLibReportShowDialog(String tag, String command, String content);

    void dratetoLibReportShowIcon(String tag, String command, String iconType, String title, String content, String btnTitle, String url);

    void dratetoLibReload();

    void dratetoCamera(String tag, int type, String command, String strCallbackZip);

    void dratetoGetCAInfo(String evalJS, String strCallbackZip, CACertificate certificate, String strCallbackFinger);

    void dratetoLibDateTime(String dateType, String startDateTime, String jsCallbackFunction);

    void setFilterData(String filter);

    /**
     * A LinkedHashMap iterates in insertion order, so this type fixes the order in which filter
     * result entries are read back.
     */
    void setFilterResult(LinkedHashMap<String, String> result);

    void setFilterResetData(String[] filter);

    String getFilterData();

    LinkedHashMap<String, String> getFilterResult();

    boolean isResetFilter();

    // error code
    String SUCCESS = "0";
    /**
     * Interface fields are implicitly public static final, so these codes are compile-time
     * constants inlined into each user. Every error code is "A" followed by three digits, while
     * SUCCESS is "0".
     */
    String ERROR_SEND_TELEGRAM = "A101";
    String ERROR_PARSER_RESULT = "A102";
    String ERROR_NO_CERT = "A201";
    String ERROR_CERT_EXPIRMENT = "A202";
    String ERROR_SIGN_FAILED = "A203";
    String ERROR_NOT_LOGIN = "A301";
    String ERROR_DOMAIN = "A601";
    String ERROR_SAVE_FILE = "A701";
    String ERROR_FILE_NOT_FOUND = "A801";
    String ERROR_READ_FILE = "A802";

    /**
     * 無法解讀 command 錯誤代碼
     */
    String ERROR_COMMAND_NOT_FOUND = "A998";

    /**
     * 未知錯誤代碼
     */
    String UNKNOW_ERROR = "A999";

    /**
     * WebView JavascriptInterface 呼叫時的回傳 Listener
     * @param command JS Command
     */
    boolean onJavascriptInterfaceCall(String command);

    /**
     * 檢查JS有無錯誤訊息
     */
    void onJsError(String url, String count, boolean isFilter);

}
