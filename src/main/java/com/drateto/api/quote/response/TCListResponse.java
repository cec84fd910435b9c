/*
 * Holds a tick listing reply with status rc, counts tcnts and cnts, a stock id and string-array
 * rows; toString puts each header field and each cell on its own line.
 */
package com.drateto.api.quote.response;

import java.util.ArrayList;

public class TCListResponse extends BaseResponse {
	public String rc;
	public int tcnts;
	public int cnts;
	public String stkid;
	public ArrayList<String[]> tick;
	@Override
	public String toString() {
		String reString = "TCListResponse{\n" +
				"rc='" + rc + '\'' + "\n" +
				", tcnts=" + tcnts + "\n" +
				", cnts=" + cnts + "\n" +
				", stkid='" + stkid ;

		if(tick != null && tick.size() > 0) {
			reString += "\n, tick=";

			for (int i=0 ; i<tick.size() ; i++) {
				String[] atick = tick.get(i);
				// Null or empty rows are skipped and add nothing to the text.
				if(atick != null && atick.length > 0) {
					reString += "{";
					// A row {"A","B"} yields {[0]=A and [1]=B on separate lines, then }.
					for(int j=0 ; j<atick.length ; j++)
						reString += "["+j+"]="+atick[j] + "\n";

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
