package com.drateto.api.quote.response;

import com.drateto.variable.object.SearchData;

public class TCSN2STKResponse extends BaseResponse {
	public String rc;
	public SearchData searchData;

	/**
	 * Calls searchData.toString() directly, so searchData must be set before printing.
	 */
	@Override
	public String toString() {
		return "TCSN2STKResponse{" +
				"rc='" + rc + '\'' +
				", searchData=" + searchData.toString() +
				'}';
	}
}
