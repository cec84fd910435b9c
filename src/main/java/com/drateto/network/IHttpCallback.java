package com.drateto.network;

/**
 * Both methods receive a PacketData, and errors can carry extra detail in its extra field.
 */
public interface IHttpCallback
{
	// 取得 HTTP response
	void callback(PacketData response);

	// 取得 timeout 或 error 的通知
	void exception(PacketData packet);
}
