/*
 * Builds the pipe-delimited request string for function S1091. It starts from the order-request
 * base string that the parent returns. To that it appends broker, account and identity keys, the
 * stock id and the certificate and signature values held in the shared TradeInfo.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.object.TradeInfo;
import com.drateto.api.trade.request.TPOrderRequest;
import com.drateto.api.trade.response.stock.TPS1091Response;
import com.drateto.api.trade.user.UserInfo;

/**
 * .他業複委託_行使回贖權<br>
 *  
 */
@SuppressWarnings("unchecked")
public class TPS1091Request extends TPOrderRequest<TPS1091Response> {
	
	/**
	 * Hands every argument straight to TPOrderRequest; nothing in tradeInfo is checked here, and
	 * its fields are only read later when createRequestString runs.
	 */
	public TPS1091Request(Context context, UserInfo userInfo, String brokerId, String account, TradeInfo tradeInfo, TPS1091Response response) {
		super(context, userInfo, brokerId, account, tradeInfo, response);
	}

	@Override
	public String createRequestString() {
		// Seeds the builder with the parent's string so each "|>KEY=value" pair below lands after
		// it; a null value is appended as the text "null".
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
		sb.append("|>EDATE=").append(tradeInfo.endDate);	//憑證到期日

		// The returned string ends with the EDATE value itself, since no closing "|>" is appended
		// in this method.
		return sb.toString();
	}

	@Override
	public String getFuncId() {
		return "S1091";
	}

}
