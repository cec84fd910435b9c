/*
 * Holds the API version string as a compile-time constant.
 */
package com.drateto.oddlot;

public class ApiVersion {

    public static final String versionCode = "1.0.8";
}
