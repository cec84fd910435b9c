/*
 * Holds the API version string as a single public constant.
 */
package com.drateto.warrant;

public class ApiVersion {
	
	public static final String versionCode = "1.0.8";
}
