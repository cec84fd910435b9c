/*
 * Copies five top-level string fields from the order reply (TDATE, HOLDFLAG, NETNO, ODATE, OTIME)
 * into this object when parser() runs on the inherited responseText.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.response.TPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TPStockOrderResponse extends TPResponse<TPStockOrderResponse> {

	public TPStockOrderResponse(){
		
	}

	public String orderDate;
	public String orderTime;
	public String tDate;//TDATE- 買賣日期
	public String holdFlag;
	public String netNo;

	@Override
	public TPStockOrderResponse parser() {

		try {
			
			JSONObject obj = new JSONObject(this.responseText);
			this.tDate = obj.optString("TDATE", "");
			this.holdFlag = obj.optString("HOLDFLAG", "");
			this.netNo = obj.optString("NETNO", "");
			this.orderDate = obj.optString("ODATE", "");
			this.orderTime = obj.optString("OTIME", "");

		} catch (JSONException e) {
			// On malformed JSON only the stack trace is printed and every field keeps its earlier
			// value, null if never parsed.
			e.printStackTrace();
		}

		return this;
	}

}
