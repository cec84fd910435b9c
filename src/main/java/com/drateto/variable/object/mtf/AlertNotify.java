/*
 * Plain holder of four strings: value, display, desc and def.
 */
package com.drateto.variable.object.mtf;

public class AlertNotify {
    public String value;

    public String display;

    public String desc;

    public String def;
}
