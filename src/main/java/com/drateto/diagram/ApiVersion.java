/*
 * Exposes the API version string as a compile-time constant.
 */
package com.drateto.diagram;

/**
 * api version
 */
public class ApiVersion {

    public static final String versionCode = "1.1.2";
}
