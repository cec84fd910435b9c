/*
 * Builds the S3008 account query from the parent's base string plus broker, account, personal id,
 * PIN and an empty STOCKBROKER key, closed by "|>"; it adds no query parameters of its own.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3008Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3008Request extends TPAccountsQueryRequest<TPS3008Response> {

	public TPS3008Request(Context context, UserInfo userInfo, String brokerId,
            String account, TPS3008Response response) {
		super(context, userInfo, brokerId, account, response);
	}

	@Override
	public String createRequestString() {
		// The parent's text comes first, so the keys below always follow whatever the
		// accounts-query base supplies.
		StringBuilder sb = new StringBuilder(super.createRequestString());

		sb.append("|>BID=").append(brokerId);
		sb.append("|>AC=").append(account);
		sb.append("|>PERSONALID=").append(userInfo.id);
		sb.append("|>PWD=").append(userInfo.getPin());
		sb.append("|>STOCKBROKER=").append("");
		
		return sb.append("|>").toString();
	}

	@Override
	public String getFuncId() {
		return "S3008";
	}

}
