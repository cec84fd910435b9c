/*
 * Builds the S3007 account query. It appends a stock id, a market type and an industry type after
 * the standard broker, account, identity and empty STOCKBROKER keys. The public fields are read at
 * build time, so changes made after construction reach the request.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3007Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3007Request extends TPAccountsQueryRequest<TPS3007Response> {
	public String stockId;
	public String marketType;
	public String industryType;
	public String queryType;
	
	public TPS3007Request(Context context, UserInfo userInfo, String brokerId,
			String account, String stockId, String marketType, String industryType, String queryType, TPS3007Response response) {
		super(context, userInfo, brokerId, account, response);
		this.stockId = stockId;
		this.marketType = marketType;
		this.industryType = industryType;
		this.queryType = queryType;
	}

	@Override
	public String createRequestString() {
		StringBuilder sb = new StringBuilder(super.createRequestString());
		sb.append("|>BID=").append(brokerId);
		sb.append("|>AC=").append(account);
		sb.append("|>PERSONALID=").append(userInfo.id);
		sb.append("|>PWD=").append(userInfo.getPin());
		sb.append("|>STOCKBROKER=").append("");
		sb.append("|>STOCKID=").append(stockId);
		// Market type goes under Q9 and industry type under Q10; an empty market type yields
		// "|>Q9=|>Q10=..." with the key kept.
		sb.append("|>Q9=").append(marketType);
		sb.append("|>Q10=").append(industryType);
		
		// The trailing "|>" closes the Q10 value.
		return sb.append("|>").toString();
	}

	@Override
	public String getFuncId() {
		return "S3007";
	}
}
