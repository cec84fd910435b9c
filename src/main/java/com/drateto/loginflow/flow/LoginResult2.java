/*
 * Plain data holder pairing a success flag with an error message and optional notice.
 */
package com.drateto.loginflow.flow;

public class LoginResult2 {
    public LoginNotice notice;
    public String errorMessage;
    public boolean success;
}
