package com.drateto.variable.object.trade;

public interface ICloudSyncListener {
    /**
     * Each onSyncComplete call names which of these actions finished, so one listener can serve
     * all three.
     */
    enum ActionType {
        Edit,
        Switch,
        SyncButtonState
    }

    /**
     *
     * When trade lib receive or upload finish,
     * call onSyncComplete with ActionType.
     *
     * @param type what action do callback.
     * @param isSuccess did action done successful.
     *
     * */
    void onSyncComplete(ActionType type, boolean isSuccess);
}
