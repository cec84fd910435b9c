package com.drateto.api.trade.login;

/**
 * How an account logs in to the trade server: with the personal id, or with branch and account
 * number (TPLoginRequest uses the latter when personalId is empty).
 */
public enum LoginMode {
    PERSONAL_ID,
    ACCOUNT
}
