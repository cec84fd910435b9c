/*
 * Builds the S3003 account query, adding a Q6 value supplied at construction after the standard
 * broker, account, identity and empty STOCKBROKER keys.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3003Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3003Request extends TPAccountsQueryRequest<TPS3003Response> {
	/**
	 * Holds the value sent under Q6; it is set once in the constructor and read on every
	 * createRequestString call.
	 */
	private String query6Value;

	public TPS3003Request(Context context, UserInfo userInfo, String brokerId, String account, String query6Value, TPS3003Response response) {
		super(context, userInfo, brokerId, account, response);
		this.query6Value = query6Value;

	}

	@Override
	public String createRequestString() {
		StringBuilder sb = new StringBuilder(super.createRequestString());
		sb.append("|>BID=").append(brokerId);
		sb.append("|>AC=").append(account);
		sb.append("|>PERSONALID=").append(userInfo.id);
		sb.append("|>PWD=").append(userInfo.getPin());
		sb.append("|>STOCKBROKER=").append("");
		sb.append("|>Q6=").append(query6Value);

		// The string ends with the Q6 value with no trailing "|>"; a null query6Value makes it end
		// in "Q6=null".
		return sb.toString();
	}
	
	@Override
	public String getFuncId() {
		return "S3003";
	}

}
