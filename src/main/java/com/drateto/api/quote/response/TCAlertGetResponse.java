package com.drateto.api.quote.response;

import android.os.Bundle;

public class TCAlertGetResponse extends BaseResponse {
	/**
	 * 回應狀態
	 */
	public String rc;

	public Bundle itemBudle;

	/**
	 * itemBudle may be null, in which case it is shown as null.
	 */
	@Override
	public String toString() {
		return "TCAlertGetResponse{" +
				"rc='" + rc + '\'' +
				", itemBudle=" + itemBudle +
				'}';
	}
}
