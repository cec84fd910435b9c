package com.drateto.network;

/**
 * onNetworkStatusChanged passes the socket itself, so listeners read its state from it directly.
 */
public interface ISocketListener
{
	/**
	 * 事件
	 */
	void event(Object data);
	
	/**
	 * 電文回應結果
	 */
	void result(TelegramData telegramData);
	
	/**
	 * 目前連線狀態通知，CONNECTED、DISCONNECTED、CHECK_CONNECT
	 */
	void onNetworkStatusChanged(ISocket socket);
	
	/**
	 * 推播通知
	 * @param httpData
	 */
	void push(HttpData2 httpData);

	/**
	 * 呼叫 totalPacket，必限在 result 之前
	 * @param packetCount
	 */
	void totalPacket(int packetCount);
}
