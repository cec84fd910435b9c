/*
 * Exposes one constant version string for this package's code.
 */
package com.drateto.aftermarketinfo;

public class ApiVersion {
	public static final String versionCode="1.0.2";
}
