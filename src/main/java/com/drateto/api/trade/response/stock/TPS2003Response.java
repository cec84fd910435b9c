/*
 * Reads an order date and time from the JSON response text into two fields, using empty strings
 * when a key is absent.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.response.TPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TPS2003Response extends TPResponse<TPS2003Response> {
	
	public String orderDate;
	public String orderTime;
	
	@Override
	public TPS2003Response parser() {
		try {
			JSONObject json = new JSONObject(responseText);
			orderDate  = json.optString("ODATE","");
			orderTime  = json.optString("OTIME","");		
		} catch (JSONException e) {
			// On malformed JSON both fields keep their prior values.
			e.printStackTrace();
		}
		return this;
	}
	
}
