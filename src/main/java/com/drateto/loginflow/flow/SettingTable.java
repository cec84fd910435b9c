/*
 * Plain data holder of a key, a value and string rows.
 */
package com.drateto.loginflow.flow;

public class SettingTable {
    public String key;
    public String[][] rows;
    public String value;
}
