package com.drateto.api.quote.response;

import com.drateto.variable.object.BAmsg;

public class TCMessageListResponse extends BaseResponse {
	public String rc; //回應狀態
	public BAmsg bamsg;
	/**
	 * bamsg may be null, in which case it is shown as null.
	 */
	@Override
	public String toString() {
		return "TCMessageListResponse{" +
				"rc='" + rc + '\'' +
				", bamsg=" + bamsg +
				'}';
	}
}
