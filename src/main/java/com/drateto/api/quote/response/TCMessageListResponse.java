package com.drateto.api.quote.response;

import com.drateto.variable.object.BAmsg;

public class TCMessageListResponse extends BaseResponse {
	public String rc; //回應狀態
	public BAmsg bamsg;
	/**
	 * Calls bamsg.toString() directly, so bamsg must be non-null before printing.
	 */
	@Override
	public String toString() {
		return "TCMessageListResponse{" +
				"rc='" + rc + '\'' +
				", bamsg=" + bamsg.toString() +
				'}';
	}
}
