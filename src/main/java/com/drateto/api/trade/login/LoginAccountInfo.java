/*
 * Mutable holder of one account's login credentials and mode; TPLoginRequest reads its bid,
 * account, personalId and pin.
 */
package com.drateto.api.trade.login;

public class LoginAccountInfo {
    public String bid;
    public String account;
    public String personalId;
    public String pin;
    public LoginMode loginMode;
}
