/*
 * Plain data holder with public fields for a payload, its length, encoding, content type, remark
 * and extras; it has no logic.
 */
package com.drateto.network;

import java.util.HashMap;

public class HttpData2 {

	public byte flag;
	public int length;
	public byte[] data;
	public String remark;
	public String encoding;
	public String contentType;
	public HashMap<String, String> extras;
	public String key;

}
