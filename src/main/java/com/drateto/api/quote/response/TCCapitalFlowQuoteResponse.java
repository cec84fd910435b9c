package com.drateto.api.quote.response;

import com.drateto.variable.object.TCFQ;

/**
 * Has no rc field; a null tcfq is shown as null by toString.
 */
public class TCCapitalFlowQuoteResponse extends BaseResponse {
	public TCFQ tcfq;

	@Override
	public String toString() {
		return "TCCapitalFlowQuoteResponse{\n" +
				"tcfq=" + tcfq +
				'}';
	}
}
