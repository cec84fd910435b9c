package com.drateto.api.quote.response;

import com.drateto.variable.object.SearchData;

/**
 * searchData must be set before toString, which calls its toString directly.
 */
public class TCFindResponse extends BaseResponse {
	public String rc;
	public SearchData searchData;

	@Override
	public String toString() {
		return "TCFindResponse{" +
				"rc='" + rc + '\'' +
				", searchData=" + searchData.toString() +
				'}';
	}
}
