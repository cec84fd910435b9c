package com.drateto.network;

/**
 * Data flows both ways: outbound TLS bytes go through onSendCallBack, and decrypted inbound bytes
 * go through onReceived.
 */
public interface ITlsSocketListener
{
	/**
	 * 接收來自TLS資料, 要將TLS的資料回傳給 Server
	 * @param buffer
	 * @param length
	 */
	int onSendCallBack(byte[] buffer, int length);

	/**
	 * 接收來自TLS已解密的資料
	 * @param buffer
	 * @param length
	 */
	int onReceived(byte[] buffer, int length);

	/**
	 * TLS 的狀態通知
	 * @param major
	 * @param minor
	 * @param error
	 */
	int onStatusChange(int major, int minor, int error);
}
