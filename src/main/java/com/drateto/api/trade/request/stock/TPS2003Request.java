/*
 * Assembles the S2003 order request from the parent's base string. Broker, account and identity
 * keys come first, then the order details: trade date, status, order number, market, price flag
 * and price. The signature, certificate, ORCN, buy/sell mode and order type values follow, all
 * read from TradeInfo at build time. A trailing "|>" closes the string.
 */
package com.drateto.api.trade.request.stock;

import android.content.Context;

import com.drateto.api.trade.object.TradeInfo;
import com.drateto.api.trade.request.TPOrderRequest;
import com.drateto.api.trade.response.stock.TPS2003Response;
import com.drateto.api.trade.user.UserInfo;

public class TPS2003Request  extends TPOrderRequest<TPS2003Response>{

	public TPS2003Request(Context context, UserInfo userInfo, String brokerId, String account, TradeInfo tradeInfo, TPS2003Response response) {
		super(context, userInfo, brokerId, account, tradeInfo, response);
	}

	@Override
	public String createRequestString() {
		StringBuilder sb = new StringBuilder(super.createRequestString());
		sb.append("|>BID=").append(brokerId);
		sb.append("|>AC=").append(account);
		sb.append("|>PERSONALID=").append(userInfo.id);
		sb.append("|>PWD=").append(userInfo.getPin());
		// STOCKBROKER is always sent with an empty value, so the key is present but carries
		// nothing, for example "|>STOCKBROKER=|>TDATE=...".
		sb.append("|>STOCKBROKER=").append("");

		sb.append("|>TDATE=").append(tradeInfo.tDate);
		// The Q2 key takes its value from tradeInfo.status; the key and field names differ, so a
		// change on either side must be matched by hand.
		sb.append("|>Q2=").append(tradeInfo.status);
		sb.append("|>ORDERNO=").append(tradeInfo.orderNo);
		sb.append("|>MARKET=").append(tradeInfo.market);
		sb.append("|>PRICEFG=").append(tradeInfo.priceFlag);
		sb.append("|>PRICE=").append(tradeInfo.price);
		sb.append("|>RAWDATA=").append(tradeInfo.rawData);
		sb.append("|>SIGN=").append(tradeInfo.sign);
		sb.append("|>CN=").append(tradeInfo.cn);
		sb.append("|>SN=").append(tradeInfo.caSn);
		sb.append("|>CATYPE=").append(tradeInfo.caType);
		sb.append("|>GENKEY=").append(tradeInfo.genKey);
		sb.append("|>ORCN=").append(tradeInfo.orcn);
		sb.append("|>BS=").append(tradeInfo.bsMode);
		sb.append("|>OTYPE=").append(tradeInfo.orderType);

		// The final "|>" closes the OTYPE value; with orderType null the tail reads
		// "OTYPE=null|>".
		return sb.append("|>").toString();
	}

	@Override
	public String getFuncId() {
		return "S2003";
	}

}
