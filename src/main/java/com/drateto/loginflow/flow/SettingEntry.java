/*
 * Plain data holder of a name, a value and string rows.
 */
package com.drateto.loginflow.flow;

public class SettingEntry {
    public String name;
    public String value;
    public String[][] rows;
}
