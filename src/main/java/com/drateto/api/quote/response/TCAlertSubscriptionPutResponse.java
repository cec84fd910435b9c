/*
 * Carries only the reply status rc, shown quoted by toString.
 */
package com.drateto.api.quote.response;

public class TCAlertSubscriptionPutResponse extends BaseResponse {
	public String rc;
	@Override
	public String toString() {
		return "TCAlertSubscriptionPutResponse{" +
				"rc='" + rc + '\'' +
				'}';
	}
}
