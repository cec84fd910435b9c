/*
 * Mutable description of one call, read field by field by HttpRequester.request; for POST,
 * writeBody may overwrite body from params.
 */
package com.drateto.network;

import java.util.LinkedHashMap;

public class HttpRequest {

	public int connectTimeout;
	public int readTimeout;
	public String url;
	public byte[] body;
	public int bodyType;
	public String method;
	public String[][] headers;
	public int resultType;
	public LinkedHashMap<String, String> params;
	public IHttpCallback callback;
	public Object tag;
}
