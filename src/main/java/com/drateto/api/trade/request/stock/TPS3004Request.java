/*
 * Builds the S3004 query, adding a date-type code and a start/end date range after the standard
 * broker, account, identity and empty STOCKBROKER keys. The fields are public and are read only
 * when the string is built. A caller that changes them after construction therefore sends the new
 * values.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3004Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3004Request extends TPAccountsQueryRequest<TPS3004Response> {

	public String queryDateType;
	public String startDate;
	public String endDate;
	
	public TPS3004Request(Context context, UserInfo userInfo, String brokerId,
			String account, String queryDateType, String startDate,String endDate,TPS3004Response response) {
		super(context, userInfo, brokerId, account, response);
		this.queryDateType = queryDateType;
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
		// Q1 carries queryDateType, and SDATE and EDATE follow in that fixed order.
		sb.append("|>Q1=").append(queryDateType);
		sb.append("|>SDATE=").append(startDate);
		sb.append("|>EDATE=").append(endDate);

		return sb.append("|>").toString();
	}
	
	public TPS3004Request(Context context, UserInfo userInfo, String brokerId,
			String account,String query1Value,TPS3004Response response) {
		// Delegates to the full constructor with empty strings for both dates, so the request
		// still contains "|>SDATE=|>EDATE=|>" rather than leaving those keys out.
		this(context, userInfo, brokerId, account, query1Value,"","",response);
	}

	@Override
	public String getFuncId() {
		return "S3004";
	}

}
