/*
 * Exposes one constant version string for the api package.
 */
package com.drateto.api;

public class ApiVersion {
	public static final String versionCode="1.1.3";
}
