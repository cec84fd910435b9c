/*
 * Holds one packet's raw bytes, parsed table, row count, extra data and message.
 */
package com.drateto.network;

public class PacketData
{
	public byte[] data;
	
	public String[][] table; // 表格
	public int rowCount; // table的總row
	public Object extra; // 儲存錯誤時多加的訊息
	public String name;

	public String message;
}
