/*
 * Carries only the reply's status rc, printed quoted by toString.
 */
package com.drateto.api.quote.response;

public class TCPushRegResponse extends BaseResponse {
	public String rc;

	@Override
	public String toString() {
		return "TCPushRegResponse{" +
				"rc='" + rc + '\'' +
				'}';
	}
}
