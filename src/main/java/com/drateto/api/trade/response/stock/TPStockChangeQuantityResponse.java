/*
 * Reads the top-level fields ODATE, OTIME, BQTY and AQTY of a quantity-change reply into string
 * fields when parser() runs on the inherited responseText.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.response.TPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TPStockChangeQuantityResponse extends TPResponse<TPStockChangeQuantityResponse> {

	public TPStockChangeQuantityResponse(){
		
	}
	
	public String orderDate,orderTime,amountBefore,amountAfter;
	
	@Override
	public TPStockChangeQuantityResponse parser() {
		
		try {
			
			JSONObject obj = new JSONObject(this.responseText);
			this.orderDate = obj.optString("ODATE", "");
			this.orderTime = obj.optString("OTIME", "");
			this.amountBefore = obj.optString("BQTY", "");
			// A missing key gives "" rather than null, so callers can compare without null checks.
			this.amountAfter = obj.optString("AQTY", "");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return this;
	}

}
