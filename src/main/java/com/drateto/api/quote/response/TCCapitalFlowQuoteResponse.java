package com.drateto.api.quote.response;

import com.drateto.variable.object.TCFQ;

/**
 * Has no rc field; tcfq must be non-null before toString is called.
 */
public class TCCapitalFlowQuoteResponse extends BaseResponse {
	public TCFQ tcfq;

	@Override
	public String toString() {
		return "TCCapitalFlowQuoteResponse{\n" +
				"tcfq=" + tcfq.toString() +
				'}';
	}
}
