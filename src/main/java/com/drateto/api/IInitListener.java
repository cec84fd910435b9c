/*
 * Receives the two initialization result messages and raw Android Message events.
 */
package com.drateto.api;

import android.os.Message;

public interface IInitListener {
    //初始化結果
    void onResult(String exMessage, String dratetoMessage);
    void event(Message msg);
}
