package com.drateto.api.quote.response;

import android.os.Bundle;

public class TCAlertGetResponse extends BaseResponse {
	/**
	 * 回應狀態
	 */
	public String rc;

	public Bundle itemBudle;

	/**
	 * Calls itemBudle.toString() directly, so itemBudle must be non-null before printing.
	 */
	@Override
	public String toString() {
		return "TCAlertGetResponse{" +
				"rc='" + rc + '\'' +
				", itemBudle=" + itemBudle.toString() +
				'}';
	}
}
