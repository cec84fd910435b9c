/*
 * Plain data holder of a key with a table of string rows.
 */
package com.drateto.loginflow.flow;

public class SettingRow {
    public String key;
    public String[][] rows;
}
