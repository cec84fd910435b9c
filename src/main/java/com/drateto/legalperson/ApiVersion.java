/*
 * A compile-time string constant, so callers inline it and must recompile when it changes.
 */
package com.drateto.legalperson;

public class ApiVersion {
    public final static String versionCode = "1.0.7";
}
