/*
 * Result codes 0 and 1 for success and failure, plus two fixed boolean flags.
 */
package com.drateto.api;

public class InitStatus {
    public static final int SUCCESS = 0;
    public static final int FAIL    = 1;

    public static final boolean QT = false;

    public static final boolean DEBUG = true;
}
