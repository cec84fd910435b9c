/*
 * Holds a code and name plus a string array of items.
 */
package com.drateto.variable.object.mtf;

public class AlertMarketsGroup {
    public String code;

    public String name;

    public String[] items;
}
