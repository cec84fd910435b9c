/*
 * Holds a reply's status rc and message text msg, which toString prints on separate lines.
 */
package com.drateto.api.quote.response;

public class TCMessageContentResponse extends BaseResponse {
	public String rc; //回應狀態
	public String msg;//回應訊息

	@Override
	public String toString() {
		return "TCMessageContentResponse{\n" +
				"rc='" + rc + '\'' +
				'\n' + ", msg='" + msg + '\'' +
				'}';
	}
}
