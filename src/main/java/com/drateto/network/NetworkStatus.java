/*
 * Holds a server's name, type, status and error code, with CONNECTED 0, DISCONNECT 1 and
 * CHECK_CONNECT 2 as the status values.
 */
package com.drateto.network;

/**
 * 連線狀態.<br>
 * 伺服器名稱(ServerName)
 * 伺服器型態(ServerType)
 * 狀態(status)
 *
 */
public class NetworkStatus
{
	public static final int CONNECTED = 0;
	public static final int DISCONNECT = 1;
	public static final int CHECK_CONNECT = 2;
	
	public String serverName;
	public byte serverType;
	public int status; // CONNECTED= 0, DISCONNECT = 1, CHECK_CONNECT = 2
	public int error;
}
