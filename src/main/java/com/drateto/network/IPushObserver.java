/*
 * Receives pushed item arrays; its obs constant is always null.
 */
package com.drateto.network;

import com.drateto.parser.STKItemArray;

public interface IPushObserver {
    IObserver obs = null;

    void pushAlarm(STKItemArray data);
}
