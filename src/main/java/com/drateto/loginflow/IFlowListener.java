/*
 * Receives flow events as android.os.Message objects and an exit notice carrying error text.
 */
package com.drateto.loginflow;

import android.os.Message;

public interface IFlowListener {
    public boolean event(Message message);

    public void onExit(String errMessage);
}
