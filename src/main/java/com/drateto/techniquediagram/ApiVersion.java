package com.drateto.techniquediagram;

/**
 * Holds only the version string; there is no numeric form for comparisons.
 */
public class ApiVersion {
	/**
	 * API version code.
	 */
	public static final String versionCode = "1.1.2";
}
