package com.drateto.api.quote.response;

import com.drateto.variable.object.TickData;

public class TCPVStatisticsResponse extends BaseResponse {
	public String rc;
	public TickData tickData;

	/**
	 * Calls tickData.toString() directly, so tickData must be non-null before printing.
	 */
	@Override
	public String toString() {
		return "TCPVStatisticsResponse{" +
				"rc='" + rc + '\'' +
				", tickData=" + tickData.toString() +
				'}';
	}
}
