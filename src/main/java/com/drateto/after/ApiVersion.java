/*
 * Holds the API version string as one public constant.
 */
package com.drateto.after;

public class ApiVersion {
  public static final String versionCode = "1.0.11";
}
