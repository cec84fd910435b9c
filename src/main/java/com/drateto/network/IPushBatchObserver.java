/*
 * Receives each pushed tick as one TickData per call.
 */
package com.drateto.network;

import com.drateto.variable.object.TickData;

public interface IPushBatchObserver {

    void pushAlarm(TickData data);
}
