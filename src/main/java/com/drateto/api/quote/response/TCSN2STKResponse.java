package com.drateto.api.quote.response;

import com.drateto.variable.object.SearchData;

public class TCSN2STKResponse extends BaseResponse {
	public String rc;
	public SearchData searchData;

	/**
	 * searchData may be null, in which case it is shown as null.
	 */
	@Override
	public String toString() {
		return "TCSN2STKResponse{" +
				"rc='" + rc + '\'' +
				", searchData=" + searchData +
				'}';
	}
}
