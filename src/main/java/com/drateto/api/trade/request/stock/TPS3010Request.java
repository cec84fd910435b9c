/*
 * Builds the S3010 query, carrying a date-type code and a date range after the standard broker,
 * account, identity and empty STOCKBROKER keys. One constructor takes the full range. The other
 * takes only the date type and leaves both dates empty. The public fields are read when the string
 * is built.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3010Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3010Request extends TPAccountsQueryRequest<TPS3010Response> {

	public String queryDateType;
	public String startDate;
	public String endDate;
	
	public TPS3010Request(Context context, UserInfo userInfo, String brokerId,
			String account, String queryDateType, String startDate,String endDate,TPS3010Response response) {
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
		// Keys are written as Q1, SDATE, EDATE in that order, for example
		// "|>Q1=x|>SDATE=a|>EDATE=b|>".
		sb.append("|>Q1=").append(queryDateType);
		sb.append("|>SDATE=").append(startDate);
		sb.append("|>EDATE=").append(endDate);

		return sb.append("|>").toString();
	}
	
	public TPS3010Request(Context context, UserInfo userInfo, String brokerId,
			String account,String queryDateType,TPS3010Response response) {
		super(context, userInfo, brokerId, account, response);
		this.queryDateType = queryDateType;
		// Empty strings rather than null, so the request carries "SDATE=" and "EDATE=" with no
		// value instead of the text "null".
		startDate = "";
		endDate = "";
	}

	@Override
	public String getFuncId() {
		return "S3010";
	}

}
