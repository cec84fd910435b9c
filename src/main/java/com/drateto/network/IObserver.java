/*
 * Observer for pushed data: parsed item arrays, raw content keyed by function and message ids,
 * change notices carrying old and new Bundles, and text messages.
 */
package com.drateto.network;

import android.os.Bundle;

import com.drateto.parser.STKItemArray;
import com.drateto.variable.object.EnumSet;

public interface IObserver {
    void pushAlarm(STKItemArray data);

    void pushAlarm(String functionId, String messageId, byte[] content);

    // 更新數據變化的通知
    void updateChange(EnumSet.ObserverType type, Bundle oldData, Bundle newData);

    // 推送訊息，附帶訊息的messageID
    void pushMessage(String messageID, String content);
}
