package com.drateto.variable.object.trade;

/**
 * Receiver of the trade login result, registered with ITradeLogin.setTPLoginCallback.
 */
public interface ITradeLoginCallBack {
}
