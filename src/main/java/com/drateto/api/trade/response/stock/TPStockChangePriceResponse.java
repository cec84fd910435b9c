/*
 * Reads no fields from the reply; parser() only returns this so calls can chain.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.response.TPResponse;

public class TPStockChangePriceResponse extends TPResponse<TPStockChangePriceResponse> {

	public TPStockChangePriceResponse(){
		
	}
	
	@Override
	public TPStockChangePriceResponse parser() {
		return this;
	}

}
