/*
 * Holds a reply's status rc, a count stored as a string, and an AAjbItem list.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.AAjbItem;

import java.util.ArrayList;

public class TCJumboResponse extends BaseResponse {
	public String rc;
	public String   count;
	public ArrayList<AAjbItem> list;
	@Override
	public String toString() {
		// rc and count each end in a line break.
		return "TCJumboResponse{" +
				"rc='" + rc + "\n" +
				", count='" + count + "\n" +
				", list=" + list +
				'}';
	}
}
