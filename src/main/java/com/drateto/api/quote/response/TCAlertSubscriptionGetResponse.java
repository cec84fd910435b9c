package com.drateto.api.quote.response;

import com.drateto.variable.object.SubscriptionPrefectureAlert;

public class TCAlertSubscriptionGetResponse extends BaseResponse {
	public String rc;
	public SubscriptionPrefectureAlert dataItemPurchase;

	/**
	 * Calls dataItemPurchase.toString() directly, so dataItemPurchase must be set before printing.
	 */
	@Override
	public String toString() {
		return "TCAlertSubscriptionGetResponse{" +
				"rc='" + rc + '\'' +
				", dataItemPurchase=" + dataItemPurchase.toString() +
				'}';
	}
}
