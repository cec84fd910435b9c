/*
 * Wraps a list of SmallNCData entries with no status field; a null list prints as null.
 */
package com.drateto.api.quote.response;

import com.drateto.variable.object.SmallNCData;

import java.util.ArrayList;

public class TCSmallTrendChartResponse extends BaseResponse {
	public ArrayList<SmallNCData> ncdatas;

	@Override
	public String toString() {
		return "TCSmallTrendChartResponse{" +
				"ncdatas=" + ncdatas +
				'}';
	}
}
