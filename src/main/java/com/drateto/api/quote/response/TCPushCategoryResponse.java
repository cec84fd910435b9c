package com.drateto.api.quote.response;

import com.drateto.variable.object.BAcat;

/**
 * items is a single BAcat, not a list, and a null one is shown as null by toString.
 */
public class TCPushCategoryResponse extends BaseResponse {
	public String rc; //回應狀態
	public BAcat items;
	@Override
	public String toString() {
		return "TCPushCategoryResponse{" +
				"rc='" + rc + '\'' +
				", items=" + items +
				'}';
	}
}
