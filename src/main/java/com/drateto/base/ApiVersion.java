/*
 * Exposes the API version as a single public string constant.
 */
package com.drateto.base;

public class ApiVersion {
	public static final String versionCode = "1.1.2";
}
