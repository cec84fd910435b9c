package com.drateto.api.quote.response;

import com.drateto.variable.object.SearchData;

/**
 * searchData may be null, in which case toString shows it as null.
 */
public class TCFindResponse extends BaseResponse {
	public String rc;
	public SearchData searchData;

	@Override
	public String toString() {
		return "TCFindResponse{" +
				"rc='" + rc + '\'' +
				", searchData=" + searchData +
				'}';
	}
}
