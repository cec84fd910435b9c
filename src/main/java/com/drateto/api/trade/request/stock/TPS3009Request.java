/*
 * Builds the S3009 account query: the parent's base text, then broker, account, personal id and
 * PIN, ending with "|>". Unlike most sibling queries it sends no STOCKBROKER key.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3009Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3009Request extends TPAccountsQueryRequest<TPS3009Response> {

	public TPS3009Request(Context context, UserInfo userInfo, String brokerId,
			String account, TPS3009Response response) {
		super(context, userInfo, brokerId, account, response);
	}

	@Override
	public String createRequestString() {
		StringBuilder sb = new StringBuilder(super.createRequestString());

		sb.append("|>BID=").append(brokerId);
		sb.append("|>AC=").append(account);
		sb.append("|>PERSONALID=").append(userInfo.id);
		// getPin is called each time the string is built, so whatever PIN userInfo holds at that
		// moment is what gets sent.
		sb.append("|>PWD=").append(userInfo.getPin());

		return sb.append("|>").toString();
	}

	@Override
	public String getFuncId() {
		return "S3009";
	}

}
