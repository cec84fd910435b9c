package com.drateto.network;

/**
 * Connection state listener registered by name through NetworkManager.appendNetworkListener.
 */
public interface INetworkListener {
    void onNetworkStatusChanged(NetworkStatus status);
}
