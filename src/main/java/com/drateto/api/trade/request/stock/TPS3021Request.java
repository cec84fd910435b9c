/*
 * Builds the S3021 request directly on TPRequest and writes every key itself. These are the
 * function id, sequence number, broker, account, identity, client IP, server time and device type.
 * onTransferRequestData casts its argument to TPS3021Response and then calls afterTransfer, an
 * empty hook a subclass can override.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPRequest;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.api.trade.response.stock.TPS3021Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3021Request extends TPRequest {
	/**
	 * The parent constructor is called without broker and account, so this class keeps its own
	 * copies; only createRequestString reads them.
	 */
	private String brokerId;
	private String account;
	
	public TPS3021Request(Context context, UserInfo userInfo, String brokerId,
			String account, TPS3021Response response) {
		super(context, userInfo, response);
		this.brokerId = brokerId;
		this.account = account;
	}

	@Override
	public String createRequestString() {
		StringBuffer sbData = new StringBuffer();
		// FUN and SNO lead the string, from getFuncId and getSNO; each key and value is
		// concatenated before appending, so a null value becomes "null".
		sbData = sbData.append("|>FUN=" + getFuncId());
		sbData = sbData.append("|>SNO=" + getSNO());
		sbData = sbData.append("|>BID=" + brokerId);
		sbData = sbData.append("|>AC=" + account);
		sbData = sbData.append("|>PERSONALID=" + userInfo.id);
		sbData = sbData.append("|>PWD=" + userInfo.getPin());
		// CLIENTIP, TIME and ORG come from the inherited deviceInfo and serverTime, read at the
		// moment the string is built.
		sbData = sbData.append("|>CLIENTIP=" + deviceInfo.clientIP);
		sbData = sbData.append("|>TIME=" + serverTime);
		sbData = sbData.append("|>ORG=" + deviceInfo.deviceType);
		
		return sbData.append("|>").toString();
	}

	@Override
	protected void onTransferRequestData(TPResponse response) {
		// The cast throws ClassCastException for a response of any other type, so afterTransfer
		// runs only after it succeeds.
		TPS3021Response theResponse = (TPS3021Response) response;
		this.afterTransfer();
	}
	
	protected void afterTransfer() {};

	@Override
	public String getFuncId() {
		return "S3021";
	}

}
