/*
 * Hooks for custom cloud upload and download, for handling a failed official download and for
 * extra actions. Each result is reported back through an ICloudSyncListener.
 */
package com.drateto.variable.object.trade;

public interface ITradeCloud {
    /**
     * 
     * 台灣雲端 客製化實作
     * 把Activity的產生雲端下載跟上傳的實作讓各地實作各自的方式。
     * 
     * 如果台灣實作回false,代表使用官方的方法
     *
     * 功能實作完成後要通知官方的下載，上傳，轉換開啟的layout狀態
     * ，所以新增ICloudSyncListener，讓開發者要去呼叫通知成功或失敗
     *
     * @return boolean 成功與否
     */
    boolean onCustomizeCloudUpload(String filename, boolean isUpload, ICloudSyncListener cloudSyncListener);
    /**
     * Same false rule as upload; the listener carries the sync result.
     */
    boolean onCustomizeCloudDownload(String filename, ICloudSyncListener cloudSyncListener);
    /**
     * Receives the function ID, auth code and message of the failed official download.
     */
    boolean onOfficialCloudDownloadFailed(int functionID, int authCode, String authMessage, ICloudSyncListener cloudSyncListener);
    boolean doExtraAction(String option, ICloudSyncListener.ActionType serverRequireStatus, ICloudSyncListener cloudSyncListener);
    /**
     * Overload that takes an IExtraCallBack and returns nothing.
     */
    void doExtraAction(IExtraCallBack extraCallBack);
}
