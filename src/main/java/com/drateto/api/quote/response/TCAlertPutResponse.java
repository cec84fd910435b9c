/*
 * Holds just the reply status rc, shown quoted by toString.
 */
package com.drateto.api.quote.response;

public class TCAlertPutResponse extends BaseResponse {
	public String rc;
	@Override
	public String toString() {
		return "TCAlertPutResponse{" +
				"rc='" + rc + '\'' +
				'}';
	}
}
