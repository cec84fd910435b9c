/*
 * Declares a response type whose parser reads nothing and returns the instance unchanged.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.response.TPResponse;

public class TPS1091Response extends TPResponse<TPS1091Response> {

	@Override
	public TPS1091Response parser() {
		return this;
	}

}
