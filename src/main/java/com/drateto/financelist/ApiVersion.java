/*
 * Supplies the library's version string as a compile-time constant.
 */
package com.drateto.financelist;

public class ApiVersion {
	public static final String versionCode = "1.1.3";	//Version
}
