package com.drateto.api.quote.response;

import com.drateto.variable.object.SubscriptionPrefectureAlert;

public class TCAlertSubscriptionGetResponse extends BaseResponse {
	public String rc;
	public SubscriptionPrefectureAlert dataItemPurchase;

	/**
	 * dataItemPurchase may be null, in which case it is shown as null.
	 */
	@Override
	public String toString() {
		return "TCAlertSubscriptionGetResponse{" +
				"rc='" + rc + '\'' +
				", dataItemPurchase=" + dataItemPurchase +
				'}';
	}
}
