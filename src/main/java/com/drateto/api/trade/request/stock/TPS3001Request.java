/*
 * Builds the S3001 account query from the accounts-query parent's base text. It appends broker,
 * account, personal id, PIN and an empty STOCKBROKER entry, then closes with "|>". It takes no
 * extra query parameters.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3001Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3001Request extends TPAccountsQueryRequest<TPS3001Response> {

	public TPS3001Request(Context context, UserInfo userInfo, String brokerId, String account, TPS3001Response response) {
		super(context, userInfo, brokerId, account, response);

	}

	@Override
	public String createRequestString() {
		StringBuilder sb = new StringBuilder(super.createRequestString());
		sb.append("|>BID=").append(brokerId);
		sb.append("|>AC=").append(account);
		sb.append("|>PERSONALID=").append(userInfo.id);
		sb.append("|>PWD=").append(userInfo.getPin());
		// STOCKBROKER is sent empty, so the key is followed directly by the closing separator:
		// "|>STOCKBROKER=|>".
		sb.append("|>STOCKBROKER=").append("");

		return sb.append("|>").toString();
	}

	@Override
	public String getFuncId() {
		return "S3001";
	}
}
