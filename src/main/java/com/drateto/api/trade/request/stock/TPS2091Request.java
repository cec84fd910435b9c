/*
 * Produces the S2091 request string from the parent's base text. It appends broker, account,
 * identity, stock id and the certificate and signature values from TradeInfo, then a closing "|>".
 * Its keys are the same as in the S1091 request, but this one adds that closing separator and uses
 * its own function id.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.object.TradeInfo;
import com.drateto.api.trade.request.TPOrderRequest;
import com.drateto.api.trade.response.stock.TPS2091Response;
import com.drateto.api.trade.user.UserInfo;

/**
 * .他業複委託_取消回贖失敗
 * 
 */
@SuppressWarnings("unchecked")
public class TPS2091Request extends TPOrderRequest<TPS2091Response> {

	/**
	 * Passes everything to TPOrderRequest unchanged; no field of tradeInfo is validated at
	 * construction.
	 */
	public TPS2091Request(Context context, UserInfo userInfo, String brokerId, String account, TradeInfo tradeInfo, TPS2091Response response) {
		super(context, userInfo, brokerId, account, tradeInfo, response);

	}

	@Override
	public String createRequestString() {
		StringBuilder sb = new StringBuilder(super.createRequestString());
		sb.append("|>BID=").append(brokerId);
		sb.append("|>AC=").append(account);
		sb.append("|>PERSONALID=").append(userInfo.id);
		sb.append("|>PWD=").append(userInfo.getPin());
		sb.append("|>STOCKID=").append(tradeInfo.stockId);
		sb.append("|>RAWDATA=").append(tradeInfo.rawData);
		sb.append("|>SIGN=").append(tradeInfo.sign);
		sb.append("|>CN=").append(tradeInfo.cn);
		sb.append("|>SN=").append(tradeInfo.caSn);
		sb.append("|>CATYPE=").append(tradeInfo.caType);
		sb.append("|>GENKEY=").append(tradeInfo.genKey);
		sb.append("|>EDATE=").append(tradeInfo.endDate);

		// The closing "|>" follows the EDATE value, giving a tail such as "...|>EDATE=<date>|>".
		return sb.append("|>").toString();
	}

	@Override
	public String getFuncId() {
		return "S2091";
	}

}
