/*
 * Builds the S3005 account query. A single Q8 parameter goes after the broker, account, identity
 * and empty STOCKBROKER keys, and "|>" closes the string.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3005Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3005Request extends TPAccountsQueryRequest<TPS3005Response> {

	/**
	 * Holds the value sent under Q8; it is private and set only by the constructor.
	 */
	private String query8Value;
	
	public TPS3005Request(Context context, UserInfo userInfo, String brokerId,
			String account, String query8Value, TPS3005Response response) {
		super(context, userInfo, brokerId, account, response);
		this.query8Value = query8Value;
	}

	@Override
	public String createRequestString() {
		StringBuilder sb = new StringBuilder(super.createRequestString());
		sb.append("|>BID=").append(brokerId);
		sb.append("|>AC=").append(account);
		sb.append("|>PERSONALID=").append(userInfo.id);
		sb.append("|>PWD=").append(userInfo.getPin());
		sb.append("|>STOCKBROKER=").append("");
		// For a query8Value of "A" the tail of the string reads "|>STOCKBROKER=|>Q8=A|>".
		sb.append("|>Q8=").append(query8Value);

		return sb.append("|>").toString();
	}

	@Override
	public String getFuncId() {
		return "S3005";
	}

}
