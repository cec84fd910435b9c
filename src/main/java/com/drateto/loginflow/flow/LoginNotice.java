/*
 * Plain data holder for a notice with title, message, url and string rows.
 */
package com.drateto.loginflow.flow;

public class LoginNotice {
    public String title;
    public String message;
    public String url;
    public String[][] rows;
}
