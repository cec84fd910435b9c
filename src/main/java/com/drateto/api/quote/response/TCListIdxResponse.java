/*
 * Holds a tick listing reply with status rc, counts tcnts and cnts, a stock id and string-array
 * rows, which toString prints cell by cell.
 */
package com.drateto.api.quote.response;

import java.util.ArrayList;

public class TCListIdxResponse extends BaseResponse {
	public String rc;
	public int tcnts;
	public int cnts;
	public String stkid;
	public ArrayList<String[]> tick;
	@Override
	public String toString() {
		String reString = "TCListIdxResponse{" +
				"rc='" + rc + '\'' +
				", tcnts=" + tcnts +
				", cnts=" + cnts +
				", stkid='" + stkid + '\'';

		// A null or empty list prints as tick=null.
		if(tick != null && tick.size() > 0) {
			reString += "\n, tick=";

			for (int i=0 ; i<tick.size() ; i++) {
				String[] atick = tick.get(i);
				if(atick != null && atick.length > 0) {
					reString += "{";
					// A row {"A","B"} prints as {[0]=A[1]=B}.
					for(int j=0 ; j<atick.length ; j++)
						reString += "["+j+"]="+atick[j];

					reString += "}\n";
				}
			}
			reString += "}\n";
		}
		else
			reString += ", tick="+null+"}";

		return reString;
	}
}
