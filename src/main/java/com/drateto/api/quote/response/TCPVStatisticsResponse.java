package com.drateto.api.quote.response;

import com.drateto.variable.object.TickData;

public class TCPVStatisticsResponse extends BaseResponse {
	public String rc;
	public TickData tickData;

	/**
	 * tickData may be null, in which case it is shown as null.
	 */
	@Override
	public String toString() {
		return "TCPVStatisticsResponse{" +
				"rc='" + rc + '\'' +
				", tickData=" + tickData +
				'}';
	}
}
