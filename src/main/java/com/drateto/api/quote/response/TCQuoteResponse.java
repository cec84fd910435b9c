package com.drateto.api.quote.response;

import com.drateto.parser.STKItemArray;

/**
 * Has no rc field; stkItemArray must be non-null before toString runs.
 */
public class TCQuoteResponse extends BaseResponse {
	public STKItemArray stkItemArray;

	@Override
	public String toString() {
		return "TCQuoteResponse{\n" +
				"stkItemArray=" + stkItemArray.toString() +
				'}';
	}
}
