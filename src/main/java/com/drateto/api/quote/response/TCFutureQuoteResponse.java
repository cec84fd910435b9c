package com.drateto.api.quote.response;

import com.drateto.parser.STKItemArray;

/**
 * Has no rc field; stkItemArray must be non-null before toString is called.
 */
public class TCFutureQuoteResponse extends BaseResponse {
	public STKItemArray stkItemArray;

	@Override
	public String toString() {
		return "TCFutureQuoteResponse{" +
				"stkItemArray=" + stkItemArray.toString() +
				'}';
	}
}
