/*
 * Declares a response type whose parser reads nothing and returns the instance unchanged.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.response.TPResponse;

public class TPS2091Response extends TPResponse<TPS2091Response> {

	@Override
	public TPS2091Response parser() {
		return this;
	}

}
