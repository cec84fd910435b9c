/*
 * Builds the S3022 request on TPRequest, writing its own full key list and closing it with "|>".
 * The keys are function id, sequence number, broker, account, identity, client IP, server time and
 * device type. onTransferRequestData casts its argument to TPS3022Response and then calls the
 * overridable afterTransfer hook, which does nothing here.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPRequest;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.api.trade.response.stock.TPS3022Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3022Request extends TPRequest {
	/**
	 * Kept locally because the parent constructor receives only context, userInfo and response.
	 */
	private String brokerId;
	private String account;

	@Override
	public String createRequestString() {

		StringBuffer sbData = new StringBuffer();
		// Key order is fixed: FUN and SNO first, then BID, AC, PERSONALID, PWD, CLIENTIP, TIME and
		// ORG.
		sbData = sbData.append("|>FUN=" + getFuncId());
		sbData = sbData.append("|>SNO=" + getSNO());
		sbData = sbData.append("|>BID=" + brokerId);
		sbData = sbData.append("|>AC=" + account);
		sbData = sbData.append("|>PERSONALID=" + userInfo.id);
		sbData = sbData.append("|>PWD=" + userInfo.getPin());
		sbData = sbData.append("|>CLIENTIP=" + deviceInfo.clientIP);
		sbData = sbData.append("|>TIME=" + serverTime);
		sbData = sbData.append("|>ORG=" + deviceInfo.deviceType);
		return sbData.append("|>").toString();
	}

	@Override
	public String getFuncId() {
		return "S3022";
	}

	@Override
	protected void onTransferRequestData(TPResponse response) {
		// A response of another type raises ClassCastException here, so afterTransfer is not
		// reached.
		TPS3022Response theResponse = (TPS3022Response) response;
		this.afterTransfer();
	}

	public TPS3022Request(Context context, UserInfo userInfo, String brokerId,
			String account, TPS3022Response response) {
		super(context, userInfo, response);
		this.brokerId = brokerId;
		this.account = account;
	}

	/**
	 * Empty by default; a subclass overrides it to act once onTransferRequestData has cast the
	 * response.
	 */
	protected void afterTransfer() {
	};
}
