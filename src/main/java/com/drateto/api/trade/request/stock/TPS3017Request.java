/*
 * Builds the S3017 account query, appending a start and end date after the standard broker,
 * account, identity and empty STOCKBROKER keys, then a closing "|>". The dates pass through
 * unchanged: no format or ordering check happens here.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3017Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3017Request extends TPAccountsQueryRequest<TPS3017Response> {

	protected String startDate;
	protected String endDate;

	public TPS3017Request(Context context, UserInfo userInfo, String brokerId, String account, String startDate, String endDate, TPS3017Response response) {
		super(context, userInfo, brokerId, account, response);
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public String createRequestString() {
		StringBuilder sb = new StringBuilder(super.createRequestString());
		sb.append("|>BID=").append(brokerId);
		sb.append("|>AC=").append(account);
		sb.append("|>PERSONALID=").append(userInfo.id);
		sb.append("|>PWD=").append(userInfo.getPin());
		sb.append("|>STOCKBROKER=").append("");
		// Start date goes first under SDATE, then the end date under EDATE; a null date appears as
		// the text "null".
		sb.append("|>SDATE=").append(startDate);
		sb.append("|>EDATE=").append(endDate);
		return sb.append("|>").toString();
	}

	@Override
	public String getFuncId() {
		return "S3017";
	}

}
