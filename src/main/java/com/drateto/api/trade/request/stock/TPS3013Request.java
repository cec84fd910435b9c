/*
 * Builds the S3013 account query: the parent's base string, then broker, account, personal id and
 * PIN, closed with "|>". No STOCKBROKER key and no query parameters are added.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3013Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3013Request extends TPAccountsQueryRequest<TPS3013Response> {

	public TPS3013Request(Context context, UserInfo userInfo, String brokerId, String account, TPS3013Response response) {
		super(context, userInfo, brokerId, account, response);

	}

	@Override
	public String createRequestString() {
		StringBuilder sb = new StringBuilder(super.createRequestString());

		sb.append("|>BID=").append(brokerId);
		// With a null account the string reads "|>AC=null", since StringBuilder appends null as
		// that text.
		sb.append("|>AC=").append(account);
		sb.append("|>PERSONALID=").append(userInfo.id);
		sb.append("|>PWD=").append(userInfo.getPin());

		return sb.append("|>").toString();
	}

	@Override
	public String getFuncId() {
		return "S3013";
	}
}
