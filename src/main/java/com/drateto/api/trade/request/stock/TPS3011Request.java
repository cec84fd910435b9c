package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.request.TPAccountsQueryRequest;
import com.drateto.api.trade.response.stock.TPS3011Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS3011Request extends TPAccountsQueryRequest<TPS3011Response> {

	public TPS3011Request(Context context, UserInfo userInfo, String brokerId,
            String account, TPS3011Response response) {
		super(context, userInfo, brokerId, account, response);
	}

	/**
	 * Same string as S3008 and S3016. Only the function id differs.
	 */
	@Override
	public String createRequestString() {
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
		return "S3011";
	}

}
