/*
 * Builds the S3012 account query, appending Q12 and Q6 values after the broker, account, identity
 * and empty STOCKBROKER keys, then a closing "|>". The fields are protected, so a subclass can
 * read or replace them before the string is built.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3012Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3012Request extends TPAccountsQueryRequest<TPS3012Response>{

	protected String query12Value;
	protected String query6Value;

	/**
	 * Arguments map by position: the first string is sent as Q12 and the second as Q6, so swapping
	 * them swaps the two keys' values.
	 */
	public TPS3012Request(Context context, UserInfo userInfo, String brokerId,
                          String account,String query12Value,String query6Value, TPS3012Response response) {
		super(context, userInfo, brokerId, account, response);
		this.query12Value = query12Value;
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
		sb.append("|>Q12=").append(query12Value); //庫存幣別
		sb.append("|>Q6=").append(query6Value);  //市場 (空白:本地)

		return sb.append("|>").toString();
	}

	@Override
	public String getFuncId() {
		return "S3012";
	}

}
