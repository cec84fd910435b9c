/*
 * Carries only the reply status rc, with no toString of its own.
 */
package com.drateto.api.quote.response;

public class TCMessageDeleteResponse extends BaseResponse {
	public String rc; //回應狀態
}
