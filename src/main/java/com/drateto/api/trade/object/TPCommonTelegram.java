/*
 * Holds a TCP header and a check code; parser leaves both fields unchanged.
 */
package com.drateto.api.trade.object;

import com.drateto.network.TelegramData;

/**
 * 通用電文 
 * 
 * 
 */
public class TPCommonTelegram {
	
	/** TCP標頭 */
	public TelegramData.TcpHeader tcpHeader;
	
	/** 檢查碼. */
	public String chkeckCode;
	
	public void parser(String param) {
	}	
}
