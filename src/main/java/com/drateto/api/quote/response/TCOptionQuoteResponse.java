package com.drateto.api.quote.response;

import com.drateto.variable.object.OptionData;

/**
 * Has no rc field; a null optionData is shown as null by toString.
 */
public class TCOptionQuoteResponse extends BaseResponse {
	public OptionData optionData;

	@Override
	public String toString() {
		return "TCOptionQuoteResponse{\n" +
				"optionData=" + optionData +
				'}';
	}
}
