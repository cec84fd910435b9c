/*
 * Receives pushed quote updates, either as parsed item arrays or as raw bytes.
 */
package com.drateto.network;

import com.drateto.parser.STKItemArray;

public interface IBatchObserver {
	// 商品的即時資訊
	void pushAlarm(STKItemArray data);
	
	// 以原始內容推送的資料
	void pushAlarm(String flag, String cmd, byte[] content);
}
