/*
 * Holds one page of STKItem results together with the overall total, the item count, the total
 * page count and the current page number.
 */
package com.drateto.parser;

import com.drateto.variable.object.STKItem;

import java.util.ArrayList;

public class STKItemArray {
	public int total;
	public int count;
	public ArrayList<STKItem> list;
	public int tpages;
	public int page;
	
	@Override
	public String toString(){
		// list must be set before this is called, because its toString is invoked directly.
		return "STKItemArray{\n" + "total=" + total + '\n' + ", count=" + count + '\n' + ", list=" + list.toString() + '\n' + ", tpages=" + tpages + '\n' + ", page=" + page + '\n' + '}';
	}
}
