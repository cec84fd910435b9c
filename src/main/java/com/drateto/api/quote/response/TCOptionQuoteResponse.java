package com.drateto.api.quote.response;

import com.drateto.variable.object.OptionData;

/**
 * Has no rc field; optionData must be set before toString is called.
 */
public class TCOptionQuoteResponse extends BaseResponse {
	public OptionData optionData;

	@Override
	public String toString() {
		return "TCOptionQuoteResponse{\n" +
				"optionData=" + optionData.toString() +
				'}';
	}
}
