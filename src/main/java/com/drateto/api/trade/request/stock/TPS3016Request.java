/*
 * Builds the S3016 account query from the parent's base text plus broker, account, personal id,
 * PIN and an empty STOCKBROKER key, closed by "|>". It takes no query parameters.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3016Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3016Request  extends TPAccountsQueryRequest<TPS3016Response> {

	public TPS3016Request(Context context, UserInfo userInfo, String brokerId, String account, TPS3016Response response) {
		super(context, userInfo, brokerId, account, response);
	}

	@Override
	public String createRequestString() {
		StringBuilder sb = new StringBuilder(super.createRequestString());
		sb.append("|>BID=").append(brokerId);
		sb.append("|>AC=").append(account);
		sb.append("|>PERSONALID=").append(userInfo.id);
		sb.append("|>PWD=").append(userInfo.getPin());
		sb.append("|>STOCKBROKER=").append("");
		// The closing "|>" directly follows the empty STOCKBROKER value, so the string ends in
		// "STOCKBROKER=|>".
		return sb.append("|>").toString();
	}

	@Override
	public String getFuncId() {
		return "S3016";
	}
}
