package com.drateto.api.quote.response;

import com.drateto.parser.STKItemArray;

/**
 * Has no rc field; a null stkItemArray is shown as null by toString.
 */
public class TCQuoteResponse extends BaseResponse {
	public STKItemArray stkItemArray;

	@Override
	public String toString() {
		return "TCQuoteResponse{\n" +
				"stkItemArray=" + stkItemArray +
				'}';
	}
}
