package com.drateto.variable.object.trade;

/**
 * Receives the extra data an ITradeCloud host supplies through doExtraAction.
 */
public interface IExtraCallBack {
    /**
     * @param data the group information as JSON text
     */
    void assign(String data);
}
