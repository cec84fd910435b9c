package com.drateto.network;

/**
 * One periodic check run by NetworkManager's monitor loop, about every 10 ms.
 */
public interface IMonitorAction {
    void doAction();
}
